/*
 * Holds an executive id, business id, role and password as plain JavaBean properties with no
 * logic; the ints default to 0 when unset.
 */
package com.eltedex.bzn.announcement.dto;

public class RequestAnnouncement {
    private int executive_id;
    private int business_id;
    private int executive_role;

    /**
     * The password is kept as a plain String; toString is not overridden, so printing the object
     * shows only the default class-and-hash form.
     */
    private String executive_password;

    public int getExecutive_id() {
        return executive_id;
    }

    public void setExecutive_id(int executive_id) {
        this.executive_id = executive_id;
    }

    public int getBusiness_id() {
        return business_id;
    }

    public void setBusiness_id(int business_id) {
        this.business_id = business_id;
    }

    public int getExecutive_role() {
        return executive_role;
    }

    public void setExecutive_role(int executive_role) {
        this.executive_role = executive_role;
    }

    public String getExecutive_password() {
        return executive_password;
    }

    public void setExecutive_password(String executive_password) {
        this.executive_password = executive_password;
    }
}

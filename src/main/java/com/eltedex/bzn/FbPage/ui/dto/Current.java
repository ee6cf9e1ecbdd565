/*
 * Plain serializable holder of two strings, read and written only through its getters and setters;
 * it has no logic and leaves both fields null until they are set.
 */
package com.eltedex.bzn.FbPage.ui.dto;

import java.io.Serializable;

public class Current implements Serializable{
    private String approved_post;
    private String unapproved_post;

    public String getUnapproved_post() {
        return unapproved_post;
    }

    public void setUnapproved_post(String unapproved_post) {
        this.unapproved_post = unapproved_post;
    }

    public String getApproved_post() {
        return approved_post;
    }

    public void setApproved_post(String approved_post) {
        this.approved_post = approved_post;
    }
}

/*
 * Carries the customer fields of an order. Every field has a setter, but only firstname and
 * telephone can be read back. customer_id is held as a string, while the group id is an int.
 */
package com.eltedex.bzn.saloon.selectTiminig.dto;

/** Customer part of an OpenCart order (BookAppointmentRequest.customer). */
public class Customer {
    private String customer_id;
    /**
     * An int, so it reads 0 if it is never set.
     */
    private int customer_group_id;
    private String firstname;
    private String email;
    private String telephone;

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public void setCustomer_group_id(int customer_group_id) {
        this.customer_group_id = customer_group_id;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}

/*
 * Holds a payment address line and a first name as two String fields with plain accessors; both
 * stay null until set.
 */
package com.eltedex.bzn.saloon.selectTiminig.dto;

public class PaymentAddress {
    private String address_1;
    private String firstname;

    public String getAddress_1() {
        return address_1;
    }

    public void setAddress_1(String address_1) {
        this.address_1 = address_1;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }
}

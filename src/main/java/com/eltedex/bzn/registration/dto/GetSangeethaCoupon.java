/*
 * Request body pairing a business id with a mobile number string; the id is 0 and the number null
 * until set.
 */
package com.eltedex.bzn.registration.dto;

public class GetSangeethaCoupon {

    private int business_id;
    private String mobile;

    public int getBusiness_id() {return business_id;}

    public void setBusiness_id(int business_id) {this.business_id = business_id;}

    public String getMobile() {return mobile;}

    public void setMobile(String mobile) {this.mobile = mobile;}
}

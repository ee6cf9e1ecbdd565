/*
 * Holds one customer's detail record as mutable fields with getters and setters: identity, contact
 * data, dob and anniversary text, visit and sale figures as strings, a status and message pair,
 * lists of Birthdays and Anniversary entries, and numbered flex fields. Each accessor only stores
 * or returns its field, except getCustomer_name, which decodes two HTML entities on each read.
 * Nothing here checks formats, links related fields or copies lists, so the object carries exactly
 * what its caller puts in.
 */
package com.eltedex.bzn.customerdetails.dto;

import com.eltedex.bzn.registration.dto.Anniversary;
import com.eltedex.bzn.registration.dto.Birthdays;

import java.util.ArrayList;

public class CustomerDetailsResponse {

    public String getShowDataPlusCust() {
        return showDataPlusCust;
    }

    public void setShowDataPlusCust(String showDataPlusCust) {
        this.showDataPlusCust = showDataPlusCust;
    }

    private String showDataPlusCust;
    /**
     * Its getter returns the stored text unchanged; unlike customer_name it gets no entity
     * decoding, so "&amp;" in a last name stays encoded.
     */
    private String customer_lname; 

    public String getCustomer_lname() {
        return customer_lname;
    }

    public void setCustomer_lname(String customer_lname) {
        this.customer_lname = customer_lname;
    }

    public String getGstnNumber() {
        return gstnNumber;
    }

    public void setGstnNumber(String gstnNumber) {
        this.gstnNumber = gstnNumber;
    }

    public String getPanNumber() {
        return panNumber;
    }

    public void setPanNumber(String panNumber) {
        this.panNumber = panNumber;
    }

    /**
     * Both are held as free text, with no length or format check here.
     */
    private String gstnNumber;
    private String panNumber;

    public String getCustomer_source() {
        return customer_source;
    }

    public void setCustomer_source(String customer_source) {
        this.customer_source = customer_source;
    }

    private String customer_source;

    public ArrayList<Birthdays> getBirthdays() {
        return birthdays;
    }

    public void setBirthdays(ArrayList<Birthdays> birthdays) {
        this.birthdays = birthdays;
    }

    public ArrayList<Anniversary> getAnniversaries() {
        return anniversaries;
    }

    public void setAnniversaries(ArrayList<Anniversary> anniversaries) {
        this.anniversaries = anniversaries;
    }

    /**
     * The setters store the caller's list reference and the getters return it with no copy, so
     * edits made through either side show up in the other. Both stay null until set, so callers
     * must check before iterating.
     */
    private ArrayList<Birthdays> birthdays;
    private ArrayList<Anniversary> anniversaries;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    private String address;

    public String getFlex_1() {
        return flex_1;
    }

    public void setFlex_1(String flex_1) {
        this.flex_1 = flex_1;
    }

    public String getFlex_2() {
        return flex_2;
    }

    public void setFlex_2(String flex_2) {
        this.flex_2 = flex_2;
    }

    public String getFlex_3() {
        return flex_3;
    }

    public void setFlex_3(String flex_3) {
        this.flex_3 = flex_3;
    }

    public String getFlex_4() {
        return flex_4;
    }

    public void setFlex_4(String flex_4) {
        this.flex_4 = flex_4;
    }

    /**
     * Declared in one statement; like every String field here, they start null and accept any
     * text.
     */
    private String flex_1,flex_2,flex_3,flex_4;

    public String getGender() {
        return gender;
    }

    private String customer_feedback;

    public String getCustomer_feedback() {
        return customer_feedback;
    }

    public void setCustomer_feedback(String customer_feedback) {
        this.customer_feedback = customer_feedback;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    private String gender;

    /**
     * The visit count is kept as a String, so any arithmetic needs parsing first, e.g.
     * Integer.parseInt("12") gives 12.
     */
    private String visit_number;

    public String getVisit_number() {
        return visit_number;
    }

    public void setVisit_number(String visit_number) {
        this.visit_number = visit_number;
    }

    public String getLast_visit() {
        return last_visit;
    }

    public void setLast_visit(String last_visit) {
        this.last_visit = last_visit;
    }

    /**
     * Kept as text with no date parsing, so its format is whatever the setter received.
     */
    private String last_visit;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * No values are enforced for status or message; any string, including null, is accepted.
     */
    private String status;
    private String message;

    /**
     * An int, so it reads 0 when never set, whereas the String fields read null; a real id of 0
     * cannot be told apart from an unset one.
     */
    private int customer_id;

    public int getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(int customer_id) {
        this.customer_id = customer_id;
    }

    public String getCustomer_type() {
        return customer_type;
    }

    public void setCustomer_type(String customer_type) {
        this.customer_type = customer_type;
    }

    private String customer_type;

    public String getSale_amount() {
        return sale_amount;
    }

    public void setSale_amount(String sale_amount) {
        this.sale_amount = sale_amount;
    }

    /**
     * Stored as text; a total needs parsing first, e.g. new BigDecimal("1250.50"), and a null or
     * blank value has to be handled before that.
     */
    private String sale_amount;

    public String getCustomer_mobile() {
        return customer_mobile;
    }

    public void setCustomer_mobile(String customer_mobile) {
        this.customer_mobile = customer_mobile;
    }

    public String getCustomer_email() {
        return customer_email;
    }

    public void setCustomer_email(String customer_email) {
        this.customer_email = customer_email;
    }

    public String getCustomer_dob() {
        return customer_dob;
    }

    public void setCustomer_dob(String customer_dob) {
        this.customer_dob = customer_dob;
    }

    /**
     * The field keeps the raw text; decoding runs on every call and nothing is written back. So
     * after setCustomer_name("A&amp;B") this returns "A&B", while the field still holds "A&amp;B".
     */
    public String getCustomer_name() {
        if( customer_name != null) {
            // &amp; is replaced first, then &#039;. For example, "Tom &amp; Jerry" reads as "Tom &
            // Jerry" and "O&#039;Neil" as "O'Neil". Other entities are left as they are. Neither
            // pattern holds a regex metacharacter, so replaceAll matches them literally.
            return customer_name.replaceAll("&amp;","&").replaceAll("&#039;","\'");
        }else
            return this.customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    /**
     * Marital status is plain text; nothing ties it to whether customer_anniversary is set.
     */
    public String getCustomer_marital_status() {
        return customer_marital_status;
    }

    public void setCustomer_marital_status(String customer_marital_status) {
        this.customer_marital_status = customer_marital_status;
    }

    public String getCustomer_anniversary() {
        return customer_anniversary;
    }

    public void setCustomer_anniversary(String customer_anniversary) {
        this.customer_anniversary = customer_anniversary;
    }

    /**
     * customer_dob and customer_anniversary are single strings, separate from the birthdays and
     * anniversaries lists; no code here keeps the two forms in step.
     */
    private String customer_mobile;
    private String customer_email;
    private String customer_dob;
    private String customer_name;
    private String customer_marital_status;
    private String customer_anniversary;

    public String getFlex_value1() {
        return flex_value1;
    }

    public void setFlex_value1(String flex_value1) {
        this.flex_value1 = flex_value1;
    }

    public String getFlex_value2() {
        return flex_value2;
    }

    public void setFlex_value2(String flex_value2) {
        this.flex_value2 = flex_value2;
    }

    public String getFlex_value3() {
        return flex_value3;
    }

    public void setFlex_value3(String flex_value3) {
        this.flex_value3 = flex_value3;
    }

    public String getFlex_value4() {
        return flex_value4;
    }

    public void setFlex_value4(String flex_value4) {
        this.flex_value4 = flex_value4;
    }

    public String getFlex_value5() {
        return flex_value5;
    }

    public void setFlex_value5(String flex_value5) {
        this.flex_value5 = flex_value5;
    }

    public String getFlex_value6() {
        return flex_value6;
    }

    public void setFlex_value6(String flex_value6) {
        this.flex_value6 = flex_value6;
    }

    public String getFlex_5() {
        return flex_5;
    }

    public void setFlex_5(String flex_5) {
        this.flex_5 = flex_5;
    }

    public String getFlex_6() {
        return flex_6;
    }

    public void setFlex_6(String flex_6) {
        this.flex_6 = flex_6;
    }

    /**
     * These flex values are also unvalidated strings that start null.
     */
    private String flex_value1;
    private String flex_value2;
    private String flex_value3;
    private String flex_value4;
    private String flex_value5;
    private String flex_value6;
    private String flex_5;
    private String flex_6;

}

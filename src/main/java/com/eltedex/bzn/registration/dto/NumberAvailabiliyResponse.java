/*
 * Holds the data about one customer that a caller assembles and another reads back: status and
 * message text, profile fields, visit history, payment modes, coupons and offers, loyalty,
 * outstanding entries, products, custom fields and numbered free-form slots. There is no logic.
 * Each field is private and reached only through one getter and one setter, so fields can be
 * filled in any order and none is required. Fields that are never set read as 0 or 0.0 if numeric
 * and as null otherwise.
 */
package com.eltedex.bzn.registration.dto;

import com.eltedex.bzn.common.dto.ProductList;
import com.eltedex.bzn.common.dto.TotalDiscount;

import java.util.ArrayList;

public class NumberAvailabiliyResponse {
    /**
     * Status and message are free text. No set of allowed values is enforced here.
     */
    private String status, message;
    /**
     * An int that is never set reads as 0, so this class alone cannot tell an unset customer_id
     * from a real 0.
     */
    private int customer_id;
    /**
     * Kept as a String rather than a boolean, so any text passes through unchanged.
     */
    private String showCustomerDetail;

    public String getShowCustomerDetail() {
        return showCustomerDetail;
    }

    public void setShowCustomerDetail(String showCustomerDetail) {
        this.showCustomerDetail = showCustomerDetail;
    }

    public String getCustomer_lname() {
        return customer_lname;
    }

    public void setCustomer_lname(String customer_lname) {
        this.customer_lname = customer_lname;
    }

    /**
     * Amounts and dates such as sale_amount and customer_dob are held as plain text. Nothing here
     * parses or checks their format, so they keep whatever form the setter was given.
     */
    private String customer_type, sale_amount, customer_mobile, customer_email, customer_dob, customer_name, customer_marital_status, customer_anniversary, customer_feedback;
    private String customer_lname;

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
     * Both values are stored exactly as passed, with no format or length check.
     */
    private String gstnNumber,panNumber;
    /**
     * Each list setter keeps the caller's list reference, and each getter returns that same list.
     * Changes made through either side are visible to the other, and a null stays null.
     */
    private ArrayList<PaymentMode> payment_mode;
    private ArrayList<AccountDetails> customerBankDetails;
    private ArrayList<RegionalLanguage> customerLanguageDetails;
    /**
     * Coupons and offers use the same element type but are separate lists, and nothing links their
     * contents.
     */
    private ArrayList<AvailableCoupons> coupons_available;
    private ArrayList<AvailableCoupons> offers_available;
    private ArrayList<ProductList> products;
    private String last_visit;
    private String visit_number;
    /**
     * Latitude-style values lat and longi are strings, not numbers, so no range check applies.
     */
    private String address, lat, longi;
    private String gender, coupon_selected;
    /**
     * userId is a field separate from customer_id. Both are ints that default to 0, and setting
     * one never changes the other.
     */
    private int userId;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * A double that defaults to 0.0. Binary floating point cannot hold a value like 0.1 exactly,
     * so sums of credits can drift slightly.
     */
    private double credit;
    private String tableNumber;
    private String orderId;
    private String flex_1;

    public ArrayList<Outstanding> getOutstanding() {
        return outstanding;
    }

    public void setOutstanding(ArrayList<Outstanding> outstanding) {
        this.outstanding = outstanding;
    }

    /**
     * offerdisamount is text, not a number, so any arithmetic on it needs a parse by the caller.
     */
    private String loyalty_selected,mem_ser,offerdisamount;


    public String getMem_ser() {
        return mem_ser;
    }

    public void setMem_ser(String mem_ser) {
        this.mem_ser = mem_ser;
    }

    public String getOfferdisamount() {
        return offerdisamount;
    }

    public void setOfferdisamount(String offerdisamount) {
        this.offerdisamount = offerdisamount;
    }

    public String getLoyalty_selected() {
        return loyalty_selected;
    }

    public void setLoyalty_selected(String loyalty_selected) {
        this.loyalty_selected = loyalty_selected;
    }

    public String getCoupon_selected() {
        return coupon_selected;
    }

    public void setCoupon_selected(String coupon_selected) {
        this.coupon_selected = coupon_selected;
    }

    public TotalDiscount getTotalDiscount() {
        return totalDiscount;
    }

    public void setTotalDiscount(TotalDiscount totalDiscount) {
        this.totalDiscount = totalDiscount;
    }

    /**
     * A single object, unlike the coupon and offer lists, so only one total discount is carried.
     */
    private TotalDiscount totalDiscount;
    /**
     * The full outstanding list and the selected list are independent fields. Setting one never
     * updates the other, and nothing here checks that selected entries appear in the full list or
     * have their checked flag set.
     */
    private ArrayList<Outstanding> outstanding;
    private ArrayList<Outstanding> outstandingSelected;
    private String superCash;

    public ArrayList<Outstanding> getOutstandingSelected() {
        return outstandingSelected;
    }

    public void setOutstandingSelected(ArrayList<Outstanding> outstandingSelected) {
        this.outstandingSelected = outstandingSelected;
    }

    public String getSuperCash() {
        return superCash;
    }

    public void setSuperCash(String superCash) {
        this.superCash = superCash;
    }


    public ArrayList<PaymentMode> getPayment_mode() {
        return payment_mode;
    }

    public void setPayment_mode(ArrayList<PaymentMode> payment_mode) {
        this.payment_mode = payment_mode;
    }

    public ArrayList<AvailableCoupons> getOffers_available() {
        return offers_available;
    }

    public void setOffers_available(ArrayList<AvailableCoupons> offers_available) {
        this.offers_available = offers_available;
    }

    public String getTableNumber() {
        return tableNumber;
    }

    public void setTableNumber(String tableNumber) {
        this.tableNumber = tableNumber;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public ArrayList<ProductList> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<ProductList> products) {
        this.products = products;
    }

    public double getCredit() {
        return credit;
    }

    public void setCredit(double credit) {
        this.credit = credit;
    }



    private ArrayList<Birthdays> birthdays;
    private ArrayList<Anniversary> anniversaries;
    private ArrayList<Membership> memberships;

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

    public ArrayList<Membership> getMemberships() {
        return memberships;
    }

    public void setMemberships(ArrayList<Membership> memberships) {
        this.memberships = memberships;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getLast_visit() {
        return last_visit;
    }

    public void setLast_visit(String last_visit) {
        this.last_visit = last_visit;
    }

    public String getVisit_number() {
        return visit_number;
    }

    public void setVisit_number(String visit_number) {
        this.visit_number = visit_number;
    }



    /**
     * One loyalty object, not a list; null until set.
     */
    private LoyaltAvailable loyalty_available;

    public LoyaltAvailable getLoyalty_available() {
        return loyalty_available;
    }

    public void setLoyalty_available(LoyaltAvailable loyalty_available) {
        this.loyalty_available = loyalty_available;
    }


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
     * These slots and flex_1 are all plain strings with the same getter and setter pattern, and no
     * meaning is attached to any of them here.
     */
    private String flex_2,flex_3,flex_4,flex_5,flex_6;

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

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLongi() {
        return longi;
    }

    public void setLongi(String longi) {
        this.longi = longi;
    }

    
    public ArrayList<CustomFields> getCustomFields() {
        return customFields;
    }

    public void setCustomFields(ArrayList<CustomFields> customFields) {
        this.customFields = customFields;
    }

    private ArrayList<CustomFields> customFields;

       private int invoiceNumber;

    /**
     * These accessor names make JavaBeans-based tools see a property called invoiceNo, while the
     * field itself is named invoiceNumber.
     */
    public int getInvoiceNo() {
        return invoiceNumber;
    }

    public void setInvoiceNo(int invoiceNo) {
        this.invoiceNumber = invoiceNo;
    }

    /**
     * Held as a String, while invoiceNumber is an int, so the two identifiers are not directly
     * comparable without conversion.
     */
    private String unpaidInvoiceId;

    public String getUnpaidInvoiceId() {
        return unpaidInvoiceId;
    }

    public void setUnpaidInvoiceId(String unpaidInvoiceId) {
        this.unpaidInvoiceId = unpaidInvoiceId;
    }

    public ArrayList<AvailableCoupons> getCoupons_available() {
        return coupons_available;
    }

    public void setCoupons_available(ArrayList<AvailableCoupons> coupons_available) {
        this.coupons_available = coupons_available;
    }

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

    public String getSale_amount() {
        return sale_amount;
    }

    public void setSale_amount(String sale_amount) {
        this.sale_amount = sale_amount;
    }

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

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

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

    public String getCustomer_feedback() {
        return customer_feedback;
    }

    public void setCustomer_feedback(String customer_feedback) {
        this.customer_feedback = customer_feedback;
    }

    public ArrayList<AccountDetails> getCustomerBankDetails() {
        return customerBankDetails;
    }

    public void setCustomerBankDetails(ArrayList<AccountDetails> customerBankDetails) {
        this.customerBankDetails = customerBankDetails;
    }

    public ArrayList<RegionalLanguage> getCustomerLanguageDetails() {
        return customerLanguageDetails;
    }

    public void setCustomerLanguageDetails(ArrayList<RegionalLanguage> customerLanguageDetails) {
        this.customerLanguageDetails = customerLanguageDetails;
    }
}

/*
 * Holds one registration submission as a flat mutable bean: customer identity and contact fields,
 * business and executive ids, request-tracking codes, and billing figures with their product, tax,
 * payment and outstanding lists. Every field is private and reached only through a plain getter
 * and setter pair that copies nothing and checks nothing. A value read back is exactly what was
 * last set, or the type default if it was never set. Callers may fill and read fields in any
 * order, since no accessor here reads or changes any field but its own.
 */
package com.eltedex.bzn.registration.dto;

import com.eltedex.bzn.common.dto.ProductList;
import com.eltedex.bzn.common.dto.TotalDiscount;
import com.eltedex.bzn.login.dto.TaxInfo;

import java.util.ArrayList;

/**
 * No constructor is declared, so Java supplies the public no-argument one. A new instance starts
 * with every String, list and TotalDiscount field null, every int field 0 and credit 0.0.
 */
public class RegistrationRequest {
    /**
     * An unset user id reads as 0, the same as an explicit 0, so this field alone cannot show
     * whether a user id was given.
     */
    private int userId;
    private String customer_name;
    private String customer_lname;
    private String customer_mobile;
    /**
     * Anniversary and date of birth stay as raw text. Nothing here parses or checks them, so any
     * format, an empty string or null is stored and returned unchanged.
     */
    private String customer_anniversary;
    private String customer_dob;
    /**
     * Yes/no style values such as payLater, sendSms and discount_tax_flag are Strings, not
     * booleans, so readers must compare against the exact text that was set.
     */
    private String payLater;
    private String customer_feedback;
    private String coupon_selected;
    private String loyalty_selected;
    private String address;
    /**
     * Money values here and in the billing block below are Strings. This class does no parsing or
     * arithmetic, so "12.50", "12,50" or "" are all kept exactly as given.
     */
    private String sale_amount;
    private String customer_email;
    /**
     * This and the other int ids below default to 0 when unset. No range check exists, so negative
     * values are stored as well.
     */
    private int business_id;
    private int executive_id;
    /**
     * The sub-department id and name are set separately, and nothing keeps subdepartmentName
     * matching subdepartmentId; the same holds for departmentId and departmentName.
     */
    private int subdepartmentId;
    private String subdepartmentName;
    private String callType;
    private int requestcallFor;
    private int requestcallType;
    private String gender;
    /**
     * Held as plain text exactly as set, and the getter hands back the same String.
     */
    private String executive_password;
    private String customer_type;
    /**
     * There are two separate coordinate pairs, latitude/longitude and user_lat/user_lng. Each
     * setter touches only its own field, so filling one pair leaves the other null.
     */
    private String latitude;
    private String longitude;
    private String user_lat;
    private String user_lng;
    private int departmentId;
    private int productInquiredFor;
    private String departmentName;
    /**
     * customerExpPrice is text while productInquiredFor is an int, so when unset they read
     * differently: null and 0.
     */
    private String customerExpPrice;
    private String sendSms;
    private String rating;
    private String referredBy;
    /**
     * The five list fields store the caller's ArrayList reference itself, because the setters copy
     * nothing. If a caller passes a two-product list to setProducts and later adds a third,
     * getProducts() reports three. Each list is null until set, not empty.
     */
    private ArrayList<TaxInfo> taxes;
    private ArrayList<PaymentMode> paymentModes;
    private ArrayList<ProductList> products;
    private ArrayList<CustomFields> customLables;
    private ArrayList<Outstanding> outstanding;
    /**
     * invoiceNumber is an int while orderId and unpaidInvoiceId are Strings, so when unset the
     * first reads 0 and the other two read null.
     */
    private int invoiceNumber;
    /**
     * The request* int codes all default to 0. Any int is accepted, since no accessor limits them
     * to particular values.
     */
    private int requestType;
    private int requestInternal;
    private int requestSource;
    private String requestComment;
    private int requestStatus;
    private int requestPriority;
    private String requestTalkedperson;
    private String requestFollowup;
    private String requestText;
    /**
     * requestExpectedDate, like requestFollowup, is free text, and nothing checks that it holds a
     * date.
     */
    private String requestExpectedDate;
    private String requestImage;
    private int requestCategory;
    /**
     * The six flex values are independent Strings whose meaning this class does not fix. The
     * accessors for 5 and 6 are declared among the earlier ones, apart from 1 to 4.
     */
    private String flex_value1;
    private String flex_value2;
    private String flex_value3;
    private String flex_value4;
    private String flex_value5;
    private String flex_value6;
    /**
     * subTotal, roundOff, beforeRoundOff and total are stored separately and never derived from
     * one another. Setting subTotal to "100.00" leaves total at whatever was last set, even null,
     * so callers must keep these figures consistent themselves.
     */
    private String subTotal;
    private String roundOff;
    private String beforeRoundOff;
    /**
     * A single TotalDiscount object, stored by reference like the lists and null until set.
     */
    private TotalDiscount totalDiscount;
    private String total;
    private String amountPaid;
    private String supercashUsed;
    private String discount_tax_flag;
    private String total_tax_pay;
    private String tableNumber;
    private String orderId;
    /**
     * credit is the only money value held as a number. Because it is a double, an unset value
     * reads 0.0, and decimals such as 0.1 are not exact in binary.
     */
    private double credit;
    private String paymentType;
    private String unpaidInvoiceId;
    private String remarks;
    /**
     * offerdisamount and totdis are Strings held apart from totalDiscount, so setting any one of
     * the three leaves the other two untouched.
     */
    private String offerdisamount;
    private String totdis;
    private String taxableAmount;
    private String registrationSource;
    private String mem_ser;
    /**
     * PAN and GSTN numbers are stored as text with no length or pattern check.
     */
    private String panNumber;
    private String gstnNumber;
    private String whiteListId;
    /**
     * These lists sit beside the single customer_dob and customer_anniversary Strings. Each setter
     * writes only its own field, so setting one form never changes the other.
     */
    private ArrayList<Birthdays> birthdays;
    private ArrayList<Anniversary> anniversaries;

    /**
     * The visit count defaults to 0 and accepts any int, including negatives.
     */
    private int countVisit;
    /**
     * Bank and language details follow the same rule as the other lists: the reference is kept as
     * passed, and the field is null until set.
     */
    private ArrayList<AccountDetails> customerBankDetails;
    private ArrayList<RegionalLanguage> customerLanguageDetails;

    /**
     * Accessor names follow JavaBeans style, so property names match the field names:
     * getSubdepartmentId gives subdepartmentId, and getCustomer_name gives customer_name.
     */
    public int getSubdepartmentId() {
        return subdepartmentId;
    }

    public void setSubdepartmentId(int subdepartmentId) {
        this.subdepartmentId = subdepartmentId;
    }

    public String getSubdepartmentName() {
        return subdepartmentName;
    }

    public void setSubdepartmentName(String subdepartmentName) {
        this.subdepartmentName = subdepartmentName;
    }

    public int getRequestcallType() {
        return requestcallType;
    }

    public void setRequestcallType(int requestcallType) {
        this.requestcallType = requestcallType;
    }

    public int getRequestcallFor() {
        return requestcallFor;
    }

    public void setRequestcallFor(int requestcallFor) {
        this.requestcallFor = requestcallFor;
    }

    public String getRequestFollowup() {
        return requestFollowup;
    }

    public void setRequestFollowup(String requestFollowup) {
        this.requestFollowup = requestFollowup;
    }

    public String getRequestTalkedperson() {
        return requestTalkedperson;
    }

    public void setRequestTalkedperson(String requestTalkedperson) {
        this.requestTalkedperson = requestTalkedperson;
    }

    public int getRequestPriority() {
        return requestPriority;
    }

    public void setRequestPriority(int requestPriority) {
        this.requestPriority = requestPriority;
    }

    public int getRequestStatus() {
        return requestStatus;
    }

    public void setRequestStatus(int requestStatus) {
        this.requestStatus = requestStatus;
    }

    public String getRequestComment() {
        return requestComment;
    }

    public void setRequestComment(String requestComment) {
        this.requestComment = requestComment;
    }

    public int getRequestSource() {
        return requestSource;
    }

    public void setRequestSource(int requestSource) {
        this.requestSource = requestSource;
    }

    public int getRequestInternal() {
        return requestInternal;
    }

    public void setRequestInternal(int requestInternal) {
        this.requestInternal = requestInternal;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public int getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getCustomerExpPrice() {
        return customerExpPrice;
    }

    public void setCustomerExpPrice(String customerExpPrice) {
        this.customerExpPrice = customerExpPrice;
    }

    public int getProductInquiredFor() {
        return productInquiredFor;
    }

    public void setProductInquiredFor(int productInquiredFor) {
        this.productInquiredFor = productInquiredFor;
    }

    public String getCustomer_lname() {
        return customer_lname;
    }

    public void setCustomer_lname(String customer_lname) {
        this.customer_lname = customer_lname;
    }

    public String getPanNumber() {
        return panNumber;
    }

    public void setPanNumber(String panNumber) {
        this.panNumber = panNumber;
    }

    public String getGstnNumber() {
        return gstnNumber;
    }

    public void setGstnNumber(String gstnNumber) {
        this.gstnNumber = gstnNumber;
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

    public String getRequestImage() {
        return requestImage;
    }

    public void setRequestImage(String requestImage) {
        this.requestImage = requestImage;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public int getRequestCategory() {
        return requestCategory;
    }

    public void setRequestCategory(int requestCategory) {
        this.requestCategory = requestCategory;
    }

    /**
     * The getter and setter keep the field's spelling, customLables, so that is the property name
     * bean tools will see.
     */
    public ArrayList<CustomFields> getCustomLables() {
        return customLables;
    }

    public void setCustomLables(ArrayList<CustomFields> customLables) {
        this.customLables = customLables;
    }

    public String getBeforeRoundOff() {
        return beforeRoundOff;
    }

    public void setBeforeRoundOff(String beforeRoundOff) {
        this.beforeRoundOff = beforeRoundOff;
    }

    public int getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(int invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public int getCountVisit() {
        return countVisit;
    }

    public void setCountVisit(int countVisit) {
        this.countVisit = countVisit;
    }

    public String getUnpaidInvoiceId() {
        return unpaidInvoiceId;
    }

    public void setUnpaidInvoiceId(String unpaidInvoiceId) {
        this.unpaidInvoiceId = unpaidInvoiceId;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getReferredBy() {
        return referredBy;
    }

    public void setReferredBy(String referredBy) {
        this.referredBy = referredBy;
    }

    public String getSupercashUsed() {
        return supercashUsed;
    }

    public void setSupercashUsed(String supercashUsed) {
        this.supercashUsed = supercashUsed;
    }

    public String getPayLater() {
        return payLater;
    }

    public void setPayLater(String payLater) {
        this.payLater = payLater;
    }

    public ArrayList<PaymentMode> getPaymentModes() {
        return paymentModes;
    }

    public void setPaymentModes(ArrayList<PaymentMode> paymentModes) {
        this.paymentModes = paymentModes;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getTableNumber() {
        return tableNumber;
    }

    public void setTableNumber(String tableNumber) {
        this.tableNumber = tableNumber;
    }

    public String getTotal_tax_pay() {
        return total_tax_pay;
    }

    public void setTotal_tax_pay(String total_tax_pay) {
        this.total_tax_pay = total_tax_pay;
    }

    public String getDiscount_tax_flag() {
        return discount_tax_flag;
    }

    public void setDiscount_tax_flag(String discount_tax_flag) {
        this.discount_tax_flag = discount_tax_flag;
    }

    public String getOfferdisamount() {
        return offerdisamount;
    }

    public void setOfferdisamount(String offerdisamount) {
        this.offerdisamount = offerdisamount;
    }

    public String getTotdis() {
        return totdis;
    }

    public void setTotdis(String totdis) {
        this.totdis = totdis;
    }

    public String getAmountPaid() {
        return amountPaid;
    }

    public void setAmountPaid(String amountPaid) {
        this.amountPaid = amountPaid;
    }

    public double getCredit() {
        return credit;
    }

    public void setCredit(double credit) {
        this.credit = credit;
    }

    public ArrayList<Outstanding> getOutstanding() {
        return outstanding;
    }

    public void setOutstanding(ArrayList<Outstanding> outstanding) {
        this.outstanding = outstanding;
    }

    public String getSendSms() {
        return sendSms;
    }

    public void setSendSms(String sendSms) {
        this.sendSms = sendSms;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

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

    public String getTaxableAmount() {
        return taxableAmount;
    }

    public void setTaxableAmount(String taxableAmount) {
        this.taxableAmount = taxableAmount;
    }

    /**
     * Returns the stored list itself, so edits made through the returned list change this
     * request's products directly.
     */
    public ArrayList<ProductList> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<ProductList> products) {
        this.products = products;
    }

    public TotalDiscount getTotalDiscount() {
        return totalDiscount;
    }

    public void setTotalDiscount(TotalDiscount totalDiscount) {
        this.totalDiscount = totalDiscount;
    }

    public ArrayList<TaxInfo> getTaxes() {
        return taxes;
    }

    public void setTaxes(ArrayList<TaxInfo> taxes) {
        this.taxes = taxes;
    }

    public String getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(String subTotal) {
        this.subTotal = subTotal;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getRoundOff() {
        return roundOff;
    }

    public void setRoundOff(String roundOff) {
        this.roundOff = roundOff;
    }

    public String getMem_ser() {
        return mem_ser;
    }

    public void setMem_ser(String mem_ser) {
        this.mem_ser = mem_ser;
    }

    public String getRegistrationSource() {
        return registrationSource;
    }

    public void setRegistrationSource(String registrationSource) {
        this.registrationSource = registrationSource;
    }

    public String getSale_amount() {
        return sale_amount;
    }

    public void setSale_amount(String sale_amount) {
        this.sale_amount = sale_amount;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRequestExpectedDate() {
        return requestExpectedDate;
    }

    public void setRequestExpectedDate(String requestExpectedDate) {
        this.requestExpectedDate = requestExpectedDate;
    }

    public String getRequestText() {
        return requestText;
    }

    public void setRequestText(String requestText) {
        this.requestText = requestText;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getWhiteListId() {
        return whiteListId;
    }

    public void setWhiteListId(String whiteListId) {
        this.whiteListId = whiteListId;
    }

    public String getLoyalty_selected() {
        return loyalty_selected;
    }

    public void setLoyalty_selected(String loyalty_selected) {
        this.loyalty_selected = loyalty_selected;
    }

    public String getUser_lat() {
        return user_lat;
    }

    public void setUser_lat(String user_lat) {
        this.user_lat = user_lat;
    }

    public String getUser_lng() {
        return user_lng;
    }

    public void setUser_lng(String user_lng) {
        this.user_lng = user_lng;
    }

    public String getCallType() {
        return callType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public String getCoupon_selected() {
        return coupon_selected;
    }

    public void setCoupon_selected(String coupon_selected) {
        this.coupon_selected = coupon_selected;
    }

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

    public String getExecutive_password() {
        return executive_password;
    }

    public void setExecutive_password(String executive_password) {
        this.executive_password = executive_password;
    }

    public String getCustomer_type() {
        return customer_type;
    }

    public void setCustomer_type(String customer_type) {
        this.customer_type = customer_type;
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

    public String getCustomer_anniversary() {
        return customer_anniversary;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    /**
     * The anniversary getter and setter are separated by the customer_name pair. Declaration order
     * has no effect on behavior.
     */
    public void setCustomer_anniversary(String customer_anniversary) {
        this.customer_anniversary = customer_anniversary;
    }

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

/*
 * Holds the inputs for creating a request in a mutable bean, with one getter and one setter per
 * private field and no validation, defaults or derived values. Each getter returns its field
 * exactly as stored, unlike the decoding getters in RequestLog, so any escaping or checking must
 * happen in the code that fills or reads it. Int fields read as 0 and String fields as null until
 * set. No constructor is declared, so callers start from the implicit no-argument constructor and
 * call setters in any order.
 */
package com.eltedex.bzn.requests.dto;

public class RequestCreate {
    /**
     * The expected price is kept as text, so no numeric parsing or rounding happens here; a value
     * such as "1,500" or an empty string passes through unchanged.
     */
    private String customerExpPrice;
    /**
     * Like the other int fields, this reads as 0 when no setter was called, so readers of the bean
     * cannot tell an omitted value from an explicit 0.
     */
    private int productInquiredFor;
    private int requestCategory;
    private int requestCloseReason;
    private String requestImage;
    /**
     * The expected date is plain text with no format enforced; the getter returns whatever string
     * the setter received.
     */
    private String requestExpectedDate;
    private String requestText;
    private int businessId;
    private int userId;
    /**
     * The mobile number is held as text rather than a number, so leading zeros and a '+' sign are
     * kept as given.
     */
    private String mobileNumber;
    /**
     * The department id and name are independent fields, and setting one never updates the other,
     * so callers must keep them consistent. The same holds for the sub-department id and name
     * below.
     */
    private int departmentId;
    private String departmentName;
    private int requestPriority;
    private String requestComment;
    private int requestStatus;
    private String requestFollowup;
    private String requestTalkedperson;
    /**
     * The type, internal, source, call-type and call-for fields hold plain int codes with no range
     * check; any value, negatives included, is stored as given.
     */
    private int requestType;
    private int requestInternal;
    private int requestSource;
    private int requestcallType;
    private int requestcallFor;
    /**
     * The executive id has no counterpart in Requests or UpdateRequest in this package.
     */
    private int executiveId;
    private int subdepartmentId;
    private String subdepartmentName;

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

    public int getRequestCategory() {
        return requestCategory;
    }

    public void setRequestCategory(int requestCategory) {
        this.requestCategory = requestCategory;
    }

    public int getRequestCloseReason() {
        return requestCloseReason;
    }

    public void setRequestCloseReason(int requestCloseReason) {
        this.requestCloseReason = requestCloseReason;
    }

    public String getRequestImage() {
        return requestImage;
    }

    public void setRequestImage(String requestImage) {
        this.requestImage = requestImage;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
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

    public int getBusinessId() {
        return businessId;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public int getExecutiveId() {
        return executiveId;
    }

    public void setExecutiveId(int executiveId) {
        this.executiveId = executiveId;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }
}

/*
 * Holds one request record in a single mutable bean, combining request fields with customer, user,
 * department, sub-department and ticket details. Each field has a getter and setter that pass
 * values straight through with no conversion or validation, so ints read as 0 and strings as null
 * until set. The one name mismatch is the follow-up date: its accessors are named requestFollowup
 * but read and write the field followup_date. Code using accessors and code reading fields by name
 * therefore see different names for that value. Dates are kept as text, so parsing and ordering
 * them is left to callers.
 */
package com.eltedex.bzn.requests.dto;

public class Requests {
    /**
     * The request id reads as 0 when never set, so a freshly built instance looks the same as one
     * whose id really is 0.
     */
    private int requestId;
    private int customerId;
    /**
     * The expected, closed and created dates are plain strings. Nothing here computes them, so a
     * null closedDate only means its setter was not called.
     */
    private String expectedDate;
    private String requestText;
    private String closedDate;
    private String createdDate;
    /**
     * Customer name, number and email are set separately from customerId, and nothing here checks
     * that they describe the same customer.
     */
    private String customerName;
    private String customerNumber;
    private String customerEmail;
    private int departmentId;
    private String departmentName;
    private String customerExpPrice;
    /**
     * The product, category and close-reason values are int codes with no range check, and they
     * read as 0 when unset.
     */
    private int productInquiredFor;
    private int requestCategory;
    private int requestCloseReason;
    private String requestImage;
    /**
     * userId and userName are set independently; no lookup ties the name to the id.
     */
    private int userId;
    private String userName;
    /**
     * The int requestStatus and the text requestMainStatus are separate fields, and setting one
     * leaves the other untouched.
     */
    private int requestStatus;
    private String requestComment;
    private int requestSource;
    private int requestInternal;
    private int requestType;
    private int requestPriority;
    private int requestcallFor;
    private int requestcallType;
    /**
     * This field is stored under a different name from its accessors; see getRequestFollowup and
     * setRequestFollowup.
     */
    private String followup_date;
    private String requestTalkedperson;
    private int subdepartmentId;
    private String subdepartmentName;
    /**
     * The ticket number is text, so its format is whatever the setter was given.
     */
    private String ticketNumber;
    private String requestMainStatus;

    public String getRequestMainStatus() {
        return requestMainStatus;
    }

    public void setRequestMainStatus(String requestMainStatus) {
        this.requestMainStatus = requestMainStatus;
    }

    public String getTicketNumber() {
        return ticketNumber;
    }

    public void setTicketNumber(String ticketNumber) {
        this.ticketNumber = ticketNumber;
    }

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

    /**
     * Returns followup_date, so the property seen through accessors is requestFollowup while the
     * field keeps the name followup_date. Renaming either side changes the name that
     * accessor-based and field-based code each rely on.
     */
    public String getRequestFollowup() {
        return followup_date;
    }

    /**
     * Writes the follow-up value into followup_date; there is no field named requestFollowup, so
     * this setter and getRequestFollowup are the public way to reach the value.
     */
    public void setRequestFollowup(String requestFollowup) {
        this.followup_date = requestFollowup;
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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getClosedDate() {
        return closedDate;
    }

    public void setClosedDate(String closedDate) {
        this.closedDate = closedDate;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }

    public String getCustomerEmail() {
        return customerEmail;
    }

    public void setCustomerEmail(String customerEmail) {
        this.customerEmail = customerEmail;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public int getRequestId() {
        return requestId;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public String getExpectedDate() {
        return expectedDate;
    }

    public void setExpectedDate(String expectedDate) {
        this.expectedDate = expectedDate;
    }

    public String getRequestText() {
        return requestText;
    }

    public void setRequestText(String requestText) {
        this.requestText = requestText;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }
}

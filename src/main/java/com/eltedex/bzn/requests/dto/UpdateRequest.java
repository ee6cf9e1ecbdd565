/*
 * Holds the fields for updating a request in a mutable bean: a request id, the edited request
 * values, and an updated_by id kept apart from userId. Each getter returns its field exactly as
 * the setter stored it, with no validation, so unset ints read as 0 and unset strings as null.
 * Field names mix camelCase and snake_case, and the accessor names follow them, giving properties
 * such as request_id and request_text beside requestStatus. Status appears twice, as the int
 * requestStatus and as the String request_status declared at the end, and nothing links the two.
 */
package com.eltedex.bzn.requests.dto;

public class UpdateRequest {
    private String customerExpPrice;
    private int productInquiredFor;
    private int requestCategory;
    private int requestCloseReason;
    private String requestImage;
    /**
     * request_id reads as 0 when unset, so a caller that skips setRequest_id gets 0 rather than an
     * error.
     */
    private int request_id;
    /**
     * The completion date is text with no format check; null means it was never set.
     */
    private String request_complete_date;
    private String request_text;
    /**
     * userId and updated_by are separate ints; setting one does not fill the other, so a caller
     * must set each one that will be read.
     */
    private int userId;
    private int updated_by;
    private int departmentId;
    private String departmentName;
    private int requestPriority;
    private String requestComment;
    private int requestStatus;
    /**
     * In Requests the follow-up accessors map to a field named followup_date, but here the field
     * and its accessors share the name requestFollowup.
     */
    private String requestFollowup;
    private String requestTalkedperson;
    private int requestType;
    /**
     * The type, internal, source, call-type and call-for fields accept any int, negatives
     * included, because the setters do no range check.
     */
    private int requestInternal;
    private int requestSource;
    private int requestcallType;
    private int requestcallFor;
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

    public int getRequest_id() {
        return request_id;
    }

    public void setRequest_id(int request_id) {
        this.request_id = request_id;
    }

    public String getRequest_complete_date() {
        return request_complete_date;
    }

    public void setRequest_complete_date(String request_complete_date) {
        this.request_complete_date = request_complete_date;
    }

    public String getRequest_text() {
        return request_text;
    }

    public void setRequest_text(String request_text) {
        this.request_text = request_text;
    }

    public int getUpdated_by() {
        return updated_by;
    }

    public void setUpdated_by(int updated_by) {
        this.updated_by = updated_by;
    }

    /**
     * This text status is declared after the accessors but is an ordinary field like the rest. It
     * is independent of the int requestStatus, so an instance can hold, for example, requestStatus
     * 2 and request_status null at the same time.
     */
    private String request_status;

    public String getRequest_status() {
        return request_status;
    }

    public void setRequest_status(String request_status) {
        this.request_status = request_status;
    }
}

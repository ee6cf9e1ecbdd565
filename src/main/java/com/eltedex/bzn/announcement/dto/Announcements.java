/*
 * Holds one announcement record as mutable JavaBean properties: audience filters, repeat settings,
 * send counts and dates, and coupon discount terms. Every member is a plain get/set pair over its
 * field except the name and description getters, which decode two HTML entities each time they are
 * read while the fields keep the encoded text. No constructor is declared, so a new instance
 * starts with null strings, zero ints and 0.0 doubles, and callers fill it through the setters in
 * any order.
 */
package com.eltedex.bzn.announcement.dto;

public class Announcements {

    /**
     * The six flex values, gender, customer source and customer type are stored as given, with no
     * check of their contents; an unset one reads back as null.
     */
    private String flex_value1;
    private String flex_value2;
    private String flex_value3;
    private String flex_value4;
    private String flex_value5;
    private String flex_value6;
    private String gender;
    private String customerSource;
    private String customerType;


    /**
     * Repeat event, date and day are free-form strings; the class neither parses them nor checks
     * that they agree with one another.
     */
    private String repeatEvent;
    private String repeatDate;
    private String repeatDay;

    /**
     * isActive is a String rather than a boolean, so the stored text is returned verbatim and any
     * test of it is left to the caller.
     */
    private String isActive;

    /**
     * An int id defaults to 0, so an instance whose setter was never called reports id 0 rather
     * than a missing value.
     */
    private int announcement_id;
    private String announcement_name;
    private String announcement_description;
    /**
     * total_sent, smsSentCount and whitelistingDuesCount are independent ints; nothing here
     * derives one from another or keeps them in step.
     */
    private int total_sent;
    private int smsSentCount;
    private int whitelistingDuesCount;
    /**
     * sent_date, valid_till and notifiedDate are kept as strings in whatever format the setter
     * received, with no parsing or ordering check between them.
     */
    private String sent_date;
    private String valid_till;
    private String notifiedDate;
    private String generateCoupon;

    /**
     * Discount value and minimum billing are doubles, so an unset amount and an explicit 0.0 read
     * back the same; discount_type and discount_applicable_type are plain strings that the class
     * does not interpret.
     */
    private String discount_type;
    private double discount_value;
    private double minimum_billing;
    private String discount_applicable_type;
    /**
     * products_selected holds the selection as one string, not a list, so any splitting into
     * separate products happens outside this class.
     */
    private String products_selected;

    public int getWhitelistingDuesCount() {
        return whitelistingDuesCount;
    }

    public void setWhitelistingDuesCount(int whitelistingDuesCount) {
        this.whitelistingDuesCount = whitelistingDuesCount;
    }

    public int getSmsSentCount() {
        return smsSentCount;
    }

    public void setSmsSentCount(int smsSentCount) {
        this.smsSentCount = smsSentCount;
    }

    public String getGenerateCoupon() {
        return generateCoupon;
    }

    public void setGenerateCoupon(String generateCoupon) {
        this.generateCoupon = generateCoupon;
    }

    public String getDiscount_type() {
        return discount_type;
    }

    public void setDiscount_type(String discount_type) {
        this.discount_type = discount_type;
    }

    public double getDiscount_value() {
        return discount_value;
    }

    public void setDiscount_value(double discount_value) {
        this.discount_value = discount_value;
    }

    public double getMinimum_billing() {
        return minimum_billing;
    }

    public void setMinimum_billing(double minimum_billing) {
        this.minimum_billing = minimum_billing;
    }

    public String getDiscount_applicable_type() {
        return discount_applicable_type;
    }

    public void setDiscount_applicable_type(String discount_applicable_type) {
        this.discount_applicable_type = discount_applicable_type;
    }

    public String getProducts_selected() {
        return products_selected;
    }

    public void setProducts_selected(String products_selected) {
        this.products_selected = products_selected;
    }

    public String getNotifiedDate() {
        return notifiedDate;
    }

    public void setNotifiedDate(String notifiedDate) {
        this.notifiedDate = notifiedDate;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getCustomerSource() {
        return customerSource;
    }

    public void setCustomerSource(String customerSource) {
        this.customerSource = customerSource;
    }

    public String getCustomerType() {
        return customerType;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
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

    public String getRepeatEvent() {
        return repeatEvent;
    }

    public void setRepeatEvent(String repeatEvent) {
        this.repeatEvent = repeatEvent;
    }

    public String getRepeatDate() {
        return repeatDate;
    }

    public void setRepeatDate(String repeatDate) {
        this.repeatDate = repeatDate;
    }

    public String getRepeatDay() {
        return repeatDay;
    }

    public void setRepeatDay(String repeatDay) {
        this.repeatDay = repeatDay;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public int getAnnouncement_id() {
        return announcement_id;
    }

    public void setAnnouncement_id(int announcement_id) {
        this.announcement_id = announcement_id;
    }

    /**
     * Only "&amp;" and "&#039;" are decoded, and only on the way out; the stored value keeps them.
     * Example: "Tea &amp; Cake" is returned as "Tea & Cake", while "&lt;" comes back unchanged. A
     * null name is returned as null. Passing a getter result back to the setter stores the decoded
     * text.
     */
    public String getAnnouncement_name() {
        // The two replacements run in order, "&amp;" first, so "&amp;#039;" becomes "&#039;" and
        // then "'", giving a single apostrophe.
        if(this.announcement_name!=null)
            return this.announcement_name.replaceAll("&amp;","&").replaceAll("&#039;","'");
        return this.announcement_name;
    }

    public void setAnnouncement_name(String announcement_name) {
        this.announcement_name = announcement_name;
    }

    /**
     * Decodes the same way as the name: "&amp;" becomes "&", "&#039;" becomes "'", and null passes
     * through.
     */
    public String getAnnouncement_description() {
        // replaceAll treats its first argument as a regular expression; neither pattern nor
        // replacement holds a regex or "$" special character, so both match literally, but an
        // added entity containing such characters would need quoting.
        if(this.announcement_description!=null)
            return this.announcement_description.replaceAll("&amp;","&").replaceAll("&#039;","'");
        return this.announcement_description;
    }

    public void setAnnouncement_description(String announcement_description) {
        this.announcement_description = announcement_description;
    }

    public int getTotal_sent() {
        return total_sent;
    }

    public void setTotal_sent(int total_sent) {
        this.total_sent = total_sent;
    }

    public String getSent_date() {
        return sent_date;
    }

    public void setSent_date(String sent_date) {
        this.sent_date = sent_date;
    }

    public String getValid_till() {
        return valid_till;
    }

    public void setValid_till(String valid_till) {
        this.valid_till = valid_till;
    }
}

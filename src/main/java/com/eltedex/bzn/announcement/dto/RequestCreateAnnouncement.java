/*
 * Gathers the settings for creating an announcement into one mutable JavaBean: caller ids and
 * role, name, description and image, start and end times, audience filters with six flex value and
 * label pairs, repeat and send-time options, an explicit recipient list, coupon and discount
 * figures, language, item selection, and SMS template details. Each getter returns its field
 * unchanged and each setter overwrites it, so the object enforces no rule across fields. An
 * instance made with the implicit constructor has null references, 0 ints and 0.0 doubles until
 * set.
 */
package com.eltedex.bzn.announcement.dto;

import com.eltedex.bzn.customerlist.dto.Customers;

import java.util.ArrayList;

public class RequestCreateAnnouncement {
    /**
     * The three ids are ints, so a request that never sets one carries 0.
     */
    private int executive_id;
    private int business_id;
    private int executive_role;

    /**
     * Stored and returned as given. Unlike Announcements.getAnnouncement_name, the getter here
     * does no entity decoding, so an "&amp;" in the input stays as it is.
     */
    private String announcement_name;
    /**
     * Description and image are returned exactly as set, including null.
     */
    private String announcement_description;
    private String announcement_image;

    /**
     * start_date_time and end_date_time stay as strings in whatever format arrives; no parsing or
     * check that the end follows the start is done here.
     */
    private String start_date_time;
    private String end_date_time;

    /**
     * Each flex_valueN is a separate field, matched to flex_labelN only by its number; the class
     * keeps no link between a value and its label.
     */
    private String flex_value1;
    private String flex_value2;
    private String flex_value3;
    private String flex_value4;
    private String flex_value5;
    private String flex_value6;
    /**
     * Gender, customer source and type, generateCoupon, generateLead and includeLx are string
     * fields, so flags arrive as text and are returned unchanged.
     */
    private String gender;
    private String generateCoupon;
    private String generateLead;
    private String includeLx;
    private String customerSource;;
    private String customerType;

    private String flex_label1;
    private String flex_label2;
    private String flex_label3;
    private String flex_label4;
    private String flex_label5;
    private String flex_label6;

    /**
     * repeatAnnouncement, repeatEvent, repeatDay and repeatDate are independent strings; setting
     * one does not clear or fill any other.
     */
    private String repeatAnnouncement;
    private String repeatEvent;
    private String repeatDay;
    private String repeatDate;
    /**
     * onlynewuser, sendTime, onlyForApp and only_whitelisted are stored as text exactly as set,
     * with sendTime left unparsed.
     */
    private String onlynewuser;
    private String sendTime;
    private String onlyForApp;
    private String only_whitelisted;

    /**
     * The getter returns the stored ArrayList itself, so adding or removing Customers through it
     * changes this request; it is null unless the setter was called.
     */
    private ArrayList<Customers> new_recipients;

    /**
     * discount_value, minimum_billing and maxDiscount are doubles, so an amount the caller left
     * out reads back as 0.0, the same as an explicit zero.
     */
    private String discount_type;
    private double discount_value;
    private double minimum_billing;
    private double maxDiscount;
    /**
     * noOfUse defaults to 0; no bound is set or checked.
     */
    private int noOfUse;
    /**
     * noOfVisitValue and totalSaleValue are strings while noOfVisitAmount and totalSaleAmount are
     * ints; each field is stored independently and nothing here converts one to the other.
     */
    private String noOfVisitValue;
    private int noOfVisitAmount;

    private String totalSaleValue;
    private int totalSaleAmount;
    /**
     * whitelistingSelected has the same name as the FetchCampaignCustomers field but is its own
     * field; this code copies no value between the two objects.
     */
    private String whitelistingSelected;



    /**
     * discount_applicable_type and products_selected are strings the class does not interpret;
     * whatever text is set is kept as one value.
     */
    private String discount_applicable_type;
    private String products_selected;
    /**
     * languageCode and languageName are separate fields, and nothing keeps them consistent with
     * each other.
     */
    private String languageCode;
    private String languageName;
    /**
     * items and item_type follow the same string pattern as in FetchCampaignCustomers, but the two
     * classes share no code, so a change to one is not reflected in the other.
     */
    private String item_type;
    private String items;

    /**
     * sampleId is an int defaulting to 0, so an unset id and an id of 0 cannot be told apart here.
     */
    private int sampleId;

    /**
     * sms_part is a plain int with no range check; the class does not compute it from the
     * description length.
     */
    private int sms_part;

    /**
     * templateId is a String while templateType is an int, so an unset id reads null but an unset
     * type reads 0.
     */
    private String templateId;
    private int templateType;
    private String promotionalSenderId;

    public String getPromotionalSenderId() {
        return promotionalSenderId;
    }

    public void setPromotionalSenderId(String promotionalSenderId) {
        this.promotionalSenderId = promotionalSenderId;
    }

    public int getTemplateType() {
        return templateType;
    }

    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getOnly_whitelisted() {
        return only_whitelisted;
    }

    public void setOnly_whitelisted(String only_whitelisted) {
        this.only_whitelisted = only_whitelisted;
    }

    public String getItem_type() {
        return item_type;
    }

    public void setItem_type(String item_type) {
        this.item_type = item_type;
    }

    public String getItems() {
        return items;
    }

    public void setItems(String items) {
        this.items = items;
    }

    public int getSampleId() {
        return sampleId;
    }

    public void setSampleId(int sampleId) {
        this.sampleId = sampleId;
    }

    public double getMaxDiscount() {
        return maxDiscount;
    }

    public void setMaxDiscount(double maxDiscount) {
        this.maxDiscount = maxDiscount;
    }

    public int getNoOfUse() {
        return noOfUse;
    }

    public void setNoOfUse(int noOfUse) {
        this.noOfUse = noOfUse;
    }

    public String getNoOfVisitValue() {
        return noOfVisitValue;
    }

    public void setNoOfVisitValue(String noOfVisitValue) {
        this.noOfVisitValue = noOfVisitValue;
    }

    public int getNoOfVisitAmount() {
        return noOfVisitAmount;
    }

    public void setNoOfVisitAmount(int noOfVisitAmount) {
        this.noOfVisitAmount = noOfVisitAmount;
    }

    public String getTotalSaleValue() {
        return totalSaleValue;
    }

    public void setTotalSaleValue(String totalSaleValue) {
        this.totalSaleValue = totalSaleValue;
    }

    public int getTotalSaleAmount() {
        return totalSaleAmount;
    }

    public void setTotalSaleAmount(int totalSaleAmount) {
        this.totalSaleAmount = totalSaleAmount;
    }

    public String getWhitelistingSelected() {
        return whitelistingSelected;
    }

    public void setWhitelistingSelected(String whitelistingSelected) {
        this.whitelistingSelected = whitelistingSelected;
    }

    public String getOnlyForApp() {
        return onlyForApp;
    }

    public void setOnlyForApp(String onlyForApp) {
        this.onlyForApp = onlyForApp;
    }

    public String getIncludeLx() {
        return includeLx;
    }

    public void setIncludeLx(String includeLx) {
        this.includeLx = includeLx;
    }

    public String getGenerateLead() {
        return generateLead;
    }

    public void setGenerateLead(String generateLead) {
        this.generateLead = generateLead;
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

    public int getSms_part() {
        return sms_part;
    }

    public void setSms_part(int sms_part) {
        this.sms_part = sms_part;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public String getLanguageName() {
        return languageName;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }

    public String getFlex_label1() {
        return flex_label1;
    }

    public void setFlex_label1(String flex_label1) {
        this.flex_label1 = flex_label1;
    }

    public String getFlex_label2() {
        return flex_label2;
    }

    public void setFlex_label2(String flex_label2) {
        this.flex_label2 = flex_label2;
    }

    public String getFlex_label3() {
        return flex_label3;
    }

    public void setFlex_label3(String flex_label3) {
        this.flex_label3 = flex_label3;
    }

    public String getFlex_label4() {
        return flex_label4;
    }

    public void setFlex_label4(String flex_label4) {
        this.flex_label4 = flex_label4;
    }

    public String getOnlynewuser() {
        return onlynewuser;
    }

    public void setOnlynewuser(String onlynewuser) {
        this.onlynewuser = onlynewuser;
    }

    public ArrayList<Customers> getNew_recipients() {
        return new_recipients;
    }

    /**
     * The setter stores the caller's list reference as is, so later changes the caller makes to
     * that list also appear here.
     */
    public void setNew_recipients(ArrayList<Customers> new_recipients) {
        this.new_recipients = new_recipients;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getGenerateCoupon() {
        return generateCoupon;
    }

    public void setGenerateCoupon(String generateCoupon) {
        this.generateCoupon = generateCoupon;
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

    public String getFlex_label5() {
        return flex_label5;
    }

    public void setFlex_label5(String flex_label5) {
        this.flex_label5 = flex_label5;
    }

    public String getFlex_label6() {
        return flex_label6;
    }

    public void setFlex_label6(String flex_label6) {
        this.flex_label6 = flex_label6;
    }

    public String getRepeatAnnouncement() {
        return repeatAnnouncement;
    }

    public void setRepeatAnnouncement(String repeatAnnouncement) {
        this.repeatAnnouncement = repeatAnnouncement;
    }

    public String getRepeatEvent() {
        return repeatEvent;
    }

    public void setRepeatEvent(String repeatEvent) {
        this.repeatEvent = repeatEvent;
    }

    public String getRepeatDay() {
        return repeatDay;
    }

    public void setRepeatDay(String repeatDay) {
        this.repeatDay = repeatDay;
    }

    public String getRepeatDate() {
        return repeatDate;
    }

    public void setRepeatDate(String repeatDate) {
        this.repeatDate = repeatDate;
    }

    public String getEnd_date_time() {
        return end_date_time;
    }

    /**
     * Setting the end time does not touch start_date_time; the two are related only by name.
     */
    public void setEnd_date_time(String end_date_time) {
        this.end_date_time = end_date_time;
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

    public int getExecutive_role() {
        return executive_role;
    }

    public void setExecutive_role(int executive_role) {
        this.executive_role = executive_role;
    }

    public String getAnnouncement_name() {
        return announcement_name;
    }

    public void setAnnouncement_name(String announcement_name) {
        this.announcement_name = announcement_name;
    }

    public String getAnnouncement_description() {
        return announcement_description;
    }

    public void setAnnouncement_description(String announcement_description) {
        this.announcement_description = announcement_description;
    }

    public String getAnnouncement_image() {
        return announcement_image;
    }

    /**
     * The image string is kept as given, without any check that it is non-empty or well formed.
     */
    public void setAnnouncement_image(String announcement_image) {
        this.announcement_image = announcement_image;
    }

    public String getStart_date_time() {
        return start_date_time;
    }

    public void setStart_date_time(String start_date_time) {
        this.start_date_time = start_date_time;
    }
}

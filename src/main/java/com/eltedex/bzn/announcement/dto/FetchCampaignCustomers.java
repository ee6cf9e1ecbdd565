/*
 * Holds, as JavaBean properties, a business id, executive id and role, a page number, and string
 * filters covering flex values, gender, customer source and type, a date range, search text,
 * whitelisting and app switches, and an item selection. Every member is a plain getter or setter,
 * so the object does no filtering or checking itself; callers fill in the fields they need and
 * leave the rest null or 0.
 */
package com.eltedex.bzn.announcement.dto;

public class FetchCampaignCustomers {
    /**
     * The ids and role are ints, so an omitted one reads back as 0 rather than null.
     */
    private int business_id;
    private int executive_id;
    private int executive_role;
    /**
     * pageNumber starts at 0 when not set; the class neither checks its range nor defines whether
     * counting begins at 0 or 1.
     */
    private int  pageNumber;
    /**
     * The six flex values are independent strings, each null until its setter runs.
     */
    private String flex_value1;
    private String flex_value2;
    private String flex_value3;
    private String flex_value4;
    private String flex_value5;
    private String flex_value6;
    private String gender;
    private String generateCoupon;
    private String customerSource;
    private String customerType;
    /**
     * filterRecipients is a string stored unchanged, so whatever text the caller sends, including
     * null, is what the getter returns.
     */
    private String filterRecipients;
    /**
     * fromDate and toDate are unparsed strings; this class does not check their format or that
     * fromDate comes before toDate.
     */
    private String fromDate;
    private String toDate;
    /**
     * searchText is kept verbatim, with no trimming or escaping here.
     */
    private String searchText;
    /**
     * whitelistingSelected, onlyForApp and only_whitelisted are separate string fields; nothing
     * here relates one to another.
     */
    private String whitelistingSelected;
    private String onlyForApp;
    /**
     * items is a single string paired by name with item_type; the class does not split or validate
     * it.
     */
    private String items;
    private String item_type;
    private String only_whitelisted;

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

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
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

    public String getFilterRecipients() {
        return filterRecipients;
    }

    public void setFilterRecipients(String filterRecipients) {
        this.filterRecipients = filterRecipients;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }
}

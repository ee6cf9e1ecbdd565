/*
 * Plain mutable holder for one sample campaign. It carries an int id, a selection flag, and name,
 * description, validity, language and festival date and name fields. All of the text fields,
 * including the validity and festival date, are kept as raw strings and never parsed here. Each
 * field has a getter and a setter that read or overwrite it directly, with no checks.
 */
package com.eltedex.bzn.announcement.dto;

public class SampleCampigns {
    private int sample_coupon_id;
    private String name;
    private String description;
    /**
     * Held as text exactly as supplied; callers must parse it themselves if they need a date.
     */
    private String valid_till;
    private String language;
    private String fest_date;
    private String fest_name;
    /**
     * The accessors follow the JavaBeans boolean form, isSelected and setSelected, rather than the
     * underscore style of the other fields.
     */
    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getSample_coupon_id() {
        return sample_coupon_id;
    }

    public void setSample_coupon_id(int sample_coupon_id) {
        this.sample_coupon_id = sample_coupon_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getValid_till() {
        return valid_till;
    }

    public void setValid_till(String valid_till) {
        this.valid_till = valid_till;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getFest_date() {
        return fest_date;
    }

    public void setFest_date(String fest_date) {
        this.fest_date = fest_date;
    }

    public String getFest_name() {
        return fest_name;
    }

    public void setFest_name(String fest_name) {
        this.fest_name = fest_name;
    }
}

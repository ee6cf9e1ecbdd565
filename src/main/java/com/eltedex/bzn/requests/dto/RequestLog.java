package com.eltedex.bzn.requests.dto;

/**
 * One change entry: which field changed, its old and new values, who changed it and when. Every
 * field is a String.
 */
public class RequestLog {
    private String field_name;
    private String old_value;
    private String new_value;
    private String updated_by;
    private String updated_on;
    private String synchStatus;

    public String getSynchStatus() {
        return synchStatus;
    }

    public void setSynchStatus(String synchStatus) {
        this.synchStatus = synchStatus;
    }

    public String getField_name() {
        return field_name;
    }

    public void setField_name(String field_name) {
        this.field_name = field_name;
    }

    /**
     * Returns the stored text with "&amp;" decoded first and then "&#039;". For example, "A &amp;
     * B&#039;s" reads as "A & B's", and "&amp;#039;" ends up as an apostrophe. Null stays null,
     * and other entities are left unchanged. The setter keeps the raw text.
     */
    public String getOld_value() {
        return old_value != null ? old_value.replaceAll("&amp;","&").replaceAll("&#039;","\'") : old_value;
    }

    public void setOld_value(String old_value) {
        this.old_value = old_value;
    }

    /**
     * Decodes the same two entities in the same order as getOld_value.
     */
    public String getNew_value() {
        return new_value != null ? new_value.replaceAll("&amp;","&").replaceAll("&#039;","\'") : new_value;
    }

    public void setNew_value(String new_value) {
        this.new_value = new_value;
    }

    public String getUpdated_by() {
        return updated_by;
    }

    public void setUpdated_by(String updated_by) {
        this.updated_by = updated_by;
    }

    public String getUpdated_on() {
        return updated_on;
    }

    public void setUpdated_on(String updated_on) {
        this.updated_on = updated_on;
    }
}

package com.eltedex.bzn.saloon.selectTiminig.dto;

/** One bookable time slot: label and time ("hh:mm a", or "HH:mm" when sent), date, isBooked ("yes"/"no") and whether the user selected it. */
public class TimeSlots {
    private String time;
    private String date;
    private String lable;
    /**
     * isBooked is text holding "yes" or "no", not a boolean.
     */
    private String isBooked;
    /**
     * selected is separate from isBooked and starts false on a new object.
     */
    private boolean selected;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getLable() {
        return lable;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    public String getIsBooked() {
        return isBooked;
    }

    public void setIsBooked(String isBooked) {
        this.isBooked = isBooked;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

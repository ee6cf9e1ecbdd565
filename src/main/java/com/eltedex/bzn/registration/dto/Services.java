/*
 * Holds one service entry: a text amount and discounted amount, a description, three int ids and a
 * selection flag, all set and read through plain accessors with no checks. Nothing links amount to
 * discounted_amount, so each keeps whatever was last set, and unset ids read 0.
 */
package com.eltedex.bzn.registration.dto;

public class Services {
    private String amount;
    private String description;
    private int service_id;
    /**
     * The getter is isSelected and the setter is setSelected, so the bean property is named
     * selected. The flag is false until set.
     */
    private boolean isSelected;
    private int oc_product_id;
    private int product_id;
    private String discounted_amount;

    public String getDiscounted_amount() {
        return discounted_amount;
    }

    public void setDiscounted_amount(String discounted_amount) {
        this.discounted_amount = discounted_amount;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public int getOc_product_id() {
        return oc_product_id;
    }

    public void setOc_product_id(int oc_product_id) {
        this.oc_product_id = oc_product_id;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getService_id() {
        return service_id;
    }

    public void setService_id(int service_id) {
        this.service_id = service_id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}

/*
 * Keeps one product line in a single object: its ids, display text, price, quantity and selection
 * state. price is a plain decimal string and price_formated a separate display string. Setting one
 * does not change the other. discountedQuantity has a getter but no setter, so it only changes
 * when the object is filled from data.
 */
package com.eltedex.bzn.saloon.selectservices.dto;

/** One product/service of the store as used in the cart and in orders (OpenCart product JSON); price is a decimal string. */
public class ServiceListResponse {
    private String product_id;
    private String servicename;
    private String servicedescription;
    /**
     * Decimal as text, such as "25.00"; it must be parsed before any math.
     */
    private String price;
    private String price_formated;
    /**
     * An int, so it reads 0 until it is set.
     */
    private int quantity;
    /**
     * A selection flag that is false until it is set.
     */
    private boolean checked;
    private int tax_class_id;
    private String categoryId;
    private String categoryName;
    /**
     * With no setter, only filling the object from data can put a value other than 0 here.
     */
    private int discountedQuantity;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getServicename() {
        return servicename;
    }

    public void setServicename(String servicename) {
        this.servicename = servicename;
    }

    public void setServicedescription(String servicedescription) {
        this.servicedescription = servicedescription;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPrice_formated(String price_formated) {
        this.price_formated = price_formated;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getTax_class_id() {
        return tax_class_id;
    }

    public void setTax_class_id(int tax_class_id) {
        this.tax_class_id = tax_class_id;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getDiscountedQuantity() {
        return discountedQuantity;
    }
}

/*
 * Mirrors one order record and gives read access to nearly every field. Setters exist only for
 * order_status_id and products, so those are the only fields code can change once the object is
 * built. Most ids are ints, but store_id is a string. Date and time arrive as separate strings
 * (datetime, booking_date, booking_time, date_added), and none of them is parsed here.
 */
package com.eltedex.bzn.saloon.selectservices.dto;

import com.eltedex.bzn.ordersummery.dto.RewardArray;
import java.util.ArrayList;

/** One order or appointment of the store (OpenCart order JSON), also the cart kept in the "products_selected" preference. */
public class Appointments {
    private int order_id;
    private int order_status_id;
    private String order_payment_status;
    private int customer_id;
    private int business_id;
    private String store_id;
    private String firstname;
    private String lastname;
    private String telephone;
    private String email;
    private String payment_address_1;
    private String paytype;
    private String datetime;
    private String booking_date;
    private String booking_time;
    private String date_added;
    /**
     * Kept as the text received; it must be parsed before any arithmetic.
     */
    private String total;
    private ArrayList<Totals> totals;
    /**
     * Line items use the same ServiceListResponse type as the catalogue and the cart, so cart
     * entries fit here unchanged.
     */
    private ArrayList<ServiceListResponse> products;
    /**
     * Reward data under the key excl_offer; it stays null unless the data supplies it.
     */
    private RewardArray excl_offer;
    private String comment;

    public int getOrder_id() {
        return order_id;
    }

    public int getOrder_status_id() {
        return order_status_id;
    }

    public void setOrder_status_id(int order_status_id) {
        this.order_status_id = order_status_id;
    }

    public String getOrder_payment_status() {
        return order_payment_status;
    }

    public int getCustomer_id() {
        return customer_id;
    }

    public int getBusiness_id() {
        return business_id;
    }

    public String getStore_id() {
        return store_id;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getEmail() {
        return email;
    }

    public String getPayment_address_1() {
        return payment_address_1;
    }

    public String getPaytype() {
        return paytype;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getBooking_date() {
        return booking_date;
    }

    public String getBooking_time() {
        return booking_time;
    }

    public String getDate_added() {
        return date_added;
    }

    public String getTotal() {
        return total;
    }

    public ArrayList<Totals> getTotals() {
        return totals;
    }

    public ArrayList<ServiceListResponse> getProducts() {
        return products;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through this object.
     */
    public void setProducts(ArrayList<ServiceListResponse> products) {
        this.products = products;
    }

    public RewardArray getExcl_offer() {
        return excl_offer;
    }

    public String getComment() {
        return comment;
    }
}

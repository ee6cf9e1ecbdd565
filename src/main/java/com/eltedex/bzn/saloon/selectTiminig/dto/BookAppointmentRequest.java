/*
 * Carries the data for an appointment booking as plain private fields, each with a getter and a
 * setter, and no logic beyond storing and returning values. It groups the order details (business,
 * store, status, reference, pay type, coupon, discount, date, comment), the chosen time slot, the
 * selected services, the shipping and payment choices and the customer.
 */
package com.eltedex.bzn.saloon.selectTiminig.dto;

import com.eltedex.bzn.ordersummery.dto.RewardArray;
import com.eltedex.bzn.saloon.selectservices.dto.ServiceListResponse;

import java.util.ArrayList;

public class BookAppointmentRequest {

    /**
     * Primitive, so it reads 0.0 until setDiscountValue is called; business_id and order_status_id
     * likewise default to 0, while every object field defaults to null.
     */
    private double discountValue;

    /**
     * Coupon text lives in two fields, coupon and excl_coupon_code, each set on its own; nothing
     * in this class links them.
     */
    private String excl_coupon_code;

    public String getExcl_coupon_code() {
        return excl_coupon_code;
    }

    public void setExcl_coupon_code(String excl_coupon_code) {
        this.excl_coupon_code = excl_coupon_code;
    }

    public String getOrder_payment_status() {
        return order_payment_status;
    }

    public void setOrder_payment_status(String order_payment_status) {
        this.order_payment_status = order_payment_status;
    }

    /**
     * Declared after its accessors; Java lets methods use fields declared later in the class body.
     */
    private String order_payment_status;
    public double getDiscountValue() {
        return discountValue;
    }

    public void setDiscountValue(double discountValue) {
        this.discountValue = discountValue;
    }

    /**
     * Field names use snake_case; a reflection-based serializer such as Gson would use these names
     * as keys.
     */
    private int business_id;
    private String coupon;
    private RewardArray excl_offer;
    private String foodorder_date;
    private String paytype;

    public int getBusiness_id() {
        return business_id;
    }

    public void setBusiness_id(int business_id) {
        this.business_id = business_id;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public RewardArray getExcl_offer() {
        return excl_offer;
    }

    public void setExcl_offer(RewardArray excl_offer) {
        this.excl_offer = excl_offer;
    }

    public String getFoodorder_date() {
        return foodorder_date;
    }

    public void setFoodorder_date(String foodorder_date) {
        this.foodorder_date = foodorder_date;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public int getOrder_status_id() {
        return order_status_id;
    }

    public void setOrder_status_id(int order_status_id) {
        this.order_status_id = order_status_id;
    }

    public String getOrder_ref() {
        return order_ref;
    }

    public void setOrder_ref(String order_ref) {
        this.order_ref = order_ref;
    }

    public TimeSlots getBooking_data() {
        return booking_data;
    }

    public void setBooking_data(TimeSlots booking_data) {
        this.booking_data = booking_data;
    }

    private int order_status_id;
    private String order_ref;
    /**
     * Holds the TimeSlots object passed to setBooking_data by reference, so later changes to that
     * object show through this request.
     */
    private TimeSlots booking_data;

    private String comment;
    /**
     * store_id is a String while business_id is an int, so callers supply them in different forms.
     */
    private String store_id;

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public ArrayList<ServiceListResponse> getProducts() {
        return products;
    }

    /**
     * Stores the caller's list itself, not a copy: adding or removing services on that list
     * afterwards changes what this request holds, and getProducts returns that same list.
     */
    public void setProducts(ArrayList<ServiceListResponse> products) {
        this.products = products;
    }

    public ShippingMethod getShipping_method() {
        return shipping_method;
    }

    public void setShipping_method(ShippingMethod shipping_method) {
        this.shipping_method = shipping_method;
    }

    public ShippingAddress getShipping_address() {
        return shipping_address;
    }

    public void setShipping_address(ShippingAddress shipping_address) {
        this.shipping_address = shipping_address;
    }

    public PaymentMethod getPayment_method() {
        return payment_method;
    }

    public void setPayment_method(PaymentMethod payment_method) {
        this.payment_method = payment_method;
    }

    public PaymentAddress getPayment_address() {
        return payment_address;
    }

    public void setPayment_address(PaymentAddress payment_address) {
        this.payment_address = payment_address;
    }

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    private ArrayList<ServiceListResponse> products;
    private ShippingMethod shipping_method;
    private ShippingAddress shipping_address;
    private PaymentMethod payment_method;
    private PaymentAddress payment_address;
    private Customer customer;
}

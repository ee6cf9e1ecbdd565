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
	private String total;
	private ArrayList<Totals> totals;
	private ArrayList<ServiceListResponse> products;
	private RewardArray excl_offer;
	private String comment;

	public int getOrder_id() {
		return order_id;
	}

	public void setOrder_id(int order_id) {
		this.order_id = order_id;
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

	public void setOrder_payment_status(String order_payment_status) {
		this.order_payment_status = order_payment_status;
	}

	public int getCustomer_id() {
		return customer_id;
	}

	public void setCustomer_id(int customer_id) {
		this.customer_id = customer_id;
	}

	public int getBusiness_id() {
		return business_id;
	}

	public void setBusiness_id(int business_id) {
		this.business_id = business_id;
	}

	public String getStore_id() {
		return store_id;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public String getFirstname() {
		return firstname;
	}

	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	public String getLastname() {
		return lastname;
	}

	public void setLastname(String lastname) {
		this.lastname = lastname;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPayment_address_1() {
		return payment_address_1;
	}

	public void setPayment_address_1(String payment_address_1) {
		this.payment_address_1 = payment_address_1;
	}

	public String getPaytype() {
		return paytype;
	}

	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public String getBooking_date() {
		return booking_date;
	}

	public void setBooking_date(String booking_date) {
		this.booking_date = booking_date;
	}

	public String getBooking_time() {
		return booking_time;
	}

	public void setBooking_time(String booking_time) {
		this.booking_time = booking_time;
	}

	public String getDate_added() {
		return date_added;
	}

	public void setDate_added(String date_added) {
		this.date_added = date_added;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public ArrayList<Totals> getTotals() {
		return totals;
	}

	public void setTotals(ArrayList<Totals> totals) {
		this.totals = totals;
	}

	public ArrayList<ServiceListResponse> getProducts() {
		return products;
	}

	public void setProducts(ArrayList<ServiceListResponse> products) {
		this.products = products;
	}

	public RewardArray getExcl_offer() {
		return excl_offer;
	}

	public void setExcl_offer(RewardArray excl_offer) {
		this.excl_offer = excl_offer;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}

package com.eltedex.bzn.customerlist.dto;

import java.util.ArrayList;

/** Reply of getCustomerList: status, message, the customers, the show-detail flag and the sales totals. */
public class CustomerListResponse {
	/**
	 * Gson fills these fields by name from the reply, so they must keep the reply's key names;
	 * Dashboard reads only status and message.
	 */
	private String status;
	private String message;
	private ArrayList<Customers> customers;
	private String showCustomerDetail;
	private String todays_sales;
	private String total_sales;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public ArrayList<Customers> getCustomers() {
		return customers;
	}

	public String getShowCustomerDetail() {
		return showCustomerDetail;
	}

	public String getTodays_sales() {
		return todays_sales;
	}

	public String getTotal_sales() {
		return total_sales;
	}
}

/*
 * Holds a user sales report reply: status and message, total and today's sales as strings, today's
 * and total registration counts as ints, and a list of per-user SalesByUser rows. Every accessor
 * stores or returns its value as it is.
 */
package com.eltedex.bzn.reports.dto;

import java.util.ArrayList;

public class ReportsUserResponse {
	private String status;
	private String message;
	/**
	 * The sales figures are kept as strings, so nothing here adds them up or formats them.
	 */
	private String total_sales;
	private String todays_sales;
	private int todaysRegistration;
	private int totalRegistration;
	public int getTotalRegistration() {
		return totalRegistration;
	}
	public void setTotalRegistration(int totalRegistration) {
		this.totalRegistration = totalRegistration;
	}
	public int getTodaysRegistration() {
		return todaysRegistration;
	}
	public void setTodaysRegistration(int todaysRegistration) {
		this.todaysRegistration = todaysRegistration;
	}

	public String getTodays_sales() {
		return todays_sales;
	}

	public void setTodays_sales(String todays_sales) {
		this.todays_sales = todays_sales;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getTotal_sales() {
		return total_sales;
	}

	public void setTotal_sales(String total_sales) {
		this.total_sales = total_sales;
	}

	/**
	 * Null until set. The getter hands back the same list object, not a copy, so changes to it
	 * show in this response.
	 */
	private ArrayList<SalesByUser> sales_byuser;

	public ArrayList<SalesByUser> getSales_byuser() {
		return sales_byuser;
	}

	public void setSales_byuser(ArrayList<SalesByUser> sales_byuser) {
		this.sales_byuser = sales_byuser;
	}

}

/*
 * Holds one per-user row of a sales report: role and user ids, the user name, total and today's
 * sales amounts as strings, and today's and total registration counts. Every accessor passes its
 * value straight through except getUser_name, which decodes entities each time it is read. The
 * stored name therefore stays raw and is decoded again on every call.
 */
package com.eltedex.bzn.reports.dto;

public class SalesByUser {
	private int role_id;
	private String user_name;
	private int user_id;
	/**
	 * Both amounts are strings, so any sum or formatting is left to the caller.
	 */
	private String sales_amount,todays_sales;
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

	public int getRole_id() {
		return role_id;
	}

	public void setRole_id(int role_id) {
		this.role_id = role_id;
	}

	/**
	 * Decodes entities in order: the form with the semicolon first, so "O&#039;Neil" gives
	 * "O'Neil" rather than "O';Neil", and "&amp;" last, so "&amp;#039;" stays "&#039;". A null
	 * name throws here.
	 */
	public String getUser_name() {
		return user_name.replaceAll("&#039;", "'").replaceAll("&#039", "'")
				.replaceAll("&amp;", "&");
	}

	/**
	 * Stores the name raw, and decoding happens only on read, so setting "a&amp;b" reads back as
	 * "a&b".
	 */
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getSales_amount() {
		return sales_amount;
	}

	public void setSales_amount(String sales_amount) {
		this.sales_amount = sales_amount;
	}
}

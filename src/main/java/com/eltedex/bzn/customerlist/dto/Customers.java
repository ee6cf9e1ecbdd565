/*
 * Serializable row record for one entry in a customer list: ids, type, contact fields, source,
 * last-visit date, sales strings and a checked flag, each with a plain getter and setter. Only
 * getCustomer_name transforms its value, decoding entities on read.
 */
package com.eltedex.bzn.customerlist.dto;

import java.io.Serializable;

public class Customers implements Serializable{

	public String getCustomer_source() {
		return customer_source;
	}
	public void setCustomer_source(String customer_source) {
		this.customer_source = customer_source;
	}
	private String customer_source;
	public String getDate_last_visit() {
		return date_last_visit;
	}
	public void setDate_last_visit(String date_last_visit) {
		this.date_last_visit = date_last_visit;
	}
	/**
	 * The last-visit date is kept as text, with no parsing or format check.
	 */
	private String date_last_visit;
	public int getBusinessId() {
		return businessId;
	}
	public void setBusinessId(int businessId) {
		this.businessId = businessId;
	}
	/**
	 * Follows the boolean bean form isChecked/setChecked; the flag starts false and changes only
	 * through setChecked.
	 */
	public boolean isChecked()
	{
		return isChecked;
	}
	public void setChecked(boolean isChecked)
	{
		this.isChecked = isChecked;
	}
	private boolean isChecked;
	/**
	 * businessId and customer_id are ints, so both read 0 until set.
	 */
	private int businessId;
	/**
	 * Sales figures are text; parse them before adding, e.g. Double.parseDouble("99.5").
	 */
	private String todays_sales;
	private String sales_amount;

	public String getTodays_sales() {
		return todays_sales;
	}
	public void setTodays_sales(String todays_sales) {
		this.todays_sales = todays_sales;
	}

	public String getSales_amount() {
		return sales_amount;
	}

	public void setSales_amount(String sales_amount) {
		this.sales_amount = sales_amount;
	}

	public int getCustomer_id() {
		return customer_id;
	}

	public void setCustomer_id(int customer_id) {
		this.customer_id = customer_id;
	}

	public String getCustomer_type() {
		return customer_type;
	}

	public void setCustomer_type(String customer_type) {
		this.customer_type = customer_type;
	}

	/**
	 * ListAdapter sends customer_id in the delete request and logs it for calls and SMS.
	 */
	private int customer_id;
	private String customer_type;
	

	public String getCustomer_mobile() {
		return customer_mobile;
	}

	public void setCustomer_mobile(String customer_mobile) {
		this.customer_mobile = customer_mobile;
	}

	public String getCustomer_email() {
		return customer_email;
	}

	public void setCustomer_email(String customer_email) {
		this.customer_email = customer_email;
	}

	/**
	 * Decodes on read only: &amp; becomes & and &#039; becomes an apostrophe. A null name stays
	 * null.
	 */
	public String getCustomer_name() {
		if( customer_name != null) {
			return customer_name.replaceAll("&amp;","&").replaceAll("&#039;","\'");
		}else
			return this.customer_name;
	}

	public void setCustomer_name(String customer_name) {
		this.customer_name = customer_name;
	}

	private String customer_mobile;
	private String customer_email;
	private String customer_name;
	
	
}

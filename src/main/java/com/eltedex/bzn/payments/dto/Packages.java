package com.eltedex.bzn.payments.dto;

/** One payment entry: package/offer name, amount, customer, dates and payout, with the ids used to build its invoice URL. */
public class Packages {
	private int id;
	private int mem_id;
	private int customer_id;
	private String type;
	private String oname;
	private String payment;
	private String cname;
	private String mobile;
	private String date;
	private String payout_amount;
	private String payout_date;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getMem_id() {
		return mem_id;
	}

	public void setMem_id(int mem_id) {
		this.mem_id = mem_id;
	}

	public int getCustomer_id() {
		return customer_id;
	}

	public void setCustomer_id(int customer_id) {
		this.customer_id = customer_id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getOname() {
		return oname;
	}

	public void setOname(String oname) {
		this.oname = oname;
	}

	public String getPayment() {
		return payment;
	}

	public void setPayment(String payment) {
		this.payment = payment;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getPayout_amount() {
		return payout_amount;
	}

	public void setPayout_amount(String payout_amount) {
		this.payout_amount = payout_amount;
	}

	public String getPayout_date() {
		return payout_date;
	}

	public void setPayout_date(String payout_date) {
		this.payout_date = payout_date;
	}

}

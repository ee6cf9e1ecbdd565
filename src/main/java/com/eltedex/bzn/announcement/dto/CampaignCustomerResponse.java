package com.eltedex.bzn.announcement.dto;

import com.eltedex.bzn.customerlist.dto.Customers;

import java.util.ArrayList;

/** Reply of getCampaignCustomer: status, message and one page of customers as new_recipients. */
public class CampaignCustomerResponse {
	private String status;
	private String message;
	private ArrayList<Customers> new_recipients;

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

	public ArrayList<Customers> getNew_recipients() {
		return new_recipients;
	}

	public void setNew_recipients(ArrayList<Customers> new_recipients) {
		this.new_recipients = new_recipients;
	}

}

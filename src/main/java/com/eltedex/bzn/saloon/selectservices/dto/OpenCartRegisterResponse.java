package com.eltedex.bzn.saloon.selectservices.dto;

/** Reply of registerOpencart: status, message, the customer id, the OpenCart customer id and the customer type. */
public class OpenCartRegisterResponse {
	private String status;
	private String message;
	private int customer_id;
	private int opencart_id;
	private String type;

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

	public int getCustomer_id() {
		return customer_id;
	}

	public void setCustomer_id(int customer_id) {
		this.customer_id = customer_id;
	}

	public int getOpencart_id() {
		return opencart_id;
	}

	public void setOpencart_id(int opencart_id) {
		this.opencart_id = opencart_id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}

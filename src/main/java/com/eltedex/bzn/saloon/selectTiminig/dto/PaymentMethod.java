package com.eltedex.bzn.saloon.selectTiminig.dto;

/** Payment method of an OpenCart order, e.g. title "Cash OnDelivery", code "cod". */
public class PaymentMethod {
	private String title;
	private String code;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}

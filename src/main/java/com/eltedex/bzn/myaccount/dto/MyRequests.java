/*
 * Data holder for one request entry: its id, text, status and created and updated dates. Every
 * value, including the dates and the status, is kept as a string, so nothing is parsed or
 * validated here.
 */
package com.eltedex.bzn.myaccount.dto;

public class MyRequests {
	
	
	private String request_id;
	private String request_text;
	/**
	 * Both dates are stored as text in whatever format the source supplies.
	 */
	private String date_created;
	private String request_status;
	private String date_updated;
	public String getRequest_id() {
		return request_id;
	}
	public void setRequest_id(String request_id) {
		this.request_id = request_id;
	}
	public String getRequest_text() {
		return request_text;
	}
	public void setRequest_text(String request_text) {
		this.request_text = request_text;
	}
	public String getDate_created() {
		return date_created;
	}
	public void setDate_created(String date_created) {
		this.date_created = date_created;
	}
	public String getRequest_status() {
		return request_status;
	}
	public void setRequest_status(String request_status) {
		this.request_status = request_status;
	}
	public String getDate_updated() {
		return date_updated;
	}
	public void setDate_updated(String date_updated) {
		this.date_updated = date_updated;
	}
	

}

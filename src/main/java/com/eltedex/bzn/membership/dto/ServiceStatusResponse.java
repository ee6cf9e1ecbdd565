package com.eltedex.bzn.membership.dto;

import java.util.ArrayList;

/** Reply of getCustomerServiceStatus: status, message and the customer's membership services. */
public class ServiceStatusResponse {
	private String status;
	private String message;
	/**
	 * Null until filled from the reply; check status before reading.
	 */
	private ArrayList<ServiceStatus> services;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public ArrayList<ServiceStatus> getServices() {
		return services;
	}

}

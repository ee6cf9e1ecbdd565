package com.eltedex.bzn.membership.dto;

import java.util.ArrayList;

/** Reply of getMembershipServices: status, message and the services of one membership. */
public class MembershipServicesResponse {
	private String status;
	private String message;
	/**
	 * The same ServiceStatus rows as ServiceStatusResponse; check status before reading.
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

package com.eltedex.bzn.membership.dto;

import java.util.ArrayList;

/** Reply of getMembershipServices: status, message and the services of one membership. */
public class MembershipServicesResponse {
	private String status;
	private String message;
	private ArrayList<ServiceStatus> services;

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

	public ArrayList<ServiceStatus> getServices() {
		return services;
	}

	public void setServices(ArrayList<ServiceStatus> services) {
		this.services = services;
	}

}

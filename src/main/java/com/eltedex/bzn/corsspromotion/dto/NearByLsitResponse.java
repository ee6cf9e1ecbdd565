package com.eltedex.bzn.corsspromotion.dto;

import java.util.ArrayList;

/** Reply of getNearByBznList: status, message and the matched nearby businesses. */
public class NearByLsitResponse {
	private String status;
	private String message;
	/**
	 * Stays null when the reply has no such list, so check it before iterating.
	 */
	private ArrayList<AssociateList> businesses;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public ArrayList<AssociateList> getBusinesses() {
		return businesses;
	}
}

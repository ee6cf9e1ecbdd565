package com.eltedex.bzn.membership.dto;

import java.util.ArrayList;

/** Reply of getSingleOffer: status, message and the offers of the business. */
public class SingleOffersResponse {
	private String status;
	private String message;
	/**
	 * Null until filled from the reply; check status before reading.
	 */
	private ArrayList<Offers> offers;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public ArrayList<Offers> getOffers() {
		return offers;
	}

}

package com.eltedex.bzn.membership.dto;

import java.util.ArrayList;

/** Reply of getSingleOffer: status, message and the offers of the business. */
public class SingleOffersResponse {
	private String status;
	private String message;
	private ArrayList<Offers> offers;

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

	public ArrayList<Offers> getOffers() {
		return offers;
	}

	public void setOffers(ArrayList<Offers> offers) {
		this.offers = offers;
	}

}

/*
 * Holds the offers reply. Unlike the other reply classes, it also has setters for status, loyalty,
 * offers and membership, so code can build or alter one in memory, while message can only be read.
 */
package com.eltedex.bzn.ordersummery.dto;

import com.eltedex.bzn.membership.dto.Offers;
import com.eltedex.bzn.registration.dto.LoyaltAvailable;
import com.eltedex.bzn.registration.dto.Membership;
import java.util.ArrayList;

/** Reply of getCustomerOffers: the customer's loyalty with its stages, offers and memberships. */
public class OfferResponse {
	private String status;
	private String message;
	/**
	 * loyalty is a single object, whereas offers and membership are lists that stay null until
	 * filled.
	 */
	private LoyaltAvailable loyalty;
	private ArrayList<Offers> offers;
	private ArrayList<Membership> membership;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public LoyaltAvailable getLoyalty() {
		return loyalty;
	}

	public void setLoyalty(LoyaltAvailable loyalty) {
		this.loyalty = loyalty;
	}

	public ArrayList<Offers> getOffers() {
		return offers;
	}

	public void setOffers(ArrayList<Offers> offers) {
		this.offers = offers;
	}

	public ArrayList<Membership> getMembership() {
		return membership;
	}

	public void setMembership(ArrayList<Membership> membership) {
		this.membership = membership;
	}
}

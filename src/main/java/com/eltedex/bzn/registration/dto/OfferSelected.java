package com.eltedex.bzn.registration.dto;

import com.eltedex.bzn.membership.dto.Offers;

import java.util.ArrayList;

/** Offers picked in the offer popup, returned as JSON with a status. */
public class OfferSelected {
	/**
	 * RegistrationPOSScreen keeps this JSON as offerSelected and sends it as coupon_selected. Its
	 * leading brace is what tells it apart from a coupon id.
	 */
	private String status;
	private ArrayList<Offers> offers;

	public void setStatus(String status) {
		this.status = status;
	}

	public void setOffers(ArrayList<Offers> offers) {
		this.offers = offers;
	}
}

package com.eltedex.bzn.registration.dto;

/** An anniversary of a customer: id, whose anniversary it is and its date. */
public class Anniversary {
	/**
	 * id is an int, so an unset id reads as 0.
	 */
	private int id;
	private String anniversaryOf;
	/**
	 * The date is text, not parsed. Parse it before comparing or sorting.
	 */
	private String anniversaryDate;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAnniversaryOf() {
		return anniversaryOf;
	}

	public void setAnniversaryOf(String anniversaryOf) {
		this.anniversaryOf = anniversaryOf;
	}

	public String getAnniversaryDate() {
		return anniversaryDate;
	}

	public void setAnniversaryDate(String anniversaryDate) {
		this.anniversaryDate = anniversaryDate;
	}
}

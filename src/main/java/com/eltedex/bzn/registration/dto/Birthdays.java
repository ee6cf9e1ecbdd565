package com.eltedex.bzn.registration.dto;

/** A birthday of a customer: whose birthday it is and its date. */
public class Birthdays {
	private String birthdayOf;
	/**
	 * The date is kept as text, not parsed. Parse it before comparing or sorting.
	 */
	private String birthdayDate;

	public String getBirthdayOf() {
		return birthdayOf;
	}

	public void setBirthdayOf(String birthdayOf) {
		this.birthdayOf = birthdayOf;
	}

	public String getBirthdayDate() {
		return birthdayDate;
	}

	public void setBirthdayDate(String birthdayDate) {
		this.birthdayDate = birthdayDate;
	}
}

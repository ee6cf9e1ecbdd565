package com.eltedex.bzn.login.dto;

import java.util.ArrayList;

/** Wrapper stored in the prefs for the booking screens: the working days of the business. */
public class DaysString {
	private ArrayList<WorkingDays> days;

	public ArrayList<WorkingDays> getDays() {
		return days;
	}

	public void setDays(ArrayList<WorkingDays> days) {
		// Stored as passed, without copying.
		this.days = days;
	}
}

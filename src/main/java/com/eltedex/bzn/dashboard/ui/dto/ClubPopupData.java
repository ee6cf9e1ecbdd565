package com.eltedex.bzn.dashboard.ui.dto;

/** Club/custom popup shown on the dashboard: reason, show flag, heading, text and up to three button labels. */
public class ClubPopupData {
	private String popupReason;
	/**
	 * showCustomPopup is a String, so showing the popup depends on comparing text, not on a
	 * boolean.
	 */
	private String showCustomPopup;
	private String popupHeading;
	private String popText;
	/**
	 * All three button labels are plain strings; nothing here requires that any of them is set.
	 */
	private String button1;
	private String button2;
	private String button3;

	public String getPopupReason() {
		return popupReason;
	}

	public String getShowCustomPopup() {
		return showCustomPopup;
	}

	public String getPopupHeading() {
		return popupHeading;
	}

	public String getPopText() {
		return popText;
	}

	public String getButton1() {
		return button1;
	}

	public String getButton2() {
		return button2;
	}

	public String getButton3() {
		return button3;
	}
}

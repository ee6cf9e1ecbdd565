package com.eltedex.bzn.reports.dto;

/** One value of a report card group: label and value as text. */
public class SubReportCard {
	private String label;
	/**
	 * The value is kept as the text that was sent, whatever figure it shows.
	 */
	private String value;

	public String getLabel() {
		return label;
	}

	public String getValue() {
		return value;
	}

}

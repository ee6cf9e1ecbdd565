package com.eltedex.bzn.reports.dto;

/** One bar of a sales report: its label and the amount as text. */
public class SalesReport {
	private String label;
	/**
	 * The amount is kept as the text that was sent; nothing here parses or formats it.
	 */
	private String value;

	public String getLabel() {
		return label;
	}

	public String getValue() {
		return value;
	}

}

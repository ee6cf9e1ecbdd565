package com.eltedex.bzn.reports.dto;

/** One customer source of the source report: its name and customer count as text. */
public class Source {
	private String name;
	/**
	 * The customer count is kept as the text that was sent; nothing here parses it.
	 */
	private String customers;

	public String getName() {
		return name;
	}

	public String getCustomers() {
		return customers;
	}

}

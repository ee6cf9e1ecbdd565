package com.eltedex.bzn.splash.dto;

/** One Periscope dashboard filter: name and value. */
public class ReportFilters {
	/**
	 * Field names are the JSON keys, so renaming changes the request.
	 */
	private String name;
	private String value;

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(String value) {
		this.value = value;
	}
}

package com.eltedex.bzn.splash.dto;

/** Date range of a Periscope dashboard filter: start and end. */
public class DateRange {
	/**
	 * Kept as strings; the format is whatever the caller sets.
	 */
	private String start;
	private String end;

	public void setStart(String start) {
		this.start = start;
	}

	public void setEnd(String end) {
		this.end = end;
	}
}

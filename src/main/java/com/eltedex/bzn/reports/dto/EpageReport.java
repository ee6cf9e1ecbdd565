package com.eltedex.bzn.reports.dto;

/** E-page statistics of the social report: page URL and total traffic. */
public class EpageReport {
	private String url;
	/**
	 * The field name, spelling included, must match the reply key or the field stays 0.
	 */
	private int totalTraffice;

	public String getUrl() {
		return url;
	}

	public int getTotalTraffice() {
		return totalTraffice;
	}

}

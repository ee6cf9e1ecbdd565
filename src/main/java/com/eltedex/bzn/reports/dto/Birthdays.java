package com.eltedex.bzn.reports.dto;

/** Birthday counts of the campaign report: total, this week and last month. */
public class Birthdays {
	/**
	 * Filled by Gson. Counts missing from the reply stay 0.
	 */
	private int total;
	private int thisWeek;
	private int lastMonth;

	public int getTotal() {
		return total;
	}

	public int getThisWeek() {
		return thisWeek;
	}

	public int getLastMonth() {
		return lastMonth;
	}

}

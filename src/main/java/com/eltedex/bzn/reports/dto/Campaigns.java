package com.eltedex.bzn.reports.dto;

/** Campaign counts of the campaign report: total, simple, paid and lead campaigns. */
public class Campaigns {
	/**
	 * Each count is kept as sent. total is not worked out from the other three here.
	 */
	private int total;
	private int simple;
	private int paid;
	private int lead;

	public int getTotal() {
		return total;
	}

	public int getSimple() {
		return simple;
	}

	public int getPaid() {
		return paid;
	}

	public int getLead() {
		return lead;
	}

}

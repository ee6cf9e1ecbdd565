package com.eltedex.bzn.reports.dto;

/** Reminder counts of the campaign report: customers, last customer campaigns, alerts and total. */
public class Reminders {
	private int customers;
	private int lastCustCamp;
	private int alerts;
	/**
	 * The total is taken as sent; it is not recomputed from the other three counts.
	 */
	private int total;

	public int getCustomers() {
		return customers;
	}

	public int getLastCustCamp() {
		return lastCustCamp;
	}

	public int getAlerts() {
		return alerts;
	}

	public int getTotal() {
		return total;
	}

}

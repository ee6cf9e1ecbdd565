package com.eltedex.bzn.reports.dto;

/** Reminder counts of the campaign report: customers, last customer campaigns, alerts and total. */
public class Reminders {
	private int customers;
	private int lastCustCamp;
	private int alerts;
	private int total;

	public int getCustomers() {
		return customers;
	}

	public void setCustomers(int customers) {
		this.customers = customers;
	}

	public int getLastCustCamp() {
		return lastCustCamp;
	}

	public void setLastCustCamp(int lastCustCamp) {
		this.lastCustCamp = lastCustCamp;
	}

	public int getAlerts() {
		return alerts;
	}

	public void setAlerts(int alerts) {
		this.alerts = alerts;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

}

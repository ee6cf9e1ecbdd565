package com.eltedex.bzn.reports.dto;

/** Campaign counts of the campaign report: total, simple, paid and lead campaigns. */
public class Campaigns {
	private int total;
	private int simple;
	private int paid;
	private int lead;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getSimple() {
		return simple;
	}

	public void setSimple(int simple) {
		this.simple = simple;
	}

	public int getPaid() {
		return paid;
	}

	public void setPaid(int paid) {
		this.paid = paid;
	}

	public int getLead() {
		return lead;
	}

	public void setLead(int lead) {
		this.lead = lead;
	}

}

package com.eltedex.bzn.login.dto;

/** A tax applied on invoices: type (Inclusive/Exclusive), percentage, amount deducted and whether the user removed it. */
public class TaxInfo {
	private String type;
	/**
	 * A float, e.g. 18.0 for 18%, while taxDeducted is kept as a string.
	 */
	private float percentage;
	private String taxDeducted;
	private boolean removed;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public float getPercentage() {
		return percentage;
	}

	public void setPercentage(float percentage) {
		this.percentage = percentage;
	}

	public void setTaxDeducted(String taxDeducted) {
		// There is no getter, so taxDeducted is only written.
		this.taxDeducted = taxDeducted;
	}

	public boolean isRemoved() {
		return removed;
	}

	public void setRemoved(boolean removed) {
		this.removed = removed;
	}
}

package com.eltedex.bzn.food.dto;

/** One rate of a tax class, e.g. name "CGST", rate "9.0000" (decimal string). */
public class TaxRates {
	private String name;
	/**
	 * Decimal string such as "9.0000", so parse it before any tax arithmetic.
	 */
	private String rate;

	public String getName() {
		return name;
	}

	public String getRate() {
		return rate;
	}
}

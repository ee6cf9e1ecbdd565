package com.eltedex.bzn.food.dto;

import java.util.ArrayList;

/** Reply of store_admin/getTaxClass (kept in the "tax_string" preference): success flag and the tax classes with their rates. */
public class TaxResponse {
	private boolean success;
	/**
	 * Null until filled from the reply; check success before iterating.
	 */
	private ArrayList<TaxClass> data;

	public boolean isSuccess() {
		return success;
	}

	public ArrayList<TaxClass> getData() {
		return data;
	}

	/** One tax class: its id (matched with the product's tax_class_id) and rates. */
	public static class TaxClass {
		private int tax_class_id;
		/**
		 * No setter exists here, so the rates come only from the reply and stay null until filled.
		 */
		private ArrayList<TaxRates> rates;

		public int getTax_class_id() {
			return tax_class_id;
		}

		public ArrayList<TaxRates> getRates() {
			return rates;
		}
	}
}

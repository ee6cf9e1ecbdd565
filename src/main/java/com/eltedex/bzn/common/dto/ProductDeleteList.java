package com.eltedex.bzn.common.dto;

/** A product deleted on the server: its id. */
public class ProductDeleteList {
	/**
	 * Stays 0 if the reply item carries no id.
	 */
	private int id;

	public int getId() {
		return id;
	}
}

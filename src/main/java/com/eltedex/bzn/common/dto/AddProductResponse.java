package com.eltedex.bzn.common.dto;

/** Reply of the add-products call: status, message and the first-product flag. */
public class AddProductResponse {
	private String status;
	private String message;
	/**
	 * There are no setters, so fields are filled from the reply JSON by name. Renaming one stops
	 * it being read.
	 */
	private String isFirstProdut;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public String getIsFirstProdut() {
		return isFirstProdut;
	}
}

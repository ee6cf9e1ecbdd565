package com.eltedex.bzn.common.dto;

import java.util.ArrayList;

/** One page of getProducts: status, sync timestamp, products added and products deleted. */
public class ProductListResponse {
	private String status;
	private String timestamp;
	/**
	 * Either list stays null when the reply lacks it, so check both before iterating added and
	 * deleted products.
	 */
	private ArrayList<ProductList> productsAdded;
	private ArrayList<ProductDeleteList> productsDeleted;

	public String getStatus() {
		return status;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public ArrayList<ProductList> getProductsAdded() {
		return productsAdded;
	}

	public ArrayList<ProductDeleteList> getProductsDeleted() {
		return productsDeleted;
	}
}

package com.eltedex.bzn.common.dto;

import java.util.ArrayList;

/** Reply of getProductCategories: status and the categories. */
public class ProductCategoryResponse {
	private String status;
	/**
	 * Stays null if the reply has no categories, so check before iterating.
	 */
	private ArrayList<ProductCategories> categories;

	public String getStatus() {
		return status;
	}

	public ArrayList<ProductCategories> getCategories() {
		return categories;
	}
}

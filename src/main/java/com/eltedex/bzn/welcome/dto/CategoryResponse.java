package com.eltedex.bzn.welcome.dto;

import java.util.ArrayList;

/** Reply of getCategories: the business categories. */
public class CategoryResponse {
	/**
	 * Null when the reply omits categories; SelectCategory reads this list.
	 */
	private ArrayList<Categories> categories;

	public ArrayList<Categories> getCategories() {
		return categories;
	}
}

package com.eltedex.bzn.login.dto;

/** A sub-category of the business in the login reply: its name. */
public class SubCategory {
	/**
	 * Only a name; no id is carried for sub-categories.
	 */
	private String name;

	public String getName() {
		return name;
	}
}

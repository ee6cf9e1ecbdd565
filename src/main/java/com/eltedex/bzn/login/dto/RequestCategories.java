package com.eltedex.bzn.login.dto;

import java.util.ArrayList;

/** A request category from the login reply: id, label and the users it can be assigned to. */
public class RequestCategories {
	private int categoryId;
	private String categoryLabel;
	/**
	 * Users this category can be assigned to; null until filled.
	 */
	private ArrayList<Users> users;

	public int getCategoryId() {
		return categoryId;
	}

	public String getCategoryLabel() {
		return categoryLabel;
	}

	public ArrayList<Users> getUsers() {
		return users;
	}
}

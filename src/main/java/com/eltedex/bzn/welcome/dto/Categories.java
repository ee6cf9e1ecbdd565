package com.eltedex.bzn.welcome.dto;

import java.util.ArrayList;

/** A business category of the setup wizard: id, name and its sub-categories. */
public class Categories {
	private int id;
	private String name;
	/**
	 * May be null when a category has no subCategories in the reply.
	 */
	private ArrayList<SubCategories> subCategories;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public ArrayList<SubCategories> getSubCategories() {
		return subCategories;
	}
}

package com.eltedex.bzn.welcome.dto;

/** A sub-category of a business category: id, name and whether it is ticked. */
public class SubCategories {
	private int id;
	private String sub;
	/**
	 * Local tick state; stays false unless the reply sets isSelected.
	 */
	private boolean isSelected;

	public int getId() {
		return id;
	}

	public String getSub() {
		return sub;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}

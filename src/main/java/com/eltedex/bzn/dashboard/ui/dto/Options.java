package com.eltedex.bzn.dashboard.ui.dto;

/** One answer option of a survey question: id, label and whether it is selected ("Y"/"N"). */
public class Options {
	private int id;
	private String lable;
	/**
	 * isSelected is the only field with a setter, so toggling an option changes this object in
	 * place.
	 */
	private String isSelected;

	public int getId() {
		return id;
	}

	public String getLable() {
		return lable;
	}

	public String getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(String isSelected) {
		this.isSelected = isSelected;
	}
}

/*
 * Bean that pairs an option name and a priority string with a selection flag, which starts false
 * and changes only through setSelected.
 */
package com.eltedex.bzn.training.dto;

public class TrainingOption {
	
	private String OptionName;
	private String OptionPriority;
	private boolean isSelected;

	public String getOptionPriority() {
		return OptionPriority;
	}

	public void setOptionPriority(String optionPriority) {
		OptionPriority = optionPriority;
	}

	public String getOptionName() {
		return OptionName;
	}

	public void setOptionName(String optionName) {
		OptionName = optionName;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

}

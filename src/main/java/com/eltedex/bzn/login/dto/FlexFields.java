/*
 * Describes one flexible field as a mandatory setting kept as text, an int position, a name and a
 * list of FlexValues entries, each exposed through a plain getter and setter.
 */
package com.eltedex.bzn.login.dto;

import java.util.ArrayList;

public class FlexFields {

	/**
	 * Kept as a String rather than a boolean, so no conversion or check of the value happens in
	 * this class.
	 */
	private String isMandatory;
	private int flex_pos;


	private String flex_name;

	/**
	 * The setter keeps the caller's list reference and the getter returns that same list, so
	 * changes made through either are shared; null until set.
	 */
	private ArrayList<FlexValues> flex_values;

	public String getIsMandatory() {
		return isMandatory;
	}

	public void setIsMandatory(String isMandatory) {
		this.isMandatory = isMandatory;
	}

	public int getFlex_pos() {
		return flex_pos;
	}

	public void setFlex_pos(int flex_pos) {
		this.flex_pos = flex_pos;
	}

	public String getFlex_name() {
		return flex_name;
	}

	public void setFlex_name(String flex_name) {
		this.flex_name = flex_name;
	}

	public ArrayList<FlexValues> getFlex_values() {
		return flex_values;
	}

	public void setFlex_values(ArrayList<FlexValues> flex_values) {
		this.flex_values = flex_values;
	}


}

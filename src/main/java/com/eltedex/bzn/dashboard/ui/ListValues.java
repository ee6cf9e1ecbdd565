/*
 * Holds one menu entry's text, which OptionAdapter shows as a row.
 */
package com.eltedex.bzn.dashboard.ui;

public class ListValues {
	private String menuValue;

	public String getMenuValue() {
		return menuValue;
	}

	public void setMenuValue(String menuValue) {
		this.menuValue = menuValue;
	}
}

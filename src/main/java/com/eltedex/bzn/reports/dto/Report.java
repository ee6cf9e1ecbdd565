package com.eltedex.bzn.reports.dto;

/** One bar of the registration report: its label (lable) and count. */
public class Report {
	/**
	 * It is spelled lable to match the reply key; renaming it leaves the label null.
	 */
	private String lable;
	private int value;

	public String getLable() {
		return lable;
	}

	public int getValue() {
		return value;
	}

}

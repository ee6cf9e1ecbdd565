package com.eltedex.bzn.reports.dto;

/** One bar of the registration report: its label (lable) and count. */
public class Report {
	private String lable;
	private int value;

	public String getLable() {
		return lable;
	}

	public void setLable(String lable) {
		this.lable = lable;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

}

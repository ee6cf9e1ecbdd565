/*
 * Holds one report card entry, a label and a list of SubReportCard items. The getter and setter
 * pass the list reference through unchanged, so callers share the same list.
 */
package com.eltedex.bzn.reports.dto;

import java.util.ArrayList;

public class ReporcradDetails {
	private String label;
	private ArrayList<SubReportCard> subreports;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public ArrayList<SubReportCard> getSubreports() {
		return subreports;
	}

	public void setSubreports(ArrayList<SubReportCard> subreports) {
		this.subreports = subreports;
	}

}

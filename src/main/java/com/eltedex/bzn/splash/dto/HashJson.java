/*
 * Mutable bean that holds a dashboard number, an embed flag, border and data_ts strings, a
 * DateRange and a list of ReportFilters, with plain getters and setters and no checks.
 */
package com.eltedex.bzn.splash.dto;

import java.util.ArrayList;

public class HashJson {
	private int dashboard;
	private boolean embed;
	private String border;
	private String data_ts;
	private DateRange daterange;
	private ArrayList<ReportFilters> filters;
	public int getDashboard() {
		return dashboard;
	}
	public void setDashboard(int dashboard) {
		this.dashboard = dashboard;
	}
	/**
	 * The field is a primitive boolean, so the getter boxes it and setEmbed(null) throws
	 * NullPointerException on unboxing.
	 */
	public Boolean getEmbed() {
		return embed;
	}
	public void setEmbed(Boolean embed) {
		this.embed = embed;
	}
	public String getBorder() {
		return border;
	}
	public void setBorder(String border) {
		this.border = border;
	}
	public String getData_ts() {
		return data_ts;
	}
	public void setData_ts(String data_ts) {
		this.data_ts = data_ts;
	}
	public DateRange getDaterange() {
		return daterange;
	}
	public void setDaterange(DateRange daterange) {
		this.daterange = daterange;
	}
	public ArrayList<ReportFilters> getFilters() {
		return filters;
	}
	public void setFilters(ArrayList<ReportFilters> filters) {
		this.filters = filters;
	}
}

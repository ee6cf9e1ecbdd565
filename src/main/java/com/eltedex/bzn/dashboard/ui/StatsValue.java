/*
 * Pairs a statistic's value with its description, both stored as strings with plain getters and
 * setters.
 */
package com.eltedex.bzn.dashboard.ui;

public class StatsValue {
	private String statsValue;
	private String statsDescription;

	public String getStatsValue() {
		return statsValue;
	}

	public void setStatsValue(String statsValue) {
		this.statsValue = statsValue;
	}

	public String getStatsDescription() {
		return statsDescription;
	}

	public void setStatsDescription(String statsDescription) {
		this.statsDescription = statsDescription;
	}

}

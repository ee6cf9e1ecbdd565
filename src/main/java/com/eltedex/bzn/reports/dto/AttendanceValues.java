package com.eltedex.bzn.reports.dto;

/** Absent, half and present day counts of one user in an attendance report. */
public class AttendanceValues {
	/**
	 * Filled by Gson. Counts missing from the reply stay 0.
	 */
	private int absent;
	private int half;
	private int present;

	public int getAbsent() {
		return absent;
	}

	public int getHalf() {
		return half;
	}

	public int getPresent() {
		return present;
	}

}

package com.eltedex.bzn.reports.dto;

/** Absent, half and present day counts of one user in an attendance report. */
public class AttendanceValues {
	private int absent;
	private int half;
	private int present;

	public int getAbsent() {
		return absent;
	}

	public void setAbsent(int absent) {
		this.absent = absent;
	}

	public int getHalf() {
		return half;
	}

	public void setHalf(int half) {
		this.half = half;
	}

	public int getPresent() {
		return present;
	}

	public void setPresent(int present) {
		this.present = present;
	}

}

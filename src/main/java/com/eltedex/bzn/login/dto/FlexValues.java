package com.eltedex.bzn.login.dto;

/** One option value of a flex field in the login reply. */
public class FlexValues {
	/**
	 * The option text as sent, and the only field read.
	 */
	private String option;

	public String getOption() {
		return option;
	}
}

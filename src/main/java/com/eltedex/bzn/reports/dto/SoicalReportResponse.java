package com.eltedex.bzn.reports.dto;

/** Reply of getSocialReport: status, message and the Facebook and e-page statistics. */
public class SoicalReportResponse {
	private String status;
	private String message;
	/**
	 * Either object stays null if the reply omits it; nothing here supplies a default.
	 */
	private ReportFacebook facebook;
	private EpageReport ePage;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public ReportFacebook getFacebook() {
		return facebook;
	}

	public EpageReport getePage() {
		return ePage;
	}

}

package com.eltedex.bzn.reports.dto;

/** Reply of getSocialReport: status, message and the Facebook and e-page statistics. */
public class SoicalReportResponse {
	private String status;
	private String message;
	private ReportFacebook facebook;
	private EpageReport ePage;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public ReportFacebook getFacebook() {
		return facebook;
	}

	public void setFacebook(ReportFacebook facebook) {
		this.facebook = facebook;
	}

	public EpageReport getePage() {
		return ePage;
	}

	public void setePage(EpageReport ePage) {
		this.ePage = ePage;
	}

}

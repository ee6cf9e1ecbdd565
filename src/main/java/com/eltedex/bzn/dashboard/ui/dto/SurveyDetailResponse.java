package com.eltedex.bzn.dashboard.ui.dto;

import java.util.ArrayList;

/** Survey form: read from getSurveyForm (status, questions) and sent back by submitSurvey with the ids and app version. */
public class SurveyDetailResponse {
	private String status;
	private int businessId;
	private int executiveId;
	/**
	 * appVersion is an int, so only a whole-number version can be sent.
	 */
	private int appVersion;
	private ArrayList<SurveyQuestion> question;

	public String getStatus() {
		return status;
	}

	public void setBusinessId(int businessId) {
		this.businessId = businessId;
	}

	public void setExecutiveId(int executiveId) {
		this.executiveId = executiveId;
	}

	public void setAppVersion(int appVersion) {
		this.appVersion = appVersion;
	}

	/**
	 * This returns the held list itself, so options marked through it are part of what is sent
	 * back, unless setQuestion replaces the list.
	 */
	public ArrayList<SurveyQuestion> getQuestion() {
		return question;
	}

	public void setQuestion(ArrayList<SurveyQuestion> question) {
		this.question = question;
	}
}

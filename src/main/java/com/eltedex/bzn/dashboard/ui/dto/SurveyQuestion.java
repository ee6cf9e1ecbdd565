/*
 * Plain mutable holder for one question: each of its four fields has a getter and a setter, so a
 * question read from the survey form can be changed and put back into a SurveyDetailResponse for
 * submitSurvey.
 */
package com.eltedex.bzn.dashboard.ui.dto;

import java.util.ArrayList;

/** One survey question: id, text, comment and its options. */
public class SurveyQuestion {
	private int qns_id;
	private String question;
	private String comment;
	private ArrayList<Options> options;

	public int getQns_id() {
		return qns_id;
	}

	public void setQns_id(int qns_id) {
		this.qns_id = qns_id;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public ArrayList<Options> getOptions() {
		return options;
	}

	public void setOptions(ArrayList<Options> options) {
		this.options = options;
	}
}

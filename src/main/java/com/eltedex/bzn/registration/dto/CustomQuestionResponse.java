package com.eltedex.bzn.registration.dto;

import java.util.ArrayList;

/** Reply of the custom feedback form: status, message and the questions. */
public class CustomQuestionResponse {
	private String status;
	private String message;
	/**
	 * form has no default, so it stays null unless the reply fills it.
	 */
	private ArrayList<QuestionList> form;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public ArrayList<QuestionList> getForm() {
		return form;
	}
}

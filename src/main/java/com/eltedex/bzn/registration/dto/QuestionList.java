package com.eltedex.bzn.registration.dto;

/** One feedback question: number, text and the rating given. */
public class QuestionList {
	private int questionNo;
	private String questionText;
	/**
	 * Only rating can be set. The number and text come with the form, while the rating is filled
	 * in before the list is sent back.
	 */
	private float rating;

	public int getQuestionNo() {
		return questionNo;
	}

	public String getQuestionText() {
		return questionText;
	}

	public float getRating() {
		return rating;
	}

	public void setRating(float rating) {
		this.rating = rating;
	}
}

/*
 * Mutable bean that groups a business id, a meeting id, a trainingDone string and a list of
 * string-to-string maps, with plain accessors; both ids read 0 until they are set.
 */
package com.eltedex.bzn.training.dto;

import java.util.ArrayList;
import java.util.HashMap;

public class SubmitTraining {
	private int businessId;
	private int meetingId;
	private String trainingDone;
	/**
	 * The setter stores the list reference it is given, so later changes made by the caller show
	 * through the getter.
	 */
	private ArrayList<HashMap<String,String>> trainingSelected;
	public int getBusinessId() {
		return businessId;
	}
	public void setBusinessId(int businessId) {
		this.businessId = businessId;
	}
	public int getMeetingId() {
		return meetingId;
	}
	public void setMeetingId(int meetingId) {
		this.meetingId = meetingId;
	}
	public String getTrainingDone() {
		return trainingDone;
	}
	public void setTrainingDone(String trainingDone) {
		this.trainingDone = trainingDone;
	}
	public ArrayList<HashMap<String,String>> getTrainingSelected() {
		return trainingSelected;
	}
	public void setTrainingSelected(ArrayList<HashMap<String,String>> trainingSelected) {
		this.trainingSelected = trainingSelected;
	}
}

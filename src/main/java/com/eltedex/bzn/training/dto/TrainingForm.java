package com.eltedex.bzn.training.dto;

import java.util.ArrayList;

/** One task of the training form: name, type, priority, options and whether it is ticked. */
public class TrainingForm {
	private String taskName;
	private String taskType;
	private String priority;
	/**
	 * Null when the reply has no taskOption; check before iterating.
	 */
	private ArrayList<TrainingOption> taskOption;
	/**
	 * Local tick state, false unless the reply sets it.
	 */
	private boolean taskSelected;

	public String getTaskName() {
		return taskName;
	}

	public String getTaskType() {
		return taskType;
	}

	public String getPriority() {
		return priority;
	}

	public ArrayList<TrainingOption> getTaskOption() {
		return taskOption;
	}

	public boolean isTaskSelected() {
		return taskSelected;
	}

	public void setTaskSelected(boolean taskSelected) {
		this.taskSelected = taskSelected;
	}
}

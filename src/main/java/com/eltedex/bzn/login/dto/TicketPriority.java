package com.eltedex.bzn.login.dto;

/** A request priority from the login reply: id and name. */
public class TicketPriority {
	/**
	 * Read-only: there are no setters, so the values come only from the reply.
	 */
	private int priorityId;
	private String priorityName;

	public int getPriorityId() {
		return priorityId;
	}

	public String getPriorityName() {
		return priorityName;
	}
}

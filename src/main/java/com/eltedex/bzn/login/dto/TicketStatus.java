package com.eltedex.bzn.login.dto;

/** A request status from the login reply: id and name. */
public class TicketStatus {
	/**
	 * Read-only: there are no setters, so the values come only from the reply.
	 */
	private int statusId;
	private String statusName;

	public int getStatusId() {
		return statusId;
	}

	public String getStatusName() {
		return statusName;
	}
}

package com.eltedex.bzn.login.dto;

/** A request source from the login reply: id and name. */
public class TicketSource {
	/**
	 * Read-only: there are no setters, so the values come only from the reply.
	 */
	private int sourceId;
	private String sourceName;

	public int getSourceId() {
		return sourceId;
	}

	public String getSourceName() {
		return sourceName;
	}
}

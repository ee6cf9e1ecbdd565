package com.eltedex.bzn.login.dto;

/** A request close reason from the login reply: id and text. */
public class RequestClosing {
	/**
	 * Read-only: there are no setters, so the values come only from the reply.
	 */
	private int closeId;
	private String closeReason;

	public int getCloseId() {
		return closeId;
	}

	public String getCloseReason() {
		return closeReason;
	}
}

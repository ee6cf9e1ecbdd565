package com.eltedex.bzn.login.dto;

/** A request ticket type from the login reply: id and name. */
public class TicketType {
	/**
	 * Read-only: there are no setters, so the values come only from the reply.
	 */
	private int ticketTypeId;
	private String ticketTypeName;

	public int getTicketTypeId() {
		return ticketTypeId;
	}

	public String getTicketTypeName() {
		return ticketTypeName;
	}
}

package com.eltedex.bzn.login.dto;

/** A request priority of the login reply; no member of it is read. */
public class TicketPriority {
}

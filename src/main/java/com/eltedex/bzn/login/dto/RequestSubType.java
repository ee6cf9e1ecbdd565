package com.eltedex.bzn.login.dto;

/** A help request sub-type: id and name. */
public class RequestSubType {
	/**
	 * Settable like ReqestType, so entries can also be built in code.
	 */
	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

package com.eltedex.bzn.login.dto;

import java.util.ArrayList;

/** A help request type from the login reply: id, name and its sub-types. */
public class ReqestType {
	private int id;
	private String name;
	/**
	 * Unlike id and name it has no setter, so sub-types come only from the reply.
	 */
	private ArrayList<RequestSubType> subType;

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

	public ArrayList<RequestSubType> getSubType() {
		return subType;
	}
}

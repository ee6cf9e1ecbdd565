package com.eltedex.bzn.registration.dto;

/** A referred friend: name and number, and in the reply its status and message. */
public class ReferFriends {
	private String name;
	private String number;
	/**
	 * status and message have getters only. The request sets name and number, and the reply fills
	 * the rest.
	 */
	private String status;
	private String message;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}
}

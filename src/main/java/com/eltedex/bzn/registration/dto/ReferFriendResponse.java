package com.eltedex.bzn.registration.dto;

import java.util.ArrayList;

/** Reply of the refer-a-friend call: status, message and the result per friend. */
public class ReferFriendResponse {
	private String status;
	private String message;
	/**
	 * referStatus has no default and stays null unless the reply fills it. Each entry carries one
	 * friend's own status and message.
	 */
	private ArrayList<ReferFriends> referStatus;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public ArrayList<ReferFriends> getReferStatus() {
		return referStatus;
	}
}

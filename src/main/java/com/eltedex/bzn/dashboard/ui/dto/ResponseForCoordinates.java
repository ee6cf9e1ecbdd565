package com.eltedex.bzn.dashboard.ui.dto;

/** Reply of setCordinatesBzn: only its status is read. */
public class ResponseForCoordinates {
	/**
	 * status is the only field, so the rest of the reply is not kept.
	 */
	private String status;

	public String getStatus() {
		return status;
	}
}

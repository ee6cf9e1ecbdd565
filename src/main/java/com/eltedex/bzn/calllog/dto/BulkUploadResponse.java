package com.eltedex.bzn.calllog.dto;

/** Reply to the bulk customer upload from the call log: only its status is read. */
public class BulkUploadResponse {
	/**
	 * There is no setter, so the value comes only from the parsed reply.
	 */
	private String status;

	public String getStatus() {
		return status;
	}
}

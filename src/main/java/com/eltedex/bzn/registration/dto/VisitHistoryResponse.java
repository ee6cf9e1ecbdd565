package com.eltedex.bzn.registration.dto;

import java.util.ArrayList;

/** Reply of the visit history call: status, message and the visits. */
public class VisitHistoryResponse {
	private String status;
	private String message;
	/**
	 * The list is named invoices in the reply, though each entry is read as a Visits. It is null
	 * unless filled.
	 */
	private ArrayList<Visits> invoices;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public ArrayList<Visits> getInvoices() {
		return invoices;
	}
}

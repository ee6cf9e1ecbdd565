package com.eltedex.bzn.kot.dto;

import java.util.ArrayList;

/** Reply of getTableList: status, the KOT role of the user ("Waiter" or empty) and the tables. */
public class TableListResponse {
	private String status;
	/**
	 * Either "Waiter" or empty; compare it as text.
	 */
	private String role;
	private ArrayList<TableList> tables;

	public String getStatus() {
		return status;
	}

	public String getRole() {
		return role;
	}

	public ArrayList<TableList> getTables() {
		return tables;
	}
}

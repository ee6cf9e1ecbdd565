package com.eltedex.bzn.login.dto;

import java.util.ArrayList;

/** A sub-department of a request department: id, name and its users. */
public class SubDepartment {
	private int subDepartmentId;
	private String subDepartmentName;
	/**
	 * Users of this sub-department alone, separate from the department's own list.
	 */
	private ArrayList<Users> users;

	public int getSubDepartmentId() {
		return subDepartmentId;
	}

	public String getSubDepartmentName() {
		return subDepartmentName;
	}

	public ArrayList<Users> getUsers() {
		return users;
	}
}

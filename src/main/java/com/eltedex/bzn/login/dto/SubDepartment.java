package com.eltedex.bzn.login.dto;

import java.util.ArrayList;

/** A sub-department of a request department: id and its users. */
public class SubDepartment {
	private int subDepartmentId;
	private ArrayList<Users> users;

	public int getSubDepartmentId() {
		return subDepartmentId;
	}

	public ArrayList<Users> getUsers() {
		return users;
	}
}

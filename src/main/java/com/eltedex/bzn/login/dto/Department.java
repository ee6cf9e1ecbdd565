package com.eltedex.bzn.login.dto;

import java.util.ArrayList;

/** A request department from the login reply: id, name, its users and its sub-departments. */
public class Department {
	private int departmentId;
	private String departmentName;
	/**
	 * The department and each sub-department carry their own separate user lists.
	 */
	private ArrayList<Users> users;
	private ArrayList<SubDepartment> subDepartment;

	public int getDepartmentId() {
		return departmentId;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public ArrayList<Users> getUsers() {
		return users;
	}

	public ArrayList<SubDepartment> getSubDepartment() {
		return subDepartment;
	}
}

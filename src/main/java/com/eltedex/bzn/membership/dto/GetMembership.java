/*
 * Holds a business id and a role id as plain ints; both read 0 until their setters are called.
 */
package com.eltedex.bzn.membership.dto;

public class GetMembership {
	
	private int businessId;
	private int roleId;
	
	public int getBusinessId() {
		return businessId;
	}
	public void setBusinessId(int businessId) {
		this.businessId = businessId;
	}
	public int getRoleId() {
		return roleId;
	}
	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}

}

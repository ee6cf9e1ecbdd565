/*
 * Carries one bulk upload of call records: the business, executive and role identifiers, the
 * executive password, and the list of Calls. The getter returns the same ArrayList instance that
 * was set, so changes to it are seen by every holder.
 */
package com.eltedex.bzn.calllog.dto;

import java.util.ArrayList;

public class BulkUploadRequest {
    private int business_id;
	private int executive_id;
    private String executive_password;
    private int role_id;
    private ArrayList<Calls> uploadList;
	public int getRole_id() {
		return role_id;
	}
	public void setRole_id(int role_id) {
		this.role_id = role_id;
	}
	public String getExecutive_password() {
		return executive_password;
	}
	public void setExecutive_password(String executivePassword) {
		this.executive_password = executivePassword;
	}
	
	public int getExecutive_id() {
		return executive_id;
	}
	public void setExecutive_id(int executiveId) {
		this.executive_id = executiveId;
	}
	public int getBusiness_id() {
		return business_id;
	}
	public void setBusiness_id(int businessId) {
		this.business_id = businessId;
	}
	public ArrayList<Calls> getUploadList() {
		return uploadList;
	}
	public void setUploadList(ArrayList<Calls> uploadList) {
		this.uploadList = uploadList;
	}
}

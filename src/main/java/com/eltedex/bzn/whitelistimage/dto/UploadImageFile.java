/*
 * Plain holder for one queued image file row: setters fill it field by field and getters read it
 * back, with no checks, so an unset String stays null and an unset id stays 0.
 */
package com.eltedex.bzn.whitelistimage.dto;

/** A queued image file from the local tables: path, file name, type, business, executive and synch status. */
public class UploadImageFile {
	private String path;
	private String fileName;
	private String fileType;
	private int businessId;
	private int executive_id;
	/**
	 * UnsynchedImageList shows "Uploading" when this is "unsynched" in any letter case, and
	 * "Pending" for any other value.
	 */
	private String synchStatus;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public int getBusinessId() {
		return businessId;
	}

	public void setBusinessId(int businessId) {
		this.businessId = businessId;
	}

	public int getExecutive_id() {
		return executive_id;
	}

	public void setExecutive_id(int executive_id) {
		this.executive_id = executive_id;
	}

	public String getSynchStatus() {
		return synchStatus;
	}

	public void setSynchStatus(String synchStatus) {
		this.synchStatus = synchStatus;
	}
}

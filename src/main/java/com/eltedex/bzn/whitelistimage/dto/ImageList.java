package com.eltedex.bzn.whitelistimage.dto;

/** One whitelist image: file name, id, entry status and creation date (also the row of the local whitelist table). */
public class ImageList {
	/**
	 * Field names are the JSON keys. Gson binds by field name, so renaming a field breaks parsing.
	 */
	private String image_name;
	private String image_id;
	private String entryStatus;
	private String date_created;

	public String getImage_name() {
		return image_name;
	}

	public void setImage_name(String image_name) {
		this.image_name = image_name;
	}

	public String getImage_id() {
		return image_id;
	}

	public void setImage_id(String image_id) {
		this.image_id = image_id;
	}

	public String getEntryStatus() {
		return entryStatus;
	}

	public void setEntryStatus(String entryStatus) {
		this.entryStatus = entryStatus;
	}

	public String getDate_created() {
		return date_created;
	}

	public void setDate_created(String date_created) {
		this.date_created = date_created;
	}
}

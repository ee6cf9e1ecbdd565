/*
 * Write-only holder for the welcome setup update. Every field is set through a setter and none can
 * be read back here, so fields left unset stay 0 or null.
 */
package com.eltedex.bzn.welcome.dto;

/** Body of updateWelcomeInfo: business, category, sub-categories, address, location and the greeting texts. */
public class WelcomeUpdateRequest {
	private int businessId;
	/**
	 * An int id, while subCategory is one string, so a caller with several sub-categories must
	 * join them into it.
	 */
	private int category;
	private String subCategory;
	private String address;
	private String location;
	/**
	 * A String, not a boolean; it carries whatever text the caller sets.
	 */
	private String isInitial;
	private String bblc;
	private String birthday;
	private String anniversary;
	private String welcome;
	/**
	 * Spelled as it stands; renaming the field may change the key a serializer writes.
	 */
	private String refferal;

	public void setBusinessId(int businessId) {
		this.businessId = businessId;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public void setSubCategory(String subCategory) {
		this.subCategory = subCategory;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setIsInitial(String isInitial) {
		this.isInitial = isInitial;
	}

	public void setBblc(String bblc) {
		this.bblc = bblc;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setAnniversary(String anniversary) {
		this.anniversary = anniversary;
	}

	public void setWelcome(String welcome) {
		this.welcome = welcome;
	}

	public void setRefferal(String refferal) {
		this.refferal = refferal;
	}
}

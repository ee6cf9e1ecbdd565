/*
 * Plain data holder for a request pairing a business id with birthday and anniversary text, their
 * valid-till strings, SMS part counts and sample ids. It has only getters and setters, with no
 * checks or logic.
 */
package com.eltedex.bzn.welcome.dto;

public class CreateSampleRequest {

	/**
	 * String fields stay null until set.
	 */
	private String anniversary;
	private String birthday;
	private int businessId;
	
	private String valid_till_anniversary;
	private String valid_till_bday;
	
	/**
	 * The int fields default to 0 when never set.
	 */
	private int ann_sms_part;
	private int birthday_sms_part;
	/**
	 * The misspelled smapleAnnId is also used in its getter and setter names.
	 */
	private int smapleAnnId;
	private int sampleBirthId;
	
	
	
	public int getSampleBirthId() {
		return sampleBirthId;
	}
	public void setSampleBirthId(int sampleBirthId) {
		this.sampleBirthId = sampleBirthId;
	}
	public int getSmapleAnnId() {
		return smapleAnnId;
	}
	public void setSmapleAnnId(int smapleAnnId) {
		this.smapleAnnId = smapleAnnId;
	}
	public int getBirthday_sms_part() {
		return birthday_sms_part;
	}
	public void setBirthday_sms_part(int birthday_sms_part) {
		this.birthday_sms_part = birthday_sms_part;
	}
	public int getAnn_sms_part() {
		return ann_sms_part;
	}
	public void setAnn_sms_part(int ann_sms_part) {
		this.ann_sms_part = ann_sms_part;
	}
	public int getBusinessId() {
		return businessId;
	}
	public void setBusinessId(int businessId) {
		this.businessId = businessId;
	}
	public String getAnniversary() {
		return anniversary;
	}
	public void setAnniversary(String anniversary) {
		this.anniversary = anniversary;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public String getValid_till_anniversary() {
		return valid_till_anniversary;
	}
	public void setValid_till_anniversary(String valid_till_anniversary) {
		this.valid_till_anniversary = valid_till_anniversary;
	}
	public String getValid_till_bday() {
		return valid_till_bday;
	}
	public void setValid_till_bday(String valid_till_bday) {
		this.valid_till_bday = valid_till_bday;
	}
	
	
}

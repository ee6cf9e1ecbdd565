/*
 * Groups 31 independent string settings whose names each begin with show, and gives every one
 * exactly one getter and one setter. No method reads or writes more than one field, and nothing
 * validates, trims or converts the text. Every field stays null until its setter runs, so any
 * reader must handle null as well as whatever string was stored. Instances are plain mutable
 * holders and share no state with each other.
 */
package com.eltedex.bzn.login.dto;

public class ShowHideFields {

	/**
	 * Every setting is a String rather than a boolean, so the value is kept exactly as passed,
	 * with no trimming or case change.
	 */
	private String showCustomerId;
	private String showCustomerName;
	private String showCustomerNumber;
	private String showSecondMobile;
	private String showName;
	private String showAddress;
	/**
	 * Spelled CustProp, and its accessors keep that exact spelling, getShowCustPropFlag and
	 * setShowCustPropFlag, so a rename must touch all three.
	 */
	private String showCustPropFlag;
	private String showReferFriend;
	private String showAdditionalFields;
	private String showCountVisit;
	private String showCustomerStatus;
	private String showCustomerEmail;
	/**
	 * Like the price settings below, this holds only a setting string and never an amount.
	 */
	private String showSaleAmount;
	private String showTicketAddress;
	private String showCustomerAddress;
	private String showProductName;
	private String showDepartment;
	private String showState;
	private String showRecategory;
	private String showTicketType;
	private String showTicketPriority;
	private String showTicketSource;
	private String showRequestDate;
	private String showCustomerPrice;
	private String showOfferPrice;
	private String showUploadFile;
	/**
	 * Four fields share one declaration; each still gets its own getter and setter further down,
	 * and all four start as null.
	 */
	private String showFirstLastField, showDOB, showGender, showAnniversary;
	/**
	 * Last declared field, and its accessors are also the last pair in the class.
	 */
	private String showUserList;

	/**
	 * Accessor pairs follow a different order from the declarations, starting with
	 * showTicketSource, so find a pair by name rather than by position when editing.
	 */
	public String getShowTicketSource() {
		return showTicketSource;
	}

	public void setShowTicketSource(String showTicketSource) {
		this.showTicketSource = showTicketSource;
	}

	public String getShowSecondMobile() {
		return showSecondMobile;
	}

	public void setShowSecondMobile(String showSecondMobile) {
		this.showSecondMobile = showSecondMobile;
	}

	/**
	 * showName and showAddress have their own accessors, separate from the showCustomerName and
	 * showCustomerAddress pairs; each method touches only its own field.
	 */
	public String getShowName() {
		return showName;
	}

	public void setShowName(String showName) {
		this.showName = showName;
	}

	public String getShowTicketAddress() {
		return showTicketAddress;
	}

	public void setShowTicketAddress(String showTicketAddress) {
		this.showTicketAddress = showTicketAddress;
	}

	public String getShowCustomerAddress() {
		return showCustomerAddress;
	}

	public void setShowCustomerAddress(String showCustomerAddress) {
		this.showCustomerAddress = showCustomerAddress;
	}

	public String getShowProductName() {
		return showProductName;
	}

	public void setShowProductName(String showProductName) {
		this.showProductName = showProductName;
	}

	public String getShowDepartment() {
		return showDepartment;
	}

	public void setShowDepartment(String showDepartment) {
		this.showDepartment = showDepartment;
	}

	public String getShowState() {
		return showState;
	}

	public void setShowState(String showState) {
		this.showState = showState;
	}

	public String getShowRecategory() {
		return showRecategory;
	}

	public void setShowRecategory(String showRecategory) {
		this.showRecategory = showRecategory;
	}

	public String getShowTicketType() {
		return showTicketType;
	}

	public void setShowTicketType(String showTicketType) {
		this.showTicketType = showTicketType;
	}

	public String getShowTicketPriority() {
		return showTicketPriority;
	}

	public void setShowTicketPriority(String showTicketPriority) {
		this.showTicketPriority = showTicketPriority;
	}

	public String getShowRequestDate() {
		return showRequestDate;
	}

	public void setShowRequestDate(String showRequestDate) {
		this.showRequestDate = showRequestDate;
	}

	public String getShowCustomerPrice() {
		return showCustomerPrice;
	}

	public void setShowCustomerPrice(String showCustomerPrice) {
		this.showCustomerPrice = showCustomerPrice;
	}

	public String getShowOfferPrice() {
		return showOfferPrice;
	}

	public void setShowOfferPrice(String showOfferPrice) {
		this.showOfferPrice = showOfferPrice;
	}

	public String getShowUploadFile() {
		return showUploadFile;
	}

	public void setShowUploadFile(String showUploadFile) {
		this.showUploadFile = showUploadFile;
	}

	/**
	 * Customer-prefixed pairs are grouped from here, for example getShowCustomerId returns
	 * showCustomerId and only setShowCustomerId changes it.
	 */
	public String getShowCustomerName() {
		return showCustomerName;
	}

	public void setShowCustomerName(String showCustomerName) {
		this.showCustomerName = showCustomerName;
	}

	public String getShowCustomerNumber() {
		return showCustomerNumber;
	}

	public void setShowCustomerNumber(String showCustomerNumber) {
		this.showCustomerNumber = showCustomerNumber;
	}

	public String getShowCustomerStatus() {
		return showCustomerStatus;
	}

	public void setShowCustomerStatus(String showCustomerStatus) {
		this.showCustomerStatus = showCustomerStatus;
	}

	public String getShowCustomerId() {
		return showCustomerId;
	}

	public void setShowCustomerId(String showCustomerId) {
		this.showCustomerId = showCustomerId;
	}

	public String getShowCountVisit() {
		return showCountVisit;
	}

	public void setShowCountVisit(String showCountVisit) {
		this.showCountVisit = showCountVisit;
	}

	public String getShowCustPropFlag() {
		return showCustPropFlag;
	}

	public void setShowCustPropFlag(String showCustPropFlag) {
		this.showCustPropFlag = showCustPropFlag;
	}

	public String getShowReferFriend() {
		return showReferFriend;
	}

	public void setShowReferFriend(String showReferFriend) {
		this.showReferFriend = showReferFriend;
	}

	public String getShowAdditionalFields() {
		return showAdditionalFields;
	}

	public void setShowAdditionalFields(String showAdditionalFields) {
		this.showAdditionalFields = showAdditionalFields;
	}

	public String getShowCustomerEmail() {
		return showCustomerEmail;
	}

	public void setShowCustomerEmail(String showCustomerEmail) {
		this.showCustomerEmail = showCustomerEmail;
	}

	public String getShowSaleAmount() {
		return showSaleAmount;
	}

	public void setShowSaleAmount(String showSaleAmount) {
		this.showSaleAmount = showSaleAmount;
	}

	/**
	 * The four fields from the shared declaration get their pairs here, each mapping one to one
	 * onto its field.
	 */
	public String getShowFirstLastField() {
		return showFirstLastField;
	}

	public void setShowFirstLastField(String showFirstLastField) {
		this.showFirstLastField = showFirstLastField;
	}

	public String getShowDOB() {
		return showDOB;
	}

	public void setShowDOB(String showDOB) {
		this.showDOB = showDOB;
	}

	public String getShowGender() {
		return showGender;
	}

	public void setShowGender(String showGender) {
		this.showGender = showGender;
	}

	public String getShowAnniversary() {
		return showAnniversary;
	}

	public void setShowAnniversary(String showAnniversary) {
		this.showAnniversary = showAnniversary;
	}

	public String getShowAddress() {
		return showAddress;
	}

	public void setShowAddress(String showAddress) {
		this.showAddress = showAddress;
	}

	public String getShowUserList() {
		return showUserList;
	}

	/**
	 * Stores the argument as given, so passing null returns the field to its initial state.
	 */
	public void setShowUserList(String showUserList) {
		this.showUserList = showUserList;
	}
}

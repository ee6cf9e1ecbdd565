package com.eltedex.bzn.calllog.dto;

/** One call log row from the local call_log table: number, name, call date, whether the caller is a customer, and its tick state in the list. */
public class Calls {
	private String number;
	private String name;
	private String callDate;
	/**
	 * Kept as text as read from the table, so compare it as a string, not as a boolean.
	 */
	private String isCustomer;
	/**
	 * List state only, not stored in the row; it starts false on every new object.
	 */
	private boolean checked;

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCallDate() {
		return callDate;
	}

	public void setCallDate(String callDate) {
		this.callDate = callDate;
	}

	public String getIsCustomer() {
		return isCustomer;
	}

	public void setIsCustomer(String isCustomer) {
		this.isCustomer = isCustomer;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}

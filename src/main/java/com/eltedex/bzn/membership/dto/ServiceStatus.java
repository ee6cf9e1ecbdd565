package com.eltedex.bzn.membership.dto;

/** One service of a membership: id, description, amount, the date it was availed ("0000-00-00 00:00:00" if not) and its ticked state. */
public class ServiceStatus {
	private int serviceId;
	private String serviceDescription;
	private String serviceAmount;
	/**
	 * "0000-00-00 00:00:00" means not availed. Compare it as text, because it is not a valid date.
	 */
	private String availedDate;
	/**
	 * The only settable field: the tick state kept on the screen.
	 */
	private boolean checked;

	public int getServiceId() {
		return serviceId;
	}

	public String getServiceDescription() {
		return serviceDescription;
	}

	public String getServiceAmount() {
		return serviceAmount;
	}

	public String getAvailedDate() {
		return availedDate;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

}

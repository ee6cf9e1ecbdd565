package com.eltedex.bzn.dashboard.ui.dto;

/** Body of setCordinatesBzn: the business id and its coordinates. */
public class SetCoordinateRequest {
	/**
	 * This class has setters only: it is built to be sent, and nothing here reads it back.
	 */
	private int business_id;
	private double latitude;
	private double logitude;

	public void setBusiness_id(int business_id) {
		this.business_id = business_id;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLogitude(double logitude) {
		this.logitude = logitude;
	}
}

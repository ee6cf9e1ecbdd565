package com.eltedex.bzn.welcome.dto;

import java.util.ArrayList;

/** Reply of getLocations: status and the locations a business can pick. */
public class LocationResponse {
	private String status;
	/**
	 * Null when absent; SelectLocation then substitutes an empty list.
	 */
	private ArrayList<Locations> locations;

	public ArrayList<Locations> getLocations() {
		return locations;
	}
}

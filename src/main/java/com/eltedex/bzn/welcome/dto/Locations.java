package com.eltedex.bzn.welcome.dto;

/** One entry of the getLocations reply. */
public class Locations {
	/**
	 * Display text of the entry, returned to WelcomeFirst unchanged.
	 */
	private String location;

	public String getLocation() {
		return location;
	}
}

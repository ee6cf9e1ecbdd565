package com.eltedex.bzn.registration.dto;

import java.util.ArrayList;

/** A membership held by a customer: ids, name, amount and its services. */
public class Membership {
	/**
	 * amount is kept as text. services has no default, so it stays null unless the reply fills it.
	 */
	private int mem_id;
	private int mxc_id;
	private String name;
	private String amount;
	private ArrayList<Services> services;

	public int getMem_id() {
		return mem_id;
	}

	public int getMxc_id() {
		return mxc_id;
	}

	public String getName() {
		return name;
	}

	public String getAmount() {
		return amount;
	}

	public ArrayList<Services> getServices() {
		return services;
	}
}

package com.eltedex.bzn.food.dto;

import com.eltedex.bzn.saloon.selectservices.dto.Appointments;
import java.util.ArrayList;

/** Reply of order_admin/listorderswithdetails: success flag and the orders. */
public class AppointmentListResponse {
	/**
	 * Check this before reading data, which stays null until filled from the reply.
	 */
	private boolean success;
	private ArrayList<Appointments> data;

	public boolean isSuccess() {
		return success;
	}

	public ArrayList<Appointments> getData() {
		return data;
	}
}

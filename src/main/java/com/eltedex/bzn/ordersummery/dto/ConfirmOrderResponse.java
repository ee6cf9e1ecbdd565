/*
 * Holds one named group for the order summary: itemName labels the group and itemValues carries
 * its SelectServiceResponse entries, both set and read through plain accessors.
 */
package com.eltedex.bzn.ordersummery.dto;

import com.eltedex.bzn.saloon.selectservices.dto.SelectServiceResponse;

import java.util.ArrayList;

public class ConfirmOrderResponse {
	
	private String itemName;
	private ArrayList<SelectServiceResponse> itemValues;
	
	public String getItemName() {
		return itemName;
	}
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	public ArrayList<SelectServiceResponse> getItemValues() {
		return itemValues;
	}
	public void setItemValues(ArrayList<SelectServiceResponse> itemValues) {
		this.itemValues = itemValues;
	}

}

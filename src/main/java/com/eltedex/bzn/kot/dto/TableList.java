/*
 * One shape serves both the list entry and the detail reply. Any field that a given reply leaves
 * unset stays null or 0, so callers should not assume every getter is filled.
 */
package com.eltedex.bzn.kot.dto;

import com.eltedex.bzn.common.dto.ProductList;
import java.util.ArrayList;

/** One table (getTableList) or one table's order (getTableDetail, passed as "tabledetails"): number, booked "Y"/"N", order, customer and ordered items. */
public class TableList {
	private String status;
	private String message;
	private String tableNumber;
	/**
	 * The booked flag is a string rather than a boolean, so compare it as text, e.g.
	 * "Y".equals(getTableBooked()).
	 */
	private String tableBooked;
	private String orderId;
	private String customerName;
	private String customerNumber;
	/**
	 * itemsOrdered is stored apart from orderDetail, and nothing here keeps it equal to the list's
	 * size.
	 */
	private int itemsOrdered;
	private ArrayList<ProductList> orderDetail;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public String getTableNumber() {
		return tableNumber;
	}

	public void setTableNumber(String tableNumber) {
		this.tableNumber = tableNumber;
	}

	public String getTableBooked() {
		return tableBooked;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getCustomerName() {
		return customerName;
	}

	public String getCustomerNumber() {
		return customerNumber;
	}

	public int getItemsOrdered() {
		return itemsOrdered;
	}

	public ArrayList<ProductList> getOrderDetail() {
		return orderDetail;
	}
}

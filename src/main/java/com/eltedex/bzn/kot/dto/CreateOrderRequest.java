/*
 * Builds one order request through setters only. There are no getters, so nothing in this class
 * reads the values back. Any field left unset keeps its Java default: 0 for the ids and isMove,
 * null for the strings and the list.
 */
package com.eltedex.bzn.kot.dto;

import com.eltedex.bzn.common.dto.ProductList;
import java.util.ArrayList;

/** Request of takeOrder: table, customer, order, type, address, source, optional move to another table (isMove 1) and the order lines. */
public class CreateOrderRequest {
	private int businessId;
	private int executiveId;
	private String tableNumber;
	private String customerNumber;
	private String orderId;
	private String orderType;
	private String address;
	private String source;
	/**
	 * isMove is a plain int flag and moveTableNumber is set separately. Nothing here ties the two
	 * together, so the caller must keep them consistent.
	 */
	private int isMove;
	private String moveTableNumber;
	private ArrayList<ProductList> orderDetail;

	public void setBusinessId(int businessId) {
		this.businessId = businessId;
	}

	public void setExecutiveId(int executiveId) {
		this.executiveId = executiveId;
	}

	public void setTableNumber(String tableNumber) {
		this.tableNumber = tableNumber;
	}

	public void setCustomerNumber(String customerNumber) {
		this.customerNumber = customerNumber;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setIsMove(int isMove) {
		this.isMove = isMove;
	}

	public void setMoveTableNumber(String moveTableNumber) {
		this.moveTableNumber = moveTableNumber;
	}

	public void setOrderDetail(ArrayList<ProductList> orderDetail) {
		this.orderDetail = orderDetail;
	}
}

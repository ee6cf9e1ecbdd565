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
	private int isMove;
	private String moveTableNumber;
	private ArrayList<ProductList> orderDetail;

	public int getBusinessId() {
		return businessId;
	}

	public void setBusinessId(int businessId) {
		this.businessId = businessId;
	}

	public int getExecutiveId() {
		return executiveId;
	}

	public void setExecutiveId(int executiveId) {
		this.executiveId = executiveId;
	}

	public String getTableNumber() {
		return tableNumber;
	}

	public void setTableNumber(String tableNumber) {
		this.tableNumber = tableNumber;
	}

	public String getCustomerNumber() {
		return customerNumber;
	}

	public void setCustomerNumber(String customerNumber) {
		this.customerNumber = customerNumber;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public int getIsMove() {
		return isMove;
	}

	public void setIsMove(int isMove) {
		this.isMove = isMove;
	}

	public String getMoveTableNumber() {
		return moveTableNumber;
	}

	public void setMoveTableNumber(String moveTableNumber) {
		this.moveTableNumber = moveTableNumber;
	}

	public ArrayList<ProductList> getOrderDetail() {
		return orderDetail;
	}

	public void setOrderDetail(ArrayList<ProductList> orderDetail) {
		this.orderDetail = orderDetail;
	}
}

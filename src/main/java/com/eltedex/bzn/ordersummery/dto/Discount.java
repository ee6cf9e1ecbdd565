/*
 * Carries discount settings as plain fields with getters and setters and holds no logic of its
 * own. It is Serializable, so instances can be written out through standard Java serialization.
 */
package com.eltedex.bzn.ordersummery.dto;

import java.io.Serializable;

public class Discount implements Serializable {
	/**
	 * Every value is stored as a String, amounts included, so callers must parse before any
	 * arithmetic and must handle null or non-numeric text.
	 */
	private String discountIn;
	private String discountValue;
	private String minimumBillValue;
	private String includeOrExclude;
	private String productList;
	private String maxDiscountValue;
	
	public String getMaxDiscountValue() {
		return maxDiscountValue;
	}
	public void setMaxDiscountValue(String maxDiscountValue) {
		this.maxDiscountValue = maxDiscountValue;
	}
	public String getDiscountIn() {
		return discountIn;
	}
	public void setDiscountIn(String discountIn) {
		this.discountIn = discountIn;
	}
	public String getDiscountValue() {
		return discountValue;
	}
	public void setDiscountValue(String discountValue) {
		this.discountValue = discountValue;
	}
	public String getMinimumBillValue() {
		return minimumBillValue;
	}
	public void setMinimumBillValue(String minimumBillValue) {
		this.minimumBillValue = minimumBillValue;
	}
	public String getIncludeOrExclude() {
		return includeOrExclude;
	}
	public void setIncludeOrExclude(String includeOrExclude) {
		this.includeOrExclude = includeOrExclude;
	}
	public String getProductList() {
		return productList;
	}
	public void setProductList(String productList) {
		this.productList = productList;
	}


}

/*
 * Describes one offer: its title, name and description, start and end times, send and purchase
 * counts, status flags, product rules and discount terms, plus a nested Discount object. Almost
 * every value is stored as a String and returned unchanged, so parsing numbers, dates and flags is
 * left to the code that reads them. Only isSeleted and discountAmount have typed values, and no
 * field is validated.
 */
package com.eltedex.bzn.membership.dto;

import com.eltedex.bzn.ordersummery.dto.Discount;

import java.io.Serializable;

/**
 * Java serialization of an Offers also writes discount_arr, so when that field is set the Discount
 * object must itself be serializable or writing fails with NotSerializableException.
 */
public class Offers implements Serializable{

	private String offerTitle;
	/**
	 * A primitive boolean, so it is false until setSeleted is called; its accessors are isSeleted
	 * and setSeleted, spelled as the field is.
	 */
	private boolean isSeleted;
	/**
	 * Boxed Float, so it is null until set; unboxing it to a float while still null throws a
	 * NullPointerException.
	 */
	private Float discountAmount;
	private String offerId;
	private String offerName;
	private String offerDesc;
	private String startDateTime;
	private String validTill;
	/**
	 * Counts are held as strings and are not converted to numbers here.
	 */
	private String totalSent;
	private String totalPurchase;
	/**
	 * These flags are strings rather than booleans, and the class gives no meaning to any
	 * particular value.
	 */
	private String isActive;
	private String isClaimed;
	private String offerType;
	private String productList;
	private String includeOrExclude;
	/**
	 * Bill threshold and discount value are text, so any arithmetic on them needs the caller to
	 * parse them first.
	 */
	private String minimumBillValue;
	private String discountValue;
	private String discountIn;
	/**
	 * Typed with Discount from the ordersummery package, so an offer can carry that object as well
	 * as its own discountValue and discountIn strings.
	 */
	private Discount discount_arr;
	private String isZeroWallet;

	public String getIsZeroWallet() {
		return isZeroWallet;
	}

	public void setIsZeroWallet(String isZeroWallet) {
		this.isZeroWallet = isZeroWallet;
	}

	public Float getDiscountAmount() {
		return discountAmount;
	}

	public void setDiscountAmount(Float discountAmount) {
		this.discountAmount = discountAmount;
	}

	public boolean isSeleted() {
		return isSeleted;
	}

	public void setSeleted(boolean isSeleted) {
		this.isSeleted = isSeleted;
	}

	public String getOfferTitle() {
		return offerTitle;
	}

	public void setOfferTitle(String offerTitle) {
		this.offerTitle = offerTitle;
	}

	public Discount getDiscount_arr() {
		return discount_arr;
	}

	public void setDiscount_arr(Discount discount_arr) {
		this.discount_arr = discount_arr;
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
	public String getOfferType() {
		return offerType;
	}
	public void setOfferType(String offerType) {
		this.offerType = offerType;
	}
	public String getIsClaimed() {
		return isClaimed;
	}
	public void setIsClaimed(String isClaimed) {
		this.isClaimed = isClaimed;
	}
	public String getTotalPurchase() {
		return totalPurchase;
	}
	public void setTotalPurchase(String totalPurchase) {
		this.totalPurchase = totalPurchase;
	}
	public String getIsActive() {
		return isActive;
	}
	public void setIsActive(String isActive) {
		this.isActive = isActive;
	}
	public String getOfferId() {
		return offerId;
	}
	public void setOfferId(String offerId) {
		this.offerId = offerId;
	}
	public String getOfferName() {
		return offerName;
	}
	public void setOfferName(String offerName) {
		this.offerName = offerName;
	}
	public String getOfferDesc() {
		return offerDesc;
	}
	public void setOfferDesc(String offerDesc) {
		this.offerDesc = offerDesc;
	}
	public String getStartDateTime() {
		return startDateTime;
	}
	public void setStartDateTime(String startDateTime) {
		this.startDateTime = startDateTime;
	}
	public String getValidTill() {
		return validTill;
	}
	public void setValidTill(String validTill) {
		this.validTill = validTill;
	}
	public String getTotalSent() {
		return totalSent;
	}
	public void setTotalSent(String totalSent) {
		this.totalSent = totalSent;
	}
}

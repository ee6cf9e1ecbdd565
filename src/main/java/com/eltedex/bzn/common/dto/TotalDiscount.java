/*
 * Holds the discount set on a whole bill as three strings. discountType and discountValue can be
 * read back, while discountedAmount can only be set and is never read in this class.
 */
package com.eltedex.bzn.common.dto;

/** Discount on the whole bill: type, value typed and amount discounted. */
public class TotalDiscount {
	private String discountType;
	private String discountValue;
	private String discountedAmount;

	public String getDiscountType() {
		return discountType;
	}

	public void setDiscountType(String discountType) {
		this.discountType = discountType;
	}

	public String getDiscountValue() {
		return discountValue;
	}

	public void setDiscountValue(String discountValue) {
		this.discountValue = discountValue;
	}

	public void setDiscountedAmount(String discountedAmount) {
		this.discountedAmount = discountedAmount;
	}
}

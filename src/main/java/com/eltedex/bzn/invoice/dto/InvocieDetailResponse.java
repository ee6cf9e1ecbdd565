/*
 * Holds one invoice's data as plain fields with accessors and no logic: the identity and contact
 * fields, the product and tax lists, the money figures and the selected offers. Status, message,
 * contact details, offers, user id, custom labels and outstanding items have only getters. Ids,
 * products, taxes, totals and the discount have setters, so only those parts can be changed on an
 * instance before it is reused.
 */
package com.eltedex.bzn.invoice.dto;

import com.eltedex.bzn.common.dto.ProductList;
import com.eltedex.bzn.common.dto.TotalDiscount;
import com.eltedex.bzn.login.dto.TaxInfo;
import com.eltedex.bzn.registration.dto.CustomFields;
import com.eltedex.bzn.registration.dto.Outstanding;

import java.util.ArrayList;

/** One invoice as read by getInvoiceDetail/getUnpaidInvoiceDetail and sent back by updateInvoice: customer, products, taxes, amounts and the offers applied. */
public class InvocieDetailResponse {
	private String status;
	private String message;
	private int customerId;
	private int invoiceId;
	private String name;
	private String email;
	private String phoneNumber;
	private ArrayList<ProductList> products;
	private ArrayList<TaxInfo> taxes;
	/**
	 * The four amounts are strings and can only be set here, never read back. The class neither
	 * parses, rounds nor checks them, so whatever text a caller sets is kept exactly as given.
	 */
	private String subTotal;
	private String total;
	private String roundOff;
	private String taxableAmount;
	private TotalDiscount totalDiscount;
	private String coupon_selected;
	private String loyalty_selected;
	private String mem_ser;
	private String offerdisamount;
	private int userId;
	private ArrayList<CustomFields> customLables;
	private ArrayList<Outstanding> outstandingSelected;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public int getCustomerId() {
		return customerId;
	}

	public void setCustomerId(int customerId) {
		this.customerId = customerId;
	}

	public int getInvoiceId() {
		return invoiceId;
	}

	public void setInvoiceId(int invoiceId) {
		this.invoiceId = invoiceId;
	}

	public String getName() {
		return name;
	}

	public String getEmail() {
		return email;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	/**
	 * Returns the list held here, not a copy, so adding or removing products through it changes
	 * this invoice. setProducts replaces the whole list instead.
	 */
	public ArrayList<ProductList> getProducts() {
		return products;
	}

	public void setProducts(ArrayList<ProductList> products) {
		this.products = products;
	}

	public ArrayList<TaxInfo> getTaxes() {
		return taxes;
	}

	public void setTaxes(ArrayList<TaxInfo> taxes) {
		this.taxes = taxes;
	}

	public void setSubTotal(String subTotal) {
		this.subTotal = subTotal;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public void setRoundOff(String roundOff) {
		this.roundOff = roundOff;
	}

	public void setTaxableAmount(String taxableAmount) {
		this.taxableAmount = taxableAmount;
	}

	public TotalDiscount getTotalDiscount() {
		return totalDiscount;
	}

	public void setTotalDiscount(TotalDiscount totalDiscount) {
		this.totalDiscount = totalDiscount;
	}

	/**
	 * The offer selections are plain strings with no setters, and this class does not tie them to
	 * totalDiscount or offerdisamount.
	 */
	public String getCoupon_selected() {
		return coupon_selected;
	}

	public String getLoyalty_selected() {
		return loyalty_selected;
	}

	public String getMem_ser() {
		return mem_ser;
	}

	public String getOfferdisamount() {
		return offerdisamount;
	}

	public int getUserId() {
		return userId;
	}

	public ArrayList<CustomFields> getCustomLables() {
		return customLables;
	}

	public ArrayList<Outstanding> getOutstandingSelected() {
		return outstandingSelected;
	}

}

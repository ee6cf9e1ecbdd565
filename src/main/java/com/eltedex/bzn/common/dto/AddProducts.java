package com.eltedex.bzn.common.dto;

import java.util.ArrayList;

/** Products added by a business and executive; also passed to the offer popup as JSON. */
public class AddProducts {
	/**
	 * Serialised under these exact field names, so keep each spelling, including the different
	 * casing of businessId and executiveid.
	 */
	private int businessId;
	private int executiveid;
	private ArrayList<ProductList> products;

	public void setBusinessId(int businessId) {
		this.businessId = businessId;
	}

	public void setExecutiveid(int executiveid) {
		this.executiveid = executiveid;
	}

	public ArrayList<ProductList> getProducts() {
		return products;
	}

	public void setProducts(ArrayList<ProductList> products) {
		this.products = products;
	}
}

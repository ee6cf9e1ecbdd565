package com.eltedex.bzn.common.dto;

/** Body of getProducts/getProductCategories: business and executive ids, page number and last sync timestamp. */
public class GetProductsRequest {
	/**
	 * Only setters, since this is built to be sent. An unset pageNumber goes as 0, and a null
	 * timestamp is left out by Gson.
	 */
	private int businessId;
	private int executiveId;
	private int pageNumber;
	private String timestamp;

	public void setBusinessId(int businessId) {
		this.businessId = businessId;
	}

	public void setExecutiveId(int executiveId) {
		this.executiveId = executiveId;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
}

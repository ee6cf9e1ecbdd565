/*
 * Holds one category with its HSN code and default tax fields. All of them are read-only except
 * name, which setName can change after loading; id stays 0 and the strings null when a value is
 * absent.
 */
package com.eltedex.bzn.common.dto;

/** A product category: id, name, HSN code and its default tax. */
public class ProductCategories {
	private int id;
	private String name;
	private String hsnCode;
	private String taxName;
	private String taxType;
	private String taxPercentage;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHsnCode() {
		return hsnCode;
	}

	public String getTaxName() {
		return taxName;
	}

	public String getTaxType() {
		return taxType;
	}

	public String getTaxPercentage() {
		return taxPercentage;
	}
}

/*
 * Holds a type string and a second string field named vaue, with matching getVaue and setVaue
 * accessors and no checks.
 */
package com.eltedex.bzn.login.dto;

public class Sources {
	private String type;
	private String vaue;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getVaue() {
		return vaue;
	}

	public void setVaue(String vaue) {
		this.vaue = vaue;
	}

}

/*
 * Plain mutable holder pairing a sub-order name with two post counts, approved and unapproved; it
 * has only getters and setters, and both counts stay zero until set.
 */
package com.eltedex.bzn.dashboard.ui.dto;

public class Fb_Package {

	private String sub_order_name;
	private int approved_post;
	private int unapprove_post;

	public String getSub_order_name() {
		return sub_order_name;
	}

	public void setSub_order_name(String sub_order_name) {
		this.sub_order_name = sub_order_name;
	}

	public int getUnapprove_post() {
		return unapprove_post;
	}

	public void setUnapprove_post(int unapprove_post) {
		this.unapprove_post = unapprove_post;
	}

	public int getApproved_post() {
		return approved_post;
	}

	public void setApproved_post(int approved_post) {
		this.approved_post = approved_post;
	}

}

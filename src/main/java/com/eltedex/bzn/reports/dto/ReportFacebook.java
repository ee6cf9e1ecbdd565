/*
 * Carries Facebook page figures for reports: total and current-month counts of likes and posts as
 * ints, plus a url string. Values are set and read only through plain accessors with no
 * validation. The ints default to 0 and the url to null.
 */
package com.eltedex.bzn.reports.dto;

public class ReportFacebook {
	private int likesTotal;
	private int postsTotal;
	private int likesThisMonth;
	private int postsThisMonth;
	private String url;
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public int getLikesTotal() {
		return likesTotal;
	}
	public void setLikesTotal(int likesTotal) {
		this.likesTotal = likesTotal;
	}
	public int getPostsTotal() {
		return postsTotal;
	}
	public void setPostsTotal(int postsTotal) {
		this.postsTotal = postsTotal;
	}
	public int getLikesThisMonth() {
		return likesThisMonth;
	}
	public void setLikesThisMonth(int likesThisMonth) {
		this.likesThisMonth = likesThisMonth;
	}
	public int getPostsThisMonth() {
		return postsThisMonth;
	}
	public void setPostsThisMonth(int postsThisMonth) {
		this.postsThisMonth = postsThisMonth;
	}
}

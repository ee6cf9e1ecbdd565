package com.eltedex.bzn.dashboard.ui;

/**
 * One tile of the dashboard grid shown by GridAdapter: a drawable resource id and its label.
 */
public class GridObjectDashboard {
	/**
	 * imageView holds a drawable resource id, not a view. itemName is also the text openItem
	 * matches to pick a screen.
	 */
	private int imageView;
	private String itemName;

	public GridObjectDashboard(int imageView, String itemName) {
		this.imageView = imageView;
		this.itemName = itemName;
	}

	public int getImageView() {
		return imageView;
	}

	public String getItemName() {
		return itemName;
	}
}

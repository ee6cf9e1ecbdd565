package com.eltedex.bzn.whitelistimage.dto;

import java.util.ArrayList;

/** Whitelist images of the business as sent by the server. */
public class GetImageListResponse {
	/**
	 * Stays null when the JSON has no imageList, so callers must check.
	 */
	private ArrayList<ImageList> imageList;

	public ArrayList<ImageList> getImageList() {
		return imageList;
	}
}

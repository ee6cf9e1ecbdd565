/*
 * Turns a list of ImageList entries into grid cells, each with an upload status label and a remote
 * image. getView inflates a fresh cell on every call and loads the Roboto font from assets each
 * time. It maps the entry status to label text and colour, then lets AQuery fetch the image from
 * imageUrl followed by the image name. Entries with a blank image name get no image request.
 */
package com.eltedex.bzn.whitelistimage.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.eltedex.bzn.R;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.whitelistimage.dto.ImageList;

import java.util.ArrayList;

public class GridImageAdapter extends BaseAdapter {

	 /**
	  * The caller's list is kept by reference, so changes to it show after the adapter is told the
	  * data changed.
	  */
	 private ArrayList<ImageList> receipts;
	 Context listContext; 
	private LayoutInflater bsInflater;

	public GridImageAdapter(Context con,ArrayList<ImageList> receiptValues) {
		super();
		listContext = con;
		receipts = receiptValues;
		bsInflater = LayoutInflater.from(listContext);
	}

	public int getCount() {
		return receipts.size();
	}

	public Object getItem(int position) {
		return receipts.get(position);
	}

	/**
	 * The position doubles as the item id.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// The recycled convertView is replaced by a newly inflated cell every time.
		convertView = bsInflater.inflate(R.layout.imagegridlayout,null);
		Typeface type = Typeface.createFromAsset(listContext.getAssets(), "fonts/Roboto-Regular.ttf");
		
		TextView uploadStatus = (TextView) convertView
				.findViewById(R.id.uploadStatus);
		uploadStatus.setTypeface(type);
		// A null or whitespace-only status counts as missing and is shown as "PENDING".
		if(receipts.get(position).getEntryStatus()!=null &&
				receipts.get(position).getEntryStatus().trim().length()>0){
			// APPROVED becomes "Uploaded" and REJECTED becomes "Image not clear", both matched in
			// any case. Any other status is shown as it stands.
			if (receipts.get(position).getEntryStatus()
					.equalsIgnoreCase("APPROVED")) {
				uploadStatus.setText("Uploaded");
				uploadStatus.setTextColor(listContext.getResources().getColor(
						R.color.actionbarbg));
			} else if (receipts.get(position).getEntryStatus()
					.equalsIgnoreCase("REJECTED")) {
				uploadStatus.setText("Image not clear");
				uploadStatus.setTextColor(listContext.getResources().getColor(
						R.color.red));
			} else {
				uploadStatus.setText(receipts.get(position).getEntryStatus());
				uploadStatus.setTextColor(listContext.getResources().getColor(
						R.color.btncolor));
			}
		}else{
			uploadStatus.setText("PENDING");
			uploadStatus.setTextColor(listContext.getResources().getColor(
					R.color.mediumgraytext));
		}
		if(receipts.get(position).getImage_name()!=null &&
				receipts.get(position).getImage_name().trim().length()>0){
				AQuery aq = new AQuery(convertView);
				// Memory and file caching are on. The image is requested at width 200 with a 1.0
				// ratio, and the progress view shows while it loads.
				aq.id(R.id.whitelistImage).progress(R.id.progress)
				.image(ApplicationConstant.INSTANCE.imageUrl+receipts.get(position).getImage_name(), true,true,200,0,null,-2,1.0F);
		}
		return convertView;
	}
}

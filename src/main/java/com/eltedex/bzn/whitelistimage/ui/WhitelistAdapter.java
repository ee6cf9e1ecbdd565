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

/**
 * List form of the whitelist images: each row shows the image, its name, its date and the same
 * upload status label as GridImageAdapter.
 */
public class WhitelistAdapter extends BaseAdapter {

	/**
	 * The caller's list itself. Changes to it show after notifyDataSetChanged.
	 */
	ArrayList<ImageList> receipts;
	Context listContext;
	private LayoutInflater bsInflater;
	Typeface type;

	public WhitelistAdapter(Context con, ArrayList<ImageList> receiptValues) {
		super();
		listContext = con;
		receipts = receiptValues;
		// The inflater and typeface are made once and reused for every row.
		bsInflater = LayoutInflater.from(listContext);
		type = Typeface.createFromAsset(listContext.getAssets(), "fonts/Roboto-Regular.ttf");
	}

	public int getCount() {
		return receipts.size();
	}

	public Object getItem(int position) {
		return receipts.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflated without a parent, so the row's root layout parameters come from the list.
		if (convertView == null)
			convertView = bsInflater.inflate(R.layout.whitelist_row, null);

		ImageList receipt = receipts.get(position);
		TextView imageName = (TextView) convertView.findViewById(R.id.imageName);
		imageName.setTypeface(type);
		imageName.setText(receipt.getImage_name());
		TextView imageDate = (TextView) convertView.findViewById(R.id.imageDate);
		imageDate.setTypeface(type);
		imageDate.setText(receipt.getDate_created());

		TextView uploadStatus = (TextView) convertView.findViewById(R.id.uploadStatus);
		uploadStatus.setTypeface(type);
		// Same labels as the grid: blank is PENDING, APPROVED and REJECTED are translated in any
		// letter case, anything else is shown as it is.
		if (receipt.getEntryStatus() != null
				&& receipt.getEntryStatus().trim().length() > 0) {
			// A null or blank status has already been handled above, so these calls cannot meet
			// null.
			if (receipt.getEntryStatus().equalsIgnoreCase("APPROVED")) {
				uploadStatus.setText("Uploaded");
				uploadStatus.setTextColor(listContext.getResources().getColor(
						R.color.actionbarbg));
			} else if (receipt.getEntryStatus().equalsIgnoreCase("REJECTED")) {
				uploadStatus.setText("Image not clear");
				uploadStatus.setTextColor(listContext.getResources().getColor(
						R.color.red));
			} else {
				uploadStatus.setText(receipt.getEntryStatus());
				uploadStatus.setTextColor(listContext.getResources().getColor(
						R.color.btncolor));
			}
		} else {
			// Blank and null both read as PENDING, in grey.
			uploadStatus.setText("PENDING");
			uploadStatus.setTextColor(listContext.getResources().getColor(
					R.color.mediumgraytext));
		}

		// The server copy is loaded from imageUrl + name, as in the grid.
		if (receipt.getImage_name() != null
				&& receipt.getImage_name().trim().length() > 0) {
			// Cached in memory and on file and downsampled to width 200. Ratio 1.0F sizes the
			// image view as a square.
			AQuery aq = new AQuery(convertView);
			aq.id(R.id.whitelistImage).progress(R.id.progress)
					.image(ApplicationConstant.INSTANCE.imageUrl + receipt.getImage_name(),
							true, true, 200, 0, null, -2, 1.0F);
		}
		return convertView;
	}
}

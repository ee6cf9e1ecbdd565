package com.eltedex.bzn.whitelistimage.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.eltedex.bzn.R;
import com.eltedex.bzn.common.SQLQueries;
import com.eltedex.bzn.whitelistimage.dto.UploadImageFile;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the images still queued in file_image_table, i.e. not yet uploaded (a successful upload
 * deletes the row). Each row shows the local copy from the cache directory, where the image was
 * saved before upload, its name and whether it is being uploaded now.
 */
public class UnsynchedImageList extends Activity implements OnClickListener {

	ImageView back;
	TextView titleText;
	ListView unsynchedList;
	ArrayList<UploadImageFile> imageFiles;
	Typeface tf;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_unsynchedimagelist);
		tf = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		Typeface boldtf = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setTypeface(boldtf);
		titleText.setText("Unsynched Images");
		unsynchedList = (ListView) findViewById(R.id.unsynchedList);

		// The returned instance is unused. The call comes first so that SQLQueries is set up for
		// the static query below. Keep this order.
		SQLQueries.getInstance(this);
		// Read once. Uploads that finish or start later show only after the screen is reopened.
		imageFiles = SQLQueries.getUnsyhcedImageFiles();
		unsynchedList.setAdapter(new UnsynchedAdapter());
	}

	@Override
	public void onClick(View view) {
		if (view == back) {
			finish();
		}
	}

	private class UnsynchedAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return imageFiles.size();
		}

		@Override
		public Object getItem(int position) {
			return imageFiles.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.unsynchedimage_row, null);
			}
			UploadImageFile imageFile = imageFiles.get(position);
			TextView imageName = (TextView) convertView.findViewById(R.id.imageName);
			imageName.setTypeface(tf);
			imageName.setText(imageFile.getFileName());
			// "unsynched" is written while an upload runs; "synched" is the queued state that a
			// failed upload writes back.
			TextView synchStatus = (TextView) convertView.findViewById(R.id.synchStatus);
			synchStatus.setTypeface(tf);
			// equalsIgnoreCase on a null status is false, so a null status shows as "Pending".
			if ("unsynched".equalsIgnoreCase(imageFile.getSynchStatus()))
				synchStatus.setText("Uploading");
			else
				synchStatus.setText("Pending");

			// The local copy is named like the row's file. 100 is AQuery's target width, so the
			// bitmap is downsampled for the thumbnail.
			new AQuery(convertView).id(R.id.unsynchedImage)
					.image(new File(getCacheDir(), imageFile.getFileName()), 100);
			return convertView;
		}
	}
}

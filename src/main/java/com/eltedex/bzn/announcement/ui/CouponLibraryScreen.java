package com.eltedex.bzn.announcement.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.announcement.dto.CouponLibraryResponse;
import com.eltedex.bzn.announcement.dto.SampleCampigns;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Shows the sample announcements of the getCouponLibrary reply given in the "response" extra. The
 * tapped sample goes back with result code 36: its name as "title", its text as "desc", its valid
 * till date as "date" and its sample_coupon_id as "id". Back returns nothing.
 */
public class CouponLibraryScreen extends Activity {
	ImageView back;
	TextView titleText;
	ListView sampleList;
	ArrayList<SampleCampigns> samples;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView. Called after it, Android throws
		// instead of hiding the title bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.couponlibrary_layout);

		Typeface tfMedium = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setTypeface(tfMedium);

		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// The caller opens this screen only for a reply with at least one sample.
		CouponLibraryResponse response = new Gson().fromJson(getIntent().getExtras().getString("response"),
				CouponLibraryResponse.class);
		// Kept in a field so the click handler reads the same list the adapter shows. A tapped
		// position then indexes it directly, since the list has no header rows.
		samples = response.getAnnouncementsType();

		sampleList = (ListView) findViewById(R.id.sampleList);
		sampleList.setAdapter(new SampleAdapter(this, samples));
		sampleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SampleCampigns sample = samples.get(position);
				Intent intent = new Intent();
				intent.putExtra("title", sample.getName());
				intent.putExtra("desc", sample.getDescription());
				// The caller stores "date" as its valid-till value and trims it, so a sample without
				// one sends the screen's all-zero "no date" value instead of null.
				if (sample.getValid_till() != null && sample.getValid_till().trim().length() > 0)
					intent.putExtra("date", sample.getValid_till());
				else
					intent.putExtra("date", "0000-00-00 00:00:00");
				intent.putExtra("id", sample.getSample_coupon_id());
				// The caller checks for result code 36. "date" is always filled, so the caller
				// never gets it empty or null.
				setResult(36, intent);
				finish();
			}
		});
	}

	private class SampleAdapter extends BaseAdapter {
		ArrayList<SampleCampigns> items;
		LayoutInflater myInflater;
		Typeface tfMedium, tfRegular;

		public SampleAdapter(Context context, ArrayList<SampleCampigns> items) {
			this.items = items;
			myInflater = LayoutInflater.from(context);
			tfMedium = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
			tfRegular = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are just positions. The list is built once and never reordered, so no stable ids
			// are needed.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// Rows are recycled, so each field of a reused row must be set again below.
			if (v == null)
				v = myInflater.inflate(R.layout.couponlibrary_row, null);
			TextView sampleName = (TextView) v.findViewById(R.id.sampleName);
			TextView sampleText = (TextView) v.findViewById(R.id.sampleText);
			TextView validTill = (TextView) v.findViewById(R.id.validTill);
			sampleName.setTypeface(tfMedium);
			sampleText.setTypeface(tfRegular);
			validTill.setTypeface(tfRegular);

			SampleCampigns sample = items.get(position);
			sampleName.setText(sample.getName());
			sampleText.setText(sample.getDescription());
			if (sample.getValid_till() != null && sample.getValid_till().trim().length() > 0) {
				// Set back to VISIBLE because a recycled row may still be GONE from a sample with
				// no date.
				validTill.setVisibility(View.VISIBLE);
				validTill.setText("Valid till : " + sample.getValid_till());
			} else {
				validTill.setVisibility(View.GONE);
			}
			return v;
		}
	}
}

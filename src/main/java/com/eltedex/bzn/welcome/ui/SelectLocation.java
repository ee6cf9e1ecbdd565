/*
 * Shows the locations from a JSON extra as a list and returns the one tapped. onCreate parses the
 * extra with Gson and replaces a missing array with an empty list. The inner adapter and the click
 * handler both read that one list by position, so the row tapped and the value returned always
 * match. Setting the result before finish hands it to the caller as the screen closes.
 */
package com.eltedex.bzn.welcome.ui;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.welcome.dto.LocationResponse;
import com.eltedex.bzn.welcome.dto.Locations;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Lists the locations of the reply passed as "locationResponse" ({"status", "locations" :
 * [{"location"}]}) and returns the tapped one to WelcomeFirst as "location" with result code 18.
 */
public class SelectLocation extends ListActivity {

	/**
	 * Never null after onCreate; both the adapter and the click handler index it by position.
	 */
	ArrayList<Locations> locations;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; Android throws if a window feature is requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.switchviewlayout);

		LocationResponse response = new Gson().fromJson(getIntent().getExtras().getString("locationResponse"),
				LocationResponse.class);
		locations = response.getLocations();
		// A reply without a locations array leaves this null; the empty list shows an empty screen
		// instead of failing in getCount.
		if (locations == null)
			locations = new ArrayList<Locations>();
		setListAdapter(new ItemsAdapter(this, R.layout.switchoption));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent i = new Intent();
		// Stored as a String extra, so the caller must read it with getStringExtra.
		i.putExtra("location", locations.get(position).getLocation());
		setResult(18, i);
		// Backing out instead of tapping gives the caller RESULT_CANCELED with no data.
		finish();
	}

	private class ItemsAdapter extends BaseAdapter {

		public ItemsAdapter(Context context, int textViewResourceId) {

		}

		@Override
		public int getCount() {
			return locations.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the boxed position, not the location; callers read locations directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a row only when no recycled one is passed in.
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.switchoption, null);
			}
			TextView post = (TextView) convertView.findViewById(R.id.post);
			// Reapplied on each bind because a recycled row keeps whatever it had before.
			post.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			post.setText(locations.get(position).getLocation());
			return convertView;
		}
	}
}

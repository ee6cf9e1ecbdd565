package com.eltedex.bzn.announcement.ui;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.eltedex.bzn.login.dto.LoginResponse;
import com.eltedex.bzn.login.dto.Sources;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Picks the customer source an announcement goes to: "All", then the login's sources (the "is_pos"
 * preference), then LX (lead network leads) when the caller's "leadNetworkStr" is "Y". The choice
 * goes back with result code 18 as "type" (the source code, "" for All, "LX" for the lead network)
 * and "value" (the label shown).
 */
public class SelectSource extends ListActivity {
	/**
	 * onCreate appends to this list, so its order is the row order: All, then the login's sources,
	 * then the optional LX row.
	 */
	ArrayList<Sources> sources = new ArrayList<Sources>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.switchviewlayout);

		// The caller must pass extras; leadNetworkStr itself may be missing, which is treated like
		// "N".
		String leadNetworkStr = getIntent().getExtras().getString("leadNetworkStr");
		SharedPreferences prfs = getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);
		LoginResponse loginResponse = new Gson().fromJson(prfs.getString("is_pos", null), LoginResponse.class);

		// The caller sends an empty source for the "All" label, so its type is never used.
		Sources all = new Sources();
		all.setType("");
		all.setVaue("All");
		// All is always row 0, so the first row always stands for every source.
		sources.add(all);

		boolean hasLX = false;
		if (loginResponse != null && loginResponse.getSources() != null) {
			for (Sources item : loginResponse.getSources()) {
				sources.add(item);
				// When the login already lists an LX source, hasLX stops a second LX row from
				// being added below.
				if (item.getType() != null && item.getType().equalsIgnoreCase("LX"))
					hasLX = true;
			}
		}
		// The match ignores case. A null or any other value adds no lead network row.
		if (leadNetworkStr != null && leadNetworkStr.equalsIgnoreCase("Y") && !hasLX) {
			Sources lx = new Sources();
			lx.setType("LX");
			lx.setVaue("LX(Lead network leads)");
			sources.add(lx);
		}
		setListAdapter(new ItemsAdapter(this, R.layout.listoption, sources));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent();
		// The caller compares "type" with "LX", so it must not be null.
		intent.putExtra("type", sources.get(position).getType() != null ? sources.get(position).getType() : "");
		// "value" is the row label, for example "All" or "LX(Lead network leads)", for the caller
		// to display.
		intent.putExtra("value", sources.get(position).getVaue());
		setResult(18, intent);
		finish();
	}

	private class ItemsAdapter extends BaseAdapter {
		ArrayList<Sources> items;

		public ItemsAdapter(final Context context, final int resource, final ArrayList<Sources> array) {
			items = array;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(final int position) {
			return position;
		}

		@Override
		public long getItemId(final int position) {
			return position;
		}

		@Override
		public View getView(final int position, final View vw, final ViewGroup parent) {
			View v = vw;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.listoption, null);
			}
			final TextView post = (TextView) v.findViewById(R.id.post);
			post.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			post.setText(items.get(position).getVaue());
			return v;
		}
	}
}

/*
 * Shows the ticket priorities as a picker and hands the chosen one back to the caller. onCreate
 * reads the login response stored as JSON under "is_pos" in the "EltedexBuzPrefs" preferences,
 * parses it with Gson and takes its priority list. A null list is swapped for an empty one, so the
 * picker then shows no rows. The inner adapter draws each priority name in a bold sans-serif row.
 * onListItemClick puts the picked name and id into the result intent and then finishes. The
 * categories field is shared by the adapter and the click handler, so a row position is also a
 * list index.
 */
package com.eltedex.bzn.requests.ui;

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
import com.eltedex.bzn.login.dto.TicketPriority;
import com.eltedex.bzn.login.dto.LoginResponse;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Lists the ticket priorities from the saved login response and returns the picked priority to the
 * caller.
 */
public class RequestPriority extends ListActivity {

	ArrayList<TicketPriority> categories;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.switchviewlayout);

		SharedPreferences spLogin = getSharedPreferences("EltedexBuzPrefs",
				0);
		// The login JSON must already be saved under this key when this screen opens, because the
		// parsed object is used with no check.
		String userlogin = spLogin.getString("is_pos", null);
		Gson gson = new Gson();

		LoginResponse loginresonse = gson.fromJson(userlogin,
				LoginResponse.class);

		categories = loginresonse.getTicketPriority();
		if (categories == null)
			categories = new ArrayList<TicketPriority>();

		setListAdapter(new ItemsAdapter(this, R.layout.listoption, categories));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent result = new Intent();
		// "priority" (the name) and "priorId" (the id) are the keys callers read back. The
		// position indexes categories directly because the adapter shows that same list in the
		// same order.
		result.putExtra("priority", categories.get(position).getPriorityName());
		result.putExtra("priorId", categories.get(position).getPriorityId());
		// Code 22 is the request code the callers use for this picker.
		setResult(22, result);
		// Finishing delivers the result to the activity that started this picker.
		finish();

	}

	/**
	 * Adapter over the same list; getItem returns the position, not the TicketPriority.
	 */
	private class ItemsAdapter extends BaseAdapter {

		ArrayList<TicketPriority> items;

		public ItemsAdapter(Context context, int resourceId,
				ArrayList<TicketPriority> categories) {
			super();
			this.items = categories;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			LayoutInflater inflater;
			if (v == null) {
				inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Reuses the recycled row when one is given, otherwise inflates listoption with no
				// parent.
				v = inflater.inflate(R.layout.listoption, null);
			}

			TextView header = (TextView) v.findViewById(R.id.post);
			header.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			header.setText(items.get(position).getPriorityName());
			return v;

		}

		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

	}

}

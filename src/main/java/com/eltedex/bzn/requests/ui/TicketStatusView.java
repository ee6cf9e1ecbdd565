/*
 * Ticket-status picker: reads the stored login JSON from shared preferences, turns it into a
 * LoginResponse with Gson and lists its ticket statuses by name. Choosing a row returns that
 * status's name and id under "ticketstatus" and "ticketstatusId" with result code 23, then
 * finishes the activity.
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
import com.eltedex.bzn.login.dto.LoginResponse;
import com.eltedex.bzn.login.dto.TicketStatus;
import com.google.gson.Gson;

import java.util.ArrayList;

public class TicketStatusView extends ListActivity {

	/**
	 * Filled in onCreate and indexed by list position in both getView and onListItemClick, so it
	 * has to be set before any row is drawn or tapped.
	 */
	ArrayList<TicketStatus> categories;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.switchviewlayout);

		SharedPreferences spLogin = getSharedPreferences("EltedexBuzPrefs",
				0);
		// Key "is_pos" holds the login response serialized as JSON, and the same key feeds the
		// source and type pickers.
		String userlogin = spLogin.getString("is_pos", null);
		Gson gson = new Gson();

		LoginResponse loginresonse = gson.fromJson(userlogin,
				LoginResponse.class);

		categories = loginresonse.getTicketStatus();

		setListAdapter(new ItemsAdapter(this, R.layout.listoption, categories));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent result = new Intent();
		result.putExtra("ticketstatus", categories.get(position).getStatusName());
		result.putExtra("ticketstatusId", categories.get(position).getStatusId());
		setResult(23, result);
		finish();

	}

	private class ItemsAdapter extends BaseAdapter {

		ArrayList<TicketStatus> items;

		public ItemsAdapter(Context context, int resourceId,
				ArrayList<TicketStatus> categories) {
			super();
			this.items = categories;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			LayoutInflater inflater;
			// A new row is inflated only when the ListView has no recycled one to offer, which
			// keeps scrolling from building a view per item.
			if (v == null) {
				inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(R.layout.listoption, null);
			}

			TextView header = (TextView) v.findViewById(R.id.post);
			header.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			header.setText(categories.get(position).getStatusName());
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

/*
 * Ticket-type picker built like the status and source pickers: onCreate decodes the LoginResponse
 * saved as JSON under "is_pos", keeps its ticket types and shows their names in bold rows. A tap
 * returns the type name and id as "ticketType" and "ticketTypeId" with result code 26, then
 * closes.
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
import com.eltedex.bzn.login.dto.TicketType;
import com.google.gson.Gson;

import java.util.ArrayList;

public class TicketTypeView extends ListActivity {
	
	ArrayList<TicketType> categories;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		// Called ahead of setContentView because window features can only be requested before
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.switchviewlayout);
		
		SharedPreferences spLogin = getSharedPreferences("EltedexBuzPrefs",
				0);
		String userlogin = spLogin.getString("is_pos", null);
		Gson gson = new Gson();

		LoginResponse loginresonse = gson.fromJson(userlogin,
				LoginResponse.class);

		categories = loginresonse.getTicketType();

		setListAdapter(new ItemsAdapter(this, R.layout.listoption, categories));
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent result = new Intent();
		result.putExtra("ticketType",categories.get(position).getTicketTypeName());
		result.putExtra("ticketTypeId",categories.get(position).getTicketTypeId());
		setResult(26, result);
		finish();

	}
	
	private class ItemsAdapter extends BaseAdapter {
		
		ArrayList<TicketType> items;

		public ItemsAdapter(Context context, int resourceId,
				ArrayList<TicketType> categories) {
			super();
			this.items = categories;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			LayoutInflater inflater;
			if (v == null) {

				inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(R.layout.listoption, null);

			}
			// The label is set on every call, not only after inflating, since a recycled row still
			// shows the text of whichever item it last displayed.
			TextView header = (TextView) v.findViewById(R.id.post);
			header.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);

			header.setText(categories.get(position).getTicketTypeName());

			return v;

		}

		public int getCount() {
			return items.size();
		}

		/**
		 * Gives back the position rather than the TicketType; the click handler reads categories
		 * by position itself.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}
	}

}

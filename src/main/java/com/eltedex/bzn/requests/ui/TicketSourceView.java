/*
 * Lets the user pick a ticket source from a full-screen list and hands the pick back to the
 * calling activity. onCreate rebuilds the saved LoginResponse from JSON in shared preferences,
 * keeps its ticket-source list and binds it to an inner adapter that draws each source name in
 * bold. A tap on row N sends entry N's name and id back and closes the screen.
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
import com.eltedex.bzn.login.dto.TicketSource;
import com.google.gson.Gson;

import java.util.ArrayList;

public class TicketSourceView  extends ListActivity {
	ArrayList<TicketSource> categories;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		// Must come before setContentView, because Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.switchviewlayout);

		SharedPreferences spLogin = getSharedPreferences("EltedexBuzPrefs",
				0);
		String userlogin = spLogin.getString("is_pos", null);
		Gson gson = new Gson();
		 
		LoginResponse loginresonse= gson.fromJson(userlogin, LoginResponse.class);

		categories = loginresonse.getTicketSource();

		setListAdapter(new ItemsAdapter(this, R.layout.listoption, categories));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent result = new Intent();
		result.putExtra("source", categories.get(position).getSourceName());
		result.putExtra("sourceId", categories.get(position).getSourceId());
		// Result code 24 lets the caller tell this picker's reply apart from the status picker
		// (23) and the type picker (26).
		setResult(24, result);
		finish();

	}

	private class ItemsAdapter extends BaseAdapter {
		

		ArrayList<TicketSource> items;
		public ItemsAdapter(Context context, int resourceId,
				ArrayList<TicketSource> categories) {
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

			TextView header = (TextView) v.findViewById(R.id.post);
			header.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			// Reads the activity's categories rather than items, which points to the same list
			// handed to the constructor, so the text and getCount agree.
			header.setText(categories.get(position)
					.getSourceName());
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

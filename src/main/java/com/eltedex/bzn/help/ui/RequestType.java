/*
 * Shows a pick list of every request type from the saved login response and returns the chosen one
 * to the caller. onCreate reads the JSON stored in "EltedexBuzPrefs" under "is_pos", parses it
 * with Gson into a LoginResponse, and lists its request types after a "Select" placeholder with id
 * 0. Tapping a row returns that row's name and id with result code 16, distinct from the 17 used
 * by the sub-type picker, then finishes.
 */
package com.eltedex.bzn.help.ui;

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
import com.eltedex.bzn.customerdetails.dto.CustomerDetailsResponse;
import com.eltedex.bzn.login.dto.LoginResponse;
import com.eltedex.bzn.login.dto.ReqestType;
import com.google.gson.Gson;

import java.util.ArrayList;

public class RequestType extends ListActivity {
	LoginResponse parseResponse;
	CustomerDetailsResponse customerDetailsResponse;
	String gsonString;
	ArrayList<ReqestType> birthdayList;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.switchviewlayout);

		// If this key is missing, Gson returns null for the null string and getRequestType below
		// throws, so the login response must be stored before this screen opens.
		gsonString = getSharedPreferences("EltedexBuzPrefs", MODE_PRIVATE).getString("is_pos", null);

		Gson gson = new Gson();
		parseResponse = gson.fromJson(gsonString, LoginResponse.class);

		ReqestType regtype = new ReqestType();
		regtype.setId(0);
		regtype.setName("Select");

		birthdayList = new ArrayList<ReqestType>();
		birthdayList.add(regtype);

		// Request types keep the order they have in the login response, starting at position 1.
		birthdayList.addAll(parseResponse.getRequestType());
		this.setListAdapter(new ItemsAdapter(this, R.layout.listoption, birthdayList));
	}

	protected void onListItemClick(ListView parent, View v, int position, long id) {
		Intent i = new Intent();
		i.putExtra("name", birthdayList.get(position).getName());
		i.putExtra("id", birthdayList.get(position).getId());
		setResult(16, i);
		finish();

	}

	private class ItemsAdapter extends BaseAdapter {

		ArrayList<ReqestType> birthdayList;

		public ItemsAdapter(Context context, int textViewResourceId, ArrayList<ReqestType> birthdayList) {
			this.birthdayList = birthdayList;
		}

		/**
		 * A recycled row is reused when one is passed in and only its text is rebound, so every
		 * row keeps the bold sans-serif style.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.listoption, null);
			}
			TextView post = (TextView) convertView.findViewById(R.id.post);
			post.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			post.setText(birthdayList.get(position).getName());
			return convertView;
		}

		public int getCount() {
			return birthdayList.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

	}


}

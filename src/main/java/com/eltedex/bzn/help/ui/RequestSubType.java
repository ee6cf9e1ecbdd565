/*
 * Shows a pick list of the sub-types that belong to one request type and hands the chosen one back
 * to the caller. onCreate reads the login response JSON saved in the "EltedexBuzPrefs" preferences
 * under "is_pos" and parses it with Gson. It then finds the request type whose id equals the
 * "type" intent extra and lists that type's sub-types after a "Select" entry. Tapping a row
 * returns that row's name and id in an Intent with result code 17 and closes the activity.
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

public class RequestSubType extends ListActivity {
	LoginResponse parseResponse;
	CustomerDetailsResponse customerDetailsResponse;
	String gsonString;
	ArrayList<com.eltedex.bzn.login.dto.RequestSubType> birthdayList;
	int type;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.switchviewlayout);

		// The saved login JSON must already be present: with the null default, Gson yields a null
		// response and the loop below throws.
		gsonString = getSharedPreferences("EltedexBuzPrefs", MODE_PRIVATE).getString("is_pos", null);

		Gson gson = new Gson();
		parseResponse = gson.fromJson(gsonString, LoginResponse.class);
		type = getIntent().getExtras().getInt("type");

		// Position 0 is always this placeholder, so choosing it returns id 0 and the name
		// "Select".
		com.eltedex.bzn.login.dto.RequestSubType reqType = new com.eltedex.bzn.login.dto.RequestSubType();
		reqType.setId(0);
		reqType.setName("Select");
		birthdayList = new ArrayList<com.eltedex.bzn.login.dto.RequestSubType>();
		birthdayList.add(reqType);

		// Only the first request type with a matching id contributes its sub-types; if none
		// matches, the list holds just the placeholder.
		for (ReqestType req : parseResponse.getRequestType()) {
			if (type == req.getId()) {
				birthdayList.addAll(req.getSubType());
				break;
			}
		}
		this.setListAdapter(new ItemsAdapter(this, R.layout.listoption, birthdayList));
	}

	protected void onListItemClick(ListView parent, View v, int position, long id) {
		Intent i = new Intent();
		i.putExtra("name", birthdayList.get(position).getName());
		i.putExtra("id", birthdayList.get(position).getId());
		setResult(17, i);
		finish();

	}

	/**
	 * getItem and getItemId both return the position rather than the entry, so rows are bound by
	 * reading the list directly by index.
	 */
	private class ItemsAdapter extends BaseAdapter {

		ArrayList<com.eltedex.bzn.login.dto.RequestSubType> birthdayList;

		public ItemsAdapter(Context context, int textViewResourceId,ArrayList<com.eltedex.bzn.login.dto.RequestSubType> birthdayList) {
			this.birthdayList = birthdayList;
		}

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

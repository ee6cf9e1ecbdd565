/*
 * Lists the memberships from a JSON extra whose mxm_id is 0 and returns the one the user taps.
 * onCreate parses memResponse with Gson, copies the matching Packages into users, and shows their
 * names through ItemsAdapter. A tap puts that package's id, mxm_id, mrp and name into an intent,
 * sets result code 14 and finishes, handing them back to the calling activity.
 */
package com.eltedex.bzn.membership.ui;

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
import com.eltedex.bzn.membership.dto.MembershipResponse;
import com.eltedex.bzn.membership.dto.Packages;
import com.google.gson.Gson;

import java.util.ArrayList;

public class MembershipView extends ListActivity
{
	int id, departmentId;
	String memResponse;
	ArrayList<Packages> users;

	public MembershipView()
	{
		users = new ArrayList<Packages>();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.switchviewlayout);
		memResponse = getIntent().getExtras().getString("memResponse");
		id = getIntent().getExtras().getInt("id");
		MembershipResponse membershipResponse = new Gson().fromJson(
				memResponse, MembershipResponse.class);

		if (membershipResponse.getMemberships() != null
				&& membershipResponse.getMemberships().size() > 0)
		{
			for (Packages bssServices : membershipResponse.getMemberships())
			{
				// Only packages with mxm_id 0 are kept, so the mxmId returned on a tap is always
				// 0.
				if (bssServices.getMxm_id() == 0) 
				{
					users.add(bssServices);
				}
			}
		}
		setListAdapter(new ItemsAdapter(this, R.layout.switchoption, users));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) 
	{
		Intent completeListingIntent = new Intent();
		completeListingIntent.putExtra("id", users.get(position).getId());
		completeListingIntent.putExtra("mxmId", users.get(position).getMxm_id());
		// getMrp is appended to empty text, so this extra is stored as a String rather than a
		// number.
		completeListingIntent.putExtra("amount", users.get(position).getMrp()+"");
		completeListingIntent.putExtra("name", users.get(position).getName());
		setResult(14, completeListingIntent);
		finish();
	}

	/**
	 * Reuses the recycled row view when one is given and only sets the name text. items and users
	 * are the same list, so the count and the names shown agree.
	 */
	private class ItemsAdapter extends BaseAdapter
	{
		ArrayList<Packages> items;

		public ItemsAdapter(final Context parentFromActivity, final int textViewResourceId, final ArrayList<Packages> items1) 
		{
			items = items1;
		}

		@Override
		public View getView(final int position, View convertView,ViewGroup parent)
		{
			View view = convertView;
			if (view == null) 
			{
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.switchoption, null);
			}
			TextView pName = (TextView) view.findViewById(R.id.post);
			pName.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			pName.setText(users.get(position).getName());
			return view;
		}

		@Override
		public int getCount()
		{
			return items.size();
		}

		@Override
		public Object getItem(int arg0) 
		{
			return arg0;
		}

		@Override
		public long getItemId(int arg0) 
		{
			return arg0;
		}
	}
}

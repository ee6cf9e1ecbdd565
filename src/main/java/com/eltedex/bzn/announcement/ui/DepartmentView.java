/*
 * Builds two lists side by side from the saved login response, department ids and names, with a
 * placeholder at index 0, and shows the names as a list. A tap returns the id and name found at
 * the tapped row's index, so both lists must always grow together and in the same order. The
 * departments come from the JSON stored under "is_pos" in the "EltedexBuzPrefs" preferences,
 * parsed with Gson into a LoginResponse.
 */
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
import com.eltedex.bzn.login.dto.Department;
import com.eltedex.bzn.login.dto.LoginResponse;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * List picker of the request departments in the saved login response. Returns the chosen
 * department's "id" and "name" with result code 14, like UserView. Row 0 is a placeholder with id
 * 0, which tells the caller to clear its department.
 */
public class DepartmentView extends ListActivity {
	/**
	 * Kept index-aligned with names: every add here is matched by an add there, so list row n maps
	 * to ids.get(n).
	 */
	ArrayList<Integer> ids = new ArrayList<Integer>();
	ArrayList<String> names = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.switchviewlayout);

		SharedPreferences sharedPreferences = getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);
		LoginResponse login = new Gson().fromJson(sharedPreferences.getString("is_pos", null),
				LoginResponse.class);

		// As in UserView, the placeholder reads "Select" when the extra "value" is positive and
		// "All Departments" otherwise.
		ids.add(0);
		if (getIntent().getExtras() != null && getIntent().getExtras().getInt("value") > 0)
			names.add("Select");
		else
			names.add("All Departments");
		// A reply without departments leaves only the placeholder row, whose tap returns id 0.
		if (login.getDepartments() != null) {
			for (Department department : login.getDepartments()) {
				ids.add(department.getDepartmentId());
				names.add(department.getDepartmentName());
			}
		}
		// The adapter holds the same names list, so rows appear in exactly the order the ids were
		// added.
		setListAdapter(new ItemsAdapter(this, R.layout.switchoption, names));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent i = new Intent();
		// The row position indexes both lists; with departments A (id 7) and B (id 9), row 2
		// returns 9 and "B", while row 0 returns 0 and the placeholder text.
		i.putExtra("id", ids.get(position));
		i.putExtra("name", names.get(position));
		setResult(14, i);
		finish();
	}

	/**
	 * Draws each name as one bold sans-serif row; getItem and getItemId both return the position,
	 * which is all the click handler uses.
	 */
	private class ItemsAdapter extends BaseAdapter {
		ArrayList<String> items;

		public ItemsAdapter(Context context, int textViewResourceId, ArrayList<String> items) {
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// A recycled row is reused as is, with only its typeface and text set again.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.switchoption, null);
			}
			TextView post = (TextView) v.findViewById(R.id.post);
			post.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			post.setText(items.get(position));
			return v;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	}
}

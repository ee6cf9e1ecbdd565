/*
 * Builds two parallel lists, ids and names, from the stored login JSON and shows the names as a
 * picker; a click returns the entry at the same index of both lists. onCreate reads the JSON under
 * "is_pos" in "EltedexBuzPrefs". It then finds the first department whose id equals the incoming
 * id and appends that department's sub-departments after the fixed first row. With no extras the
 * id stays 0. If no department matches, or the matching one has no sub-departments, the list holds
 * only the first row.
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
import com.eltedex.bzn.login.dto.Department;
import com.eltedex.bzn.login.dto.LoginResponse;
import com.eltedex.bzn.login.dto.SubDepartment;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Lists the sub-departments of the department whose id comes in the extra "id", taken from the
 * saved login response, and returns the picked one with result code 18. Row 0 is "Select" with
 * id 0, which the callers read as clearing the sub-department.
 */
public class SubDepartmenView extends ListActivity {

	/**
	 * ids and names stay the same length and in step. Every add to one is paired with an add to
	 * the other, so index i in both describes row i.
	 */
	ArrayList<Integer> ids = new ArrayList<Integer>();
	ArrayList<String> names = new ArrayList<String>();

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.switchviewlayout);

		SharedPreferences spLogin = getSharedPreferences("EltedexBuzPrefs",
				0);
		String userlogin = spLogin.getString("is_pos", null);
		Gson gson = new Gson();

		LoginResponse loginresonse = gson.fromJson(userlogin,
				LoginResponse.class);

		// Stays 0 when the intent has no extras; Bundle.getInt also returns 0 when the bundle
		// lacks "id".
		int departmentId = 0;
		if (getIntent().getExtras() != null)
			departmentId = getIntent().getExtras().getInt("id");

		// This row is added before any lookup. For a department with sub-departments 5 and 9, ids
		// becomes [0, 5, 9] and names becomes ["Select", name of 5, name of 9].
		ids.add(0);
		names.add("Select");

		if (loginresonse.getDepartments() != null) {
			for (Department department : loginresonse.getDepartments()) {
				// Only the first department with a matching id is used; the break ends the scan
				// there, so a later department with the same id is ignored.
				if (department.getDepartmentId() == departmentId) {
					// A matching department whose sub-department list is null leaves just the
					// "Select" row.
					if (department.getSubDepartment() != null) {
						for (SubDepartment sub : department.getSubDepartment()) {
							ids.add(sub.getSubDepartmentId());
							names.add(sub.getSubDepartmentName());
						}
					}
					break;
				}
			}
		}

		setListAdapter(new ItemsAdapter(this, R.layout.listoption, names));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent result = new Intent();
		// "subid" and "subname" come from the same index of both lists, so a click on row 0
		// returns id 0 and "Select".
		result.putExtra("subid", ids.get(position));
		result.putExtra("subname", names.get(position));
		setResult(18, result);
		finish();

	}

	/**
	 * Shows the names list; getItem returns the position rather than the name.
	 */
	private class ItemsAdapter extends BaseAdapter {

		ArrayList<String> items;

		public ItemsAdapter(Context context, int resourceId,
				ArrayList<String> names) {
			super();
			this.items = names;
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
			header.setText(items.get(position));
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

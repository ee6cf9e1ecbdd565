/*
 * Lists the report names and returns the tapped one to the calling screen, then closes. The stored
 * login JSON's showCheckIn flag picks which of two report arrays fills REPORTS, and the adapter
 * and the click handler both index that same array by position.
 */
package com.eltedex.bzn.reports.ui;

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
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.login.dto.LoginResponse;
import com.google.gson.Gson;

/*
 * Lists the available reports and returns the selected one to the caller....
 */
public class ReportView extends ListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.switchviewlayout);

		SharedPreferences sharedpreferences = getSharedPreferences("EltedexBuzPrefs",
				Context.MODE_PRIVATE);
		// getting the data from the response prefrences........
		String Response = sharedpreferences.getString(
				"is_pos", null);
		LoginResponse loginResponse = new Gson().fromJson(Response,
				LoginResponse.class);
		// Only "Y", ignoring case, selects the array with check-in reports; null or any other
		// value selects the plain one.
		if (loginResponse.getShowCheckIn() != null
				&& loginResponse.getShowCheckIn().equalsIgnoreCase("Y")) {
			REPORTS = ApplicationConstant.INSTANCE.REPORTARRAYATT;
		} else {
			REPORTS = ApplicationConstant.INSTANCE.REPORTARRAY;
		}
		// The array passed here is REPORTS itself, so the adapter's count and the text it shows
		// come from the same array.
		setListAdapter(new ItemsAdapter(this, R.layout.switchoption, REPORTS));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent();
		// The chosen name goes back under "report" with result code 14, and finish returns control
		// to the caller.
		intent.putExtra("report", REPORTS[position]);
		setResult(14, intent);
		finish();
	}

	/*
	 * Handle Report Values
	 */
	String[] REPORTS;

	/*
	 * Process the report Items.....
	 */
	private class ItemsAdapter extends BaseAdapter {

		String[] items;

		/**
		 * The context and resource arguments are accepted but not kept.
		 */
		public ItemsAdapter(Context context, int resource, String[] items) {

			this.items = items;

		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// A recycled row is reused as is; only a missing one is inflated.
			View row = null;
			if (view == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(R.layout.switchoption, null);
			} else {
				row = view;
			}
			TextView post = (TextView) row.findViewById(R.id.post);
			post.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			// Reads the activity's REPORTS, which is the same array as items.
			post.setText(REPORTS[position]);
			return row;
		}

		public int getCount() {
			return items.length;
		}

		/**
		 * Returns the position, boxed, rather than the report name.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

	}

}

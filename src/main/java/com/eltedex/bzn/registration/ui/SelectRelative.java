package com.eltedex.bzn.registration.ui;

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
import com.eltedex.bzn.login.dto.LoginResponse;
import com.eltedex.bzn.registration.dto.Anniversary;
import com.eltedex.bzn.registration.dto.Birthdays;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Lists whose birthday or anniversary a date can be: the "gsonString" extra is "birthday" for the
 * login response's birthdaysOption and anything else for its anniversarysOption. The tapped name
 * goes back in the "relative" extra.
 */
public class SelectRelative extends ListActivity {
	LoginResponse parseResponse;
	String gsonString;
	ArrayList<String> relativeList;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.switchviewlayout);

		// Only "birthday", in any case, lists birthdays. Null or any other value lists
		// anniversaries.
		gsonString = getIntent().getExtras().getString("gsonString");

		// The options come from the login response saved as JSON under "is_pos".
		String loginString = getSharedPreferences("EltedexBuzPrefs", MODE_PRIVATE).getString("is_pos", null);
		// With no saved login, parseResponse is null and the list stays empty.
		parseResponse = new Gson().fromJson(loginString, LoginResponse.class);

		relativeList = new ArrayList<String>();
		if (parseResponse != null) {
			if ("birthday".equalsIgnoreCase(gsonString)) {
				if (parseResponse.getBirthdaysOption() != null) {
					for (Birthdays birthdays : parseResponse.getBirthdaysOption()) {
						relativeList.add(birthdays.getBirthdayOf());
					}
				}
			} else {
				if (parseResponse.getAnniversarysOption() != null) {
					for (Anniversary anniversary : parseResponse.getAnniversarysOption()) {
						relativeList.add(anniversary.getAnniversaryOf());
					}
				}
			}
		}
		this.setListAdapter(new ItemsAdapter(this, R.layout.listoption, relativeList));
	}

	/**
	 * Returns the tapped name; the caller puts it in the row it opened this picker from.
	 */
	protected void onListItemClick(ListView parent, View v, int position, long id) {
		Intent i = new Intent();
		// position indexes relativeList directly because the adapter shows that list in the same
		// order.
		i.putExtra("relative", relativeList.get(position));
		setResult(RESULT_OK, i);
		finish();
	}

	private class ItemsAdapter extends BaseAdapter {

		ArrayList<String> items;

		public ItemsAdapter(Context context, int textViewResourceId, ArrayList<String> items) {
			this.items = items;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Rows are reused through convertView. The typeface and text are set on every call
				// so a reused row shows its new item.
				convertView = vi.inflate(R.layout.listoption, null);
			}
			TextView post = (TextView) convertView.findViewById(R.id.post);
			post.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			post.setText(items.get(position));
			return convertView;
		}

		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			// Gives the position, not the name. The click handler reads the name from relativeList
			// instead.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

	}

}

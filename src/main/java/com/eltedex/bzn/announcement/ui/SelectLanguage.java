/*
 * Rebuilds the saved login with Gson and keeps its language list as the one state shared by the
 * adapter and the click handler, then closes on the first tap. Because both use the same
 * ArrayList, a row's position is also the index of the LanguagesOpted sent back to the caller.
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
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.login.dto.LanguagesOpted;
import com.eltedex.bzn.login.dto.LoginResponse;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Lists the languages of the logged-in business (the login JSON in the "is_pos" preference) and
 * returns the tapped one as LanguagesOpted JSON under "language", with result code 24.
 */
public class SelectLanguage extends ListActivity {
	ArrayList<LanguagesOpted> languages;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.switchviewlayout);
		SharedPreferences prfs = getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);
		// The LoginResponse is parsed again from the stored JSON each time the screen opens, so
		// the rows follow the last saved login.
		LoginResponse loginResponse = new Gson().fromJson(prfs.getString("is_pos", null), LoginResponse.class);
		// The caller opens this list only when the login has more than one language.
		languages = loginResponse.getLanguages();
		// The adapter holds this same list, not a copy, so positions in onListItemClick line up
		// with the rows drawn.
		setListAdapter(new ItemsAdapter(this, R.layout.listoption, languages));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent();
		// The chosen LanguagesOpted goes back as text made by UtilMethods.createJSONString, which
		// the caller has to parse again.
		intent.putExtra("language", UtilMethods.INSTANCE.createJSONString(languages.get(position)));
		setResult(24, intent);
		finish();
	}

	/**
	 * getItem and getItemId return the position, so anything that reads items through the adapter
	 * gets an index into items, not a LanguagesOpted.
	 */
	private class ItemsAdapter extends BaseAdapter {
		ArrayList<LanguagesOpted> items;

		public ItemsAdapter(final Context context, final int resource, final ArrayList<LanguagesOpted> array) {
			items = array;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(final int position) {
			return position;
		}

		@Override
		public long getItemId(final int position) {
			return position;
		}

		@Override
		public View getView(final int position, final View vw, final ViewGroup parent) {
			// A recycled row view is reused when the list offers one, and only its label is
			// rewritten.
			View v = vw;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.listoption, null);
			}
			final TextView post = (TextView) v.findViewById(R.id.post);
			post.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			post.setText(items.get(position).getLanguageName());
			return v;
		}
	}
}

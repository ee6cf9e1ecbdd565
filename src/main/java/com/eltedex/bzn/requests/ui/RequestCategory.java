/*
 * Reads the login reply stored as JSON under the is_pos preference, lists each request category's
 * label one per row, and on a tap returns the label and id as the category and categoryId extras,
 * then closes. Because the activity and the adapter share one list, the tapped position picks the
 * category directly.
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
import com.eltedex.bzn.login.dto.RequestCategories;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Lists the request categories from the saved login response and returns the picked category to
 * the caller with result code 5, which the callers match instead of a request code.
 */
public class RequestCategory extends ListActivity {

	ArrayList<RequestCategories> categories;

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

		// Categories come from the stored login reply, so no server call is made here.
		categories = loginresonse.getRequestCategories();
		// An absent category list is replaced by an empty one, giving a list with no rows instead
		// of a null to index.
		if (categories == null)
			categories = new ArrayList<RequestCategories>();

		setListAdapter(new ItemsAdapter(this, R.layout.listoption, categories));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Only the label and id travel back; the caller sets its own field and label from them.
		Intent result = new Intent();
		result.putExtra("category", categories.get(position).getCategoryLabel());
		result.putExtra("categoryId", categories.get(position).getCategoryId());
		setResult(5, result);
		finish();

	}

	private class ItemsAdapter extends BaseAdapter {

		ArrayList<RequestCategories> items;

		public ItemsAdapter(Context context, int resourceId,
				ArrayList<RequestCategories> categories) {
			super();
			this.items = categories;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			LayoutInflater inflater;
			// Rows are recycled when possible; each call resets the text and the bold sans-serif
			// typeface for that position.
			if (v == null) {
				inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(R.layout.listoption, null);
			}

			TextView header = (TextView) v.findViewById(R.id.post);
			header.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			header.setText(items.get(position).getCategoryLabel());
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

/*
 * Shows a list of categories and hands back the one tapped. onCreate parses the JSON extra with
 * Gson into categories, and the inner adapter reads that list for its row count and each row's
 * text. A tap reads the same list by position, so the rows and the returned values stay in the
 * same order. The result is set before finish, so the caller receives it as the screen closes.
 */
package com.eltedex.bzn.welcome.ui;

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
import com.eltedex.bzn.welcome.dto.Categories;
import com.eltedex.bzn.welcome.dto.CategoryResponse;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Lists the business categories of the getCategories reply passed as "categoryResponse" and
 * returns the tapped one to WelcomeFirst with result code 16: its name as "category" and its id
 * as "categoryId".
 */
public class SelectCategory extends ListActivity {

	/**
	 * Set once in onCreate; both the adapter and the click handler index it by list position.
	 */
	ArrayList<Categories> categories;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView; Android throws if a window feature is requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.switchviewlayout);

		// WelcomeFirst opens this screen only for a reply with at least one category.
		CategoryResponse response = new Gson().fromJson(getIntent().getExtras().getString("categoryResponse"),
				CategoryResponse.class);
		categories = response.getCategories();
		setListAdapter(new ItemsAdapter(this, R.layout.switchoption));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent i = new Intent();
		// Name and id are both read at the same position, so they always belong to one category.
		i.putExtra("category", categories.get(position).getName());
		i.putExtra("categoryId", categories.get(position).getId());
		setResult(16, i);
		// Returns the result at once; leaving with back instead gives the caller RESULT_CANCELED
		// with no data.
		finish();
	}

	private class ItemsAdapter extends BaseAdapter {

		public ItemsAdapter(Context context, int textViewResourceId) {

		}

		@Override
		public int getCount() {
			return categories.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the boxed position, not the category; code that needs the category reads
			// categories directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when one is given and inflates a new one only when there is
			// none.
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.switchoption, null);
			}
			TextView post = (TextView) convertView.findViewById(R.id.post);
			// Set on every bind because a recycled row is reused as it is.
			post.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			post.setText(categories.get(position).getName());
			return convertView;
		}
	}
}

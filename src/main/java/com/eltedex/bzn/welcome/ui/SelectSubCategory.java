/*
 * Shows a title-less list of one category's sub-categories, decoded with Gson from the starting
 * Intent, and hands the tapped row back to the caller. onCreate fills the subCategories field. The
 * inner adapter reads that field for the row count and for each row's label, and onListItemClick
 * reads it again at the tapped position. Because of this, list positions and click positions index
 * the same list.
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
import com.eltedex.bzn.welcome.dto.SubCategories;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Lists the sub-categories of the one category passed as JSON in "categoryResponse" and returns
 * the tapped one with result code 17: its name as "subCategory" and its id as "subCategoryId".
 */
public class SelectSubCategory extends ListActivity {

	ArrayList<SubCategories> subCategories;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, since Android refuses window
		// features once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.switchviewlayout);

		// The caller must put a JSON object under "categoryResponse"; the list holds only what
		// Gson maps from it into Categories.
		Categories category = new Gson().fromJson(getIntent().getExtras().getString("categoryResponse"),
				Categories.class);
		// WelcomeFirst passes an empty category when none matched the chosen name, so the list may
		// be absent.
		subCategories = category.getSubCategories();
		// With an empty list getCount returns 0, so the screen shows no rows and no click can
		// reach onListItemClick.
		if (subCategories == null)
			subCategories = new ArrayList<SubCategories>();
		setListAdapter(new ItemsAdapter(this, R.layout.switchoption));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent i = new Intent();
		// position indexes subCategories directly, because each adapter row is the list entry at
		// the same index.
		i.putExtra("subCategory", subCategories.get(position).getSub());
		i.putExtra("subCategoryId", subCategories.get(position).getId());
		// The result is set before finish so that it reaches the caller's onActivityResult;
		// backing out without a tap sets no result.
		setResult(17, i);
		finish();
	}

	private class ItemsAdapter extends BaseAdapter {

		public ItemsAdapter(Context context, int textViewResourceId) {

		}

		@Override
		public int getCount() {
			return subCategories.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position as a boxed Integer, not the SubCategories entry, so callers
			// that need the entry index subCategories themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is inflated only when the ListView offers no recycled one. A recycled row
			// keeps its old view, so its typeface and text must be set again on every call.
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.switchoption, null);
			}
			TextView post = (TextView) convertView.findViewById(R.id.post);
			post.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			post.setText(subCategories.get(position).getSub());
			return convertView;
		}
	}
}

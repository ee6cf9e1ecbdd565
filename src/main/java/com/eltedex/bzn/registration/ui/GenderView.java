/*
 * Lists the entries of ApplicationConstant.INSTANCE.GENDER and returns the tapped entry as the
 * result code, numbered from 1, then closes. It works like the options list but takes its entries
 * from that shared array instead of the Intent.
 */
package com.eltedex.bzn.registration.ui;

import android.app.ListActivity;
import android.content.Context;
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

public class GenderView extends ListActivity {
	/**
	 * Overwritten before setResult on any tap, so -1 itself is never returned as a result code.
	 */
	int result = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.switchviewlayout);
		ItemsAdapter adapter = new ItemsAdapter(this, R.layout.switchoption,
				ApplicationConstant.INSTANCE.GENDER);
		setListAdapter(adapter);

	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The second gender entry, position 1, comes back as result code 2.
		result = position + 1;
		setResult(result);
		finish();
	}

	private class ItemsAdapter extends BaseAdapter {
		String[] items;

		public ItemsAdapter(final Context context, final int resource, final String[] array) {
			items = array;
		}

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(final int position) {
			// Returns the position, not the gender text.
			return position;
		}

		@Override
		public long getItemId(final int position) {
			return position;
		}

		@Override
		public View getView(final int position, final View vw, final ViewGroup parent) {
			View v = vw;
			// Recycled rows skip inflation and only get their label and typeface reset.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.switchoption, null);
			}
			final TextView post = (TextView) v.findViewById(R.id.post);
			post.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			// Labels come straight from the GENDER array, the same one the adapter counts, so each
			// position has a label.
			post.setText(ApplicationConstant.INSTANCE.GENDER[position]);
			return v;
		}
	}
}

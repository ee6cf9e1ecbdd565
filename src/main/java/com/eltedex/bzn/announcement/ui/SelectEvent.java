/*
 * Shows the ApplicationConstant.EVENT labels as bold list rows and, on a tap, finishes with the
 * tapped position. The returned value is only an index, so its meaning rests on the order of the
 * EVENT array.
 */
package com.eltedex.bzn.announcement.ui;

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
import com.eltedex.bzn.common.ApplicationConstant;

/**
 * Picks how an announcement repeats (ApplicationConstant.EVENT: Monthly, Weekly) and returns the
 * row index as "event" with result code 17.
 */
public class SelectEvent extends ListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.switchviewlayout);
		// Each new row is inflated from listoption inside getView.
		setListAdapter(new ItemsAdapter(this, R.layout.listoption,
				ApplicationConstant.INSTANCE.EVENT));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent();
		// Position 0 is the first EVENT entry, Monthly, and 1 is Weekly; reordering EVENT changes
		// what callers receive.
		intent.putExtra("event", position);
		setResult(17, intent);
		finish();
	}

	/**
	 * Adapter over a fixed string array; getItem and getItemId both return the position, which is
	 * all the tap handler needs.
	 */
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
			return position;
		}

		@Override
		public long getItemId(final int position) {
			return position;
		}

		@Override
		public View getView(final int position, final View vw, final ViewGroup parent) {
			View v = vw;
			// Only a new row is inflated; a recycled one just gets its typeface and text again.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.listoption, null);
			}
			final TextView post = (TextView) v.findViewById(R.id.post);
			post.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			post.setText(items[position]);
			return v;
		}
	}
}

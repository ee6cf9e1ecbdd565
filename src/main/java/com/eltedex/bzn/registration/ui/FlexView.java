/*
 * Shows the string array passed in the "options" extra as a single-choice list and returns the
 * tapped item as the result code, numbered from 1, then closes. The adapter builds each row from
 * that same array.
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

public class FlexView extends ListActivity {
	String[] options;
	int result = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.switchviewlayout);
		Bundle extras = getIntent().getExtras();
		// The Intent must carry a "options" String array; getCount reads its length.
		options = extras.getStringArray("options");
		// create the list adapter from the String array
		ItemsAdapter adapter = new ItemsAdapter(this, R.layout.switchoption,
				options);
		setListAdapter(adapter);

	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Position is zero-based, so the first option returns result code 1 and the third returns
		// 3.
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
			// Returns the position itself, not the option text.
			return position;
		}

		@Override
		public long getItemId(final int position) {
			return position;
		}

		@Override
		public View getView(final int position, final View vw, final ViewGroup parent) {
			View v = vw;
			// Inflates a row only when no recycled view is supplied; reused rows just get new
			// text.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.switchoption, null);
			}
			final TextView post = (TextView) v.findViewById(R.id.post);
			post.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			// Reads the activity's options array, the same array the adapter was given, so the row
			// count and labels agree.
			post.setText(options[position]);
			return v;
		}
	}
}

/*
 * Lists the DISCOUNT_TYPE labels from ApplicationConstant and, when a row is tapped, returns that
 * row's position under "event" with result code 51, then closes.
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

public class SelectDiscountType extends ListActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.switchviewlayout);
		ItemsAdapter adapter = new ItemsAdapter(SelectDiscountType.this, R.layout.listoption,
				ApplicationConstant.INSTANCE.DISCOUNT_TYPE);
		setListAdapter(adapter);

	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent();
		intent.putExtra("event", position);
		setResult(51, intent);
		finish();
	}

	/**
	 * Only the label array is kept; the context and layout id arguments are ignored. getItem and
	 * getItemId both return the position.
	 */
	private class ItemsAdapter extends BaseAdapter {
		String[] items;

		@SuppressWarnings("unused")
		public ItemsAdapter(Context context, int textViewResourceId,
				String[] mItems2) {
			items = mItems2;
		}

		@Override
		public int getCount() {

			return items.length;
		}

		@Override
		public Object getItem(int position) {

			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup n) {
			// A recycled row view is reused when the list provides one; otherwise a new one is
			// inflated.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.listoption, null);
			}
			TextView textview = (TextView) v.findViewById(R.id.post);
			textview.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			// The label is read from the constant array directly, which is the same array passed
			// to the constructor.
			textview.setText(ApplicationConstant.INSTANCE.DISCOUNT_TYPE[position]);
			return v;
		}
	}

}

/*
 * Lists the customer type names from ApplicationConstant.INSTANCE.CUSTOMER and returns the tapped
 * entry to the caller as the result code before closing. The caller then reads the choice from
 * that code.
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

public class CustomerTypeView extends ListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.switchviewlayout);
		setListAdapter(new ItemsAdapter(this, R.layout.switchoption,
				ApplicationConstant.INSTANCE.CUSTOMER));

	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {

		// The 1-based result makes the first entry return 1, not 0, which is RESULT_CANCELED, the
		// code a caller also gets when the user backs out.
		setResult(position + 1);
		finish();
	}

	/**
	 * The adapter reuses recycled rows. Its count comes from the array passed in, while each row's
	 * text is read directly from the same constant array by position.
	 */
	private class ItemsAdapter extends BaseAdapter {
		String[] items;

		public ItemsAdapter(Context applicationContext, int layout,
				String[] customer) {
			items = customer;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.switchoption, null);
			}
			TextView post = (TextView) convertView.findViewById(R.id.post);
			post.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			post.setText(ApplicationConstant.INSTANCE.CUSTOMER[position]);
			return convertView;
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
	}
}

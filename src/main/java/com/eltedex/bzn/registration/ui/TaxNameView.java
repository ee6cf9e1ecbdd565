/*
 * Shows a full-screen, untitled list of the tax names in ApplicationConstant.INSTANCE.TAXNAME and
 * hands the tapped row's index back to the starting activity as the result code. The adapter draws
 * each row from that same array by position.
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

public class TaxNameView extends ListActivity {
	
	int result = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.switchviewlayout);
		// The adapter keeps only the array; the context and layout id are ignored.
		setListAdapter(new ItemsAdapter(this, R.layout.switchoption, ApplicationConstant.INSTANCE.TAXNAME));
	}
	
	
	@Override
	protected void onListItemClick (ListView l, View v, int position, long id){
		// The row index becomes the result code, so tapping the third row returns 2.
		setResult(position);
		finish();
	}

	// Back answers -1, which the caller ignores, as TaxTypeView does: 0 is the first tax name.
	@Override
	public void onBackPressed() {
		setResult(-1);
		finish();
	}
	
	
	private class ItemsAdapter extends BaseAdapter {
		String[] items;
		
		public ItemsAdapter(Context context, int textViewResourceId,String[] objects) {

			this.items = objects;
		}

		@Override
		public int getCount() {

			return items.length;
		}

		@Override
		public Object getItem(int position) {

			// Returns the index, not the tax name string.
			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
		
			if (v == null) {

				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.switchoption, null);
				
			}
			TextView tv = (TextView)v.findViewById(R.id.post);
			tv.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			// Text is set on every call because a recycled row still shows its old name.
			tv.setText(ApplicationConstant.INSTANCE.TAXNAME[position]);
			return v;
		}



	}
}

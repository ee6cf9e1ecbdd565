/*
 * Lists the table numbers passed in the "listOfTableNumbers" integer-list extra and returns the
 * tapped one to the caller. Each row shows "Table N". A tap sets result code 16 with the number as
 * the string extra "moveTableNumber" and then finishes.
 */
package com.eltedex.bzn.kot.ui;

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

import java.util.List;

public class TableListView extends ListActivity{

	List<Integer> listOfTableNumbers;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.switchviewlayout);
		getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);
		// The extra must be present, because getCount calls size on this list.
		listOfTableNumbers =  getIntent().getIntegerArrayListExtra("listOfTableNumbers");
		setListAdapter(new ItemsAdapter(this, R.layout.listoption, listOfTableNumbers));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// setResult keeps this same Intent object, so the extra added after it still reaches the
		// caller when finish delivers the result.
		Intent data = new Intent();
		setResult(16, data);
		data.putExtra("moveTableNumber", String.valueOf(listOfTableNumbers.get(position)));
		TableListView.this.finish();
	}

	private class ItemsAdapter extends BaseAdapter{
		
		List<Integer> listOfTableNumbers;

		public ItemsAdapter(Context context, int textViewResourceId,
				List<Integer> listOfTableNumbers) {
			this.listOfTableNumbers = listOfTableNumbers;

		}

		@Override
		public int getCount() {
			return listOfTableNumbers.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the table number; onListItemClick reads the number
			// from the list itself.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the recycled row and inflates a new one only when none is given.
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater)getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.listoption, null);
			}


			TextView post = (TextView)convertView.findViewById(R.id.post);
			post.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			// For example, 5 is shown as "Table 5".
			post.setText("Table "+listOfTableNumbers.get(position));
			return convertView;
		}

	}

}

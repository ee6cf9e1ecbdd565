/*
 * Lists the card type strings passed in the "options" extra and closes on a tap, returning the
 * tapped position plus one as the result code. Because a cancel returns 0, any positive code means
 * a choice, and AddMemshipScreen maps it back into the same comma-split list.
 */
package com.eltedex.bzn.membership.ui;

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

public class CardNoView extends ListActivity {
	
	/**
	 * 1-based, so tapping the third row gives 3.
	 */
	int result = 0;
	String options[];
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.switchviewlayout);
		
		options = this.getIntent().getExtras().getStringArray("options");
		setListAdapter(new ItemsAdapter(CardNoView.this, R.layout.switchoption, options));
	}
	
	// List adapter for the card type options
	private class ItemsAdapter extends BaseAdapter {
		String options[];
		
		public ItemsAdapter(Context context, int txtViewResourceId, String[] options) {
			this.options = options;   
		}

		public int getCount() {
			return options.length;
		}

		/**
		 * Returns the position itself rather than the string.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Reuses convertView when given, so only the text and typeface are set per row.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.switchoption, null);
			}
			
			TextView cuisine = (TextView) convertView.findViewById(R.id.post);
			cuisine.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			cuisine.setText(""+options[position]);
			
			return convertView;
		}
	}
	
	@Override
	protected void onListItemClick(ListView parent, View view, int position,
			long id) {
		// Adding one keeps row 0 apart from a cancelled result of 0.
		result = position+1;
		setResult(result);
		finish();
	}
}

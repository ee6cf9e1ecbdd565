/*
 * Picker screen that lists the duration choices held in ApplicationConstant.INSTANCE.VIEWARRAY.
 * Tapping a row returns that string under the "view" extra with result code 10 and closes the
 * screen. NewWebGraphReportScreen starts this screen with request code 10 and reloads only when
 * both codes are 10.
 */
package com.eltedex.bzn.newwebpage.ui;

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

public class DurationList extends ListActivity
{
	String[] tempArray = null; 
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.switchviewlayout);
		tempArray =ApplicationConstant.INSTANCE.VIEWARRAY;
		setListAdapter(new ItemsAdapter(this,R.layout.switchoption,tempArray));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) 
	{
		Intent i=new Intent();
		i.putExtra("view", tempArray[position]);
		// Result code 10 is the value the caller checks for. Backing out without a tap leaves
		// Android's default cancelled result, so the caller keeps its current chart.
		setResult(10,i);
		finish();
	}

	private class ItemsAdapter extends BaseAdapter
	{

		String[] items;
		public ItemsAdapter(Context applicationContext,int simpleSpinnerItem,String[] items)
		{
			this.items=items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if (convertView == null)
				convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.switchoption, null);
			final TextView detail = (TextView) convertView.findViewById(R.id.post);
			// Row text comes from tempArray while getCount uses items; both refer to the same
			// array passed in onCreate.
			detail.setText(tempArray[position]);
			// The font is loaded from assets on every bind, including for recycled rows.
			detail.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf"));
			return convertView;
		}
		
		public int getCount() {
			return items.length;
		}
		
		public Object getItem(int position) {
			return position;
		}
		
		public long getItemId(int position) {
			return position;
		}

	}

}

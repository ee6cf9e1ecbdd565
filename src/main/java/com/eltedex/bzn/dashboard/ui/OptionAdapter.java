/*
 * Binds a list of ListValues to rows of dashboardmenulayout, each showing the entry's menu text.
 * The same list goes to ArrayAdapter and is also kept here. getCount and getItem read that kept
 * reference directly.
 */
package com.eltedex.bzn.dashboard.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.eltedex.bzn.R;

import java.util.ArrayList;

public class OptionAdapter extends ArrayAdapter<ListValues> {

	Context listContext;
	private ArrayList<ListValues> listValues;
	private LayoutInflater myInflater;

	public OptionAdapter(Context listContext, ArrayList<ListValues> listValues) {
		// Passing the same list to super keeps ArrayAdapter's own methods working on the list this
		// class reads.
		super(listContext, R.layout.dashboardmenulayout, listValues);
		this.listContext = listContext;
		this.listValues = listValues;
		myInflater = LayoutInflater.from(listContext);
	}

	public int getCount() {
		return listValues.size();
	}

	public ListValues getItem(int i) {
		return listValues.get(i);
	}

	/**
	 * Converts dp to pixels with the context's display density, truncating toward zero.
	 */
	public int dpToPx(float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, listContext.getResources().getDisplayMetrics());
	}

	public View getView(final int i, View gridView, ViewGroup viewGroup) {
		gridView = myInflater.inflate(R.layout.dashboardmenulayout, null);
		TextView participants = (TextView) gridView.findViewById(R.id.post);
		Typeface regularTypeface = Typeface.createFromAsset(listContext.getAssets(), "fonts/Roboto-Regular.ttf");
		// A TextView must be selected before marquee ellipsizing scrolls long text.
		participants.setSelected(true);
		participants.setText(listValues.get(i).getMenuValue());
		return gridView;
	}
}

/*
 * Shows each string of the array as the text of one day_grid cell, with the item id equal to its
 * position. Each getView call inflates a new cell and ignores inView, so nothing is carried
 * between rows.
 */
package com.eltedex.bzn.saloon.selectTiminig.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltedex.bzn.R;

public class DayAdapter extends BaseAdapter {
    Context gridContext;
    private String[] gridObject;
    String city;
    private LayoutInflater myInflater;
    public DayAdapter(Context ownerContext, String[] gridStrings) {
        gridContext= ownerContext;
        this.gridObject= gridStrings;
        myInflater= LayoutInflater.from(ownerContext);
    }

    public int getCount() {
        return gridObject.length;
    }

    /**
     * Returns the String at pos; a pos outside 0 to length-1 throws
     * ArrayIndexOutOfBoundsException.
     */
    public Object getItem(int pos) {
        return gridObject[pos];
    }

    public View getView(final int pos, View inView, ViewGroup parent) {
        View gridView= myInflater.inflate(R.layout.day_grid, null);
        TextView myView= (TextView) gridView.findViewById(R.id.itemName);
        myView.setText(gridObject[pos]);
        return gridView;
    }

	@Override
	public long getItemId(int position) {
		return position;
	}
}

/*
 * Fills a grid with one cell per GridObjectDashboard entry, showing that entry's image resource
 * and label in a bold asset font with the list text color. Positions map directly to list indices
 * and also serve as item ids.
 */
package com.eltedex.bzn.dashboard.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltedex.bzn.R;

import java.util.ArrayList;

public class GridAdapter extends BaseAdapter {
	Context gridContext;
	private ArrayList<GridObjectDashboard> gridObject;
	private LayoutInflater myInflater;

	public GridAdapter(Context gridContext, ArrayList<GridObjectDashboard> gridObject) {
		this.gridContext = gridContext;
		this.gridObject = gridObject;
		myInflater = LayoutInflater.from(gridContext);
	}

	public int getCount() {
		return gridObject.size();
	}

	public Object getItem(int i) {
		return gridObject.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(final int i, View gridView, ViewGroup viewGroup) {
		// The font is loaded from assets again on every getView call.
		final Typeface regularTypeface = Typeface.createFromAsset(gridContext.getAssets(), "fonts/Arvo-Bold.ttf");
		// A new cell is inflated each time, replacing any recycled view passed in, so no state
		// carries over between cells.
		gridView = myInflater.inflate(R.layout.gridview_layout, null);
		ImageView image = (ImageView) gridView.findViewById(R.id.itemImage);
		// getImageView supplies a drawable resource id, which setImageResource expects.
		image.setImageResource(gridObject.get(i).getImageView());
		TextView itemName = (TextView) gridView.findViewById(R.id.itemName);
		itemName.setTextColor(gridContext.getResources().getColor(R.color.listtextcolor));
		itemName.setText(gridObject.get(i).getItemName());
		itemName.setTypeface(regularTypeface);
		return gridView;
	}
}

/*
 * Turns two parallel arrays, drawable resource ids and labels, into grid cells. Position i pairs
 * options[i] with optionsLbl[i]. The count comes from options alone, so optionsLbl needs at least
 * as many entries.
 */
package com.eltedex.bzn.dashboard.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltedex.bzn.R;

public class GridDasboardAdapter extends BaseAdapter {
	Context listContext;
	private int[] options;
	String[] optionsLbl;
	private LayoutInflater myInflater;

	public GridDasboardAdapter(Context listContext, int[] options, String[] optionsLbl) {
		this.listContext = listContext;
		this.options = options;
		this.optionsLbl = optionsLbl;
		myInflater = LayoutInflater.from(listContext);
	}

	public int getCount() {
		return options.length;
	}

	public Object getItem(int i) {
		// Returns the boxed resource id, not the label.
		return options[i];
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(final int i, View gridView, ViewGroup viewGroup) {
		// A new cell is inflated for every position; the recycled view argument is not reused.
		gridView = myInflater.inflate(R.layout.dashgrid_layout, null);
		ImageView productImage = (ImageView) gridView.findViewById(R.id.productImage);
		productImage.setImageResource(options[i]);
		TextView productLable = (TextView) gridView.findViewById(R.id.productLable);
		productLable.setText(optionsLbl[i]);
		return gridView;
	}
}

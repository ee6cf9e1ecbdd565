/*
 * Turns a list of TrainingOption objects into list rows, each showing the option's name and a
 * checked or unchecked radio image that follows the option's selected flag. The constructor gives
 * the same list to ArrayAdapter and keeps it in servicetask, and getCount, getItem and getView all
 * read from that field. The row position also serves as the item id.
 */
package com.eltedex.bzn.training.ui;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.training.dto.TrainingOption;

import java.util.ArrayList;

public class TrainingListAdaptor extends ArrayAdapter<TrainingOption> {
	Context context;
	/**
	 * Options shown by this instance only.
	 */
	private ArrayList<TrainingOption> servicetask;
	private LayoutInflater myInflater;

	public TrainingListAdaptor(Context context, ArrayList<TrainingOption> options) {

		super(context, R.layout.agendarow_layout, options);
		this.context = context;
		servicetask = options;
		myInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return servicetask.size();
	}

	@Override
	public TrainingOption getItem(int i) {
		return servicetask.get(i);
	}

	/**
	 * Converts density-independent pixels to pixels using the stored context's display metrics and
	 * drops the fractional part, so 10dp at a density of 1.5 gives 15 and 7dp at 1.5 gives 10.
	 */
	public int dpToPx(float dp) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
		return px;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Each call inflates a fresh row and ignores convertView, so no state from an earlier row
		// can carry over into this one.
		convertView = myInflater.inflate(R.layout.agendarow_layout, null);
		TextView optionNameTxt = (TextView) convertView
				.findViewById(R.id.serviceoption);
		ImageView optionSelectBtn = (ImageView) convertView
				.findViewById(R.id.radiobtn);

		// The radio image is set on both branches because every row is a fresh inflation that only
		// has the layout's default image.
		if (servicetask.get(position).isSelected()) {
			optionSelectBtn.setImageResource(R.drawable.radio_check_small);
		} else {
			optionSelectBtn.setImageResource(R.drawable.radio_uncheck_small);
		}

		optionNameTxt.setSelected(true);
		optionNameTxt.setText(servicetask.get(position).getOptionName());

		return convertView;

	}
}

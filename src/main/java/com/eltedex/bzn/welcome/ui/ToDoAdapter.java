package com.eltedex.bzn.welcome.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.welcome.dto.SubCategories;

import java.util.ArrayList;

/**
 * Grid adapter for the sub-categories of the chosen category in WelcomeFirst. A sub-category whose
 * name is in selectedCat is drawn in the selected colour. Each item is a RelativeLayout holding a
 * RelativeLayout holding the label, the structure WelcomeFirst.onItemClick relies on.
 */
public class ToDoAdapter extends BaseAdapter {

	Context context;
	ArrayList<SubCategories> subCategories;
	ArrayList<String> selectedCat;
	Typeface face_roboto_regular;

	public ToDoAdapter(Context context, ArrayList<SubCategories> subCategories, ArrayList<String> selectedCat) {
		this.context = context;
		this.subCategories = subCategories;
		// The caller's own list: it adds and removes names on taps, so recycled items stay in step.
		this.selectedCat = selectedCat;
		// Loaded once per adapter, not once per row.
		face_roboto_regular = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
	}

	@Override
	public int getCount() {
		return subCategories.size();
	}

	@Override
	public Object getItem(int position) {
		return subCategories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.todo_item, null);
		}
		TextView subCatName = (TextView) convertView.findViewById(R.id.subCatName);
		subCatName.setTypeface(face_roboto_regular);
		subCatName.setText(subCategories.get(position).getSub());
		// Selection is matched by name. Two sub-categories with the same name are therefore
		// coloured together, and a null name matches only a null in selectedCat.
		if (selectedCat.contains(subCategories.get(position).getSub())) {
			subCatName.setBackgroundColor(context.getResources().getColor(R.color.actionbarbg));
		} else {
			// Both branches set the colour. A recycled view must never keep the previous row's
			// colour.
			subCatName.setBackgroundColor(context.getResources().getColor(R.color.btncolor));
		}
		return convertView;
	}
}

/*
 * Lists product categories read from the cached "products_category" JSON in shared preferences,
 * with a "Select" entry placed first. Tapping a row returns that category as JSON under
 * "category", with the row position as the result code, and closes the screen. A missing cache, a
 * status other than "success" or an empty category list leads to a dialog whose buttons both close
 * the screen.
 */
package com.eltedex.bzn.registration.ui;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.common.dto.ProductCategories;
import com.eltedex.bzn.common.dto.ProductCategoryResponse;
import com.google.gson.Gson;

import java.util.ArrayList;

public class CategoryView extends ListActivity {

	ArrayList<ProductCategories> productCategories;
	int result = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.switchviewlayout);

		SharedPreferences prefs = getSharedPreferences(
				"EltedexBuzPrefs", MODE_PRIVATE);
		String allCatResponse = prefs.getString("products_category", null);
		if (allCatResponse != null) {
			ProductCategoryResponse productCategoryResponse = new Gson()
					.fromJson(allCatResponse, ProductCategoryResponse.class);
			// Categories are taken only when the cached status equals "success", ignoring case,
			// and the list is non-empty.
			if (productCategoryResponse.getStatus().equalsIgnoreCase("success")) {
				if (productCategoryResponse.getCategories() != null
						&& productCategoryResponse.getCategories().size() > 0) {
					// The placeholder has only its name set and sits at index 0, so real
					// categories start at 1. For example, cached categories [Food, Drinks] give
					// rows Select, Food and Drinks.
					productCategories = new ArrayList<ProductCategories>();
					ProductCategories ptoductCat = new ProductCategories();
					ptoductCat.setName("Select");
					productCategories.add(ptoductCat);
					productCategories.addAll(productCategoryResponse
							.getCategories());
				}
			}
		}

		if (productCategories != null && productCategories.size() > 0) {
			setListAdapter(new ItemsAdapter(this, R.layout.switchoption));
		} else {
			// Reached when the list was never built; both dialog buttons then finish the activity
			// with no result set.
			showDialog("No Categories available for your store");
		}
	}

	public void showDialog(String message) {
		Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
		Typeface typeface1 = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		
		final Dialog dialog  = new Dialog(CategoryView.this);
		dialog.setContentView(R.layout.oneactiondialog);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); 
		
		
		TextView title = (TextView)dialog.findViewById(R.id.title);
		title.setText("Eltedex");
		title.setTypeface(typeface);
		
		TextView message_txt = (TextView)dialog.findViewById(R.id.message);
		message_txt.setText(message);
		message_txt.setTypeface(typeface1);
		
		TextView ok = (TextView)dialog.findViewById(R.id.positive);
		ok.setText("OK");
		ok.setTypeface(typeface1);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});
		
		ImageView close = (ImageView)dialog.findViewById(R.id.closeButton);
		close.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}

		});
		dialog.show();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent returnIntent = new Intent();

		returnIntent.putExtra("category", UtilMethods.INSTANCE
				.createJSONString(productCategories.get(position)));
		// The result code is the row position; with rows Select, Food and Drinks, tapping Drinks
		// returns 2. Position 0, the placeholder, has the same value as RESULT_CANCELED.
		setResult(position, returnIntent);
		finish();
	}

	private class ItemsAdapter extends BaseAdapter {

		/**
		 * Both arguments are ignored; rows are read from the outer productCategories.
		 */
		public ItemsAdapter(Context context, int txtViewResourceId) {

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so only the text and typeface are set on each call.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) CategoryView.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.switchoption, null);
			}
			TextView post = (TextView) convertView.findViewById(R.id.post);
			post.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			post.setText(productCategories.get(position).getName());

			return convertView;
		}

		@Override
		public int getCount() {
			return productCategories.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the category; onListItemClick indexes productCategories
			// directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	}

}

/*
 * Builds a checklist from the product rows, restores earlier ticks, and lets taps flip them until
 * Done or back is pressed. The products list is the one state shared by onCreate, the click
 * handlers and ItemsAdapter: ticks live on each ProductList through setSelected, the adapter
 * redraws from that flag, and Done walks the list in stored order to build the id string.
 */
package com.eltedex.bzn.announcement.ui;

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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.common.SQLQueries;
import com.eltedex.bzn.common.dto.ProductList;

import java.util.ArrayList;

/**
 * Lets the user tick any number of the business's products (the local product_table) and returns
 * their ids, comma separated, as "selectedPro" with result code 52. The "selectedItems" extra (the
 * same comma-separated ids, or null) marks the earlier choice. Done with nothing ticked, or back,
 * returns no result, which the caller treats as a cancelled pick.
 */
public class SelectProducts extends ListActivity implements View.OnClickListener {
	ArrayList<ProductList> products;
	TextView titleText, doneBtn;
	ImageView back;
	ItemsAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.selectproducts_layout);

		Typeface tfMedium = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setTypeface(tfMedium);
		doneBtn = (TextView) findViewById(R.id.doneBtn);
		doneBtn.setTypeface(tfMedium);
		doneBtn.setOnClickListener(this);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);

		SQLQueries.getInstance(SelectProducts.this);
		// getProductList gives null for an empty table.
		products = SQLQueries.getProductList();
		// An empty list keeps the adapter and the Done loop working with zero rows.
		if (products == null)
			products = new ArrayList<ProductList>();

		String selectedItems = getIntent().getStringExtra("selectedItems");
		// Each earlier id is trimmed and compared as text with every product id. Ids no longer in
		// the table are ignored, and a repeated id just ticks the same row again. For example, "4,
		// 9" ticks products 4 and 9.
		if (selectedItems != null && selectedItems.trim().length() > 0) {
			for (String item : selectedItems.split(",")) {
				for (ProductList product : products) {
					if (item.trim().equals(String.valueOf(product.getId())))
						product.setSelected(true);
				}
			}
		}

		adapter = new ItemsAdapter(this, R.layout.selectproduct_row, products);
		setListAdapter(adapter);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// A tap flips the flag on the product itself, and notifyDataSetChanged redraws the rows,
		// so the tick survives scrolling.
		products.get(position).setSelected(!products.get(position).isSelected());
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		}
		if (v == doneBtn) {
			// Ids are joined in list order, with a comma only between them: ticking products 3 and
			// 7 gives "3,7", and nothing ticked leaves the string empty.
			String selectedPro = "";
			for (ProductList product : products) {
				if (product.isSelected()) {
					if (selectedPro.length() > 0)
						selectedPro = selectedPro + ",";
					selectedPro = selectedPro + product.getId();
				}
			}
			if (selectedPro.length() > 0) {
				Intent intent = new Intent();
				intent.putExtra("selectedPro", selectedPro);
				setResult(52, intent);
			}
			finish();
		}
	}

	/**
	 * Draws from the same products list the activity edits, so getCount follows it and each row's
	 * image reflects the current isSelected flag.
	 */
	private class ItemsAdapter extends BaseAdapter {
		ArrayList<ProductList> items;

		public ItemsAdapter(final Context context, final int resource, final ArrayList<ProductList> array) {
			items = array;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(final int position) {
			return position;
		}

		@Override
		public long getItemId(final int position) {
			return position;
		}

		@Override
		public View getView(final int position, final View vw, final ViewGroup parent) {
			View v = vw;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.selectproduct_row, null);
			}
			final TextView productName = (TextView) v.findViewById(R.id.productName);
			// A new Typeface is built from the asset on every getView call, including for recycled
			// rows.
			productName.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf"));
			productName.setText(items.get(position).getName());
			final ImageView checkImage = (ImageView) v.findViewById(R.id.checkImage);
			// Both branches set the image, because a recycled row may still show the previous
			// product's tick.
			if (items.get(position).isSelected())
				checkImage.setImageResource(R.drawable.checked);
			else
				checkImage.setImageResource(R.drawable.unchecked);
			return v;
		}
	}
}

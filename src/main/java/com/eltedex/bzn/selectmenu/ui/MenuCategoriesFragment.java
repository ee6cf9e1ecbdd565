/*
 * Lists the services of one category from the catalog stored in shared preferences and keeps a
 * cart of chosen services in step with it. onCreateView reads category, type and calledType from
 * the arguments and calls setMenuList. setMenuList parses the "products" JSON, keeps services of
 * that category, and copies checked state and quantity from the "products_selected" cart onto
 * them. The adapter's checkbox, minus and plus handlers change the row item, reload the cart JSON,
 * edit it and save it through UtilMethods.setSelectedPref. Each then redraws the list and calls
 * updatecart on the host, which must be a SelectMenu.
 */
package com.eltedex.bzn.selectmenu.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.eltedex.bzn.R;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.saloon.selectservices.dto.Appointments;
import com.eltedex.bzn.saloon.selectservices.dto.SelectServiceResponse;
import com.eltedex.bzn.saloon.selectservices.dto.ServiceListResponse;
import com.google.gson.Gson;

import java.util.ArrayList;

public class MenuCategoriesFragment extends Fragment {
	ListView listView;
	String category;
	String type;
MenuCategoriesAdaptor adaptor;
String calledType;
	/**
	 * Position of the row whose checkbox was last tapped; the deferred scroll in getView returns
	 * the list to it after a rebuild.
	 */
	int postemp=0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.menucategoriesfragment, container,
				false);
		listView = (ListView) view.findViewById(R.id.menulist);
		// The arguments must be present and category non-null, since setMenuList calls trim on it.
		category = getArguments().getString("category");
		 type = getArguments().getString("type");
		calledType= getArguments().getString("calledType");

		setMenuList();
		return view;
	}
/**
 * Rows of the current category, rebuilt on each setMenuList call; the adapter holds this same
 * list, so handler edits to its items are what the rows show.
 */
ArrayList<ServiceListResponse> arrayList=null;
	public void setMenuList() {
		arrayList=null;
		arrayList=new ArrayList<>();
		SharedPreferences sharedPreferences = getActivity().getSharedPreferences(
				"EltedexBuzPrefs", Context.MODE_PRIVATE);
		String jsonMain = sharedPreferences.getString("products", null);
		// The "products" entry must already be stored, because the parsed response and its service
		// list are used without a null check.
		SelectServiceResponse jodResponse = new Gson().fromJson(jsonMain, SelectServiceResponse.class);
		ArrayList<ServiceListResponse>arrayListCart=new ArrayList<>();
		String cartJson = sharedPreferences.getString("products_selected", null);
		// With no saved cart, arrayListCart stays empty, so every row starts unchecked with the
		// quantity from the catalog.
		if (cartJson!=null){
			Appointments appointments=new Gson().fromJson(cartJson,Appointments.class);
			arrayListCart=appointments.getProducts();
		}

		for (ServiceListResponse element:jodResponse.getService()){

			// Category names match ignoring case and surrounding spaces, e.g. " Hair " matches
			// "hair".
			if (element.getCategoryName().trim().equalsIgnoreCase(category.trim())){
				// Only the first cart entry with the same product id (case-insensitive) is used.
				// It gives the row its checked flag and quantity, and in return takes the
				// catalog's tax class and price. That cart change stays in memory and is not saved
				// here.
				for (ServiceListResponse resp:arrayListCart){
					if (resp.getProduct_id().equalsIgnoreCase(element.getProduct_id())){
						element.setChecked(true);
						element.setQuantity(resp.getQuantity());
						resp.setTax_class_id(element.getTax_class_id());
						resp.setPrice(element.getPrice());
						break;
					}
				}
				arrayList.add(element);
			}

		}

		adaptor=new MenuCategoriesAdaptor(getActivity(),arrayList);
		// Binding a new adapter resets its positionRestored flag, so every rebuild scrolls back to
		// postemp once.
		listView.setAdapter(adaptor);
		((SelectMenu)getActivity()).updatecart();
	}

	/**
	 * Binds each ServiceListResponse to a row and turns checkbox, minus and plus taps into edits
	 * of both the row item and the stored cart.
	 */
	public class MenuCategoriesAdaptor extends BaseAdapter{
		Context context;
		ArrayList<ServiceListResponse> items;
		/**
		 * Shared by all rows: each getView call replaces it with the holder of the row being
		 * bound, and the click handlers read this field when they run.
		 */
		ViewHolder holder;
		/**
		 * Starts false for each new adapter and is set on the first inflation, so the scroll below
		 * is posted once per adapter.
		 */
		boolean positionRestored;
		public MenuCategoriesAdaptor(Context context, ArrayList<ServiceListResponse> items) {
			super();
			this.context = context;
			this.items = items;

		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Runs only for the first row this adapter inflates. Posting defers the scroll until after
			// layout, returning to postemp, the row last tapped on its checkbox.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.menucategories_item,
						null);
				holder.quantity_Layout= (RelativeLayout)convertView.findViewById(R.id.quantity_Layout);
				holder.menuname = (TextView) convertView.findViewById(R.id.menuname);
				holder.quantity = (TextView) convertView.findViewById(R.id.quantity);
				holder.checkbox =  (ImageView) convertView.findViewById(R.id.checkBox);
				holder.minus =  (ImageView) convertView.findViewById(R.id.minus);
				holder.plus =  (ImageView) convertView.findViewById(R.id.plus);
				if (!positionRestored) {
					positionRestored = true;
					listView.post(new Runnable() {
						@Override
						public void run() {
							listView.requestFocusFromTouch();
							listView.setSelection(postemp);
							listView.requestFocus();
						}
					});
				}

				convertView.setTag(holder);
			} else {
				holder = (MenuCategoriesAdaptor.ViewHolder) convertView.getTag();
			}
			// For calledType "ann" (any case), the quantity text and the minus and plus buttons
			// are hidden. Otherwise they are shown, which also resets a recycled row that had
			// hidden them.
			if(calledType!=null && calledType.equalsIgnoreCase("ann")){
				holder.quantity.setVisibility(View.GONE);
				holder.minus.setVisibility(View.GONE);
				holder.plus.setVisibility(View.GONE);
			}else {
				holder.quantity.setVisibility(View.VISIBLE);
				holder.minus.setVisibility(View.VISIBLE);
				holder.plus.setVisibility(View.VISIBLE);
			}
			
			// The quantity is shown even for unchecked rows; unchecking sets it back to 1.
			holder.quantity.setText(""+items.get(position).getQuantity());
if (items.get(position).isChecked()){
	holder.checkbox.setImageResource(R.drawable.checkbox);
}else {
	holder.checkbox.setImageResource(R.drawable.uncheckbox);
}
			// Toggles the row. Unchecking resets the quantity to 1 and removes the first cart
			// entry with the same product id, and if no cart is stored nothing is written.
			// Checking sets the quantity to 1 and appends the item, creating a new Appointments
			// when no cart is stored yet.
			holder.checkbox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					postemp=position;
					if (items.get(position).isChecked()){
						items.get(position).setQuantity(1);
						items.get(position).setChecked(false);
						holder.checkbox.setImageResource(R.drawable.uncheckbox);
						SharedPreferences sharedPreferences = getActivity().getSharedPreferences(
								"EltedexBuzPrefs", Context.MODE_PRIVATE);
						ArrayList<ServiceListResponse>arrayList=new ArrayList<>();
						String cartDetails = sharedPreferences.getString(
								"products_selected", null);
						if (cartDetails!=null) {
							Appointments appointments=new Gson().fromJson(cartDetails,Appointments.class);
							arrayList= appointments.getProducts();
							int i=0;
							// i counts up to the matching entry. The removal is followed at once
							// by break, so the for-each iterator never advances over the changed
							// list.
							for (ServiceListResponse responseCart:arrayList){
								if (responseCart.getProduct_id().equalsIgnoreCase(items.get(position).getProduct_id())){
									arrayList.remove(i);
									break;
								}
								i++;
							}
							appointments.setProducts(arrayList);
							UtilMethods.INSTANCE.setSelectedPref(context, new Gson().toJson(appointments));
						}
					}else {
						items.get(position).setChecked(true);
						items.get(position).setQuantity(1);
						holder.checkbox.setImageResource(R.drawable.checkbox);

						SharedPreferences sharedPreferences = getActivity().getSharedPreferences(
								"EltedexBuzPrefs", Context.MODE_PRIVATE);
						ArrayList<ServiceListResponse>arrayList=new ArrayList<>();
						String cartDetails = sharedPreferences.getString(
								"products_selected", null);
						if (cartDetails!=null) {
							Appointments appointments=new Gson().fromJson(cartDetails,Appointments.class);
							arrayList= appointments.getProducts();
							// The row item is appended as is; the cart is not first searched for
							// an entry with the same id.
							arrayList.add(items.get(position));
							appointments.setProducts(arrayList);
							UtilMethods.INSTANCE.setSelectedPref(context, new Gson().toJson(appointments));
						}else {
							Appointments appointments=new Appointments();
							arrayList.add(items.get(position));
							appointments.setProducts(arrayList);
							UtilMethods.INSTANCE.setSelectedPref(context, new Gson().toJson(appointments));
						}
					}
					notifyDataSetChanged();
					((SelectMenu)getActivity()).updatecart();
				}
			});
			holder.minus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The quantity never goes below 1: at 3 it becomes 2, and at 1 it stays 1 with
					// currentQuantity left at 1. The row is marked checked even when the quantity
					// did not change.
					int currentQuantity = 1;
					if (items.get(position).getQuantity() > 1) {
						currentQuantity = items.get(position).getQuantity() - 1;
						items.get(position).setQuantity(currentQuantity);
					}
					items.get(position).setChecked(true);
					SharedPreferences sharedPreferences = getActivity().getSharedPreferences(
							"EltedexBuzPrefs", Context.MODE_PRIVATE);
					ArrayList<ServiceListResponse>arrayList=new ArrayList<>();
					String cartDetails = sharedPreferences.getString(
							"products_selected", null);
					if (cartDetails!=null){
						Appointments appointments=new Gson().fromJson(cartDetails,Appointments.class);
						arrayList= appointments.getProducts();
						if (arrayList!=null && arrayList.size()>0){
							int t=0;
							// t ends at the index of the match, or at size() when no entry
							// matches, and the check below uses that to decide. E.g. with a cart
							// of 3 entries and no match, t reaches 3 and the item is appended.
							for (ServiceListResponse responseCart:arrayList){
								if (responseCart.getProduct_id().equalsIgnoreCase(items.get(position).getProduct_id())){
									arrayList.get(t).setQuantity(currentQuantity);
									break;
								}
								t++;
							}
							if (t==arrayList.size()){
								arrayList.add(items.get(position));
								appointments.setProducts(arrayList);
							}else {
								appointments.setProducts(arrayList);
							}
						}else {
							// An empty stored cart is replaced by a new Appointments holding only
							// this item.
							appointments=new Appointments();
							arrayList.add(items.get(position));
							appointments.setProducts(arrayList);

						}
						UtilMethods.INSTANCE.setSelectedPref(context, new Gson().toJson(appointments));

					}else {
						Appointments appointments=new Appointments();
						arrayList.add(items.get(position));
						appointments.setProducts(arrayList);
						UtilMethods.INSTANCE.setSelectedPref(context, new Gson().toJson(appointments));
					}
					notifyDataSetChanged();
					((SelectMenu)getActivity()).updatecart();
				}
			});
			holder.plus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// There is no upper bound, e.g. 2 becomes 3. The rest mirrors minus: the
					// matching cart entry gets the new quantity, otherwise the item is appended,
					// and the cart is saved.
					int currentQuantity =items.get(position).getQuantity() + 1;
					items.get(position).setQuantity(currentQuantity);
					items.get(position).setChecked(true);
					SharedPreferences sharedPreferences = getActivity().getSharedPreferences(
							"EltedexBuzPrefs", Context.MODE_PRIVATE);
					ArrayList<ServiceListResponse>arrayList=new ArrayList<>();
					String cartDetails = sharedPreferences.getString(
							"products_selected", null);
					if (cartDetails!=null){
						Appointments appointments=new Gson().fromJson(cartDetails,Appointments.class);
						arrayList= appointments.getProducts();
						if (arrayList!=null && arrayList.size()>0){
							int t=0;
							for (ServiceListResponse responseCart:arrayList){
								if (responseCart.getProduct_id().equalsIgnoreCase(items.get(position).getProduct_id())){
									arrayList.get(t).setQuantity(currentQuantity);
									break;
								}
								t++;
							}
							if (t==arrayList.size()){
								arrayList.add(items.get(position));
								appointments.setProducts(arrayList);
							}else {
								appointments.setProducts(arrayList);
							}
						}else {
							appointments=new Appointments();
							arrayList.add(items.get(position));
							appointments.setProducts(arrayList);

						}
						UtilMethods.INSTANCE.setSelectedPref(context, new Gson().toJson(appointments));

					}else {
						Appointments appointments=new Appointments();
						arrayList.add(items.get(position));
						appointments.setProducts(arrayList);
						UtilMethods.INSTANCE.setSelectedPref(context, new Gson().toJson(appointments));
					}
					notifyDataSetChanged();
					((SelectMenu)getActivity()).updatecart();
				}
			});
			// The quantity area shows only when type contains "Food", case-sensitive. With a null
			// type neither branch runs, and the row keeps the visibility from the layout or from
			// its previous use.
			if(type!=null && !type.contains("Food")){
				holder.quantity_Layout.setVisibility(View.GONE);
			}else
				if(type!=null && type.contains("Food")) {
				holder.quantity_Layout.setVisibility(View.VISIBLE);
			}
			// The label is the service name followed, in parentheses, by the rs string resource
			// and the price.
			holder.menuname.setText(items.get(position).getServicename()+" (" + getResources().getString(R.string.rs) + " "+ items.get(position).getPrice()+")");
			return convertView;
		}
		/**
		 * Caches a row's child views in the row tag so a recycled row skips the findViewById
		 * lookups.
		 */
		public class ViewHolder {
			TextView menuname;
			TextView quantity;
			RelativeLayout quantity_Layout;
			ImageView checkbox,minus,plus;
		}
	}
}

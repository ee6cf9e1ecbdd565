/*
 * Lets the user pick one product from the locally stored product list, by typing to filter it, by
 * tapping a row, or by scanning a code, and returns the pick as JSON under the "pos" extra with
 * result code 9. The field items is the list the adapter draws and the click handler indexes; the
 * adapter constructor and each filter result reassign it. The field original is read from
 * SQLQueries separately and is the source for every search and for resetting the list when the
 * text is cleared. Tapping a row's star flips its favourite flag and sends the change through
 * processFavorite in the background.
 */
package com.eltedex.bzn.registration.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.SQLQueries;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.common.bg.GetProductsInBackground;
import com.eltedex.bzn.common.dto.ProductList;
import com.eltedex.bzn.login.dto.LoginResponse;
import com.eltedex.bzn.registration.dto.FavoriteResponse;
import com.eltedex.bzn.registration.dto.RequestFavorite;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class AutocompletePopup extends Activity {

	RelativeLayout scanLayout,addLayout;
	EditText post;
	ImageView addItem;
	TextView doneBtn;
	ListView listChoose;
	/**
	 * items always holds the list currently on screen, while original is the list read at start-up
	 * that searches and resets draw from.
	 */
	ArrayList<ProductList> items,original;
	int businessId=0;
	private ItemsAdapter filterAdpater;
	/**
	 * Set to true from onPreExecute until the end of onPostExecute of processFavorite, so it is
	 * true while a favourite request is running.
	 */
	boolean checkThread = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.autocompletetv);
		
		// The launching intent must carry extras; getInt gives 0 when "businessId" is not among
		// them.
		businessId = getIntent().getExtras().getInt("businessId");
		SharedPreferences mSharedPref = getSharedPreferences("EltedexBuzPrefs",
				MODE_PRIVATE);
		// A stored login JSON under "is_pos" is required, because userDetail is dereferenced at
		// the role check below.
		String loginResponse = mSharedPref.getString("is_pos", null);
		LoginResponse userDetail = new Gson().fromJson(loginResponse, LoginResponse.class);
		
		scanLayout = (RelativeLayout)findViewById(R.id.scanLayout);
		scanLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AutocompletePopup.this, ScannerActivity.class);
				startActivityForResult(intent, 5);
			}
		});
		
		post = (EditText)findViewById(R.id.post);
		addItem = (ImageView)findViewById(R.id.addItem);
		addLayout = (RelativeLayout)findViewById(R.id.addLayout);
		// The add-item entry is shown only for executive role 501 or when the POS setup flag
		// equals "Y" in any case; for every other user the layout is hidden.
		if (userDetail.getExecutive_role() == 501
				|| (userDetail.getEnablePOSSetup() != null
				&& userDetail.getEnablePOSSetup().equalsIgnoreCase("Y"))) {
			addLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(AutocompletePopup.this, AddItem_Popup.class);
					startActivity(intent);
				}
			});
		} else {
			addLayout.setVisibility(View.GONE);
		}
		listChoose = (ListView)findViewById(R.id.listChoose);
		listChoose.setTextFilterEnabled(true);

		// The SQLQueries instance is obtained with this context before the static list reads that
		// follow.
		SQLQueries.getInstance(AutocompletePopup.this);
		items = SQLQueries.getProductList();
		original = SQLQueries.getProductList();
		
		// With a null or empty product list, neither the text watcher nor an adapter is installed,
		// so the list stays blank and typing has no effect.
		if(items!=null && items.size()>0)
		{
			post.addTextChangedListener(new TextWatcher() {
				public void afterTextChanged(Editable s) {
				}
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Non-empty text runs the current adapter's filter, which setListView has
					// created before any typing is possible. Empty text restores original and
					// builds a fresh adapter.
					if(s.length() > 0){
						AutocompletePopup.this.filterAdpater.getFilter().filter(s.toString());
					 }else{
						 items = original;
						 setListView(items);
					 }
				}
			});
			
			setListView(items);
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Request code 5 matches the scanner launch in onCreate. The result code is not checked;
		// only a null intent is ignored, and the scanned value is read from the "result" extra.
		if (requestCode == 5 && intent != null) {
			String posJson = null;
			if (items != null) {
				// Matches the scanned "result" against product codes, ignoring case. The loop does
				// not stop at a hit, so with duplicate codes the last match wins. The full original
				// list is searched when present, not the filtered items.
				for (ProductList item : (original != null ? original : items)) {
					if (item.getCode().equalsIgnoreCase(intent.getExtras().getString("result"))) {
						posJson = new Gson().toJson(item);
					}
				}
				if (posJson != null) {
					Intent data = new Intent();
					data.putExtra("pos",posJson);
					Log.e("pos","pos = "+posJson);
					// Result code 9 with a "pos" extra is the same contract that a row tap uses.
					setResult(9, data);
					finish();
				} else {
					showDialog("Scanned object was not found in the inventory","failure");
				}
			}else {
				showDialog("Scanned object was not found in the inventory","failure");
			}
		}
	}
	
	/**
	 * A type of "success" also finishes the activity when OK is pressed; any other type only
	 * dismisses the dialog. The close icon only dismisses, whatever the type.
	 */
	public void showDialog(String message,final String type) {
		Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
		Typeface typeface1 = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		
		final Dialog dialog  = new Dialog(AutocompletePopup.this);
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
				if(type.equalsIgnoreCase("success")){
					dialog.dismiss();
					AutocompletePopup.this.finish();
				}else{
					dialog.dismiss();
				}
			}
		});
		
		ImageView close = (ImageView)dialog.findViewById(R.id.closeButton);
		close.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}

		});
		dialog.show();
	}
	
	/**
	 * A new adapter is built on every call, and its constructor points items at the given list, so
	 * the click handler and the rows always read the same list.
	 */
	public void setListView(ArrayList<ProductList> item)
	{
		filterAdpater = new ItemsAdapter(AutocompletePopup.this,R.layout.autocomplete_list, item);
		listChoose.setAdapter(filterAdpater);
		listChoose.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			 public void onItemClick(AdapterView<?> listItem, View v,int position, long id) {
				 
				 // items is the filtered list at this point, so the position maps to what is
				 // shown. For example, with original [A, B, C] and filter text "b", items is [B]
				 // and row 0 returns B. setText fires the text watcher once more before finish
				 // runs.
				 post.setText(items.get(position).getCodeName());
				 Gson gson = new Gson();	
				 String postJson = gson.toJson(items.get(position));
					Intent data = new Intent();
					data.putExtra("pos",postJson);
					setResult(9, data);
					finish();
			 	}
		 });
	}
	
	/**
	 * Holds no list of its own and reads the outer items field for the count, the rows and the
	 * clicks.
	 */
	private class ItemsAdapter extends BaseAdapter implements Filterable {

		/**
		 * The context and resource id are ignored; the constructor's only effect is to repoint the
		 * outer items at items2.
		 */
		public ItemsAdapter(Context context,int txtViewResourceId, ArrayList<ProductList> items2) {
			 items = items2;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater)AutocompletePopup.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflates a fresh row on every call and ignores convertView.
			View rowView= inflater.inflate(R.layout.autocomplete_list, null);
			
			TextView post = (TextView)rowView.findViewById(R.id.post);
			post.setText(items.get(position).getCodeName());
			
			final ImageView popular = (ImageView)rowView.findViewById(R.id.popular);
			// The row position is kept in the tag so the click handler can read it at click time.
			popular.setTag(Integer.valueOf(position));
			// "P" marks a favourite; any other value is drawn as not favourite.
			if(items.get(position).getIsPopular().equalsIgnoreCase("P")){
				popular.setImageResource(R.drawable.favorite);
			}else{
				popular.setImageResource(R.drawable.unfavorite);
			}
			
			popular.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = Integer.parseInt(popular.getTag().toString());
					// The icon and the in-memory flag change at once, before the request finishes.
					// The server receives "N" when unmarking and "Y" when marking, with the
					// product id passed as a string.
					if(items.get(position).getIsPopular().equalsIgnoreCase("P")){
						popular.setImageResource(R.drawable.unfavorite);
						items.get(position).setIsPopular("U");
						new processFavorite().execute(""+items.get(position).getId(),"N");
					}else{
						popular.setImageResource(R.drawable.favorite);
						items.get(position).setIsPopular("P");
						new processFavorite().execute(""+items.get(position).getId(),"Y");
					}
				}
			});
			
			return rowView;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the product; row clicks index items directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		 

		private List<ProductList> origCustomerList;
		private Filter customerfilter;
		

		 @Override
		 public Filter getFilter() {
		 if(customerfilter == null)
		     customerfilter=new customerfilter();
		  return customerfilter;
		 } 

		 private class customerfilter extends Filter {

		  @Override
		  protected FilterResults performFiltering(CharSequence constraint) {
		   // We implement here the filter logic
		   FilterResults results = new FilterResults();
		   if (constraint == null || constraint.length() == 0) {
		    results.values = origCustomerList;
		    results.count = origCustomerList.size();
		   }
		   else {
		    // We perform filtering operation on the full product list
		    List<ProductList> filteredProducts = new ArrayList<ProductList>();
			 // Each pass scans original rather than the currently shown items, so narrowing the
			 // text still searches the whole list. The first test is a case-insensitive substring
			 // match, done by upper-casing both sides. An item whose check throws is logged and
			 // left out.
			 for (ProductList item : (original != null ? original : items)){
		        try{
			        if(item.getCodeName().toUpperCase().contains(
		            		constraint.toString().toUpperCase())||item.getCodeName().contains(constraint.toString())){
		        				filteredProducts.add(item);
		        	}
		        }catch(Exception e){
		        	Log.e("Exception", e.toString());
		        }
	        }
		     results.values = filteredProducts;
		     results.count = filteredProducts.size();

		   }
		   return results;
		  }

		  @Override
		  protected void publishResults(CharSequence constraint, FilterResults results) 
		  {  
			  // With no matches, items is left as it was and the adapter only reports itself
			  // invalidated.
			  if (results.count == 0)
			   notifyDataSetInvalidated();
			  else 
			  {
			   // Replacing items makes getCount, getView and the row click all see the filtered
			   // list.
			   items = (ArrayList<ProductList>) results.values;
			   notifyDataSetChanged();
			  }
		  }

		 }	
		
	}
	
	/**
	 * Expects two parameters, the product id as text and the flag "Y" or "N". A non-cancellable
	 * progress dialog stays up while the request runs.
	 */
	private class processFavorite extends AsyncTask<String, Void, Void>{
		private ProgressDialog Dialog = new ProgressDialog(AutocompletePopup.this);
		String responselist = "";
		
		@Override
	    protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}
		
		@Override
		protected Void doInBackground(String... param) {
			RequestFavorite setFav = new RequestFavorite();
			setFav.setBusinessId(businessId);
			// param[0] must parse as an int; getView builds it from the product's id.
			setFav.setProductId(Integer.parseInt(param[0]));
			setFav.setTagPopular(param[1]);
			
			// The response string is kept for onPostExecute. That method treats the exact
			// network-failure text as a connection error and parses anything else as JSON.
			responselist = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/",
					"markPopular",
					"http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(setFav));

			return null;
		}
		
		@Override
	    protected void onPostExecute(final Void unused) {
			Dialog.dismiss();

			if (responselist.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.","other");
			} else {
				// A "failure" status shows the server's message; any other status shows "Settings
				// saved" and constructs GetProductsInBackground. The "other" type keeps the
				// activity open in both cases.
				FavoriteResponse favResponse = new Gson().fromJson(
						responselist, FavoriteResponse.class);
				if (favResponse.getStatus().equalsIgnoreCase("failure")) {
					showDialog(favResponse.getMessage(),"other");
				} else {
					showDialog("Settings saved","other");
					new GetProductsInBackground(AutocompletePopup.this);
				}
			}
			checkThread = false;
		}
	}
}

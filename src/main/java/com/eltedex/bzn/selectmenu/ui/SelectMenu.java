/*
 * Shows the business's products in category tabs, with a cart count and total, plus an overflow
 * menu that opens other account screens after fetching their data from a SOAP web service.
 * onCreate reads the customer extras and two shared-preference strings: the product catalogue JSON
 * and the login JSON. It then starts processMenu, which parses products off the UI thread, merges
 * the stored selection, writes the categories and products back through UtilMethods, and finally
 * builds the tab pager from the sorted category keys. updatecart recomputes the count and total
 * from the stored selection, and order_layout uses that total to gate moving on to the order
 * screen. Each menu task shows a blocking progress dialog, calls UtilMethods.soapConnection, and
 * either shows the server's failure message or opens the next screen with the raw response JSON.
 */
package com.eltedex.bzn.selectmenu.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.eltedex.bzn.FbPage.ui.FbDashBoardScreen;
import com.eltedex.bzn.FbPage.ui.dto.FbPageDetailResponse;
import com.eltedex.bzn.R;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.dashboard.ui.ListValues;
import com.eltedex.bzn.dashboard.ui.OptionAdapter;
import com.eltedex.bzn.invoice.dto.InvoiceResponse;
import com.eltedex.bzn.invoice.dto.RequestInvoices;
import com.eltedex.bzn.invoice.ui.InvoiceList;
import com.eltedex.bzn.login.dto.LoginResponse;
import com.eltedex.bzn.membership.dto.GetMembership;
import com.eltedex.bzn.membership.dto.MembershipResponse;
import com.eltedex.bzn.membership.ui.PackageListScreen;
import com.eltedex.bzn.myaccount.ui.MyAccount;
import com.eltedex.bzn.newwebpage.ui.NewWebPageScreen;
import com.eltedex.bzn.notification.dto.FetchNotifications;
import com.eltedex.bzn.notification.dto.NotificationResponse;
import com.eltedex.bzn.notification.ui.NotificationListScreen;
import com.eltedex.bzn.payments.dto.GetPaymentResponse;
import com.eltedex.bzn.payments.dto.GetPaymentsRequest;
import com.eltedex.bzn.payments.ui.PaymentsListScreen;
import com.eltedex.bzn.registration.ui.AddItem_Popup;
import com.eltedex.bzn.requests.dto.FetchRequests;
import com.eltedex.bzn.requests.dto.RequestResponse;
import com.eltedex.bzn.requests.ui.RequestListScreen;
import com.eltedex.bzn.saloon.selectservices.dto.Appointments;
import com.eltedex.bzn.saloon.selectservices.dto.SelectServiceResponse;
import com.eltedex.bzn.saloon.selectservices.dto.ServiceListResponse;
import com.eltedex.bzn.selectmenu.dto.MenuResponse;
import com.eltedex.bzn.tutorials.ui.GiflistActivity;
import com.eltedex.bzn.webpagecoupon.dto.CouponListResponse;
import com.eltedex.bzn.webpagecoupon.dto.RequestCouponList;
import com.eltedex.bzn.webpagecoupon.ui.WebPageCouponList;
import com.eltedex.bzn.yourorder.ui.YourOrderScreen;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves the back arrow, notification bell, overflow icon and order bar, matching the
 * tapped view by identity.
 */
public class SelectMenu extends AppCompatActivity implements OnClickListener {
	SlidingTabLayout tabs;
	CharSequence Titles[]={"Starter","Main Course","Dessert","Chinees"};
	int Numboftabs = Titles.length;
	ViewPagerAdapter adapter;
	TextView titleText,textViewMenu,totalammount,orderBtn;

     RelativeLayout carttextview;
     /**
      * Whole-unit cart total set by updatecart, rounded up; order_layout treats 0 as an empty
      * cart.
      */
     int Totalprice;
    ImageView backarrow;
    /**
     * Products of the last stored selection; when the "products_selected" preference is absent
     * updatecart leaves this as it was, so an earlier list is reused.
     */
    ArrayList<ServiceListResponse> itemValues;
    String name,emailId,mobile,password,address;
    int customerId,open_id;
	 ImageView menuOption;
	 ImageView notifications;
	 ListView menuList;
	/**
	 * Set true in each task's onPreExecute and back to false in its onPostExecute, except
	 * processMembership, which does not touch it.
	 */
	boolean checkThread = false;
	OptionAdapter oAdpt;
	MenuResponse menuResponse,menuResponseBack;
	ViewPager pager;
	/**
	 * Catalogue JSON from "products_str"; processMenu expects an object whose "data" array holds
	 * one entry per product.
	 */
	String productResponse;
	LoginResponse loginResponse;
	/**
	 * Login JSON from "is_pos", kept raw so tasks can forward it to other screens besides parsing
	 * it into loginResponse.
	 */
	String response;
	 RelativeLayout order_layout;
	 LinearLayout place_order_layout;
	 String u_type;
	 RelativeLayout containerLayout;
    /**
     * A type of "ann" (any case) hides the total, relabels the button "Done" and makes ordering
     * return result 52 instead of opening the order screen.
     */
    String type,from,backManu;
	 RelativeLayout totalContainer;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectmenu);

        // Bundle.getString gives null and getInt gives 0 for a missing key, so a caller that omits
        // an extra passes those defaults on to the order screen.
        password = getIntent().getExtras().getString("password");
        name = getIntent().getExtras().getString("name");
        emailId = getIntent().getExtras().getString("email");
        mobile = getIntent().getExtras().getString("mobile");

		 customerId = getIntent().getExtras().getInt("id");
        open_id = getIntent().getExtras().getInt("open_id");
        address = getIntent().getExtras().getString("address");
        type=getIntent().getExtras().getString("type");
        u_type = getIntent().getExtras().getString("u_type");

       backarrow = (ImageView)findViewById(R.id.backarrow);
        backarrow.setOnClickListener(this);

		SharedPreferences prefLogin = getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);
		productResponse = prefLogin.getString("products_str", null);
		response = prefLogin.getString("is_pos", null);
		// loginResponse supplies the business, executive and role ids that every menu task sends
		// to the service.
		loginResponse=new Gson().fromJson(response, LoginResponse.class);
		order_layout =(RelativeLayout)findViewById(R.id.order_layout);
		titleText = (TextView)findViewById(R.id.titleText);

		textViewMenu = (TextView)findViewById(R.id.count);
		totalammount = (TextView)findViewById(R.id.totalamount);
		// Counters start at zero until updatecart is called.
		textViewMenu.setText(Integer.toString(0));
		totalammount.setText("Total"+ getResources().getString(R.string.rs)+"0");

		order_layout.setOnClickListener(this);
		// onPostExecute of this task is posted to the main thread and runs after onCreate returns,
		// so pager and tabs, looked up below, are assigned by the time it uses them.
		new processMenu().execute();

		orderBtn = (TextView)findViewById(R.id.orderBtn);
		totalContainer = (RelativeLayout)findViewById(R.id.totalContainer);
		place_order_layout = (LinearLayout)findViewById(R.id.place_order_layout);
		// Touching the order bar, pager, tabs or container closes an open overflow list; returning
		// false lets the touch carry on to the view, so swiping and clicks still work.
		place_order_layout.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(menuList.getVisibility()==View.VISIBLE){
					menuList.setVisibility(View.GONE);
				}
				return false;
			}
		});
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(menuList.getVisibility()==View.VISIBLE){
					menuList.setVisibility(View.GONE);
				}
				return false;
			}
		});

		tabs = (SlidingTabLayout) findViewById(R.id.tabs);
		tabs.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(menuList.getVisibility()==View.VISIBLE){
					menuList.setVisibility(View.GONE);
				}
				return false;
			}
		});

		// Every tab position gets the same red indicator.
		tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
			@Override
			public int getIndicatorColor(int position) {

				return getResources().getColor(R.color.red);
			}

		});
		menuOption = (ImageView)findViewById(R.id.menuOption);
		menuOption.setOnClickListener(this);
		notifications = (ImageView)findViewById(R.id.notification);
		notifications.setOnClickListener(this);
		menuList = (ListView)findViewById(R.id.menuList);
		// dpToPx(0) is 0 px, so the overflow list draws no dividers.
		menuList.setDividerHeight(dpToPx(0));
		// listView needs menuList assigned first, since it sets the adapter and click listener on
		// it.
		listView();
		containerLayout = (RelativeLayout) findViewById(R.id.containerLayout);
		containerLayout.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(menuList.getVisibility()==View.VISIBLE){
					menuList.setVisibility(View.GONE);
				}
				return false;
			}
		});
		// The check is case-sensitive: "Fast Food" gives the Menu/Order labels, "food court" gives
		// Services/Next, and a null category keeps the layout's own text.
		if(loginResponse.getBusinessCategory()!=null&&!loginResponse.getBusinessCategory().contains("Food")){
			titleText.setText("Services");
			orderBtn.setText("Next");
		}else if(loginResponse.getBusinessCategory()!=null&&loginResponse.getBusinessCategory().contains("Food")) {
			titleText.setText("Menu");
			orderBtn.setText("Order");
		}
		// Runs after the category labels so that "Done" overrides "Order" or "Next".
		if (type!=null)
		{
		if (type.equalsIgnoreCase("ann")){
			totalContainer.setVisibility(View.GONE);
			orderBtn.setText("Done");
		}}
	}
	
	// Converts a dp value into pixels for the current display
	public int dpToPx(float dp){
		// Scales by display density and truncates: 8 dp at density 2.0 gives 16 px, 1 dp at
		// density 1.5 gives 1.5 and so 1 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}
	// Category tab titles, stored as "sort_order|name" so that sorting orders the tabs
	Set<String> list = new HashSet<>();

	/**
	 * Builds the overflow list from UtilMethods.getMenuList, keeps the labels in
	 * ApplicationConstant.MENUARRAY, and dispatches each tap by its label text.
	 */
	public void listView() {
		final ArrayList<ListValues> listValues = new ArrayList<ListValues>();
		ApplicationConstant.INSTANCE.MENUARRAY = UtilMethods.INSTANCE.getMenuList(SelectMenu.this);
		for (int i = 0; i < ApplicationConstant.INSTANCE.MENUARRAY.length; i++) {
			ListValues newValue = new ListValues();
			newValue.setMenuValue(ApplicationConstant.INSTANCE.MENUARRAY[i]);
			listValues.add(newValue);
		}

		oAdpt = new OptionAdapter(SelectMenu.this, listValues);
		menuList.setAdapter(oAdpt);
		menuList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The connectivity check covers every entry, so even Tutorial, My Account and Add
				// Product are refused when offline.
				if (UtilMethods.INSTANCE.isNetworkAvailable(SelectMenu.this)) {
					menuList.setVisibility(View.GONE);
					// Labels are matched ignoring case; a label that matches no branch only closes
					// the list.
					if (listValues.get(position).getMenuValue().equalsIgnoreCase("E-Commerce")) {
						new processMembership().execute("");
					} else if (listValues.get(position).getMenuValue().equalsIgnoreCase("Payments")) {
						// The payments request is only sent when the login data reports at least
						// one payment.
						if (loginResponse.getTotalPayments() > 0) {
							new processPayments().execute("");
						} else {
							showDialog("No payment history available");
						}
					} else if (listValues.get(position).getMenuValue().equalsIgnoreCase("Requests")) {
						// The first argument goes to the request's today field and the second is
						// forwarded to the list screen as requestFor.
						new processRequests().execute("no", "all");
					} else if (listValues.get(position).getMenuValue().equalsIgnoreCase("WebPlus")) {
						new processnewWebPage().execute("");
					} else if (listValues.get(position).getMenuValue().equalsIgnoreCase("FB Page")) {
						// A link that is empty or only spaces counts as missing.
						if (loginResponse.getFbLink() != null && loginResponse.getFbLink().trim().length() > 0) {
							new processFbdetail().execute();
						} else {
							showDialog("FB page has not been created for your business");
						}
					} else if (listValues.get(position).getMenuValue().equalsIgnoreCase("E-Page")) {
						if (loginResponse.getePageLink() != null && loginResponse.getePageLink().trim().length() > 0) {
							// ACTION_VIEW hands the page link to whatever app handles that URL.
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(loginResponse.getePageLink()));
							startActivity(browserIntent);
						} else {
							showDialog("E page has not been created for your business");
						}
					} else if (listValues.get(position).getMenuValue().equalsIgnoreCase("Tutorial")) {
						Intent intent = new Intent(SelectMenu.this, GiflistActivity.class);
						startActivity(intent);
					} else if (listValues.get(position).getMenuValue().equalsIgnoreCase("My Account")) {
						Intent intent = new Intent(SelectMenu.this, MyAccount.class);
						startActivity(intent);
					} else if (listValues.get(position).getMenuValue().equalsIgnoreCase("Add Product")) {
						Intent intent = new Intent(SelectMenu.this, AddItem_Popup.class);
						startActivity(intent);
					}else if (listValues.get(position).getMenuValue().equalsIgnoreCase("Invoices")) {
						new processInvoices().execute("");
					}
				} else {
					showDialog("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application");
				}
			}
		});
	}
	
	/**
	 * Reads the selection saved under "products_selected" and shows its entry count and price
	 * total; the count is the number of distinct entries, not the sum of quantities.
	 */
	public void updatecart(){
		// Reset first, so an empty or missing selection shows 0 and blocks ordering.
		Totalprice=0;
		SharedPreferences prefLogin = getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);
		if(prefLogin.getString("products_selected", null)!=null){
			final Gson gson = new Gson();
			final Appointments appointments =gson.fromJson(prefLogin.getString("products_selected", null),Appointments.class);
			this.itemValues = appointments.getProducts();
		}
		if(itemValues!=null&&itemValues.size()>0){
			BigDecimal total = BigDecimal.ZERO;
			// Example: "12.50" × 2 plus "3" × 1 gives 28.00, shown as "28.00". A price string that
			// is not a decimal number makes the BigDecimal constructor throw
			// NumberFormatException.
			for(ServiceListResponse bo:itemValues){
                // A price may carry a decimal part, such as "12.50".
                total = total.add(new BigDecimal(bo.getPrice()).multiply(BigDecimal.valueOf(bo.getQuantity())));
            }
			// UP rounds away from zero, so any fractional total stays non-zero: 12.25 becomes 13
			// and 0.40 becomes 1.
			Totalprice = total.setScale(0, RoundingMode.UP).intValue();
			totalammount.setText("Total: "+ getResources().getString(R.string.rs)+ total.toPlainString());
			textViewMenu.setText(Integer.toString(itemValues.size()));
		}else{
			totalammount.setText("Total:"+ getResources().getString(R.string.rs)+" "+ Totalprice);
			textViewMenu.setText("0");
		}
	}
    @Override
	public void onClick(View v) {
		// These are separate ifs rather than else-ifs, which is harmless because each compares
		// against a different view.
		if(v == backarrow){
            finish();
        }
		if(v==notifications){
			menuList.setVisibility(View.GONE);
			new processNotifications().execute("");
		}if(v == menuOption){
			if(menuList.getVisibility()==View.VISIBLE){
				menuList.setVisibility(View.GONE);
			}else{
				menuList.setVisibility(View.VISIBLE);
			}
		}if(v==order_layout){

			// Relies on Totalprice from the most recent updatecart call; a selection whose prices
			// add up to 0 is treated as empty.
			if(Totalprice!=0){
				if (type != null && type.equalsIgnoreCase("ann")) {
					// Only the result code goes back to the caller; no intent data is attached.
					setResult(52);
					finish();
				} else {
					Intent intent = new Intent(this, YourOrderScreen.class);
					intent.putExtra("password", password);
					intent.putExtra("mobile", mobile);
					intent.putExtra("email", emailId);
					intent.putExtra("name", name);
					intent.putExtra("id", customerId);
					intent.putExtra("open_id", open_id);
					intent.putExtra("address", address);
					intent.putExtra("type",type);
					intent.putExtra("u_type",u_type);
					// The request code is 2, but onActivityResult acts on resultCode alone.
					startActivityForResult(intent, 2);
				}
			}else{
				showDialog("Please select an item first");
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 1 parses the catalogue again and rebuilds the tabs; the category set is not
		// cleared first, so keys from earlier runs stay in it.
		if(resultCode==1){
			new processMenu().execute();
		}if(resultCode==2){
			setResult(2);
			finish();
		}if(resultCode==3){
			setResult(3);
			finish();
		}
	}



	/**
	 * Shows a modal alert whose single neutral OK button closes it; msg is captured by the
	 * listener, so it must stay effectively final.
	 */
	public void showDialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Bizpoint");
		builder.setMessage(msg);
		builder.setNeutralButton("OK", new DialogInterface.OnClickListener()
		 {
			@Override
            public void onClick(DialogInterface dialog, int which) {
            if(msg.equalsIgnoreCase("Please check network connection and try again.")){
            }
            }
         });
		
		builder.show();

	}

	/**
	 * Parses the catalogue and merges the stored selection in the background, then builds the tabs
	 * on the UI thread. The progress dialog is created with the task, and an AsyncTask runs only
	 * once, so each reload needs a new instance.
	 */
	private class processMenu extends AsyncTask<Void, Void, Void>{
		ProgressDialog Dialog =new ProgressDialog(SelectMenu.this);

		ArrayList<ServiceListResponse> serviceArrayList = new ArrayList<ServiceListResponse>();
		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread=true;
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				SharedPreferences pref = getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);
				final ArrayList<ServiceListResponse> finalItemValues1 = new ArrayList<>();
				ArrayList<ServiceListResponse> finalItemValues = new ArrayList<>();
				Appointments appointments = null;
				// The stored selection is read so that quantities chosen earlier survive a reload.
				if(pref.getString("products_selected", null)!=null){
					final Gson gson = new Gson();
					appointments =gson.fromJson(pref.getString("products_selected", null),Appointments.class);
					finalItemValues = appointments.getProducts();
				}

				// A product missing id, tax_class_id, product_description "1", price or
				// price_formated throws JSONException, which ends the whole loop and skips saving
				// the preferences below.
				JSONObject hotSubCategoriesJsonObject = new JSONObject(productResponse);
				JSONArray hotSubCategoriesJsonArray = hotSubCategoriesJsonObject.getJSONArray("data");
				for (int i = 0; i < hotSubCategoriesJsonArray.length(); i++) {
					ServiceListResponse bo = new ServiceListResponse();
					JSONObject layoutJsonObject = hotSubCategoriesJsonArray.getJSONObject(i);

					bo.setProduct_id(layoutJsonObject.getString("id"));
					bo.setTax_class_id(layoutJsonObject.getInt("tax_class_id"));
					JSONObject hotproduct_description = layoutJsonObject.getJSONObject("product_description");
					bo.setServicedescription(hotproduct_description.getJSONObject("1").getString("description"));
					bo.setServicename(hotproduct_description.getJSONObject("1").getString("name"));
					// Products not in the selection default to quantity 1.
					bo.setQuantity(1);
					bo.setPrice(layoutJsonObject.getString("price"));
					bo.setPrice_formated(layoutJsonObject.getString("price_formated"));
					// Only the first entry of the first category array is used; a missing category
					// or an empty array falls to the catch and files the product under "Others"
					// with id "0".
					try {
						JSONObject category = layoutJsonObject.getJSONObject("category");
						String keyString = category.keys().next();
						JSONArray jsonArray_inside = category.getJSONArray(keyString);

						bo.setCategoryId(jsonArray_inside.getJSONObject(0).getString("category_id"));
						bo.setCategoryName(jsonArray_inside.getJSONObject(0).getString("name"));
						// Each key looks like "2|Main Course". Sorting compares these as text, so
						// "10|Drinks" sorts before "2|Soups", and the set keeps one key per
						// distinct pair.
						list.add(jsonArray_inside.getJSONObject(0).getString("sort_order")+"|"+jsonArray_inside.getJSONObject(0).getString("name"));

					}catch(Exception e){
						bo.setCategoryId("0");
						bo.setCategoryName("Others");
						// "Others" has no sort-order prefix; 'O' comes after every digit, so it
						// sorts after all the numbered keys.
						list.add("Others");
					}
					// Carry over the already selected quantity and refresh tax class and price of the selection
					for (ServiceListResponse boItemvalue : finalItemValues) {
						if (boItemvalue.getProduct_id().equalsIgnoreCase(bo.getProduct_id())) {
							bo.setChecked(true);
							bo.setQuantity(boItemvalue.getQuantity());
							boItemvalue.setTax_class_id(bo.getTax_class_id());
							boItemvalue.setPrice(bo.getPrice());
							finalItemValues1.add(boItemvalue);
							break;
						}
					}
					serviceArrayList.add(bo);

				}
				// The parsed catalogue, with the carried-over quantities, is stored together with
				// the category set so other code can read both from preferences.
				SelectServiceResponse response = new SelectServiceResponse();
				response.setService(serviceArrayList);
				UtilMethods.INSTANCE.setCategoryPref(SelectMenu.this,list,new Gson().toJson(response));
				// The selection is only rewritten when at least one stored product still matches;
				// if none match, the old stored selection is left unchanged.
				if(finalItemValues1.size()>0&&appointments!=null){
					appointments.setProducts(finalItemValues1);
					UtilMethods.INSTANCE.setSelectedPref(SelectMenu.this,new Gson().toJson(appointments));
				}
			} catch (JSONException e) {
				Log.e("Exception", "JSON EXc = " + e.toString());
			}

			return null;
		}
	
	
		protected void onPostExecute(Void arg0){

			try {
				Dialog.dismiss();
				// Sorting the category keys fixes the tab order, and the adapter gets the titles,
				// their count, the business category and type.
				List<String> newList = null;
				if(list!=null){
					newList =new ArrayList<String>(list);
					Collections.sort(newList);
					newList.toArray();

				}
				adapter =  new ViewPagerAdapter(getSupportFragmentManager(),newList.toArray(),newList.size(),loginResponse.getBusinessCategory(),type);
				pager.setAdapter(adapter);

			// setViewPager must follow setAdapter, because the tab strip builds its tabs from the
			// pager's adapter.
			tabs.setDistributeEvenly(false);

			tabs.setViewPager(pager);
			checkThread = false;


			}catch (Exception e){
				Log.e("Exeption",""+e);
			}
		
		}
	}
		/**
		 * Fetches the first page of notifications (row 0) for this executive and business, then
		 * opens the notification list with the raw JSON.
		 */
		private class processNotifications extends AsyncTask<String, Void, Void> {
			private ProgressDialog Dialog = new ProgressDialog(SelectMenu.this);

			String responselist = "";

			@Override
			protected void onPreExecute() {
				Dialog.setCancelable(false);
				Dialog.setMessage("Please wait..");
				Dialog.show();
				checkThread = true;
			}

			@Override
			protected Void doInBackground(String... notificationDate) {
				FetchNotifications request = new FetchNotifications();
				request.setExecutiveId(loginResponse.getExecutive_id());
				request.setBusinessId(loginResponse.getBusiness_id());
				request.setRowNumber(0);

				// soapConnection returns either the service's JSON or the fixed text checked in
				// onPostExecute; every task compares against that exact message.
				responselist = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/",
						"getBusinessNotifications", "http://tempuri.org",
						 ApplicationConstant.INSTANCE.webserviceURL,
						UtilMethods.INSTANCE.createJSONString(request));
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				Dialog.dismiss();
				if (responselist.equalsIgnoreCase("Please check network connection and try again.")) {
					showDialog("Please check network connection and try again.");
				} else {
						// A status of "failure" (any case) shows the server's message; any other
						// status opens the next screen.
						NotificationResponse response = new Gson().fromJson(responselist, NotificationResponse.class);
						if (response.getStatus().equalsIgnoreCase("failure")) {
							showDialog(response.getMessage());
						} else {
							Intent intent = new Intent(SelectMenu.this, NotificationListScreen.class);
							// The local NotificationResponse is also named response, so the
							// activity's login JSON has to be reached through SelectMenu.this.
							intent.putExtra("loginReponse", SelectMenu.this.response);
							intent.putExtra("response", responselist);
							intent.putExtra("execId", loginResponse.getExecutive_id());
							intent.putExtra("businessId", loginResponse.getBusiness_id());
							intent.putExtra("password", password);
							intent.putExtra("roleId", loginResponse.getExecutive_role());
							intent.putExtra("coming_from", "dashboard_icon");
							startActivity(intent);
						}

				}
				checkThread = false;
			}

		}



	/**
	 * Sends the business id and role id, then opens the package list with the membership JSON.
	 */
	private class processMembership extends AsyncTask<String, Void, Void>{
		private ProgressDialog Dialog =new ProgressDialog(SelectMenu.this);

		String responseMembership="";
		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.setMessage("Please wait..");
			Dialog.show();
		}

		@Override
		protected Void doInBackground(String... arg0) {
			GetMembership membership=new GetMembership();
			membership.setBusinessId(loginResponse.getBusiness_id());
			membership.setRoleId(loginResponse.getExecutive_role());

			responseMembership=UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getBusinessMembership", "http://tempuri.org",
					 ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(membership));
			return null;
		}
		protected void onPostExecute(Void result){
						Dialog.dismiss();
						if (responseMembership.equalsIgnoreCase("Please check network connection and try again.")){
							showDialog("Please check network connection and try again.");
						}
						else{
								MembershipResponse response=new Gson().fromJson(responseMembership, MembershipResponse.class);
								if(response.getStatus().equalsIgnoreCase("failure")){
									showDialog(response.getMessage());
								}else{
									Intent intent=new Intent(SelectMenu.this,PackageListScreen.class);
									intent.putExtra("response", responseMembership);
									intent.putExtra("execId",loginResponse.getExecutive_id());
									intent.putExtra("businessid",loginResponse.getBusiness_id());
									startActivity(intent);
								}
					
				}
		}
	}
	
	
	/**
	 * Requests this business's and executive's payment history and opens the payments list with
	 * the raw JSON.
	 */
	private class processPayments extends AsyncTask<String, Void, Void>{
		private ProgressDialog Dialog =new ProgressDialog(SelectMenu.this);

		String responseRequest="";
		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread =true;
		}

		@Override
		protected Void doInBackground(String... arg0) {
			GetPaymentsRequest request=new GetPaymentsRequest();
			request.setBusinessId(loginResponse.getBusiness_id());
			request.setExecutiveId(loginResponse.getExecutive_id());
			responseRequest=UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getPayments", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(request));
			return null;
		}
		protected void onPostExecute(Void result){
			Dialog.dismiss();
			if (responseRequest.equalsIgnoreCase("Please check network connection and try again.")){
				showDialog("Please check network connection and try again.");
			}else{
					GetPaymentResponse response=new Gson().fromJson(responseRequest, GetPaymentResponse.class);
				if(response.getStatus().equalsIgnoreCase("failure")){
					showDialog(response.getMessage());
				}else{
					Intent intent=new Intent(SelectMenu.this,PaymentsListScreen.class);
					intent.putExtra("response", responseRequest);
					intent.putExtra("executiveId",loginResponse.getExecutive_id());
					intent.putExtra("businessId",loginResponse.getBusiness_id());
					startActivity(intent);
				}
			
		}
			checkThread = false;
	}
	}
	private class processRequests extends AsyncTask<String, Void, Void>{
		private ProgressDialog Dialog =new ProgressDialog(SelectMenu.this);

		/**
		 * This type shadows the activity's type field and holds the second execute argument,
		 * forwarded as requestFor.
		 */
		String responseRequest="",type="";
	@Override
	protected void onPreExecute() {
		Dialog.setCancelable(false);
		Dialog.setMessage("Please wait..");
		Dialog.show();
		checkThread = true;
	}

	@Override
	protected Void doInBackground(String... arg0) {
		FetchRequests request=new FetchRequests();
		request.setBusinessId(loginResponse.getBusiness_id());
		request.setExecutiveId(loginResponse.getExecutive_id());
	request.setToday(arg0[0]);
		type=arg0[1];
		responseRequest=UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getBusinessRequests", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(request));
		return null;
	}
	protected void onPostExecute(Void result){
					Dialog.dismiss();
					if (responseRequest.equalsIgnoreCase("Please check network connection and try again.")){
						showDialog("Please check network connection and try again.");
					}else{
							RequestResponse response=new Gson().fromJson(responseRequest, RequestResponse.class);
						if(response.getStatus().equalsIgnoreCase("failure")){
							showDialog(response.getMessage());
						}else{
							Intent intent=new Intent(SelectMenu.this,RequestListScreen.class);
							intent.putExtra("response", responseRequest);
							intent.putExtra("loginResponse", SelectMenu.this.response);
							intent.putExtra("requestFor", type);
							intent.putExtra("executiveId",loginResponse.getExecutive_id());
							intent.putExtra("businessId",loginResponse.getBusiness_id());
							intent.putExtra("roleId",loginResponse.getExecutive_role());
							intent.putExtra("business_name",loginResponse.getBusiness_name());
							startActivity(intent);
						}
				
			}
					checkThread = false;
			}
		}
	/**
	 * Fetches the business's coupon list and opens the coupon list screen with the raw JSON and
	 * login details.
	 */
	private class processWebPageCounpons extends AsyncTask<String, Void, Void>{
		private ProgressDialog Dialog =new ProgressDialog(SelectMenu.this);

		String responseCoupon="";
	@Override
	protected void onPreExecute() {
		Dialog.setCancelable(false);
		Dialog.setMessage("Please wait..");
		Dialog.show();
		checkThread = true;
	}

	@Override
	protected Void doInBackground(String... arg0) {
		RequestCouponList request=new RequestCouponList();
		request.setBusinessId(loginResponse.getBusiness_id());
		responseCoupon=UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getCouponList", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(request));
		return null;
	}
	protected void onPostExecute(Void result){
					Dialog.dismiss();
					if (responseCoupon.equalsIgnoreCase("Please check network connection and try again.")){
						showDialog("Please check network connection and try again.");
					}else{
							CouponListResponse response=new Gson().fromJson(responseCoupon, CouponListResponse.class);
						if(response.getStatus().equalsIgnoreCase("failure")){
							showDialog(response.getMessage());
						}else{
							Intent intent=new Intent(SelectMenu.this,WebPageCouponList.class);
							intent.putExtra("response", responseCoupon);
							intent.putExtra("execId",loginResponse.getExecutive_id());
							intent.putExtra("businessid",loginResponse.getBusiness_id());
							intent.putExtra("password",password);
							intent.putExtra("roleId",loginResponse.getExecutive_role());
							intent.putExtra("businessName",loginResponse.getBusiness_name());
							startActivity(intent);
						}
					
				}
					checkThread = false;
			}
		}
	/**
	 * Requests the invoice list with empty from and to dates for this business and executive.
	 */
	private class processInvoices extends AsyncTask<String, Void, Void>{
		private ProgressDialog Dialog =new ProgressDialog(SelectMenu.this);

		String responseInvoice="";
		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		@Override
		protected Void doInBackground(String... arg0) {
			RequestInvoices request=new RequestInvoices();
			request.setBusinessId(loginResponse.getBusiness_id());
			request.setExeccutiveId(loginResponse.getExecutive_id());
			request.setFromDate("");
			request.setToDate("");
			responseInvoice=UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getInvoiceList", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(request));
			return null;
		}
		protected void onPostExecute(Void result){
						Dialog.dismiss();
						if (responseInvoice.equalsIgnoreCase("Please check network connection and try again.")){
							showDialog("Please check network connection and try again.");
						}else{
								InvoiceResponse response=new Gson().fromJson(responseInvoice, InvoiceResponse.class);
							if(response.getStatus().equalsIgnoreCase("failure")){
								showDialog(response.getMessage());
							}else{
								Intent intent=new Intent(SelectMenu.this,InvoiceList.class);
								// The invoice JSON goes through preferences via setInvoicePref,
								// not as an extra, and is saved before the screen starts; the
								// intent carries no extras.
								UtilMethods.INSTANCE.setInvoicePref(SelectMenu.this,responseInvoice);
								startActivity(intent);
							}
					}	
						checkThread = false;
				}
			}
	/**
	 * Asks the service for the Facebook page details, sending a RequestCouponList that carries
	 * only the business id.
	 */
	private class processFbdetail extends AsyncTask<String, Void, Void>{
		private ProgressDialog Dialog =new ProgressDialog(SelectMenu.this);
		String response="";
		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			// The transparent window background leaves only the dialog's content visible.
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		@Override
		protected Void doInBackground(String... coupones) {
			RequestCouponList request=new RequestCouponList();
			request.setBusinessId(loginResponse.getBusiness_id());
			response=UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getFbPageDetail", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(request));
			return null;
		}
	protected void onPostExecute(Void result){
					Dialog.dismiss();
					if (response.equalsIgnoreCase("Please check network connection and try again.")){
						showDialog("Please check network connection and try again.");
					}else{
								FbPageDetailResponse response2=new Gson().fromJson(response, FbPageDetailResponse.class);
							if(response2.getStatus().equalsIgnoreCase("failure")){
								showDialog(response2.getMessage());
							}else{
								Intent intent=new Intent(SelectMenu.this,FbDashBoardScreen.class);
								intent.putExtra("fb_link",loginResponse.getFbLink());
								// Inside this task, response is the task's own field, which
								// shadows the activity's login JSON, so the login JSON is passed
								// explicitly through SelectMenu.this.
								intent.putExtra("responseLogin", SelectMenu.this.response);
								// Passing the parsed object as an extra compiles only because
								// FbPageDetailResponse is Serializable or Parcelable, so it must
								// stay one of them.
								intent.putExtra("response", response2);

								intent.putExtra("execId",loginResponse.getExecutive_id());
								intent.putExtra("businessid",loginResponse.getBusiness_id());
								intent.putExtra("password",password);
								intent.putExtra("roleId",loginResponse.getExecutive_role());
								intent.putExtra("businessName",loginResponse.getBusiness_name());
								startActivity(intent);
							}
					
				}
					checkThread = false;
			}
		}
	/**
	 * Fetches the web page details with a business-id-only request and reads them as a
	 * CouponListResponse only for status and message; the next screen gets the raw JSON.
	 */
	private class processnewWebPage extends AsyncTask<String, Void, Void>{
		private ProgressDialog Dialog =new ProgressDialog(SelectMenu.this);

		String responseCoupon="";
		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		@Override
		protected Void doInBackground(String... arg0) {
			RequestCouponList request=new RequestCouponList();
			request.setBusinessId(loginResponse.getBusiness_id());
			responseCoupon=UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getWebpageDetail", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(request));
			return null;
		}
		protected void onPostExecute(Void result){
						Dialog.dismiss();
						if (responseCoupon.equalsIgnoreCase("Please check network connection and try again.")){
							showDialog("Please check network connection and try again.");
						}else{
							CouponListResponse response=new Gson().fromJson(responseCoupon, CouponListResponse.class);
								if(response.getStatus().equalsIgnoreCase("failure")){
									showDialog(response.getMessage());
								}else{
									Intent intent=new Intent(SelectMenu.this,NewWebPageScreen.class);
									intent.putExtra("responseLogin", SelectMenu.this.response);
									intent.putExtra("response", responseCoupon);
									intent.putExtra("execId",loginResponse.getExecutive_id());
									intent.putExtra("businessid",loginResponse.getBusiness_id());
									intent.putExtra("password",password);
									intent.putExtra("roleId",loginResponse.getExecutive_role());
									intent.putExtra("businessName",loginResponse.getBusiness_name());
									startActivity(intent);
								}
						
				}
		checkThread = false;
	}
	}
}

/*
 * Lets the user tick one or more services from a product list passed as JSON in the launching
 * intent, pre-ticking those already in an appointment being changed, then hands the ticked items
 * as JSON to TimeSlotActivity. onCreate reads the intent extras and the stored login JSON,
 * getServiceList fills serviceArrayList, and the adapter, row-click handler and choose button all
 * read that list, with each entry's checked flag as the shared selection state. A slide-down menu
 * built by listView either opens a screen directly or starts an AsyncTask that calls a SOAP method
 * through UtilMethods.soapConnection and opens the matching screen on success. showDialog reports
 * every error, and onActivityResult closes this screen when the launched one returns result code
 * 2.
 */
package com.eltedex.bzn.saloon.selectservices.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.eltedex.bzn.saloon.selectTiminig.dto.ServiceResponse;
import com.eltedex.bzn.saloon.selectTiminig.ui.TimeSlotActivity;
import com.eltedex.bzn.saloon.selectservices.dto.Appointments;
import com.eltedex.bzn.saloon.selectservices.dto.ServiceListResponse;
import com.eltedex.bzn.tutorials.ui.GiflistActivity;
import com.eltedex.bzn.webpagecoupon.dto.CouponListResponse;
import com.eltedex.bzn.webpagecoupon.dto.RequestCouponList;
import com.eltedex.bzn.webpagecoupon.ui.WebPageCouponList;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectService extends Activity implements OnClickListener {

	ImageView menuOption, notifications, backarrow;
	ListView menuList, servicelist;
	OptionAdapter oAdpt;
	RelativeLayout containerLayout, bodyLayout, choosebtnlayout;
	/**
	 * Set to true when most request tasks start and back to false when they finish, so it marks a
	 * request in flight; processMembership leaves it unchanged.
	 */
	boolean checkThread = false;
	/**
	 * type is handed to the adapter and, only on the rescheduling path, forwarded to
	 * TimeSlotActivity; the other strings are passed through to the time-slot screen or the menu
	 * screens.
	 */
	String type, password, name, emailId, mobile;
	/**
	 * Both come from Bundle.getInt, which yields 0 when the extra is absent.
	 */
	int customerId, open_id;
	/**
	 * One entry per element of the product JSON's data array, kept in that order; an entry's
	 * checked flag is what the choose button later collects.
	 */
	ArrayList<ServiceListResponse> serviceArrayList;

	/**
	 * Parsed form of the login JSON below, supplying business, executive, role and link values to
	 * every menu request.
	 */
	LoginResponse loginResponse;
	/**
	 * Raw login JSON read from preferences and forwarded unparsed to several screens. Task classes
	 * that declare their own field of this name hide it.
	 */
	String response;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_selectservice);

		// The launching intent must carry extras, since getExtras() is dereferenced directly for
		// every value read here and again later in this class.
		Intent intent = getIntent();
		type = intent.getExtras().getString("type");
		password = intent.getExtras().getString("password");
		name = intent.getExtras().getString("name");
		emailId = intent.getExtras().getString("email");
		mobile = intent.getExtras().getString("mobile");
		customerId = intent.getExtras().getInt("id");
		open_id = intent.getExtras().getInt("open_id");

		// Login data is stored as one JSON string under the key is_pos in the private
		// EltedexBuzPrefs file.
		SharedPreferences pref = getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);
		response = pref.getString("is_pos", null);
		loginResponse = new Gson().fromJson(response, LoginResponse.class);

		menuOption = (ImageView) findViewById(R.id.menuOption);
		menuOption.setOnClickListener(this);

		notifications = (ImageView) findViewById(R.id.notification);
		notifications.setOnClickListener(this);

		choosebtnlayout = (RelativeLayout) findViewById(R.id.choosebtnlayout);
		choosebtnlayout.setOnClickListener(this);

		menuList = (ListView) findViewById(R.id.menuList);
		// dpToPx(0) is 0, so the menu rows have no divider.
		menuList.setDividerHeight(dpToPx(0));
		// Must run after menuList is assigned, because listView installs the adapter and click
		// handler on it.
		listView();

		containerLayout = (RelativeLayout) findViewById(R.id.containerLayout);
		// Touching the container closes an open menu. Returning false leaves the touch unconsumed,
		// so the views beneath still receive it.
		containerLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (menuList.getVisibility() == View.VISIBLE) {
					menuList.setVisibility(View.GONE);
				}
				return false;
			}
		});

		bodyLayout = (RelativeLayout) findViewById(R.id.bodyLayout);
		bodyLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (menuList.getVisibility() == View.VISIBLE) {
					menuList.setVisibility(View.GONE);
				}
				return false;
			}
		});

		backarrow = (ImageView) findViewById(R.id.backarrow);
		backarrow.setOnClickListener(this);

		servicelist = (ListView) findViewById(R.id.servicelist);
		serviceArrayList = new ArrayList<ServiceListResponse>();

		// With no productResponse extra the list stays empty and the else branch below shows the
		// no-service dialog.
		if(getIntent().getExtras().getString("productResponse")!=null){
			getServiceList(getIntent().getExtras().getString("productResponse"));
		}

		// The adapter and row-click handler are attached only when at least one service was
		// parsed.
		if(serviceArrayList.size()>0){
			servicelist.setAdapter(new SelectServiceAdaptor(this,type,serviceArrayList));
			servicelist.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
					// Flips the entry's flag and swaps the icon right away. This relies on the row
					// root being a RelativeLayout whose first child is the checkbox image.
					// notifyDataSetChanged then rebinds all rows from the flags, so recycled rows
					// show the right state.
					if(!serviceArrayList.get(position).isChecked()){
						serviceArrayList.get(position).setChecked(true);
						ImageView imgView = (ImageView) ((RelativeLayout)view).getChildAt(0);
						imgView.setImageResource(R.drawable.checkbox);
					}else{
						serviceArrayList.get(position).setChecked(false);
						ImageView imgView = (ImageView) ((RelativeLayout)view).getChildAt(0);
						imgView.setImageResource(R.drawable.uncheckbox);
					}
					((SelectServiceAdaptor)servicelist.getAdapter()).notifyDataSetChanged();
				}
			});
		}else{
			showDialog("No Service available");
		}
		
	}

	/**
	 * Expects a body shaped like
	 * {"data":[{"id":…,"product_description":{"1":{"name":…,"description":…}},"category":{…}}]}. A
	 * JSONException from a required field ends the whole loop, but entries added in earlier
	 * iterations stay in serviceArrayList.
	 */
	private void getServiceList(String response) {
		// The set holds each category name once, including the fallback name.
		Set<String> category_list = new HashSet<String>();
		try{
			ArrayList<ServiceListResponse> tempList = new ArrayList<ServiceListResponse>();
			// A slotrequest extra means an existing appointment is being changed, and its product
			// list supplies the earlier choices. Without it tempList stays empty, so nothing is
			// pre-ticked.
			if(getIntent().getExtras().getString("slotrequest")!=null){
				Appointments appointments = new Gson().fromJson(getIntent().getExtras().getString("slotrequest"), Appointments.class);
				tempList = appointments.getProducts();
			}

			JSONObject jsonResponse = new JSONObject(response);
			JSONArray jSonArrayData = jsonResponse.getJSONArray("data");
			for (int i = 0; i < jSonArrayData.length(); i++) {
				ServiceListResponse serviceResponse = new ServiceListResponse();
				JSONObject temp = jSonArrayData.getJSONObject(i);
				serviceResponse.setProduct_id(temp.getString("id"));
				JSONObject description = temp.getJSONObject("product_description");
				serviceResponse.setServicedescription(description.getJSONObject("1").getString("description"));
				serviceResponse.setServicename(description.getJSONObject("1").getString("name"));

				// Keep services that were already chosen for this appointment checked
				for(ServiceListResponse serviceListResponse : tempList){
					// Product ids are matched ignoring case, and the search stops at the first
					// match.
					if(serviceListResponse.getProduct_id().equalsIgnoreCase(temp.getString("id"))){
						serviceResponse.setChecked(true);
						break;
					}
				}

				try{
					// Takes whatever the category object's first key is and the first element of
					// its array. For example, {"7":[{"category_id":"7","name":"Hair"}]} gives
					// category id "7" and name "Hair".
					JSONObject category = temp.getJSONObject("category");
					JSONArray categoryArray = category.getJSONArray(category.keys().next());
					serviceResponse.setCategoryId(categoryArray.getJSONObject(0).getString("category_id"));
					serviceResponse.setCategoryName(categoryArray.getJSONObject(0).getString("name"));
					category_list.add(categoryArray.getJSONObject(0).getString("name"));
				}catch (Exception e) {
					Log.e("Exception", "Exc First = "+e.toString());
					serviceResponse.setCategoryId("0");
					serviceResponse.setCategoryName("Others");
					category_list.add("Others");
				}
				serviceArrayList.add(serviceResponse);
			}
		} catch (JSONException e) {
			Log.e("Exception", "JSON EXc = "+e.toString());
		}
	}

	/**
	 * Converts density-independent pixels to pixels for the current screen. For example, 8 dp at
	 * density 2.0 gives 16 px, and the int cast truncates, so 1.5 px becomes 1.
	 */
	public int dpToPx(float dp) {
		Resources resources = getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp,metrics);
		return px;
	}

	/**
	 * Menu labels come from UtilMethods.getMenuList and are also stored in the shared
	 * ApplicationConstant.INSTANCE.MENUARRAY, replacing any earlier array. Clicks are dispatched
	 * by comparing the label text, ignoring case, so a label matching no branch only hides the
	 * menu.
	 */
	public void listView() {
		ArrayList<ListValues> listValues = new ArrayList<ListValues>();
		ApplicationConstant.INSTANCE.MENUARRAY = UtilMethods.INSTANCE.getMenuList(SelectService.this);
		for (int i = 0; i < ApplicationConstant.INSTANCE.MENUARRAY.length; i++) {
			ListValues item = new ListValues();
			item.setMenuValue(ApplicationConstant.INSTANCE.MENUARRAY[i]);
			listValues.add(item);
		}
		oAdpt = new OptionAdapter(SelectService.this, listValues);
		menuList.setAdapter(oAdpt);
		menuList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				
				// When offline, this returns before the menu is hidden, so the menu stays open
				// behind the dialog.
				if(!UtilMethods.INSTANCE.isNetworkAvailable(SelectService.this)){
					showDialog("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application");
					return;
				}
				menuList.setVisibility(View.GONE);
					
				if (listValues.get(position).getMenuValue().equalsIgnoreCase("E-Commerce")) {
					
					// Every branch that starts a task runs the network call off the UI thread and
					// opens its screen from onPostExecute.
					new processMembership().execute("");
					
				} else if (listValues.get(position).getMenuValue().equalsIgnoreCase("Payments")) {
					
						// The payments request is made only when the login data reports at least
						// one payment.
						if( loginResponse.getTotalPayments() >0){
							new processPayments().execute("");
						} else {
							showDialog("No payment history available");
						}
						
				} else if (listValues.get(position).getMenuValue().equalsIgnoreCase("Requests")) {
					
					// The first argument becomes the request's today value, and the second is
					// remembered and sent to RequestListScreen as requestFor.
					new processRequests().execute("no","all");
					
				} else if (listValues.get(position).getMenuValue().equalsIgnoreCase("WebPlus")) {
					
					new processnewWebPage().execute("");
					
				} else if (listValues.get(position).getMenuValue().equalsIgnoreCase("FB Page")) {
					// A null, empty or whitespace-only link blocks the request and shows a dialog
					// instead.
					if(loginResponse.getFbLink()!=null && loginResponse.getFbLink().trim().length()>0){
						new processFbdetail().execute();
					}else{
						showDialog("FB page has not been created for your business");
					}
				} else if (listValues.get(position).getMenuValue().equalsIgnoreCase("E-Page")) {
					
					if(loginResponse.getePageLink()!=null && loginResponse.getePageLink().trim().length()>0){
						// An ACTION_VIEW intent with the e-page link lets the system pick an app
						// to open it, with no server call.
						Intent homeActivityIntent = new Intent(Intent.ACTION_VIEW);
						homeActivityIntent.setData(Uri.parse(loginResponse.getePageLink()));
						 startActivity(homeActivityIntent);
					}else{
						showDialog("E page has not been created for your business");
					}
					
				} else if (listValues.get(position).getMenuValue().equalsIgnoreCase("Tutorial")) {
					Intent reg = new Intent(SelectService.this,GiflistActivity.class);
					startActivity(reg);
				} else if (listValues.get(position).getMenuValue().equalsIgnoreCase("My Account")) {
					Intent reg = new Intent(SelectService.this, MyAccount.class);
					startActivity(reg);
				} else if (listValues.get(position).getMenuValue().equalsIgnoreCase("Add Product")) {
					
					Intent reg = new Intent(SelectService.this, AddItem_Popup.class);
					startActivity(reg);
					
				} else if (listValues.get(position).getMenuValue().equalsIgnoreCase("Invoices")) {
					
					new processInvoices().execute("");
				}

			}
		});
	}

	@Override
	public void onClick(View view) {
		
		// The checks compare view identity one after another; a given view matches at most one of
		// them.
		if (view ==notifications)
		{
			menuList.setVisibility(View.GONE);
			new processNotifications().execute("");
		
		}

		if (view == menuOption) {
			
			if (menuList.getVisibility() == View.VISIBLE) {
				menuList.setVisibility(View.GONE);
			} else {
				menuList.setVisibility(View.VISIBLE);
			}
		}

		// Collects the ticked entries in list order into a ServiceResponse, which travels as JSON
		// in the services extra.
		if (view == choosebtnlayout) {
			
			menuList.setVisibility(View.GONE);
			
			ServiceResponse serviceResponse = new ServiceResponse();
			ArrayList<ServiceListResponse> tempArray = new ArrayList<ServiceListResponse>();
			for(ServiceListResponse serviceListResponse : serviceArrayList){
				if(serviceListResponse.isChecked()){
					tempArray.add(serviceListResponse);
				}
			}
			serviceResponse.setServices(tempArray);
			if(serviceResponse.getServices().size()>0){
				Intent reg = new Intent(SelectService.this, TimeSlotActivity.class);

				reg.putExtra("password", password);
				reg.putExtra("mobile", mobile);
				reg.putExtra("email", emailId);
				reg.putExtra("name", name);
				reg.putExtra("id", customerId);
				reg.putExtra("open_id", open_id);
				reg.putExtra("services", new Gson().toJson(serviceResponse));
				
				// On the rescheduling path, type is forwarded and request code 3 is used. A new
				// booking uses code 2 and sends no type. onActivityResult echoes whichever code
				// was used.
				if(getIntent().getExtras().getString("slotrequest")!=null){
					Log.e("Coming", "Here = "+type);
					reg.putExtra("type", type);
					startActivityForResult(reg,3);
				}else{
					startActivityForResult(reg,2);
				}
			}else{
				// Shown when nothing is ticked; the time-slot screen is not opened.
				showDialog("You have not selected any service please select sevices first!!!");
			}
			
		}

		if (view == backarrow) {
			onBackPressed();
		}
	}

	/**
	 * Builds a fresh one-button dialog on every call and loads both fonts from assets each time.
	 * It is not cancelable, so only the OK text or the close image dismisses it.
	 */
	public void showDialog(String message) 
	{
		Typeface typFace = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Medium.ttf");
		Typeface typFaceReg = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Regular.ttf");
		
		final Dialog dialog = new Dialog(SelectService.this);
		dialog.setContentView(R.layout.oneactiondialog);
		dialog.setCancelable(false);
		// A ColorDrawable of 0 is fully transparent, so only the layout's own background shows.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		
		TextView title = (TextView) dialog.findViewById(R.id.title);
		title.setText("Eltedex");
		title.setTypeface(typFace);
		
		TextView txt = (TextView) dialog.findViewById(R.id.message);
		txt.setText(message);
		txt.setTypeface(typFaceReg);
		
		TextView positive = (TextView) dialog.findViewById(R.id.positive);
		positive.setText("OK");
		positive.setTypeface(typFaceReg);
		
		positive.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				
			}
		});
		
		ImageView close = (ImageView) dialog.findViewById(R.id.closeButton);
		close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		
		dialog.show();
	}

	/**
	 * Acts only when the child returns result code 2. It then returns its own request code (2 for
	 * a new booking, 3 for rescheduling) to its caller and finishes. Any other result, such as a
	 * plain back press, keeps this screen open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(resultCode==2){
			if(requestCode==2){
				setResult(2);
				finish();
			}else if(requestCode==3){
				setResult(3);
				finish();
			}
		}
		
	}
	
	/**
	 * Reads the activity's serviceArrayList directly, so flag changes made by the row-click
	 * handler show on the next bind; item ids are just positions.
	 */
	private class SelectServiceAdaptor extends BaseAdapter {
		Context context; 
		/**
		 * Holds the holder for the row being bound; it is reassigned on every getView call.
		 */
		ViewHolder holder = null;

		public SelectServiceAdaptor(SelectService selectService, String type, ArrayList<ServiceListResponse> serviceArrayList) {
			this.context = selectService;
			SelectService.this.serviceArrayList = serviceArrayList;
		}

		@Override
		public int getCount() {
			return SelectService.this.serviceArrayList.size();
		}

		@Override
		public Object getItem(int position) {
			return SelectService.this.serviceArrayList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater myLITF = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row is inflated only when there is no recycled view; a recycled row gets its
			// holder back from the tag.
			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = myLITF.inflate(R.layout.select_service_items, null);

				holder.servicname = (TextView) convertView.findViewById(R.id.servicname);
				holder.checkbox = (ImageView) convertView.findViewById(R.id.checkBox);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.servicname.setText(serviceArrayList.get(position).getServicename());
			
			// Both icons are set explicitly, because a recycled row still shows the image from its
			// previous position.
			if(serviceArrayList.get(position).isChecked()){
				holder.checkbox.setImageResource(R.drawable.checkbox);
			}else{
				holder.checkbox.setImageResource(R.drawable.uncheckbox);
			}
			
			return convertView;
		}

		public class ViewHolder
		{
			TextView servicname;
			ImageView checkbox;
		}
	}
	
	/**
	 * Each task here follows the same order: onPreExecute shows a blocking progress dialog on the
	 * UI thread, doInBackground calls the SOAP method off it, and onPostExecute dismisses the
	 * dialog and then checks the reply. It shows either a network message, the server's failure
	 * message, or opens the next screen.
	 */
	private class processNotifications extends AsyncTask<String, Void, Void> {

		/**
		 * Inside each task, the name Dialog refers to this ProgressDialog field, not to the
		 * android.app.Dialog class.
		 */
		private ProgressDialog Dialog = new ProgressDialog(SelectService.this);
		String responselist = "";

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		@Override
		protected Void doInBackground(String... params) {
			FetchNotifications notifications = new FetchNotifications();
			notifications.setExecutiveId(loginResponse.getExecutive_id());
			notifications.setBusinessId(loginResponse.getBusiness_id());
			notifications.setRowNumber(0);
			responselist = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/",
					"getBusinessNotifications", "http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(notifications));
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			Dialog.dismiss();
			// soapConnection reports a network failure by returning this exact text in place of a
			// reply, so it is checked before any JSON parsing.
			if (responselist.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				NotificationResponse responseObj = new Gson().fromJson(responselist, NotificationResponse.class);
				// The reply's status is compared with failure ignoring case; any other status
				// counts as success.
				if(responseObj.getStatus().equalsIgnoreCase("failure")){
					showDialog(responseObj.getMessage());
				}else{
					Intent notification_page = new Intent(SelectService.this,NotificationListScreen.class);
					// Passes the activity's raw login JSON, because this task declares no field
					// named response.
					notification_page.putExtra("loginReponse", response);
					notification_page.putExtra("response", responselist);
					notification_page.putExtra("execId", loginResponse.getExecutive_id());
					notification_page.putExtra("businessId", loginResponse.getBusiness_id());
					notification_page.putExtra("password", password);
					notification_page.putExtra("roleId", loginResponse.getExecutive_role());
					notification_page.putExtra("coming_from","dashboard_icon");
					startActivity(notification_page);
				}
			}
			checkThread = false;
		}
	}
	
	/**
	 * Unlike the other tasks here, this one neither sets nor clears checkThread.
	 */
	private class processMembership extends AsyncTask<String, Void, Void> {

		private ProgressDialog Dialog = new ProgressDialog(SelectService.this);
		String responseMembership = "";

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			Dialog.setMessage("Please wait..");
			Dialog.show();
		}

		@Override
		protected Void doInBackground(String... params) {
			// The request carries only the business id and executive role from the login data.
			GetMembership membership = new GetMembership();
			membership.setBusinessId(loginResponse.getBusiness_id());
			membership.setRoleId(loginResponse.getExecutive_role());

			responseMembership = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/",
					"getBusinessMembership",
					"http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(membership));
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			Dialog.dismiss();
			if (responseMembership
					.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				MembershipResponse responseObj = new Gson().fromJson(
						responseMembership, MembershipResponse.class);
				if (responseObj.getStatus().equalsIgnoreCase("failure")) {
					showDialog(responseObj.getMessage());
				} else {
					Intent mem_page = new Intent(SelectService.this,
							PackageListScreen.class);
					mem_page.putExtra("response", responseMembership);
					mem_page.putExtra("execId", loginResponse.getExecutive_id());
					mem_page.putExtra("businessid", loginResponse.getBusiness_id());
					startActivity(mem_page);
				}
			}
		}
	}
	
	/**
	 * Sends business and executive ids to getPayments and opens PaymentsListScreen with the raw
	 * reply on success.
	 */
	private class processPayments extends AsyncTask<String, Void, Void> {

		private ProgressDialog Dialog = new ProgressDialog(SelectService.this);
		String responseRequest = "";

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		@Override
		protected Void doInBackground(String... params) {
			GetPaymentsRequest paymentsRequest = new GetPaymentsRequest();
			paymentsRequest.setBusinessId(loginResponse.getBusiness_id());
			paymentsRequest.setExecutiveId(loginResponse.getExecutive_id());
			
			responseRequest = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/",
									"getPayments",
									"http://tempuri.org",
									ApplicationConstant.INSTANCE.webserviceURL,
									UtilMethods.INSTANCE.createJSONString(paymentsRequest));
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			Dialog.dismiss();
			if (responseRequest.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				GetPaymentResponse responseObj = new Gson().fromJson(responseRequest, GetPaymentResponse.class);
				if (responseObj.getStatus().equalsIgnoreCase("failure")) {
					showDialog(responseObj.getMessage());
				} else {
					Intent payments_page = new Intent(SelectService.this, PaymentsListScreen.class);
					payments_page.putExtra("response", responseRequest);
					payments_page.putExtra("executiveId", loginResponse.getExecutive_id());
					payments_page.putExtra("businessId", loginResponse.getBusiness_id());
					startActivity(payments_page);
				}
			}
			checkThread = false;
		}
	}
	
	/**
	 * The field type here hides the activity's type. It is written in doInBackground and read in
	 * onPostExecute, which AsyncTask runs after the background step completes.
	 */
	private class processRequests extends AsyncTask<String, Void, Void> {

		private ProgressDialog Dialog = new ProgressDialog(SelectService.this);
		String responseRequest = "";
		String type = "";

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		@Override
		protected Void doInBackground(String... params) {
			FetchRequests fetchRequests = new FetchRequests();
			fetchRequests.setBusinessId(loginResponse.getBusiness_id());
			fetchRequests.setExecutiveId(loginResponse.getExecutive_id());
			// params[0] is the today value and params[1] the requestFor value; both must be passed
			// to execute.
			fetchRequests.setToday(params[0]);
			type = params[1];
			
			responseRequest = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/",
									"getBusinessRequests",
									"http://tempuri.org",
									ApplicationConstant.INSTANCE.webserviceURL,
									UtilMethods.INSTANCE.createJSONString(fetchRequests));
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			Dialog.dismiss();
			if (responseRequest.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				RequestResponse fetchRequestsResponse = new Gson().fromJson(responseRequest, RequestResponse.class);
				if (fetchRequestsResponse.getStatus().equalsIgnoreCase("failure")) {
					showDialog(fetchRequestsResponse.getMessage());
				} else {
					Intent request_page = new Intent(SelectService.this, RequestListScreen.class);
					request_page.putExtra("response", responseRequest);
					request_page.putExtra("loginResponse", response);
					request_page.putExtra("requestFor", type);
					request_page.putExtra("executiveId", loginResponse.getExecutive_id());
					request_page.putExtra("businessId", loginResponse.getBusiness_id());
					request_page.putExtra("roleId", loginResponse.getExecutive_role());
					request_page.putExtra("business_name", loginResponse.getBusiness_name());
					startActivity(request_page);
				}
			}
			checkThread = false;
		}
	}
	/**
	 * Sends only the business id to getCouponList and, on success, opens WebPageCouponList with
	 * the raw reply plus login-derived ids.
	 */
	private class processWebPageCounpons extends AsyncTask<String, Void, Void> {

		private ProgressDialog Dialog = new ProgressDialog(SelectService.this);
		String responseCoupon = "";

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		@Override
		protected Void doInBackground(String... params) {
			RequestCouponList couponList = new RequestCouponList();
			couponList.setBusinessId(loginResponse.getBusiness_id());
			responseCoupon = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/",
							"getCouponList",
							"http://tempuri.org",
							ApplicationConstant.INSTANCE.webserviceURL,
							UtilMethods.INSTANCE.createJSONString(couponList));
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			Dialog.dismiss();
			if (responseCoupon.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				CouponListResponse couponResponseObj = new Gson().fromJson(
						responseCoupon, CouponListResponse.class);
				if (couponResponseObj.getStatus().equalsIgnoreCase("failure")) {
					showDialog(couponResponseObj.getMessage());
				} else {
					Intent payments_page = new Intent(SelectService.this, WebPageCouponList.class);
					payments_page.putExtra("response", responseCoupon);
					payments_page.putExtra("execId", loginResponse.getExecutive_id());
					payments_page.putExtra("businessid", loginResponse.getBusiness_id());
					payments_page.putExtra("password", password);
					payments_page.putExtra("roleId", loginResponse.getExecutive_role());
					payments_page.putExtra("businessName", loginResponse.getBusiness_name());
					startActivity(payments_page);
				}
			}
			checkThread = false;
		}
	}
	
	/**
	 * Unlike the other screens, InvoiceList gets no extras: the raw reply is saved through
	 * setInvoicePref before the screen starts.
	 */
	private class processInvoices extends AsyncTask<String, Void, Void> {

		private ProgressDialog Dialog = new ProgressDialog(SelectService.this);
		String responseInvoice = "";

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		@Override
		protected Void doInBackground(String... params) {
			RequestInvoices requestInvoice = new RequestInvoices();
			requestInvoice.setBusinessId(loginResponse.getBusiness_id());
			requestInvoice.setExeccutiveId(loginResponse.getExecutive_id());
			// Empty from and to dates are sent as-is in the request.
			requestInvoice.setFromDate("");
			requestInvoice.setToDate("");
			
			responseInvoice = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/",
									"getInvoiceList",
									"http://tempuri.org",
									ApplicationConstant.INSTANCE.webserviceURL,
									UtilMethods.INSTANCE.createJSONString(requestInvoice));
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			Dialog.dismiss();
			if (responseInvoice.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				InvoiceResponse responseInvoiceResponse = new Gson().fromJson(responseInvoice, InvoiceResponse.class);
				if (responseInvoiceResponse.getStatus().equalsIgnoreCase("failure")) {
					showDialog(responseInvoiceResponse.getMessage());
				} else {
					Intent invoice_page = new Intent(SelectService.this, InvoiceList.class);
					UtilMethods.INSTANCE.setInvoicePref(SelectService.this,responseInvoice);
					startActivity(invoice_page);
				}
			}
			checkThread = false;
		}
	}
	
	private class processFbdetail extends AsyncTask<String, Void, Void> {

		private ProgressDialog Dialog = new ProgressDialog(SelectService.this);
		/**
		 * Inside this task, response means the field declared here, which hides the activity's
		 * login JSON, so the FB screen launch names SelectService.this.response.
		 */
		String response = "";

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		@Override
		protected Void doInBackground(String... params) {
			// getFbPageDetail is sent the same business-id-only request object used for the coupon
			// list.
			RequestCouponList couponList = new RequestCouponList();
			couponList.setBusinessId(loginResponse.getBusiness_id());
			response = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/",
					"getFbPageDetail", "http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(couponList));
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			Dialog.dismiss();
			if (response.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				FbPageDetailResponse responseObj = new Gson().fromJson(response, FbPageDetailResponse.class);
				if (responseObj.getStatus().equalsIgnoreCase("failure")) {
					showDialog(responseObj.getMessage());
				} else {
					Intent fb_page = new Intent(SelectService.this,FbDashBoardScreen.class);
					fb_page.putExtra("fb_link", loginResponse.getFbLink());
					fb_page.putExtra("responseLogin", SelectService.this.response);
					// The parsed reply object itself is put in the intent, which requires
					// FbPageDetailResponse to be Serializable or Parcelable.
					fb_page.putExtra("response", responseObj);
					fb_page.putExtra("execId", loginResponse.getExecutive_id());
					fb_page.putExtra("businessid",loginResponse.getBusiness_id());
					fb_page.putExtra("password", password);
					fb_page.putExtra("roleId", loginResponse.getExecutive_role());
					fb_page.putExtra("businessName",loginResponse.getBusiness_name());
					startActivity(fb_page);
				}
			}
			checkThread = false;
		}
	}
	/**
	 * Fetches getWebpageDetail with the business id and reads the reply's status and message
	 * through CouponListResponse.
	 */
	private class processnewWebPage extends AsyncTask<String, Void, Void> {

		private ProgressDialog Dialog = new ProgressDialog(SelectService.this);
		String responseCoupon = "";

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		@Override
		protected Void doInBackground(String... params) {
			RequestCouponList couponList = new RequestCouponList();
			couponList.setBusinessId(loginResponse.getBusiness_id());
			responseCoupon = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/", "getWebpageDetail",
					"http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(couponList));
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			Dialog.dismiss();
			if (responseCoupon
					.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				CouponListResponse couponListResponse = new Gson().fromJson(
						responseCoupon, CouponListResponse.class);
				if (couponListResponse.getStatus().equalsIgnoreCase("failure")) {
					showDialog(couponListResponse.getMessage());
				} else {
					Intent payments_page = new Intent(SelectService.this,NewWebPageScreen.class);
					// With no field named response in this task, this passes the activity's login
					// JSON.
					payments_page.putExtra("responseLogin", response);
					payments_page.putExtra("response", responseCoupon);
					payments_page.putExtra("execId",
							loginResponse.getExecutive_id());
					payments_page.putExtra("businessid",
							loginResponse.getBusiness_id());
					payments_page.putExtra("password", password);
					payments_page.putExtra("roleId",
							loginResponse.getExecutive_role());
					payments_page.putExtra("businessName",
							loginResponse.getBusiness_name());
					startActivity(payments_page);
				}
			}
			checkThread = false;
		}
	}
}

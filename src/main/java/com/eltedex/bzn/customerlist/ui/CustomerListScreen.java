/*
 * Shows a business's customers in a list that grows page by page as the user scrolls, with a
 * keyword search, a slide-down app menu and a notifications shortcut. onCreate parses the first
 * page from the "responselist" extra and the login JSON from shared preferences. List clicks, the
 * menu, search and scrolling each start an AsyncTask that calls a SOAP method through
 * UtilMethods.soapConnection off the main thread; its onPostExecute then shows the server's
 * message or opens the next screen, passing the raw response as an extra. Most tasks raise
 * checkThread in onPreExecute and clear it in onPostExecute, and onBackPressed does nothing while
 * it is set. Paging state (previousTotal, loading and searchKeyword) is shared by the scroll
 * listener, the paging task and the search task.
 */
package com.eltedex.bzn.customerlist.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.bzn.FbPage.ui.FbDashBoardScreen;
import com.eltedex.bzn.FbPage.ui.dto.FbPageDetailResponse;
import com.eltedex.bzn.R;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.customerdetails.dto.CustomerDetailsRequest;
import com.eltedex.bzn.customerdetails.dto.CustomerDetailsResponse;
import com.eltedex.bzn.customerdetails.ui.CustomerDetails;
import com.eltedex.bzn.customerlist.dto.CustomerListRequest;
import com.eltedex.bzn.customerlist.dto.CustomerListResponse;
import com.eltedex.bzn.customerlist.dto.Customers;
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
import com.eltedex.bzn.tutorials.ui.GiflistActivity;
import com.eltedex.bzn.webpagecoupon.dto.CouponListResponse;
import com.eltedex.bzn.webpagecoupon.dto.RequestCouponList;
import com.eltedex.bzn.webpagecoupon.ui.WebPageCouponList;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements OnClickListener itself, so one onClick serves the back, menu, notification and search
 * icons, told apart by comparing view references.
 */
public class CustomerListScreen extends Activity implements OnClickListener{
	int businessId;
	int executiveId;
	int customerId;
	/**
	 * response ends up holding the login JSON read from preferences and is forwarded to several
	 * screens; responselist holds the first page of customers as JSON from the launching intent.
	 */
	String response,responselist;
	LoginResponse loginResponse;
	ListView menuList;
	ImageView menuOption;
	ImageView notification;
	ImageView back;
	RelativeLayout containerLayout;
	RelativeLayout bodyLayout;
	int screenWidth;
	ArrayList<Customers> mainListCustomers;
	/**
	 * True while a task started from this screen is running; onBackPressed ignores back presses
	 * while it is set.
	 */
	boolean checkThread = false;
	DisplayMetrics metrics = new DisplayMetrics();
	ListAdapter aAdpt;
	CustomerListResponse customerListResponse;
	ListView customerList;
	/**
	 * Sent unchanged with every search and paging request for customers.
	 */
	private String requestType;
	private TextView titleText;
	/**
	 * Read from the intent only to be reported in the Flurry event at the end of onCreate.
	 */
	String coming_from;
	Map<String, String> userInfo;
	/**
	 * visibleThreshold is how many rows may remain below the visible window before the next page
	 * is requested. previousTotal is the row count at which paging was last re-armed. loading
	 * blocks further requests until a full page has arrived.
	 */
	private int visibleThreshold = 2;
	private int previousTotal = 0;
	private boolean loading = true;
	/**
	 * Footer text shown only while processCustomerPagination is fetching a page.
	 */
	TextView fetchingmore;
	private ImageView searchImage;
	/**
	 * Executive password from the intent, sent with customer and detail requests and forwarded to
	 * several screens.
	 */
	String password;
	/**
	 * Keyword of the search that produced the current list, or null when the list is not a
	 * search result. Paging sends it so further pages match the same search.
	 */
	String searchKeyword;
	OptionAdapter oAdpt;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // Must run before setContentView, because Android accepts window features only before
		 // content is set.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);// removing title bar
		setContentView(R.layout.activity_customerlist);
		
		// getExtras() is dereferenced directly, so the launching intent must carry extras.
		coming_from = getIntent().getExtras().getString("coming_from");
		fetchingmore = (TextView)findViewById(R.id.fetchingmore);
		titleText = (TextView)findViewById(R.id.titleText);
		titleText.setText("Customers");
		containerLayout = (RelativeLayout)findViewById(R.id.containerLayout);
		// A touch on the container hides the open menu; returning false lets the layout's normal
		// touch handling continue.
		containerLayout.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(menuList.getVisibility()==View.VISIBLE){
					menuList.setVisibility(View.GONE);
				}
				return false;
			}
		});
		
		
		password = getIntent().getExtras().getString("password");
		businessId = getIntent().getExtras().getInt("businessid");
		executiveId = getIntent().getExtras().getInt("execId");
		response = getIntent().getExtras().getString("response");
		responselist = getIntent().getExtras().getString("responselist");
		requestType = getIntent().getExtras().getString("requestType");
		
		 // The value read into response from the extras above is replaced here by the login JSON
		 // stored under "is_pos"; loginResponse is parsed from it, and the same string is later
		 // forwarded to other screens as the login response.
		 SharedPreferences mPrefs = getSharedPreferences("EltedexBuzPrefs", MODE_PRIVATE);
		 response = mPrefs.getString("is_pos", null);
		 loginResponse = new Gson().fromJson(response, LoginResponse.class);
		
		 searchImage = (ImageView) findViewById(R.id.search);
		 searchImage.setOnClickListener(this);
		 
		 menuList = (ListView)findViewById(R.id.menuList);
		 menuList.setDividerHeight(dpToPx(0));
		
		 // Builds the menu adapter; it has to run after menuList is looked up, since it sets the
		 // adapter on that view.
		 listView();
		 
		 menuOption = (ImageView)findViewById(R.id.menuOption);
		 menuOption.setOnClickListener(this);
		 
		 notification = (ImageView)findViewById(R.id.notification);
		 notification.setOnClickListener(this);
		 
		 customerList = (ListView)findViewById(R.id.customerList);
		 customerList.setOnScrollListener(new EndScrollListener());
		 customerList.setDividerHeight(dpToPx(1));
		 // This parsed first page is kept in a field, and it also supplies the showCustomerDetail
		 // flag read on item clicks.
		 customerListResponse = new Gson().fromJson(responselist, CustomerListResponse.class);
		 
		 // An empty first page shows "No Record Found", whose dialog finishes the activity when
		 // closed; otherwise the page is sorted by last visit before binding.
		 if(customerListResponse.getCustomers().size()==0){
			 showDialog("No Record Found");
		 }else{
			 listView(sortRequests(customerListResponse.getCustomers()));
		 }
		
		 back = (ImageView)findViewById(R.id.back);
		 back.setOnClickListener(this);
		 
		 bodyLayout = (RelativeLayout)findViewById(R.id.bodyLayout);
		 
		
		 // Flurry event parameters; concatenating with "" turns a missing business name into the
		 // text "null" rather than a null value.
		 userInfo = new HashMap<String, String>();
			userInfo.put("Busines Name", mPrefs.getString("businessName",null) + "");
			userInfo.put("BusinessId", businessId + "");
			userInfo.put("Executive_Id", executiveId + "");
			userInfo.put("Coming_from", coming_from);

			FlurryAgent.logEvent("Customer List screen -", userInfo);
	}

	/**
	 * Builds the slide-down menu from UtilMethods.getMenuList, also storing the array in
	 * ApplicationConstant.INSTANCE.MENUARRAY, and dispatches clicks by the item's label compared
	 * ignoring case. Every action first checks network availability; without it, a dialog is shown
	 * whose dismissal finishes this screen. A label not matched below only hides the menu.
	 */
	public void listView(){
		ArrayList<ListValues> listValues = new ArrayList<ListValues>();
		ApplicationConstant.INSTANCE.MENUARRAY = UtilMethods.INSTANCE.getMenuList(CustomerListScreen.this);
		for(int i=0;i<ApplicationConstant.INSTANCE.MENUARRAY.length;i++){
			ListValues lValues = new ListValues();
			lValues.setMenuValue(ApplicationConstant.INSTANCE.MENUARRAY[i]);
			listValues.add(lValues);	
		}
		oAdpt = new OptionAdapter(CustomerListScreen.this, listValues);
		menuList.setAdapter(oAdpt);
		menuList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(UtilMethods.INSTANCE.isNetworkAvailable(CustomerListScreen.this)){
					menuList.setVisibility(View.GONE);
					if (listValues.get(position).getMenuValue().equalsIgnoreCase("E-Commerce")){
						new processMembership().execute("");
					}else if (listValues.get(position).getMenuValue().equalsIgnoreCase("Payments")){
						// Payments are fetched only when the login response reports a positive
						// payment count; otherwise a dialog says there is no history.
						if(loginResponse.getTotalPayments()>0){
							new processPayments().execute("");
						}else{
							showDialog("No payment history available");
						}
						
					}else if (listValues.get(position).getMenuValue().equalsIgnoreCase("Requests")){
						new processRequests().execute("no","all");
					}else if (listValues.get(position).getMenuValue().equalsIgnoreCase("WebPlus")){
						new processnewWebPage().execute("");
					}else if (listValues.get(position).getMenuValue().equalsIgnoreCase("FB Page")){
						// The FB page flow needs a non-blank fbLink; a link of only whitespace
						// counts as missing.
						if(loginResponse.getFbLink() != null && loginResponse.getFbLink().trim().length()>0){
							new processFbdetail().execute();
						}else{
							showDialog("FB page has not been created for your business");
						}
					}else if (listValues.get(position).getMenuValue().equalsIgnoreCase("E-Page")){
						
						if(loginResponse.getePageLink() != null && loginResponse.getePageLink().trim().length()>0){
							// E-Page opens the stored link with ACTION_VIEW, so whichever
							// installed app handles that URI shows it.
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setData(Uri.parse(loginResponse.getePageLink()));
							startActivity(i);
							
						}else{
							showDialog("E page has not been created for your business");
						}
						
					}else if (listValues.get(position).getMenuValue().equalsIgnoreCase("Tutorial")){
						Intent intent = new Intent(CustomerListScreen.this,GiflistActivity.class);
						startActivity(intent);	
					}else if (listValues.get(position).getMenuValue().equalsIgnoreCase("My Account")){
						Intent intent = new Intent(CustomerListScreen.this,MyAccount.class);
						startActivity(intent);			
					}else if (listValues.get(position).getMenuValue().equalsIgnoreCase("Add Product")){
						Intent intent = new Intent(CustomerListScreen.this,AddItem_Popup.class);
						startActivity(intent);	
					}else if (listValues.get(position).getMenuValue().equalsIgnoreCase("Invoices")){
						new processInvoices().execute("");
					}
				}else{
					showDialog("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application");
				}
			}
		});
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Flurry sessions open in onStart and close in onStop, so each visible period of this
		// screen is one session.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.onPageView();
		FlurryAgent.setCaptureUncaughtExceptions(true);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}


/**
 * This converts dp to pixels for this display, and the cast truncates toward
 * zero. For example, 1.5 dp at density 1.0 gives 1 px.
 */
public int dpToPx(float dp){
    int px = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    return px;
}

/**
 * Binds a customer list to the list view, replacing the adapter and the click handler. The list
 * object becomes mainListCustomers, which paging later appends to before calling
 * notifyDataSetChanged on aAdpt; a new search result therefore replaces the list that further
 * pages extend.
 */
public void listView(ArrayList<Customers> mainListCustomers){
	this.mainListCustomers = mainListCustomers;
	 aAdpt = new ListAdapter(CustomerListScreen.this, this.mainListCustomers,businessId);
	 customerList.setAdapter(aAdpt);
	 customerList.setOnItemClickListener(new OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if(menuList.getVisibility()==View.VISIBLE){
				menuList.setVisibility(View.GONE);
			}
			// Details open only when showCustomerDetail equals "Y" ignoring case. The flag comes
			// from the customerListResponse field parsed in onCreate; the search and paging tasks
			// parse into local variables and never change it.
			if(customerListResponse.getShowCustomerDetail()!=null && customerListResponse.getShowCustomerDetail().trim().length()>0){
				if(customerListResponse.getShowCustomerDetail().equalsIgnoreCase("Y")){
					// customerId is stored on the activity before the task starts, because
					// processCustomerDetails reads the field rather than a parameter. The customer
					// source is passed as text, and a null source becomes "null".
					customerId = ((Customers) customerList.getItemAtPosition(position)).getCustomer_id();
					new processCustomerDetails().execute(((Customers) customerList.getItemAtPosition(position)).getCustomer_source()+"");
				}
			}
			
		}
	});
}

// Most recent visit first
private ArrayList<Customers> sortRequests(ArrayList<Customers> mainList){
	
	// Sorts in place and returns the same list. Comparing rhs to lhs puts larger last-visit values
	// first. Customers without a last-visit date go last. Each page is
	// sorted on its own before it is appended, so the order holds within a page but not across
	// pages.
	Collections.sort(mainList, new Comparator<Customers>() {
	    @Override
	    public int compare(Customers lhs, Customers rhs) {
	    	int str=0;
        // Any exception thrown while comparing is swallowed and leaves str at 0, so that pair is
        // treated as equal.
        try{
				if(lhs.getDate_last_visit()==null || rhs.getDate_last_visit()==null){
					// Example: lhs without a date and rhs with one gives 1, which places lhs after
					// rhs; when both are missing the result is 0.
					str = lhs.getDate_last_visit()==null ? (rhs.getDate_last_visit()==null ? 0 : 1) : -1;
				}else{
				 str = rhs.getDate_last_visit().compareTo(lhs.getDate_last_visit());
				}
			}catch (Exception e) {
			}
	        return str ;
	    }
	});
	
	return mainList;
}

/**
 * Shows a single-button dialog titled "Eltedex" that back cannot cancel. Both OK and the close
 * icon dismiss it. For the two messages tested below, they also finish the activity. The match is
 * on exact text ignoring case, so callers must pass those strings unchanged.
 */
public void showDialog(final String msg){
		// Both fonts are loaded from assets on every call.
		Typeface typeface = Typeface.createFromAsset(CustomerListScreen.this.getAssets(),"fonts/Roboto-Medium.ttf");
		Typeface typeface1 = Typeface.createFromAsset(CustomerListScreen.this.getAssets(),"fonts/Roboto-Regular.ttf");
		final Dialog dialog = new Dialog(CustomerListScreen.this);
		dialog.setContentView(R.layout.oneactiondialog);
		dialog.setCancelable(false);
		// The transparent window background means only the oneactiondialog layout's own drawing
		// shows.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		TextView title = (TextView) dialog.findViewById(R.id.title);
		title.setText("Eltedex");
		title.setTypeface(typeface);
		TextView message = (TextView) dialog.findViewById(R.id.message);
		message.setText(msg);
		message.setTypeface(typeface1);
		TextView  positiveButton = (TextView) dialog.findViewById(R.id.positive);
		positiveButton.setText("OK");
		positiveButton.setTypeface(typeface1);
		positiveButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
					dialog.dismiss();
					// Only the no-connectivity message and "No Record Found" finish the activity;
					// every other message just closes the dialog.
					if(msg.equalsIgnoreCase("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application")){
						finish();
					}
					if(msg.equalsIgnoreCase("No Record Found")){
						finish();
					}
			}
		});
		ImageView cancelButton = (ImageView) dialog.findViewById(R.id.closeButton);
		cancelButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if(msg.equalsIgnoreCase("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application")){
					finish();
				}
				if(msg.equalsIgnoreCase("No Record Found")){
					finish();
				}	
			}
		});
		dialog.show();

	}

	@Override
	public void onClick(View v) {
		// Back goes through onBackPressed, so it respects checkThread and closes an open menu
		// first.
		if(v==back){
			onBackPressed();
		}
		if(v==menuOption){
			if(menuList.getVisibility()==View.VISIBLE){
				menuList.setVisibility(View.GONE);
			}else{
				menuList.setVisibility(View.VISIBLE);
			}
		}if(v==notification){
			menuList.setVisibility(View.GONE);
			new processNotifications().execute("");
		}
		// Search opens SearchCustomerPopup with request code 2, and its result arrives in
		// onActivityResult.
		if(v==searchImage){
			Intent intent=new Intent(CustomerListScreen.this, SearchCustomerPopup.class);
			intent.putExtra("type","customer");
		    startActivityForResult(intent, 2);
		}
		
	}

	@Override
 	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 2, from the search icon, is handled. Any non-null returned Intent
		// starts a search with its "key" extra, whatever the resultCode.
		if (requestCode == 2) {
			if (data != null) {
				new processCustomer().execute(data.getExtras().getString("key"));			
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// While a task runs, back is ignored. Otherwise the first press closes an open menu and
		// the next one finishes the screen.
		if(!checkThread){
		if(menuList.getVisibility()==View.VISIBLE){
			menuList.setVisibility(View.GONE);
		}else{
			finish();
		}
		}
	}
	
	
	/**
	 * Requests the next page near the end of the list. loading starts true and is cleared only
	 * when the row count is a multiple of 100 that is larger than previousTotal, that is, after a
	 * full page has arrived. Example: 100 rows, 10 visible and firstVisibleItem 88 give 100 - 10 =
	 * 90 <= 88 + 2, so page "100" is requested and loading is set. If that page appends 100 more,
	 * 200 re-arms paging; if only 50 arrive, 150 is not a multiple of 100 and no further page is
	 * requested.
	 */
	public class EndScrollListener implements OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			
			if (loading) {
	            if (totalItemCount % 100 == 0 && totalItemCount > previousTotal ) {
	                loading = false;
	                previousTotal = totalItemCount;
	            }
	        }
			// The non-zero check keeps a list that fits on screen from requesting more. The number
			// sent is totalItemCount, the count of rows already loaded.
			if (!loading && (totalItemCount - visibleItemCount)!=0
					&& (totalItemCount - visibleItemCount) <= (firstVisibleItem
							+ visibleThreshold)) {
					new processCustomerPagination().execute(totalItemCount+"");
		          loading = true;
				}
			
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
	}
	
	
	/**
	 * Fetches the page whose number is the row count passed in. It reuses searchKeyword so a
	 * search keeps its filter, and appends the page, sorted on its own, to mainListCustomers. A
	 * footer text stands in for a progress dialog, and an empty page shows "No match found".
	 */
	private class processCustomerPagination extends AsyncTask<String, Void, Void>{

		String responselist="";
		@Override
		protected void onPreExecute() {
			fetchingmore.setVisibility(View.VISIBLE);
			checkThread = true;
		}
		
		@Override
		protected Void doInBackground(String... params) {
			CustomerListRequest request = new CustomerListRequest();
			
			// With executive role 511, the executive id is sent as the business id and 0 as the
			// executive id; otherwise both ids are sent as received from the intent.
			// processCustomer builds its request the same way.
			if(loginResponse.getExecutive_role()==511){
				request.setBusiness_id(executiveId);
				request.setExecutive_id(0);
			}else{
				request.setBusiness_id(businessId);
				request.setExecutive_id(executiveId);
			}
			
			request.setExecutive_password(password);
			if(searchKeyword!=null){
				request.setKeyword(searchKeyword);
			}
			request.setPageNumber(params[0]);
			request.setRequestType(requestType);
			responselist =  UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getCustomerList", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(request));
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			fetchingmore.setVisibility(View.GONE);
			// The network-failure text from soapConnection is compared ignoring case; any other
			// reply is parsed as a CustomerListResponse.
			if(responselist.equalsIgnoreCase("Please check network connection and try again.")){
				showDialog("Please check network connection and try again.");
		    }else{
			CustomerListResponse customerListResponse = new Gson().fromJson(responselist, CustomerListResponse.class);
			
			if(customerListResponse.getStatus().equalsIgnoreCase("failure")){
				showDialog(customerListResponse.getMessage());
			}else{
				if(customerListResponse.getCustomers().size()>0){
					
					ArrayList<Customers> aCustomers= customerListResponse.getCustomers();
					
					// Appends to the list the adapter was built with, then notifies the adapter so
					// the new rows are drawn.
					mainListCustomers.addAll(sortRequests(aCustomers));
					aAdpt.notifyDataSetChanged();
				}else{
					showDialog("No match found");
				}
			}
			}
			// Cleared after every outcome, failures included, so back works again.
			checkThread = false;
		}
		
	}

	
	
	
	/**
	 * Runs a keyword search from page 0. On a non-empty result it replaces the list and restarts
	 * paging: searchKeyword is saved for later pages, previousTotal returns to 0, and loading
	 * stays set until the new row count reaches a multiple of 100. A null keyword is sent as an
	 * empty one, and an empty result keeps the current list and shows "No match found".
	 */
	private class processCustomer extends AsyncTask<String, Void, Void>{

		String responselist="";
		private ProgressDialog Dialog = new ProgressDialog(CustomerListScreen.this);
		String searchText = "";
		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}
		
		@Override
		protected Void doInBackground(String... params) {
			searchText = params[0];
			if(searchText==null){
				searchText = "";
			}
			CustomerListRequest request = new CustomerListRequest();
			
			if(loginResponse.getExecutive_role()==511){
				request.setBusiness_id(executiveId);
				request.setExecutive_id(0);
			}else{
				request.setBusiness_id(businessId);
				request.setExecutive_id(executiveId);
			}
			
			request.setExecutive_password(password);
			request.setKeyword(searchText);
			request.setPageNumber("0");
			request.setRequestType(requestType);
			responselist =  UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getCustomerList", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(request));
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			if(responselist.equalsIgnoreCase("Please check network connection and try again.")){
				showDialog("Please check network connection and try again.");
		    }else{
			CustomerListResponse customerListResponse = new Gson().fromJson(responselist, CustomerListResponse.class);
			
			if(customerListResponse.getStatus().equalsIgnoreCase("failure")){
				showDialog(customerListResponse.getMessage());
			}else{
				if(customerListResponse.getCustomers().size()>0){
					
					ArrayList<Customers> aCustomers= customerListResponse.getCustomers();
					// Saved only on success, so a search with no results does not change what
					// later pages ask for.
					searchKeyword = searchText;
					listView(sortRequests(aCustomers));
					previousTotal = 0;
					loading = true;
				}else{
					showDialog("No match found");
				}
			}
		    }
			checkThread = false;
		}
		
	}	
	
	
	/**
	 * Loads notifications from row 0 and opens NotificationListScreen with the raw response, the
	 * login JSON and the ids; a failure status shows the server's message instead.
	 */
	private class processNotifications extends AsyncTask<String, Void, Void>{

		String responselist="";
	private ProgressDialog Dialog = new ProgressDialog(CustomerListScreen.this);

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}
		
		@Override
		protected Void doInBackground(String... params) {
			FetchNotifications fRequest = new FetchNotifications();
			fRequest.setExecutiveId(executiveId);
			fRequest.setBusinessId(businessId);
			fRequest.setRowNumber(0);
			responselist =  UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getBusinessNotifications", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(fRequest));
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			if(responselist.equalsIgnoreCase("Please check network connection and try again.")){
				showDialog("Please check network connection and try again.");
		    }else{
			NotificationResponse notificationResponse = new Gson().fromJson(responselist, NotificationResponse.class);
			
			if(notificationResponse.getStatus().equalsIgnoreCase("failure")){
				showDialog(notificationResponse.getMessage());
			}else{
				Intent intent = new Intent(CustomerListScreen.this,NotificationListScreen.class);
					intent.putExtra("loginReponse",response);
					intent.putExtra("response",responselist);
					intent.putExtra("execId",executiveId);
					intent.putExtra("businessId",businessId);
					intent.putExtra("password",password);
					intent.putExtra("roleId",loginResponse.getExecutive_role());
					intent.putExtra("coming_from","dashboard_icon");
					startActivity(intent);
			}
		    }
			checkThread = false;
		}
		
	}
	
	
	/**
	 * Loads one customer's details, taking the id from the customerId field set by the list click.
	 * The parameter is the customer source: a non-blank source containing "EX" (case-sensitive)
	 * sends "Y" as the data-plus flag, and anything else sends "N". Example: "EX7" sends "Y",
	 * while blank text or the text "null" sends "N".
	 */
	private class processCustomerDetails extends AsyncTask<String, Void, Void>{

		String responseDetails="";
	private ProgressDialog Dialog = new ProgressDialog(CustomerListScreen.this);

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}
		
		@Override
		protected Void doInBackground(String... params) {
			CustomerDetailsRequest request = new CustomerDetailsRequest();
			request.setBusiness_id(businessId);
			request.setCustomer_id(customerId);
			request.setExecutive_id(executiveId);
			
			if (params[0]!=null && params[0].trim().length()>0) {
				if (params[0].contains("EX"))
					request.setIsDataPlusCust("Y");
				else
					request.setIsDataPlusCust("N");
			}else
				request.setIsDataPlusCust("N");
			
			request.setExecutive_password(password);
			responseDetails =  UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getCustomerDetail", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(request));
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			if(responseDetails.equalsIgnoreCase("Please check network connection and try again.")){
				showDialog("Please check network connection and try again.");
		    }else{
		    	CustomerDetailsResponse customerDetailsResponse = new Gson().fromJson(responseDetails, CustomerDetailsResponse.class);
			
			if(customerDetailsResponse.getStatus().equalsIgnoreCase("failure")){
				showDialog(customerDetailsResponse.getMessage());
			}else{
				// The detail JSON is forwarded unparsed, and CustomerDetails receives the same ids
				// and password this screen got.
				Intent intent = new Intent(CustomerListScreen.this,CustomerDetails.class);
				intent.putExtra("responseDetails",responseDetails);
				intent.putExtra("response",response);
				intent.putExtra("execId",executiveId);
				intent.putExtra("businessid",businessId);
				intent.putExtra("password",password);
				startActivity(intent);
			}
		    }
			checkThread = false;
		}
		
	}
	
	
	/**
	 * Fetches membership packages for the logged-in business and role, then opens
	 * PackageListScreen. It neither sets nor clears checkThread, so back stays active while it
	 * runs.
	 */
	private class processMembership extends AsyncTask<String, Void, Void>{

		String responseMembership="";
		private ProgressDialog Dialog = new ProgressDialog(CustomerListScreen.this);

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
		}
		
		@Override
		protected Void doInBackground(String... params) {
			GetMembership getMembership = new GetMembership();
			// The ids here come from loginResponse, not from the intent extras used by the
			// customer requests.
			getMembership.setBusinessId(loginResponse.getBusiness_id());
			getMembership.setRoleId(loginResponse.getExecutive_role());
			responseMembership =  UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getBusinessMembership", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(getMembership));
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			if(responseMembership.equalsIgnoreCase("Please check network connection and try again.")){
				showDialog("Please check network connection and try again.");
		    }else{
		    	MembershipResponse membershipResponse = new Gson().fromJson(responseMembership, MembershipResponse.class);
			
			if(membershipResponse.getStatus().equalsIgnoreCase("failure")){
				showDialog(membershipResponse.getMessage());
			}else{
				Intent intent = new Intent(CustomerListScreen.this,PackageListScreen.class);
				intent.putExtra("response",responseMembership);
				intent.putExtra("execId",loginResponse.getExecutive_id());
				intent.putExtra("businessid", loginResponse.getBusiness_id());
				startActivity(intent);
			}
		    }
		}
		
	}
	

	/**
	 * Fetches business requests and opens RequestListScreen. params[0] is sent as the today value
	 * and params[1] is forwarded as requestFor; the menu passes "no" and "all".
	 */
	private class processRequests extends AsyncTask<String, Void, Void>{

		String responseRequest="";
		private ProgressDialog Dialog = new ProgressDialog(CustomerListScreen.this);
		String type = "";

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}
		
		@Override
		protected Void doInBackground(String... params) {
			FetchRequests fRequest = new FetchRequests();
			fRequest.setBusinessId(loginResponse.getBusiness_id());
			fRequest.setExecutiveId(loginResponse.getExecutive_id());
			fRequest.setToday(params[0]);
			type = params[1];
			responseRequest =  UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getBusinessRequests", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(fRequest));
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			if(responseRequest.equalsIgnoreCase("Please check network connection and try again.")){
				showDialog("Please check network connection and try again.");
		    }else{
		    RequestResponse membershipResponse = new Gson().fromJson(responseRequest, RequestResponse.class);
			
			if(membershipResponse.getStatus().equalsIgnoreCase("failure")){
				showDialog(membershipResponse.getMessage());
			}else{
				Intent intent = new Intent(CustomerListScreen.this,RequestListScreen.class);
				intent.putExtra("response",responseRequest);
				intent.putExtra("loginResponse",response);
				intent.putExtra("requestFor",type);
				intent.putExtra("executiveId",loginResponse.getExecutive_id());
				intent.putExtra("businessId", loginResponse.getBusiness_id());
				intent.putExtra("roleId",loginResponse.getExecutive_role());
				intent.putExtra("business_name", loginResponse.getBusiness_name());
				startActivity(intent);
			}
		    }
			checkThread = false;
		}
		
	}
	
	
	/**
	 * Fetches the payment history for the logged-in business and executive and opens
	 * PaymentsListScreen with the raw response.
	 */
	private class processPayments extends AsyncTask<String, Void, Void>{

		String responseRequest="";
		private ProgressDialog Dialog = new ProgressDialog(CustomerListScreen.this);

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}
		
		@Override
		protected Void doInBackground(String... params) {
			GetPaymentsRequest getPaymentsRequest = new GetPaymentsRequest();
			getPaymentsRequest.setBusinessId(loginResponse.getBusiness_id());
			getPaymentsRequest.setExecutiveId(loginResponse.getExecutive_id());
		   responseRequest =  UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getPayments", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(getPaymentsRequest));
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			if(responseRequest.equalsIgnoreCase("Please check network connection and try again.")){
				showDialog("Please check network connection and try again.");
		    }else{
		    GetPaymentResponse membershipResponse = new Gson().fromJson(responseRequest, GetPaymentResponse.class);
			
			if(membershipResponse.getStatus().equalsIgnoreCase("failure")){
				showDialog(membershipResponse.getMessage());
			}else{
				Intent intent = new Intent(CustomerListScreen.this, PaymentsListScreen.class);
				intent.putExtra("response",responseRequest);
				intent.putExtra("executiveId",loginResponse.getExecutive_id());
				intent.putExtra("businessId", loginResponse.getBusiness_id());
				startActivity(intent);
			}
		    }
			checkThread = false;
		}
		
	}
	

	/**
	 * Fetches the business's coupon list and opens WebPageCouponList with the response and the
	 * login details that screen receives.
	 */
	private class processWebPageCounpons extends AsyncTask<String, Void, Void>{

		String responseCoupon="";
		private ProgressDialog Dialog = new ProgressDialog(CustomerListScreen.this);

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}
		
		@Override
		protected Void doInBackground(String... params) {
			RequestCouponList requestCoupounList = new RequestCouponList();
			requestCoupounList.setBusinessId(loginResponse.getBusiness_id());
			
			responseCoupon =  UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getCouponList", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(requestCoupounList));
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			if(responseCoupon.equalsIgnoreCase("Please check network connection and try again.")){
				showDialog("Please check network connection and try again.");
		    }else{
		    CouponListResponse couponListResponse = new Gson().fromJson(responseCoupon, CouponListResponse.class);
			
			if(couponListResponse.getStatus().equalsIgnoreCase("failure")){
				showDialog(couponListResponse.getMessage());
			}else{
				Intent intent = new Intent(CustomerListScreen.this, WebPageCouponList.class);
				intent.putExtra("response",responseCoupon);
				intent.putExtra("execId",loginResponse.getExecutive_id());
				intent.putExtra("businessid", loginResponse.getBusiness_id());
				intent.putExtra("password", password);
				intent.putExtra("roleId", loginResponse.getExecutive_role());
				intent.putExtra("businessName", loginResponse.getBusiness_name());
				startActivity(intent);
			}
		    }
			checkThread = false;
		}
		
	}
	
	
	/**
	 * Fetches invoices with empty from and to dates. On success the response is stored through
	 * UtilMethods.setInvoicePref rather than as an extra, so InvoiceList is started with an Intent
	 * that carries no extras.
	 */
	private class processInvoices extends AsyncTask<String, Void, Void>{

		String responseInvoice =  "";
		private ProgressDialog Dialog = new ProgressDialog(CustomerListScreen.this);

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}
		
		@Override
		protected Void doInBackground(String... params) {
			RequestInvoices requestInvoices	= new RequestInvoices();
		         requestInvoices.setBusinessId(loginResponse.getBusiness_id());
		         requestInvoices.setExeccutiveId(loginResponse.getExecutive_id());
		         requestInvoices.setFromDate("");
		         requestInvoices.setToDate("");
		         responseInvoice =  UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getInvoiceList", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(requestInvoices));
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			if(responseInvoice.equalsIgnoreCase("Please check network connection and try again.")){
				showDialog("Please check network connection and try again.");
		    }else{
		    InvoiceResponse invoiceResponse = new Gson().fromJson(responseInvoice, InvoiceResponse.class);
			
			if(invoiceResponse.getStatus().equalsIgnoreCase("failure")){
				showDialog(invoiceResponse.getMessage());
			}else{
				Intent intent = new Intent(CustomerListScreen.this, InvoiceList.class);
				UtilMethods.INSTANCE.setInvoicePref(CustomerListScreen.this, responseInvoice);
				startActivity(intent);
			}
		    }
			checkThread = false;
		}
		
	}
	
	/**
	 * Fetches the business's FB page detail using a RequestCouponList that holds only the business
	 * id. It then opens FbDashBoardScreen with the parsed response object, the FB link and the
	 * login JSON.
	 */
	private class processFbdetail extends AsyncTask<String, Void, Void>{

			/**
			 * This field shadows the activity's response, so "responseLogin" below names the
			 * activity's login JSON explicitly.
			 */
			String response="";
			private ProgressDialog Dialog = new ProgressDialog(CustomerListScreen.this);

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}
	
	@Override
	protected Void doInBackground(String... params) {
		RequestCouponList requestCoupounList = new RequestCouponList();
		requestCoupounList.setBusinessId(loginResponse.getBusiness_id());

		response =  UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getFbPageDetail", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(requestCoupounList));
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		Dialog.dismiss();
		if(response.equalsIgnoreCase("Please check network connection and try again.")){
			showDialog("Please check network connection and try again.");
	    }else{
	    	FbPageDetailResponse fbResponse = new Gson().fromJson(response, FbPageDetailResponse.class);
		
		if(fbResponse.getStatus().equalsIgnoreCase("failure")){
			showDialog(fbResponse.getMessage());
		}else{
			Intent intent = new Intent(CustomerListScreen.this, FbDashBoardScreen.class);
			intent.putExtra("fb_link",loginResponse.getFbLink());
			intent.putExtra("responseLogin",CustomerListScreen.this.response);
			intent.putExtra("response",fbResponse);
			intent.putExtra("execId",loginResponse.getExecutive_id());
			intent.putExtra("businessid", loginResponse.getBusiness_id());
			intent.putExtra("password", password);
			intent.putExtra("roleId", loginResponse.getExecutive_role());
			intent.putExtra("businessName", loginResponse.getBusiness_name());
			startActivity(intent);
		}
	    }
		checkThread = false;
	}
	
}

	/**
	 * Fetches the business web page detail with the same business-id-only request and checks its
	 * status through CouponListResponse. On success, NewWebPageScreen gets the raw response plus
	 * the login JSON held in the activity's response field, which this task does not shadow.
	 */
	private class processnewWebPage extends AsyncTask<String, Void, Void>{

			String responseCoupon="";
			private ProgressDialog Dialog = new ProgressDialog(CustomerListScreen.this);

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}
	
		@Override
		protected Void doInBackground(String... params) {
			RequestCouponList requestCoupounList = new RequestCouponList();
			requestCoupounList.setBusinessId(loginResponse.getBusiness_id());
			
			responseCoupon =  UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getWebpageDetail", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(requestCoupounList));
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			if(responseCoupon.equalsIgnoreCase("Please check network connection and try again.")){
				showDialog("Please check network connection and try again.");
		    }else{
		    	CouponListResponse couponListResponse = new Gson().fromJson(responseCoupon, CouponListResponse.class);
			
			if(couponListResponse.getStatus().equalsIgnoreCase("failure")){
				showDialog(couponListResponse.getMessage());
			}else{
				Intent intent = new Intent(CustomerListScreen.this,NewWebPageScreen.class);
				intent.putExtra("responseLogin",response);
				intent.putExtra("response",responseCoupon);
				intent.putExtra("execId",loginResponse.getExecutive_id());
				intent.putExtra("businessid", loginResponse.getBusiness_id());
				intent.putExtra("password", password);
				intent.putExtra("roleId", loginResponse.getExecutive_role());
				intent.putExtra("businessName", loginResponse.getBusiness_name());
				
				startActivity(intent);
			}
		    }
			checkThread = false;
		}
		
	}
}

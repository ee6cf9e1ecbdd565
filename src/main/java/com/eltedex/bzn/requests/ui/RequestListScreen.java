/*
 * Shows a business's service requests as a list, built from request JSON handed in by the
 * launching screen, and serves as a hub to other sections through a slide-in menu. onCreate parses
 * the request list and the saved login JSON, sorts and binds the requests through ItemsAdapter,
 * stores them in the local database, and may jump straight to one request's detail screen. The
 * menu, the header icons and returning screens start AsyncTasks that call a SOAP web method off
 * the UI thread. Each task then parses the reply with Gson and either opens the matching screen or
 * shows an error dialog. The activity field items holds whatever list is currently bound, and both
 * the row renderer and the row tap handler read from it.
 */
package com.eltedex.bzn.requests.ui;

import static com.eltedex.bzn.common.ApplicationConstant.INSTANCE;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.bzn.FbPage.ui.FbDashBoardScreen;
import com.eltedex.bzn.FbPage.ui.dto.FbPageDetailResponse;
import com.eltedex.bzn.R;
import com.eltedex.bzn.SetAlarmService;
import com.eltedex.bzn.common.SQLQueries;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.customerlist.ui.SearchCustomerPopup;
import com.eltedex.bzn.dashboard.ui.ListValues;
import com.eltedex.bzn.dashboard.ui.OptionAdapter;
import com.eltedex.bzn.invoice.dto.InvoiceResponse;
import com.eltedex.bzn.invoice.dto.RequestInvoices;
import com.eltedex.bzn.invoice.ui.InvoiceList;
import com.eltedex.bzn.login.dto.LoginResponse;
import com.eltedex.bzn.login.dto.RequestCategories;
import com.eltedex.bzn.login.dto.RequestClosing;
import com.eltedex.bzn.login.dto.TicketStatus;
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
import com.eltedex.bzn.requests.dto.Requests;
import com.eltedex.bzn.tutorials.ui.GiflistActivity;
import com.eltedex.bzn.webpagecoupon.dto.CouponListResponse;
import com.eltedex.bzn.webpagecoupon.dto.RequestCouponList;
import com.eltedex.bzn.webpagecoupon.ui.WebPageCouponList;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnClickListener itself, so the header views (add, back, search, menu and
 * notification) share one onClick that tells them apart by reference.
 */
public class RequestListScreen extends Activity implements OnClickListener
{
	TextView addBtn;
	/**
	 * response is the request-list JSON from the intent. loginResponseStr ends up holding the
	 * login JSON read from preferences and is forwarded to other screens. requestFor picks the
	 * empty-list message.
	 */
	String response,loginResponseStr,password,requestFor;
	ListView listView,menuList;
	ImageView back,menuOption,notification;
	/**
	 * Parameters for the analytics event logged in onCreate.
	 */
	Map<String, String> userInfo;
	OptionAdapter oAdpt;
	RelativeLayout containerLayout;
	/**
	 * requests is the full parsed list and the pool that the search in onActivityResult scans.
	 * items is the list the adapter currently shows: the adapter constructor assigns it and the
	 * filter replaces it. Row taps index into items, so it must stay in step with what is on
	 * screen.
	 */
	ArrayList<Requests> requests,items;
	TextView noRequests;
	/**
	 * Parsed once in onCreate; nearly every method reads ids, links and lookup tables from it, so
	 * it must be set before any of them runs.
	 */
	LoginResponse loginResponse;
	boolean checkThread=false;
	
	private ImageView searchImage;
	

	/**
	 * Reads the extras, parses both JSON strings, wires the header views, and either binds the
	 * list or shows an empty message. The order matters: menuList is found before listView()
	 * attaches its adapter, and loginResponse is parsed before the analytics map and the
	 * direct-open lookup read it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_requestlist);
		
		// getExtras() is dereferenced directly, so this screen expects to be started with an
		// extras bundle carrying these keys.
		response = getIntent().getExtras().getString("response");
		loginResponseStr = getIntent().getExtras().getString("loginResponse");
		requestFor = getIntent().getExtras().getString("requestFor");
		
		// Preference file from which this screen reads the login JSON, the password and the
		// business name.
		SharedPreferences preferences = getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);
		
		addBtn = (TextView) findViewById(R.id.addBtn);
		addBtn.setOnClickListener(this);
		
		noRequests = (TextView) findViewById(R.id.noRequests);
		
		// The login JSON that is actually parsed comes from the "is_pos" preference; this replaces
		// the value read from the "loginResponse" extra above.
		loginResponseStr=preferences.getString("is_pos", null);
		// The password is not used on this screen itself; the notification, FB page and web page
		// tasks pass it on as an extra.
		password=preferences.getString("password", null);
		
		loginResponse = new Gson().fromJson(loginResponseStr, LoginResponse.class);
		
		Gson gson=new Gson();
		// RequestResponse wraps the request array; size() is called on getRequests() below, so the
		// reply is expected to contain the list.
		RequestResponse requestResponse = gson.fromJson(response, RequestResponse.class);
		requests = requestResponse.getRequests();
		
		searchImage = (ImageView) findViewById(R.id.search);
		searchImage.setOnClickListener(this);
		
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		
		menuList = (ListView) findViewById(R.id.menuList);
		// A zero-pixel divider lets menu rows sit flush; dpToPx(0) is 0 at any density.
		menuList.setDividerHeight(dpToPx(0));
		
		listView();
		menuOption = (ImageView) findViewById(R.id.menuOption);
		menuOption.setOnClickListener(this);
		
		notification = (ImageView) findViewById(R.id.notification);
		notification.setOnClickListener(this);
		
		containerLayout = (RelativeLayout) findViewById(R.id.containerLayout);
		// Tapping the content area closes an open menu. The listener returns false, so the touch
		// is not consumed here.
		containerLayout.setOnTouchListener(new OnTouchListener() 
		{
				@Override
				public boolean onTouch(View v, MotionEvent event) 
				{
					if(menuList.getVisibility() == View.VISIBLE)
					{
						menuList.setVisibility(View.GONE);
					}
					return false;
				}
		});
		
		listView = (ListView) findViewById(R.id.listView);
		// Lets typed text reach the adapter's Filter, which ItemsAdapter supplies by implementing
		// Filterable.
		listView.setTextFilterEnabled(true);
		listView.setDividerHeight(dpToPx(1));
		// setListView sorts the list in place, so requests itself is reordered before it is stored
		// and before the direct-open lookup below.
		if(requests.size()>0)
		{
			setListView(requests);
			listView.setVisibility(View.VISIBLE);
			noRequests.setVisibility(View.GONE);
			
			// getInstance is called with this activity as context and its result discarded, and
			// this happens before the static insert runs.
			SQLQueries.getInstance(this);// Inserting records into SQLDatabase.
			SQLQueries.insertReequests(requests);
		}
		else
		{
			listView.setVisibility(View.GONE);
			noRequests.setVisibility(View.VISIBLE);
			
			// Only "today", in any letter case, gets the day-specific wording; any other value,
			// such as "all", gets the general one.
			if(requestFor.equalsIgnoreCase("today"))
			noRequests.setText("No requests available for today");
			else
				noRequests.setText("No requests available");
		}
		
		// Each value is prefixed with "", so a missing preference or id is logged as the text
		// "null" instead of failing.
		userInfo = new HashMap<String, String>();
		userInfo.put("Busines Name", ""+preferences.getString("businessName", null));
		userInfo.put("BusinessId", ""+loginResponse.getBusiness_id());
		userInfo.put("Executive_Id", ""+loginResponse.getExecutive_id());
		userInfo.put("Business_Name", ""+loginResponse.getExecutive_role());
		FlurryAgent.logEvent("Request screen", userInfo);
		
		// getInt returns 0 when the extra is absent, so 0 means no request is opened directly. On
		// a match, the detail screen opens with the same extras a row tap sends, and this screen
		// finishes. Unlike a row tap it uses startActivity, so no result comes back. With no match
		// the list simply stays.
		if(getIntent().getExtras().getInt("requestId") != 0)
		{
			if(requests.size()>0)
			{
				for(Requests req : requests)
				{
					if(req.getRequestId() == getIntent().getExtras().getInt("requestId"))
					{
						Intent intent = new Intent(this,RequestDetail.class);
						intent.putExtra("loginResponse", loginResponseStr);
						intent.putExtra("requestId", req.getRequestId());
						intent.putExtra("requestDate", req.getExpectedDate());
						intent.putExtra("requestText", req.getRequestText());
						intent.putExtra("closedDate", req.getClosedDate());
						intent.putExtra("number",req.getCustomerNumber());
						intent.putExtra("executiveId", loginResponse.getExecutive_id());
						intent.putExtra("customerId", req.getCustomerId());
						intent.putExtra("userId", req.getUserId());
						intent.putExtra("userName", req.getUserName());
						intent.putExtra("businessId", loginResponse.getBusiness_id());
						intent.putExtra("requestCategory", req.getRequestCategory());
						intent.putExtra("requestClose", req.getRequestCloseReason());
						intent.putExtra("requestImage", req.getRequestImage());
						intent.putExtra("price", req.getCustomerExpPrice());
						intent.putExtra("product", req.getProductInquiredFor());
						
						intent.putExtra("departmentId",req.getDepartmentId());
						intent.putExtra("departmentName",req.getDepartmentName());
						intent.putExtra("subdepartmentId",req.getSubdepartmentId());
						intent.putExtra("subdepartmentName",req.getSubdepartmentName());
						intent.putExtra("requestcallType",req.getRequestcallType());
						intent.putExtra("requestcallFor",req.getRequestcallFor());
						intent.putExtra("requestFollowup",req.getRequestFollowup());
						intent.putExtra("requestTalkedperson",req.getRequestTalkedperson());
						intent.putExtra("requestPriority",req.getRequestPriority());
						intent.putExtra("requestStatus",req.getRequestStatus());
						intent.putExtra("requestSource",req.getRequestSource());
						intent.putExtra("requestInternal",req.getRequestInternal());
						intent.putExtra("requestType",req.getRequestType());
						intent.putExtra("request_status",req.getRequestMainStatus());
						
						Log.e("Depart/Sub", "dep = "+req.getDepartmentId()+" Sub = "+req.getSubdepartmentId()+" userId = "+req.getUserId());

						startActivity(intent);
						finish();
						break;
					}
				}
			}
		}
	}

	// Converts a dp value to pixels
	public int dpToPx(float dp)
	{
	    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	/**
	 * Builds the options menu from the labels UtilMethods returns and dispatches taps by label
	 * text. The strings compared below must therefore match those labels, ignoring case.
	 */
	public void listView()
	{
		final ArrayList<ListValues> listValues =new ArrayList<ListValues>();
		
		// The array is stored on the shared ApplicationConstant instance, so anything else reading
		// MENUARRAY sees this latest list.
		INSTANCE.MENUARRAY = UtilMethods.INSTANCE.getMenuList(this);
		
		for(int i =0; i<INSTANCE.MENUARRAY.length; i++)
		{
			ListValues value = new ListValues();
			value.setMenuValue(INSTANCE.MENUARRAY[i]);
			listValues.add(value);
		}
		
		oAdpt =new OptionAdapter(this, listValues);
		menuList.setAdapter(oAdpt);
		
		menuList.setOnItemClickListener(new OnItemClickListener() 
		{
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
				{
					// Connectivity is checked first; when offline, the menu stays open and only
					// the connectivity dialog appears. Labels with no branch below only close the
					// menu.
					if(UtilMethods.INSTANCE.isNetworkAvailable(RequestListScreen.this))
					{
						menuList.setVisibility(View.GONE);
						if((listValues.get(position)).getMenuValue().equalsIgnoreCase("E-Commerce"))
						{
							new processMembership().execute("");
						}
						else if((listValues.get(position)).getMenuValue().equalsIgnoreCase("Payments"))
						{
							// Payments are fetched only when login data reports at least one; a
							// count of zero shows a dialog and makes no network call.
							if(loginResponse.getTotalPayments() > 0)
							{
								new processPayments().execute("");
							}
							else
							{
								showDialog("No payment history available");
							}
						}
						else if((listValues.get(position)).getMenuValue().equalsIgnoreCase("Requests"))
						{
							// This screen already lists requests, so this entry launches nothing.
							if(menuList.getVisibility() == View.VISIBLE)
								menuList.setVisibility(View.GONE);
						}
						else if((listValues.get(position)).getMenuValue().equalsIgnoreCase("WebPlus"))
						{
							new processnewWebPage().execute("");
						}
						else if((listValues.get(position)).getMenuValue().equalsIgnoreCase("FB Page"))
						{
							// The FB page entry needs a non-blank link in login data; a link made
							// only of spaces counts as missing after trim().
							if(loginResponse.getFbLink() != null && loginResponse.getFbLink().trim().length() > 0)
							{
								new processFbdetail().execute();
							}
							else
								showDialog("FB page has not been created for your business");
						}
						else if((listValues.get(position)).getMenuValue().equalsIgnoreCase("Tutorial"))
						{
							Intent intent =new Intent(RequestListScreen.this,GiflistActivity.class);
							startActivity(intent);
						}
						else if((listValues.get(position)).getMenuValue().equalsIgnoreCase("My Account"))
						{
							Intent intent =new Intent(RequestListScreen.this,MyAccount.class);
							startActivity(intent);
						}
						else if((listValues.get(position)).getMenuValue().equalsIgnoreCase("Add Product"))
						{
							Intent intent =new Intent(RequestListScreen.this,AddItem_Popup.class);
							startActivity(intent);
						}
						else if((listValues.get(position)).getMenuValue().equalsIgnoreCase("Invoices"))
						{
							new processInvoices().execute("");
						}
						else if((listValues.get(position)).getMenuValue().equalsIgnoreCase("E-Page"))
						{
							// E-Page opens the link from login data in whatever app handles
							// ACTION_VIEW for that URI, not in a screen of this app.
							if(loginResponse.getePageLink() != null && loginResponse.getePageLink().trim().length() > 0)
							{
								Intent intent = new Intent(Intent.ACTION_VIEW);
					    	    intent.setData(Uri.parse(loginResponse.getePageLink()));
					    	    startActivity(intent);
							}
							else
								showDialog("E page has not been created for your business");
						}
					}
					else
						showDialog("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application");
				}
		});
	}

	/**
	 * The Flurry session starts here and ends in onStop, so each visible period of this screen
	 * forms one session.
	 */
	@Override
	protected void onStart()
	{
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.onPageView();
		FlurryAgent.setCaptureUncaughtExceptions(true);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	/**
	 * Holds the adapter most recently built by setListView; each search result replaces it.
	 */
	private ItemsAdapter filterAdpater;
	/**
	 * Renders each Requests row and offers a name-or-number filter. It keeps no list of its own:
	 * the constructor writes the given list into the activity field items, and every method reads
	 * that field.
	 */
	private class ItemsAdapter extends BaseAdapter implements Filterable
	{
		public ItemsAdapter(Context context, int textViewResourceId,ArrayList<Requests> items)
		{
			RequestListScreen.this.items = items;
			
		}

		/**
		 * Fills each text view of a row from items.get(position). Several fields are written more
		 * than once and the last write wins, most notably the status label, which the request's
		 * main status overrides at the end.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			Typeface typeFaceMedium = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
			Typeface typeFaceRegular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
			
			LayoutInflater inflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflator.inflate(R.layout.listview_request, null);
			
			TextView businessName =(TextView) convertView.findViewById(R.id.businessName);
			businessName.setTypeface(typeFaceMedium);
			
			// The shown contact falls back from customer number to email to the text "Not
			// Available"; a value counts as present only if it is non-null and non-empty.
			String name="Not Available";
			
			if(items.get(position).getCustomerNumber() != null && items.get(position).getCustomerNumber().length()>0)
				name =  items.get(position).getCustomerNumber();
			else if(items.get(position).getCustomerEmail() != null && items.get(position).getCustomerEmail().length()>0)
				name =  items.get(position).getCustomerEmail();
			
			// The first letter is upper-cased, e.g. "alpha" becomes "Alpha", and a value of only
			// spaces becomes empty. Any exception is logged with the request id, and the name is
			// shown unchanged.
			try
			{
				if(name.trim().length() > 0)
					name =  name.substring(0,1).toUpperCase()+name.substring(1);
				else
					name = "";
			}
			catch(Exception ex)
			{
				Log.e("Business", "Id = "+items.get(position).getRequestId());
			}
			
			businessName.setText(name);
			
			TextView requestText =(TextView) convertView.findViewById(R.id.requestText);
			requestText.setTypeface(typeFaceRegular);
			
			// Request text gets the same first-letter capitalization, and blank text is shown as
			// empty.
			String text = items.get(position).getRequestText(); 
			
			if(text .trim().length()>0)
				text =  text.substring(0,1).toUpperCase()+text.substring(1);
			else
				text = "";
			
			requestText.setText(text);
			
			TextView createdBy =(TextView) convertView.findViewById(R.id.createdBy);
			createdBy.setTypeface(typeFaceRegular);
			
			// The customer name appears after the contact as " , Name". An all-space name ends up
			// as "N/A", and a missing one as "Not Available", so the text always carries the " , "
			// prefix.
			String creadbyName = "Not Available";
			
			if(items.get(position).getCustomerName() != null && items.get(position).getCustomerName().length()>0)
				creadbyName =  items.get(position).getCustomerName();
			
			if(creadbyName != null && creadbyName.trim().length() > 0)
				creadbyName =  creadbyName.substring(0,1).toUpperCase()+creadbyName.substring(1);
			else
				creadbyName = "N/A";
			
			if(!creadbyName.equals(""))
				createdBy.setText(" , "+ creadbyName);
			else
				createdBy.setText("");
			
			
			TextView createdDate =(TextView) convertView.findViewById(R.id.createdDate);
			createdDate.setTypeface(typeFaceRegular);
			
			// The all-zero timestamp is treated like a missing date; any other value is reduced to
			// a short day label by getdate.
			if(items.get(position).getCreatedDate() != null && (!items.get(position).getCreatedDate().equalsIgnoreCase("0000-00-00 00:00:00")))
			{
				createdDate.setText("Created Date : "+getdate(items.get(position).getCreatedDate()));
			}
			else
				createdDate.setText("Created Date : N/A");
			
			TextView category =(TextView) convertView.findViewById(R.id.category);
			category.setTypeface(typeFaceRegular);
			
			// The category line is touched only when login data has categories; otherwise the view
			// keeps its layout-defined visibility and text. Category id 0, or an id with no
			// matching entry, shows "N/A".
			if(loginResponse.getRequestCategories() != null && loginResponse.getRequestCategories().size() >0)
			{
				category.setVisibility(View.VISIBLE);
				
				if(items.get(position).getRequestCategory() != 0)
				{
					category.setText("Category : N/A");
					
					for(RequestCategories category1 : loginResponse.getRequestCategories())
					{
						if(category1.getCategoryId() == items.get(position).getRequestCategory())
						{
							category.setText("Category : "+category1.getCategoryLabel());
							break;
						}
					}
				}
				else
					category.setText("Category : N/A");
			}
				
			TextView closeReason =(TextView) convertView.findViewById(R.id.closeReason);
			closeReason.setTypeface(typeFaceRegular);
			
			TextView assignedTo =(TextView) convertView.findViewById(R.id.assignedTo);
			assignedTo.setTypeface(typeFaceRegular);
			
			// Assignee and ticket number are hidden, not left blank, when missing or blank, and
			// the shown values are trimmed.
			if(items.get(position).getUserName() != null && items.get(position).getUserName().trim().length() > 0)
			{
				assignedTo.setText("Assigned to: "+items.get(position).getUserName().trim());
				assignedTo.setVisibility(View.VISIBLE);
			}
			else
				assignedTo.setVisibility(View.GONE);
			
			TextView ticketNumber = (TextView) convertView.findViewById(R.id.ticketNumber);
			ticketNumber.setTypeface(typeFaceRegular);
			
			if(items.get(position).getTicketNumber() != null && items.get(position).getTicketNumber().trim().length() > 0)
			{
				ticketNumber.setText("Ticket #: "+items.get(position).getTicketNumber().trim());
				ticketNumber.setVisibility(View.VISIBLE);
			}
			else
				ticketNumber.setVisibility(View.GONE);
			
			TextView expectedDate =(TextView) convertView.findViewById(R.id.expectedDate);
			expectedDate.setTypeface(typeFaceRegular);
			
			TextView requestStatus =(TextView) convertView.findViewById(R.id.requestStatus);
			requestStatus.setTypeface(typeFaceMedium);
			
			// A request counts as closed when its closed date is non-null, non-empty and not the
			// all-zero timestamp. The second date line then shows the closed date instead of the
			// expected date. The close reason is looked up by id the same way as the category,
			// with 0 or an unknown id giving "N/A".
			if(items.get(position).getClosedDate() !=null && !items.get(position).getClosedDate().equalsIgnoreCase("0000-00-00 00:00:00") && items.get(position).getClosedDate().length()!=0)
			{
				expectedDate.setText("Closed Date : "+getdate(items.get(position).getClosedDate()));
				requestStatus.setText("Closed");
				requestStatus.setTextColor(getResources().getColor(R.color.customercolor));
				
				if(loginResponse.getRequestCloseReasons() != null && loginResponse.getRequestCloseReasons().size() >0)
				{
					closeReason.setVisibility(View.VISIBLE);
					
					if(items.get(position).getRequestCloseReason() != 0)
					{
						closeReason.setText("Cls Reason : N/A");
						
						for(RequestClosing closing : loginResponse.getRequestCloseReasons())
						{
							if(closing.getCloseId() == items.get(position).getRequestCloseReason())
							{
								closeReason.setText("Cls Reason : "+closing.getCloseReason());
								break;
							}
						}
					}
					else
						closeReason.setText("Cls Reason : N/A");
				}
			}
			else
			{
				// Open rows start as "Open". If the status id is positive and appears in the login
				// ticket-status list, the label becomes "Open (WIP)". For example, status 3 with a
				// list holding id 3 gives WIP, while status 0 never does.
				requestStatus.setText("Open");
				requestStatus.setTextColor(getResources().getColor(R.color.orangetext));
				
				if(loginResponse.getTicketStatus() != null && loginResponse.getTicketStatus().size() > 0 && items.get(position).getRequestStatus() > 0)
				{
					for(TicketStatus status : loginResponse.getTicketStatus())
					{
						if(status.getStatusId() == items.get(position).getRequestStatus())
						{
							requestStatus.setText("Open (WIP)");
							requestStatus.setTextColor(getResources().getColor(R.color.bgtopcolor));
							break;
						}
					}
				}
				
				// The expected-date line uses a shortened label when a date exists and the full
				// words when it is missing.
				if(items.get(position).getExpectedDate() !=null && !items.get(position).getExpectedDate().equalsIgnoreCase("0000-00-00 00:00:00"))
				{
					expectedDate.setText("Expec. Date : "+getdate(items.get(position).getExpectedDate()));
				}
				else
					expectedDate.setText("Expected Date : N/A");
			}
			
			// A non-blank main status replaces the label from either branch above with its own
			// text. Only the colour is chosen here: "Open" and "WIP" are matched ignoring case,
			// and every other value gets the closed-request colour.
			if(items.get(position).getRequestMainStatus() != null && items.get(position).getRequestMainStatus().trim().length() > 0)
			{
				requestStatus.setText(items.get(position).getRequestMainStatus());
				
				if(items.get(position).getRequestMainStatus().equalsIgnoreCase("Open"))
				{
					requestStatus.setTextColor(getResources().getColor(R.color.orangetext));
				}
				else if(items.get(position).getRequestMainStatus().equalsIgnoreCase("WIP"))
				{
					requestStatus.setTextColor(getResources().getColor(R.color.bgtopcolor));
				}
				else
					requestStatus.setTextColor(getResources().getColor(R.color.customercolor));
			}
			
			return convertView;
		}

		@Override
		public long getItemId(int position) 
		{
			return position;
		}

		/**
		 * Counts the activity's items field, so the count follows whichever list was assigned
		 * last, by a filter or by a new setListView.
		 */
		@Override
		public int getCount() 
		{
			return items.size();
		}

		@Override
		public Object getItem(int position) 
		{
			return position;
		}
		
		private Filter customerfilter;
		private List<Requests> origCustomerList;
		/**
		 * Creates the filter on first use and returns the same instance on every later call.
		 */
		@Override
		public Filter getFilter() 
		{
			if(customerfilter == null)
				customerfilter = new customerfilter();

			return customerfilter;
		}
		
		private class customerfilter extends Filter
		{
			@Override
			protected FilterResults performFiltering(CharSequence constraint) 
			{
				FilterResults oReturn = new FilterResults();
				// A non-empty constraint keeps rows whose customer name contains it, ignoring
				// case, or whose number contains it exactly. A row whose check throws, for
				// instance on a null field, is logged and left out. The scan runs over items, the
				// list currently shown.
				if(constraint != null && constraint.length() != 0)
				{
					final List<Requests> list = new ArrayList<Requests>();
					
					for(Requests obj : items)
					{
						try
						{
							if(obj.getCustomerName().toUpperCase().contains(constraint.toString().toUpperCase()) || obj.getCustomerNumber().contains(constraint.toString()))
								list.add(obj);
						}
						catch(Exception ex)
						{
							Log.e("Exception", ex.toString());
						}
					}
					oReturn.values = list;
					oReturn.count = list.size();
				}
				else
				{
					oReturn.values = origCustomerList;
					oReturn.count = origCustomerList.size();
				}
				return oReturn;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence contraint, FilterResults results) 
			{
				if (results.count == 0)
					notifyDataSetInvalidated();
				
				else 
				{
					items = (ArrayList<Requests>) results.values;
					notifyDataSetChanged();
				}
			}
		}
		
	}
	
	/**
	 * Sorts the given list in place, binds a new adapter to it, and sets the row tap handler. The
	 * handler reads items when the tap happens, not the list passed here, so it follows any filter
	 * applied later.
	 */
	public void setListView(ArrayList<Requests> requests)
	{
		ArrayList<Requests> sortedItems=sortRequests(requests);
		
		filterAdpater =new ItemsAdapter(RequestListScreen.this,R.layout.listview_request,sortedItems);
		listView.setAdapter(filterAdpater);
		listView.setOnItemClickListener(new OnItemClickListener() 
		{
			
				@Override
				public void onItemClick(AdapterView<?> arg0, View v, int pos, long arg3) 
				{
					// A row tap first closes the menu if it is open, then opens the detail screen.
					if(menuList.getVisibility() == View.VISIBLE)
						menuList.setVisibility(View.GONE);
					
						// The detail screen receives each request field as its own extra, plus the
						// login JSON and the executive and business ids. The direct-open path in
						// onCreate sends the same keys, so the two lists have to stay matched.
						Intent intent = new Intent(RequestListScreen.this,RequestDetail.class);
						intent.putExtra("loginResponse", loginResponseStr);
						intent.putExtra("requestId", items.get(pos).getRequestId());
						intent.putExtra("requestDate", items.get(pos).getExpectedDate());
						intent.putExtra("requestText", items.get(pos).getRequestText());
						intent.putExtra("closedDate", items.get(pos).getClosedDate());
						intent.putExtra("number",items.get(pos).getCustomerNumber());
						intent.putExtra("executiveId", loginResponse.getExecutive_id());
						intent.putExtra("customerId", items.get(pos).getCustomerId());
						intent.putExtra("userId", items.get(pos).getUserId());
						intent.putExtra("userName", items.get(pos).getUserName());
						intent.putExtra("businessId", loginResponse.getBusiness_id());
						intent.putExtra("requestCategory", items.get(pos).getRequestCategory());
						intent.putExtra("requestClose", items.get(pos).getRequestCloseReason());
						intent.putExtra("requestImage", items.get(pos).getRequestImage());
						intent.putExtra("price", items.get(pos).getCustomerExpPrice());
						intent.putExtra("product", items.get(pos).getProductInquiredFor());
						
						intent.putExtra("departmentId",items.get(pos).getDepartmentId());
						intent.putExtra("departmentName",items.get(pos).getDepartmentName());
						intent.putExtra("subdepartmentId",items.get(pos).getSubdepartmentId());
						intent.putExtra("subdepartmentName",items.get(pos).getSubdepartmentName());
						intent.putExtra("requestcallType",items.get(pos).getRequestcallType());
						intent.putExtra("requestcallFor",items.get(pos).getRequestcallFor());
						intent.putExtra("requestFollowup",items.get(pos).getRequestFollowup());
						intent.putExtra("requestTalkedperson",items.get(pos).getRequestTalkedperson());
						intent.putExtra("requestPriority",items.get(pos).getRequestPriority());
						intent.putExtra("requestStatus",items.get(pos).getRequestStatus());
						intent.putExtra("requestSource",items.get(pos).getRequestSource());
						intent.putExtra("requestInternal",items.get(pos).getRequestInternal());
						intent.putExtra("requestType",items.get(pos).getRequestType());
						intent.putExtra("request_status",items.get(pos).getRequestMainStatus());
						
						 Log.e("Depart/Sub Itesm", "dep = "+items.get(pos).getDepartmentId()+" Sub = "+items.get(pos).getSubdepartmentId()+" userId = "+items.get(pos).getUserId());
						
						// Started for a result: a result code of 12 coming back makes
						// onActivityResult reload the whole list.
						RequestListScreen.this.startActivityForResult(intent, 12);
				}
		});
	}
	
	public void setAlarms(ArrayList<Requests> requests)
	{
		for(Requests request : requests)
		{
			try
			{
				if(!(request.getClosedDate() != null && (!request.getClosedDate().equalsIgnoreCase("0000-00-00 00:00:00") && request.getClosedDate().length()!=0)))
				{
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					
					Date date = null;
					
					try
					{
						date = format.parse(request.getExpectedDate());
					}
					catch(Exception ex)
					{
						Log.e("Exception", "Exce = "+ex.toString());
					}
					
					Calendar cal =Calendar.getInstance();
					cal.setTime(date);
					
					if(cal.compareTo(Calendar.getInstance()) >= 1)
					{
						//Here its greater. 
						Intent intent=new Intent(this, SetAlarmService.class);
						intent.putExtra("requestId",request.getRequestId());
						intent.putExtra("requestText",request.getRequestText());
						intent.putExtra("expectedDate",request.getExpectedDate());
						intent.putExtra("customerNumber",request.getCustomerNumber());
						intent.putExtra("customerEmail",request.getCustomerEmail());
						intent.putExtra("customerName",request.getCustomerName());
						
						PendingIntent sender =PendingIntent.getBroadcast(getApplicationContext(),request.getRequestId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
						AlarmManager am =(AlarmManager) getSystemService(Activity.ALARM_SERVICE);
						am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),sender);
					}
				}
			}
			catch(Exception ex)
			{
				Log.e("Alaram Exception",  "Alarm Exception = "+ex.toString());
			}
		}
	}
	
	/**
	 * Fetches the business membership for the "E-Commerce" menu entry. Unless the server reports
	 * failure, it opens the package list with the raw reply JSON.
	 */
	private class processMembership extends AsyncTask<String, Void, Void>
	{
		String responseMembership="";
		private ProgressDialog Dialog = new ProgressDialog(RequestListScreen.this);
		@Override
		protected void onPreExecute()
		{
			// Not cancelable, so the user cannot leave the wait dialog while the call runs; it is
			// dismissed first thing in onPostExecute.
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
		}
		@Override
		protected Void doInBackground(String... paramsg)
		{
			GetMembership membership = new GetMembership();
			membership.setBusinessId(loginResponse.getBusiness_id());
			membership.setRoleId(loginResponse.getExecutive_role());
			
			// Runs on the background thread and returns a plain string. onPostExecute treats one
			// exact text as the network-error case and parses everything else as JSON.
			responseMembership = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getBusinessMembership", "http://tempuri.org",INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(membership));
			return null;
		}
		@Override
		protected void onPostExecute(Void result)
		{
			Dialog.dismiss();
			// The network-error text is matched ignoring case. Any other reply is parsed, and a
			// status of "failure" shows the server's message in a dialog.
			if(responseMembership.equalsIgnoreCase("Please check network connection and try again."))
				showDialog("Please check network connection and try again.");
			else 
			{
				Gson gson =new Gson();
				MembershipResponse response = gson.fromJson(responseMembership, MembershipResponse.class);
				
				if(response.getStatus().equalsIgnoreCase("failure"))
					showDialog(response.getMessage());
				else 
				{
					Intent intent = new Intent(RequestListScreen.this,PackageListScreen.class);
					intent.putExtra("response", responseMembership);
					intent.putExtra("execId", loginResponse.getExecutive_id());
					intent.putExtra("businessid", loginResponse.getBusiness_id());
					startActivity(intent);
				}
			}			
		}
	}

	/**
	 * Reloads requests and restarts this screen with the new JSON. It takes two string parameters:
	 * the today flag sent to the server and the requestFor label for the new screen.
	 */
	private class processRequests extends AsyncTask<String, Void, Void>
	{
		String responseRequest="",type="";
		private ProgressDialog Dialog = new ProgressDialog(RequestListScreen.this);
		@Override
		protected void onPreExecute()
		{
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}
		@Override
		protected Void doInBackground(String... paramsg)
		{
			FetchRequests fetchRequest =new FetchRequests();
			fetchRequest.setBusinessId(loginResponse.getBusiness_id());
			fetchRequest.setExecutiveId(loginResponse.getExecutive_id());
			fetchRequest.setToday(paramsg[0]);
			
			// paramsg[1] is read unconditionally, so every execute call must pass two values, as
			// onActivityResult does with "0" and "all".
			type=paramsg[1];
			
			responseRequest=UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getBusinessRequests","http://tempuri.org", INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(fetchRequest));
			
			return null;
		}
		@Override
		protected void onPostExecute(Void result)
		{
			Dialog.dismiss();
			if(responseRequest.equalsIgnoreCase("Please check network connection and try again."))
				showDialog("Please check network connection and try again.");
			else
			{
				Gson gson =new Gson();
				RequestResponse response = gson.fromJson(responseRequest, RequestResponse.class);
				
				if(response.getStatus().equalsIgnoreCase("failure"))
					showDialog(response.getMessage());
				else 
				{
					// A new instance of this same screen is started instead of rebinding the list
					// here. It receives the type parameter as requestFor, so with "all" an empty
					// result shows the general message.
					Intent intentLogin = new Intent(RequestListScreen.this,RequestListScreen.class);
					intentLogin.putExtra("response", responseRequest);
					intentLogin.putExtra("loginResponse", loginResponseStr);
					intentLogin.putExtra("requestFor", type);
					intentLogin.putExtra("executiveId", loginResponse.getExecutive_id());
					intentLogin.putExtra("businessId", loginResponse.getBusiness_id());
					intentLogin.putExtra("roleId", loginResponse.getExecutive_role());
					intentLogin.putExtra("business_name", loginResponse.getBusiness_name());
					
					startActivity(intentLogin);
				}
			}
			checkThread = false;
		}
	}
	
	/**
	 * Loads the first page of notifications (row number 0) for the header bell icon and opens the
	 * notification list.
	 */
	private class processNotifications extends AsyncTask<String, Void, Void>
	{
		String responselist = "";
		private ProgressDialog Dialog = new ProgressDialog(RequestListScreen.this);
		@Override
		protected void onPreExecute()
		{
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}
		@Override
		protected Void doInBackground(String... paramsg)
		{
			// response here is the activity's request-list JSON, not the notification reply.
			Log.e("Response", "Resp = "+response);
			
			FetchNotifications notifications = new FetchNotifications();
			notifications.setExecutiveId(loginResponse.getExecutive_id());
			notifications.setBusinessId(loginResponse.getBusiness_id());
			notifications.setRowNumber(0);
			
			responselist=UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getBusinessNotifications", "http://tempuri.org", INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(notifications));
			return null;
		}
		@Override
		protected void onPostExecute(Void result)
		{
			Dialog.dismiss();
			
			if(responselist.equalsIgnoreCase("Please check network connection and try again."))
			{
				showDialog("Please check network connection and try again.");
			}
			else
			{
				Gson gson = new Gson();
				NotificationResponse response =	gson.fromJson(responselist, NotificationResponse.class);
				
				if(response.getStatus().equalsIgnoreCase("failure"))
					showDialog(response.getMessage());
				else
				{
					Intent intent=new Intent(RequestListScreen.this, NotificationListScreen.class);
					// The login JSON goes under the key "loginReponse", spelled exactly so; the
					// receiving screen has to read that same key.
					intent.putExtra("loginReponse",loginResponseStr);
					intent.putExtra("response",responselist);
					intent.putExtra("execId",loginResponse.getExecutive_id());
					intent.putExtra("businessId",loginResponse.getBusiness_id());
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
	 * Fetches payment history for the "Payments" entry and opens the payments list with the reply
	 * JSON; it runs only after the payment count check in the menu handler.
	 */
	private class processPayments extends AsyncTask<String, Void, Void>
	{
		String responseRequest="";
		private ProgressDialog Dialog = new ProgressDialog(RequestListScreen.this);
		@Override
		protected void onPreExecute()
		{
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}
		@Override
		protected Void doInBackground(String... paramsg)
		{
			GetPaymentsRequest request = new GetPaymentsRequest();
			request.setBusinessId(loginResponse.getBusiness_id());
			request.setExecutiveId(loginResponse.getExecutive_id());
			
			responseRequest=UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getPayments","http://tempuri.org", INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(request));
			
			return null;
		}
		@Override
		protected void onPostExecute(Void result)
		{
			Dialog.dismiss();
			if(responseRequest.equalsIgnoreCase("Please check network connection and try again."))
				showDialog("Please check network connection and try again.");
			else
			{
				Gson gson =new Gson();
				GetPaymentResponse response = gson.fromJson(responseRequest, GetPaymentResponse.class);
				
				if(response.getStatus().equalsIgnoreCase("failure"))
					showDialog(response.getMessage());
				else 
				{
					Intent intentLogin = new Intent(RequestListScreen.this,PaymentsListScreen.class);
					intentLogin.putExtra("response", responseRequest);
					intentLogin.putExtra("executiveId", loginResponse.getExecutive_id());
					intentLogin.putExtra("businessId", loginResponse.getBusiness_id());
					
					startActivity(intentLogin);
				}
			}
			checkThread = false;
		}
	}

	private class processWebPageCounpons extends AsyncTask<String, Void, Void>
	{
		String responseCoupon="";
		private ProgressDialog Dialog = new ProgressDialog(RequestListScreen.this);
		@Override
		protected void onPreExecute()
		{
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}
		@Override
		protected Void doInBackground(String... paramsg)
		{
			RequestCouponList requestCouponList =new RequestCouponList();
			requestCouponList.setBusinessId(loginResponse.getBusiness_id());
			
			responseCoupon=UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getCouponList","http://tempuri.org", INSTANCE.webserviceURL,UtilMethods.INSTANCE.createJSONString(requestCouponList));
			
			return null;
		}
		@Override
		protected void onPostExecute(Void result)
		{
			Dialog.dismiss();
			if(responseCoupon.equalsIgnoreCase("Please check network connection and try again."))
				showDialog("Please check network connection and try again.");
			else 
			{
				Gson gson =new Gson();
				CouponListResponse response = gson.fromJson(responseCoupon, CouponListResponse.class);
				
				if(response.getStatus().equalsIgnoreCase("failure"))
					showDialog(response.getMessage());
				else 
				{
					Intent intent = new Intent(RequestListScreen.this,WebPageCouponList.class);
					intent.putExtra("response", responseCoupon);
					intent.putExtra("execId", loginResponse.getExecutive_id());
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
	 * Fetches invoices for the "Invoices" entry, sending empty from and to dates.
	 */
	private class processInvoices extends AsyncTask<String, Void, Void>
	{
		String responseInvoice="";
		private ProgressDialog Dialog = new ProgressDialog(RequestListScreen.this);
		@Override
		protected void onPreExecute()
		{
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}
		@Override
		protected Void doInBackground(String... paramsg)
		{
			RequestInvoices invoices =new RequestInvoices();
			invoices.setBusinessId(loginResponse.getBusiness_id());
			invoices.setExeccutiveId(loginResponse.getExecutive_id());
			invoices.setFromDate("");
			invoices.setToDate("");
			
			responseInvoice=UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getInvoiceList","http://tempuri.org", INSTANCE.webserviceURL,UtilMethods.INSTANCE.createJSONString(invoices));
			
			return null;
		}
		@Override
		protected void onPostExecute(Void result)
		{
			Dialog.dismiss();
			if(responseInvoice.equalsIgnoreCase("Please check network connection and try again."))
				showDialog("Please check network connection and try again.");
			else 
			{
				Gson gson =new Gson();
				InvoiceResponse response = gson.fromJson(responseInvoice, InvoiceResponse.class);
				
				if(response.getStatus().equalsIgnoreCase("failure"))
					showDialog(response.getMessage());
				else 
				{
					Intent intent = new Intent(RequestListScreen.this,InvoiceList.class);
					
					// The invoice JSON is saved through setInvoicePref before the screen starts;
					// the intent itself carries no extras.
					UtilMethods.INSTANCE.setInvoicePref(RequestListScreen.this, responseInvoice);
					
					startActivity(intent);
				}
			}
			checkThread = false;
		}
	}

	/**
	 * Fetches Facebook page details for the "FB Page" entry, sending a RequestCouponList with only
	 * the business id as the body, and on success opens the FB dashboard.
	 */
	private class processFbdetail extends AsyncTask<String, Void, Void>
	{

		/**
		 * Inside this task, this field shadows the activity's request-list JSON field of the same
		 * name.
		 */
		String response="";
		private ProgressDialog Dialog = new ProgressDialog(RequestListScreen.this);
		@Override
		protected void onPreExecute()
		{
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}
		@Override
		protected Void doInBackground(String... paramsg)
		{
			RequestCouponList requestCouponList =new RequestCouponList();
			requestCouponList.setBusinessId(loginResponse.getBusiness_id());
			
			response=UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getFbPageDetail","http://tempuri.org", INSTANCE.webserviceURL,UtilMethods.INSTANCE.createJSONString(requestCouponList));

			return null;
		}
		@Override
		protected void onPostExecute(Void result)
		{
			Dialog.dismiss();
			if(response.equalsIgnoreCase("Please check network connection and try again."))
				showDialog("Please check network connection and try again.");
			else
			{
				Gson gson =new Gson();
				FbPageDetailResponse responseLogin = gson.fromJson(response, FbPageDetailResponse.class);

				if(responseLogin.getStatus().equalsIgnoreCase("failure"))
					showDialog(responseLogin.getMessage());
				else 
				{
					Intent intent = new Intent(RequestListScreen.this,FbDashBoardScreen.class);
					intent.putExtra("fb_link", loginResponse.getFbLink());
					intent.putExtra("responseLogin", loginResponseStr);
					// The parsed object goes in as an extra, which compiles only because
					// FbPageDetailResponse fits one of Intent's Serializable or Parcelable
					// overloads. The login JSON goes under "responseLogin".
					intent.putExtra("response", responseLogin);
					intent.putExtra("execId", loginResponse.getExecutive_id());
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
	 * Parses the leading yyyy-MM-dd part. SimpleDateFormat.parse(String) stops after the pattern
	 * and ignores the rest, so full "yyyy-MM-dd HH:mm:ss" stamps also parse. Date.toString starts
	 * with a three-letter weekday, a three-letter month and a two-digit day, and the first 10
	 * characters keep just those, dropping time, zone and year. Text that does not parse yields
	 * "N/A".
	 */
	public String getdate(String ts)
	{
		try
		{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date netDate = sdf.parse(ts);
			return netDate.toString().substring(0, 10);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		return "N/A";
	}

	/**
	 * Each header view is matched by reference in its own if statement; the views are distinct, so
	 * at most one branch runs.
	 */
	@Override
	public void onClick(View v)
	{
		if(v == addBtn)
		{
			Intent intent = new Intent(RequestListScreen.this,RequestCreateScreen.class);
			// A result code of 10 from any started screen finishes this one in onActivityResult.
			startActivityForResult(intent, 10);
		}
		
		if(v == back)
		{
			onBackPressed();
		}
		if(v == searchImage)
		{
			Intent intent = new Intent(RequestListScreen.this,SearchCustomerPopup.class);
			intent.putExtra("type", "request");
			// Request code 2 routes the returned search key to the filtering block in
			// onActivityResult.
			startActivityForResult(intent,2);
		}
		if(v == menuOption)
		{
			if(menuList.getVisibility() == View.VISIBLE)
			{
				menuList.setVisibility(View.GONE);
			}
			else
				menuList.setVisibility(View.VISIBLE);
		}
		if(v == notification)
		{
			menuList.setVisibility(View.GONE);
			
			// The notification icon closes the menu and fetches right away; unlike the menu
			// entries, it makes no connectivity check first.
			new processNotifications().execute("");
		}
	}

	/**
	 * Back first closes an open menu; only a press with the menu hidden finishes the screen. The
	 * header back icon goes through the same rule.
	 */
	@Override
	public void onBackPressed()
	{
		if(menuList.getVisibility() == View.VISIBLE)
		{
			menuList.setVisibility(View.GONE);
		}
		else
			finish();
	}

	/**
	 * For 12 and 10 it checks result codes, not request codes, so the outcome depends on what the
	 * started screen returns. The search branch instead checks request code 2 with non-null data.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(resultCode == 12)
		{
			new processRequests().execute("0", "all");
		}
		
		if(resultCode == 10)
		{
			finish();
		}
		
		if(requestCode == 2 && data != null)
		{
			ArrayList<Requests> customers = new ArrayList<Requests>();
			
			// The search always scans the full requests list, not the shown items, so each new key
			// starts from everything. The customer name is upper-cased before the check, while the
			// number and text are compared as given. For example, key "AB" matches the name
			// "cabin", while key "ab" can match only through the number or text.
			for(Requests request: requests)
			{
				if(request.getCustomerName().toUpperCase().contains(data.getExtras().getString("key")) || request.getCustomerNumber().contains(data.getExtras().getString("key"))
						 || request.getRequestText().contains(data.getExtras().getString("key")))
				{
					customers.add(request);
				}
			}
			// A match rebinds the list with a new sorted adapter; no match leaves the current list
			// and shows a dialog.
			if(customers.size() > 0)
			{
				setListView(customers);
			}
			else
				showDialog("No record found");
		}
	}
	
	/**
	 * Shows a one-button dialog with a fixed title and the given message. It is not cancelable, so
	 * it closes only through OK or the close icon.
	 */
	public void showDialog(String msg)
	{
		Typeface typeFaceMedium = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
		Typeface typeFaceRegular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

		final Dialog dialog = new Dialog(RequestListScreen.this);
		dialog.setContentView(R.layout.oneactiondialog);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		
		TextView textTitle = (TextView) dialog.findViewById(R.id.title);
		textTitle.setText("Acme Desk");
		textTitle.setTypeface(typeFaceMedium);
		
		TextView message = (TextView) dialog.findViewById(R.id.message);
		message.setText(msg);
		message.setTypeface(typeFaceRegular);

		TextView okBtn = (TextView) dialog.findViewById(R.id.positive);
		okBtn.setText("OK");
		okBtn.setTypeface(typeFaceRegular);
		okBtn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				
				// Both close paths also finish the screen when the message is one of the two
				// no-requests texts, compared ignoring case; any other message just closes the
				// dialog.
				if((msg.equalsIgnoreCase("No requests available") || msg.equalsIgnoreCase("No requests available for today")))
				{
					finish();
				}
			}
		});
		
		ImageView closeButton = (ImageView) dialog.findViewById(R.id.closeButton);
		closeButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				
				if((msg.equalsIgnoreCase("No requests available") || msg.equalsIgnoreCase("No requests available for today")))
				{
					finish();
				}
			}
		});
		dialog.show();
	}
	
	/**
	 * Sorts in place and returns the same list: closed date as text ascending, then created date
	 * descending. With "yyyy-MM-dd HH:mm:ss" strings, text order is time order, and both an empty
	 * string and the all-zero stamp sort before any real date. Open requests therefore come first,
	 * newest created first, followed by closed ones, oldest closure first.
	 */
	private ArrayList<Requests> sortRequests(ArrayList<Requests> requests)
	{
		Collections.sort(requests, new Comparator<Requests>()
		{
			@Override
			public int compare(Requests lhs,Requests rhs)
			{
				int result = lhs.getClosedDate().compareTo(rhs.getClosedDate());
				
				if(result == 0)
					result = rhs.getCreatedDate().compareTo(lhs.getCreatedDate());
				
				return result;
			}
		});
		return requests;
	}

	/**
	 * Fetches web page details for the "WebPlus" entry. The reply is parsed as CouponListResponse
	 * only to read its status and message, and the raw JSON is passed on to the new web page
	 * screen.
	 */
	private class processnewWebPage extends AsyncTask<String, Void, Void>
	{
		String responseCoupon="";
		private ProgressDialog Dialog = new ProgressDialog(RequestListScreen.this);
		@Override
		protected void onPreExecute()
		{
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}
		
		@Override
		protected Void doInBackground(String... paramsg)
		{
			RequestCouponList requestCouponList =new RequestCouponList();
			requestCouponList.setBusinessId(loginResponse.getBusiness_id());
			
			responseCoupon=UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getWebpageDetail","http://tempuri.org", INSTANCE.webserviceURL,UtilMethods.INSTANCE.createJSONString(requestCouponList));
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			Dialog.dismiss();
			if(responseCoupon.equalsIgnoreCase("Please check network connection and try again."))
				showDialog("Please check network connection and try again.");
			else 
			{
				Gson gson =new Gson();
				CouponListResponse response = gson.fromJson(responseCoupon, CouponListResponse.class);
				
				if(response.getStatus().equalsIgnoreCase("failure"))
					showDialog(response.getMessage());
				else 
				{
					Intent intent = new Intent(RequestListScreen.this,NewWebPageScreen.class);
					intent.putExtra("responseLogin", loginResponseStr);
					intent.putExtra("response", responseCoupon);
					intent.putExtra("execId", loginResponse.getExecutive_id());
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

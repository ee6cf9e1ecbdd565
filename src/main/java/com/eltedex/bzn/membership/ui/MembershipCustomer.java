/*
 * Shows the customers of one membership and fetches a chosen customer's service status. onCreate
 * reads the business id, membership id and a JSON response from the intent, parses it with Gson,
 * and hands the customer list to MemberListAdapter. When there is nothing to list, it instead
 * shows a message that closes the screen. Tapping a row runs processMembershipCustomerService,
 * which sends that customer's ids to the getCustomerServiceStatus SOAP call off the UI thread and
 * then either shows a message or opens ServiceStatusScreen. checkThread is true while that task
 * runs.
 */
package com.eltedex.bzn.membership.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.membership.dto.GetServiceStatus;
import com.eltedex.bzn.membership.dto.Members;
import com.eltedex.bzn.membership.dto.MembershipCustomerResponse;
import com.eltedex.bzn.membership.dto.ServiceStatusResponse;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;

public class MembershipCustomer extends Activity implements View.OnClickListener
{
	int businessId, membershipId;
	DisplayMetrics metrics = new DisplayMetrics();
	int screenWidth;
	ListView listView;
	LinearLayout backLayout;
	String response;
	MembershipCustomerResponse membershipCustomerResponse;
	MemberListAdapter packageAdapter;
	private TextView actionTitle;
	GridView myGridLable;
	GridMemberAdapter gridMemberAdapter;
	LinearLayout textHeight;
	/**
	 * Set true when a status request starts and false once its result has been handled.
	 */
	boolean checkThread = false;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_membershipcustomer);
		// The starting intent must carry extras; businessid and membershipId read as 0 when
		// absent.
		businessId = getIntent().getExtras().getInt("businessid");
		response = getIntent().getExtras().getString("response");
		membershipId = getIntent().getExtras().getInt("membershipId");
		actionTitle = (TextView) findViewById(R.id.actionTitle);
		actionTitle.setText("Members");
		actionTitle.setTextColor(getResources().getColor(R.color.purewhite));
		myGridLable = (GridView) findViewById(R.id.myGridLable);
		myGridLable.setAdapter(new GridMemberAdapter(this, ApplicationConstant.INSTANCE.CUSTOMERLABLE));

		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;

		// Column headings come from the constant label array, and each grid column spans the full
		// screen width in pixels.
		myGridLable.setColumnWidth(screenWidth);

		backLayout = (LinearLayout) findViewById(R.id.backLayout);
		backLayout.setOnClickListener(this);
		
		// header strip is as tall as the home icon plus a small margin
		BitmapDrawable bm = (BitmapDrawable)getResources().getDrawable(R.drawable.homeicon);
		int height=bm.getBitmap().getHeight();
		// For example, a 48-pixel tall icon bitmap gives a 56-pixel strip.
		int heightIndicator=height+8;
		
		textHeight = (LinearLayout) findViewById(R.id.textHeight);
        android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,heightIndicator);
        textHeight.setLayoutParams(params);

		listView = (ListView) findViewById(R.id.listView);

		// An empty or whitespace-only response skips parsing and shows No Record Found. A parsed
		// response whose customer list is null or empty shows the other message. Both messages
		// finish the activity when their dialog is closed.
		if (response != null && response.trim().length() > 0) 
		{
			membershipCustomerResponse = new Gson().fromJson(response,
					MembershipCustomerResponse.class);

			if (membershipCustomerResponse.getCustomers() != null
					&& membershipCustomerResponse.getCustomers().size() > 0) 
			{
				listView(membershipCustomerResponse.getCustomers());
			}
			else
				showDialog("No customers added to membership");

		} else
			showDialog("No Record Found");
	}

	/**
	 * The adapter and the click handler use the same list, so a clicked position indexes the
	 * member shown in that row.
	 */
	public void listView(final ArrayList<Members> membershipResponses) 
	{
		packageAdapter = new MemberListAdapter(MembershipCustomer.this, membershipResponses, businessId, membershipId, screenWidth);
		listView.setAdapter(packageAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) 
			{
				// Passes the customer id as text, then the mobile, then mxc_id; doInBackground
				// reads them back in this order.
				new processMembershipCustomerService().execute(""+membershipResponses.get(arg2).getCustomerId(), membershipResponses.get(arg2).getMobile(),membershipResponses.get(arg2).getMxc_id());
			}
		});
	}
	
	private class processMembershipCustomerService extends AsyncTask<String,Void,Void>
	{
		private ProgressDialog Dialog=new ProgressDialog(MembershipCustomer.this);
		String responseMembershipService="";
		int customerId;
		String mobile,mxc_id;
		@Override
		protected void onPreExecute()
		{
			// Not cancelable, so the back key cannot dismiss it while the request runs.
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			
			checkThread=true;
		}
		
		@Override
		protected Void doInBackground(String... params) 
		{
			// Runs off the UI thread, reading the params in the order set in onItemClick; the
			// customer id is parsed back from its text form.
			customerId=Integer.parseInt(params[0]);
			mobile=params[1];
			mxc_id=params[2];
			
			GetServiceStatus getServiceStatus=new GetServiceStatus();
			getServiceStatus.setBusinessId(businessId);
			getServiceStatus.setMemberShipId(membershipId);
			getServiceStatus.setCustomerId(customerId);
			getServiceStatus.setMxc_id(mxc_id);
			
			// The request body is the GetServiceStatus object serialized to JSON, sent to the
			// endpoint URL from ApplicationConstant.
			responseMembershipService = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/",
					"getCustomerServiceStatus",
					"http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(getServiceStatus));
			return null;
		}
		@Override
		protected void onPostExecute(Void result) 
		{
			Dialog.dismiss();
			// A reply equal to the network message, in any case, is shown as it is, without
			// parsing.
			if(responseMembershipService.equalsIgnoreCase("Please check network connection and try again."))
			{
				showDialog("Please check network connection and try again.");
			}
			else
			{
				ServiceStatusResponse serviceStatusResponse= null;
				try
				{
					// Malformed JSON is caught and then handled like a reply with no status.
					serviceStatusResponse= new Gson().fromJson(responseMembershipService, ServiceStatusResponse.class);
				}
				catch (JsonParseException e)
				{
					serviceStatusResponse= null;
				}
				// A reply that cannot be read or carries no status shows the network message.
				// Only a status of "failure", in any case, stops here. Any other status opens the
				// status screen with the raw response.
				if (serviceStatusResponse == null || serviceStatusResponse.getStatus() == null)
				{
					showDialog("Please check network connection and try again.");
				}
				else if (serviceStatusResponse.getStatus().equalsIgnoreCase("failure"))
				{
					showDialog(serviceStatusResponse.getMessage());
				}
				else
				{
					// The status screen receives the raw reply plus business id, membership id and
					// mobile; the customer id and mxc_id are not passed on.
					Intent intentServiceStatus=new Intent(MembershipCustomer.this, ServiceStatusScreen.class);
					intentServiceStatus.putExtra("response", responseMembershipService);
					intentServiceStatus.putExtra("businessid", businessId);
					intentServiceStatus.putExtra("membershipId", membershipId);
					intentServiceStatus.putExtra("mobile", mobile);
					startActivity(intentServiceStatus);
				}
			}
			// Cleared on every path through onPostExecute, after the dialog or screen change has
			// been started.
			checkThread=false;
		}
		
	}

	/**
	 * Shows a one-button dialog with the given message. The back key cannot cancel it, so it
	 * closes only through OK or the close icon. Both buttons dismiss it, and they also finish the
	 * activity when the message is the connectivity notice, No Record Found or No customers added
	 * to membership. For any other message the screen stays open.
	 */
	public void showDialog(final String msg) 
	{
		Typeface faceArvo = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Medium.ttf");
		Typeface faceArvoroboto = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Regular.ttf");

		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.oneactiondialog);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));

		TextView title = (TextView) dialog.findViewById(R.id.title);
		title.setText("Eltedex");
		title.setTypeface(faceArvo);

		TextView alert = (TextView) dialog.findViewById(R.id.message);
		alert.setText(msg);
		alert.setTypeface(faceArvoroboto);

		TextView btnPositive = (TextView) dialog.findViewById(R.id.positive);
		btnPositive.setText("OK");
		btnPositive.setTypeface(faceArvoroboto);
		btnPositive.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				dialog.dismiss();
				if(msg.equalsIgnoreCase("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application"))
				{
					finish();
				}
				if(msg.equalsIgnoreCase("No Record Found") || msg.equalsIgnoreCase("No customers added to membership"))
				{
					finish();
				}
			}
		});

		ImageView btnCancel = (ImageView) dialog.findViewById(R.id.closeButton);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				if(msg.equalsIgnoreCase("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application"))
				{
					finish();
				}
				if(msg.equalsIgnoreCase("No Record Found") || msg.equalsIgnoreCase("No customers added to membership"))
				{
					finish();
				}
			}
		});
		dialog.show();
	}

	@Override
	public void onClick(View view)
	{
		// backLayout is the only view this activity registers itself on, so clicks from any other
		// view are ignored.
		if (view == backLayout)
		{
			onBackPressed();
		}
	}
}

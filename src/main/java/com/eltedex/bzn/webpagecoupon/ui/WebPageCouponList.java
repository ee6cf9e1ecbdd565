/*
 * Shows one business's coupons as a list, built from a coupon-list JSON response passed in by the
 * starting intent and parsed with Gson. Tapping a coupon or the add button opens
 * WebPageCouponScreen, and a result code of 3 starts a background SOAP call that fetches the list
 * again and rebuilds the adapter. The settings button runs another background call and, on
 * success, hands the raw settings JSON to WebSettingsScreen. While either task runs, it shows a
 * blocking progress dialog and sets checkThread. A response equal to a fixed network-error text,
 * or a status of failure, is reported in a one-button dialog.
 */
package com.eltedex.bzn.webpagecoupon.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.webpagecoupon.dto.CouponListResponse;
import com.eltedex.bzn.webpagecoupon.dto.Coupons;
import com.eltedex.bzn.webpagecoupon.dto.RequestCouponList;
import com.eltedex.bzn.websettings.dto.GeneralRequest;
import com.eltedex.bzn.websettings.dto.WebSettingsResponse;
import com.eltedex.bzn.websettings.ui.WebSettingsScreen;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Handles its own clicks: onClick tells the back, add, vanity URL and settings views apart by
 * comparing the clicked view with each field.
 */
public class WebPageCouponList extends Activity implements OnClickListener{

	TextView actionTitle;
	/**
	 * Raw coupon-list JSON from the starting intent, parsed once into couponListResponse in
	 * onCreate.
	 */
	String response ;
	/**
	 * Not used on this screen except to be forwarded to WebSettingsScreen.
	 */
	String password ;
	TextView linkvanity;
	CouponListAdapter couponListAdapter;
	CouponListResponse couponListResponse;
	LinearLayout backLayout;
	RelativeLayout newlayout;
	ImageView addNew;
	ListView couponListview;
	LinearLayout addHeight,textHeight;
	TextView vanityTitle;
	RelativeLayout vanityBar;
	LinearLayout settingsHeight;
	ImageView vanityurl;
	ImageView back;
	RelativeLayout newLayout;
	int executiveId,businessId,roleId;
	String businessName;
	/**
	 * True from a task's onPreExecute until the end of its onPostExecute; onBackPressed ignores
	 * the back key while it is set.
	 */
	boolean checkThread=false;
	Map<String,String> userInfo=null;

	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_webpagecouponlist);

		Typeface arvoFontThin=Typeface.createFromAsset(getAssets(), "fonts/Arvo-Bold.ttf");
		// Every value comes from the intent extras, so the launching screen must supply a Bundle;
		// a missing int key yields 0 and a missing string yields null.
		response = this.getIntent().getExtras().getString("response");
		password = this.getIntent().getExtras().getString("password");
		businessId=this.getIntent().getExtras().getInt("businessid");
		executiveId=this.getIntent().getExtras().getInt("execId");
		roleId=this.getIntent().getExtras().getInt("roleId");
		businessName=this.getIntent().getExtras().getString("businessName");
		
		actionTitle = (TextView) findViewById(R.id.titleText);
		newlayout = (RelativeLayout) findViewById(R.id.newlayout);
		actionTitle.setText("Coupons");

		back=(ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		actionTitle.setTextColor(getResources().getColor(R.color.purewhite));

		addNew=(ImageView) findViewById(R.id.addNew);
		addNew.setOnClickListener(this);
		vanityurl=(ImageView)findViewById(R.id.vanityurl);
		vanityurl.setOnClickListener(this);
		settingsHeight=(LinearLayout)findViewById(R.id.settingsHeight);
		settingsHeight.setOnClickListener(this);
		BitmapDrawable d = (BitmapDrawable) getResources().getDrawable(R.drawable.homeicon);
		d.getBitmap().getHeight();
		// This first response stays in the field for the life of the activity; the vanity URL and
		// settings handlers read from it.
		couponListResponse = new Gson().fromJson(response, CouponListResponse.class);
		
		if(couponListResponse.getVanityUrl()!=null){
		if(couponListResponse.getVanityUrl().trim().length()<=0){

		}
		}
		
		couponListview = (ListView) findViewById(R.id.couponListview);
	
		// A null or empty list hides the ListView and shows newlayout; otherwise the adapter is
		// built and newlayout is hidden.
		final ArrayList<Coupons> listCoupons=	couponListResponse.getCoupons();
		if(listCoupons!=null && listCoupons.size()>0){
			listView(listCoupons);
			newlayout.setVisibility(View.GONE);
		}
		else{
			couponListview.setVisibility(View.GONE);
			newlayout.setVisibility(View.VISIBLE);
		
		
		}
		userInfo=new HashMap<String, String>();
		SharedPreferences pref=getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);
		// String concatenation turns a missing preference into the text "null" instead of a null
		// value.
		userInfo.put("Busines Name", ""+pref.getString("businessName", null));
		userInfo.put("BusinessId", "" + businessId);
		userInfo.put("Executive_Id","" + executiveId);
		userInfo.put("Business_name", businessName);
		userInfo.put("Can_Create_coupon","" + couponListResponse.getCanCreate());
		FlurryAgent.logEvent("WebPage Coupon screen", userInfo);


	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// Pairs with onEndSession in onStop, so each visible period of the screen is one analytics
		// session.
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
	 * Replaces any previous adapter; the click listener captures this same list, so a clicked
	 * position indexes straight into it.
	 */
	public void listView(final ArrayList<Coupons> listCoupons){
		couponListAdapter = new CouponListAdapter(
				WebPageCouponList.this, listCoupons,businessId,executiveId,this);
		couponListview.setAdapter(couponListAdapter);

		couponListview.setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					public void onItemClick(
							AdapterView<?> parent,
							View view, int position, long id) {
						Intent i = new Intent(
								WebPageCouponList.this,WebPageCouponScreen.class);
						i.putExtra("executiveId",executiveId);
						i.putExtra("businessid", businessId);
						// The coupon's fields travel as separate extras rather than as one object.
						i.putExtra("couponId", listCoupons.get(position).getCouponId());
						i.putExtra("couponTitle", listCoupons.get(position).getCouponTitle());
						i.putExtra("couponDesc",listCoupons.get(position).getCouponDescription());
						i.putExtra("validtill", listCoupons.get(position).getValidTill());
						// The image extra is added only when present, so the coupon screen gets no
						// such key for coupons without an image.
						if(listCoupons.get(position).getCouponImage() != null){
							i.putExtra("couponImage",listCoupons.get(position).getCouponImage());
						}
						// onActivityResult looks only at the result code, so this request code 3
						// is not checked there.
						startActivityForResult(i, 3);
					}

				});


	}

	public void onClick(View v) {
		
		if(v == addNew){

			// Sends only the two ids, without couponId or coupon fields, unlike the item-click
			// path.
			Intent i = new Intent(
					this,
					WebPageCouponScreen.class);
			i.putExtra("executiveId",executiveId);
			i.putExtra("businessid", businessId);
			startActivityForResult(i, 3);
		}
		
		if(v == settingsHeight){
			// doInBackground ignores the string argument.
			new processWebSettings().execute("");
		}
		
		if(v == back)
		{
			finish();
		}
		
		if(v == vanityurl){
			// The URL counts only when non-null and non-blank after trimming; otherwise a dialog
			// is shown instead of a browser intent.
			if(couponListResponse.getVanityUrl()!=null  && couponListResponse.getVanityUrl().trim().length()>0){
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(couponListResponse.getVanityUrl().trim()));
			startActivity(intent);
			}else{
				showDialog("Vanity URL not created");
			}
		}
		
	}

	public void showDialog(String message){
		final Typeface medium=Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
		final Typeface regular=Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		final Dialog dialog=new Dialog(this);
		dialog.setContentView(R.layout.oneactiondialog);
		// Back and outside touches cannot close it, so OK and the close image are the only ways
		// out.
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		TextView title=(TextView)dialog.findViewById(R.id.title);
		title.setText("Eltedex");
		title.setTypeface(medium);
		TextView messaged=(TextView)dialog.findViewById(R.id.message);
		messaged.setText(message);
		messaged.setTypeface(regular);
		TextView positive=(TextView)dialog.findViewById(R.id.positive);
		positive.setText("OK");
		positive.setTypeface(regular);
		positive.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		ImageView closeButton =(ImageView) dialog.findViewById(R.id.closeButton);
		closeButton.setOnClickListener(
				new OnClickListener() {
					public void onClick(View view) {
						dialog.dismiss();
					}
				});
		dialog.show();
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 3 means the coupon screen changed data, so reload the list
		if (resultCode == 3){
			new processWebPageCounpons().execute("");
			
		}
		
		
	}
	
	@Override
	public void onBackPressed() {
		// While a task runs the back key does nothing, so the user stays on the screen until its
		// progress dialog is dismissed.
		if(!checkThread){
		finish();
	}
	}
	
	private class processWebSettings extends AsyncTask<String,Void,Void>{

		/**
		 * Built when the task object is constructed in onClick on the UI thread, and shown in
		 * onPreExecute.
		 */
		private ProgressDialog Dialog = new ProgressDialog(WebPageCouponList.this);
		String responseWeb="";
		@Override
		protected void onPreExecute() {

			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		@Override
		protected Void doInBackground(String... params) {

			GeneralRequest generalRequest=new GeneralRequest();
			generalRequest.setBusinessId(businessId);
			generalRequest.setExecutiveId(executiveId);
			// Runs off the UI thread; responseWeb is read only in onPostExecute, which runs after
			// this returns.
			responseWeb = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/",
					"getWebSettingsDetails",
					"http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(generalRequest));
			return null;		

		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();

			// A response equal to this text is treated as a network error and reported before any
			// JSON parsing.
			if(responseWeb. equalsIgnoreCase("Please check network connection and try again.")){
				showDialog("Please check network connection and try again.");

			}else{
				Gson gson=new Gson();
				WebSettingsResponse webSettingsResponse= gson.fromJson(responseWeb, WebSettingsResponse.class);
				// Any status other than failure, compared ignoring case, counts as success.
				if(webSettingsResponse.getStatus().equalsIgnoreCase("failure")){
					showDialog(webSettingsResponse.getMessage());
				}else{
					// Forwards the raw settings JSON for WebSettingsScreen to parse, with the ids,
					// password, role and the vanity URL from the first coupon response, which may
					// be null.
					Intent intent=new Intent(WebPageCouponList.this,WebSettingsScreen.class);
					intent.putExtra("response", responseWeb);
					intent.putExtra("executiveId",executiveId);
					intent.putExtra("businessId",businessId);
					intent.putExtra("password",password);
					intent.putExtra("roleId", roleId);
					intent.putExtra("longclick", "");
					if(couponListResponse.getVanityUrl()!=null){
						intent.putExtra("vanity",couponListResponse.getVanityUrl());
					}else{
						intent.putExtra("vanity",couponListResponse.getVanityUrl());
					}
					startActivity(intent);
				}
			}
			// Cleared only after the dialog or navigation has been started.
			checkThread = false;

		}

	}
	
	
	
	
	private class processWebPageCounpons extends AsyncTask<String,Void,Void>{

		private ProgressDialog Dialog = new ProgressDialog(WebPageCouponList.this);
		String responseCoupon= "";

		@Override
		protected void onPreExecute() {

			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		@Override
		protected Void doInBackground(String... params) {

			// Only the business id is sent in this request.
			RequestCouponList requestCouponList=new RequestCouponList();
			requestCouponList.setBusinessId(businessId);
			responseCoupon = 
					UtilMethods.INSTANCE.soapConnection("http://tempuri.org/","getCouponList",
							"http://tempuri.org", 
							ApplicationConstant.INSTANCE.webserviceURL,
							UtilMethods.INSTANCE.createJSONString(requestCouponList));
			return null;		

		}

		@Override
		protected void onPostExecute(Void result) {


			Dialog.dismiss();
			if(responseCoupon. equalsIgnoreCase("Please check network connection and try again.")){
				showDialog("Please check network connection and try again.");

			}else{
				Gson gson=new Gson();
				// Parsed into a local variable, so the field keeps the response from the starting
				// intent and the vanity URL and settings handlers do not see this reload.
				CouponListResponse couponListResponse= gson.fromJson(responseCoupon, CouponListResponse.class);
				if(couponListResponse.getStatus().equalsIgnoreCase("failure")){
					showDialog(couponListResponse.getMessage());
				}else{

					// A non-empty result shows the list. An empty result hides the list and
					// shows the "new" layout.
					if(couponListResponse.getCoupons()!=null && couponListResponse.getCoupons().size()>0){
						// Both visibilities are set because an earlier empty result may have
						// hidden the list.
						newlayout.setVisibility(View.GONE);
						couponListview.setVisibility(View.VISIBLE);
						listView(couponListResponse.getCoupons());
					}
					else{
						couponListview.setVisibility(View.GONE);
						newlayout.setVisibility(View.VISIBLE);
					}
				}

			}

			checkThread = false;

		}

	}





}

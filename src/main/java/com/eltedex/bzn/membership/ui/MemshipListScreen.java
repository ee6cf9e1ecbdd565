/*
 * Shows a business's memberships and single offers as two switchable tabs. Memberships are parsed
 * from the JSON passed in the launching intent. Offers are fetched by a background SOAP request
 * the first time their tab opens, cached as raw JSON in sOResponse, and then parsed into the
 * second list. flipValue records the open tab (0 for memberships, 1 for offers), and it survives
 * recreation along with the cached offers through the instance-state bundle. A second background
 * request reloads memberships when a child screen returns request and result code 41, and server
 * failures are reported through a one-button dialog.
 */
package com.eltedex.bzn.membership.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.login.dto.LoginResponse;
import com.eltedex.bzn.membership.dto.GetMembership;
import com.eltedex.bzn.membership.dto.GetSingeOffers;
import com.eltedex.bzn.membership.dto.MembershipResponse;
import com.eltedex.bzn.membership.dto.Offers;
import com.eltedex.bzn.membership.dto.Packages;
import com.eltedex.bzn.membership.dto.SingleOffersResponse;
import com.google.gson.Gson;

import java.util.ArrayList;

public class MemshipListScreen extends Activity implements OnClickListener{

	/**
	 * Raw membership JSON from the intent extra "response"; createPackageLayout parses it, and it
	 * is also handed to each MemshipAdapter.
	 */
	String response;
	ListView listView,listViewSingle;
	MembershipResponse membershipResponse;
	SingleOffersResponse singleOffersResponse;
	MemshipAdapter packageAdapter;
	SingleOfferAdapter singleOfferAdapter;
	/**
	 * Both come from intent extras; executiveId is sent only with the offers request.
	 */
	int businessId,executiveId;
	/**
	 * Login data restored from shared preferences; its executive role decides which id the
	 * membership reload sends as the business id.
	 */
	LoginResponse loginResponse;
	LinearLayout backLayout,textHeight;
	TextView noPackage,noOffer,actionTitle;
	int screenWidth;
	DisplayMetrics metrics = new DisplayMetrics();
	/**
	 * Set true while either background request runs and cleared at the end of its onPostExecute.
	 */
	boolean checkThread=false;
	/**
	 * Holds 0 while the memberships tab is shown and 1 for offers; onClick rebuilds only when the
	 * tapped tab differs from this value.
	 */
	int flipValue=0;
	RelativeLayout packageLayout,offerLayout,packageList,offerList;
	/**
	 * Cached raw JSON of the offers request; null or blank means createOfferLayout must fetch it
	 * first.
	 */
	String sOResponse;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_packagelist);
		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Arvo-Bold.ttf");
		noPackage = (TextView)findViewById(R.id.noPackage);
		noPackage.setText("No Membership has been created for your business.");

		noOffer = (TextView) findViewById(R.id.noOffer);
		
		offerList = (RelativeLayout) findViewById(R.id.offerList);
		packageList = (RelativeLayout) findViewById(R.id.packageList);
		Bitmap bg = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.homeicon)).getBitmap();
		// The header strip's height follows the home icon's bitmap plus 8 px, so a 48 px icon
		// gives a 56 px strip.
		int height = bg.getHeight()+8;
		
		backLayout = (LinearLayout) findViewById(R.id.backLayout);
		backLayout.setOnClickListener(this);
	
		
		
		actionTitle = (TextView)findViewById(R.id.actionTitle);
		actionTitle.setTypeface(font,Typeface.BOLD);
		actionTitle.setText("Memberships");
		actionTitle.setTextColor(getResources().getColor(R.color.purewhite));
		
		LayoutParams params=new LayoutParams(LayoutParams.MATCH_PARENT, height);
		
		textHeight=(LinearLayout)findViewById(R.id.textHeight);
		textHeight.setLayoutParams(params);
		
		
		// getExtras() is read without a null check, so the launching intent must carry these
		// extras.
		businessId = getIntent().getExtras().getInt("businessid");	
		executiveId = getIntent().getExtras().getInt("execId");	
		response = getIntent().getExtras().getString("response");
		
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		
		LayoutParams offerParams=null;
		// Each tab takes half the screen width, so a 1080 px wide display gives two 540 px tabs;
		// offers sit on the right, below the top bar.
		offerParams=new LayoutParams(screenWidth/2, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		offerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		offerParams.addRule(RelativeLayout.BELOW,R.id.topBar);
		offerParams.setMargins(5, 0, 0, 0);
		
		offerLayout=(RelativeLayout)findViewById(R.id.offerLayout);
		offerLayout.setOnClickListener(this);
		offerLayout.setLayoutParams(offerParams);
		offerLayout.setVisibility(View.GONE);
		
		LayoutParams packageParams=null;
		packageParams=new LayoutParams(screenWidth/2, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		packageParams.addRule(RelativeLayout.BELOW,R.id.topBar);
		
		packageLayout=(RelativeLayout)findViewById(R.id.packageLayout);
		packageLayout.setOnClickListener(this);
		packageLayout.setLayoutParams(packageParams);
		packageLayout.setVisibility(View.GONE);
		

		
		SharedPreferences sharedPrefs = getSharedPreferences("EltedexBuzPrefs",Context.MODE_PRIVATE);
		String loginResponseString = sharedPrefs.getString("is_pos", null);
		// Gson returns null for a null string, so a missing "is_pos" entry leaves loginResponse
		// null.
		loginResponse = new Gson().fromJson(loginResponseString, LoginResponse.class);
		
		// Restores the open tab and the cached offers so a recreated screen need not request
		// offers again.
		if(savedInstanceState!=null){
			flipValue=savedInstanceState.getInt("flipValue");
			sOResponse=savedInstanceState.getString("sOResponse");
		}
		createPackageLayout();

	}

	@Override
	public void onSaveInstanceState(Bundle bundle){
		   // Only the tab and the offers JSON are saved; memberships are read again from the
		   // intent extras on recreation.
		   bundle.putInt("flipValue", flipValue);
		   bundle.putString("sOResponse", sOResponse);
		   super.onSaveInstanceState(bundle);
		}
	
	/**
	 * Switches to the memberships tab by highlighting its header, showing its list container and
	 * parsing the intent JSON. An empty string, a null list or an empty list all fall back to the
	 * noPackage text.
	 */
	private void createPackageLayout(){
		listView = (ListView)findViewById(R.id.listView);

		offerList.setVisibility(View.GONE);
		packageList.setVisibility(View.VISIBLE);
		
		packageLayout.setBackgroundColor(getResources().getColor(R.color.bgtopcolor));
		offerLayout.setBackgroundColor(getResources().getColor(R.color.purewhite));
		
		// trim() makes whitespace-only JSON count as empty.
		if(response!=null&&response.trim().length()>0){
			membershipResponse = new Gson().fromJson(response, MembershipResponse.class);	
			if(membershipResponse.getMemberships()!=null&&membershipResponse.getMemberships().size()>0){
				listView(membershipResponse.getMemberships());
			}
			else{
				
				listView.setVisibility(View.GONE);
				noPackage.setVisibility(View.VISIBLE);
			}
		}
		else{
			listView.setVisibility(View.GONE);
			noPackage.setVisibility(View.VISIBLE);
		
		}
	}
	
	/**
	 * Switches to the offers tab. With no cached JSON it only starts processMembership, whose
	 * success path stores the JSON and calls this method again. On that second call it parses the
	 * JSON and fills listViewSingle, or shows noOffer when the offers list is null or empty.
	 */
	private void createOfferLayout(){
		listViewSingle = (ListView)findViewById(R.id.listViewSingle);
		offerList.setVisibility(View.VISIBLE);
	
		packageList.setVisibility(View.GONE);
		
		offerLayout.setBackgroundColor(getResources().getColor(R.color.bgtopcolor));
		packageLayout.setBackgroundColor(getResources().getColor(R.color.purewhite));
		
		if(sOResponse==null||sOResponse.trim().length()==0){	
			new processMembership().execute("");
		}
		else{
			if(sOResponse!=null&&sOResponse.trim().length()>0){
				singleOffersResponse = new Gson().fromJson(this.sOResponse, SingleOffersResponse.class);	
				if(singleOffersResponse.getOffers()!=null&&singleOffersResponse.getOffers().size()>0){
					listViewOffers(singleOffersResponse.getOffers());
				}
				else{
					
					listViewSingle.setVisibility(View.GONE);
					noOffer.setVisibility(View.VISIBLE);
				}
			}
			else{
				listViewSingle.setVisibility(View.GONE);
				noOffer.setVisibility(View.VISIBLE);
			
			}
		}
		
	}
	/**
	 * Builds a new memberships adapter on each call; the adapter also receives the raw response
	 * and this activity.
	 */
	public void listView(ArrayList<Packages> arraypackages) {
		
		packageAdapter = new MemshipAdapter(this,arraypackages,businessId,screenWidth,response,this);
		listView.setAdapter(packageAdapter);
		
	}
	
	public void listViewOffers(ArrayList<Offers> arrayoffers) {
		
		singleOfferAdapter = new SingleOfferAdapter(this,arrayoffers,businessId,screenWidth,this);
		listViewSingle.setAdapter(singleOfferAdapter);
		
	}

	@Override
	public void onClick(View v) {
		// The three checks are independent, so a tap on the tab that is already selected passes
		// through without any change.
		if(v==backLayout){
			this.onBackPressed();
		}
		
		if(v==packageLayout&&flipValue==1){
			flipValue=0;
			createPackageLayout();
		}

		if(v==offerLayout&&flipValue==0){
			flipValue=1;
			createOfferLayout();
		}
		
	}
	
	/**
	 * Reloads memberships from the server. Role 501 sends the intent's businessId, and any other
	 * role sends the login's executive id as the business id. On success it replaces the list
	 * adapter; a "failure" status shows the server's message instead.
	 */
	private class processMemship extends AsyncTask<String, Void, Void> {
    	 
		private ProgressDialog Dialog = new ProgressDialog(MemshipListScreen.this);
    	String responseMembership="";
 
         @Override
         protected void onPreExecute() {       
        	 Dialog.setCancelable(false);
        	 Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        	 Dialog.setMessage("Please wait..");
        	 Dialog.show();
             checkThread=true;
         }
         @Override
 		protected Void doInBackground(String... params) {
        	
                 	GetMembership getMembership=new GetMembership();
                	getMembership.setRoleId(loginResponse.getExecutive_role());
                 	if(loginResponse.getExecutive_role()==501){
                 		getMembership.setBusinessId(businessId);
                 	}
                 	else{
                 		getMembership.setBusinessId(loginResponse.getExecutive_id());
                 	}
                	// Runs on the worker thread; the result string is read only later in
                	// onPostExecute, on the UI thread.
                	responseMembership=UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", 
             				"getMembershipList", 
             				"http://tempuri.org", 
             				ApplicationConstant.INSTANCE.webserviceURL, 
             				UtilMethods.INSTANCE.createJSONString(getMembership));
           
 			return null;
 		}
         
             
         
         @Override
         protected void onPostExecute(Void result) {
        	 Dialog.dismiss();
				// A network problem is detected by comparing the reply with this fixed message,
				// ignoring case, before any JSON parsing happens.
				if(responseMembership.equalsIgnoreCase("Please check network connection and try again.")){
					showDialog("Please check network connection and try again.");
				}
				else{
					MembershipResponse membershipResponse = new Gson().fromJson(responseMembership, MembershipResponse.class);
					if(membershipResponse.getStatus().equalsIgnoreCase("failure")){
						showDialog(membershipResponse.getMessage());
					}
					else if(membershipResponse.getMemberships()!=null&&membershipResponse.getMemberships().size()>0){
						listView.setVisibility(View.VISIBLE);
						noPackage.setVisibility(View.GONE);
		    			listView(membershipResponse.getMemberships());	
		    		}
					else{
						listView.setVisibility(View.GONE);
						noPackage.setVisibility(View.VISIBLE);
					}
				}
        	 
        	 checkThread=false;
           
             
         }
 		
 	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		
		// A reload starts only when both the request code and the result code are 41 and the
		// returned intent is non-null.
		if(requestCode == 41 && resultCode == 41){
			if(data != null){
				new processMemship().execute("");
                 
			}
		}
	}
	/**
	 * Shows a modal one-button dialog. When either the OK button or the close icon dismisses it,
	 * the activity also finishes if the message is the connectivity notice or "No Record Found".
	 */
	public void showDialog(String msg){
		
		Typeface roboto=null;
		Typeface robotoRegular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
		roboto = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.oneactiondialog);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		TextView title=(TextView)dialog.findViewById(R.id.title);
		title.setText("Eltedex");
		title.setTypeface(robotoRegular);
		TextView message=(TextView)dialog.findViewById(R.id.message);
		message.setText(msg);
		message.setTypeface(roboto);
		TextView positive=(TextView)dialog.findViewById(R.id.positive);
		positive.setText("OK");
		positive.setTypeface(roboto);
		positive.setOnClickListener(new OnClickListener() {
			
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
		
		ImageView close=(ImageView)dialog.findViewById(R.id.closeButton);
		close.setOnClickListener(new OnClickListener() {
			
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
	
	/**
	 * Fetches the offers for businessId and executiveId. On success it caches the reply in
	 * sOResponse and calls createOfferLayout again, so later tab switches reuse the cache instead
	 * of calling the server.
	 */
	private class processMembership extends AsyncTask<String, Void, Void> {
    	 
		private ProgressDialog Dialog = new ProgressDialog(MemshipListScreen.this);
    	String responseMembership="";
 
         @Override
         protected void onPreExecute() {       
        	 Dialog.setCancelable(false);
        	 Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        	 Dialog.setMessage("Please wait..");
        	 Dialog.show();
             checkThread=true;
         }
         @Override
 		protected Void doInBackground(String... params) {
        	
                 	GetSingeOffers singeOffers=new GetSingeOffers();
                	singeOffers.setBusinessId(businessId);
                	singeOffers.setExecutiveId(executiveId);
                
                	responseMembership=UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", 
             				"getSingleOffer", 
             				"http://tempuri.org", 
             				ApplicationConstant.INSTANCE.webserviceURL, 
             				UtilMethods.INSTANCE.createJSONString(singeOffers));
           
 			return null;
 		}
         
             
         
         @Override
         protected void onPostExecute(Void result) {
        	 Dialog.dismiss();
				if(responseMembership.equalsIgnoreCase("Please check network connection and try again.")){
					showDialog("Please check network connection and try again.");
				}
				else{
					SingleOffersResponse singleOffersResponse = new Gson().fromJson(responseMembership, SingleOffersResponse.class);
					// The reply is parsed here only to check its status; the cached string is
					// parsed a second time inside createOfferLayout.
					if(singleOffersResponse.getStatus().equalsIgnoreCase("failure")){
						showDialog(singleOffersResponse.getMessage());
					}
					else{
						sOResponse=responseMembership;
						createOfferLayout();
		    		}
				}
        	 
        	 checkThread=false;
           
             
         }
 		
 	}
}

/*
 * Shows a two-tab screen of paid offers. The packages tab is built from JSON that the launching
 * intent passes in the "response" extra. The single-offers tab is fetched once through a SOAP call
 * in the background task processMembership, and the raw JSON is kept in sOResponse. flipValue
 * records which tab is active, and tapping a tab header rebuilds that tab's list. flipValue and
 * the cached offer JSON survive recreation through the saved-instance bundle. A subscription
 * result from a started activity raises the matching package's customer count and rebuilds the
 * package list.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.membership.dto.GetSingeOffers;
import com.eltedex.bzn.membership.dto.MembershipResponse;
import com.eltedex.bzn.membership.dto.Offers;
import com.eltedex.bzn.membership.dto.Packages;
import com.eltedex.bzn.membership.dto.SingleOffersResponse;
import com.google.gson.Gson;

import java.util.ArrayList;

public class PackageListScreen extends Activity implements View.OnClickListener{

	/**
	 * Set true in onPreExecute of the fetch and false at the end of onPostExecute, so it is true
	 * only while an offer fetch is in progress.
	 */
	boolean checkThread=false;
	MembershipResponse membershipResponse;
	SingleOffersResponse singleOffersResponse;
	ListView listView,listViewSingle;
	LinearLayout backLayout;
	RelativeLayout packageList,offerList,offerLayout,packageLayout;
	LinearLayout textHeight;
	/**
	 * response is the packages JSON from the intent; sOResponse is the offers JSON, null or blank
	 * until a fetch succeeds or a saved state restores it.
	 */
	String response,sOResponse;
	TextView actionTitle,noPackage,noOffer;
	int businessId,executiveId,screenWidth;
	DisplayMetrics metrics=new DisplayMetrics();
	PackageAdapter packageAdapter;
	SingleOfferAdapter singleOfferAdapter;
	/**
	 * 0 means the packages tab is shown, 1 means the offers tab is shown.
	 */
	int flipValue=0;
	/**
	 * Holds the latest offer fetch so onDestroy can cancel it and dismiss its progress dialog.
	 */
	processMembership membershipTask;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_packagelist);
		
		Typeface face= Typeface.createFromAsset(getAssets(),"fonts/Arvo-Bold.ttf");

		noPackage=(TextView)findViewById(R.id.noPackage);
		noOffer=(TextView)findViewById(R.id.noOffer);
		offerList=(RelativeLayout)findViewById(R.id.offerList);
		packageList=(RelativeLayout)findViewById(R.id.packageList);
		// The header bar height is the home icon's bitmap height plus 8 px, e.g. a 48 px icon
		// gives a 56 px bar.
		BitmapDrawable bd= (BitmapDrawable) this.getResources().getDrawable(R.drawable.homeicon);	
		int iconHeight=bd.getBitmap().getHeight();
		iconHeight=iconHeight+8;

		backLayout =(LinearLayout)findViewById(R.id.backLayout);
		backLayout.setOnClickListener(this);
		actionTitle=(TextView)findViewById(R.id.actionTitle);
		actionTitle.setTypeface(face,Typeface.BOLD);
		actionTitle.setText("Paid Offers");
		actionTitle.setTextColor(getResources().getColor(R.color.purewhite));
		RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, iconHeight);		
		textHeight=(LinearLayout)findViewById(R.id.textHeight);
		textHeight.setLayoutParams(lp);
		// The launching intent must carry extras, or getExtras() returns null here; a missing int
		// key reads as 0.
		businessId=this.getIntent().getExtras().getInt("businessid");
		executiveId=this.getIntent().getExtras().getInt("execId");
		response=this.getIntent().getExtras().getString("response");
		
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		screenWidth=metrics.widthPixels;
		// Each tab header takes half the screen width, e.g. 1080 px gives 540 px; the offers
		// header sits at the right under topBar with a 5 px left margin, and the packages header
		// sits at the left.
		RelativeLayout.LayoutParams layoutOfferLayout=new RelativeLayout.LayoutParams(screenWidth/2,RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutOfferLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutOfferLayout.addRule(RelativeLayout.BELOW,R.id.topBar);
		layoutOfferLayout.setMargins(5,0,0,0);
		offerLayout=(RelativeLayout)findViewById(R.id.offerLayout);
		offerLayout.setOnClickListener(this);
		offerLayout.setLayoutParams(layoutOfferLayout);
		RelativeLayout.LayoutParams layoutPackageLayout=new RelativeLayout.LayoutParams(screenWidth/2,RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutPackageLayout.addRule(RelativeLayout.BELOW,R.id.topBar);
		packageLayout=(RelativeLayout)findViewById(R.id.packageLayout);
		packageLayout.setOnClickListener(this);
		packageLayout.setLayoutParams(layoutPackageLayout);
		
		// Restoring both values lets a recreated screen reopen the same tab and reuse already
		// fetched offers without another network call.
		if (savedInstanceState != null)
		{
			flipValue = savedInstanceState.getInt("flipValue");
			sOResponse = savedInstanceState.getString("sOResponse");
		}
		if(flipValue==0){
			createPackageLayout();
		}
		else{
			createOfferLayout();
		}
		

	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Both values are written before super so they are in the bundle that onCreate reads back.
		outState.putInt("flipValue", flipValue);
		outState.putString("sOResponse", sOResponse);

		super.onSaveInstanceState(outState);
	}
	@Override
	protected void onDestroy() {
		// A fetch still running is dropped with this screen; a recreated screen fetches again.
		if(membershipTask!=null){
			membershipTask.cancel(true);
			if(membershipTask.Dialog.isShowing()){
				membershipTask.Dialog.dismiss();
			}
		}
		super.onDestroy();
	}
	/**
	 * Shows the packages pane and highlights its header, then reparses response on every call;
	 * blank JSON or an empty package list shows the noPackage text instead of the list.
	 */
	private void createPackageLayout() {
		listView=(ListView)findViewById(R.id.listView);
		offerList.setVisibility(View.GONE);
		packageList.setVisibility(View.VISIBLE);
		packageLayout.setBackgroundColor(getResources().getColor(R.color.bgtopcolor));
		offerLayout.setBackgroundColor(getResources().getColor(R.color.purewhite));
		if(response!=null&& response.trim().length()>0){
			Gson gson = new Gson();
			membershipResponse = gson.fromJson(response, MembershipResponse.class);
			ArrayList<Packages> packageList=membershipResponse.getPackages();
			if(packageList!=null && packageList.size()>0){
				listView(packageList);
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
	 * With no cached offer JSON this only starts a fetch; onPostExecute stores the JSON in
	 * sOResponse and calls back here, so the second pass takes the parse branch.
	 */
	private void createOfferLayout() {
		listViewSingle=(ListView)findViewById(R.id.listViewSingle);
		offerList.setVisibility(View.VISIBLE);
		packageList.setVisibility(View.GONE);
		offerLayout.setBackgroundColor(getResources().getColor(R.color.bgtopcolor));
		packageLayout.setBackgroundColor(getResources().getColor(R.color.purewhite));
		if(sOResponse==null||sOResponse.trim().length()==0){
			membershipTask=new processMembership();
			membershipTask.execute("");
		}else {
			if(sOResponse!=null&& sOResponse.trim().length()>0){
				Gson singleOfferGson = new Gson();
				// An empty or null offers list from a successful response shows noOffer instead of
				// the list.
				singleOffersResponse = singleOfferGson.fromJson(sOResponse, SingleOffersResponse.class);
				ArrayList<Offers> offerList=singleOffersResponse.getOffers();
			
					if(offerList!=null && offerList.size()>0){
						listViewOffers(offerList);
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
	 * Builds a fresh adapter on every call, so the rebuild in onActivityResult replaces the whole
	 * list rather than notifying the old adapter.
	 */
	public void listView(ArrayList<Packages> items){
		packageAdapter = new PackageAdapter(PackageListScreen.this, items,businessId,screenWidth, PackageListScreen.this);
		listView.setAdapter(packageAdapter);

	}
	public void listViewOffers(ArrayList<Offers> items){
		singleOfferAdapter = new SingleOfferAdapter(PackageListScreen.this, items,businessId,screenWidth, PackageListScreen.this);
		listViewSingle.setAdapter(singleOfferAdapter);
	}            

	@Override
	public void onClick(View v) {
		// The tab branches act only when switching away from the active tab, so tapping the shown
		// tab does not rebuild it or trigger a refetch.
		if(v==backLayout){
			onBackPressed();			
		}
	    if(v==packageLayout){
			if(flipValue==1){
				flipValue=0;
				createPackageLayout();
			}
		}
		
		
		if(v==offerLayout){
			if(flipValue==0){
				flipValue=1;
				createOfferLayout();
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Acts only when both the request code and the result code are 41 and data is returned; it
		// relies on membershipResponse already being parsed by createPackageLayout.
		if(requestCode==41 && resultCode==41 ){
			if(data!=null){
				// bump the customer count of the package that was just subscribed
				int index=0;
				for(Packages pack:membershipResponse.getPackages()){
					int id=pack.getId();
					int membershipId=data.getExtras().getInt("membershipId");
					// For each package whose id equals the returned "membershipId", customers goes
					// up by one, e.g. 12 becomes 13; set() writes the same object back at its
					// index.
					if(id==membershipId){
						int customer=pack.getCustomers();
						customer=customer+1;
						pack.setCustomers(customer);
						membershipResponse.getPackages().set(index, pack);	
					}
					index++;
				}
				listView( membershipResponse.getPackages());
			}
		}
	}
	/**
	 * The dialog cannot be cancelled, so it closes only through OK or the close icon. Both buttons
	 * dismiss it and finish the activity when the message matches, ignoring case, the connectivity
	 * text or "No Record Found". Any other message leaves the screen open.
	 */
	public void showDialog(final String msg){

		Typeface titleface= Typeface.createFromAsset(getAssets(),"fonts/Roboto-Medium.ttf");
		Typeface buttonface= Typeface.createFromAsset(getAssets(),"fonts/Roboto-Regular.ttf");
		final Dialog dialog=new Dialog(PackageListScreen.this);
		dialog.setContentView(R.layout.oneactiondialog);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable( new ColorDrawable(android.graphics.Color.TRANSPARENT));
		TextView title=(TextView)dialog.findViewById(R.id.title);
		title.setText("Eltedex");
		title.setTypeface(titleface);
		TextView message =(TextView)dialog.findViewById(R.id.message);
		message.setText(msg);
		message.setTypeface(buttonface);
		TextView positiveButton=(TextView)dialog.findViewById(R.id.positive);
		positiveButton.setText("OK");
		positiveButton.setTypeface(buttonface);
		positiveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dialog.dismiss();
				if(msg.equalsIgnoreCase("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application")){
					finish();
				}
				if(msg.equalsIgnoreCase("No Record Found")){
					finish();
				}
			}
		}

				);
		ImageView closeButton=(ImageView)dialog.findViewById(R.id.closeButton);
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dialog.dismiss();

				if(msg.equalsIgnoreCase("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application")){
					finish();
				}
				if(msg.equalsIgnoreCase("No Record Found")){
					finish();
				}
			}
		}

				);
		dialog.show();
	}
	private class processMembership extends AsyncTask<String, Void, Void> 
	{
		/**
		 * The progress dialog is created with the task; it is shown in onPreExecute and dismissed
		 * in onPostExecute, or in onDestroy if the screen goes away first.
		 */
		private ProgressDialog Dialog = new ProgressDialog(PackageListScreen.this);
		String responseMembership="";
		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable( new ColorDrawable(android.graphics.Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread=true;
		}
		
		@Override
		protected Void doInBackground(String... args)
		{
			// The request carries the business and executive ids and is serialised to JSON before
			// it is sent to webserviceURL; the reply string is kept for onPostExecute.
			GetSingeOffers getSingeOffers=new GetSingeOffers();
			getSingeOffers.setBusinessId(businessId);
			getSingeOffers.setExecutiveId(executiveId);
			responseMembership=UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getSingleOffer", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL,UtilMethods.INSTANCE.createJSONString(getSingeOffers));
			return null;
		}
		@Override
		protected void onPostExecute(Void unused)
		{
			Dialog.dismiss();
			// On the exact network-error string nothing is cached, so switching back to this tab
			// later starts a new fetch.
			if(responseMembership.equalsIgnoreCase("Please check network connection and try again.")){
				showDialog("Please check network connection and try again.");	
				
			}else{
				Gson singleOfferGson = new Gson();
				SingleOffersResponse offersResponse= singleOfferGson.fromJson(responseMembership, SingleOffersResponse.class);					
				// A "failure" status shows the server's message; any other status caches the raw
				// JSON and redraws the offers tab from it.
				if(offersResponse.getStatus().equalsIgnoreCase("failure")){
					showDialog(offersResponse.getMessage());
				}else{
					sOResponse=responseMembership;
					createOfferLayout();
				}
			}
			checkThread=false;
		}
	}
	 

}

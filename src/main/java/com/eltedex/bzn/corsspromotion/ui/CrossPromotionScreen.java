/*
 * Runs a multi-page cross-promotion walkthrough inside one Activity, then submits the user's offer
 * and shows the matched businesses. onClick picks the next page by reading the current labels of
 * title, subtitle and the buttons, so those texts act as the page state. The path runs from the
 * intro, through steps 1 to 4, to the offer entry page. A second Start tap runs processInvoices,
 * which creates the offer and then fetches nearby businesses. Its result fills the list through
 * CorssPromAdatper before a final confirmation page closes the screen. The login response read in
 * onCreate supplies the business id, category, coordinates and sample offer to every later call.
 */
package com.eltedex.bzn.corsspromotion.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.common.bg.AssociateBusinessInBG;
import com.eltedex.bzn.common.bg.CrossPromInterestStatus;
import com.eltedex.bzn.corsspromotion.dto.AssociateList;
import com.eltedex.bzn.corsspromotion.dto.NearByLsitResponse;
import com.eltedex.bzn.corsspromotion.dto.RequestNearbyList;
import com.eltedex.bzn.corsspromotion.dto.RequestPromOffer;
import com.eltedex.bzn.corsspromotion.dto.ValidateResponse;
import com.eltedex.bzn.login.dto.LoginResponse;
import com.google.gson.Gson;

import java.util.ArrayList;

public class CrossPromotionScreen extends Activity implements OnClickListener {
	
	DisplayMetrics metrics = new DisplayMetrics();
	RelativeLayout dialogBody;
	int screenHeight;
	LinearLayout twoButton;
	RelativeLayout contactLayout;
	/**
	 * onClick branches on substrings of these labels ("See", "Start", "Next", "OK", "How it
	 * works", "Step 2"), so changing their text here or in the layout changes navigation.
	 */
	TextView title,subtitle,message,contact,missed,positive,previous,next,closeButton;
	EditText offerText;
	
	ListView customerList; 
	
	LoginResponse loginResponse;
	/**
	 * Page texts for the four walkthrough steps. step4 is shown with the Start Now button and the
	 * contact row.
	 */
	String step1 = "Create a special offer for new customers";
	String step2 = "Eltedex matches you with 3 other local businesses";
	String step3 = "If you and your partner accept the match, your offers are sent to each other’s customers*\n\n"+
				   "NOTE: Only messages are sent on each other’s data. Customer data remains private and no details are shared\n\n"+
				   "*₹2 per message";
	String step4 = "Local businesses helping each other. What could be better!!";
	
	String signupTitle = "Welcome to the world of Eltedex Cross Marketing!";
	String signupMsg = "We will inform you once your match is accepted by your partner\n\n Get ready for new customers!";
	/**
	 * Dialed through ACTION_DIAL with a tel: prefix when the underlined missed-call link is
	 * tapped.
	 */
	private String missCallNumber="910000000000";
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.crosspromotion);
		
		Typeface tfMedium= Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
		Typeface tfRegular= Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		
		SharedPreferences preferenceConfig = CrossPromotionScreen.this.getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);
		Gson posconfig=new Gson();
		
		// The key "is_pos" holds the login response as JSON, and Gson maps it back into
		// LoginResponse for the rest of the screen.
		String loginResponseStr = preferenceConfig.getString("is_pos", null);
		loginResponse = posconfig.fromJson(loginResponseStr, LoginResponse.class);
		
		dialogBody = (RelativeLayout) findViewById(R.id.animLayout);
		twoButton = (LinearLayout) findViewById(R.id.twoButton);
		contactLayout= (RelativeLayout) findViewById(R.id.contactLayout);
  		
  		title = (TextView) findViewById(R.id.title);
  		title.setTypeface(tfMedium);

  		subtitle= (TextView) findViewById(R.id.subtitle);
		subtitle.setTypeface(tfMedium);
		
  		message= (TextView) findViewById(R.id.message);
  		message.setTypeface(tfRegular);
	
  		contact= (TextView) findViewById(R.id.contact);
  		contact.setTypeface(tfRegular);
  		
  		missed= (TextView) findViewById(R.id.missed);
  		missed.setTypeface(tfRegular);
  		// The flags are OR-ed so the underline is added without clearing the paint flags already
  		// set.
  		missed.setPaintFlags(missed.getPaintFlags() |Paint.UNDERLINE_TEXT_FLAG);
  		missed.setOnClickListener (this);
		
  		positive= (TextView) findViewById(R.id.positive);
  		positive.setTypeface(tfRegular);
  		positive.setOnClickListener (this);
		
  		previous= (TextView) findViewById(R.id.previous);
  		previous.setTypeface(tfRegular);
  		previous.setOnClickListener (this);
  		previous.setText("< Prev");
  		
  		next= (TextView) findViewById(R.id.next);
  		next.setTypeface(tfRegular);
  		next.setOnClickListener (this);
  		next.setText("Next >");
  		
  		offerText= (EditText) findViewById(R.id.offerText);
  		offerText.setTypeface(tfRegular);
		
  		closeButton= (TextView) findViewById(R.id.closeButton);
  		closeButton.setOnClickListener (this);
  		
  		customerList= (ListView) findViewById(R.id.customerList);
  		 
		}
	/**
	 * Each view check is a separate if, but a click has only one source view, so one branch runs.
	 * The message size resets to 22sp on every click, and only the move to step 3 lowers it to
	 * 19sp.
	 */
	public void onClick(View view) {
		message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
		if(view == missed){
			// Passes the business id and "Y" to CrossPromInterestStatus, then opens the dialer
			// with the number filled in; ACTION_DIAL does not place the call itself.
			new CrossPromInterestStatus(CrossPromotionScreen.this, loginResponse.getBusiness_id(), "Y");
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + missCallNumber)));
		}
		if(view == closeButton){
			// Sends "N" only when the title mentions "Buddy" or the contact row is showing, as on
			// the Start Now page. Closing from any other page just finishes.
			if(title.getText().toString().contains("Buddy") || contactLayout.getVisibility()==View.VISIBLE){
				new CrossPromInterestStatus(CrossPromotionScreen.this, loginResponse.getBusiness_id(), "N");
			}
			finish();
		}
		if(view == positive){
			// A label containing "See" marks the opening page. Moving to step 1 hides the close
			// button until step 4 shows it again.
			if(positive.getText().toString().contains("See")){
				title.setText("How it works!");
				subtitle.setVisibility(View.VISIBLE);
				subtitle.setText("Step 1");
				message.setText(step1);
				positive.setText("Next >");	
				closeButton.setVisibility(View.INVISIBLE);
			}else if(positive.getText().toString().contains("Start")){
				// Start Now works in two taps. The first, while the subtitle is not yet "New
				// Customer Offer", sends "Y" and shows the offer entry. The second, with non-blank
				// text, starts the background task.
				if(subtitle.getText().toString().equalsIgnoreCase("New Customer Offer")){
					if(offerText.getText().toString().trim().length()>0){
						new processInvoices().execute("");
					}else{
						showDialog("Please enter offer text");
					}
				}else{
					new CrossPromInterestStatus(CrossPromotionScreen.this, loginResponse.getBusiness_id(), "Y");
					contactLayout.setVisibility(View.GONE);
					subtitle.setText("New Customer Offer");
					subtitle.setTextColor(getApplicationContext().getResources().getColor(R.color.purewhite));
					subtitle.setVisibility(View.VISIBLE);
					title.setVisibility(View.GONE);
					// The sample offer prefills the field only when it is non-null and non-blank.
					if(loginResponse.getSampleOffer()!=null && loginResponse.getSampleOffer().trim().length()>0)
						offerText.setText(loginResponse.getSampleOffer());
					offerText.setVisibility(View.VISIBLE);  
					closeButton.setVisibility(View.VISIBLE);
				}
			}else if(positive.getText().toString().contains("Next") && title.getText().toString().contains("How it works")){
				title.setText("How it works!");
				subtitle.setVisibility(View.VISIBLE);
				subtitle.setText("Step 2");
				message.setText(step2);
				positive.setVisibility(View.GONE);
				twoButton.setVisibility(View.VISIBLE);
			}else if(positive.getText().toString().contains("OK")){
				finish();
			}else{
				title.setVisibility(View.VISIBLE);
				title.setText(signupTitle);
				message.setVisibility(View.VISIBLE);
				message.setText(signupMsg);
				positive.setText("  OK  ");
				customerList.setVisibility(View.GONE);
			}
			// Slides in after every positive tap except on the offer entry page. There the task
			// itself slides in once results arrive, and a missing-text dialog needs no slide.
			if(!subtitle.getText().toString().equalsIgnoreCase("New Customer Offer")){
				leftAnimation();	
			}
		}
		if(view == previous){
			// From step 2 this goes back to step 1 and swaps the Prev/Next pair for the single
			// positive button.
			if(subtitle.getText().toString().equalsIgnoreCase("Step 2")){
				title.setText("How it works!");
				subtitle.setVisibility(View.VISIBLE);
				subtitle.setText("Step 1");
				message.setText(step1);
				positive.setText("Next >");	
				positive.setVisibility(View.VISIBLE);  
				twoButton.setVisibility(View.GONE);
			}else if(positive.getText().toString().contains("Start")){
				subtitle.setVisibility(View.GONE);
				title.setVisibility(View.GONE);
				positive.setVisibility(View.VISIBLE);  
				twoButton.setVisibility(View.GONE);
				positive.setText("Start Now");
				message.setText(step4);
				contactLayout.setVisibility(View.VISIBLE);
				offerText.setVisibility(View.GONE);  
			}else{	
				title.setText("How it works!");
				subtitle.setVisibility(View.VISIBLE);
				subtitle.setText("Step 2");
				message.setText(step2);
				next.setText("Next >");	
				positive.setVisibility(View.GONE);  
				twoButton.setVisibility(View.VISIBLE);
			}
			// Every Prev tap plays the reverse slide.
			rightAnimation();
		}
		if(view ==next){
			// Step 2 advances to step 3 in a smaller text size. Otherwise, with next reading "Get
			// Started" on step 3, it jumps to the step 4 page with Start Now, the contact row and
			// the close button.
			if(subtitle.getText().toString().equalsIgnoreCase("Step 2")){
				subtitle.setText("Step 3");
				message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
				message.setText(step3);
				next.setText("Get Started");	
			}else{
				subtitle.setVisibility(View.GONE);
				title.setVisibility(View.GONE);
				positive.setVisibility(View.VISIBLE);  
				twoButton.setVisibility(View.GONE);
				positive.setText("Start Now");
				message.setText(step4);	
				closeButton.setVisibility(View.VISIBLE);
				contactLayout.setVisibility(View.VISIBLE);
			}
			leftAnimation();
		}
	}
	/**
	 * Slides the body in from its own width to its resting position over 500 ms. Fill-after keeps
	 * the end position, and a width of 0 before layout makes the slide a no-op.
	 */
	private void leftAnimation() {
		dialogBody.setVisibility(View.VISIBLE);
		TranslateAnimation rightSwipe;
	    rightSwipe = new TranslateAnimation(dialogBody.getWidth(), 0, 0, 0); //(fromXDelta, toXDelta, fromYDelta, toYDelta)
	    rightSwipe.setDuration(500);
	    rightSwipe.setFillAfter(true);
	    dialogBody.startAnimation(rightSwipe);    
	}
	/**
	 * Moves the body from one width left to one width right over 500 ms without fill-after, so it
	 * snaps back to place when the animation ends.
	 */
	private void rightAnimation() {
		dialogBody.setVisibility(View.GONE);
		TranslateAnimation rightSwipe;
		rightSwipe = new TranslateAnimation(-dialogBody.getWidth(), dialogBody.getWidth(), 0, 0); //(fromXDelta, toXDelta, fromYDelta, toYDelta)
		rightSwipe.setDuration(500);
		rightSwipe.setFillAfter(false);
		dialogBody.startAnimation(rightSwipe);   
		dialogBody.setVisibility(View.VISIBLE);

	}
	
	
	/**
	 * Shows a one-button message dialog that back or outside taps cannot cancel. Both the OK text
	 * and the close image dismiss it, and the transparent window background leaves only the
	 * layout's own drawing visible.
	 */
	public void showDialog(String msg) {
    	Typeface tfMedium= Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		final Dialog dialog = new Dialog(CrossPromotionScreen.this);
		
		dialog.setContentView(R.layout.oneactiondialog);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		TextView title = (TextView)dialog.findViewById(R.id.title);
		title.setText("Eltedex");
		title.setTypeface(tfMedium);
		
		TextView message = (TextView) dialog.findViewById(R.id.message);
		message.setText(msg);
		message.setTypeface(tf);
		
		TextView positive = (TextView) dialog.findViewById(R.id.positive);
		positive.setText("OK");
		positive.setTypeface(tf);
		positive.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		ImageView closeButton = (ImageView) dialog.findViewById(R.id.closeButton);
		closeButton.setOnClickListener(new OnClickListener() {
	        public void onClick(View v) {
	        	dialog.dismiss();
	        }
	    });
		
		dialog.show();
	}

	
	
	/**
	 * Makes two SOAP calls in order: create the offer, then fetch nearby businesses, but only when
	 * the first status is "Success". responseList stays empty when the second call is skipped, and
	 * onPostExecute uses that to show the first response's message. The network error text works
	 * as a sentinel that both methods compare by exact string.
	 */
	private class processInvoices extends AsyncTask<String, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(CrossPromotionScreen.this);
		String responseInvoice="";
		String responseList="";
		@Override
		protected void onPreExecute() {
			// The progress dialog cannot be cancelled, so the user waits until onPostExecute
			// dismisses it.
			Dialog.setCancelable(false);
     		Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
     		Dialog.setMessage("Please wait..");
     		Dialog.show();
		}
		@Override
		protected Void doInBackground(String... params) {
	        RequestPromOffer requestPromOffer =new RequestPromOffer();
	        requestPromOffer.setBusinessId(loginResponse.getBusiness_id());
	        requestPromOffer.setOfferText(offerText.getText().toString().trim());
	                    
	        responseInvoice = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "createCrossPromOffer", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceCrossURL, UtilMethods.INSTANCE.createJSONString(requestPromOffer));
	                    // Any response other than the network error text is parsed as a
	                    // ValidateResponse.
	                    if(!responseInvoice.equalsIgnoreCase("Please check network connection and try again.")){
	                    	ValidateResponse validateResponse=new Gson().fromJson(responseInvoice, ValidateResponse.class);
	                    	if(validateResponse.getStatus().equalsIgnoreCase("Success")){
	                    		
	                    		RequestNearbyList requestNearbyList =new RequestNearbyList();
	                    		requestNearbyList.setBusinessCategory(loginResponse.getCategoryId());
	                    		requestNearbyList.setBusinessId(loginResponse.getBusiness_id());
	                    		requestNearbyList.setBusinessLat(loginResponse.getLatitude());
	                    		requestNearbyList.setBusinessLong(loginResponse.getLongitude());
	                    		
	                    		
	                    		responseList = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getNearByBznList", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceCrossURL, UtilMethods.INSTANCE.createJSONString(requestNearbyList));
	                    	}
	                    }
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			if(responseInvoice.equalsIgnoreCase("Please check network connection and try again.")){
				showDialog("Please check network connection and try again.");
			}else{
				ValidateResponse validateResponse=new Gson().fromJson(responseInvoice, ValidateResponse.class);
				// A status of "failure" shows the server message. Any other status goes on to
				// the list response, or shows the server message when no list was fetched.
				if(validateResponse.getStatus().equalsIgnoreCase("failure")){
					showDialog(validateResponse.getMessage());
				}else{
					if(responseList.length()==0){
						showDialog(validateResponse.getMessage());
					}else if(responseList.equalsIgnoreCase("Please check network connection and try again.")){
						showDialog("Please check network connection and try again.");
					}else{
						NearByLsitResponse nearByLsitResponse =new Gson().fromJson(responseList, NearByLsitResponse.class);
						if(nearByLsitResponse.getStatus().equalsIgnoreCase("Success")){
							// A successful but empty or null list leaves the offer entry page as
							// it is, with no dialog.
							if(nearByLsitResponse.getBusinesses()!=null && nearByLsitResponse.getBusinesses().size()>0){
								ArrayList<AssociateList> custList =new ArrayList<AssociateList>();
								// bznIds takes every returned id, including entries with blank
								// names that the row list leaves out. For example, three
								// businesses with one unnamed give three ids but two rows.
								int[] bznIds =new int[nearByLsitResponse.getBusinesses().size()];
								int i=0;
								for(AssociateList list:nearByLsitResponse.getBusinesses()){
									if(list.getBusinessName()!=null && list.getBusinessName().trim().length()>0){
										custList.add(list);
									}
									bznIds[i]=list.getBusinessId();
									i++;
								}
								// Switches to the match list page and passes every id with
								// "Approved" to AssociateBusinessInBG. Its "Next >" label then
								// leads to the sign-up page through onClick's final else.
								if(bznIds.length>0){
									title.setText("Eltedex has matched you with 3 Local businesses");
									title.setVisibility(View.VISIBLE);
									subtitle.setVisibility(View.GONE);
									offerText.setVisibility(View.GONE);  
									customerList.setVisibility(View.VISIBLE);									
									positive.setText("Next >");
									closeButton.setVisibility(View.GONE);
									message.setVisibility(View.GONE);
									new AssociateBusinessInBG(CrossPromotionScreen.this, loginResponse.getBusiness_id(), "Approved", bznIds);
								}
								// The adapter gets the login coordinates, so rows show N/A for
								// distance whenever either of them is zero or below.
								customerList.setAdapter(new CorssPromAdatper(CrossPromotionScreen.this, custList, loginResponse.getLatitude(), loginResponse.getLongitude()));
								leftAnimation();
							}
						}else{
							showDialog(nearByLsitResponse.getMessage());	
						}
					}
				}
			}
		}
	}
	/**
	 * Back does nothing, so the screen closes only through the close button, the OK button or the
	 * final finish paths in onClick.
	 */
	@Override
	public void onBackPressed() {}
	}

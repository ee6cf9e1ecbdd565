/*
 * Shows the services of one membership package as a three-column list (description, amount,
 * availed date), built from a JSON string handed over in the launching intent. onCreate reads the
 * intent extras and sizes the header columns from the screen width. It then parses the JSON with
 * Gson and passes the service list to listView, which wires up ServiceStatus_Adapter. The adapter
 * gets this activity so it can start a registration screen for result, and onActivityResult closes
 * this screen when that returns. An empty or missing response instead shows a one-button dialog
 * that finishes the activity when dismissed.
 */
package com.eltedex.bzn.membership.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.membership.dto.ServiceStatus;
import com.eltedex.bzn.membership.dto.ServiceStatusResponse;
import com.google.gson.Gson;

import java.util.ArrayList;

public class ServiceStatusScreen extends Activity implements OnClickListener{
	private TextView actionTitle;
	ListView listView;
	int businessId;
	String response;
	String mobile;
	LinearLayout backLayout;
	int membershipId;
	TextView desc, amount, date;
	LinearLayout textHeight;
	int screenWidth;
	DisplayMetrics metrics = new DisplayMetrics();
	ServiceStatus_Adapter serviceStatus_Adapter;
	ServiceStatusResponse serviceStatusResponse;
	boolean checkThread = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.servicestatus_screen);
		
		// getExtras() must return a bundle or these calls throw; a missing int key reads as 0 and
		// a missing string key as null.
		businessId = getIntent().getExtras().getInt("businessid");
		response = getIntent().getExtras().getString("response");
		mobile = getIntent().getExtras().getString("mobile");
		membershipId = getIntent().getExtras().getInt("membershipId");
		
		//--------------Title----------------
		actionTitle = (TextView)findViewById(R.id.actionTitle);
		actionTitle.setText("Package Status");			
		actionTitle.setTextColor(getResources().getColor(R.color.purewhite));
		
		// Header widths come from the raw pixel width. On a 1080 px screen desc gets 540 px and
		// amount and date 270 px each, the same split the adapter gives each row, so header and
		// rows line up.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		
		desc = (TextView)findViewById(R.id.desc);
		RelativeLayout.LayoutParams layoutTextParams = new RelativeLayout.LayoutParams(screenWidth/2,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
		desc.setLayoutParams(layoutTextParams);
		
		amount = (TextView)findViewById(R.id.amount);
		RelativeLayout.LayoutParams layoutTextParams1 = new RelativeLayout.LayoutParams(screenWidth/4,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
		// RIGHT_OF chains the columns: amount sits right of desc, and date sits right of amount.
		layoutTextParams1.addRule(RelativeLayout.RIGHT_OF, R.id.desc);
		amount.setLayoutParams(layoutTextParams1);
		
		date = (TextView)findViewById(R.id.date);
		RelativeLayout.LayoutParams layoutTextParams2 = new RelativeLayout.LayoutParams(screenWidth/4,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutTextParams2.addRule(RelativeLayout.RIGHT_OF, R.id.amount);
		date.setLayoutParams(layoutTextParams2);
		
		//***************Back Arrow**************
				backLayout = (LinearLayout)findViewById(R.id.backLayout);
				backLayout.setOnClickListener(this);
				
				// The header strip's height is the home icon's bitmap height plus 8 px, so a 48 px
				// icon gives 56 px. The drawable must be a BitmapDrawable or the cast throws.
				Drawable mDrawable = getResources().getDrawable(R.drawable.homeicon);
				Bitmap mBitmap = ((BitmapDrawable)mDrawable).getBitmap();
				int textHeightCalc = mBitmap.getHeight() + 8;
				
				textHeight = (LinearLayout)findViewById(R.id.textHeight);
    	     	RelativeLayout.LayoutParams layoutlogoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, textHeightCalc);
    	     	textHeight.setLayoutParams(layoutlogoutParams);
		
		listView = (ListView)findViewById(R.id.listView);
		// trim() makes a whitespace-only response count as empty, so it also leads to the "No
		// Record Found" dialog.
		if(response!=null && response.trim().length()>0){
			Gson gson = new Gson();
			serviceStatusResponse = gson.fromJson(response, ServiceStatusResponse.class);
			listView(serviceStatusResponse.getServices());
		}else{
			showDialog("No Record Found");
		}
		
	}
	
	public void listView(final ArrayList<ServiceStatus> list){
		// This activity is passed twice: as the Context for inflating rows and dialogs, and as the
		// Activity the adapter uses for startActivityForResult, whose result arrives in
		// onActivityResult below.
		serviceStatus_Adapter = new ServiceStatus_Adapter(ServiceStatusScreen.this, list, screenWidth, mobile, membershipId, ServiceStatusScreen.this);
		listView.setAdapter(serviceStatus_Adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					int position, long arg3) {
			}
		});	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 41 is the request code the adapter uses when starting RegistrationScreen. Only when the
		// result code is also 41 does this screen close; any other result leaves it open.
		if(requestCode==41 && resultCode==41){
			finish();
		}
	}
	
	/**
	 * The dialog is not cancelable, so only the OK text or the close image can dismiss it, and
	 * both run the same check on msg.
	 */
	public void showDialog(final String msg){
    	final Typeface typefaceBold = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Medium.ttf");
		final Typeface typefaceNormal = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Regular.ttf");
		
		final Dialog dialog = new Dialog(ServiceStatusScreen.this);
		dialog.setContentView(R.layout.oneactiondialog);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); 
		
		TextView title = (TextView) dialog.findViewById(R.id.title);
		title.setText("Eltedex");
		title.setTypeface(typefaceBold);
		  
		TextView message = (TextView) dialog.findViewById(R.id.message);
		message.setText(msg);
		message.setTypeface(typefaceNormal);
		
		TextView okButton = (TextView)dialog.findViewById(R.id.positive);
		okButton.setText("OK");
		okButton.setTypeface(typefaceNormal);
		okButton.setOnClickListener(new OnClickListener() {					
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Only these two messages, compared ignoring case, also finish the activity; any
				// other message just closes the dialog.
				if(msg.equalsIgnoreCase("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application")){
					finish();
				}
				if(msg.equalsIgnoreCase("No Record Found")){
					finish();
				}
			}
		});
		
		ImageView imgClose = (ImageView)dialog.findViewById(R.id.closeButton);
		imgClose.setOnClickListener(new OnClickListener() {					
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
		// The back layout behaves like the system back key.
		if(v == backLayout){
			onBackPressed();
		}		
	}
}

/*
 * Lists the services of one membership package. The JSON comes in the "response" intent extra, and
 * the rows are built by ServiceLisAdapter. The header's description and amount columns are sized
 * to the same 3/4 and 1/4 screen split the adapter uses for each row, so the header lines up with
 * the rows. A blank response shows a "No Record Found" dialog whose buttons close the screen.
 */
package com.eltedex.bzn.membership.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.membership.dto.MembershipServicesResponse;
import com.eltedex.bzn.membership.dto.ServiceStatus;
import com.google.gson.Gson;

import java.util.ArrayList;

public class ServiceDetailScreen extends Activity implements View.OnClickListener {
	ListView listView;
	LinearLayout textHeight;
	LinearLayout backLayout;
	private TextView actionTitle;
	TextView desc,amount;
	MembershipServicesResponse membershipServicesResponse;
	String response;
	DisplayMetrics metrics=new DisplayMetrics();
	int screenWidth;
	boolean checkThread=false;
	ServiceLisAdapter serviceLisAdapter;
	int businessId,membershipId;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_servicelist);
		// The launching intent must carry extras; a missing int key reads as 0.
		businessId=this.getIntent().getExtras().getInt("businessid");
		response=this.getIntent().getExtras().getString("response");
		membershipId=this.getIntent().getExtras().getInt("membershipId");
		actionTitle=(TextView)findViewById(R.id.actionTitle);
		actionTitle.setText("Package Services");
		actionTitle.setTextColor(getResources().getColor(R.color.purewhite));
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth=metrics.widthPixels;		
		
		desc=(TextView)findViewById(R.id.desc);
		// The description column takes the screen width minus a quarter and the amount column
		// takes a quarter, e.g. 1080 px gives 810 and 270 px, matching each row.
		RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(screenWidth-(screenWidth/4), RelativeLayout.LayoutParams.WRAP_CONTENT);
		desc.setLayoutParams(lp);
		amount=(TextView)findViewById(R.id.amount);
		RelativeLayout.LayoutParams lp1=new RelativeLayout.LayoutParams(screenWidth/4,RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp1.addRule(RelativeLayout.RIGHT_OF,R.id.desc);
		amount.setLayoutParams(lp1);
		backLayout =(LinearLayout)findViewById(R.id.backLayout);
		backLayout.setOnClickListener(this);
		// The header bar height is the home icon's bitmap height plus 8 px, as on the package list
		// screen.
		BitmapDrawable bd= (BitmapDrawable) this.getResources().getDrawable(R.drawable.homeicon);	
		int iconHeight=bd.getBitmap().getHeight();
		iconHeight=iconHeight+8;
		textHeight=(LinearLayout)findViewById(R.id.textHeight);
		RelativeLayout.LayoutParams lp2=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, iconHeight);
		textHeight.setLayoutParams(lp2);
		listView=(ListView)findViewById(R.id.listView);
		if(response!=null && response.trim().length()>0){
			Gson gson = new Gson();
			membershipServicesResponse = gson.fromJson(response, MembershipServicesResponse.class);	
			ArrayList<ServiceStatus> serviceList=membershipServicesResponse.getServices();
			// The services list goes straight to the adapter, whose getCount calls size() on it,
			// so a non-blank response must include a services list.
			listView(serviceList);
		}else{
			// Because this exact message makes both dialog buttons finish the activity, a blank
			// response closes the screen after the user dismisses the dialog.
			showDialog("No Record Found");	
		}
		
	}
	public void listView(ArrayList<ServiceStatus> items){
		serviceLisAdapter= new ServiceLisAdapter(ServiceDetailScreen.this,items,screenWidth);
		listView.setAdapter(serviceLisAdapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				
			}
		});
	}
	/**
	 * Shows a non-cancellable one-button dialog. OK and the close icon both dismiss it, and they
	 * finish the activity for the connectivity message or "No Record Found", compared ignoring
	 * case.
	 */
	public void showDialog(final String msg){

		Typeface titleface= Typeface.createFromAsset(getAssets(),"fonts/Roboto-Medium.ttf");
		Typeface buttonface= Typeface.createFromAsset(getAssets(),"fonts/Roboto-Regular.ttf");
		final Dialog dialog=new Dialog(ServiceDetailScreen.this);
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
	@Override
	public void onClick(View v) {
		if(v==backLayout){
			onBackPressed();			
		}
	}
}

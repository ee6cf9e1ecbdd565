/*
 * Lists the customers attached to one offer. The customers come from JSON in the launching
 * intent's "response" extra and are shown through CustomerAdapter, under a label grid filled from
 * a shared constant. A missing or blank response, or a reply with no customers, opens a dialog
 * whose dismissal finishes the activity and returns the user to the previous screen.
 */
package com.eltedex.bzn.membership.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.membership.dto.Members;
import com.eltedex.bzn.membership.dto.OffersCustomerResponse;
import com.google.gson.Gson;

import java.util.ArrayList;

public class OfferCustomers extends Activity implements OnClickListener{
	
	private TextView actionTitle;
	String response;
	ListView listView;
	OffersCustomerResponse membershipCustomerResponse;
	CustomerAdapter packageAdapter;
	GridMemberAdapter gridMemberAdapter;
	GridView myGridLable;
	LinearLayout backLayout,textHeight;
	/**
	 * Both come from intent extras and are passed on to each CustomerAdapter.
	 */
	int businessId,offerId;
	int screenWidth;
	DisplayMetrics metrics = new DisplayMetrics();
	boolean checkThread=false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_membershipcustomer);
		
		// getExtras() is read without a null check, so the launching intent must carry these
		// extras.
		businessId = getIntent().getExtras().getInt("businessid");	
		response = getIntent().getExtras().getString("response");
		offerId=getIntent().getExtras().getInt("offerId");
		
		actionTitle = (TextView)findViewById(R.id.actionTitle);
		actionTitle.setText("Members");
		actionTitle.setTextColor(getResources().getColor(R.color.purewhite));
		myGridLable = (GridView)findViewById(R.id.myGridLable);
		//set value into gridmemberAdapter
        myGridLable.setAdapter(new GridMemberAdapter(this,ApplicationConstant.INSTANCE.CUSTOMERLABLE));
        
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		// The column width equals the full screen width in pixels, for example 720 on a 720 px
		// wide display.
		myGridLable.setColumnWidth(screenWidth);
		
		backLayout = (LinearLayout) findViewById(R.id.backLayout);
		backLayout.setOnClickListener(this);
		
		
		Bitmap bg = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.homeicon)).getBitmap();
		// The header strip's height is the home icon's bitmap plus 8 px, the same rule the
		// memberships screen uses.
		int height = bg.getHeight()+8;
		
		textHeight=(LinearLayout)findViewById(R.id.textHeight);
		
		LayoutParams params=new LayoutParams(LayoutParams.MATCH_PARENT, height);
		
		textHeight.setLayoutParams(params);
		
		listView = (ListView)findViewById(R.id.listView);
		
		// trim() makes a whitespace-only extra count as missing.
		if(response!=null&&response.trim().length()>0){
			membershipCustomerResponse = new Gson().fromJson(response, OffersCustomerResponse.class);	
			if(membershipCustomerResponse.getCustomers()!=null&&membershipCustomerResponse.getCustomers().size()>0){
				listView(membershipCustomerResponse.getCustomers());
			}
			else{
				// showDialog's handlers also match this text, so changing it only here would stop
				// the screen from closing after the dialog.
				showDialog("No customers added to this offer");
			}
		}
		else{
			showDialog("No Record Found");
		
		}
	
	}
	
	/**
	 * Creates a new adapter on each call and passes businessId, offerId and the screen width for
	 * the rows.
	 */
	public void listView(ArrayList<Members> arraymember) {
		
		packageAdapter = new CustomerAdapter(this,arraymember,businessId,offerId,screenWidth);
		listView.setAdapter(packageAdapter);
		
	}

	/**
	 * Both buttons follow the same rule. Each dismisses the dialog and then finishes the activity
	 * for the connectivity notice, "No Record Found" or "No customers added to this offer"; any
	 * other message leaves the screen open.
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
				
				if(msg.equalsIgnoreCase("No Record Found")||msg.equalsIgnoreCase("No customers added to this offer")){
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
				
				if(msg.equalsIgnoreCase("No Record Found")||msg.equalsIgnoreCase("No customers added to this offer")){
					finish();
				}
			}
		});
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		// Only the back strip is handled here, and clicks from other views are ignored.
		if(v==backLayout){
			this.onBackPressed();
		}
	}
}

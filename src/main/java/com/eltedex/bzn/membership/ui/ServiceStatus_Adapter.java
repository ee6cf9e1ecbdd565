/*
 * Renders each ServiceStatus as a list row with its description, an amount with a rupee sign, and
 * either the formatted availed date or a check image for services not yet availed. Tapping the
 * check toggles the item's checked flag; checking it opens a confirmation dialog. Its Yes button
 * runs processCheckCustomer, which reads stored credentials from shared preferences and sends a
 * number-availability request through UtilMethods.soapConnection off the main thread. A failure
 * reply shows a one-button dialog. A success starts RegistrationScreen for result 41 through the
 * activity given to the constructor, which ServiceStatusScreen checks.
 */
package com.eltedex.bzn.membership.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.membership.dto.ServiceStatus;
import com.eltedex.bzn.registration.dto.NumberAvailabilityRequest;
import com.eltedex.bzn.registration.dto.NumberAvailabiliyResponse;
import com.eltedex.bzn.registration.ui.RegistrationScreen;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ServiceStatus_Adapter extends ArrayAdapter<ServiceStatus>{

	/**
	 * The same list reference is given to the superclass; getCount, getItem and the click handler
	 * read and write it directly.
	 */
	private ArrayList<ServiceStatus> customerList;
	Context listContext;
	private LayoutInflater myInflater;
	int screenWidth;
	Map<String,String> userInfo;
	String number;
	int membershipId;
	Activity activity;
	/**
	 * Set to true while processCheckCustomer is running, from onPreExecute until the end of
	 * onPostExecute.
	 */
	boolean checkThread;
	
	/**
	 * number is the customer mobile shown in the confirmation text and sent in the request.
	 * activity must be the screen that should receive the registration result.
	 */
	public ServiceStatus_Adapter(Context context, ArrayList<ServiceStatus> courses, int screenWidth, String number, int membershipId, Activity activity) {
		super(context, R.layout.servicestatus_list ,courses);
		listContext = context;
		this.screenWidth = screenWidth;
		this.number = number;
		this.activity = activity;
		this.membershipId = membershipId;
		customerList=courses;
		userInfo = new HashMap<String, String>();
		myInflater = LayoutInflater.from(listContext);
	}

	@Override
	public int getCount() {
        return customerList.size();
    }
	
	@Override
	public ServiceStatus getItem(int position) 
	{
		 return customerList.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}
	
	/**
	 * Converts density-independent pixels using the display density and truncates to int, e.g. 10
	 * dp at density 2.0 gives 20 px.
	 */
	public int dpToPx(float dp){
		Resources resources = listContext.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		int px = (int)TypedValue.applyDimension(
			TypedValue.COMPLEX_UNIT_DIP, dp, metrics
		);
		return px;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call, so the id and listener set below always go onto a
		// new view.
		convertView = myInflater.inflate(R.layout.servicestatus_list, null);
		
		TextView desc = (TextView) convertView.findViewById(R.id.desc);
		RelativeLayout.LayoutParams layoutTextParams = new RelativeLayout.LayoutParams(screenWidth/2,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
		desc.setLayoutParams(layoutTextParams);
		desc.setText(customerList.get(position).getServiceDescription());
		
		TextView amount = (TextView) convertView.findViewById(R.id.amount);
		RelativeLayout.LayoutParams layoutTextParams1 = new RelativeLayout.LayoutParams(screenWidth/4,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutTextParams1.addRule(RelativeLayout.RIGHT_OF, R.id.desc);
		amount.setLayoutParams(layoutTextParams1);
		amount.setText("\u20B9"+customerList.get(position).getServiceAmount()+"/-");
		
		TextView date = (TextView) convertView.findViewById(R.id.date);
		RelativeLayout.LayoutParams layoutTextParams2 = new RelativeLayout.LayoutParams(screenWidth/4,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutTextParams2.addRule(RelativeLayout.RIGHT_OF, R.id.amount);
		date.setLayoutParams(layoutTextParams2);
		
		ImageView check = (ImageView) convertView.findViewById(R.id.check);
		// The check image takes the same slot right of amount as the date; the branch below makes
		// only one of them visible.
		RelativeLayout.LayoutParams layoutTextParams3 = new RelativeLayout.LayoutParams(screenWidth/4,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutTextParams3.addRule(RelativeLayout.RIGHT_OF, R.id.amount);
		check.setLayoutParams(layoutTextParams3);
		// the view id carries the row position for the click handler
		check.setId(position);
		
		// The null test must come first, or the later calls would throw on a missing date. The
		// all-zero timestamp and an empty string also count as not availed.
		if(customerList.get(position).getAvailedDate()==null || customerList.get(position).getAvailedDate().equalsIgnoreCase("0000-00-00 00:00:00") || customerList.get(position).getAvailedDate().length()==0){
			check.setVisibility(View.VISIBLE);
			check.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The row position comes back from the view id set above. Unchecking only
					// swaps the image; checking also asks for confirmation before anything is
					// sent.
					if(customerList.get(v.getId()).isChecked()){
						ServiceStatus serviceStatus = customerList.get(v.getId());
						serviceStatus.setChecked(false);
						customerList.set(v.getId(), serviceStatus);
						((ImageView)v).setImageResource(R.drawable.unchecked);
					}else{
						((ImageView)v).setImageResource(R.drawable.checked);
						ServiceStatus serviceStatus = customerList.get(v.getId());
						serviceStatus.setChecked(true);
						customerList.set(v.getId(), serviceStatus);
						showConfirmDialog("Are you sure you want to redeem this service for "+number, number, customerList.get(v.getId()).getServiceId());
					}
					// Makes the list call getView again for its visible rows.
					notifyDataSetChanged();
				}
			});
			
			date.setVisibility(View.GONE);
		}else{
			check.setVisibility(View.GONE);
			
			Date dateStr = null;
			// The availed date is read as "yyyy-MM-dd HH:mm:ss" and shown as "dd MMM, yyyy". If
			// parsing fails, dateStr stays null and the date text is left unchanged.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				try {
					dateStr = formatter.parse(customerList.get(position).getAvailedDate());
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} catch (android.net.ParseException e) {
				e.printStackTrace();
			}
	        SimpleDateFormat newDateStr = new SimpleDateFormat("dd MMM, yyyy");
	        if(dateStr != null){
	        	date.setText(newDateStr.format(dateStr));
	        }
		}
		
		RelativeLayout relativeLayout = (RelativeLayout) convertView.findViewById(R.id.memberLayout);
		// Rows alternate backgrounds: even positions use purewhite and odd positions use white.
		int listNumber = position % 2;
		if(listNumber == 0){
			relativeLayout.setBackgroundColor(listContext.getResources().getColor(R.color.purewhite));
		}else{
			relativeLayout.setBackgroundColor(listContext.getResources().getColor(R.color.white));
		}		
		
		return convertView;
	}
	
	public void showConfirmDialog(String desc, final String number, final int serviceId){
		final Typeface typefaceBold = Typeface.createFromAsset(listContext.getAssets(),"fonts/Roboto-Medium.ttf");
		final Typeface typefaceNormal = Typeface.createFromAsset(listContext.getAssets(),"fonts/Roboto-Regular.ttf");
		
		final Dialog dialog = new Dialog(listContext);
		dialog.setContentView(R.layout.twoactiondialog);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); 
		
		TextView title = (TextView) dialog.findViewById(R.id.title);
		title.setText("Eltedex");
		title.setTypeface(typefaceBold);
		  
		TextView message = (TextView) dialog.findViewById(R.id.message);
		message.setText(desc);
		message.setTypeface(typefaceNormal);
		
		TextView okButton = (TextView)dialog.findViewById(R.id.positive);
		okButton.setText("Yes");
		okButton.setTypeface(typefaceNormal);
		okButton.setOnClickListener(new OnClickListener() {					
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// serviceId travels to the task as a string and is parsed back to int in
				// doInBackground. Cancel and the close image only dismiss.
				new processCheckCustomer().execute(serviceId+"");
			}
		});
		TextView cancelButton = (TextView)dialog.findViewById(R.id.negative);
		cancelButton.setText("Cancel");
		cancelButton.setTypeface(typefaceNormal);
		cancelButton.setOnClickListener(new OnClickListener() {					
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		ImageView imgClose = (ImageView)dialog.findViewById(R.id.closeButton);
		imgClose.setOnClickListener(new OnClickListener() {					
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		dialog.show();
    }
	
	/**
     * Asynctask to check the customer number's availability before redeeming a service.
     */
    private class processCheckCustomer extends AsyncTask<String, Void, Void> {
    	private ProgressDialog Dialog = new ProgressDialog(listContext);
        String customerResponse = "";
        SharedPreferences pref;
        int serviceId;
 
        private processCheckCustomer() {
        	// Credentials and role come from the EltedexBuzPrefs preferences.
        	pref = listContext.getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);

        }
        @Override
        protected void onPreExecute() {
        	Dialog.setCancelable(false);
        	Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        	Dialog.setMessage("Checking Availability..");
      	  	Dialog.show();
      	  	checkThread = true;
        }
 
        @Override
        protected Void doInBackground(String... arg0) {
        	// The argument always comes from an int in showConfirmDialog, so it parses; serviceId
        	// is kept for the intent built in onPostExecute.
        	serviceId = Integer.parseInt(arg0[0]);
        	
        	NumberAvailabilityRequest availabiliyRequest = new NumberAvailabilityRequest();
        	// With roleId 511 the stored executiveId is sent as the business id and the executive
        	// id is 0; otherwise both stored ids are sent. Missing keys read as 0 and a missing
        	// password as null.
        	if(pref.getInt("roleId", 0)==511){
        		availabiliyRequest.setBusiness_id(pref.getInt("executiveId", 0));
            	availabiliyRequest.setExecutive_id(0);
        	}else{
        		availabiliyRequest.setBusiness_id(pref.getInt("businessId", 0));
            	availabiliyRequest.setExecutive_id(pref.getInt("executiveId", 0));
        	}
        	availabiliyRequest.setExecutive_password(pref.getString("password", null));
        	availabiliyRequest.setCustomer_number(number);
        	availabiliyRequest.setCustomer_email("");
        	
        	// The request is turned into a JSON string and sent as the checkNumberAvailability
        	// operation; the raw reply string is kept for onPostExecute.
        	customerResponse = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "checkNumberAvailability",
        			"http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL,
        			UtilMethods.INSTANCE.createJSONString(availabiliyRequest));
        	return null;
        }
 
        @Override
        protected void onPostExecute(Void result) {
        	Dialog.dismiss();
        	// This exact message is treated as a network failure and is shown as is. Any other
        	// reply is parsed as JSON.
        	if(customerResponse.equalsIgnoreCase("Please check network connection and try again.")){
        		showDialog("Please check network connection and try again.");
        		
        	}else{
        		Gson gson = new Gson();
            	NumberAvailabiliyResponse numberAvailabiliyResponse = gson.fromJson(customerResponse, NumberAvailabiliyResponse.class);
            	// A "failure" status, compared ignoring case, shows the server's message. Any
            	// other status counts as available.
            	if(numberAvailabiliyResponse.getStatus().equalsIgnoreCase("failure")){
            		showDialog(numberAvailabiliyResponse.getMessage());
    			}else{
    				
    				Intent intent = new Intent(listContext, RegistrationScreen.class);
    				intent.putExtra("password", pref.getString("password", null));
    				intent.putExtra("mobile", number);
    				intent.putExtra("email", "");
    				intent.putExtra("whiteListId", "");
    				intent.putExtra("customerResponse", customerResponse);
    				intent.putExtra("comingFrom", "membership");
    				intent.putExtra("serviceId", serviceId);
    				intent.putExtra("membershipId", membershipId);
    				// 41 is the request code ServiceStatusScreen.onActivityResult compares
    				// against.
    				activity.startActivityForResult(intent, 41);
    			}
        	}
        	// Reset after every outcome, including the failure dialogs.
        	checkThread = false;
        }
  
    }
    
    /**
     * Unlike ServiceStatusScreen.showDialog, both buttons here only dismiss the dialog and never
     * finish the activity.
     */
    public void showDialog(String msg){
    	final Typeface typefaceBold = Typeface.createFromAsset(listContext.getAssets(),"fonts/Roboto-Medium.ttf");
		final Typeface typefaceNormal = Typeface.createFromAsset(listContext.getAssets(),"fonts/Roboto-Regular.ttf");
		
		final Dialog dialog = new Dialog(listContext);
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
			}
		});
		
		ImageView imgClose = (ImageView)dialog.findViewById(R.id.closeButton);
		imgClose.setOnClickListener(new OnClickListener() {					
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		dialog.show();
    }

}

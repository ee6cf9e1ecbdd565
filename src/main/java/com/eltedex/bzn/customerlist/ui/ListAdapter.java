/*
 * Renders a customer list and lets the user call, text or delete a customer from each row. getView
 * inflates a row per position, masks the mobile number according to roleId and customer source,
 * and tags the call, SMS and delete icons with ids built from the row position. A tap opens
 * showConfirmDialog, whose Yes button dials, opens an SMS composer or starts
 * processCustomerDelete. That task posts the delete request and, on success, removes the row from
 * customerList and refreshes. customerList, pref, loginResponse and the userInfo event map are
 * shared by all of these.
 */
package com.eltedex.bzn.customerlist.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.customerlist.dto.Customers;
import com.eltedex.bzn.customerlist.dto.DeleteCustomerResponse;
import com.eltedex.bzn.customerlist.dto.RequestDeleteCustomer;
import com.eltedex.bzn.login.dto.LoginResponse;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Rows are read from customerList through the getCount and getItem overrides, not from
 * ArrayAdapter's own storage.
 */
public class ListAdapter extends ArrayAdapter<Customers> implements Filterable {

	/**
	 * showConfirmDialog's Yes handler compares its message against these same literal texts to
	 * choose the action. If one of these strings changes without the matching comparison there,
	 * Yes only closes the dialog.
	 */
	private final String callCustomer = "Are you sure you want to make this call?";
	private final String smsCustomer = "Are you sure you want to send personalized sms?";
	private final String deleteCustomer = "Are you sure you want to delete the customer?";
	/**
	 * These offsets are added to a row position so that the SMS and delete icon ids differ from
	 * the call icon's id. Click handlers subtract them back, e.g. row 3 gives 100003 and 200003.
	 */
	private int smsId = 100000;
	private int deleteId = 200000;
	private LayoutInflater myInflater;
	Context listContext;
	private ArrayList<Customers>customerList;
	/**
	 * Event parameters sent with each Flurry log. Entries added for a call or SMS are never
	 * removed, so later events also carry earlier customer ids.
	 */
	Map<String,String> userInfo;
	SharedPreferences pref;
	LoginResponse loginResponse;
	int businessId;

	public ListAdapter(Context context, ArrayList<Customers> eventlist, int businessId) {
		super(context, R.layout.customercustomlist, eventlist);
		this.businessId = businessId;
		listContext = context;
		customerList = eventlist;
		userInfo = new HashMap<String, String>();
		pref = context.getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);
		// Login data is parsed from the JSON stored under "is_pos". getView reads
		// getCanDeleteCustomer from it for every row, so this value must be present when rows are
		// drawn.
		loginResponse = new Gson().fromJson(pref.getString("is_pos", null), LoginResponse.class);
		userInfo.put("Busines Name",""+pref.getString("businessName", null));
		userInfo.put("Business Id",""+businessId);
		// roleId defaults to 0 when missing, which takes the mask-everything branch in getView.
		roleId = pref.getInt("roleId", 0);

		myInflater = LayoutInflater.from(context);
	}

	/**
	 * The count comes from customerList, so a removal by the delete task is reflected after
	 * notifyDataSetChanged.
	 */
	public int getCount() {

		return customerList.size();
	}

	public Customers getItem(int arg0) {

		return customerList.get(arg0);
	}
	/**
	 * Converts density-independent pixels to pixels through the display density and truncates the
	 * result; at density 2.0, 8dp gives 16 and 7.3dp gives 14.
	 */
	public int dpToPx(float dp){
		Resources resources = listContext.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
		return px;
	}
	int roleId;
	public long getItemId(int arg0) {
		return arg0;
	}


	public View getView(final int arg0, View arg1, ViewGroup arg2) {
		View myView = myInflater.inflate(R.layout.customercustomlist, null);

		final Typeface tvRobotoMedium = Typeface.createFromAsset(listContext.getAssets(),"fonts/Roboto-Medium.ttf");
		final Typeface tvRobotoRegular = Typeface.createFromAsset(listContext.getAssets(),"fonts/Roboto-Regular.ttf");

		TextView tvCustomerName = (TextView)myView.findViewById(R.id.customerName);
		tvCustomerName.setSelected(true);
		tvCustomerName.setTypeface(tvRobotoMedium);
		
		TextView tvCustomerNumber = (TextView)myView.findViewById(R.id.customerNumber);
		tvCustomerNumber.setSelected(true);
		tvCustomerNumber.setTypeface(tvRobotoRegular);

		TextView tvStatus = (TextView)myView.findViewById(R.id.customerstatus);
		tvStatus.setSelected(true);
		tvStatus.setTypeface(tvRobotoRegular);
		
		ImageView imgCall = (ImageView)myView.findViewById(R.id.callImage);
		// The call icon's id is the bare position, so its click handler indexes customerList with
		// v.getId() directly.
		imgCall.setId(arg0);
		
		ImageView imgSms = (ImageView)myView.findViewById(R.id.smsImage);
		imgSms.setId(arg0+smsId);

		ImageView imgDelete = (ImageView)myView.findViewById(R.id.deleteImage);
		imgDelete.setId(arg0+deleteId);

		imgCall.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				TelephonyManager telemamanger = (TelephonyManager) listContext.getSystemService(Context.TELEPHONY_SERVICE);
				int simState = telemamanger.getSimState();
				// The device is treated as unable to call only when both the SIM state and the
				// network type are unknown; any other combination goes on to the confirm dialog.
				if (simState == TelephonyManager.SIM_STATE_UNKNOWN && telemamanger.getNetworkType() ==TelephonyManager.NETWORK_TYPE_UNKNOWN) {
					showDialog("This device cannot make call");
				}else{
					showConfirmDialog(callCustomer,""+customerList.get(v.getId()).getCustomer_mobile().trim(),customerList.get(v.getId()).getCustomer_id());
				}
			}
		});
		
		imgSms.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TelephonyManager telemamanger = (TelephonyManager) listContext.getSystemService(Context.TELEPHONY_SERVICE);
			    int simState = telemamanger.getSimState();
			    if (simState == TelephonyManager.SIM_STATE_UNKNOWN && telemamanger.getNetworkType() ==TelephonyManager.NETWORK_TYPE_UNKNOWN) {
					showDialog("This device cannot make call");
				}else{
					showConfirmDialog(smsCustomer, ""+customerList.get(v.getId()-smsId).getCustomer_mobile().trim(), customerList.get(v.getId()-smsId).getCustomer_id());
				}
			}
		});

		// Delete is hidden only when the login data says "N", in any case; a null or any other
		// value leaves the icon visible and clickable.
		if (loginResponse.getCanDeleteCustomer() != null && loginResponse.getCanDeleteCustomer().equalsIgnoreCase("N")) {
			imgDelete.setVisibility(View.GONE);
		}else {
			imgDelete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Here the third argument is the row position, not a customer id;
					// processCustomerDelete later looks the customer up by that position.
					showConfirmDialog(deleteCustomer, "", v.getId() - deleteId);
				}
			});
		}
		// The trimmed name, with a trailing comma, goes into tvCustomerNumber; a blank or null
		// name shows "Not Available,".
		if (customerList.get(arg0).getCustomer_name()!=null && customerList.get(arg0).getCustomer_name().trim().length()>0) {
			tvCustomerNumber.setText(customerList.get(arg0).getCustomer_name().trim()+",");
		}else{
			tvCustomerNumber.setText("Not Available,");
		}

		String value = customerList.get(arg0).getCustomer_type() != null
				? customerList.get(arg0).getCustomer_type().toLowerCase(Locale.getDefault()) : null;

		// Only a type equal to "Customer", ignoring case, gets customercolor; null and all other
		// types get orangetext.
		if (customerList.get(arg0).getCustomer_type()!=null && customerList.get(arg0).getCustomer_type().equalsIgnoreCase("Customer")) {
			tvStatus.setTextColor(listContext.getResources().getColor(R.color.customercolor));
		}else{
			tvStatus.setTextColor(listContext.getResources().getColor(R.color.orangetext));
		}

		// Capitalizes the lowercased type, e.g. "CUSTOMER" becomes "Customer". A null type throws
		// NullPointerException and an empty one throws StringIndexOutOfBoundsException; both are
		// caught and show "Prospect".
		try{
			value = value.substring(0,1).toUpperCase()+value.substring(1);

		}catch(Exception e){
			value = "Prospect";
		}
		tvStatus.setText(value);
		
		if (customerList.get(arg0).getCustomer_mobile()!=null && customerList.get(arg0).getCustomer_mobile().length()>0) {
			String mobileNo = customerList.get(arg0).getCustomer_mobile();
			// With roleId 501, the number is masked and call/SMS are hidden only for source "LX"
			// (any case) or a source containing "EX" (case-sensitive); other sources show the full
			// number. Every other roleId masks all numbers and hides both icons.
			if (roleId ==501) {
				if (customerList.get(arg0).getCustomer_source() != null && (customerList.get(arg0).getCustomer_source().equalsIgnoreCase("LX") || customerList.get(arg0).getCustomer_source().contains("EX"))) {
					// Keeps the first three and last three digits, e.g. "9876543210" becomes
					// "987xxxx210".
					mobileNo = mobileNo.substring(0, 3) + "xxxx" + mobileNo.substring((mobileNo.length() - 3));
					imgCall.setVisibility(View.GONE);
					imgSms.setVisibility(View.GONE);
				}
			} else {
				mobileNo = mobileNo.substring(0, 3) + "xxxx" + mobileNo.substring((mobileNo.length() - 3));
				imgCall.setVisibility(View.GONE);
				imgSms.setVisibility(View.GONE);
			}
			tvCustomerName.setText(mobileNo);
		}else{
			// Without a mobile number, the email is shown in its place and call and SMS are
			// hidden.
			tvCustomerName.setText(customerList.get(arg0).getCustomer_email());
			imgCall.setVisibility(View.GONE);
			imgSms.setVisibility(View.GONE);
		}

		return myView; 
	}
	/**
	 * Shows a two-button confirm dialog that back presses and outside touches cannot dismiss; only
	 * Yes, Cancel or the close icon can. no is the trimmed mobile number for call and SMS and
	 * empty for delete. customerId is a customer id for call and SMS but a row position for
	 * delete.
	 */
	public void showConfirmDialog(final String msg, final String no, final int customerId) {
		final Typeface tvRobotoMedium = Typeface.createFromAsset(listContext.getAssets(),"fonts/Roboto-Medium.ttf");
		final Typeface tvRobotoRegular = Typeface.createFromAsset(listContext.getAssets(),"fonts/Roboto-Regular.ttf");
		final Dialog dialog = new Dialog(listContext);
		dialog.setContentView(R.layout.twoactiondialog);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		TextView title = (TextView)dialog.findViewById(R.id.title);
		title.setText("Eltedex");
		title.setTypeface(tvRobotoMedium);

		TextView tvMsg = (TextView)dialog.findViewById(R.id.message);
		tvMsg.setText(msg);
		tvMsg.setTypeface(tvRobotoRegular);

		TextView tvYes = (TextView)dialog.findViewById(R.id.positive);
		tvYes.setText("Yes");
		tvYes.setTypeface(tvRobotoRegular);
		tvYes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				// Call logs the event, then opens the dialer with the number filled in
				// (ACTION_DIAL), so the user still has to press call.
				if (msg.equalsIgnoreCase("Are you sure you want to make this call?")) {
					userInfo.put("Customer Called", ""+customerId);
					FlurryAgent.logEvent("Call Functionality", userInfo);
					Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (""+no.trim())));
					listContext.startActivity(callIntent);
				}else if (msg.equalsIgnoreCase("Are you sure you want to send personalized sms?")) {
					userInfo.put("SMS to Customer", ""+customerId);
					FlurryAgent.logEvent("SMS Functionality", userInfo);
					Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + no.trim()));
					sendIntent.putExtra("sms_body", "");
					listContext.startActivity(sendIntent);
				}else if (msg.equalsIgnoreCase("Are you sure you want to delete the customer?")) {
					// Delete runs off the UI thread; the row is removed only in onPostExecute,
					// after the server replies.
					new processCustomerDelete().execute(""+customerId);
				}

			}
		});

		TextView tvNo = (TextView)dialog.findViewById(R.id.negative);
		tvNo.setText("Cancel");
		tvNo.setTypeface(tvRobotoRegular);
		tvNo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		ImageView closeButton = (ImageView)dialog.findViewById(R.id.closeButton);
		closeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	/**
	 * Sends the delete request in the background while a non-cancelable progress dialog is shown.
	 * custId holds the row position passed to execute, and that same position is used both to pick
	 * the customer id and to remove the row afterward, so the list must keep its order between the
	 * two.
	 */
	private class processCustomerDelete extends AsyncTask<String, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(listContext);
		String responseDelete = "";
		int custId;

		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
		}

		@Override
		protected Void doInBackground(String... params) {
			custId = Integer.parseInt(params[0]);
			RequestDeleteCustomer deleteCustomerRequest = new RequestDeleteCustomer();
			// Business and executive ids come from preferences, defaulting to 0, not from the
			// adapter's businessId field.
			deleteCustomerRequest.setBusinessId(pref.getInt("businessId",0));
			deleteCustomerRequest.setExecutiveId(pref.getInt("executiveId",0));
			deleteCustomerRequest.setCustomerId(customerList.get(custId).getCustomer_id());
			responseDelete = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "deleteCustomer","http://tempuri.org",ApplicationConstant.INSTANCE.webserviceURL,UtilMethods.INSTANCE.createJSONString(deleteCustomerRequest));
			return null;
		}

		protected void onPostExecute(Void unused) {
			Dialog.dismiss();
			// A response equal to this exact text is treated as a network failure; any other text
			// is parsed as DeleteCustomerResponse JSON.
			if (responseDelete.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				Gson gson = new Gson();
				DeleteCustomerResponse custDeleteResponse = gson.fromJson(responseDelete, DeleteCustomerResponse.class);
				// Only status "failure", in any case, shows the server message; every other status
				// removes the row at custId and redraws the list.
				if (custDeleteResponse.getStatus().equalsIgnoreCase("failure")) {
					showDialog(custDeleteResponse.getMessage());
				} else {
					customerList.remove(custId);
					notifyDataSetChanged();
				}
			}
		}
	}
	/**
	 * One-button notice dialog with the same non-cancelable setup; OK or the close icon dismisses
	 * it.
	 */
	public void showDialog(final String msg) {
		final Typeface tvRobotoMedium = Typeface.createFromAsset(listContext.getAssets(),"fonts/Roboto-Medium.ttf");
		final Typeface tvRobotoRegular = Typeface.createFromAsset(listContext.getAssets(),"fonts/Roboto-Regular.ttf");
		final Dialog dialog = new Dialog(listContext);
		dialog.setContentView(R.layout.oneactiondialog);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		TextView title = (TextView)dialog.findViewById(R.id.title);
		title.setText("Eltedex");
		title.setTypeface(tvRobotoMedium);

		TextView tvMsg = (TextView)dialog.findViewById(R.id.message);
		tvMsg.setText(msg);
		tvMsg.setTypeface(tvRobotoRegular);

		TextView tvYes = (TextView)dialog.findViewById(R.id.positive);
		tvYes.setText("OK");
		tvYes.setTypeface(tvRobotoRegular);
		tvYes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();

			}
		});

		ImageView closeButton = (ImageView)dialog.findViewById(R.id.closeButton);
		closeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}

/*
 * A popup screen that lists offers and returns the one the user picks to the screen that opened
 * it. The offers are parsed from a JSON extra. Each offer becomes a row, and three parallel arrays
 * (rows, radio images, checked flags) share the same list index. When the "enabled" extra is
 * false, Redeem sends the choice straight back. Otherwise the user must first request an OTP, then
 * confirm it through two background SOAP calls, and only a successful confirmation sends the
 * choice back. Either way the result uses code 11 with the extras "couponSeleted" and
 * "SelectedCoupon".
 */
package com.eltedex.bzn.registration.ui;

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
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.membership.dto.Offers;
import com.eltedex.bzn.ordersummery.dto.OfferResponse;
import com.eltedex.bzn.registration.dto.ConfirmOtp;
import com.eltedex.bzn.registration.dto.RedemptionResponse;
import com.eltedex.bzn.registration.dto.RequestRedemption;
import com.google.gson.Gson;

import java.util.ArrayList;

public class CouponPopup extends Activity {
	DisplayMetrics metrics = new DisplayMetrics();
	/**
	 * Pixel width of the display, read in onCreate; setCouponsUI uses half of it for the detail
	 * panel and for each divider.
	 */
	int screenWidth = 0;
	String customerResponse;
	OfferResponse customerDetailsResponse;
	/**
	 * Offers parsed from the "customerResponse" extra; positions in this list are the indexes used
	 * by rlCouponDetails, imageCouponDetails and checkedCoupon.
	 */
	ArrayList<Offers>  arrayCouponList = null;
	private RelativeLayout couponDetails;
	RelativeLayout couponSummary;
	RelativeLayout[] rlCouponDetails;
	TextView couponDone,couponDoneDetail;
	/**
	 * View id bases: row i gets id 6000+i and its radio image 7000+i, so a click handler can
	 * recover the index by subtracting couponIds.
	 */
	int couponIds = 6000, imageCouponIds = 7000, businessId;
	/**
	 * Holds "<prefix>_<offerId>", where the prefix is pro, cam, web or cou by offer type; it
	 * starts as the caller's previous choice, or "" if none was passed.
	 */
	String couponSeleted=null;
	LinearLayout couponpointsLayout;
	RelativeLayout couponInnerLayout;
	ImageView closeButton;
	ImageView[] imageCouponDetails;
	/**
	 * Selection flags; row clicks keep at most one entry true.
	 */
	boolean[] checkedCoupon;
	private TextView redeemBtn;
	/**
	 * True means the choice must be confirmed by OTP before it is returned; false returns it on
	 * Redeem directly.
	 */
	boolean enabled;
	TextView redeemCouponOtp;
	EditText etCouponOtp;
	/**
	 * Counts resend requests since the first OTP request; at 3 the redeem button is hidden.
	 */
	int couponOtpCount=0;
	Offers SelectedCoupon;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.coupon_layout);

		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;

		closeButton = (ImageView) findViewById(R.id.closeButton);
		closeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		// The extras are read without a null check, so the caller must always pass a Bundle.
		businessId  = getIntent().getExtras().getInt("businessId");
		couponSeleted = getIntent().getExtras().getString("couponSeleted");
		if(couponSeleted == null)
		{
			couponSeleted = "";
		}
		Log.e("couponSeleted", ""+couponSeleted);
		
		enabled = getIntent().getExtras().getBoolean("enabled");
		redeemBtn = (TextView) findViewById(R.id.redeemBtn);
		// The listeners below reference etCouponOtp and redeemCouponOtp, which are assigned later
		// in onCreate; this works only because the handlers run on click, after onCreate has
		// finished.
		redeemBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				int i;
				// Finds the first checked index; if none is checked, i ends equal to the array
				// length.
				for (i = 0; i < imageCouponDetails.length; i++) {
					if(checkedCoupon[i])
					{
						break;
					}
				}
				if(i == imageCouponDetails.length)
				{
					showDialog("Please select a coupon to redeem");
				}
				else
				{
					if(!enabled)
					{
						// Non-OTP path: builds the prefixed id from the first checked offer. For
						// example, an offer of type CAMPAIGN with id 42 gives "cam_42"; any type
						// other than the three matched names gets "cou_".
						for(i=0;i<imageCouponDetails.length;i++)
						{
							if(checkedCoupon[i])
							{
								Log.e("Selected", "Loyalty = "+arrayCouponList.get(i).getOfferDesc());
								SelectedCoupon = arrayCouponList.get(i);
								if(arrayCouponList.get(i).getOfferType().equalsIgnoreCase("Promotion"))
								{
									couponSeleted = "pro_"+arrayCouponList.get(i).getOfferId();
								}
								else if(arrayCouponList.get(i).getOfferType().equalsIgnoreCase("CAMPAIGN"))
								{
									couponSeleted = "cam_"+arrayCouponList.get(i).getOfferId();
								}
								else if(arrayCouponList.get(i).getOfferType().equalsIgnoreCase("WEB"))
								{
									couponSeleted = "web_"+arrayCouponList.get(i).getOfferId();
								}
								else
								{
									couponSeleted = "cou_"+arrayCouponList.get(i).getOfferId();
								}
								break;
							}
						}
						
						Intent returnIntent = new Intent();
						returnIntent.putExtra("couponSeleted",couponSeleted);
						returnIntent.putExtra("SelectedCoupon",SelectedCoupon);
						setResult(11,returnIntent);
						finish();
					}
					else
					{
						// The label tells an initial request from a resend: after the first
						// request it reads "Re-send OTP", so later clicks send resend flag "Y" and
						// count up. The third resend hides the button.
						if(redeemBtn.getText().toString().contains("Re"))
						{
							couponOtpCount++;
							new processGenerateOtp().execute("coupon","Y");
							if(couponOtpCount== 3)
							{
								redeemBtn.setVisibility(View.GONE);
							}
						}
						else
						{
							// First request: resets the resend count, shows the OTP field and
							// confirm button, and asks the server for an OTP with resend flag "N".
							couponOtpCount=0;
							redeemBtn.setText("Re-send OTP");
							etCouponOtp.setVisibility(View.VISIBLE);
							redeemCouponOtp.setVisibility(View.VISIBLE);
							new processGenerateOtp().execute("coupon","N");
						}
					}
				}
			}
		});
		
		redeemCouponOtp = (TextView) findViewById(R.id.redeemCouponOtp);
		redeemCouponOtp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only a 6-character trimmed entry is sent for confirmation; anything else just
				// shows a prompt.
				if(etCouponOtp.getText().toString().trim().length() == 6)
				{
					new processConfirmOtp().execute("coupon");
				}
				else
				{
					showDialog("Please enter valid OTP first");
				}
			}
		});
		
		etCouponOtp = (EditText) findViewById(R.id.etCouponOtp);
		couponDone = (TextView) findViewById(R.id.couponDone);
		couponDoneDetail = (TextView) findViewById(R.id.couponDoneDetail);
		
		couponDetails = (RelativeLayout) findViewById(R.id.couponDetails);
		// Fields the click handlers and setCouponsUI need are looked up before the summary layout
		// rules, which anchor couponSummary to the left of couponDetails and match its top and
		// bottom.
		couponDetails.setPadding(dpToPx(1), dpToPx(1), dpToPx(1), dpToPx(1));
		couponSummary= (RelativeLayout) findViewById(R.id.couponSummary);
		RelativeLayout.LayoutParams  rl_couponSummaryParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rl_couponSummaryParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.couponDetails);
		rl_couponSummaryParams.addRule(RelativeLayout.ALIGN_TOP, R.id.couponDetails);
		rl_couponSummaryParams.addRule(RelativeLayout.LEFT_OF, R.id.couponDetails);
		rl_couponSummaryParams.setMargins(0, 0, dpToPx(1), 0);
		couponSummary.setLayoutParams(rl_couponSummaryParams);
		couponSummary.setGravity(android.view.Gravity.CENTER_VERTICAL);
		
		customerResponse = getIntent().getExtras().getString("customerResponse");
		
		// The parsed list must exist before setCouponsUI runs, because that method sizes its
		// arrays from it.
		customerDetailsResponse = new Gson().fromJson(customerResponse,OfferResponse.class);
		
		arrayCouponList = customerDetailsResponse.getOffers();
			
		setCouponsUI();
		getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		
		// Without OTP the single button acts as the final Redeem action.
		if(!enabled)
		{
			redeemBtn.setText("Redeem");
		}
	}

	/**
	 * Shows a modal one-button message; it cannot be dismissed with back, only with OK or the
	 * close icon. Both fonts are loaded from assets on each call.
	 */
	public void showDialog(String message) {
		final Typeface tfTextRegular = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Medium.ttf");
		final Typeface tfButtonRegular = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Regular.ttf");

		final Dialog dialog = new Dialog(CouponPopup.this);
		dialog.setContentView(R.layout.oneactiondialog);
		dialog.setCancelable(false);

		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));

		TextView alertTitle = (TextView) dialog.findViewById(R.id.title);
		alertTitle.setText("Eltedex");
		alertTitle.setTypeface(tfTextRegular);
		
		TextView alertMessage = (TextView) dialog.findViewById(R.id.message);
		alertMessage.setText(message);
		alertMessage.setTypeface(tfButtonRegular);
		
		TextView btnPositive = (TextView) dialog.findViewById(R.id.positive);
		btnPositive.setText("OK");
		btnPositive.setTypeface(tfButtonRegular);
		
		btnPositive.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		ImageView btnCancel = (ImageView) dialog.findViewById(R.id.closeButton);

		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}

		});
		dialog.show();
	}
	/**
	 * Converts density-independent units to pixels and truncates toward zero; at density 1.5,
	 * dpToPx(1) is 1.5 and returns 1.
	 */
	public int dpToPx(float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	/**
	 * Builds one clickable row plus a divider per offer inside couponpointsLayout, restores the
	 * caller's earlier choice as checked, and shows the offer count in the summary.
	 */
	public void setCouponsUI() {

		// The detail panel takes half the screen width at the right edge; couponSummary was laid
		// out to its left in onCreate.
		RelativeLayout.LayoutParams rl_couponDetailParams = new RelativeLayout.LayoutParams(
				screenWidth / 2,
				LayoutParams.WRAP_CONTENT);
		rl_couponDetailParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		couponDetails.setLayoutParams(rl_couponDetailParams);

		couponpointsLayout = (LinearLayout) findViewById(R.id.couponpointsLayout);
		couponInnerLayout = (RelativeLayout) findViewById(R.id.couponInnerLayout);
		couponInnerLayout.setPadding(0, 0, 0, dpToPx(1));
		// All three arrays have the list's size, so a row's index is valid in each.
		rlCouponDetails = new RelativeLayout[arrayCouponList.size()];
		imageCouponDetails = new ImageView[arrayCouponList.size()];
		checkedCoupon = new boolean[arrayCouponList.size()];
		couponDone.setText(Integer.toString(arrayCouponList.size()));
		couponDoneDetail.setText("coupons available");
		int cnt = 0;
		for(Offers details : arrayCouponList)
		{
			rlCouponDetails[cnt] = new RelativeLayout(CouponPopup.this);
			LinearLayout.LayoutParams rlCouponParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			rlCouponParams.setMargins(0, 5, 0, 10);
			rlCouponDetails[cnt].setLayoutParams(rlCouponParams);
			// the row id encodes its index in the coupon list
			rlCouponDetails[cnt].setId(couponIds + cnt);
			rlCouponDetails[cnt].setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					// Example: a click on the row with id 6002 gives index 2.
					int id = v.getId() - couponIds;
					
					imageCouponDetails[id]
							.setImageResource(R.drawable.radio_check_small);
					
					// In OTP mode, choosing a row that was not already checked restarts the OTP
					// flow: the button goes back to "Send OTP" and the OTP inputs are hidden.
					if(enabled)
					{
						if(!checkedCoupon[id])
						{
							redeemBtn.setText("Send OTP");
							redeemBtn.setVisibility(View.VISIBLE);
							etCouponOtp.setVisibility(View.GONE);
							redeemCouponOtp.setVisibility(View.GONE);
						}
					}
					
					// Marks the clicked row and clears all others, keeping a single selection.
					checkedCoupon[id] = true;
					for(int i=0;i<imageCouponDetails.length;i++)
					{
						if(id != i)
						{
							imageCouponDetails[i].setImageResource(R.drawable.radio_uncheck_small);
							checkedCoupon[i] = false;
						}
					}
				}});
			imageCouponDetails[cnt] = new ImageView(CouponPopup.this);
			try
			{
				Log.e("details.getOfferId()", "details.getOfferId() "+details.getOfferId()+" couponSeleted ="+couponSeleted);
				// couponSeleted has the form <type>_<offerId>
				String couponArray[] = couponSeleted.split("_");
				
				if(details.getOfferId().equalsIgnoreCase(couponArray[1]))
				{
					checkedCoupon[cnt] = true;
					imageCouponDetails[cnt].setImageResource(R.drawable.radio_check_small);
				}
				else
				{
					checkedCoupon[cnt] = false;
					imageCouponDetails[cnt].setImageResource(R.drawable.radio_uncheck_small);
				}
			}
			catch (Exception e) {
				Log.e("Exception", "Exception = "+e.toString());
			}
			RelativeLayout.LayoutParams circleCouponImageParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			circleCouponImageParams.addRule(RelativeLayout.CENTER_VERTICAL);
			circleCouponImageParams.setMargins(5, 0, 0, 0);
			imageCouponDetails[cnt].setLayoutParams(circleCouponImageParams);
			imageCouponDetails[cnt].setId(imageCouponIds + cnt);
			// Sets the radio image from the flag, so the image is right even when the comparison
			// above threw.
			imageCouponDetails[cnt].setImageResource(checkedCoupon[cnt] ? R.drawable.radio_check_small : R.drawable.radio_uncheck_small);

			TextView couponTextView = new TextView(CouponPopup.this);
			RelativeLayout.LayoutParams couponTxtParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Places the title to the right of the radio image; this depends on the image id set
			// just above.
			couponTxtParams.addRule(RelativeLayout.RIGHT_OF,
					imageCouponDetails[cnt].getId());
			couponTxtParams.setMargins(5, 0, 5, 0);
			couponTextView.setLayoutParams(couponTxtParams);
			couponTextView.setText(details.getOfferTitle());
			couponTextView.setTextColor(getResources().getColor(
					R.color.listtextcolor));
			couponTextView.setLineSpacing(1, 1);

			rlCouponDetails[cnt].addView(imageCouponDetails[cnt]);
			rlCouponDetails[cnt].addView(couponTextView);

			couponpointsLayout.addView(rlCouponDetails[cnt]);
			
			BitmapDrawable bitmapRound = (BitmapDrawable) getResources().getDrawable(
					R.drawable.roundshape);
			int paddingRight = dpToPx(bitmapRound.getBitmap().getHeight());
			View view = new View(CouponPopup.this);
			LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
					screenWidth / 2, 2);
			// With only one coupon, the bottom margin is set from the roundshape bitmap height,
			// converted through dpToPx.
			if(arrayCouponList.size() == 1)
			{
				viewParams.setMargins(0, 5, 0, paddingRight);
			}
			else
			{
				viewParams.setMargins(0, 5, 0, 5);
			}
			
			view.setBackgroundResource(R.drawable.listviewdivider);
			view.setLayoutParams(viewParams);
			couponpointsLayout.addView(view);
			cnt++;
			// After the last row, cnt equals the size, and the final divider gets a white
			// background.
			if(cnt == arrayCouponList.size())
			{
				view.setBackgroundResource(R.color.purewhite);
			}
		}
	}
	/**
	 * Requests an OTP for the current customer; the first parameter is the redemption kind
	 * ("coupon" here), the second is the resend flag ("Y" or "N").
	 */
	private class processGenerateOtp extends AsyncTask<String, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(CouponPopup.this);
		String responseRegistration = "";
		String action = "";

		@Override
		protected void onPreExecute() {
			// The progress dialog blocks input until onPostExecute dismisses it.
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
		}

		@Override
		protected Void doInBackground(String... params) {
			action = params[0];
			RequestRedemption requestRegistration = new RequestRedemption();
			requestRegistration.setBusinessId(businessId);
			// Mobile is sent only when non-blank and email only when non-null; the "mobile" extra
			// must be present, since it is trimmed without a check.
			if(getIntent().getExtras().getString("mobile").trim().length() > 0)
			{
				requestRegistration.setCustomerMobile(getIntent().getExtras().getString("mobile"));
			}
			if(getIntent().getExtras().getString("email") != null)
			{
				requestRegistration.setCustomerEmail(getIntent().getExtras().getString("email"));
			}
			requestRegistration.setResendOtp(params[1]);
			requestRegistration.setRedeemptionOtp(action);

			// Runs the blocking SOAP request on the background thread; only the raw response
			// string is kept.
			responseRegistration = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/",
					"redeemptionOtp",
					"http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(requestRegistration));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			// A null result or the network-error text counts as failure. For the coupon kind, the
			// UI is rolled back to "Send OTP" with the inputs hidden so the user can start over;
			// any other response is not inspected.
			if (responseRegistration == null
					|| responseRegistration
					.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
				if(action.equalsIgnoreCase("coupon"))
				{
					redeemBtn.setText("Send OTP");
					etCouponOtp.setVisibility(View.GONE);
					redeemCouponOtp.setVisibility(View.GONE);
				}
				
			}
		};
	}

	/**
	 * Sends the entered OTP for confirmation and, on success, returns the selected offer to the
	 * caller.
	 */
	private class processConfirmOtp extends AsyncTask<String, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(CouponPopup.this);
		String responseRegistration = "";
		String action = "";

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
		}

		@Override
		protected Void doInBackground(String... params) {
			action = params[0];
			ConfirmOtp confrimOtp = new ConfirmOtp();
			confrimOtp.setBusinessId(businessId);
			if(getIntent().getExtras().getString("mobile").trim().length() > 0)
			{
				confrimOtp.setCustomerMobile(getIntent().getExtras().getString("mobile"));
			}
			if(getIntent().getExtras().getString("email") != null)
			{
				confrimOtp.setCustomerEmail(getIntent().getExtras().getString("email"));
			}
			confrimOtp.setRedeemptionOtp(action);
			
			// The OTP is read from the input field when the task runs.
			confrimOtp.setOtp(etCouponOtp.getText().toString().trim());
			
			responseRegistration = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/",
					"confirmOtp",
					"http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(confrimOtp));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			if (responseRegistration == null
					|| responseRegistration
					.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			}
			else
			{
				RedemptionResponse registrationResponse = new Gson().fromJson(
						responseRegistration,
						RedemptionResponse.class);
				// The status is compared case-insensitively with "success"; any other status shows
				// the server's message and keeps the popup open.
				if(registrationResponse.getStatus().equalsIgnoreCase("success"))
				{
					
						// Builds the prefixed id the same way as the non-OTP Redeem path, so both
						// paths return the same format.
						int i;
						for(i=0;i<imageCouponDetails.length;i++)
						{
							if(checkedCoupon[i])
							{
								if(arrayCouponList.get(i).getOfferType().equalsIgnoreCase("Promotion"))
								{
									couponSeleted = "pro_"+arrayCouponList.get(i).getOfferId();
								}
								else if(arrayCouponList.get(i).getOfferType().equalsIgnoreCase("CAMPAIGN"))
								{
									couponSeleted = "cam_"+arrayCouponList.get(i).getOfferId();
								}
								else if(arrayCouponList.get(i).getOfferType().equalsIgnoreCase("WEB"))
								{
									couponSeleted = "web_"+arrayCouponList.get(i).getOfferId();
								}
								else
								{
									couponSeleted = "cou_"+arrayCouponList.get(i).getOfferId();
								}
								SelectedCoupon = arrayCouponList.get(i);
								break;
							}
						}
						// Hides the OTP controls before finishing so no further request can start.
						redeemBtn.setVisibility(View.GONE);
						redeemCouponOtp.setVisibility(View.GONE);
						etCouponOtp.setVisibility(View.GONE);
						
						Intent returnIntent = new Intent();
						returnIntent.putExtra("couponSeleted",couponSeleted);
						returnIntent.putExtra("SelectedCoupon",SelectedCoupon);
						// Result code 11 with both extras matches what the non-OTP path returns.
						setResult(11,returnIntent);
						finish();
					
				}
				else
				{
					showDialog(registrationResponse.getMessage());
				}
			}
		};
	}

}

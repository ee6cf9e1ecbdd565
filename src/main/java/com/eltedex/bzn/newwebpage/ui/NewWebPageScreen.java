/*
 * Runs a business's site manager dashboard. onCreate reads JSON replies and ids from the launching
 * intent and shared preferences, then fills the visit and offer counts, business name and logo. A
 * tap either opens a screen directly or starts one of four AsyncTasks. Each task calls a SOAP
 * method off the main thread, parses the JSON reply with Gson, and then shows an error dialog or
 * starts the next screen with the raw reply and ids as extras. The tasks read businessId,
 * executiveId, roleId and password, which only onCreate sets, so they depend on onCreate having
 * run first.
 */
package com.eltedex.bzn.newwebpage.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eltedex.bzn.R;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.login.dto.LoginResponse;
import com.eltedex.bzn.newwebpage.dto.BusinessInquiryList;
import com.eltedex.bzn.newwebpage.dto.InquiryResponse;
import com.eltedex.bzn.newwebpage.dto.NewWebPageResponse;
import com.eltedex.bzn.webpagecoupon.dto.CouponListResponse;
import com.eltedex.bzn.webpagecoupon.dto.RequestCouponList;
import com.eltedex.bzn.webpagecoupon.ui.WebPageCouponList;
import com.eltedex.bzn.websettings.dto.GeneralRequest;
import com.eltedex.bzn.websettings.dto.ImagesResponse;
import com.eltedex.bzn.websettings.dto.RequestImages;
import com.eltedex.bzn.websettings.dto.WebSettingsResponse;
import com.eltedex.bzn.websettings.ui.GalleryImagesScreen;
import com.eltedex.bzn.websettings.ui.WebSettingsScreen;
import com.google.gson.Gson;

/**
 * Dashboard activity that acts as its own click listener, so every clickable view registered in
 * onCreate is routed through onClick.
 */
public class NewWebPageScreen extends Activity implements OnClickListener {
	ImageView back;
	RelativeLayout visitLayout, EnquiriesLayout, menuLayout, galleryLayout,
			offersLayout, categoryLayout, inquiryLayout, settingtimingLayout,
			decsettingLayout, namesettingLayout, offerfirst, offerLeftPane,
			offerRightPane, settingfirst, settingLeftPane, settingRightPane;
	TextView actionTitle, settingtimeLable, settingdescriptionLable,
			settingbusinessLable, category, inquiry, changelogo;
	ImageView businessLogo, vanityurl;
	NewWebPageResponse newWebPageResponse;
	LoginResponse loginResponse;
	/**
	 * Shared by all four tasks: each sets it to true in onPreExecute and back to false in
	 * onPostExecute.
	 */
	boolean checkThread = false;
	String response, responseLogin, password, businessName;
	int businessId, executiveId, roleId;
	TextView offersValue, visitValue, totalofferLable;
	TextView offerCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newwebpage);
		// Intent of the Activity
		response = getIntent().getExtras().getString("response");
		responseLogin = getIntent().getExtras().getString("responseLogin");
		password = getIntent().getExtras().getString("password");
		// Bundle.getInt yields 0 when the key is absent, so a missing id becomes 0 and is still
		// sent in every request.
		businessId = getIntent().getExtras().getInt("businessid");
		executiveId = getIntent().getExtras().getInt("execId");
		roleId = getIntent().getExtras().getInt("roleId");
		businessName = getIntent().getExtras().getString("businessName");
		// Extracting the newWebPageResponse
		Gson gson = new Gson();
		// The parsed reply supplies the counts and logo name shown here, and the vanity URL read
		// later by onClick and processWebSettings.
		newWebPageResponse = gson.fromJson(response, NewWebPageResponse.class);

		actionTitle = (TextView) findViewById(R.id.titleText);
		SharedPreferences preferences = getSharedPreferences(
				"EltedexBuzPrefs",
				Context.MODE_PRIVATE);
		// This replaces the "responseLogin" extra read above with the stored "is_pos" string. That
		// string is what gets parsed into loginResponse and forwarded to the coupon screen.
		responseLogin = preferences.getString(
				"is_pos", null);
		actionTitle.setText("Site Manager");
		actionTitle.setTextColor(getResources().getColor(R.color.purewhite));

		loginResponse = gson.fromJson(responseLogin, LoginResponse.class);

		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		visitLayout = (RelativeLayout) findViewById(R.id.visitLayout);
		visitLayout.setOnClickListener(this);
		category = (TextView) findViewById(R.id.category);
		visitValue = (TextView) findViewById(R.id.visitValue);
		EnquiriesLayout = (RelativeLayout) findViewById(R.id.EnquiriesLayout);
		EnquiriesLayout.setOnClickListener(this);
		galleryLayout = (RelativeLayout) findViewById(R.id.galleryLayout);
		galleryLayout.setOnClickListener(this);
		menuLayout = (RelativeLayout) findViewById(R.id.menuLayout);
		menuLayout.setOnClickListener(this);

		settingtimeLable = (TextView) findViewById(R.id.settingtimeLable);
		settingdescriptionLable = (TextView) findViewById(R.id.settingdescriptionLable);
		settingbusinessLable = (TextView) findViewById(R.id.settingbusinessLable);

		offersLayout = (RelativeLayout) findViewById(R.id.offersLayout);
		offersLayout.setOnClickListener(this);

		offersValue = (TextView) findViewById(R.id.offersValue);
		// Concatenating with an empty string turns the count into text, so setText receives a
		// CharSequence rather than a number.
		offersValue.setText(newWebPageResponse.getTotal_offer() + "");
		visitValue.setText(newWebPageResponse.getTotalVisitCount() + "");

		settingtimingLayout = (RelativeLayout) findViewById(R.id.settingtimingLayout);
		settingtimingLayout.setOnClickListener(this);

		decsettingLayout = (RelativeLayout) findViewById(R.id.decsettingLayout);
		decsettingLayout.setOnClickListener(this);

		namesettingLayout = (RelativeLayout) findViewById(R.id.namesettingLayout);
		namesettingLayout.setOnClickListener(this);

		businessLogo = (ImageView) findViewById(R.id.businessLogo);
		vanityurl = (ImageView) findViewById(R.id.vanityurl);
		vanityurl.setOnClickListener(this);
		changelogo = (TextView) findViewById(R.id.changelogo);
		changelogo.setOnClickListener(this);

		// A non-blank logo switches the link text to "Change" and loads the image; a null or
		// whitespace-only value shows "Add Logo" and leaves the logo view empty.
		if (loginResponse.getBusiness_logo() != null
				&& loginResponse.getBusiness_logo().trim().length() > 0) {
			changelogo.setText("Change");
			// Glide fetches asynchronously. The URL is the configured logo base URL with the file
			// name appended directly, so the base must end with whatever separator the server
			// expects.
			Glide.with(this)
					.load(ApplicationConstant.INSTANCE.imageLogoUrl
							+ newWebPageResponse.getBusiness_logo())
					.into(businessLogo);
		} else {
			changelogo.setText("Add Logo");
		}

		// String concatenation turns a null name into the text "null" instead of throwing.
		settingbusinessLable.setText(loginResponse.getBusiness_name() + "");
		settingtimeLable.setText("Timing");

	}

	/**
	 * Converts density-independent pixels to device pixels using the screen density, truncating
	 * toward zero; for example, 16 dp at density 2.0 gives 32 px, and 10.5 dp at 1.5 gives 15 px.
	 */
	public int dpToPx(float dp) {
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics());
		return px;
	}

	/**
	 * Matches the clicked view by reference against the stored fields. Each field is a distinct
	 * view, so at most one branch runs per tap.
	 */
	@Override
	public void onClick(View v) {

		// A non-blank vanity URL is opened by whatever app handles ACTION_VIEW for it; a null or
		// blank one only shows a message.
		if (v == vanityurl) {
			if (newWebPageResponse.getVanityUrl() != null
					&& newWebPageResponse.getVanityUrl().trim().length() > 0) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(newWebPageResponse.getVanityUrl()));
				startActivity(intent);
			} else {
				showDialog("Vanity URL not created");
			}
		}

		if (v == visitLayout) {
			// The duration picked here comes back in onActivityResult and opens the visits chart.
			startActivityForResult(new Intent(NewWebPageScreen.this, DurationList.class), 10);
		}
		// The same task serves the menu and gallery rows; the string passed becomes the requested
		// image type and is forwarded to the gallery screen as "type".
		if (v == menuLayout) {
			new processGalleryImages().execute("menu");
		}
		if (v == EnquiriesLayout) {
			new processInquiryReport().execute("");
		}
		if (v == galleryLayout) {
			new processGalleryImages().execute("gallery");
		}
		// The description and timing rows both pass an empty flag, so only the logo link below
		// reaches the settings screen with "logoclick".
		if (v == decsettingLayout) {
			new processWebSettings().execute("");
		}
		if (v == settingtimingLayout) {
			new processWebSettings().execute("");
		}
		if (v == offersLayout) {
			new processWebPageCounpons().execute("");
		}
		if (v == changelogo) {
			new processWebSettings().execute("logoclick");
		}
		if (v == back) {
			finish();
		}

	}

	/**
	 * Handles results from the screens started for a result. Both the request code and the result
	 * code must match, so a picker that is backed out of without setting result 10 or 12 opens
	 * nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 10 && resultCode == 10) {
			if (data != null) {
				// The chosen duration is shown in the category label, then read back trimmed and
				// passed as "view" to the graph screen along with the three ids.
				category.setText(data.getExtras().getString("view"));
				Intent intent = new Intent(NewWebPageScreen.this,
						NewWebGraphReportScreen.class);
				intent.putExtra("businessid", businessId);
				intent.putExtra("execId", executiveId);
				intent.putExtra("roleId", roleId);
				intent.putExtra("view", category.getText().toString().trim());
				startActivity(intent);
			}
		}

		// Request 12 stores the chosen period in the inquiry label and refetches the inquiry list.
		if (requestCode == 12 && resultCode == 12) {
			if (data != null) {
				inquiry.setText(data.getExtras().getString("view"));
				new processInquiryReport().execute("");
			}
		}

	}

	/**
	 * Fetches the business's coupon list and opens the coupon list screen when the reply is not a
	 * failure.
	 */
	private class processWebPageCounpons extends
			AsyncTask<String, Void, Void> {
		/**
		 * Each click creates a new task instance and therefore a new progress dialog, since an
		 * AsyncTask can be executed only once.
		 */
		private ProgressDialog Dialog = new ProgressDialog(
				NewWebPageScreen.this);
		String  responseCoupon = "";
		String  logoclick;

		@Override
		protected void onPreExecute() {
			// Non-cancelable, so the user cannot interact with the dashboard until onPostExecute
			// dismisses it.
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		@Override
		protected Void doInBackground(String... params) {
			RequestCouponList request = new RequestCouponList();
			
			request.setBusinessId(businessId);

			String requestjson = UtilMethods.INSTANCE
					.createJSONString(request);
			// Arguments are the namespace, method name, action namespace, service URL and JSON
			// body. onPostExecute treats the returned string either as the network-failure message
			// or as a JSON reply.
			responseCoupon = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/",
					"getCouponList",
					"http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL, requestjson);

			return null;
		}

		protected void onPostExecute(Void response) {
			Dialog.dismiss();
			// The network-failure text is compared ignoring case. Any other string is parsed, a
			// status of "failure" shows the server message, and every other status opens the next
			// screen.
			if (responseCoupon
					.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				CouponListResponse result = null;
				Gson gson = new Gson();
				result = gson.fromJson(responseCoupon, CouponListResponse.class);

				if (result.getStatus().equalsIgnoreCase("failure")) {
					showDialog(result.getMessage());
				} else {
					Intent intent = new Intent(NewWebPageScreen.this,
							WebPageCouponList.class);
					intent.putExtra("responseLogin", responseLogin);
					// The raw JSON is forwarded rather than the parsed object, so the coupon
					// screen parses it again.
					intent.putExtra("response", responseCoupon);
					intent.putExtra("execId", executiveId);
					intent.putExtra("businessid", businessId);
					intent.putExtra("password", password);
					intent.putExtra("roleId", roleId);
					intent.putExtra("businessName", businessName);
					startActivity(intent);
				}
			}
			checkThread = false;
		}
	}

	private class processGalleryImages extends
			AsyncTask<String, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(
				NewWebPageScreen.this);
		String  responseGallery = "";
		String type = "";

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		@Override
		protected Void doInBackground(String... params) {
			// The single argument given to execute, "menu" or "gallery", is kept in a field so
			// onPostExecute can forward it.
			type = params[0];
			RequestImages request = new RequestImages();
			request.setBusinessId(businessId);
			request.setExecutiveId(executiveId);
			request.setImageType(type);

			String requestjson = UtilMethods.INSTANCE
					.createJSONString(request);
			responseGallery = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/",
					"getImages",
					"http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL, requestjson);

			return null;
		}

		protected void onPostExecute(Void response) {
			Dialog.dismiss();
			if (responseGallery
					.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				ImagesResponse result = null;
				Gson gson = new Gson();
				// Follows the same outcome rule as the coupon task: a network failure or a
				// "failure" status shows a dialog, and anything else opens the gallery screen with
				// the raw reply.
				result = gson.fromJson(responseGallery, ImagesResponse.class);

				if (result.getStatus().equalsIgnoreCase("failure")) {
					showDialog(result.getMessage());
				} else {
					Intent intent = new Intent(NewWebPageScreen.this,
							GalleryImagesScreen.class);
					intent.putExtra("responseGallery", responseGallery);
					intent.putExtra("executiveId", executiveId);
					intent.putExtra("businessId", businessId);
					intent.putExtra("type", type);
					startActivity(intent);
				}
			}
			checkThread = false;
		}
	}

	private class processWebSettings extends
			AsyncTask<String, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(
				NewWebPageScreen.this);
		String  responseWeb = "";
		String  longclick = "";

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		@Override
		protected Void doInBackground(String... params) {
			// execute(...) with one argument yields a one-element array, so params[0] is the flag
			// passed by onClick.
			if (params != null) {
				longclick = params[0];
			}
			GeneralRequest request = new GeneralRequest();
			request.setBusinessId(businessId);
			request.setExecutiveId(executiveId);

			String requestjson = UtilMethods.INSTANCE
					.createJSONString(request);
			responseWeb = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/",
					"getWebSettingsDetails",
					"http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL, requestjson);

			return null;
		}

		protected void onPostExecute(Void response) {
			Dialog.dismiss();
			if (responseWeb
					.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				WebSettingsResponse result = null;
				Gson gson = new Gson();
				// Requests settings by business and executive id only; the flag does not change
				// the request, only the extras sent onward.
				result = gson.fromJson(responseWeb, WebSettingsResponse.class);

				if (result.getStatus().equalsIgnoreCase("failure")) {
					showDialog(result.getMessage());
				} else {
					Intent intent = new Intent(NewWebPageScreen.this,
							WebSettingsScreen.class);
					intent.putExtra("response", responseWeb);
					intent.putExtra("executiveId", executiveId);
					intent.putExtra("businessId", businessId);
					intent.putExtra("password", password);
					intent.putExtra("roleId", roleId);
					// The vanity URL comes from the dashboard's own reply, not from the settings
					// reply.
					intent.putExtra("vanity", newWebPageResponse.getVanityUrl());
					// Carries "logoclick" when opened from the logo link and an empty string
					// otherwise, under the key "longclick".
					intent.putExtra("longclick", longclick);
					startActivity(intent);
				}
			}
			checkThread = false;
		}
	}

	/**
	 * Fetches the business's inquiries and opens the inquiry list only when some exist.
	 */
	private class processInquiryReport extends
			AsyncTask<String, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(
				NewWebPageScreen.this);

		String inquiryResponse;
		int month, year;

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		@Override
		protected Void doInBackground(String... params) {

			// The request carries only the business id, so the period picked through request 12 is
			// not part of it.
			BusinessInquiryList request = new BusinessInquiryList();
			request.setBusinessId(businessId);

			String requestjson = UtilMethods.INSTANCE
					.createJSONString(request);
			inquiryResponse = UtilMethods.INSTANCE
					.soapConnection(
							"http://tempuri.org/",
							"getBusinessInquiry",
							"http://tempuri.org",
							ApplicationConstant.INSTANCE.webserviceURL,
							requestjson);

			return null;
		}

		protected void onPostExecute(Void response) {
			Dialog.dismiss();
			if (inquiryResponse
					.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				InquiryResponse result = null;
				Gson gson = new Gson();
				result = gson.fromJson(inquiryResponse, InquiryResponse.class);

				// Unlike the other tasks, this one requires an explicit "success" status. Success
				// with a null or empty list shows the server message, as any other status does.
				if (result.getStatus().equalsIgnoreCase("success")) {
					if (result.getInquiry() != null && result.getInquiry().size() > 0) {
						Intent intent = new Intent(NewWebPageScreen.this,
								InquiryList.class);
						intent.putExtra("list", result.getInquiry());
						startActivity(intent);
					} else {
						showDialog(result.getMessage());
					}
				} else {
					showDialog(result.getMessage());
				}
			}
			checkThread = false;
		}
	}

	/**
	 * Shows a one-button message dialog built from the oneactiondialog layout. Back and outside
	 * taps do not close it; only the OK text or the close icon dismisses it.
	 */
	public void showDialog(String message) {
		Typeface nexaNormal, robotoNormal;
		// Both typefaces are loaded from assets on every call: the medium weight for the title,
		// and the regular weight for the message and button.
		nexaNormal = Typeface.createFromAsset(NewWebPageScreen.this.getAssets(),
				"fonts/Roboto-Medium.ttf");
		robotoNormal = Typeface.createFromAsset(NewWebPageScreen.this.getAssets(),
				"fonts/Roboto-Regular.ttf");

		final Dialog dialog = new Dialog(NewWebPageScreen.this);
		dialog.setContentView(R.layout.oneactiondialog);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		TextView titleDialog = (TextView) dialog.findViewById(R.id.title);
		titleDialog.setText("Eltedex");
		titleDialog.setTypeface(nexaNormal);

		TextView messageDialog = (TextView) dialog.findViewById(R.id.message);

		messageDialog.setText(message);
		messageDialog.setTypeface(robotoNormal);

		TextView actionyes = (TextView) dialog.findViewById(R.id.positive);
		actionyes.setText("OK");
		actionyes.setTypeface(robotoNormal);

		// The dialog is final so the anonymous listeners can capture it and dismiss this specific
		// instance.
		actionyes.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		ImageView close = (ImageView) dialog.findViewById(R.id.closeButton);
		close.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}

/*
 * Shows a dashboard of a business's Facebook page figures, taken from a page-detail object passed
 * in the starting intent together with ids, a password and the page link. onCreate reads the
 * extras, binds the views and calls setValue, which copies counts and labels from that object into
 * the text views. Taps on the tiles start one of three AsyncTasks. Each posts a JSON request to
 * the SOAP web service, parses the reply with Gson, then shows a one-button dialog or opens the
 * next screen. When UnApprovedPostScreen returns result 10 for request 10, processFbdetail reloads
 * the details and setValue runs again.
 */
package com.eltedex.bzn.FbPage.ui;

import android.app.Activity;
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
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.bzn.FbPage.ui.dto.FbPageDetailResponse;
import com.eltedex.bzn.FbPage.ui.dto.FbPostUnApprovedPostResponse;
import com.eltedex.bzn.FbPage.ui.dto.FbPostlistRequest;
import com.eltedex.bzn.FbPage.ui.dto.PackageResposne;
import com.eltedex.bzn.R;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.webpagecoupon.dto.RequestCouponList;
import com.google.gson.Gson;

public class FbDashBoardScreen extends Activity implements View.OnClickListener {

	RelativeLayout unapprovedLayout, approvedLayout, fbreportLayout;

	/**
	 * Read from the "businessid" and "execId" extras. They go into every web request and are
	 * forwarded to the screens opened from here.
	 */
	int businessId, executiveId;
	String password, responseLogin;
	/**
	 * Set to true in each task's onPreExecute and back to false at the end of its onPostExecute,
	 * so it is true while a request is in flight.
	 */
	boolean checkThread = false;
	RelativeLayout contentLayout, designLayout, schedulingLayout;
	DisplayMetrics metrics = new DisplayMetrics();
	/**
	 * Display width in pixels minus a 20dp margin. For example, 1080 px at density 3.0 gives 1080
	 * - 60 = 1020.
	 */
	int screenWidth;
	TextView unapprovedLable, approvedLable;
	TextView unapprovedValue, approvedValue;
	String fb_link, businessName;
	int roleId;
	ImageView facebook_link, back;
	/**
	 * The source of every number shown by setValue. processFbdetail replaces it after a successful
	 * reload.
	 */
	FbPageDetailResponse fbPageDetailResponse;
	TextView totalpagelikeValue, postDoneValue, view_trends, validtity,
			yearValidityValue, post_currentmonthValue, viralcValue,
			promotioncValue, fesivat_c_Value, approvePostValue;
	TextView postLable, viralLable, promotionalLable, festivalLable;

	TextView firstText, secondText, thirdText;
	TextView content_text;
	TextView design_text;
	TextView sheduling_text;
	TextView fb_moreDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fb_dashboard);

		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels - dpToPx(20);

		SharedPreferences loginPrefs = getSharedPreferences(
				"EltedexBuzPrefs",
				Context.MODE_PRIVATE);
		// setValue and the click handlers dereference this object without a null check, so the
		// starting intent must carry it under "response".
		fbPageDetailResponse = (FbPageDetailResponse) getIntent()
				.getSerializableExtra("response");
		// getExtras() is called directly, so the intent must carry extras; missing int keys read
		// as 0 and missing strings as null.
		fb_link = getIntent().getExtras().getString("fb_link");
		responseLogin = getIntent().getExtras().getString("responseLogin");
		password = getIntent().getExtras().getString("password");
		businessId = getIntent().getExtras().getInt("businessid");
		executiveId = getIntent().getExtras().getInt("execId");
		roleId = getIntent().getExtras().getInt("roleId");
		businessName = getIntent().getExtras().getString("businessName");

		// When the caller passed no "responseLogin", the value stored under "is_pos" in the app's
		// private preferences is used; it stays null if that is absent too.
		if (responseLogin == null) {
			responseLogin = loginPrefs.getString(
					"is_pos", null);
		}


		facebook_link = (ImageView) findViewById(R.id.facebook_link);
		facebook_link.setOnClickListener(this);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);

		unapprovedLable = (TextView) findViewById(R.id.unapprovedLable);
		approvedLable = (TextView) findViewById(R.id.approvedLable);


		unapprovedValue = (TextView) findViewById(R.id.unapprovedValue);
		approvedValue = (TextView) findViewById(R.id.approvedValue);


		fbreportLayout = (RelativeLayout) findViewById(R.id.fbreportLayout);
		fbreportLayout.setOnClickListener(this);

		unapprovedLayout = (RelativeLayout) findViewById(R.id.unapprovedLayout);
		unapprovedLayout.setOnClickListener(this);

		approvedLayout = (RelativeLayout) findViewById(R.id.approvedLayout);
		approvedLayout.setOnClickListener(this);

		totalpagelikeValue = (TextView) findViewById(R.id.totalpagelikeValue);
		view_trends = (TextView) findViewById(R.id.view_trends);
		view_trends.setOnClickListener(this);
		validtity = (TextView) findViewById(R.id.validtity);
		post_currentmonthValue = (TextView) findViewById(R.id.post_currentmonthValue);


		viralcValue = (TextView) findViewById(R.id.viralcValue);
		promotioncValue = (TextView) findViewById(R.id.promotioncValue);
		fesivat_c_Value = (TextView) findViewById(R.id.fesivat_c_Value);
		approvePostValue = (TextView) findViewById(R.id.approvePostValue);
		postLable = (TextView) findViewById(R.id.postLable);
		viralLable = (TextView) findViewById(R.id.viralLable);
		promotionalLable = (TextView) findViewById(R.id.promotionalLable);
		festivalLable = (TextView) findViewById(R.id.festivalLable);

		// Runs last because it writes into the views bound above.
		setValue();
	}

	/**
	 * This converts a dp value to pixels and truncates the result. For example,
	 * 20 at density 3.0 gives 60.
	 */
	public int dpToPx(float dp) {
		Resources resources = getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				metrics);
		return (int) px;
	}

	/**
	 * Every nested part of the detail object (current, current_fbpagelikes, history,
	 * package_detail, current_post) is dereferenced, so the reply must contain all of them.
	 */
	public void setValue() {
		// Whether the unapproved count is 0, 1, larger, empty or null, the same label is set. A
		// null count prints as the text "null", and a non-empty non-numeric count makes parseInt
		// throw before any text is set.
		if (fbPageDetailResponse.getCurrent().getUnapproved_post() != null
				&& fbPageDetailResponse.getCurrent().getUnapproved_post()
				.length() > 0) {
			if (Integer.parseInt(fbPageDetailResponse.getCurrent()
					.getUnapproved_post()) == 0 || Integer.parseInt(fbPageDetailResponse.getCurrent()
							.getUnapproved_post()) == 1) {
				unapprovedValue.setText(""
						+ fbPageDetailResponse.getCurrent()
								.getUnapproved_post());
				unapprovedLable.setText("Selected Post");
			} else {
				unapprovedValue.setText(""
						+ fbPageDetailResponse.getCurrent()
								.getUnapproved_post());
				unapprovedLable.setText("Selected Post");
			}
		} else {
			unapprovedValue
					.setText(""
							+ fbPageDetailResponse.getCurrent()
									.getUnapproved_post());
			unapprovedLable.setText("Selected Post");
		}

		// The approved count follows the same rules: identical label in every branch, "null" for a
		// null count, and NumberFormatException for a non-numeric one.
		if (fbPageDetailResponse.getCurrent().getApproved_post() != null
				&& fbPageDetailResponse.getCurrent().getApproved_post()
						.length() > 0) {
			if (Integer.parseInt(fbPageDetailResponse.getCurrent()
					.getApproved_post()) == 0 || Integer.parseInt(fbPageDetailResponse.getCurrent()
							.getApproved_post()) == 1) {
				approvedValue.setText(""
						+ fbPageDetailResponse.getCurrent().getApproved_post());
				approvedLable.setText("Scheduled Post");
			} else {
				approvedValue.setText(""
						+ fbPageDetailResponse.getCurrent().getApproved_post());
				approvedLable.setText("Scheduled Post");
			}
		} else {
			approvedValue.setText(""
					+ fbPageDetailResponse.getCurrent().getApproved_post());
			approvedLable.setText("Scheduled Post");
		}
		// Prefixing "" turns each value, whatever its type, into text; a null field shows as
		// "null".
		totalpagelikeValue.setText(""
				+ fbPageDetailResponse.getCurrent_fbpagelikes()
						.getFb_page_likes());
		approvePostValue.setText(""
				+ fbPageDetailResponse.getHistory().getApproved_post_count());
		postLable.setText(""
				+ fbPageDetailResponse.getPackage_detail().getPosts_done()
				+ " Total");
		viralLable.setText(""
				+ fbPageDetailResponse.getPackage_detail().getViral_post()
				+ " Viral Post");
		promotionalLable.setText(""
				+ fbPageDetailResponse.getPackage_detail()
						.getPromotiona_post() + " Promotional Post");
		festivalLable.setText(""
				+ fbPageDetailResponse.getPackage_detail().getFestival_post()
				+ " Festival Post");
		validtity.setText("Valid Till : "
				+ fbPageDetailResponse.getPackage_detail().getYear_validity());
		post_currentmonthValue.setText(""
				+ fbPageDetailResponse.getCurrent_post().getPost_done());
		viralcValue.setText(""
				+ fbPageDetailResponse.getCurrent_post().getViral_post());
		promotioncValue.setText(""
				+ fbPageDetailResponse.getCurrent_post().getPromotional_post());
		fesivat_c_Value.setText(""
				+ fbPageDetailResponse.getCurrent_post().getFestival_post());

	}

	@Override
	public void onClick(View view) {
		// Each check compares the clicked view by identity, so at most one branch fires per click.
		if (view == unapprovedLayout) {
			// The first argument becomes the post type sent to the server; the second is the
			// month, left empty here.
			new processFbPostList().execute("Pending", "");
		}
		if (view == approvedLayout) {
			new processFbPostList().execute("Approved", "");
		}
		if (view == fbreportLayout) {
			new processFbpkgDetail().execute();
		}
		if (view == view_trends) {
			// The monthly likes trend, drawn by FbGraphReportScreen from the current page details.
			Intent trends = new Intent(FbDashBoardScreen.this, FbGraphReportScreen.class);
			// FbGraphReportScreen reads "total" with getLong, so the likes count is parsed to a
			// long here. A non-numeric count throws NumberFormatException on this click.
			trends.putExtra("response", fbPageDetailResponse.getCurrent_fbpagelikes().getMonths_likes_report());
			trends.putExtra("total", Long.parseLong(fbPageDetailResponse.getCurrent_fbpagelikes().getFb_page_likes()));
			startActivity(trends);
		}
		if (view == back) {
			finish();
		}
		if (view == facebook_link) {
			// A null, empty or all-space link shows a message instead of launching a viewer; trim
			// makes "   " count as blank.
			if (fb_link == null || fb_link.trim().length() <= 0) {
				showDialog("FB page has not been created for your business");
			} else {
				// ACTION_VIEW lets the system choose an app for the URI. If no app can handle it,
				// startActivity throws ActivityNotFoundException.
				Intent browse = new Intent(Intent.ACTION_VIEW,
						Uri.parse(fb_link));
				startActivity(browse);
			}

		}


	}

	/**
	 * Both fonts are loaded from assets on every call. The dialog is not cancelable, so only the
	 * OK text or the close icon dismisses it.
	 */
	public void showDialog(String message) {
		Typeface tfMedium = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Medium.ttf");
		Typeface tfReg = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Regular.ttf");
		final Dialog dialog = new Dialog(FbDashBoardScreen.this);
		dialog.setContentView(R.layout.oneactiondialog);
		dialog.setCancelable(false);
		// A transparent window background lets the shape drawn by the dialog layout show without
		// the default frame.
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		TextView textView = (TextView) dialog.findViewById(R.id.title);
		textView.setText("Eltedex");
		textView.setTypeface(tfMedium);
		TextView tvMessage = (TextView) dialog.findViewById(R.id.message);
		tvMessage.setText(message);
		tvMessage.setTypeface(tfReg);
		TextView tvBtnPositive = (TextView) dialog.findViewById(R.id.positive);
		tvBtnPositive.setText("OK");
		tvBtnPositive.setTypeface(tfReg);
		tvBtnPositive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		ImageView close = (ImageView) dialog.findViewById(R.id.closeButton);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 10 matches the startActivityForResult call in processFbPostList. Any other
		// request or result code leaves the screen as it is.
		if (requestCode == 10 && resultCode == 10) {
			new processFbdetail().execute();
		}
	}

	/**
	 * Reloads the page details from the web service and refreshes the screen.
	 */
	private class processFbdetail extends AsyncTask<String, Void, Void> {
		/**
		 * Written in doInBackground and read in onPostExecute. AsyncTask runs these steps in order
		 * and makes the background write visible to the UI thread.
		 */
		String response = "";
		/**
		 * Created when the task object is constructed, so tasks must be created on the UI thread
		 * while the activity is alive.
		 */
		private ProgressDialog Dialog = new ProgressDialog(
				FbDashBoardScreen.this);

		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		@Override
		protected Void doInBackground(String... args) {

			RequestCouponList requestFbPlanPackageList = new RequestCouponList();
			requestFbPlanPackageList.setBusinessId(businessId);
			// The call carries the namespace, method name, endpoint and a JSON body built from the
			// request object. Its result is either the reply text or the network error message
			// tested below.
			response = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/",
					"getFbPageDetail",
					"http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(requestFbPlanPackageList));

			return null;
		}

		protected void onPostExecute(Void unused) {
			Dialog.dismiss();
			// A network failure is recognised only by this exact message, ignoring case; any other
			// reply is parsed as JSON.
			if (response
					.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				Gson gson = new Gson();
				// A successful reply replaces the screen's data, so later clicks and child screens
				// use the refreshed details.
				FbPageDetailResponse detail = gson.fromJson(response,
						FbPageDetailResponse.class);
				if (detail.getStatus().equalsIgnoreCase(
						"failure")) {
					showDialog(detail.getMessage());
				} else {
					fbPageDetailResponse = detail;
					setValue();
				}
			}
			checkThread = false;
		}
	}

	/**
	 * Fetches the list of posts of one type, then opens UnApprovedPostScreen or reports that the
	 * list is empty.
	 */
	private class processFbPostList extends AsyncTask<String, Void, Void> {
		String type = "";
		String response = "";
		String month = "";
		private ProgressDialog Dialog = new ProgressDialog(
				FbDashBoardScreen.this);

		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		@Override
		protected Void doInBackground(String... args) {
			// Both arguments must be supplied, otherwise reading args[1] throws
			// ArrayIndexOutOfBoundsException.
			type = args[0];
			month = args[1];
			FbPostlistRequest fbPostlistRequest = new FbPostlistRequest();
			fbPostlistRequest.setBusinessId(businessId);
			fbPostlistRequest.setPost_type(type);
			fbPostlistRequest.setMonth_type(month);
			response = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/",
					"getFbPostList",
					"http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(fbPostlistRequest));
			return null;
		}

		protected void onPostExecute(Void unused) {
			Dialog.dismiss();
			if (response
					.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				Gson gson = new Gson();
				FbPostUnApprovedPostResponse fbPostUnApprovedPostResponse = gson
						.fromJson(response,
								FbPostUnApprovedPostResponse.class);
				if (fbPostUnApprovedPostResponse.getStatus().equalsIgnoreCase(
						"failure")) {
					showDialog(fbPostUnApprovedPostResponse.getMessage());
				} else {
					// A null or empty post list opens nothing and only shows a message.
					if (fbPostUnApprovedPostResponse.getPost() != null
							&& fbPostUnApprovedPostResponse.getPost().size() > 0) {
						Intent myIntent = new Intent(FbDashBoardScreen.this,
								UnApprovedPostScreen.class);
						myIntent.putExtra("status",
								fbPageDetailResponse.getYourcurrent_status());
						myIntent.putExtra("response",
								fbPostUnApprovedPostResponse);
						myIntent.putExtra("type", type);
						myIntent.putExtra("execId", executiveId);
						myIntent.putExtra("businessid", businessId);
						myIntent.putExtra("password", password);
						// Request code 10 ties this launch to onActivityResult, which refreshes
						// the dashboard when the child finishes with result 10.
						startActivityForResult(myIntent, 10);
					} else {
						// Matching ignores case; "Approved" and any other type get the
						// approved-posts message.
						if (type.equalsIgnoreCase("Pending")) {
							showDialog("You have no unapproved posts");
						} else {
							showDialog("You have no approved posts");
						}
					}
				}
			}
			checkThread = false;
		}
	}

	/**
	 * Fetches the package details and opens YourPackageDetail with them plus the current likes
	 * report.
	 */
	private class processFbpkgDetail extends AsyncTask<String, Void, Void> {
		String type = "";
		String response = "";
		private ProgressDialog Dialog = new ProgressDialog(
				FbDashBoardScreen.this);

		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		@Override
		protected Void doInBackground(String... args) {
			FbPostlistRequest fbPostlistRequest = new FbPostlistRequest();
			fbPostlistRequest.setBusinessId(businessId);
			response = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/",
					"getmorePackageDetail",
					"http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE
							.createJSONString(fbPostlistRequest));
			return null;
		}

		protected void onPostExecute(Void unused) {
			Dialog.dismiss();
			if (response
					.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				Gson gson = new Gson();
				PackageResposne packageResposne = gson.fromJson(response,
						PackageResposne.class);
				if (packageResposne.getStatus().equalsIgnoreCase(
						"failure")) {
					showDialog(packageResposne.getMessage());
				} else {
					Intent myIntent = new Intent(FbDashBoardScreen.this,
							YourPackageDetail.class);
					myIntent.putExtra("response", packageResposne);
					// Unlike the trends click, the likes total is passed here as the unparsed
					// value from the detail object.
					myIntent.putExtra("responseg",
							fbPageDetailResponse.getCurrent_fbpagelikes()
									.getMonths_likes_report());
					myIntent.putExtra("total",
							fbPageDetailResponse.getCurrent_fbpagelikes()
									.getFb_page_likes());
					myIntent.putExtra("execId", executiveId);
					myIntent.putExtra("businessid", businessId);
					myIntent.putExtra("password", password);
					startActivity(myIntent);
				}
			}
			// Cleared after either outcome, including the failure dialogs.
			checkThread = false;
		}
	}

}

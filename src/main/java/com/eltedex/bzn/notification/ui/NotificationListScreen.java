/*
 * Shows a business executive's notifications and routes each tap to the matching follow-up screen.
 * onCreate parses the notification and login JSON, fills the list, builds an overlay options menu,
 * and pages in more rows as the user scrolls near the end. Every server round trip is an AsyncTask
 * inner class with the same shape: show a progress dialog, build a request object, send it as JSON
 * through UtilMethods.soapConnection, parse the reply with Gson, then either show the server's
 * failure message or start the next activity with the reply. Most tasks raise the shared
 * checkThread flag while running, and onBackPressed ignores presses while it is set.
 */
package com.eltedex.bzn.notification.ui;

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
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.bzn.FbPage.ui.FbDashBoardScreen;
import com.eltedex.bzn.FbPage.ui.dto.FbPageDetailResponse;
import com.eltedex.bzn.R;
import com.eltedex.bzn.announcement.dto.ApprovalListResponse;
import com.eltedex.bzn.announcement.dto.RequestCouponLibrary;
import com.eltedex.bzn.announcement.ui.CampaignApproval;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.dashboard.ui.ListValues;
import com.eltedex.bzn.dashboard.ui.OptionAdapter;
import com.eltedex.bzn.dashboard.ui.ProductDashboard;
import com.eltedex.bzn.invoice.dto.InvoiceResponse;
import com.eltedex.bzn.invoice.dto.RequestInvoices;
import com.eltedex.bzn.invoice.ui.InvoiceList;
import com.eltedex.bzn.login.dto.LoginResponse;
import com.eltedex.bzn.membership.dto.GetMembership;
import com.eltedex.bzn.membership.dto.MembershipResponse;
import com.eltedex.bzn.membership.ui.PackageListScreen;
import com.eltedex.bzn.myaccount.ui.MyAccount;
import com.eltedex.bzn.newwebpage.ui.NewWebPageScreen;
import com.eltedex.bzn.notification.bg.MarkNotificationRead;
import com.eltedex.bzn.notification.dto.FetchNotifications;
import com.eltedex.bzn.notification.dto.NotificationResponse;
import com.eltedex.bzn.notification.dto.Notifications;
import com.eltedex.bzn.notification.dto.RatingResponse;
import com.eltedex.bzn.notification.dto.RequestRating;
import com.eltedex.bzn.payments.dto.GetPaymentResponse;
import com.eltedex.bzn.payments.dto.GetPaymentsRequest;
import com.eltedex.bzn.payments.ui.PaymentsListScreen;
import com.eltedex.bzn.registration.dto.NumberAvailabilityRequest;
import com.eltedex.bzn.registration.dto.NumberAvailabiliyResponse;
import com.eltedex.bzn.registration.ui.AddItem_Popup;
import com.eltedex.bzn.registration.ui.RegistrationScreen;
import com.eltedex.bzn.requests.dto.FetchRequests;
import com.eltedex.bzn.requests.dto.RequestResponse;
import com.eltedex.bzn.requests.ui.RequestListScreen;
import com.eltedex.bzn.tutorials.ui.GiflistActivity;
import com.eltedex.bzn.webpagecoupon.dto.CouponListResponse;
import com.eltedex.bzn.webpagecoupon.dto.RequestCouponList;
import com.eltedex.bzn.webpagecoupon.ui.WebPageCouponList;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Activity that owns both lists on this screen: notificationListview for the notifications and
 * menuList, an options overlay that is hidden by any touch on the container or the list, by the
 * back arrow, or by picking an entry.
 */
public class NotificationListScreen extends Activity implements OnClickListener {

	/**
	 * Parsed form of the "response" extra; only its first page of notifications is used directly.
	 */
	NotificationResponse notificationResponse;
	/**
	 * Options overlay. It is looked up after the notification list is filled, so it is safe to
	 * read only from callbacks, which run after onCreate returns.
	 */
	ListView menuList;

	/**
	 * Analytics parameters logged once per creation with the "Notification screen -" event.
	 */
	Map<String, String> userInfo;
	OptionAdapter oAdpt;
	/**
	 * Adapter over notificationList; pagination appends to that same list and then notifies this
	 * adapter.
	 */
	NotificationAdapter aAdpt;

	/**
	 * Backing list shared with aAdpt, so appending to it is how later pages become visible.
	 */
	ArrayList<Notifications> notificationList;

	ListView notificationListview;

	RelativeLayout containerLayout;

	ImageView back, menuOption;
	String response, executive_email, coming_from, loginReponseStr, password;

	/**
	 * Ids read from the launch intent; pagination and the request-detail hand-off use these rather
	 * than the ids inside loginResponse.
	 */
	int businessId, executiveId;

	/**
	 * Campaign id of the last tapped "request" notification, written by the item click and read
	 * later by processRequestsDetail when it builds its intent.
	 */
	int requestId;

	/**
	 * Login data parsed in onCreate; most tasks take business id, executive id, role and name from
	 * here.
	 */
	LoginResponse loginResponse;

	/**
	 * Footer text shown only while a pagination request is in flight.
	 */
	TextView fetchingmore;

	// The minimum amount of items to have below your current scroll position
	// before loading more.
	private int visibleThreshold = 2;
	// The total item count at the time the last page became loadable
	private int previousTotal = 0;
	// True if we are still waiting for the last set of data to load.
	private boolean loading = true;

	/**
	 * True while a task that blocks back navigation is running; processRating and
	 * processMembership do not set it.
	 */
	boolean checkThread = false;

	/**
	 * The launch intent must carry extras, because every getExtras() call here dereferences the
	 * bundle without a check. Listeners that touch menuList are attached before menuList is
	 * assigned; this works because they only fire after onCreate has finished.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_notification);

		loginReponseStr = getIntent().getExtras().getString("loginReponse");

		SharedPreferences pos = getSharedPreferences(
				"EltedexBuzPrefs", Context.MODE_PRIVATE);

		// The intent's "loginReponse" value is replaced by the "is_pos" preference, and that
		// preference value is what gets parsed into loginResponse and forwarded to later screens.
		loginReponseStr = pos.getString(
				"is_pos", null);

		password = getIntent().getExtras().getString("password");

		response = getIntent().getExtras().getString("response");

		executive_email = getIntent().getExtras().getString("executive_email");

		executiveId = getIntent().getExtras().getInt("execId");

		businessId = getIntent().getExtras().getInt("businessId");

		coming_from = getIntent().getExtras().getString("coming_from");

		Gson gson = new Gson();

		loginResponse = gson.fromJson(loginReponseStr, LoginResponse.class);

		containerLayout = (RelativeLayout) findViewById(R.id.containerLayout);

		containerLayout.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (menuList.getVisibility() == View.VISIBLE) {
					menuList.setVisibility(View.GONE);
				}
				return false;
			}
		});

		fetchingmore = (TextView) findViewById(R.id.fetchingmore);
		notificationListview = (ListView) findViewById(R.id.notificationListview);

		notificationListview.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (menuList.getVisibility() == View.VISIBLE) {
					menuList.setVisibility(View.GONE);
				}
				return false;
			}
		});

		notificationListview.setOnScrollListener(new EndScrollListener());

		// The "response" extra must parse to a NotificationResponse with a non-null details list,
		// since its size is read straight away.
		notificationResponse = gson.fromJson(response,
				NotificationResponse.class);

		// With no notifications, the adapter is never created and the dialog text makes both
		// dialog buttons finish the activity.
		if (notificationResponse.getNotificationDetails().size() == 0) {
			showDialog("Sorry! No Notification Available");
		} else {
			listView(notificationResponse.getNotificationDetails());
		}

		menuList = (ListView) findViewById(R.id.menuList);

		// Zero divider height gives the options overlay no separators between entries.
		menuList.setDividerHeight(dpToPx(0));

		listView();

		menuOption = (ImageView) findViewById(R.id.menuOption);
		menuOption.setOnClickListener(this);

		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);

		// //FLURRY User info
		userInfo = new HashMap<String, String>();

		// String concatenation turns a missing preference into the text "null" rather than an
		// empty value.
		userInfo.put("Busines Name", "" + pos.getString("businessName", null));

		userInfo.put("BusinessId", "" + businessId);

		userInfo.put("Executive_Id", "" + executiveId);

		userInfo.put("coming from", "" + coming_from);

		FlurryAgent.logEvent("Notification screen -", userInfo);
	}

	/**
	 * Treats the argument as dp and returns pixels, truncated toward zero.
	 * Example: 1 at density 1.5 gives 1.5, returned as 1; 0 always gives 0.
	 */
	public int dpToPx(float dp) {
		Resources resources = getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, metrics);
		return (int) px;
	}

	/**
	 * Builds the options menu from UtilMethods.getMenuList and also overwrites the shared
	 * ApplicationConstant.INSTANCE.MENUARRAY with it, so other code reading that array sees this
	 * screen's list. Click handling matches the entry label text, ignoring case, so a label that
	 * matches no branch does nothing.
	 */
	public void listView() {

		final ArrayList<ListValues> listValues = new ArrayList<ListValues>();

		ListValues values;

		ApplicationConstant.INSTANCE.MENUARRAY = UtilMethods.INSTANCE
				.getMenuList(NotificationListScreen.this);

		for (int i = 0; i < ApplicationConstant.INSTANCE.MENUARRAY.length; i++) {
			values = new ListValues();
			values.setMenuValue(ApplicationConstant.INSTANCE.MENUARRAY[i]);
			listValues.add(values);
		}

		oAdpt = new OptionAdapter(NotificationListScreen.this, listValues);
		menuList.setAdapter(oAdpt);

		menuList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {

				// Network is checked before any branch, so even entries that only start a local
				// activity are blocked offline and show the connectivity dialog, whose buttons
				// finish this screen.
				if (UtilMethods.INSTANCE.isNetworkAvailable(NotificationListScreen.this)) {

					menuList.setVisibility(View.GONE);

					if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("E-Commerce")) {
						new processMembership()
								.execute(new String[] { "" });
					} else if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("Payments")) {
						// Payments are only fetched when the login data reports at least one
						// payment; a total of 0 shows a dialog instead of calling the server.
						if (loginResponse.getTotalPayments() > 0) {
							new processPayments()
									.execute(new String[] { "" });
						} else {
							showDialog("No payment history available");
						}

					} else if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("Requests")) {
						// The first parameter becomes the request's today flag and the second is
						// forwarded to the next screen as requestFor.
						new processRequests().execute(new String[] { "no",
								"all" });
					} else if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("WebPlus")) {
						new processnewWebPage().execute(new String[] { "" });
					} else if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("FB Page")) {
						// Null or whitespace-only FB links are treated as not created; the server
						// call is skipped.
						if (loginResponse.getFbLink() != null
								&& loginResponse.getFbLink().trim().length() > 0) {
							new processFbdetail().execute(new String[] {});
						} else {
							showDialog("FB page has not been created for your business");
						}
					} else if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("E-Page")) {
						if (loginResponse.getePageLink() != null
								&& loginResponse.getePageLink().trim().length() > 0) {
							// E-Page opens its link in whatever app handles ACTION_VIEW for that
							// URI, with no server call.
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setData(Uri.parse(loginResponse.getePageLink()));
							startActivity(i);
						} else {
							showDialog("E page has not been created for your business");
						}
					} else if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("Tutorial")) {
						Intent intent = new Intent(
								NotificationListScreen.this,
								GiflistActivity.class);
						startActivity(intent);
					} else if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("My Account")) {

						Intent intent = new Intent(NotificationListScreen.this,
								MyAccount.class);
						startActivity(intent);
					}else if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("Add Product")) {
						
						Intent intent = new Intent(NotificationListScreen.this,
								AddItem_Popup.class);
						startActivity(intent);
					}else if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("Invoices")) {
						
						new processInvoices().execute(new String[]{""});
						
					} 
					
				}else{
					
					showDialog("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application");
				}
			}

		});

	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "FLURRY_API_KEY");
		FlurryAgent.onPageView();
		FlurryAgent.setCaptureUncaughtExceptions(true);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	/**
	 * Installs the adapter over the given list and the per-item click routing. It is called from
	 * onCreate only when the first page is non-empty, so aAdpt exists whenever pagination later
	 * appends rows.
	 */
	public void listView(ArrayList<Notifications> notificationList) {
		this.notificationList = notificationList;
		aAdpt = new NotificationAdapter(NotificationListScreen.this,
				this.notificationList);
		notificationListview.setAdapter(aAdpt);

		notificationListview.setDividerHeight(dpToPx(1));

		notificationListview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				if (menuList.getVisibility() == View.VISIBLE) {
					menuList.setVisibility(View.GONE);
				}
				// Each branch reads getNotificationType() without a null check, so every
				// notification must carry a type.
				Log.e("Type","TYpe = "+ ((Notifications) notificationListview.getItemAtPosition(position)).getNotificationType());

				if (((Notifications) notificationListview.getItemAtPosition(position))
						.getNotificationType().equalsIgnoreCase("request")) {
					// Only a campaign id that is non-blank and parses to a non-zero int opens
					// request details; the text must be numeric because it is parsed both here and
					// in the assignment below.
					if (NotificationListScreen.this.notificationList.get(position).getCampaign_id() != null
							&& NotificationListScreen.this.notificationList.get(position).getCampaign_id()
									.trim().length() > 0
							&& Integer.parseInt(NotificationListScreen.this.notificationList.get(position)
									.getCampaign_id().trim()) != 0) {

						requestId = Integer.parseInt(NotificationListScreen.this.notificationList.get(
								position).getCampaign_id().trim());

						new processRequestsDetail().execute(new String[] { "no",
								"all" });
					}

				} else if (((Notifications) notificationListview.getItemAtPosition(position))
						.getNotificationType().equalsIgnoreCase("training")) {
					
					// Training notifications need no server call; their text goes straight to
					// NotificationDialogActivity.
					Intent  intent = new Intent(NotificationListScreen.this,NotificationDialogActivity.class);
					intent.putExtra("notificationMessage", NotificationListScreen.this.notificationList.get(position).getNotificationText());
					startActivity(intent);
					
				} else if (((Notifications) notificationListview.getItemAtPosition(position))
						.getNotificationType().equalsIgnoreCase("claimit")) {

					// Keeps only the digits of the notification text; for "Call 98765 43210 now"
					// the result is "9876543210". replaceAll never returns null, so the null test
					// below always passes.
					String mobile = ((Notifications) notificationListview
							.getItemAtPosition(position)).getNotificationText()
							.replaceAll("\\D+", "");

					// Fewer than ten digits means no number can be formed. For twelve digits such
					// as "919876543210", the first ten "9198765432" are tried first, and if
					// isNumberValid rejects them the last ten "9876543210" are sent instead.
					if (mobile != null && mobile.trim().length() >= 10) {

						boolean check = UtilMethods.INSTANCE.isNumberValid(mobile
								.trim().substring(0, 10));

						if (check) {
							new processCheckCustomer()
									.execute(new String[] { mobile.trim()
											.substring(0, 10) });
						} else {
							// Fall back to the last ten digits of the text
							int length = mobile.trim().length();
							new processCheckCustomer()
									.execute(new String[] { mobile
											.trim()
											.substring(length - 10, length) });
						}
					} else {
						showDialog("Customer detail not available");
					}
					

				} else if (((Notifications) notificationListview.getItemAtPosition(position))
						.getNotificationType()
						.equalsIgnoreCase("Meeting Rating")) {
					// The campaign id is passed as text, so a null id becomes "null";
					// processRating parses it back to an int, and its second parameter chooses
					// which popup in the reply is used.
					new processRating()
							.execute(new String[] {
									""
											+ ((Notifications) notificationListview
													.getItemAtPosition(position))
													.getCampaign_id(),
									"Meeting" });
				} else if (((Notifications) notificationListview.getItemAtPosition(position))
						.getNotificationType().equalsIgnoreCase("Campaign Rating")) {

					new processRating()
							.execute(new String[] {
									""
											+ ((Notifications) notificationListview
													.getItemAtPosition(position))
													.getCampaign_id(),
									"Campaign" });

				} else if (((Notifications) notificationListview.getItemAtPosition(position))
						.getNotificationType()
						.equalsIgnoreCase("Campaign Approval")) {

					// Approval notifications ignore the tapped row; the task fetches every
					// unapproved campaign for the business.
					new processCampApproval().execute(new String[] {});
				}

			}

		});

		// Constructed with this activity after the adapter and listener are in place; no reference
		// to it is kept.
		new MarkNotificationRead(NotificationListScreen.this);
	}

	/**
	 * Builds a new one-button dialog on every call. It cannot be cancelled, so only OK or the
	 * close icon dismiss it. Two exact texts, compared ignoring case, also finish the activity:
	 * the no-connectivity message and "Sorry! No Notification Available". Rewording either text at
	 * its call site without updating these comparisons leaves the user on an empty or offline
	 * screen.
	 */
	public void showDialog(final String msg) {

		final Typeface face1 = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Medium.ttf");

		final Typeface face2 = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Regular.ttf");

		final Dialog dialog = new Dialog(NotificationListScreen.this);
		dialog.setContentView(R.layout.oneactiondialog);
		dialog.setCancelable(false);

		// A transparent window background lets the layout's own shape show instead of the default
		// dialog frame.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		TextView title = (TextView) dialog.findViewById(R.id.title);
		title.setText("Eltedex");
		title.setTypeface(face1);

		TextView message = (TextView) dialog.findViewById(R.id.message);
		message.setText(msg);
		message.setTypeface(face2);

		TextView positive = (TextView) dialog.findViewById(R.id.positive);
		positive.setText("OK");
		positive.setTypeface(face2);

		positive.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				if (msg.equalsIgnoreCase("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application")) {
					NotificationListScreen.this.finish();
				}

				if (msg.equalsIgnoreCase("Sorry! No Notification Available")) {
					NotificationListScreen.this.finish();
				}
			}
		});

		ImageView cancel = (ImageView) dialog.findViewById(R.id.closeButton);

		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				if (msg.equalsIgnoreCase("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application")) {
					NotificationListScreen.this.finish();
				}

				if (msg.equalsIgnoreCase("Sorry! No Notification Available")) {
					NotificationListScreen.this.finish();
				}
			}
		});

		dialog.show();
	}

	/**
	 * Decides when to request the next page. loading starts true and only clears when the total
	 * row count is a positive multiple of 100 that exceeds previousTotal, which the code treats as
	 * a sign that more rows may exist.
	 */
	public class EndScrollListener implements OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			if (loading) {
				// Example: after the first page of 100 rows, 100 % 100 == 0 and 100 > 0, so
				// loading clears and previousTotal becomes 100. If the next page brings the total
				// to 137, loading never clears again and paging stops. A total of 0 never
				// qualifies because 0 is not greater than 0.
				if (totalItemCount % 100 == 0) {
					if (totalItemCount > previousTotal) {
						loading = false;
						previousTotal = totalItemCount;
					}
				}

			}
			// Fires when at most visibleThreshold rows remain below the visible window. With 100
			// rows, 10 visible and the first visible at 88: 100 - 10 = 90 <= 88 + 2 = 90, so a
			// fetch starts with row number "100", and loading is set again so scrolling cannot
			// start a second fetch for the same page.
			if (!loading
					&& (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
				new processNotificationPagination()
						.execute(new String[] { "" + totalItemCount });

				loading = true;
			}

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

	}

	/**
	 * The back arrow first closes an open options overlay and only leaves the screen when the
	 * overlay is already hidden; the menu icon toggles the overlay.
	 */
	@Override
	public void onClick(View v) {
		if (v == back) {
			if (menuList.getVisibility() == View.VISIBLE) {
				menuList.setVisibility(View.GONE);
			} else {
				onBackPressed();
			}
		}
		if (v == menuOption) {
			if (menuList.getVisibility() == View.VISIBLE) {
				menuList.setVisibility(View.GONE);
			} else {
				menuList.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * While checkThread is set, back presses are dropped so the screen cannot close under a
	 * running task. When opened from a push notification, it starts ProductDashboard with the
	 * stored login JSON and ids before finishing, since there may be no dashboard in the back
	 * stack; otherwise it simply finishes.
	 */
	@Override
	public void onBackPressed() {
		if (!checkThread) {
			if (coming_from != null
					&& coming_from
							.equalsIgnoreCase("push_notification")) {
				Intent intent = new Intent(NotificationListScreen.this,
						ProductDashboard.class);
				intent.putExtra(
						"response",
						loginReponseStr);
				intent.putExtra("execId", executiveId);
				intent.putExtra("businessid", businessId);
				intent.putExtra("password", password);
				startActivity(intent);
				finish();
			} else {
				finish();
			}

		}
	}

	/**
	 * Fetches the next page of notifications starting at the row number passed in, which is the
	 * current total row count, and appends the results to the shared list.
	 */
	private class processNotificationPagination extends
			AsyncTask<String, Void, Void> {

		String responselist = "";

		@Override
		protected void onPreExecute() {
			fetchingmore.setVisibility(View.VISIBLE);
			checkThread = true;
		}

		@Override
		protected Void doInBackground(String... params) {

			FetchNotifications fNotifications = new FetchNotifications();
			fNotifications.setExecutiveId(executiveId);
			fNotifications.setBusinessId(businessId);
			fNotifications.setRowNumber(Integer.parseInt(params[0]));

			responselist = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", 
					"getBusinessNotifications", "http://tempuri.org", 
					ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(fNotifications));

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			fetchingmore.setVisibility(View.GONE);
			// soapConnection's network-failure result is recognised only by this exact text; any
			// other reply is assumed to be JSON with a status field.
			if (responselist.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				Gson gson = new Gson();
				NotificationResponse response = gson.fromJson(responselist,
						NotificationResponse.class);
				if (response.getStatus().equalsIgnoreCase(
						"failure")) {
					showDialog(response.getMessage());
				} else {
					// An empty page adds nothing; the total stays a multiple of 100, but
					// EndScrollListener only clears loading when the total grows, so no further
					// fetches follow.
					if (response.getNotificationDetails().size() > 0) {
						notificationList.addAll(response.getNotificationDetails());
						aAdpt.notifyDataSetChanged();
					}
				}
			}
			checkThread = false;
		}

	}

	/**
	 * Looks up a phone number taken from a "claimit" notification and, unless the server reports
	 * failure, opens RegistrationScreen pre-filled with that number and the raw lookup reply. Ids
	 * and password come from the shared preferences read in the constructor, not from the intent.
	 */
	private class processCheckCustomer extends AsyncTask<String, Void, Void> {

		private ProgressDialog Dialog = new ProgressDialog(
				NotificationListScreen.this);
		String customerResponse = "";
		SharedPreferences pref;
		String number;

		private processCheckCustomer() {
			pref = NotificationListScreen.this.getSharedPreferences(
					"EltedexBuzPrefs", Context.MODE_PRIVATE);
		}

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			Dialog.setMessage("Fetchin customer detail..");
			Dialog.show();
			checkThread = true;
		}

		@Override
		protected Void doInBackground(String... params) {

			number = params[0];

			NumberAvailabilityRequest request = new NumberAvailabilityRequest();

			// A stored role id of 511 sends executive id 0; any other role sends the stored
			// executive id. Missing ints default to 0.
			if (pref.getInt("roleId", 0) == 511) {
				request.setBusiness_id(pref.getInt(
						"businessId", 0));
				request.setExecutive_id(0);
			} else {
				request.setBusiness_id(pref.getInt(
						"businessId", 0));
				request.setExecutive_id(pref.getInt(
						"executiveId", 0));
			}

			request.setExecutive_password(pref.getString(
					"password", null));

			request.setCustomer_number(number);
			request.setCustomer_email("");

			customerResponse = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/", "checkNumberAvailability",
					"http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(request));

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			// An empty reply is handled like the network-failure text, so both show the same
			// dialog.
			if (customerResponse.trim().length() > 0) {

				if (customerResponse
						.equalsIgnoreCase("Please check network connection and try again.")) {
					showDialog("Please check network connection and try again.");
				} else {

					Gson gson = new Gson();
					NumberAvailabiliyResponse resp = gson.fromJson(
							customerResponse, NumberAvailabiliyResponse.class);

					// Any status other than "failure", compared ignoring case, counts as success.
					if (!resp.getStatus().equalsIgnoreCase(
							"failure")) {

						Intent intent = new Intent(NotificationListScreen.this,
								RegistrationScreen.class);
						intent.putExtra("response",
								loginReponseStr);
						intent.putExtra("password",
								pref.getString(
										"password",
										null));
						intent.putExtra("mobile", number);
						intent.putExtra("email", "");
						intent.putExtra("whiteListId", "");
						intent.putExtra("customerResponse",
								customerResponse);
						startActivity(intent);
					} else {
						showDialog(resp.getMessage());
					}

				}
			} else {
				showDialog("Please check network connection and try again.");
			}
			checkThread = false;
		}
	}

	/**
	 * Fetches rating data for one meeting or campaign and opens NotificationRatingDialog with the
	 * matching popup re-serialised to JSON. It never sets checkThread, so back stays active while
	 * it runs.
	 */
	private class processRating extends AsyncTask<String, Void, Void> {

		private ProgressDialog Dialog = new ProgressDialog(
				NotificationListScreen.this);
		String responseRating = "";
		String type;
		int id;

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			Dialog.setMessage("Please wait..");
			Dialog.show();
		}

		@Override
		protected Void doInBackground(String... params) {

			// The first parameter must be numeric text.
			id = Integer.parseInt(params[0]);
			type = params[1];

			RequestRating requestRating = new RequestRating();
			requestRating.setBusinessId(loginResponse.getBusiness_id());
			requestRating.setId(id);
			requestRating.setType(type);

			responseRating = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/", "getRaiting", "http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(requestRating));

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			Dialog.dismiss();

			if (responseRating
					.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {

				Gson gson = new Gson();
				RatingResponse response = gson.fromJson(responseRating,
						RatingResponse.class);

				if (response.getStatus().equalsIgnoreCase("failure")) {

					showDialog(response.getMessage());
				} else {

					// The type parameter chooses the popup: "Meeting" uses the meeting popup and
					// needs a meeting date; any other type uses the campaign popup and needs a
					// campaign name. A missing popup or missing field is reported as already
					// rated.
					if (type.equalsIgnoreCase("Meeting")) {

						if (response.getMeeting_popup() != null
								&& response.getMeeting_popup().getMeeting_date() != null) {
							Intent ratingIntent = new Intent(
									NotificationListScreen.this,
									NotificationRatingDialog.class);
							ratingIntent.putExtra("type", "meeting");
							ratingIntent.putExtra("string",
									new Gson().toJson(response.getMeeting_popup()));
							startActivity(ratingIntent);
							
						} else {
							showDialog("This meeting has already been rated.");
						}

					} else {

						if (response.getCampaign_popup() != null
								&& response.getCampaign_popup()
										.getCampaign_name() != null) {
							Intent ratingIntent = new Intent(
									NotificationListScreen.this,
									NotificationRatingDialog.class);
							ratingIntent.putExtra("type", "campaign");
							ratingIntent.putExtra("string",
									new Gson().toJson(response.getCampaign_popup()));
							startActivity(ratingIntent);
						} else {

							showDialog("This campaign has already been rated.");
						}

					}

				}
			}
		}
	}

	/**
	 * Same server call as processRequests, but it forwards requestId so RequestListScreen can
	 * single out the tapped request, and it passes the intent's ids rather than the ones inside
	 * loginResponse.
	 */
	private class processRequestsDetail extends
			AsyncTask<String, Void, Void> {

		private ProgressDialog Dialog = new ProgressDialog(
				NotificationListScreen.this);
		String responseRequest = "";
		String type = "";

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		@Override
		protected Void doInBackground(String... params) {

			FetchRequests request = new FetchRequests();
			request.setBusinessId(loginResponse.getBusiness_id());
			request.setExecutiveId(loginResponse.getExecutive_id());
			request.setToday(params[0]);

			type = params[1];

			responseRequest = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/", "getBusinessRequests", "http://tempuri.org", 
					ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(request));

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			Dialog.dismiss();

			if (responseRequest.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {

				Gson gson = new Gson();
				RequestResponse response = gson.fromJson(responseRequest,
						RequestResponse.class);

				if (response.getStatus().equalsIgnoreCase(
						"failure")) {
					showDialog(response.getMessage());
				} else {
					

					Intent intent = new Intent(NotificationListScreen.this, RequestListScreen.class);

					intent.putExtra("response",
							responseRequest);
					intent.putExtra("loginResponse",
							loginReponseStr);
					intent.putExtra("requestFor", type);
					// requestId is read when the reply arrives, so a second tap on another request
					// before this finishes changes which id is sent.
					intent.putExtra("requestId", requestId);
					intent.putExtra("executiveId", executiveId);
					intent.putExtra("businessId", businessId);
					intent.putExtra("roleId",
							loginResponse.getExecutive_role());
					intent.putExtra("business_name",
							loginResponse.getBusiness_name());
					startActivity(intent);
				}
			}
			checkThread = false;
		}
	}
	
	
	/**
	 * Fetches the business's membership packages for the E-Commerce entry and opens
	 * PackageListScreen with the raw reply. It does not set checkThread.
	 */
	private class processMembership extends AsyncTask<String, Void, Void> {

		private ProgressDialog Dialog = new ProgressDialog(
				NotificationListScreen.this);
		String responseMembership = "";

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			Dialog.setMessage("Please wait..");
			Dialog.show();
		}

		@Override
		protected Void doInBackground(String... params) {

			GetMembership request = new GetMembership();
			request.setBusinessId(loginResponse.getBusiness_id());
			request.setRoleId(loginResponse.getExecutive_role());

			responseMembership = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/", "getBusinessMembership", "http://tempuri.org", 
					ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(request));

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			Dialog.dismiss();

			if (responseMembership
					.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {

				Gson gson = new Gson();
				MembershipResponse response = gson.fromJson(responseMembership,
						MembershipResponse.class);

				if (response.getStatus().equalsIgnoreCase(
						"failure")) {
					showDialog(response.getMessage());
				} else {

					Intent intent = new Intent(NotificationListScreen.this, PackageListScreen.class);

					intent.putExtra("response",
							responseMembership);
					intent.putExtra("execId",
							loginResponse.getExecutive_id());
					intent.putExtra("businessid",
							loginResponse.getBusiness_id());

					startActivity(intent);
				}
			}
		}
	}
	
	
	/**
	 * Fetches business requests for the Requests menu entry and opens RequestListScreen. The extra
	 * keys such as "loginResponse", "requestFor" and "businessId" must match what that screen
	 * reads, including case.
	 */
	private class processRequests extends AsyncTask<String, Void, Void> {

		private ProgressDialog Dialog = new ProgressDialog(
				NotificationListScreen.this);
		String responseRequest = "";
		String type = "";

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		@Override
		protected Void doInBackground(String... params) {

			FetchRequests request = new FetchRequests();
			request.setBusinessId(loginResponse.getBusiness_id());
			request.setExecutiveId(loginResponse.getExecutive_id());
			request.setToday(params[0]);

			type = params[1];

			responseRequest = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/", "getBusinessRequests", "http://tempuri.org", 
					ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(request));

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			Dialog.dismiss();

			if (responseRequest.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {

				Gson gson = new Gson();
				RequestResponse response = gson.fromJson(responseRequest,
						RequestResponse.class);

				if (response.getStatus().equalsIgnoreCase(
						"failure")) {
					showDialog(response.getMessage());
				} else {

					Intent intent = new Intent(NotificationListScreen.this, RequestListScreen.class);

					intent.putExtra("response",
							responseRequest);
					intent.putExtra("loginResponse",
							loginReponseStr);
					intent.putExtra("requestFor", type);
					intent.putExtra("executiveId",
							loginResponse.getExecutive_id());
					intent.putExtra("businessId",
							loginResponse.getBusiness_id());
					intent.putExtra("roleId",
							loginResponse.getExecutive_role());
					intent.putExtra("business_name",
							loginResponse.getBusiness_name());
					startActivity(intent);
				}
			}
			checkThread = false;
		}
	}

	/**
	 * Fetches payment history and opens PaymentsListScreen with the raw JSON and the ids from
	 * loginResponse.
	 */
	private class processPayments extends AsyncTask<String, Void, Void> {

		private ProgressDialog Dialog = new ProgressDialog(
				NotificationListScreen.this);
		String responseRequest = "";

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		@Override
		protected Void doInBackground(String... params) {

			GetPaymentsRequest request = new GetPaymentsRequest();
			request.setBusinessId(loginResponse.getBusiness_id());
			request.setExecutiveId(loginResponse.getExecutive_id());

			responseRequest = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/", "getPayments", "http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(request));

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			Dialog.dismiss();

			if (responseRequest.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {

				Gson gson = new Gson();
				GetPaymentResponse response = gson.fromJson(responseRequest,
						GetPaymentResponse.class);

				if (response.getStatus().equalsIgnoreCase(
						"failure")) {
					showDialog(response.getMessage());
				} else {

					Intent intent = new Intent(NotificationListScreen.this, PaymentsListScreen.class);

					intent.putExtra("response",
							responseRequest);
					intent.putExtra("executiveId",
							loginResponse.getExecutive_id());
					intent.putExtra("businessId",
							loginResponse.getBusiness_id());
					startActivity(intent);
				}
			}
			checkThread = false;
		}
	}

	/**
	 * Fetches the coupon list for the business and opens WebPageCouponList with the reply, ids,
	 * password, role and business name.
	 */
	private class processWebPageCounpons extends
			AsyncTask<String, Void, Void> {

		private ProgressDialog Dialog = new ProgressDialog(
				NotificationListScreen.this);
		String responseCoupon = "";

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		@Override
		protected Void doInBackground(String... params) {

			RequestCouponList request = new RequestCouponList();
			request.setBusinessId(loginResponse.getBusiness_id());

			responseCoupon = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/", "getCouponList", "http://tempuri.org", 
					ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(request));

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			Dialog.dismiss();

			if (responseCoupon.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {

				Gson gson = new Gson();
				CouponListResponse response = gson.fromJson(responseCoupon,
						CouponListResponse.class);

				if (response.getStatus().equalsIgnoreCase(
						"failure")) {
					showDialog(response.getMessage());
				} else {

					Intent intent = new Intent(NotificationListScreen.this, WebPageCouponList.class);

					intent.putExtra("response",
							responseCoupon);
					intent.putExtra("execId",
							loginResponse.getExecutive_id());
					intent.putExtra("businessid",
							loginResponse.getBusiness_id());
					intent.putExtra("password",
							password);
					intent.putExtra("roleId",
							loginResponse.getExecutive_role());
					intent.putExtra("businessName",
							loginResponse.getBusiness_name());

					startActivity(intent);
				}
			}
			checkThread = false;
		}
		

	}
	
	/**
	 * Fetches invoices with empty from and to dates and stores the raw reply through
	 * UtilMethods.setInvoicePref instead of an extra, so InvoiceList must read it from there; the
	 * store happens before startActivity.
	 */
	private class processInvoices extends AsyncTask<String, Void, Void> {

		private ProgressDialog Dialog = new ProgressDialog(
				NotificationListScreen.this);
		String responseInvoice = "";

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		@Override
		protected Void doInBackground(String... params) {

			RequestInvoices list = new RequestInvoices();
			list.setBusinessId(loginResponse.getBusiness_id());
			list.setExeccutiveId(loginResponse.getExecutive_id());
			list.setFromDate("");
			list.setToDate("");

			responseInvoice = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/", "getInvoiceList", "http://tempuri.org", 
					ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(list));

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			Dialog.dismiss();

			if (responseInvoice.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {

				Gson gson = new Gson();
				InvoiceResponse response = gson.fromJson(responseInvoice,
						InvoiceResponse.class);

				if (response.getStatus().equalsIgnoreCase(
						"failure")) {
					showDialog(response.getMessage());
				} else {

					Intent intent = new Intent(NotificationListScreen.this, InvoiceList.class);

					UtilMethods.INSTANCE.setInvoicePref(NotificationListScreen.this, responseInvoice);

					startActivity(intent);
				}
			}
			checkThread = false;
		}
	}
	
	
	/**
	 * Fetches unapproved campaigns and opens CampaignApproval with the raw reply only when the
	 * list is non-empty; an empty or missing list shows the all-approved message instead.
	 */
	private class processCampApproval extends AsyncTask<String, Void, Void> {

		private ProgressDialog Dialog = new ProgressDialog(
				NotificationListScreen.this);
		
		String response = "";

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		@Override
		protected Void doInBackground(String... params) {

			RequestCouponLibrary request = new RequestCouponLibrary();
			request.setBusinessId(loginResponse.getBusiness_id());
			request.setExecutiveId(loginResponse.getExecutive_id());
			
			
			response = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/", "getUnApprovedCampaing", "http://tempuri.org", 
					ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(request));

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			Dialog.dismiss();

			if (response.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {

				Gson gson = new Gson();
				ApprovalListResponse resp = gson.fromJson(response,
						ApprovalListResponse.class);

				if (resp.getStatus().equalsIgnoreCase(
						"failure")) {
					showDialog(resp.getMessage());
				} else {
					
					if(resp.getCampaigns() !=null && resp.getCampaigns().size() >0){

						Intent intent = new Intent(NotificationListScreen.this, CampaignApproval.class);
						intent.putExtra("response", response);
						startActivity(intent);
						
					} else {
						showDialog("All Campaigns have been approved");
					}
					
					
					
				}
			}
			checkThread = false;
		}
	}
	
	
	/**
	 * Fetches Facebook page details using a RequestCouponList that carries only the business id.
	 * On success, the parsed FbPageDetailResponse itself is passed as an extra, so its type must
	 * be one Intent.putExtra accepts, such as Serializable or Parcelable.
	 */
	private class processFbdetail extends AsyncTask<String, Void, Void> {

		private ProgressDialog Dialog = new ProgressDialog(
				NotificationListScreen.this);
		String response = "";

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		@Override
		protected Void doInBackground(String... params) {

			RequestCouponList request = new RequestCouponList();
			request.setBusinessId(loginResponse.getBusiness_id());

			response = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/", "getFbPageDetail", "http://tempuri.org", 
					ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(request));

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			Dialog.dismiss();

			if (response.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {

				Gson gson = new Gson();
				FbPageDetailResponse resp = gson.fromJson(response,
						FbPageDetailResponse.class);

				if (resp.getStatus().equalsIgnoreCase(
						"failure")) {
					showDialog(resp.getMessage());
				} else {

					Intent intent = new Intent(NotificationListScreen.this, FbDashBoardScreen.class);
					intent.putExtra("fb_link", loginResponse.getFbLink());
					intent.putExtra("responseLogin", loginReponseStr);
					intent.putExtra("response", resp);
					intent.putExtra("execId", loginResponse.getExecutive_id());
					intent.putExtra("businessid", loginResponse.getBusiness_id());
					intent.putExtra("password", password);
					intent.putExtra("roleId", loginResponse.getExecutive_role());
					intent.putExtra("businessName", loginResponse.getBusiness_name());
					startActivity(intent);
					
				}
			}
			checkThread = false;
		}
	}
	
	
	/**
	 * Fetches web page details for the WebPlus entry. The reply is parsed as CouponListResponse
	 * only to read its status and message; the raw JSON is what NewWebPageScreen receives.
	 */
	private class processnewWebPage extends AsyncTask<String, Void, Void> {

		private ProgressDialog Dialog = new ProgressDialog(
				NotificationListScreen.this);
		String responseCoupon = "";

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		@Override
		protected Void doInBackground(String... params) {

			RequestCouponList request = new RequestCouponList();
			request.setBusinessId(loginResponse.getBusiness_id());

			responseCoupon = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/", "getWebpageDetail", "http://tempuri.org", 
					ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(request));

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			Dialog.dismiss();

			if (responseCoupon.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {

				Gson gson = new Gson();
				CouponListResponse response = gson.fromJson(responseCoupon,
						CouponListResponse.class);

				if (response.getStatus().equalsIgnoreCase(
						"failure")) {
					showDialog(response.getMessage());
				} else {

					Intent intent = new Intent(NotificationListScreen.this, NewWebPageScreen.class);
					intent.putExtra("responseLogin", loginReponseStr);
					intent.putExtra("response",responseCoupon);
					intent.putExtra("execId",
							loginResponse.getExecutive_id());
					intent.putExtra("businessid",
							loginResponse.getBusiness_id());
					intent.putExtra("password",
							password);
					intent.putExtra("roleId",
							loginResponse.getExecutive_role());
					intent.putExtra("businessName",
							loginResponse.getBusiness_name());

					startActivity(intent);
				}
			}
			checkThread = false;
		}
		

	}
	
}

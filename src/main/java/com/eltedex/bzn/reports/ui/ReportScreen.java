/*
 * Shows one of several business reports in a single activity and switches which layout is visible
 * from the report name passed in or picked later. Each report has a background task that sends a
 * JSON request to the web service and stores the raw reply string in a field. A matching draw or
 * layout method then parses that reply with Gson on the UI thread and builds charts or rows.
 * Cached reply strings are saved with the instance state, so a report that already has a reply can
 * draw without a new request. Duration, user and report pickers are separate activities whose
 * results come back by request code in onActivityResult. Dashboard tiles and attendance rows open
 * further list and calendar screens.
 */
package com.eltedex.bzn.reports.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eltedex.bzn.Calender.ui.Calender_Screen;
import com.eltedex.bzn.R;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.customerlist.dto.CustomerListRequest;
import com.eltedex.bzn.customerlist.dto.CustomerListResponse;
import com.eltedex.bzn.customerlist.ui.CustomerListScreen;
import com.eltedex.bzn.login.dto.LoginResponse;
import com.eltedex.bzn.payments.dto.GetPaymentResponse;
import com.eltedex.bzn.payments.dto.GetPaymentsRequest;
import com.eltedex.bzn.payments.ui.PaymentsListScreen;
import com.eltedex.bzn.reports.dto.Anniversary;
import com.eltedex.bzn.reports.dto.AttendanceReportRequest;
import com.eltedex.bzn.reports.dto.AttendanceResponse;
import com.eltedex.bzn.reports.dto.AttendnaceReport;
import com.eltedex.bzn.reports.dto.Birthdays;
import com.eltedex.bzn.reports.dto.CampaignReportReponse;
import com.eltedex.bzn.reports.dto.Campaigns;
import com.eltedex.bzn.reports.dto.EpageReport;
import com.eltedex.bzn.reports.dto.Loyalty;
import com.eltedex.bzn.reports.dto.LoyaltyReportResponse;
import com.eltedex.bzn.reports.dto.RegistrationReportResponse;
import com.eltedex.bzn.reports.dto.Reminders;
import com.eltedex.bzn.reports.dto.Report;
import com.eltedex.bzn.reports.dto.ReportFacebook;
import com.eltedex.bzn.reports.dto.ReportRequest;
import com.eltedex.bzn.reports.dto.ReportsUserResponse;
import com.eltedex.bzn.reports.dto.RequestAttendanceReport;
import com.eltedex.bzn.reports.dto.RequestCampaignReport;
import com.eltedex.bzn.reports.dto.RequestLoyaltyReport;
import com.eltedex.bzn.reports.dto.RequestRegistrationReport;
import com.eltedex.bzn.reports.dto.RequestSalesReport;
import com.eltedex.bzn.reports.dto.RequestSocialReport;
import com.eltedex.bzn.reports.dto.RequestSourceReport;
import com.eltedex.bzn.reports.dto.SalesReportResponse;
import com.eltedex.bzn.reports.dto.SoicalReportResponse;
import com.eltedex.bzn.reports.dto.Source;
import com.eltedex.bzn.reports.dto.SourceReportResponse;
import com.eltedex.bzn.requests.dto.FetchRequests;
import com.eltedex.bzn.requests.dto.RequestResponse;
import com.eltedex.bzn.requests.ui.RequestListScreen;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class ReportScreen extends Activity implements OnClickListener {
	/**
	 * Filled from the default display in onCreate; only widthPixels is read from it.
	 */
	DisplayMetrics metrics = new DisplayMetrics();
	int screenWidth;
	String response = "";
	/**
	 * Raw login JSON from the launching intent. Several methods parse it again with Gson, and it
	 * is passed on to the user picker and to the customer and request list screens.
	 */
	String loginResponse;
	/**
	 * businessId and executiveId come from the launching intent and go into almost every request
	 * below.
	 */
	int businessId, executiveId, stageId = 100;
	/**
	 * Reply caches. Each is written by its fetch task on the background thread and read by its
	 * draw method on the UI thread. A null or blank value makes the set-up methods fetch again,
	 * and the draw methods set it back to null after a failed or empty reply so that the next
	 * visit refetches. Registration, loyalty, source, sales, campaigns and social are kept across
	 * recreation by onSaveInstanceState.
	 */
	String registrationResponse = null;
	String loyaltyResponse = null;
	String sourceResponse = null;
	String salesResponse = null;
	String campaignsResponse = null;
	String socialResponse = null;
	/**
	 * Passed on to the customer list request and to the data screen.
	 */
	String password;
	/**
	 * left and right step the attendance period backward and forward; right is hidden whenever
	 * swipeCount is 0.
	 */
	ImageView back, right, left;
	/**
	 * selectedReport shows the current report name and opens the report picker when tapped;
	 * monthYear shows the attendance period being viewed.
	 */
	TextView selectedReport, monthYear;
	/**
	 * Report containers. onActivityResult makes the picked one visible and hides all the others.
	 */
	RelativeLayout registrationLayout, salesLayout, sourceLayout;
	ScrollView loyaltyLayout, dataLayout, campaignsLayout, soicalLayout,
			attendanceLayout;
	// --registration report layout
	RelativeLayout firstTypeLayout, firstLayout, secondTypeLayout,
			secondLayout, thirdTypeLayout, thirdLayout, firstPeek, secondPeek,
			thirdPeek, selectUserLayout;
	TextView firstText, secondText, thirdText, selectView, userView, selectLable;
	RelativeLayout graphLayout;
	/**
	 * One of "total", "repeated" or "lost", set by the three registration tabs. It chooses the
	 * highlighted tab, how the duration is encoded in the request, the bar chart label, and
	 * whether the duration picker gets the "change" extra.
	 */
	String registrationCustomertype = "total";
	/**
	 * True from each task's onPreExecute until the end of its onPostExecute.
	 */
	boolean checkThread = false;
	// -- sales layout
	TextView salesselectView;
	RelativeLayout salesgraphLayout;
	// -- source
	RelativeLayout sourcegraphLayout;
	TextView sourceTotalValue, sourceselectView;
	// loyalty
	TextView loyaltyNumberValue;
	LinearLayout loyaltyGraphLayout;
	// campaigns
	RelativeLayout labelLayout, countLayout, leadLayout,
			birthday_labelLayout, birthday_countLayout,
			anniversary_labelLayout, anniversary_countLayout,
			reminder_labelLayout, reminder_countLayout;
	TextView count1, count3, count4, lead1, lead3, lead4,
			birthday_count1, birthday_count2, birthday_count3,
			anniversary_count1, anniversary_count2, anniversary_count3,
			reminder_count1, reminder_count2, reminder_count3, reminder_count4;
	// social
	RelativeLayout socialCampLayout, facebookTotalLikeLayout;
	TextView socialNoReport, facebookLink, epageLink, facebookTotalLabel,
			facebookTotalLikeCount, epageTotalTrafficCount;
	// attendance
	TextView selectAttView, attNoReport;
	/**
	 * Both values are replaced by the intent extras in onCreate; reportType must be present,
	 * because equalsIgnoreCase is called on it.
	 */
	String reportType = "REGISTRATION";
	String durationType = "Weeks";
	LinearLayout userList, attHeading;
	/**
	 * Customer-list filter sent by processCustomer. Each dashboard tile tap sets it just before
	 * the task starts.
	 */
	String requestType = "all";
	/**
	 * userId 0 means no user is picked, so the registration request falls back to executiveId.
	 * position is the base id for attendance rows. day, week, month and year hold the attendance
	 * period being shown, with month 0-based as in Calendar.
	 */
	int userId, position = 2000, day, week, month, year;
	/**
	 * Stepped by the arrows in daily and weekly modes; in daily mode processAttendnace formats it
	 * as the requested date.
	 */
	Calendar current;
	/**
	 * Net number of forward steps minus backward steps from the current period. At 0 the right
	 * arrow is hidden, so the view cannot move past the starting period.
	 */
	int swipeCount = 0;
	/**
	 * Copied from the tapped attendance row before processAttendnaceReport reads them on its
	 * background thread.
	 */
	int clickuserid;
	String clickusername;
	int clickuserrole;
	/**
	 * Written by setWeekMonthName as a side effect of each call.
	 */
	String monthName;
	int monthChanged = 0;
	// ----- dashboard elements ------
	LoginResponse loginObject;
	TextView payment, requests, rechable, whitelisted, registration,
			totalcustomer, birthdayView, anniversaryView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to be called before setContentView, or Android rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_reportscreen);
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// dpToPx passes its argument to applyDimension as dp and gets pixels back. At
		// density 2.0, 20 dp is 40 px, so a 720 px wide screen gives screenWidth 680. Every column
		// width in the campaign, social and registration layouts is cut from this value.
		screenWidth = metrics.widthPixels - dpToPx(20);
		// The intent must carry extras; getExtras() returning null would stop onCreate here.
		executiveId = getIntent().getExtras().getInt("executiveId");
		businessId = getIntent().getExtras().getInt("businessId");
		loginResponse = getIntent().getExtras().getString("loginResponse");
		reportType = getIntent().getExtras().getString("reportType");
		durationType = getIntent().getExtras().getString("durationType");
		password = getIntent().getExtras().getString("password");

		userList = (LinearLayout) findViewById(R.id.userList);

		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);

		monthYear = (TextView) findViewById(R.id.monthYear);
		left = (ImageView) findViewById(R.id.left);
		left.setOnClickListener(this);
		right = (ImageView) findViewById(R.id.right);
		right.setOnClickListener(this);

		registrationLayout = (RelativeLayout) findViewById(R.id.registrationLayout);
		salesLayout = (RelativeLayout) findViewById(R.id.salesLayout);
		sourceLayout = (RelativeLayout) findViewById(R.id.sourceLayout);
		attHeading = (LinearLayout) findViewById(R.id.attHeading);
		attNoReport = (TextView) findViewById(R.id.attNoReport);
		loyaltyLayout = (ScrollView) findViewById(R.id.loyaltyLayout);
		campaignsLayout = (ScrollView) findViewById(R.id.campaignsLayout);
		soicalLayout = (ScrollView) findViewById(R.id.soicalLayout);
		dataLayout = (ScrollView) findViewById(R.id.dataLayout);
		attendanceLayout = (ScrollView) findViewById(R.id.attendanceLayout);

		// Restoring runs before the report dispatch below, so a recreated screen finds its cached
		// reply and, for registration, source and sales, draws it without a network call.
		if (savedInstanceState != null) {
			socialResponse = savedInstanceState.getString("socialResponse");
			loyaltyResponse = savedInstanceState.getString("loyaltyResponse");
			sourceResponse = savedInstanceState.getString("sourceResponse");
			salesResponse = savedInstanceState.getString("salesResponse");
			campaignsResponse = savedInstanceState
					.getString("campaignsResponse");

			// The key spelling here has to match the one onSaveInstanceState writes, or the cached
			// registration reply is lost.
			registrationResponse = savedInstanceState
					.getString("resitrationResponse");
			// getString gives null when the key is missing; setRegistrationLayout treats a null
			// type as "total".
			registrationCustomertype = savedInstanceState
					.getString("registrationCustomertype");
			userId = savedInstanceState.getInt("userId");
		}

		selectedReport = (TextView) findViewById(R.id.selectedReport);
		selectedReport.setText(reportType);
		selectedReport.setOnClickListener(this);

		selectAttView = (TextView) findViewById(R.id.selectAttView);
		selectAttView.setOnClickListener(this);

		selectView = (TextView) findViewById(R.id.selectView);
		userView = (TextView) findViewById(R.id.userView);
		// Report names are compared ignoring case. Registration, source, sales and data build
		// their views directly, using a cached reply where one exists. Loyalty, announcements and
		// social always start a fetch here, even when a reply was restored.
		if (reportType.equalsIgnoreCase("REGISTRATION")) {
			setRegistrationLayout();
			selectView = (TextView) findViewById(R.id.selectView);
			selectView.setText(durationType);
		} else if (reportType.equalsIgnoreCase("LOYALTY")) {
			loyaltyLayout.setVisibility(View.VISIBLE);
			registrationLayout.setVisibility(View.GONE);
			new processLoyalty().execute("");
		} else if (reportType.equalsIgnoreCase("SOURCE")) {
			sourceLayout.setVisibility(View.VISIBLE);
			registrationLayout.setVisibility(View.GONE);
			setSourceLayout();
		} else if (reportType.equalsIgnoreCase("SALES")) {
			salesLayout.setVisibility(View.VISIBLE);
			registrationLayout.setVisibility(View.GONE);
			setSalesLayout();
			// salesselectView is only bound inside setSalesLayout, so the label can only be set
			// after that call.
			salesselectView.setText(durationType);
		} else if (reportType.equalsIgnoreCase("ANNOUNCEMENTS")) {
			campaignsLayout.setVisibility(View.VISIBLE);
			registrationLayout.setVisibility(View.GONE);
			new processCampaigns().execute("");
		} else if (reportType.equalsIgnoreCase("SOCIAL")) {
			soicalLayout.setVisibility(View.VISIBLE);
			registrationLayout.setVisibility(View.GONE);
			new processSocial().execute("");
		} else if (reportType.equalsIgnoreCase("DATA")) {
			dataLayout.setVisibility(View.VISIBLE);
			registrationLayout.setVisibility(View.GONE);
			setDataLayout();
		} else if (reportType.equalsIgnoreCase("ATTENDANCE")) {
			attendanceLayout.setVisibility(View.VISIBLE);
			registrationLayout.setVisibility(View.GONE);
			// Attendance opens on the current month. For example, a mode label of "Monthly" is
			// lowercased to "monthly" for the request.
			current = Calendar.getInstance();
			month = current.get(Calendar.MONTH);
			year = current.get(Calendar.YEAR);
			week = current.get(Calendar.WEEK_OF_MONTH);
			monthYear.setText(setWeekMonthName(month) + ", " + year);
			new processAttendnace().execute(""
					+ selectAttView.getText().toString().toLowerCase());
			// swipeCount is still 0 on a fresh screen, so this always hides the right arrow.
			if (swipeCount == 0) {
				right.setVisibility(View.GONE);
			} else {
				right.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Fills the eight dashboard tiles from the login reply. A tile with a count above zero gets
	 * this activity as its click listener and uses the format string request_msg_2. A count of
	 * zero or below uses request_msg_3 and gets no listener, so onClick never sees a tap on it.
	 * Both strings are format patterns that take the count text and the tile label.
	 */
	private void setDataLayout() {
		// Kept in the field because the tile branches of onClick read counts from it.
		loginObject = new Gson().fromJson(loginResponse, LoginResponse.class);
		payment = (TextView) findViewById(R.id.payment);
		requests = (TextView) findViewById(R.id.requests);
		rechable = (TextView) findViewById(R.id.rechable);
		whitelisted = (TextView) findViewById(R.id.whitelisted);
		registration = (TextView) findViewById(R.id.registration);
		totalcustomer = (TextView) findViewById(R.id.totalcustomer);
		birthdayView = (TextView) findViewById(R.id.birthdayView);
		anniversaryView = (TextView) findViewById(R.id.anniversaryView);

		Spanned paymentcontent, whitelistedcontent, requestcontent, rechablecontent, registrationcontent, totalcustomercontent, birthdaycontent, anniversarycontent;
		// Html.fromHtml renders any markup in the string resource, so the two resources can style
		// the count differently.
		if (loginObject.getTotalPayments() > 0) {
			payment.setOnClickListener(this);
			paymentcontent = Html.fromHtml(String.format(
					getResources().getString(R.string.request_msg_2), ""
							+ loginObject.getTotalPayments(), "Total payments"));
		} else {
			paymentcontent = Html.fromHtml(String.format(
					getResources().getString(R.string.request_msg_3), ""
							+ loginObject.getTotalPayments(), "Total payments"));
		}
		payment.setText(paymentcontent);

		if (loginObject.getWhitelisted() > 0) {
			whitelisted.setOnClickListener(this);
			whitelistedcontent = Html.fromHtml(String.format(
					getResources().getString(R.string.request_msg_2), ""
							+ loginObject.getWhitelisted(),
					"Whitelisted Customers"));
		} else {
			whitelistedcontent = Html.fromHtml(String.format(
					getResources().getString(R.string.request_msg_3), ""
							+ loginObject.getWhitelisted(),
					"Whitelisted Customers"));
		}
		whitelisted.setText(whitelistedcontent);

		// Tapping this tile starts processRequests for today's requests instead of a customer
		// list.
		if (loginObject.getNoOfTodayRequests() > 0) {
			requests.setOnClickListener(this);
			requestcontent = Html.fromHtml(String.format(
					getResources().getString(R.string.request_msg_2), ""
							+ loginObject.getNoOfTodayRequests(),
					"Today's request"));
		} else {
			requestcontent = Html.fromHtml(String.format(
					getResources().getString(R.string.request_msg_3), ""
							+ loginObject.getNoOfTodayRequests(),
					"Today's request"));
		}
		requests.setText(requestcontent);

		if (loginObject.getReachable() > 0) {
			rechable.setOnClickListener(this);
			rechablecontent = Html.fromHtml(String.format(
					getResources().getString(R.string.request_msg_2), ""
							+ loginObject.getReachable(), "Rechable Customers"));
		} else {
			rechablecontent = Html.fromHtml(String.format(
					getResources().getString(R.string.request_msg_3), ""
							+ loginObject.getReachable(), "Rechable Customers"));
		}
		rechable.setText(rechablecontent);

		if (loginObject.getReigstrations() > 0) {
			registration.setOnClickListener(this);
			registrationcontent = Html.fromHtml(String.format(
					getResources().getString(R.string.request_msg_2), ""
							+ loginObject.getReigstrations(),
					"Registration yesterday"));
		} else {
			registrationcontent = Html.fromHtml(String.format(
					getResources().getString(R.string.request_msg_3), ""
							+ loginObject.getReigstrations(),
					"Registration yesterday"));
		}
		registration.setText(registrationcontent);

		if (loginObject.getBirthdays() > 0) {
			birthdayView.setOnClickListener(this);
			birthdaycontent = Html.fromHtml(String.format(
					getResources().getString(R.string.request_msg_2), ""
							+ loginObject.getBirthdays(), "Upcoming Birthdays"));
		} else {
			birthdaycontent = Html.fromHtml(String.format(
					getResources().getString(R.string.request_msg_3), ""
							+ loginObject.getBirthdays(), "Upcoming Birthdays"));
		}
		birthdayView.setText(birthdaycontent);

		if (loginObject.getAnniversary() > 0) {
			anniversaryView.setOnClickListener(this);
			anniversarycontent = Html.fromHtml(String.format(
					getResources().getString(R.string.request_msg_2), ""
							+ loginObject.getAnniversary(),
					"Upcoming Anniversaries"));
		} else {
			anniversarycontent = Html.fromHtml(String.format(
					getResources().getString(R.string.request_msg_3), ""
							+ loginObject.getAnniversary(),
					"Upcoming Anniversaries"));
		}
		anniversaryView.setText(anniversarycontent);

		// Tapping this tile requests the unfiltered customer list with requestType "all".
		if (loginObject.getTotalCustomers() > 0) {
			totalcustomer.setOnClickListener(this);
			totalcustomercontent = Html.fromHtml(String.format(
					getResources().getString(R.string.request_msg_2), ""
							+ loginObject.getTotalCustomers(),
					"Total Customers"));
		} else {
			totalcustomercontent = Html.fromHtml(String.format(
					getResources().getString(R.string.request_msg_3), ""
							+ loginObject.getTotalCustomers(),
					"Total Customers"));
		}
		totalcustomer.setText(totalcustomercontent);
	}

	/**
	 * Saves only the reply caches, the selected user id and the registration type. Attendance
	 * position and data tiles are rebuilt from scratch. Each key must match the read in onCreate,
	 * including the "resitrationResponse" spelling.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		savedInstanceState.putString("socialResponse", socialResponse);
		savedInstanceState.putInt("userId", userId);
		savedInstanceState.putString("loyaltyResponse", loyaltyResponse);
		savedInstanceState.putString("salesResponse", salesResponse);
		savedInstanceState.putString("sourceResponse", sourceResponse);
		savedInstanceState.putString("campaignsResponse", campaignsResponse);
		savedInstanceState.putString("resitrationResponse", registrationResponse);
		savedInstanceState.putString("registrationCustomertype",
				registrationCustomertype);
		super.onSaveInstanceState(savedInstanceState);
	}

	/**
	 * Shows the campaign grid and hides the no-report text, sizes the columns, then parses the
	 * cached campaigns reply and fills the counts. Every failure path reverses the visibility and
	 * nulls the cache, so picking the report again refetches it.
	 */
	private void setCampaignsLaoyut() {
		RelativeLayout detailCampLayout = (RelativeLayout) findViewById(R.id.detailCampLayout);
		detailCampLayout.setVisibility(View.VISIBLE);

		TextView campaignNoReport = (TextView) findViewById(R.id.campaignNoReport);
		campaignNoReport.setVisibility(View.GONE);

		labelLayout = (RelativeLayout) findViewById(R.id.labelLayout);
		countLayout = (RelativeLayout) findViewById(R.id.countLayout);
		leadLayout = (RelativeLayout) findViewById(R.id.leadLayout);
		birthday_labelLayout = (RelativeLayout) findViewById(R.id.birthday_labelLayout);
		birthday_countLayout = (RelativeLayout) findViewById(R.id.birthday_countLayout);
		anniversary_labelLayout = (RelativeLayout) findViewById(R.id.anniversary_labelLayout);
		anniversary_countLayout = (RelativeLayout) findViewById(R.id.anniversary_countLayout);
		reminder_labelLayout = (RelativeLayout) findViewById(R.id.reminder_labelLayout);
		reminder_countLayout = (RelativeLayout) findViewById(R.id.reminder_countLayout);

		// Column width is a quarter of screenWidth. With screenWidth 680 this gives sw 170, a
		// campaign label column of 340 and two count columns of 170. Birthday, anniversary and
		// reminder rows use a 510 label column next to a 170 count column, so every row spans 680.
		int sw = screenWidth / 4;

		RelativeLayout.LayoutParams labelLayoutParams = new RelativeLayout.LayoutParams(
				screenWidth / 2, LayoutParams.WRAP_CONTENT);
		// The 1 px right margin leaves a thin gap between columns, which acts as a divider against
		// the background.
		labelLayoutParams.setMargins(0, 0, 1, 0);
		labelLayout.setLayoutParams(labelLayoutParams);

		RelativeLayout.LayoutParams countLayoutParams = new RelativeLayout.LayoutParams(
				sw, LayoutParams.WRAP_CONTENT);
		// RIGHT_OF chains the count column after the label column and the lead column after the
		// count column.
		countLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.labelLayout);
		countLayoutParams.setMargins(0, 0, 1, 0);
		countLayout.setGravity(Gravity.CENTER);
		countLayout.setLayoutParams(countLayoutParams);

		RelativeLayout.LayoutParams leadLayoutParams = new RelativeLayout.LayoutParams(
				sw, LayoutParams.WRAP_CONTENT);
		leadLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.countLayout);
		leadLayout.setGravity(Gravity.CENTER);
		leadLayout.setLayoutParams(leadLayoutParams);

		RelativeLayout.LayoutParams birthdaylabelLayoutParams = new RelativeLayout.LayoutParams(
				screenWidth - sw, LayoutParams.WRAP_CONTENT);
		birthdaylabelLayoutParams.setMargins(0, 0, 1, 0);
		birthday_labelLayout.setLayoutParams(birthdaylabelLayoutParams);

		RelativeLayout.LayoutParams birthdaycountLayoutParams = new RelativeLayout.LayoutParams(
				sw, LayoutParams.WRAP_CONTENT);
		birthdaycountLayoutParams.addRule(RelativeLayout.RIGHT_OF,
				R.id.birthday_labelLayout);
		birthday_countLayout.setGravity(Gravity.CENTER);
		birthday_countLayout.setLayoutParams(birthdaycountLayoutParams);

		RelativeLayout.LayoutParams anniversarylabelLayoutParams = new RelativeLayout.LayoutParams(
				screenWidth - sw, LayoutParams.WRAP_CONTENT);
		anniversarylabelLayoutParams.setMargins(0, 0, 1, 0);
		anniversary_labelLayout.setLayoutParams(anniversarylabelLayoutParams);

		RelativeLayout.LayoutParams anniversarycountLayoutParams = new RelativeLayout.LayoutParams(
				sw, LayoutParams.WRAP_CONTENT);
		anniversarycountLayoutParams.addRule(RelativeLayout.RIGHT_OF,
				R.id.anniversary_labelLayout);
		anniversary_countLayout.setGravity(Gravity.CENTER);
		anniversary_countLayout.setLayoutParams(anniversarycountLayoutParams);

		RelativeLayout.LayoutParams reminderlabelLayoutParams = new RelativeLayout.LayoutParams(
				screenWidth - sw, LayoutParams.WRAP_CONTENT);
		reminderlabelLayoutParams.setMargins(0, 0, 1, 0);
		reminder_labelLayout.setLayoutParams(reminderlabelLayoutParams);

		RelativeLayout.LayoutParams remindercountLayoutParams = new RelativeLayout.LayoutParams(
				sw, LayoutParams.WRAP_CONTENT);
		remindercountLayoutParams.addRule(RelativeLayout.RIGHT_OF,
				R.id.reminder_labelLayout);
		reminder_countLayout.setGravity(Gravity.CENTER);
		reminder_countLayout.setLayoutParams(remindercountLayoutParams);

		count1 = (TextView) findViewById(R.id.count1);
		count3 = (TextView) findViewById(R.id.count3);
		count4 = (TextView) findViewById(R.id.count4);
		lead1 = (TextView) findViewById(R.id.lead1);
		lead3 = (TextView) findViewById(R.id.lead3);
		lead4 = (TextView) findViewById(R.id.lead4);
		birthday_count1 = (TextView) findViewById(R.id.birthday_count1);
		birthday_count2 = (TextView) findViewById(R.id.birthday_count2);
		birthday_count3 = (TextView) findViewById(R.id.birthday_count3);
		anniversary_count1 = (TextView) findViewById(R.id.anniversary_count1);
		anniversary_count2 = (TextView) findViewById(R.id.anniversary_count2);
		anniversary_count3 = (TextView) findViewById(R.id.anniversary_count3);
		reminder_count1 = (TextView) findViewById(R.id.reminder_count1);
		reminder_count2 = (TextView) findViewById(R.id.reminder_count2);
		reminder_count3 = (TextView) findViewById(R.id.reminder_count3);
		reminder_count4 = (TextView) findViewById(R.id.reminder_count4);

		try {
			// A null reply string makes Gson return null, and a reply without the expected fields
			// leaves nested objects null. In both cases the calls below throw and the catch shows
			// the no-report text.
			CampaignReportReponse response = new Gson().fromJson(
					campaignsResponse, CampaignReportReponse.class);
			if (this.response.equalsIgnoreCase(
					"Please check network connection and try again.")
					|| this.response == null) {
				showDialog("Please check network connection and try again.");
				campaignsResponse = null;
				detailCampLayout.setVisibility(View.GONE);
				campaignNoReport.setVisibility(View.VISIBLE);
			}
			// On success the totals are written straight from the nested objects. The lead row
			// gets a fixed "Lead" label and "-" in its last column.
			if (response.getStatus().equalsIgnoreCase("success")) {
				Campaigns campaigns = response.getCampaigns();
				Birthdays birthdays = response.getBirthday();
				Anniversary anniversary = response.getAnniversary();
				Reminders reminders = response.getReminders();
				count1.setText("" + campaigns.getTotal());
				count3.setText("" + campaigns.getSimple());
				count4.setText("" + campaigns.getPaid());
				lead1.setText("Lead");
				lead3.setText("" + campaigns.getLead());
				lead4.setText("-");

				birthday_count1.setText("" + birthdays.getTotal());
				birthday_count2.setText("" + birthdays.getThisWeek());
				birthday_count3.setText("" + birthdays.getLastMonth());

				anniversary_count1.setText("" + anniversary.getTotal());
				anniversary_count2.setText("" + anniversary.getThisWeek());
				anniversary_count3.setText("" + anniversary.getLastMonth());

				reminder_count1.setText("" + reminders.getCustomers());
				reminder_count2.setText("" + reminders.getLastCustCamp());
				reminder_count3.setText("" + reminders.getAlerts());
				reminder_count4.setText("" + reminders.getTotal());
			} else {
				// The server's own message is shown when the status is not "success".
				showDialog("" + response.getMessage());
				campaignsResponse = null;
				detailCampLayout.setVisibility(View.GONE);
				campaignNoReport.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			campaignsResponse = null;
			detailCampLayout.setVisibility(View.GONE);
			campaignNoReport.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows the social panel and hides the no-report text, then parses the cached social reply
	 * into the two link texts and totals. Failure paths hide the panel and null the cache so the
	 * next pick refetches.
	 */
	private void setSoicalLayout() {
		RelativeLayout socialCampLayout = (RelativeLayout) findViewById(R.id.socialCampLayout);
		socialCampLayout.setVisibility(View.VISIBLE);

		TextView socialNoReport = (TextView) findViewById(R.id.socialNoReport);
		socialNoReport.setVisibility(View.GONE);

		facebookTotalLikeLayout = (RelativeLayout) findViewById(R.id.facebookTotalLikeLayout);
		facebookLink = (TextView) findViewById(R.id.facebookLink);
		epageLink = (TextView) findViewById(R.id.epageLink);
		facebookTotalLabel = (TextView) findViewById(R.id.facebookTotalLabel);
		facebookTotalLikeCount = (TextView) findViewById(R.id.facebookTotalLikeCount);
		epageTotalTrafficCount = (TextView) findViewById(R.id.epageTotalTrafficCount);

		// The total-like box takes half of screenWidth, for example 340 px out of 680.
		int sw = screenWidth / 2;

		try {
			SoicalReportResponse response = new Gson().fromJson(socialResponse,
					SoicalReportResponse.class);
			if (socialResponse.equalsIgnoreCase("Please check network connection and try again.")
					|| socialResponse == null) {
				showDialog("Please check network connection and try again.");
				socialResponse = null;
				socialCampLayout.setVisibility(View.GONE);
				socialNoReport.setVisibility(View.VISIBLE);
			}
			if (response.getStatus().equalsIgnoreCase("success")) {
				ReportFacebook facebook = response.getFacebook();
				EpageReport epage = response.getePage();

				// A link only gets a click listener when its URL is non-blank; otherwise it shows
				// "N/A".
				if (facebook.getUrl() != null
						&& facebook.getUrl().trim().length() > 0) {
					facebookLink.setText("" + facebook.getUrl());
					facebookLink.setOnClickListener(this);
				} else {
					facebookLink.setText("N/A");
				}

				if (epage.getUrl() != null && epage.getUrl().trim().length() > 0) {
					// onClick parses the shown text as the URI to open, so the vanityUrl prefix
					// and the page path together have to form the full address.
					epageLink.setText(ApplicationConstant.INSTANCE.vanityUrl + epage.getUrl());
					epageLink.setOnClickListener(this);

				} else {
					epageLink.setText("N/A");
				}
				facebookTotalLikeCount.setText("" + facebook.getLikesTotal());
				epageTotalTrafficCount.setText("" + epage.getTotalTraffice());

				// The half-width box sits below the Facebook total label with a 1 px right margin.
				RelativeLayout.LayoutParams totalLayoutParams = new RelativeLayout.LayoutParams(
						sw, LayoutParams.WRAP_CONTENT);
				totalLayoutParams.setMargins(0, 0, 1, 0);
				totalLayoutParams.addRule(RelativeLayout.BELOW,
						R.id.facebookTotalLabel);
				facebookTotalLikeLayout.setLayoutParams(totalLayoutParams);
			} else {
				showDialog("" + response.getMessage());
				socialResponse = null;
				socialCampLayout.setVisibility(View.GONE);
				socialNoReport.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			socialResponse = null;
			socialCampLayout.setVisibility(View.GONE);
			socialNoReport.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The label must be bound before any fetch, because processSales reads its text to choose the
	 * duration. A cached reply is drawn at once; otherwise one is fetched, and the fetch draws
	 * when it finishes.
	 */
	private void setSalesLayout() {
		salesselectView = (TextView) findViewById(R.id.salesselectView);
		salesselectView.setOnClickListener(this);

		if (salesResponse != null && salesResponse.trim().length() > 0) {
			drawSalesGraph();
		} else {
			new processSales().execute("");
		}
	}

	/**
	 * A cached source reply draws at once; otherwise processSource fetches it and draws on
	 * completion.
	 */
	private void setSourceLayout() {
		sourceTotalValue = (TextView) findViewById(R.id.sourceTotalValue);

		if (sourceResponse != null && sourceResponse.trim().length() > 0) {
			drawSourceGrpah();
		} else {
			new processSource().execute("");
		}
	}

	/**
	 * Builds a pie chart of customers per source. Each source becomes an Entry whose value is its
	 * parsed customer count and whose x index is its position, with the source name as the slice
	 * label. For example, customers "5", "3" and "2" give entries (5,0), (3,1) and (2,2), a total
	 * of 10 and the centre text "3 Sources".
	 */
	private void drawSourceGrpah() {
		int[] SalesColors;
		sourcegraphLayout = (RelativeLayout) findViewById(R.id.sourcegraphLayout);
		// Old charts are removed first so that a redraw does not stack a second chart in the
		// container.
		sourcegraphLayout.removeAllViews();
		try {
			sourcegraphLayout.setVisibility(View.VISIBLE);
			SourceReportResponse response = new Gson().fromJson(sourceResponse,
					SourceReportResponse.class);
			if (response.getStatus().equalsIgnoreCase("success")) {
				if (response.getSources() != null
						&& response.getSources().size() > 0) {
					ArrayList<Entry> yvalues = new ArrayList<Entry>();
					ArrayList<String> xValues = new ArrayList<String>();
					int total = 0, i = 0;
					for (Iterator<Source> iterator = response.getSources()
							.iterator(); iterator.hasNext(); i++) {
						Source source = (Source) iterator.next();
						yvalues.add(new Entry(
								Integer.parseInt(source.getCustomers()), i));
						// Integer.parseInt throws on a non-numeric count, which sends control to
						// the catch: the chart is hidden and the total shows 0.
						total += Integer.parseInt(source.getCustomers());
						xValues.add(source.getName());

					}
					sourceTotalValue.setText("" + total);
					// Twelve resource colours are given to the slices.
					SalesColors = new int[] {
							getResources().getColor(R.color.graphcolor1),
							getResources().getColor(R.color.graphcolor2),
							getResources().getColor(R.color.graphcolor3),
							getResources().getColor(R.color.graphcolor5),
							getResources().getColor(R.color.graphcolor4),
							getResources().getColor(R.color.graphcolor7),
							getResources().getColor(R.color.graphcolor8),
							getResources().getColor(R.color.graphcolor9),
							getResources().getColor(R.color.graphcolor10),
							getResources().getColor(R.color.graphcolor6),
							getResources().getColor(R.color.graphcolor11),
							getResources().getColor(R.color.graphcolor12), };
					PieDataSet dataSet = new PieDataSet(yvalues, "");
					dataSet.setColors(SalesColors);
					// The formatter is set on both the data set and the data, so slice values show
					// as grouped whole numbers, for example 1500.0 as "1,500".
					dataSet.setValueFormatter(new MyFormatter());
					dataSet.setValueTextSize(12f);
					dataSet.setValueTextColor(getResources().getColor(
							R.color.purewhite));
					Typeface tf = Typeface.defaultFromStyle(Typeface.BOLD);
					dataSet.setValueTypeface(tf);

					PieChart pieChart = new PieChart(ReportScreen.this);
					sourcegraphLayout.addView(pieChart);
					PieData data = new PieData(xValues, dataSet);
					data.setValueFormatter(new MyFormatter());
					pieChart.setData(data);

					pieChart.setDescription("");
					pieChart.setDrawHoleEnabled(true);
					pieChart.setHoleColorTransparent(true);

					pieChart.setTransparentCircleColor(Color.WHITE);
					pieChart.setHorizontalScrollBarEnabled(true);
					// A 70 percent hole leaves room in the middle for the bold source count text.
					pieChart.setHoleRadius(70);
					pieChart.setDrawCenterText(true);

					pieChart.setRotationAngle(0);
					// enable rotation of the chart by touch
					pieChart.setRotationEnabled(true);
					pieChart.setCenterText(response.getSources().size()
							+ " Sources");
					pieChart.setCenterTextColor(getResources().getColor(
							R.color.unselectedtext));
					pieChart.setCenterTextSize(20f);
					pieChart.setCenterTextTypeface(Typeface
							.defaultFromStyle(Typeface.BOLD));
					pieChart.animateX(1000);

					Legend l = pieChart.getLegend();
					l.setTypeface(tf);

					pieChart.invalidate();
				} else {
					sourceResponse = null;
					sourcegraphLayout.setVisibility(View.GONE);
					sourceTotalValue.setText("0");
				}
			} else {
				sourceResponse = null;
				sourcegraphLayout.setVisibility(View.GONE);
				sourceTotalValue.setText("0");
			}
		} catch (Exception e) {
			Log.e("Exception", "Exception = " + e.toString());
			sourceResponse = null;
			sourcegraphLayout.setVisibility(View.GONE);
			sourceTotalValue.setText("0");
		}
	}

	/**
	 * Maps a 0-based Calendar month to a three-letter name, stores it in monthName and returns it.
	 * For example, 2 gives "Mar". A value outside 0 to 11 returns whatever monthName held before,
	 * which is null before the first call.
	 */
	public String setWeekMonthName(int month) {
		switch (month) {
		case 0:
			monthName = "Jan";
			break;
		case 1:
			monthName = "Feb";
			break;
		case 2:
			monthName = "Mar";
			break;
		case 3:
			monthName = "Apr";
			break;
		case 4:
			monthName = "May";
			break;
		case 5:
			monthName = "Jun";
			break;
		case 6:
			monthName = "Jul";
			break;
		case 7:
			monthName = "Aug";
			break;
		case 8:
			monthName = "Sep";
			break;
		case 9:
			monthName = "Oct";
			break;
		case 10:
			monthName = "Nov";
			break;
		case 11:
			monthName = "Dec";
			break;
		}
		return monthName;
	}

	/**
	 * Rebuilds the attendance rows from a reply. It needs status "success" and a non-empty list;
	 * otherwise it shows the no-report text and hides the heading.
	 */
	private void setAttendanceLayout(final String responseString) {
		userList.removeAllViews();
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final AttendanceResponse response = new Gson().fromJson(responseString,
				AttendanceResponse.class);
		if (response.getStatus().equalsIgnoreCase("success")
				&& response.getAttendance().size() > 0) {
			attNoReport.setVisibility(View.GONE);
			attHeading.setVisibility(View.VISIBLE);
			// Declared final so the row click listeners can read the list after this method
			// returns.
			final ArrayList<AttendnaceReport> arrayList = response.getAttendance();
			int count = 0;
			for (AttendnaceReport att : arrayList) {
				View attend = layoutInflater.inflate(
						R.layout.attendance_rowlayout, null);
				LinearLayout backLayout = (LinearLayout) attend
						.findViewById(R.id.backLayout);
				TextView userName = (TextView) attend
						.findViewById(R.id.userName);
				TextView absentValue = (TextView) attend
						.findViewById(R.id.absentValue);
				TextView halfValue = (TextView) attend
						.findViewById(R.id.halfValue);
				TextView present = (TextView) attend.findViewById(R.id.present);
				// the row id encodes the list index offset by position
				backLayout.setId(position + count);
				// A tap copies the user's id, name and role into fields and then starts the detail
				// task, which reads those fields on its background thread.
				backLayout.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						clickuserid = arrayList.get(v.getId() - position)
								.getUserId();
						clickusername = arrayList.get(v.getId() - position)
								.getUserName();
						clickuserrole = arrayList.get(v.getId() - position)
								.getUserRole();
						new processAttendnaceReport().execute();
					}
				});
				count = count + 1;

				userName.setText("" + att.getUserName());
				absentValue.setText("" + att.getValues().getAbsent());
				halfValue.setText("" + att.getValues().getHalf());
				present.setText("" + att.getValues().getPresent());
				// Rows are inflated without a parent and appended in reply order.
				userList.addView(attend);
			}
		} else {
			attNoReport.setVisibility(View.VISIBLE);
			attHeading.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds the loyalty stage ladder from the cached reply, but only while the graph container
	 * has no children, so a repeat call keeps the rows already drawn instead of adding more. A
	 * non-success status or any exception nulls the cache and shows the no-report text.
	 */
	private void setLoyaltyLayout() {
		TextView loyaltyNumberLable = (TextView) findViewById(R.id.loyaltyNumberLable);
		loyaltyNumberValue = (TextView) findViewById(R.id.loyaltyNumberValue);
		loyaltyGraphLayout = (LinearLayout) findViewById(R.id.loyaltyGraphLayout);
		TextView loyaltyNoReport = (TextView) findViewById(R.id.loyaltyNoReport);
		loyaltyNoReport.setVisibility(View.GONE);
		loyaltyGraphLayout.setVisibility(View.VISIBLE);
		if (loyaltyGraphLayout.getChildCount() == 0) {
			try {
				LoyaltyReportResponse response = new Gson().fromJson(
						loyaltyResponse, LoyaltyReportResponse.class);
				if (response.getStatus().equalsIgnoreCase("success")) {
					if (response.getLoyalty() != null
							&& response.getLoyalty().size() > 0) {
						// sortRequests reorders the reply's own list in place before the rows are
						// built.
						ArrayList<Loyalty> loyalties = sortRequests(response
								.getLoyalty());
						String alphanumeric = response.getTotalCustomer();
						loyaltyNumberValue.setText(alphanumeric);
						// The loyalty type is appended to the heading only when it is non-blank.
						if (response.getType() != null
								&& response.getType().trim().length() > 0) {
							loyaltyNumberLable.setText("TOTAL CUSTOMERS IN LOYALTY ("
									+ response.getType() + ")");
						}
						LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						int count = 0;
						for (Loyalty loyalty : loyalties) {
							View loyalt_view = layoutInflater.inflate(
									R.layout.loyalty_stage_layout, null);

							RelativeLayout leftlayout = (RelativeLayout) loyalt_view
									.findViewById(R.id.leftlayout);
							RelativeLayout rightlayout = (RelativeLayout) loyalt_view
									.findViewById(R.id.rightlayout);
							RelativeLayout stageCenter = (RelativeLayout) loyalt_view
									.findViewById(R.id.stageCenter);

							TextView stageLeftValue = (TextView) loyalt_view
									.findViewById(R.id.stageLeftValue);
							TextView stageLeftheading = (TextView) loyalt_view
									.findViewById(R.id.stageLeftheading);
							TextView stagerightValue = (TextView) loyalt_view
									.findViewById(R.id.stagerightValue);
							TextView stagerightheading = (TextView) loyalt_view
									.findViewById(R.id.stagerightheading);

							TextView percentText = (TextView) loyalt_view
									.findViewById(R.id.percentText);
							ImageView arrowImage = (ImageView) loyalt_view
									.findViewById(R.id.arrowImage);
							ImageView bottomArrowImage = (ImageView) loyalt_view
									.findViewById(R.id.bottomArrowImage);

							percentText.setText("" + loyalty.getCustomers());

							// Rows alternate sides by index parity. For example, with three
							// stages, rows 0 and 2 use the left text, orange badge and green
							// arrow, and row 1 uses the right text, green badge and orange arrow.
							if (count % 2 == 0) {
								leftlayout.setVisibility(View.VISIBLE);
								rightlayout.setVisibility(View.GONE);
								stageLeftValue.setText(loyalty.getCustomers()
										+ " Customers");
								stageLeftheading.setText("STAGE "
										+ loyalty.getStage());
								stageCenter
										.setBackgroundResource(R.drawable.orangebadge);
								arrowImage.setImageResource(R.drawable.greenarrow);

							} else {
								leftlayout.setVisibility(View.GONE);
								rightlayout.setVisibility(View.VISIBLE);
								stagerightValue.setText(loyalty.getCustomers()
										+ " Customers");
								stagerightheading.setText("STAGE "
										+ loyalty.getStage());
								stageCenter
										.setBackgroundResource(R.drawable.greenbadge);
								arrowImage
										.setImageResource(R.drawable.orrangearrow);
							}
							// The first row's top arrow is INVISIBLE rather than GONE, so it keeps
							// its space and the badges stay aligned.
							if (count == 0) {
								arrowImage.setVisibility(View.INVISIBLE);
							} else {
								arrowImage.setVisibility(View.VISIBLE);
							}
							// Only the last row shows a bottom arrow, coloured by its parity. In
							// the three-stage example, row 2 is even and so gets the orange arrow.
							if (count != loyalties.size() - 1) {
								bottomArrowImage.setVisibility(View.GONE);
							} else {
								bottomArrowImage.setVisibility(View.VISIBLE);
								if (count % 2 == 0) {
									bottomArrowImage
											.setImageResource(R.drawable.orrangearrow);
								} else {
									bottomArrowImage
											.setImageResource(R.drawable.greenarrow);
								}

							}
							loyaltyGraphLayout.addView(loyalt_view);
							count = count + 1;
						}
					}
				} else {
					// A success reply with an empty loyalty list does not reach this branch; it
					// leaves an empty, visible graph.
					loyaltyResponse = null;
					loyaltyGraphLayout.setVisibility(View.GONE);
					loyaltyNoReport.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				loyaltyResponse = null;
				loyaltyGraphLayout.setVisibility(View.GONE);
				loyaltyNoReport.setVisibility(View.VISIBLE);
				Log.e("Exception", "Exception = " + e.toString());
			}
		}
	}

	/**
	 * Collections.sort and Collections.reverse both work in place on the list passed in, so the
	 * returned list is the same object as the reply's list, not a copy.
	 */
	private ArrayList<Loyalty> sortRequests(ArrayList<Loyalty> loyalties) {
		ArrayList<Loyalty> list = loyalties;
		Collections.sort(list, new Comparator<Loyalty>() {
			public int compare(Loyalty one, Loyalty other) {
				int a = 0;
				try {
					a = Integer.toString(other.getStage()).compareTo(
							Integer.toString(other.getStage()));
				} catch (Exception e) {

				}
				return a;
			}
		});
		Collections.reverse(list);
		return list;
	}

	/**
	 * Sizes the three registration tabs and their peek markers to a third of screenWidth each,
	 * binds the pickers, highlights the tab for registrationCustomertype, then draws the cached
	 * reply or fetches a new one.
	 */
	private void setRegistrationLayout() {
		firstTypeLayout = (RelativeLayout) findViewById(R.id.firstTypeLayout);
		firstTypeLayout.setOnClickListener(this);
		// Integer division makes each tab screenWidth / 3. For example, 680 gives three tabs of
		// 226 px, or 678 in all.
		RelativeLayout.LayoutParams firstLayoutparams = new RelativeLayout.LayoutParams(
				screenWidth / 3, LayoutParams.WRAP_CONTENT);
		firstTypeLayout.setLayoutParams(firstLayoutparams);
		firstLayout = (RelativeLayout) findViewById(R.id.firstLayout);
		firstLayout.setPadding(dpToPx(2), dpToPx(2),
				dpToPx(2), dpToPx(2));

		secondTypeLayout = (RelativeLayout) findViewById(R.id.secondTypeLayout);
		RelativeLayout.LayoutParams secondLayoutparams = new RelativeLayout.LayoutParams(
				screenWidth / 3, LayoutParams.WRAP_CONTENT);
		secondLayoutparams.addRule(RelativeLayout.RIGHT_OF,
				R.id.firstTypeLayout);
		// Aligning the second and third tabs to the first tab's top and bottom keeps all three the
		// same height.
		secondLayoutparams.addRule(RelativeLayout.ALIGN_TOP,
				R.id.firstTypeLayout);
		secondLayoutparams.addRule(RelativeLayout.ALIGN_BOTTOM,
				R.id.firstTypeLayout);
		secondTypeLayout.setLayoutParams(secondLayoutparams);
		secondTypeLayout.setOnClickListener(this);
		secondLayout = (RelativeLayout) findViewById(R.id.secondLayout);
		secondLayout.setPadding(0, dpToPx(2), 0,
				dpToPx(2));

		thirdTypeLayout = (RelativeLayout) findViewById(R.id.thirdTypeLayout);
		RelativeLayout.LayoutParams thirdLayoutparams = new RelativeLayout.LayoutParams(
				screenWidth / 3, LayoutParams.WRAP_CONTENT);
		thirdLayoutparams.addRule(RelativeLayout.RIGHT_OF,
				R.id.secondTypeLayout);
		thirdLayoutparams.addRule(RelativeLayout.ALIGN_TOP,
				R.id.firstTypeLayout);
		thirdLayoutparams.addRule(RelativeLayout.ALIGN_BOTTOM,
				R.id.firstTypeLayout);
		thirdTypeLayout.setLayoutParams(thirdLayoutparams);
		thirdTypeLayout.setOnClickListener(this);
		thirdLayout = (RelativeLayout) findViewById(R.id.thirdLayout);
		thirdLayout.setPadding(dpToPx(2), dpToPx(2),
				dpToPx(2), dpToPx(2));

		// The visible peek marks the selected tab. onClick treats a tab whose peek is INVISIBLE as
		// a new choice and ignores taps on the selected one.
		firstPeek = (RelativeLayout) findViewById(R.id.firstPeek);
		RelativeLayout.LayoutParams firstPeekParams = new RelativeLayout.LayoutParams(
				screenWidth / 3, LayoutParams.WRAP_CONTENT);
		firstPeek.setLayoutParams(firstPeekParams);

		secondPeek = (RelativeLayout) findViewById(R.id.secondPeek);
		RelativeLayout.LayoutParams secondPeekParams = new RelativeLayout.LayoutParams(
				screenWidth / 3, LayoutParams.WRAP_CONTENT);
		secondPeekParams.addRule(RelativeLayout.RIGHT_OF, R.id.firstPeek);
		secondPeek.setLayoutParams(secondPeekParams);

		thirdPeek = (RelativeLayout) findViewById(R.id.thirdPeek);
		RelativeLayout.LayoutParams thirdPeekParams = new RelativeLayout.LayoutParams(
				screenWidth / 3, LayoutParams.WRAP_CONTENT);
		thirdPeekParams.addRule(RelativeLayout.RIGHT_OF, R.id.secondPeek);
		thirdPeek.setLayoutParams(thirdPeekParams);

		selectView = (TextView) findViewById(R.id.selectView);
		selectView.setOnClickListener(this);
		selectView.setText(durationType);

		selectLable = (TextView) findViewById(R.id.selectLable);

		selectUserLayout = (RelativeLayout) findViewById(R.id.selectUserLayout);
		selectUserLayout.setOnClickListener(this);
		userView = (TextView) findViewById(R.id.userView);

		// The user picker row only appears when the login reply lists users.
		loginObject = new Gson().fromJson(loginResponse, LoginResponse.class);
		if (loginObject.getUsers() != null && loginObject.getUsers().size() > 0) {
			selectUserLayout.setVisibility(View.VISIBLE);
		} else {
			selectUserLayout.setVisibility(View.GONE);
		}
		selectedReport = (TextView) findViewById(R.id.selectedReport);
		selectedReport.setOnClickListener(this);

		firstText = (TextView) findViewById(R.id.firstText);
		secondText = (TextView) findViewById(R.id.secondText);
		thirdText = (TextView) findViewById(R.id.thirdText);
		// "lost" highlights the third tab and "total" the first; any other non-null type, such as
		// "repeated", highlights the second. A null type skips the highlighting entirely.
		if (registrationCustomertype != null
				&& registrationCustomertype.equalsIgnoreCase("lost")) {
			thirdLayout.setBackgroundResource(R.drawable.selectedouterthird);
			thirdText.setBackgroundResource(R.drawable.selectedinnerthird);
			thirdText.setTextColor(getResources().getColor(R.color.purewhite));
			firstPeek.setVisibility(View.INVISIBLE);
			firstLayout.setBackgroundResource(R.drawable.unselectedouterfirst);
			firstText.setBackgroundResource(R.drawable.unselectedinnerfirst);
			firstText.setTextColor(getResources()
					.getColor(R.color.unselectedtext));
			secondPeek.setVisibility(View.INVISIBLE);
			secondLayout.setBackgroundResource(R.drawable.unselectedourtsecond);
			secondText.setBackgroundResource(R.drawable.unselectedinnersecond);
			secondText.setTextColor(getResources().getColor(
					R.color.unselectedtext));
			secondLayout.setPadding(0, dpToPx(2), 0,
					dpToPx(2));
			thirdLayout.setPadding(dpToPx(2), dpToPx(2),
					dpToPx(2), dpToPx(2));
			firstLayout.setPadding(dpToPx(2), dpToPx(2),
					dpToPx(2), dpToPx(2));
		} else if (registrationCustomertype != null
				&& registrationCustomertype.equalsIgnoreCase("total")) {
			firstPeek.setVisibility(View.VISIBLE);
			firstLayout.setBackgroundResource(R.drawable.selectedouterfirst);
			firstText.setBackgroundResource(R.drawable.selectedinnerfirst);
			firstText.setTextColor(getResources().getColor(R.color.purewhite));
			secondPeek.setVisibility(View.INVISIBLE);
			secondLayout.setBackgroundResource(R.drawable.unselectedourtsecond);
			secondText.setBackgroundResource(R.drawable.unselectedinnersecond);
			secondText.setTextColor(getResources().getColor(
					R.color.unselectedtext));
			thirdPeek.setVisibility(View.INVISIBLE);
			thirdLayout.setBackgroundResource(R.drawable.unselectedouterthird);
			thirdText.setBackgroundResource(R.drawable.unselectedinnerthird);
			thirdText.setTextColor(getResources().getColor(
					R.color.unselectedtext));
			secondLayout.setPadding(0, dpToPx(2), 0,
					dpToPx(2));
			thirdLayout.setPadding(dpToPx(2), dpToPx(2),
					dpToPx(2), dpToPx(2));
			firstLayout.setPadding(dpToPx(2), dpToPx(2),
					dpToPx(2), dpToPx(2));
		} else if (registrationCustomertype != null) {
			secondPeek.setVisibility(View.VISIBLE);
			secondLayout.setBackgroundResource(R.drawable.selectedoutersecond);
			secondText.setBackgroundResource(R.drawable.selectedinnersecond);
			secondText.setTextColor(getResources().getColor(R.color.purewhite));
			firstPeek.setVisibility(View.INVISIBLE);
			firstLayout.setBackgroundResource(R.drawable.unselectedouterfirst);
			firstText.setBackgroundResource(R.drawable.unselectedinnerfirst);
			firstText.setTextColor(getResources()
					.getColor(R.color.unselectedtext));
			thirdPeek.setVisibility(View.INVISIBLE);
			thirdLayout.setBackgroundResource(R.drawable.unselectedouterthird);
			thirdText.setBackgroundResource(R.drawable.unselectedinnerthird);
			thirdText.setTextColor(getResources().getColor(
					R.color.unselectedtext));

			// The selected middle tab gets full padding, while its neighbours drop their inner
			// side: the first loses its right padding and the third its left.
			secondLayout.setPadding(dpToPx(2), dpToPx(2),
					dpToPx(2), dpToPx(2));
			thirdLayout.setPadding(0, dpToPx(2),
					dpToPx(2), dpToPx(2));
			firstLayout.setPadding(dpToPx(2), dpToPx(2),
					0, dpToPx(2));
		}

		// A null type falls back to "total" here. The fetch below and the later graph label read
		// this value.
		if (registrationCustomertype == null) {
			registrationCustomertype = "total";
		}
		// A cached response draws at once; otherwise the current duration label and type are
		// fetched.
		if (registrationResponse != null
				&& registrationResponse.trim().length() > 0) {
			drawRegistrationGraph();
		} else {
			new processRegistration().execute(
					selectView.getText().toString().trim(),
					registrationCustomertype);
		}
	}

	/**
	 * Builds the registration bar chart from the cached reply, with one bar per report item in
	 * reply order. A failure status, empty list or exception nulls the cache and hides the chart.
	 */
	private void drawRegistrationGraph() {

		graphLayout = (RelativeLayout) findViewById(R.id.graphLayout);
		graphLayout.removeAllViews();
		try {
			graphLayout.setVisibility(View.VISIBLE);
			RegistrationReportResponse response = new Gson().fromJson(
					registrationResponse, RegistrationReportResponse.class);
			if (response.getStatus().equalsIgnoreCase("success")) {
				if (response.getReport() != null
						&& response.getReport().size() > 0) {
					ArrayList<BarEntry> yvalues = new ArrayList<BarEntry>();
					ArrayList<String> xValues = new ArrayList<String>();
					int count = 0;
					for (Iterator<Report> iterator = response.getReport()
							.iterator(); iterator.hasNext();) {
						Report report = (Report) iterator.next();
						// The bar height is the item's value and the x index is its position, with
						// the item's label as the x label.
						yvalues.add(new BarEntry(report.getValue(), count));
						xValues.add(report.getLable());
						count = count + 1;
					}

					BarDataSet bardataset;
					// "lost" labels the data set "Months"; other types use the current duration
					// text.
					if (registrationCustomertype.equalsIgnoreCase("lost")) {
						bardataset = new BarDataSet(yvalues, "Months");
					} else {
						bardataset = new BarDataSet(yvalues, selectView
								.getText().toString().trim());
					}
					bardataset.setColor(getResources().getColor(
							R.color.blueLink));
					// Bars get 10 percent extra spacing for each item fewer than eight. For
					// example, 3 items give 50 percent spacing, and 8 or more give 0.
					bardataset.setBarSpacePercent(Math.max(0, (8 - yvalues.size()) * 10));
					bardataset.setValueFormatter(new MyFormatter());
					BarChart mChart = new BarChart(ReportScreen.this);
					graphLayout.addView(mChart);
					Typeface tf = Typeface.defaultFromStyle(Typeface.BOLD);
					XAxis xl = mChart.getXAxis();
					xl.setPosition(XAxisPosition.BOTTOM);
					xl.setDrawGridLines(false);
					xl.setTextColor(getResources().getColor(R.color.black));
					xl.setTypeface(tf);
					xl.setAxisLineColor(getResources().getColor(
							R.color.axislinecolor));

					YAxis rightAxis = mChart.getAxisRight();
					rightAxis.setDrawLabels(false);
					rightAxis.setAxisLineColor(getResources().getColor(
							R.color.purewhite));
					rightAxis.setGridColor(getResources().getColor(
							R.color.axislinecolor));

					Typeface tf1 = Typeface.defaultFromStyle(Typeface.BOLD);
					YAxis leftAxis = mChart.getAxisLeft();
					leftAxis.setTextColor(getResources().getColor(
							R.color.unselectedtext));
					leftAxis.setTypeface(tf1);
					leftAxis.setAxisLineColor(getResources().getColor(
							R.color.axislinecolor));

					Typeface tf2 = Typeface.defaultFromStyle(Typeface.BOLD);
					BarData data = new BarData(xValues, bardataset);
					data.setValueTextColor(getResources().getColor(
							R.color.blueLink));
					data.setValueTypeface(tf2);

					mChart.setData(data);
					mChart.setDescription("");
					mChart.setScaleEnabled(false);
					mChart.animateY(1000);
					mChart.setGridBackgroundColor(getResources().getColor(
							R.color.purewhite));
					mChart.setDragEnabled(true);
					// Only four bars are visible at once. Dragging scrolls through the rest, and
					// scaling and zoom are off so the range cannot be widened.
					mChart.setVisibleXRange(4);
					mChart.setPinchZoom(false);
					mChart.setScaleEnabled(false);
					mChart.setDoubleTapToZoomEnabled(false);
					mChart.invalidate();
					mChart.setHighlightEnabled(false);
				} else {
					registrationResponse = null;
					graphLayout.setVisibility(View.GONE);
				}
			} else {
				registrationResponse = null;
				graphLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			registrationResponse = null;
			graphLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds the sales bar chart from the cached reply. The container becomes clickable, and a tap
	 * opens sales by user. Values arrive as strings and are parsed as floats, so a non-numeric
	 * value ends in the catch, which hides the chart and nulls the cache.
	 */
	private void drawSalesGraph() {
		salesgraphLayout = (RelativeLayout) findViewById(R.id.salesgraphLayout);
		salesgraphLayout.setOnClickListener(this);
		salesgraphLayout.removeAllViews();
		try {
			salesgraphLayout.setVisibility(View.VISIBLE);
			SalesReportResponse response = new Gson().fromJson(salesResponse,
					SalesReportResponse.class);
			if (response.getStatus().equalsIgnoreCase("success")) {
				if (response.getReport() != null
						&& response.getReport().size() > 0) {
					ArrayList<BarEntry> yvalues = new ArrayList<BarEntry>();
					ArrayList<String> xValues = new ArrayList<String>();
					int count = 0;
					for (Iterator<com.eltedex.bzn.reports.dto.SalesReport> iterator = response
							.getReport().iterator(); iterator.hasNext();) {
						com.eltedex.bzn.reports.dto.SalesReport report = (com.eltedex.bzn.reports.dto.SalesReport) iterator.next();
						yvalues.add(new BarEntry(Float.parseFloat(report
								.getValue()), count));
						xValues.add(report.getLabel());
						count = count + 1;
					}

					// The data set is labelled "in Rs.", and MyRsFormatter adds the same prefix to
					// each bar value.
					BarDataSet bardataset = new BarDataSet(yvalues, "in Rs.");
					bardataset.setColor(getResources().getColor(
							R.color.blueLink));
					// This uses the same spacing rule as the registration chart: 10 percent for
					// each item below eight, and never below 0.
					bardataset.setBarSpacePercent(Math.max(0, (8 - yvalues.size()) * 10));
					bardataset.setValueFormatter(new MyRsFormatter());
					BarChart mChart = new BarChart(ReportScreen.this);
					salesgraphLayout.addView(mChart);
					Typeface tf = Typeface.defaultFromStyle(Typeface.BOLD);
					XAxis xl = mChart.getXAxis();
					xl.setPosition(XAxisPosition.BOTTOM);
					xl.setDrawGridLines(false);
					xl.setTextColor(getResources().getColor(R.color.black));
					xl.setTypeface(tf);
					xl.setAxisLineColor(getResources().getColor(
							R.color.axislinecolor));

					YAxis rightAxis = mChart.getAxisRight();
					rightAxis.setDrawLabels(false);
					rightAxis.setAxisLineColor(getResources().getColor(
							R.color.purewhite));
					rightAxis.setGridColor(getResources().getColor(
							R.color.axislinecolor));

					Typeface tf1 = Typeface.defaultFromStyle(Typeface.BOLD);
					YAxis leftAxis = mChart.getAxisLeft();
					leftAxis.setTextColor(getResources().getColor(
							R.color.unselectedtext));
					leftAxis.setTypeface(tf1);
					leftAxis.setAxisLineColor(getResources().getColor(
							R.color.axislinecolor));

					Typeface tf2 = Typeface.defaultFromStyle(Typeface.BOLD);
					BarData data = new BarData(xValues, bardataset);
					data.setValueTextColor(getResources().getColor(
							R.color.blueLink));
					data.setValueTypeface(tf2);

					mChart.setData(data);
					mChart.setDescription("");
					mChart.animateY(1000);
					mChart.setGridBackgroundColor(getResources().getColor(
							R.color.purewhite));
					mChart.setDragEnabled(true);
					mChart.setVisibleXRange(4);
					mChart.setPinchZoom(false);
					mChart.setScaleEnabled(false);
					mChart.setDoubleTapToZoomEnabled(false);
					// With deceleration off, the chart stops scrolling as soon as the finger
					// lifts.
					mChart.setDragDecelerationEnabled(false);
					mChart.invalidate();
					mChart.setHighlightEnabled(false);
				} else {
					salesResponse = null;
					salesgraphLayout.setVisibility(View.GONE);
				}
			} else {
				salesResponse = null;
				salesgraphLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			salesResponse = null;
			salesgraphLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Converts dp to pixels with the display density and truncates. For example, 1 dp at density
	 * 1.5 is 1.5 px and becomes 1, and 2 dp at density 1.5 gives 3.
	 */
	public int dpToPx(float dp) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, metrics);
		return px;
	}

	/**
	 * One handler for every clickable view, matched by identity in independent if blocks. A field
	 * that has not been bound yet is null, and the non-null view never equals it.
	 */
	@Override
	public void onClick(View view) {
		// Opens the duration picker in attendance mode; its result returns with request code 15.
		if (view == selectAttView) {
			Intent intent = new Intent(ReportScreen.this, DurationView.class);
			intent.putExtra("change", "att");
			startActivityForResult(intent, 15);
		}
		// Moves the attendance period forward one step. Daily mode adds a day and weekly mode adds
		// a week to current, and the lenient Calendar rolls over month and year: for example, the
		// last day of January plus one becomes February 1. Monthly mode only changes the month and
		// year fields.
		if (view == right) {
			int start = 1;

			if (selectAttView.getText().toString().trim()
					.equalsIgnoreCase("daily")) {

				current.set(Calendar.DAY_OF_MONTH,
						current.get(Calendar.DAY_OF_MONTH) + 1);
				month = current.get(Calendar.MONTH);
				year = current.get(Calendar.YEAR);
				week = current.get(Calendar.WEEK_OF_MONTH);
				day = current.get(Calendar.DAY_OF_MONTH);

				monthYear.setText(day + " " + setWeekMonthName(month) + ", "
						+ year);
			} else if (selectAttView.getText().toString().trim()
					.equalsIgnoreCase("weekly")) {

				current.set(Calendar.WEEK_OF_YEAR,
						current.get(Calendar.WEEK_OF_YEAR) + 1);
				month = current.get(Calendar.MONTH);
				year = current.get(Calendar.YEAR);
				week = current.get(Calendar.WEEK_OF_MONTH);
				monthYear.setText("Week " + week + ", "
						+ setWeekMonthName(month) + ", " + year);
			} else if (selectAttView.getText().toString().trim()
					.equalsIgnoreCase("monthly")) {
				// December wraps to January of the next year; for example, month 11 becomes 0 and
				// year goes up by one.
				if (month == 11) {
					month = 0;
					year = year + 1;
				} else {
					month = month + 1;
				}
				monthYear.setText(setWeekMonthName(month) + ", " + year);
			}
			// Each step adds 1. Returning to the starting period brings the count back to 0 and
			// hides the right arrow again.
			swipeCount = swipeCount + start;
			if (swipeCount == 0) {
				right.setVisibility(View.GONE);
			} else {
				right.setVisibility(View.VISIBLE);
			}
			new processAttendnace().execute(""
					+ selectAttView.getText().toString().toLowerCase());
		}
		// Mirror of the right arrow, one period back. In monthly mode, January wraps to December
		// of the previous year.
		if (view == left) {
			int start = 1;
			if (selectAttView.getText().toString().trim()
					.equalsIgnoreCase("daily")) {

				current.set(Calendar.DAY_OF_MONTH,
						current.get(Calendar.DAY_OF_MONTH) - 1);
				month = current.get(Calendar.MONTH);
				year = current.get(Calendar.YEAR);
				week = current.get(Calendar.WEEK_OF_MONTH);
				day = current.get(Calendar.DAY_OF_MONTH);

				monthYear.setText(day + " " + setWeekMonthName(month) + ", "
						+ year);
			} else if (selectAttView.getText().toString().trim()
					.equalsIgnoreCase("weekly")) {

				current.set(Calendar.WEEK_OF_YEAR,
						current.get(Calendar.WEEK_OF_YEAR) - 1);
				month = current.get(Calendar.MONTH);
				year = current.get(Calendar.YEAR);
				week = current.get(Calendar.WEEK_OF_MONTH);

				monthYear.setText("Week " + week + ", "
						+ setWeekMonthName(month) + ", " + year);
			} else if (selectAttView.getText().toString().trim()
					.equalsIgnoreCase("monthly")) {
				if (month == 0) {
					month = 11;
					year = year - 1;
				} else {
					month = month - 1;
				}
				monthYear.setText(setWeekMonthName(month) + ", " + year);
			}
			// For example, one left tap from the start gives -1 and shows the right arrow, and a
			// right tap then returns to 0 and hides it.
			swipeCount = swipeCount - start;
			if (swipeCount == 0) {
				right.setVisibility(View.GONE);
			} else {
				right.setVisibility(View.VISIBLE);
			}
			new processAttendnace().execute(""
					+ selectAttView.getText().toString().toLowerCase());
		}
		if (view == back) {
			finish();
		}
		if (view == selectView) {
			Intent intent = new Intent(ReportScreen.this, DurationView.class);
			// The "change" extra is only sent for the lost-customer tab, so the picker can offer
			// that tab's own duration choices.
			if (registrationCustomertype.equalsIgnoreCase("lost")) {
				intent.putExtra("change", "change");
			}
			startActivityForResult(intent, 10);
		}
		// The user picker gets the login JSON, and its choice returns with request codes 14 and
		// 14.
		if (view == selectUserLayout) {
			Intent intent = new Intent(ReportScreen.this, UserView.class);
			intent.putExtra("loginResponse", loginResponse);
			startActivityForResult(intent, 14);
		}
		if (view == salesselectView) {
			Intent intent = new Intent(ReportScreen.this, DurationView.class);
			startActivityForResult(intent, 12);
		}
		// A tap on the sales chart lists the sales by user.
		if (view == salesgraphLayout) {
			new processSalesByUser().execute("");
		}
		if (view == sourceselectView) {
			Intent intent = new Intent(ReportScreen.this, DurationView.class);
			startActivityForResult(intent, 13);
		}
		if (view == selectedReport) {
			Intent intent = new Intent(ReportScreen.this, ReportView.class);
			startActivityForResult(intent, 11);
		}
		// Switching to the total tab resets the duration to "Weeks" and clears any picked user, so
		// userId 0 makes the fetch use executiveId. It then restyles the tabs and refetches.
		if (view == firstTypeLayout && firstPeek.getVisibility() == View.INVISIBLE) {
			registrationCustomertype = "total";
			selectView.setText("Weeks");
			selectLable.setText("Select View : ");
			loginObject = new Gson().fromJson(loginResponse,
					LoginResponse.class);
			if (loginObject.getUsers() != null
					&& loginObject.getUsers().size() > 0) {
				selectUserLayout.setOnClickListener(this);
				selectUserLayout.setVisibility(View.VISIBLE);
				userView.setText("");
				userId = 0;
			} else {
				selectUserLayout.setVisibility(View.GONE);
			}
			firstPeek.setVisibility(View.VISIBLE);
			firstLayout.setBackgroundResource(R.drawable.selectedouterfirst);
			firstText.setBackgroundResource(R.drawable.selectedinnerfirst);
			firstText.setTextColor(getResources().getColor(R.color.purewhite));
			secondPeek.setVisibility(View.INVISIBLE);
			secondLayout.setBackgroundResource(R.drawable.unselectedourtsecond);
			secondText.setBackgroundResource(R.drawable.unselectedinnersecond);
			secondText.setTextColor(getResources().getColor(
					R.color.unselectedtext));
			thirdPeek.setVisibility(View.INVISIBLE);
			thirdLayout.setBackgroundResource(R.drawable.unselectedouterthird);
			thirdText.setBackgroundResource(R.drawable.unselectedinnerthird);
			thirdText.setTextColor(getResources().getColor(
					R.color.unselectedtext));

			secondLayout.setPadding(0, dpToPx(2), 0,
					dpToPx(2));
			thirdLayout.setPadding(dpToPx(2), dpToPx(2),
					dpToPx(2), dpToPx(2));
			firstLayout.setPadding(dpToPx(2), dpToPx(2),
					dpToPx(2), dpToPx(2));
			new processRegistration().execute(selectView.getText().toString()
					.trim(), registrationCustomertype);
		}
		// Same flow as the total tab, for repeated customers. The selected middle tab takes full
		// padding and its neighbours lose their inner side.
		if (view == secondTypeLayout && secondPeek.getVisibility() == View.INVISIBLE) {
			registrationCustomertype = "repeated";
			selectView.setText("Weeks");
			selectLable.setText("Select View : ");
			loginObject = new Gson().fromJson(loginResponse,
					LoginResponse.class);
			if (loginObject.getUsers() != null
					&& loginObject.getUsers().size() > 0) {
				selectUserLayout.setOnClickListener(this);
				selectUserLayout.setVisibility(View.VISIBLE);
				userView.setText("");
				userId = 0;
			} else {
				selectUserLayout.setVisibility(View.GONE);
			}

			secondPeek.setVisibility(View.VISIBLE);
			secondLayout.setBackgroundResource(R.drawable.selectedoutersecond);
			secondText.setBackgroundResource(R.drawable.selectedinnersecond);
			secondText
					.setTextColor(getResources().getColor(R.color.purewhite));
			firstPeek.setVisibility(View.INVISIBLE);
			firstLayout.setBackgroundResource(R.drawable.unselectedouterfirst);
			firstText.setBackgroundResource(R.drawable.unselectedinnerfirst);
			firstText.setTextColor(getResources()
					.getColor(R.color.unselectedtext));
			thirdPeek.setVisibility(View.INVISIBLE);
			thirdLayout.setBackgroundResource(R.drawable.unselectedouterthird);
			thirdText.setBackgroundResource(R.drawable.unselectedinnerthird);
			thirdText.setTextColor(getResources().getColor(
					R.color.unselectedtext));

			secondLayout.setPadding(dpToPx(2), dpToPx(2),
					dpToPx(2), dpToPx(2));
			thirdLayout.setPadding(0, dpToPx(2),
					dpToPx(2), dpToPx(2));
			firstLayout.setPadding(dpToPx(2), dpToPx(2),
					0, dpToPx(2));
			new processRegistration().execute(selectView.getText().toString()
					.trim(), registrationCustomertype);
		}
		// The lost tab uses "1 Month" as its duration, changes the label text and hides the user
		// picker, because this type never takes a user.
		if (view == thirdTypeLayout
				&& thirdPeek.getVisibility() == View.INVISIBLE) {
			registrationCustomertype = "lost";
			selectView.setText("1 Month");
			selectLable.setText("Last visited since : ");
			thirdPeek.setVisibility(View.VISIBLE);
			selectUserLayout.setVisibility(View.GONE);
			userView.setText("");
			userId = 0;
			thirdLayout.setBackgroundResource(R.drawable.selectedouterthird);
			thirdText.setBackgroundResource(R.drawable.selectedinnerthird);
			thirdText
					.setTextColor(getResources().getColor(R.color.purewhite));
			firstPeek.setVisibility(View.INVISIBLE);
			firstLayout.setBackgroundResource(R.drawable.unselectedouterfirst);
			firstText.setBackgroundResource(R.drawable.unselectedinnerfirst);
			firstText.setTextColor(getResources()
					.getColor(R.color.unselectedtext));
			secondPeek.setVisibility(View.INVISIBLE);
			secondLayout.setBackgroundResource(R.drawable.unselectedourtsecond);
			secondText.setBackgroundResource(R.drawable.unselectedinnersecond);
			secondText.setTextColor(getResources().getColor(
					R.color.unselectedtext));
			secondLayout.setPadding(0, dpToPx(2), 0,
					dpToPx(2));
			thirdLayout.setPadding(dpToPx(2), dpToPx(2),
					dpToPx(2), dpToPx(2));
			firstLayout.setPadding(dpToPx(2), dpToPx(2),
					dpToPx(2), dpToPx(2));
			new processRegistration().execute(selectView.getText().toString()
					.trim(), registrationCustomertype);
		}

		// Opens the link text as a URI in whatever app handles ACTION_VIEW.
		if (view == facebookLink) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(facebookLink.getText().toString().trim()));
			startActivity(intent);
		}
		if (view == epageLink) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(epageLink.getText().toString().trim()));
			startActivity(intent);
		}
		// Anniversary, birthday and registration taps check for a zero count and show a dialog
		// instead of fetching. Reachable, whitelisted and total taps fetch without this check.
		if (view == anniversaryView) {
			if (loginObject.getAnniversary() != 0) {
				requestType = "anniversary";
				new processCustomer().execute("");
			} else {
				showDialog("No up-coming anniversary available");
			}
		}
		if (view == birthdayView) {
			if (loginObject.getBirthdays() != 0) {
				requestType = "birthdays";
				new processCustomer().execute("");
			} else {
				showDialog("No up-coming birthdays available");
			}
		}
		if (view == registration) {
			if (loginObject.getReigstrations() != 0) {
				requestType = "registration";
				new processCustomer().execute("");
			} else {
				showDialog("No registration done today");
			}
		}
		if (view == rechable) {
			requestType = "reachable";
			new processCustomer().execute("");
		}
		if (view == requests) {
			requestType = "requests";
			// "yes" goes into the request's today field; "today" is passed on to the list screen
			// as requestFor.
			new processRequests().execute("yes", "today");
		}
		if (view == payment) {
			if (loginObject.getTotalPayments() > 0) {
				new processPayments().execute("");
			} else {
				showDialog("No payment history available");
			}
		}
		if (view == whitelisted) {
			requestType = "whitelisted";
			new processCustomer().execute("");
		}
		if (view == totalcustomer) {
			requestType = "all";
			new processCustomer().execute("");
		}
	}

	/**
	 * Builds and shows a one-button message dialog on every call. Both Roboto faces are loaded
	 * from assets each time. The dialog cannot be cancelled with back, so only OK or the close
	 * icon dismisses it. The transparent window background lets the layout's own shape show.
	 */
	public void showDialog(String message) {
		Typeface robotomedium = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Medium.ttf");
		Typeface robtoregular = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Regular.ttf");
		final Dialog dialog = new Dialog(ReportScreen.this);
		dialog.setContentView(R.layout.oneactiondialog);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		TextView titleText = (TextView) dialog.findViewById(R.id.title);
		titleText.setText("Clubnova");
		titleText.setTypeface(robotomedium);

		TextView messageText = (TextView) dialog.findViewById(R.id.message);
		messageText.setText(message);
		messageText.setTypeface(robtoregular);

		TextView positive = (TextView) dialog.findViewById(R.id.positive);
		positive.setText("OK");
		positive.setTypeface(robtoregular);
		positive.setOnClickListener(new OnClickListener() {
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

	/**
	 * Result pairs: 15/10 is the attendance mode, 10/10 the registration duration, 14/14 the user,
	 * 12/10 the sales duration, 13/10 the source duration label and 11/14 the report choice. The
	 * picked value comes back in the "view", "name"/"id" or "report" extra.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A new attendance mode resets the period to today, sets the label to suit the mode,
		// fetches, and then sets swipeCount to 0 and hides the right arrow.
		if (requestCode == 15 && resultCode == 10) {
			if (data != null) {
				selectAttView.setText(data.getExtras().getString("view"));
				current = Calendar.getInstance();
				month = current.get(Calendar.MONTH);
				year = current.get(Calendar.YEAR);
				week = current.get(Calendar.WEEK_OF_MONTH);
				day = current.get(Calendar.DAY_OF_MONTH);
				if (selectAttView.getText().toString().trim()
						.equalsIgnoreCase("weekly")) {
					monthYear.setText("Week " + week + ", "
							+ setWeekMonthName(month) + ", " + year);
				} else if (selectAttView.getText().toString().trim()
						.equalsIgnoreCase("monthly")) {
					monthYear.setText(setWeekMonthName(month) + ", " + year);
				} else {
					monthYear.setText(day + " " + setWeekMonthName(month) + ", "
							+ year);
				}
				new processAttendnace().execute(""
						+ selectAttView.getText().toString().toLowerCase());
				swipeCount = 0;
				right.setVisibility(View.GONE);
			}
		}
		// A new duration refetches registration for the current type and user.
		if (requestCode == 10 && resultCode == 10) {
			if (data != null) {
				selectView.setText(data.getExtras().getString("view"));
				new processRegistration().execute(selectView.getText()
						.toString().trim(), registrationCustomertype);
			}
		}
		// A picked user's id replaces executiveId in the next registration request.
		if (requestCode == 14 && resultCode == 14) {
			if (data != null) {
				userView.setText(data.getExtras().getString("name"));
				userId = data.getExtras().getInt("id");
				new processRegistration().execute(selectView.getText()
						.toString().trim(), registrationCustomertype);
			}
		}
		if (requestCode == 12 && resultCode == 10) {
			if (data != null) {
				salesselectView.setText(data.getExtras().getString("view"));
				new processSales().execute("");
			}
		}
		// The source duration only changes the label and does not refetch.
		if (requestCode == 13 && resultCode == 10) {
			if (data != null) {
				sourceselectView.setText(data.getExtras().getString("view"));
			}
		}
		if (requestCode == 11 && resultCode == 14) {
			if (data != null) {
				selectedReport.setText(data.getExtras().getString("report"));
				if (data.getExtras().getString("report")
						.equalsIgnoreCase("REGISTRATION")) {
					registrationLayout.setVisibility(View.VISIBLE);
					// Registration clears its cache and resets the duration, user and type, so
					// setRegistrationLayout always fetches afresh for this choice.
					registrationResponse = null;
					selectView.setText("Weeks");
					durationType = "Weeks";
					userView.setText("");
					registrationCustomertype = "total";
					dataLayout.setVisibility(View.GONE);
					setRegistrationLayout();
					salesLayout.setVisibility(View.GONE);
					sourceLayout.setVisibility(View.GONE);
					loyaltyLayout.setVisibility(View.GONE);
					campaignsLayout.setVisibility(View.GONE);
					soicalLayout.setVisibility(View.GONE);
					attendanceLayout.setVisibility(View.GONE);
				} else if (data.getExtras().getString("report")
						.equalsIgnoreCase("LOYALTY")) {
					loyaltyLayout.setVisibility(View.VISIBLE);
					dataLayout.setVisibility(View.GONE);
					registrationLayout.setVisibility(View.GONE);
					salesLayout.setVisibility(View.GONE);
					sourceLayout.setVisibility(View.GONE);
					campaignsLayout.setVisibility(View.GONE);
					soicalLayout.setVisibility(View.GONE);
					attendanceLayout.setVisibility(View.GONE);
					// Loyalty, announcements and social reuse a cached reply when there is one;
					// source and sales do the same through their set-up methods.
					if (loyaltyResponse != null
							&& loyaltyResponse.trim().length() > 0) {
						setLoyaltyLayout();
					} else {
						new processLoyalty().execute("");
					}
				} else if (data.getExtras().getString("report")
						.equalsIgnoreCase("SOURCE")) {
					sourceLayout.setVisibility(View.VISIBLE);
					setSourceLayout();
					dataLayout.setVisibility(View.GONE);
					registrationLayout.setVisibility(View.GONE);
					salesLayout.setVisibility(View.GONE);
					loyaltyLayout.setVisibility(View.GONE);
					campaignsLayout.setVisibility(View.GONE);
					soicalLayout.setVisibility(View.GONE);
					attendanceLayout.setVisibility(View.GONE);
				} else if (data.getExtras().getString("report")
						.equalsIgnoreCase("SALES")) {
					salesLayout.setVisibility(View.VISIBLE);
					setSalesLayout();
					dataLayout.setVisibility(View.GONE);
					registrationLayout.setVisibility(View.GONE);
					sourceLayout.setVisibility(View.GONE);
					loyaltyLayout.setVisibility(View.GONE);
					campaignsLayout.setVisibility(View.GONE);
					soicalLayout.setVisibility(View.GONE);
					attendanceLayout.setVisibility(View.GONE);
				} else if (data.getExtras().getString("report")
						.equalsIgnoreCase("ANNOUNCEMENTS")) {
					campaignsLayout.setVisibility(View.VISIBLE);
					dataLayout.setVisibility(View.GONE);
					registrationLayout.setVisibility(View.GONE);
					salesLayout.setVisibility(View.GONE);
					sourceLayout.setVisibility(View.GONE);
					loyaltyLayout.setVisibility(View.GONE);
					soicalLayout.setVisibility(View.GONE);
					attendanceLayout.setVisibility(View.GONE);
					if (campaignsResponse != null
							&& campaignsResponse.trim().length() > 0) {
						setCampaignsLaoyut();
					} else {
						new processCampaigns().execute("");
					}
				} else if (data.getExtras().getString("report")
						.equalsIgnoreCase("SOCIAL")) {
					soicalLayout.setVisibility(View.VISIBLE);
					dataLayout.setVisibility(View.GONE);
					registrationLayout.setVisibility(View.GONE);
					salesLayout.setVisibility(View.GONE);
					sourceLayout.setVisibility(View.GONE);
					loyaltyLayout.setVisibility(View.GONE);
					campaignsLayout.setVisibility(View.GONE);
					attendanceLayout.setVisibility(View.GONE);
					if (socialResponse != null
							&& socialResponse.trim().length() > 0) {
						setSoicalLayout();
					} else {
						new processSocial().execute("");
					}
				} else if (data.getExtras().getString("report")
						.equalsIgnoreCase("data")) {
					// Picked here, the data tiles open on their own screen, like the custom and sales
					// reports below.
					Intent intent = new Intent(ReportScreen.this, DataScreen.class);
					intent.putExtra("password", password);
					startActivity(intent);
					finish();
				} else if (data.getExtras().getString("report")
						.equalsIgnoreCase("attendance")) {
					soicalLayout.setVisibility(View.GONE);
					dataLayout.setVisibility(View.GONE);
					registrationLayout.setVisibility(View.GONE);
					salesLayout.setVisibility(View.GONE);
					sourceLayout.setVisibility(View.GONE);
					loyaltyLayout.setVisibility(View.GONE);
					campaignsLayout.setVisibility(View.GONE);
					attendanceLayout.setVisibility(View.VISIBLE);
					// Attendance restarts at the current month with swipeCount 0, keeping the mode
					// already shown in selectAttView.
					current = Calendar.getInstance();
					month = current.get(Calendar.MONTH);
					year = current.get(Calendar.YEAR);
					week = current.get(Calendar.WEEK_OF_MONTH);
					swipeCount = 0;
					monthYear.setText(setWeekMonthName(month) + ", " + year);
					if (swipeCount == 0) {
						right.setVisibility(View.GONE);
					} else {
						right.setVisibility(View.VISIBLE);
					}
					new processAttendnace()
							.execute(""
									+ selectAttView.getText().toString().toLowerCase());
				} else if (data.getExtras().getString("report")
						.equalsIgnoreCase("CUSTOM REPORT")) {
					Intent intent = new Intent(ReportScreen.this, CustomReportLinkList.class);
					startActivity(intent);
					finish();
				} else if (data.getExtras().getString("report")
						.equalsIgnoreCase("SALES REPORT")) {
					Intent intent = new Intent(ReportScreen.this, SalesReport.class);
					startActivity(intent);
					finish();
				}
			}
		}
	}

	// process to get registration
	private class processRegistration extends
			AsyncTask<String, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(ReportScreen.this);
		String durationType, customerType;

		@Override
		protected void onPreExecute() {
			// A non-cancelable progress dialog blocks other taps while the request runs.
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		@Override
		protected Void doInBackground(String... params) {
			durationType = params[0];
			customerType = params[1];
			RequestRegistrationReport requestRegistrationReport = new RequestRegistrationReport();
			requestRegistrationReport.setBusinessId(businessId);
			// Without a picked user the logged-in executive's id is sent.
			if (userId == 0) {
				requestRegistrationReport.setExecutiveId(executiveId);
			} else {
				requestRegistrationReport.setExecutiveId(userId);
			}
			// "lost" sends only the first character of the label, for example "1 Month" gives "1".
			// Otherwise "Weeks" gives "week", "Months" gives "month", and any other label gives
			// "year".
			if (customerType.equalsIgnoreCase("lost")) {
				requestRegistrationReport.setDuration(durationType.substring(0,
						1));
			} else if (durationType.equalsIgnoreCase("Weeks")) {
				requestRegistrationReport.setDuration("week");
			} else if (durationType.equalsIgnoreCase("Months")) {
				requestRegistrationReport.setDuration("month");
			} else {
				requestRegistrationReport.setDuration("year");
			}
			requestRegistrationReport.setFlag(customerType);
			// The blocking web service call runs on the background thread. Its string result goes
			// into the shared cache field, which drawRegistrationGraph reads after onPostExecute
			// runs on the UI thread.
			registrationResponse = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/", "getRegistrationReport",
					"http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(requestRegistrationReport));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			// The dialog is dismissed before drawing, and any outcome, including a failure string,
			// goes through drawRegistrationGraph's checks.
			drawRegistrationGraph();
			checkThread = false;
		}
	}

	/**
	 * Fetches the sales report for the duration shown in salesselectView, reading the label from
	 * the background thread, then draws it.
	 */
	private class processSales extends AsyncTask<String, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(ReportScreen.this);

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

			RequestSalesReport requestSalesReport = new RequestSalesReport();
			requestSalesReport.setBusinessId(businessId);
			requestSalesReport.setExecutiveId(executiveId);
			// "Weeks" sends "week", "Months" sends "month", and any other label sends "year".
			if (salesselectView.getText().toString().trim()
					.equalsIgnoreCase("Weeks")) {
				requestSalesReport.setDuration("week");
			} else if (salesselectView.getText().toString().trim()
					.equalsIgnoreCase("Months")) {
				requestSalesReport.setDuration("month");
			} else {
				requestSalesReport.setDuration("year");
			}
			salesResponse = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/", "getSalesReport",
					"http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(requestSalesReport));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			drawSalesGraph();
			checkThread = false;
		}
	}

	/**
	 * Fetches the source report with only the business and executive ids, then draws the pie
	 * chart.
	 */
	private class processSource extends AsyncTask<String, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(ReportScreen.this);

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
			RequestSourceReport requestSourceReport = new RequestSourceReport();
			requestSourceReport.setBusinessId(businessId);
			requestSourceReport.setExecutiveId(executiveId);
			sourceResponse = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/", "getSourceReport",
					"http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(requestSourceReport));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			drawSourceGrpah();
			checkThread = false;
		}
	}

	/**
	 * Fetches the loyalty report, then builds the stage ladder if the container is still empty.
	 */
	private class processLoyalty extends AsyncTask<String, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(ReportScreen.this);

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

			RequestLoyaltyReport requestLoyaltyReport = new RequestLoyaltyReport();
			requestLoyaltyReport.setBusinessId(businessId);
			requestLoyaltyReport.setExecutiveId(executiveId);
			loyaltyResponse = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/", "getLoyaltyReport",
					"http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(requestLoyaltyReport));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			setLoyaltyLayout();
			checkThread = false;
		}
	}

	/**
	 * Fetches the social report, then fills the link and total panel.
	 */
	private class processSocial extends AsyncTask<String, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(ReportScreen.this);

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

			RequestSocialReport requestSocialReport = new RequestSocialReport();
			requestSocialReport.setBusinessId(businessId);
			requestSocialReport.setExecutiveId(executiveId);
			socialResponse = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/", "getSocialReport",
					"http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(requestSocialReport));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			setSoicalLayout();
			checkThread = false;
		}
	}

	/**
	 * Fetches the campaign report, then fills the campaign, birthday, anniversary and reminder
	 * grid.
	 */
	private class processCampaigns extends AsyncTask<String, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(ReportScreen.this);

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
			RequestCampaignReport requestCampaignReport = new RequestCampaignReport();
			requestCampaignReport.setBusinessId(businessId);
			requestCampaignReport.setExecutiveId(executiveId);
			campaignsResponse = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/", "getCampaignReport",
					"http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(requestCampaignReport));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			Dialog.dismiss();
			setCampaignsLaoyut();
			checkThread = false;
		}
	}

	/**
	 * Fetches the attendance summary for the period in the month, week, year and current fields.
	 * The reply stays in the task and is not cached.
	 */
	private class processAttendnace extends AsyncTask<String, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(ReportScreen.this);
		String attendanceResponse;

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		@Override
		protected Void doInBackground(final String... params) {

			RequestAttendanceReport requestAttendanceReport = new RequestAttendanceReport();
			requestAttendanceReport.setBusinessId(businessId);
			// Calendar months are 0-based and the request is 1-based; for example, March is 2 here
			// and is sent as 3.
			requestAttendanceReport.setMonth(month + 1);
			requestAttendanceReport.setReportType(params[0]);
			// Weekly adds the week of the month and daily adds the full date of current; monthly
			// sends only the month and year.
			if (params[0].equalsIgnoreCase("weekly")) {
				requestAttendanceReport.setWeek(week);
			} else if (params[0].equalsIgnoreCase("daily")) {
				SimpleDateFormat dff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				requestAttendanceReport.setDate("" + dff.format(current.getTime()));
			}
			requestAttendanceReport.setYear(year);
			attendanceResponse = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/",
					"getAttendanceReport",
					"http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(requestAttendanceReport));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			// The code treats this exact text from the web service call as its network-failure
			// marker.
			if (attendanceResponse.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				setAttendanceLayout(attendanceResponse);
			}
			checkThread = false;
		}
	}

	/**
	 * Fetches one user's detailed attendance for the month and year shown, then opens the calendar
	 * screen with the reply, the tapped user and the period.
	 */
	private class processAttendnaceReport extends
			AsyncTask<String, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(ReportScreen.this);
		String attendanceResponse;

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		@Override
		protected Void doInBackground(final String... params) {

			AttendanceReportRequest requestAttendanceReport = new AttendanceReportRequest();
			requestAttendanceReport.setBusinessId(businessId);
			requestAttendanceReport.setUserId(clickuserid);
			requestAttendanceReport.setUserRole(clickuserrole);
			requestAttendanceReport.setMonth(month + 1);
			requestAttendanceReport.setYear(year);
			attendanceResponse = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/",
					"getDetailAttReport",
					"http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(requestAttendanceReport));

			return null;
		}

		@Override
		protected void onPostExecute(Void v) {

			Dialog.dismiss();
			Intent dashBoardIntent = new Intent(ReportScreen.this, Calender_Screen.class);
			dashBoardIntent.putExtra("response", attendanceResponse);
			dashBoardIntent.putExtra("businessId", businessId);
			dashBoardIntent.putExtra("userId", clickuserid);
			dashBoardIntent.putExtra("userRole", clickuserrole);
			dashBoardIntent.putExtra("clickusername", clickusername);
			dashBoardIntent.putExtra("month", month);
			dashBoardIntent.putExtra("year", year);
			Calendar current = Calendar.getInstance();
			// Monthly mode passes swipeCount as is. Other modes pass the month distance from now
			// instead; for example, viewing month 0 while the current month is 2 gives -2.
			if (selectAttView.getText().toString().equalsIgnoreCase("monthly")) {
				dashBoardIntent.putExtra("swipeCount", swipeCount);
			} else {
				Log.e("Swipe", "Month = " + month + "current month = "
						+ current.get(Calendar.MONTH) + " Diff = "
						+ (month - (current.get(Calendar.MONTH))));

				dashBoardIntent.putExtra("swipeCount",
						(month - (current.get(Calendar.MONTH))));
			}
			startActivity(dashBoardIntent);
			checkThread = false;
		}
	}

	/**
	 * Fetches the first page of customers for requestType with an empty keyword, then opens the
	 * customer list with the reply, ids and password. A network failure or a "failure" status
	 * shows a dialog instead.
	 */
	private class processCustomer extends AsyncTask<String, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(ReportScreen.this);
		String responselist = "";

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

			CustomerListRequest customerListRequest = new CustomerListRequest();
			// For role 511 the executive id goes in the business field and the executive field is
			// 0; every other role sends both ids as they are.
			if (loginObject.getExecutive_role() == 511) {
				customerListRequest.setBusiness_id(executiveId);
				customerListRequest.setExecutive_id(0);
			} else {
				customerListRequest.setBusiness_id(businessId);
				customerListRequest.setExecutive_id(executiveId);
			}
			customerListRequest.setExecutive_password(password);
			customerListRequest.setKeyword("");
			customerListRequest.setRequestType(requestType);
			customerListRequest.setPageNumber("0");
			responselist = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/",
					"getCustomerList", "http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(customerListRequest));
			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			Dialog.dismiss();
			if (responselist.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				CustomerListResponse response = new Gson().fromJson(responselist, CustomerListResponse.class);
				if (response.getStatus().equalsIgnoreCase("failure")) {
					showDialog(response.getMessage());
				} else {
					Intent intent = new Intent(ReportScreen.this, CustomerListScreen.class);
					intent.putExtra("coming_from", "dashboard_icon");
					intent.putExtra("response", loginResponse);
					intent.putExtra("responselist", responselist);
					intent.putExtra("execId", executiveId);
					intent.putExtra("businessid", businessId);
					intent.putExtra("password", password);
					intent.putExtra("requestType", requestType);
					startActivity(intent);
				}
			}
			checkThread = false;
		}
	}

	// process to get the sales by user, for ReportsUserScreen
	private class processSalesByUser extends AsyncTask<String, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(ReportScreen.this);
		String responseReport = "";
		int roleId;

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
			roleId = new Gson().fromJson(loginResponse, LoginResponse.class).getExecutive_role();
			ReportRequest reportRequest = new ReportRequest();
			reportRequest.setBusiness_id(businessId);
			reportRequest.setUser_id(executiveId);
			reportRequest.setRole_id(roleId);
			reportRequest.setReport_date("0");
			responseReport = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/",
					"getSalesAmountByUser", "http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(reportRequest));
			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			Dialog.dismiss();
			if (responseReport.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				ReportsUserResponse response = new Gson().fromJson(responseReport,
						ReportsUserResponse.class);
				if (response.getStatus().equalsIgnoreCase("failure")) {
					showDialog(response.getMessage());
				} else {
					Intent intent = new Intent(ReportScreen.this, ReportsUserScreen.class);
					intent.putExtra("response", responseReport);
					intent.putExtra("businessid", businessId);
					intent.putExtra("execId", executiveId);
					intent.putExtra("roleId", roleId);
					startActivity(intent);
				}
			}
			checkThread = false;
		}
	}

	/**
	 * Fetches the payment list for the business and executive, then opens the payments screen, or
	 * shows a dialog on a network failure or a "failure" status.
	 */
	private class processPayments extends
			AsyncTask<String, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(ReportScreen.this);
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

			GetPaymentsRequest getPaymentsRequest = new GetPaymentsRequest();
			getPaymentsRequest.setBusinessId(businessId);
			getPaymentsRequest.setExecutiveId(executiveId);
			responseRequest = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/",
					"getPayments", "http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(getPaymentsRequest));
			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			Dialog.dismiss();
			if (responseRequest.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				GetPaymentResponse response = new Gson().fromJson(responseRequest,
						GetPaymentResponse.class);
				if (response.getStatus().equalsIgnoreCase("failure")) {
					showDialog(response.getMessage());
				} else {
					Intent intent = new Intent(ReportScreen.this, PaymentsListScreen.class);
					intent.putExtra("response", responseRequest);
					intent.putExtra("executiveId", executiveId);
					intent.putExtra("businessId", businessId);
					startActivity(intent);
				}
			}
			checkThread = false;
		}
	}

	/**
	 * Fetches business requests. params[0] fills the today flag and params[1] is passed to the
	 * list screen, together with role and business name from loginObject.
	 */
	private class processRequests extends AsyncTask<String, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(ReportScreen.this);
		String responseRequest = "", type = "";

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

			FetchRequests fetchRequests = new FetchRequests();
			fetchRequests.setBusinessId(businessId);
			fetchRequests.setExecutiveId(executiveId);
			fetchRequests.setToday(params[0]);
			type = params[1];
			responseRequest = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/",
					"getBusinessRequests",
					"http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(fetchRequests));
			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			Dialog.dismiss();
			if (responseRequest
					.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				RequestResponse response = new Gson().fromJson(responseRequest,
						RequestResponse.class);
				if (response.getStatus().equalsIgnoreCase("failure")) {
					showDialog(response.getMessage());
				} else {
					Intent intent = new Intent(ReportScreen.this, RequestListScreen.class);
					intent.putExtra("response", responseRequest);
					intent.putExtra("loginResponse", loginResponse);
					intent.putExtra("requestFor", type);
					intent.putExtra("executiveId", executiveId);
					intent.putExtra("businessId", businessId);
					intent.putExtra("roleId",
							loginObject.getExecutive_role());
					intent.putExtra("business_name",
							loginObject.getBusiness_name());
					startActivity(intent);
				}
			}
			checkThread = false;
		}
	}

	/**
	 * Formats chart values as whole numbers grouped in threes, using the default locale's symbols;
	 * for example, 12345.0 becomes "12,345" in a locale that groups with commas.
	 */
	private class MyFormatter implements ValueFormatter {
		private DecimalFormat mFormat;

		public MyFormatter() {
			mFormat = new DecimalFormat("###,###,###,##0");
		}

		@Override
		public String getFormattedValue(float value) {
			return mFormat.format(value);
		}
	}

	/**
	 * Uses the same whole-number grouping with an "Rs. " prefix; for example, 2500.0 becomes "Rs.
	 * 2,500".
	 */
	private class MyRsFormatter implements ValueFormatter {
		private DecimalFormat mFormat;

		public MyRsFormatter() {
			mFormat = new DecimalFormat("###,###,###,##0");
		}

		@Override
		public String getFormattedValue(float value) {
			return "Rs. " + mFormat.format(value);
		}
	}
}

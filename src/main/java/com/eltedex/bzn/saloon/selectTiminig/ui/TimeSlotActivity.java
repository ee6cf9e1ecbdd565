/*
 * Lets a user pick a day in a one-week grid and a time slot built from the store's opening hours,
 * then packs the chosen services, the customer details and the slot into a booking request and
 * hands it to a summary screen. calendarValues derives the week from the Calendar `current`. Taps
 * on a day go through createDays. Both paths look up that weekday's hours in the "store_timings"
 * preference and call createSlots, which rebuilds timeSlotList and its adapter. The arrows move
 * `current` one week at a time, counted in swipeCount, and reload through loadApps. A side menu
 * starts AsyncTasks that call UtilMethods.soapConnection, parse the JSON reply with Gson and open
 * the matching screen.
 */
package com.eltedex.bzn.saloon.selectTiminig.ui;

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
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.bzn.FbPage.ui.FbDashBoardScreen;
import com.eltedex.bzn.FbPage.ui.dto.FbPageDetailResponse;
import com.eltedex.bzn.R;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.dashboard.ui.ListValues;
import com.eltedex.bzn.dashboard.ui.OptionAdapter;
import com.eltedex.bzn.invoice.dto.InvoiceResponse;
import com.eltedex.bzn.invoice.dto.RequestInvoices;
import com.eltedex.bzn.invoice.ui.InvoiceList;
import com.eltedex.bzn.login.dto.DaysString;
import com.eltedex.bzn.login.dto.LoginResponse;
import com.eltedex.bzn.login.dto.WorkingDays;
import com.eltedex.bzn.membership.dto.GetMembership;
import com.eltedex.bzn.membership.dto.MembershipResponse;
import com.eltedex.bzn.membership.ui.PackageListScreen;
import com.eltedex.bzn.myaccount.ui.MyAccount;
import com.eltedex.bzn.newwebpage.ui.NewWebPageScreen;
import com.eltedex.bzn.notification.dto.FetchNotifications;
import com.eltedex.bzn.notification.dto.NotificationResponse;
import com.eltedex.bzn.notification.ui.NotificationListScreen;
import com.eltedex.bzn.ordersummery.ui.OrderSummary;
import com.eltedex.bzn.payments.dto.GetPaymentResponse;
import com.eltedex.bzn.payments.dto.GetPaymentsRequest;
import com.eltedex.bzn.payments.ui.PaymentsListScreen;
import com.eltedex.bzn.registration.ui.AddItem_Popup;
import com.eltedex.bzn.requests.dto.FetchRequests;
import com.eltedex.bzn.requests.dto.RequestResponse;
import com.eltedex.bzn.requests.ui.RequestListScreen;
import com.eltedex.bzn.saloon.AppointmentSummary.ui.AppointmentConfirmSummary;
import com.eltedex.bzn.saloon.selectTiminig.dto.BookAppointmentRequest;
import com.eltedex.bzn.saloon.selectTiminig.dto.Customer;
import com.eltedex.bzn.saloon.selectTiminig.dto.PaymentAddress;
import com.eltedex.bzn.saloon.selectTiminig.dto.PaymentMethod;
import com.eltedex.bzn.saloon.selectTiminig.dto.ServiceResponse;
import com.eltedex.bzn.saloon.selectTiminig.dto.ShippingAddress;
import com.eltedex.bzn.saloon.selectTiminig.dto.ShippingMethod;
import com.eltedex.bzn.saloon.selectTiminig.dto.TimeSlots;
import com.eltedex.bzn.saloon.selectservices.dto.Appointments;
import com.eltedex.bzn.saloon.selectservices.dto.ServiceListResponse;
import com.eltedex.bzn.saloon.selectservices.dto.Totals;
import com.eltedex.bzn.tutorials.ui.GiflistActivity;
import com.eltedex.bzn.webpagecoupon.dto.CouponListResponse;
import com.eltedex.bzn.webpagecoupon.dto.RequestCouponList;
import com.eltedex.bzn.webpagecoupon.ui.WebPageCouponList;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Screen behind the slot picker. It is its own click listener, and onClick tells views apart by
 * reference, so every clickable view must be one of the fields it compares against.
 */
public class TimeSlotActivity extends Activity implements OnClickListener {
	RelativeLayout containerLayout;
	ImageView menuOption, notifications, backarrow, left, right;
	TextView dateSelected, bookBtn, monthYear, storeClosed;
	ListView menuList, timingsList;
	OptionAdapter oAdpt;
	GridView dateGrid, dayGrid;
	int positionChecked = -1, checkSelected = 0;
	/**
	 * Column headers for dayGrid, Sunday first, so index i matches Calendar.DAY_OF_WEEK i + 1 and
	 * lines up with the day numbers built by calendarValues.
	 */
	String[] dayValues = { "S", "M", "T", "W", "T", "F", "S" };
	/**
	 * Day-of-month numbers in dateGrid, with index 0 being Sunday. The numbers can wrap across a
	 * month boundary, for example 29, 30, 31, 1, 2, 3, 4.
	 */
	int[] dateValues;
	DisplayMetrics metrics = new DisplayMetrics();
	int notification, weekNumber, customerId, open_id;
	/**
	 * swipeCount is how many weeks past the opening week the grid shows. 0 means the week
	 * containing today, and only then are earlier days blocked and already passed slots dropped.
	 */
	int swipeCount = 0, monthChanged = 0;
	CalendarAdapter gridAdapter;
	DayAdapter dayAdapter;
	/**
	 * Copied from `current` by calendarValues. day is the anchor the week is built around, month
	 * and year belong to that anchor, and week is its Calendar.DAY_OF_WEEK (1 = Sunday).
	 */
	int day, month, week, year;
	String password, name, emailId, mobile, response = "", monthName = "",
			weekName = "";
	String address, u_type;
	/**
	 * Calendar whose date decides which week is shown. The arrows move it, and loadApps reads it
	 * through calendarValues.
	 */
	Calendar current;
	/**
	 * Month lengths filled by setWeekMonthName and used to wrap day numbers. originalPos is the
	 * grid column of today; it is set only by the first call, loadApps(2).
	 */
	int lastMonthDays = 0, currentMonthDays = 0, nextMonthDays = 0,
			curretnPos = 0, originalPos = 0;
	ArrayList<ServiceListResponse> services;
	/**
	 * Slots for the selected day, rebuilt by createSlots, or null when the store has no hours that
	 * day. The book button looks for the item whose selected flag is set.
	 */
	ArrayList<TimeSlots> timeSlotList;
	/**
	 * Parsed from the "is_pos" preference in onCreate. The button label, the menu and the booking
	 * request all read it, so that preference must hold login JSON before this screen opens.
	 */
	LoginResponse loginResponse;
	boolean checkThread = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_timeslot);

		// Every extra is read through getExtras() directly, so the starting intent must carry a
		// bundle. Absent int keys read as 0 and absent strings as null.
		notification = getIntent().getExtras().getInt("notification");
		password = getIntent().getExtras().getString("password");
		name = getIntent().getExtras().getString("name");
		emailId = getIntent().getExtras().getString("email");
		mobile = getIntent().getExtras().getString("mobile");
		customerId = getIntent().getExtras().getInt("id");
		open_id = getIntent().getExtras().getInt("open_id");
		address = getIntent().getExtras().getString("address");
		u_type = getIntent().getExtras().getString("u_type");

		SharedPreferences prefs = getSharedPreferences(
				"EltedexBuzPrefs", Context.MODE_PRIVATE);
		response = prefs.getString("is_pos",
				null);
		Gson gson = new Gson();
		loginResponse = gson.fromJson(response, LoginResponse.class);

		current = Calendar.getInstance();
		// Services come from the "services" extra when it is present, otherwise from the cart
		// saved under "products_selected". Whether that extra is present also decides later which
		// summary screen the book button opens. A parse failure is only logged and leaves services
		// null.
		try {
			if (getIntent().getExtras().getString("services") == null) {
				String serviceString = prefs.getString(
						"products_selected", null);
				Appointments a = new Gson().fromJson(serviceString,
						Appointments.class);
				services = a.getProducts();
			} else {
				ServiceResponse ser = new Gson().fromJson(getIntent()
						.getExtras().getString("services"),
						ServiceResponse.class);
				services = ser.getServices();
			}
		} catch (Exception e) {
			Log.e("Exception", "Exc = " + e.toString());
		}
		containerLayout = (RelativeLayout) findViewById(R.id.containerLayout);
		// Any touch on the background hides an open menu. Returning false lets the touch carry on
		// to the views underneath.
		containerLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if (menuList.getVisibility() == View.VISIBLE) {
					menuList.setVisibility(View.GONE);
				}
				return false;
			}
		});

		menuOption = (ImageView) findViewById(R.id.menuOption);
		menuOption.setOnClickListener(this);
		notifications = (ImageView) findViewById(R.id.notification);
		notifications.setOnClickListener(this);
		menuList = (ListView) findViewById(R.id.menuList);
		menuList.setDividerHeight(dpToPx(0));
		listView();

		bookBtn = (TextView) findViewById(R.id.bookBtn);
		bookBtn.setOnClickListener(this);
		// The label follows the business category. onClick tests the same "Food" category to
		// decide which date field of the request to fill.
		if (loginResponse.getBusinessCategory().equalsIgnoreCase("Food")) {
			bookBtn.setText("Order Now!");
		} else {
			bookBtn.setText("Book Now!");
		}
		backarrow = (ImageView) findViewById(R.id.backarrow);
		backarrow.setOnClickListener(this);
		dateSelected = (TextView) findViewById(R.id.dateSelected);
		monthYear = (TextView) findViewById(R.id.monthYear);
		left = (ImageView) findViewById(R.id.left);
		left.setOnClickListener(this);
		// The back arrow starts hidden because the grid opens on the current week and no earlier
		// week is offered. Tapping the right arrow shows it again.
		left.setVisibility(View.GONE);
		right = (ImageView) findViewById(R.id.right);
		right.setOnClickListener(this);
		timingsList = (ListView) findViewById(R.id.timingsList);
		storeClosed = (TextView) findViewById(R.id.storeClosed);
		storeClosed.setVisibility(View.GONE);
		// 2 marks the first load, the only one that records today's column in originalPos.
		loadApps(2);

		timingsList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
				// Only slots whose isBooked is null, blank or "no" respond to taps. Selection is
				// single: all flags are cleared, then the tapped slot is set only if it was not
				// already selected, so a second tap on the same slot deselects it.
				if (timeSlotList.get(arg2).getIsBooked() == null
						|| timeSlotList.get(arg2).getIsBooked().trim().length() == 0
						|| timeSlotList.get(arg2).getIsBooked()
						.equalsIgnoreCase("no")) {
					if (!timeSlotList.get(arg2).isSelected()) {
						for (int i = 0; i < timeSlotList.size(); i++) {
							timeSlotList.get(i).setSelected(false);
						}
						timeSlotList.get(arg2).setSelected(true);
						// The tapped row's first child is taken as its check image and switched at
						// once. notifyDataSetChanged then redraws the other rows from their flags.
						// The cast to TimeSlotAdapter holds because createSlots is the only place
						// that sets this list's adapter.
						ImageView imageChecked = (ImageView) ((RelativeLayout) arg1)
								.getChildAt(0);
						imageChecked.setImageResource(R.drawable.checkbox);
					} else {
						for (int i = 0; i < timeSlotList.size(); i++) {
							timeSlotList.get(i).setSelected(false);
						}
						timeSlotList.get(arg2).setSelected(false);
						ImageView imageChecked = (ImageView) ((RelativeLayout) arg1)
								.getChildAt(0);
						imageChecked.setImageResource(R.drawable.uncheckbox);
					}
					((TimeSlotAdapter) timingsList.getAdapter())
							.notifyDataSetChanged();
				}
			}
		});
		if (savedInstanceState != null) {
			positionChecked = savedInstanceState.getInt("positionChecked");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		savedInstanceState.putInt("positionChecked", positionChecked);
		// Always call the superclass so it can save the view hierarchy state
		super.onSaveInstanceState(savedInstanceState);
	}

	/**
	 * Builds the overflow menu from UtilMethods.getMenuList, also storing the array in
	 * ApplicationConstant. Taps are dispatched by comparing the item's label text
	 * case-insensitively, so a label renamed in getMenuList no longer reaches its branch here.
	 * Without a network connection nothing runs except a dialog. Otherwise the menu hides and the
	 * label either starts an AsyncTask, opens an activity, or shows a message when the login data
	 * lacks what that action needs.
	 */
	public void listView() {
		final ArrayList<ListValues> listValues = new ArrayList<>();
		ApplicationConstant.INSTANCE.MENUARRAY = UtilMethods.INSTANCE.getMenuList(this);
		for (int i = 0; i < ApplicationConstant.INSTANCE.MENUARRAY.length; i++) {
			ListValues values = new ListValues();
			values.setMenuValue(ApplicationConstant.INSTANCE.MENUARRAY[i]);
			listValues.add(values);
		}
		oAdpt = new OptionAdapter(this, listValues);
		menuList.setAdapter(oAdpt);
		menuList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
				if (UtilMethods.INSTANCE.isNetworkAvailable(TimeSlotActivity.this)) {
					menuList.setVisibility(View.GONE);
					if (listValues.get(arg2).getMenuValue()
							.equalsIgnoreCase("E-Commerce")) {
						new processMembership().execute("");
					} else if (listValues.get(arg2).getMenuValue()
							.equalsIgnoreCase("Payments")) {
						// Payments are fetched only when the login data reports at least one
						// payment.
						if (loginResponse.getTotalPayments() > 0) {
							new processPayments().execute("");
						} else {
							showDialog("No payment history available");
						}
					} else if (listValues.get(arg2).getMenuValue()
							.equalsIgnoreCase("Requests")) {
						// The two parameters reach processRequests as the "today" value and the
						// list type forwarded as "requestFor".
						new processRequests().execute("no", "all");
					} else if (listValues.get(arg2).getMenuValue()
							.equalsIgnoreCase("WebPlus")) {
						new processnewWebPage().execute("");
					} else if (listValues.get(arg2).getMenuValue()
							.equalsIgnoreCase("FB Page")) {
						// A null or blank link means no page exists, so a message replaces the
						// server call.
						if (loginResponse.getFbLink() != null
								&& loginResponse.getFbLink().trim()
								.length() > 0) {
							new processFbdetail().execute();
						} else {
							showDialog("FB page has not been created for your business");
						}
					} else if (listValues.get(arg2).getMenuValue()
							.equalsIgnoreCase("E-Page")) {
						if (loginResponse.getePageLink() != null
								&& loginResponse.getePageLink().trim()
								.length() > 0) {
							// The E-Page link is handed to whatever app handles ACTION_VIEW for
							// it, with no server call.
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setData(Uri.parse(loginResponse.getePageLink()));
							startActivity(i);
						} else {
							showDialog("E page has not been created for your business");
						}
					} else if (listValues.get(arg2).getMenuValue()
							.equalsIgnoreCase("Tutorial")) {
						Intent intent = new Intent(
								TimeSlotActivity.this,
								GiflistActivity.class);
						startActivity(intent);
					} else if (listValues.get(arg2).getMenuValue()
							.equalsIgnoreCase("My Account")) {
						Intent intent = new Intent(
								TimeSlotActivity.this,
								MyAccount.class);
						startActivity(intent);
					} else if (listValues.get(arg2).getMenuValue()
							.equalsIgnoreCase("Add Product")) {
						Intent intent = new Intent(
								TimeSlotActivity.this,
								AddItem_Popup.class);
						startActivity(intent);
					} else if (listValues.get(arg2).getMenuValue()
							.equalsIgnoreCase("Invoices")) {
						new processInvoices().execute("");
					}
				} else {
					showDialog("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application");
				}
			}
		});
	}

	/**
	 * Converts dp to pixels with the device's display density. The cast truncates, so 1.5 px
	 * becomes 1.
	 */
	public int dpToPx(float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	/**
	 * Rebuilds the whole week view for the date in `current`. calendarValues fills dateValues and
	 * the header texts, the loop finds the anchor day's column, a new CalendarAdapter receives it,
	 * and the slots for that weekday are regenerated. Arrow taps pass 1, so originalPos keeps
	 * pointing at today's column from the first load.
	 */
	private void loadApps(int val) {
		dateValues = null;
		gridAdapter = null;
		dateValues = calendarValues();
		// calendarValues writes the anchor day at its own weekday index and no wrapped number can
		// equal it, so the first match is the anchor's column.
		for (int i = 0; i < dateValues.length; i++) {
			if (dateValues[i] == day) {
				if (val == 2) {
					originalPos = i;
				}
				curretnPos = i;
				break;
			}
		}
		dateGrid = (GridView) findViewById(R.id.dateGrid);
		dateGrid.setAdapter(new CalendarAdapter(this, dateValues, day,
				swipeCount, originalPos));
		// In the opening week, a tap on a column left of today is ignored, so no past day can be
		// chosen. In later weeks every column is accepted.
		dateGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
									int position, long id) {
				if (swipeCount != 0) {
					createDays(position);
				} else {
					if (position >= originalPos) {
						createDays(position);
					}
				}
			}
		});
		dayGrid = (GridView) findViewById(R.id.dayGrid);
		dayGrid.setAdapter(new DayAdapter(this, dayValues));
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int colWidth = metrics.widthPixels;
		dayGrid.setColumnWidth(colWidth);
		dateGrid.setColumnWidth(colWidth);

		// The weekday name set through calendarValues picks the store-hours entry. The slot length
		// comes from the "timeSlot" int preference, 0 when absent. If no entry matches,
		// timeSlotList stays null and the closed notice is shown.
		SharedPreferences storePreference = getSharedPreferences("EltedexBuzPrefs",
				Context.MODE_PRIVATE);
		Gson g = new Gson();
		DaysString timings = g.fromJson(
				storePreference.getString("store_timings", null),
				DaysString.class);
		timeSlotList = null;
		for (WorkingDays wd : timings.getDays()) {
			if (wd.getDay().trim().equalsIgnoreCase(weekName.trim())) {
				String start = wd.getTimeStart(), end = wd.getTimeEnd();
				createSlots(start, end,
						storePreference.getInt("timeSlot", 0),
						day);
				break;
			}
		}
		if (timeSlotList != null && timeSlotList.size() != 0) {
			timingsList.setVisibility(View.VISIBLE);
			storeClosed.setVisibility(View.GONE);
		} else {
			timingsList.setVisibility(View.GONE);
			storeClosed.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Handles a tap on grid column `position` (0 to 6). It works out which month the tapped number
	 * belongs to, updates the header texts and the highlighted day, then regenerates the slots for
	 * that weekday and date number.
	 */
	private void createDays(int position) {
		boolean checkMonth = false;
		int newMonth = month;
		// find the index of day which is equal to current day
		int dayPosition = 0;
		for (int i = 0; i < 7; i++) {
			if (dateValues[i] == day) {
				dayPosition = i;
				break;
			}
		}
		int yearValue = year;
		// The month is inferred by comparing the tapped number and its column with the anchor's.
		// With [29, 30, 31, 1, 2, 3, 4] and anchor 1 at column 3, tapping column 0 (29 > 1, left
		// of the anchor) gives the previous month. With [30, 31, 1, 2, 3, 4, 5] and anchor 30 at
		// column 0, tapping column 2 (1 < 30, right of it) gives the next month. January and
		// December wrap the year. Any other combination keeps the anchor's month.
		for (int i = 0; i < 7; i++) {
			if (i == position) {
				if (dateValues[i] > day) {
					if (i < dayPosition) {
						if (newMonth == 0) {
							newMonth = 11;
							yearValue = year - 1;
						} else {
							newMonth = month - 1;
						}
					} else if (i > dayPosition) {
						newMonth = month;
					}
				} else if (dateValues[i] < day) {
					if (i > dayPosition) {
						if (newMonth == 11) {
							newMonth = 0;
							yearValue = year + 1;
						} else {
							newMonth = month + 1;
						}
					} else if (i < dayPosition) {
						newMonth = month;
					}
				} else if (dateValues[i] == day) {
					newMonth = month;
				}
				break;
			}
		}

		// Column 0 is Sunday, so the 1-based position equals Calendar.DAY_OF_WEEK.
		// setWeekMonthName can then turn it into the weekday name that the store-hours lookup
		// matches.
		position += 1;
		setWeekMonthName(position, newMonth);

		// dateSelected is written as weekday, comma, day number, month abbreviation and year.
		// onClick splits this exact text to build the booking date, so both must keep the same
		// format.
		monthYear.setText(monthName + " " + yearValue);
		dateSelected.setText(weekName + ", " + dateValues[position - 1] + " "
				+ monthName + " " + yearValue);
		dateGrid.setAdapter(new CalendarAdapter(this, dateValues,
				dateValues[position - 1], swipeCount, originalPos));

		SharedPreferences storePreference = getSharedPreferences(
				"EltedexBuzPrefs", Context.MODE_PRIVATE);
		Gson g = new Gson();
		DaysString timings = g.fromJson(
				storePreference.getString("store_timings", null),
				DaysString.class);
		for (WorkingDays wd : timings.getDays()) {
			if (wd.getDay().trim().equalsIgnoreCase(weekName.trim())) {
				String start = wd.getTimeStart(), end = wd.getTimeEnd();
				createSlots(start, end,
						storePreference.getInt("timeSlot", 0),
						dateValues[position - 1]);
				checkMonth = true;
				break;
			}
		}
		// checkMonth records whether the store has hours on this weekday. Without a match the old
		// list is set to null, so the book button cannot pick up a slot from the day shown before.
		if (!checkMonth) {
			timeSlotList = null;
			timingsList.setVisibility(View.GONE);
			storeClosed.setVisibility(View.VISIBLE);
		} else {
			if (timeSlotList != null && timeSlotList.size() != 0) {
				timingsList.setVisibility(View.VISIBLE);
				storeClosed.setVisibility(View.GONE);
			} else {
				timingsList.setVisibility(View.GONE);
				storeClosed.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Fills timeSlotList with labelled slots from start to end, stepping `time` minutes, and
	 * installs a new TimeSlotAdapter. Times must be zero-padded lower-case "hh:mm am" or "hh:mm
	 * pm", because hours and minutes are cut at fixed offsets 0-2 and 3-5 and the half of the day
	 * is found with contains("pm"). Only the closing hour is read, not its minutes. Hours are
	 * counted on a 24-hour scale and turned back into 12-hour labels. One of three loops runs:
	 * closing pm, opening pm with closing am, or both am.
	 */
	public void createSlots(String start, String end, int time, int currentDay) {
		timeSlotList = new ArrayList<>();

		// The opening time itself is the first slot, subject to the same today filter as the rest.
		final TimeSlots firstTime = new TimeSlots();
		firstTime.setLable(start);
		firstTime.setTime(start);
		firstTime.setIsBooked("no");
		// The filter applies only in the opening week, and only when currentDay equals today's
		// day-of-month. A "hh:mm a" format parses to a time on one fixed day, so formatting now
		// and parsing it back compares times of day alone. A slot at or after now is kept, and a
		// parse failure keeps the slot too.
		if (swipeCount == 0 && currentDay == Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
			Calendar c = Calendar.getInstance();
			SimpleDateFormat df = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
			String time1 = df.format(c.getTime());
			try {
				Date d1 = df.parse(time1);
				Date d2 = df.parse(start);
				if (d1.compareTo(d2) <= 0) {
					timeSlotList.add(firstTime);
				}
			} catch (ParseException e) {
				timeSlotList.add(firstTime);
				Log.e("Exception", "Exc = " + e.toString());
			}
		} else {
			timeSlotList.add(firstTime);
		}

		// Opening hour on the 24-hour count: "02:00 pm" becomes 14, while "12:30 pm" stays 12.
		int hs = Integer.parseInt(start.substring(0, 2));
		int ms = Integer.parseInt(start.substring(3, 5));
		if (start.contains("pm") && hs != 12) {
			hs = hs + 12;
		}
		int he = Integer.parseInt(end.substring(0, 2));
		// Closing in the pm adds 12 to the closing hour, so "06:00 pm" gives 18 and "12:00 pm"
		// gives 24.
		if (end.contains("pm")) {
			he = he + 12;
			// Each pass advances one step and emits the time reached, so the last slot is the
			// first step that reaches or passes the closing hour. For 09:00 am to 06:00 pm in
			// 30-minute steps the slots are 09:30 am, 10:00 am, ..., 12:00 pm, 12:30 pm, 01:00 pm,
			// ..., 06:00 pm. hs is then 18 and the loop stops.
			while (hs < he) {
				// Minute carry: exactly 60 adds one hour. Above 60, 60 is subtracted and one more
				// roll may follow, which covers steps up to 120 minutes for a valid start minute.
				// For example, ms 45 plus a step of 90 is 135, then 75, then 15, with two hours
				// added.
				ms = ms + time;
				if (ms == 60) {
					hs++;
					ms = 0;
				} else if (ms > 60) {
					ms = ms - 60;
					hs++;
					if (ms == 60) {
						hs++;
						ms = 0;
					} else if (ms > 60) {
						ms = ms - 60;
						hs++;
					}
				}

				int h;
				// A count of 24 is midnight, which the else branch below prints as "00" with am.
				if (hs == 24) {
					h = 0;
				} else {
					h = hs;
				}

				// Afternoon counts return to 12-hour form: 12 stays 12, and 13 to 23 become the
				// absolute value of 12 minus the hour, so 15 gives 03.
				if (h >= 12) {
					int x;
					if (h > 12) {
						x = 12 - h;
					} else {
						x = h;
					}
					if (x < 0) {
						x = x * -1;
					}
					String hour;
					if (x < 10) {
						hour = "0" + x;
					} else {
						hour = "" + x;
					}
					String minutes;
					if (ms < 10) {
						minutes = "0" + ms;
					} else {
						minutes = "" + ms;
					}
					if (hour.contains("-")) {
						hour = hour.replace("-", "");
					}
					final TimeSlots timeObj = new TimeSlots();
					timeObj.setLable(hour + ":" + minutes + " pm");
					timeObj.setTime(hour + ":" + minutes + " pm");
					timeObj.setIsBooked("no");
					if (swipeCount == 0 && currentDay == Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
						Calendar c = Calendar.getInstance();
						SimpleDateFormat df = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
						String time1 = df.format(c.getTime());
						try {
							Date d1 = df.parse(time1);
							Date d2 = df.parse(hour + ":" + minutes + " pm");

							if (d1.compareTo(d2) <= 0) {
								timeSlotList.add(timeObj);
							}
						} catch (ParseException e) {
							timeSlotList.add(timeObj);
						}
					} else {
						timeSlotList.add(timeObj);
					}
				} else {
					String hour, minutes;
					if (h < 10) {
						hour = "0" + h;
					} else {
						hour = "" + h;
					}
					if (ms < 10) {
						minutes = "0" + ms;
					} else {
						minutes = "" + ms;
					}

					final TimeSlots timeObj = new TimeSlots();
					timeObj.setLable(hour + ":" + minutes + " am");
					timeObj.setTime(hour + ":" + minutes + " am");
					timeObj.setIsBooked("no");
					if (swipeCount == 0 && currentDay == Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
						Calendar c = Calendar.getInstance();
						SimpleDateFormat df = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
						String time1 = df.format(c.getTime());
						try {
							Date d1 = df.parse(time1);
							Date d2 = df.parse(hour + ":" + minutes + " am");
							if (d1.compareTo(d2) <= 0) {
								timeSlotList.add(timeObj);
							}
						} catch (ParseException e) {
							timeSlotList.add(timeObj);
							Log.e("Exception", "Exc = " + e.toString());
						}
					} else {
						timeSlotList.add(timeObj);
					}
				}
			}
		} else if (start.contains("pm")) {
			if (he == 12) {
				he = 0;
			}
			// hour after midnight, tracked once the slots have wrapped past 24:00
			int newHs = -1;
			// For 06:00 pm to 02:00 am in 60-minute steps, the slots run from 07:00 pm to 11:00
			// pm. The count of 24 then wraps to 0 and gives 00:00 am with newHs 0, followed by
			// 01:00 am and 02:00 am. At 2, newHs equals he, hs is set to 2 and the loop ends.
			while (hs > he) {
				if (newHs >= 0) {
					hs = newHs;
				}
				ms = ms + time;
				if (ms == 60) {
					hs++;
					ms = 0;
				} else if (ms > 60) {
					ms = ms - 60;
					hs++;
					if (ms == 60) {
						hs++;
						ms = 0;
					} else if (ms > 60) {
						ms = ms - 60;
						hs++;
					}
				}

				if (hs == 24) {
					hs = 0;
					newHs = 0;
				}
				if (newHs >= 0) {
					newHs = hs;
				}
				if (hs >= 12) {
					int x;
					if (hs > 12) {
						x = 12 - hs;
					} else {
						x = hs;
					}
					if (x < 0) {
						x = x * -1;
					}

					String hour;
					if (x < 10) {
						hour = "0" + x;
					} else {
						hour = "" + x;
					}
					String minutes;
					if (ms < 10) {
						minutes = "0" + ms;
					} else {
						minutes = "" + ms;
					}
					if (hour.contains("-")) {
						hour = hour.replace("-", "");
					}
					final TimeSlots timeObj = new TimeSlots();
					timeObj.setLable(hour + ":" + minutes + " pm");
					timeObj.setTime(hour + ":" + minutes + " pm");
					timeObj.setIsBooked("no");
					if (swipeCount == 0 && currentDay == Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
						Calendar c = Calendar.getInstance();
						SimpleDateFormat df = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
						String time1 = df.format(c.getTime());
						try {
							Date d1 = df.parse(time1);
							Date d2 = df.parse(hour + ":" + minutes + " pm");

							if (d1.compareTo(d2) <= 0) {
								timeSlotList.add(timeObj);
							}
						} catch (ParseException e) {
							timeSlotList.add(timeObj);
						}
					} else {
						timeSlotList.add(timeObj);
					}
				} else {
					String minutes, hour;
					if (hs < 10) {
						hour = "0" + hs;
					} else {
						hour = "" + hs;
					}
					if (ms < 10) {
						minutes = "0" + ms;
					} else {
						minutes = "" + ms;
					}
					final TimeSlots timeObj = new TimeSlots();
					timeObj.setLable(hour + ":" + minutes + " am");
					timeObj.setTime(hour + ":" + minutes + " am");
					timeObj.setIsBooked("no");
					timeSlotList.add(timeObj);
				}

				if ((newHs >= 0 && newHs < he)) {
					hs = he + 1;
				}

				if ((newHs >= 0 && newHs == he)) {
					hs = he;
				}
			}
		} else {
			if (hs < he) {
				if (he >= 12)
					he = he + 12;
			} else {
				he = he + 24;
			}

			while (hs < he) {
				ms = ms + time;
				if (ms == 60) {
					hs++;
					ms = 0;
				} else if (ms > 60) {
					ms = ms - 60;
					hs++;
					if (ms == 60) {
						hs++;
						ms = 0;
					} else if (ms > 60) {
						ms = ms - 60;
						hs++;
					}
				}

				// checkDay is false exactly at a count of 24, which the else branch prints as hour
				// 00 am. Counts of 25 and up are handled in the branch below.
				boolean checkDay = true;
				if (hs == 24) {
					checkDay = false;
				}
				if (hs >= 12 && checkDay) {
					int x;
					if (hs > 12) {
						x = 12 - hs;
					} else {
						x = hs;
					}
					String a;
					// Counts past 24 are the next morning: 24 minus 25 is -1, made positive
					// further down, so a count of 25 prints as 01 am.
					if (hs >= 24) {
						a = "am";
						x = 24 - hs;
						if (x >= 12) {
							x = x - 12;
						}
					} else {
						a = "pm";
					}
					if (x < 0) {
						x = x * -1;
					}
					String hour;
					if (x < 10) {
						hour = "0" + x;
					} else {
						hour = "" + x;
					}
					String minutes;
					if (ms < 10) {
						minutes = "0" + ms;
					} else {
						minutes = "" + ms;
					}
					if (hour.contains("-")) {
						hour = hour.replace("-", "");
					}
					final TimeSlots timeObj = new TimeSlots();
					timeObj.setLable(hour + ":" + minutes + " " + a);
					timeObj.setTime(hour + ":" + minutes + " " + a);
					timeObj.setIsBooked("no");
					if (swipeCount == 0 && currentDay == Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
						Calendar c = Calendar.getInstance();
						SimpleDateFormat df = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
						String time1 = df.format(c.getTime());
						try {
							Date d1 = df.parse(time1);
							Date d2 = df.parse(hour + ":" + minutes + " pm");

							if (d1.compareTo(d2) <= 0) {
								timeSlotList.add(timeObj);
							}
						} catch (ParseException e) {
							timeSlotList.add(timeObj);
						}
					} else {
						timeSlotList.add(timeObj);
					}
				} else {
					int x;
					// Midnight is forced to hour 0 here, since its count of 24 would otherwise
					// print as 24.
					if (!checkDay) {
						x = 0;
					} else {
						x = hs;
					}
					String hour;
					if (x < 10) {
						hour = "0" + x;
					} else {
						hour = "" + x;
					}
					String minutes;
					if (ms < 10) {
						minutes = "0" + ms;
					} else {
						minutes = "" + ms;
					}
					final TimeSlots timeObj = new TimeSlots();
					timeObj.setLable(hour + ":" + minutes + " am");
					timeObj.setTime(hour + ":" + minutes + " am");
					timeObj.setIsBooked("no");
					if (swipeCount == 0 && currentDay == Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
						Calendar c = Calendar.getInstance();
						SimpleDateFormat df = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
						String time1 = df.format(c.getTime());
						try {
							Date d1 = df.parse(time1);
							Date d2 = df.parse(hour + ":" + minutes + " am");
							if (d1.compareTo(d2) <= 0) {
								timeSlotList.add(timeObj);
							} else if (!checkDay) {
								timeSlotList.add(timeObj);
							}
						} catch (ParseException e) {
							timeSlotList.add(timeObj);
							Log.e("Exception", "Exc = " + e.toString());
						}
					} else {
						timeSlotList.add(timeObj);
					}
				}
			}
		}

		// The list is made visible here. loadApps and createDays hide it again when the result is
		// empty or the day has no hours.
		timingsList.setVisibility(View.VISIBLE);
		timingsList.setAdapter(new TimeSlotAdapter(this, timeSlotList));

	}

	/**
	 * Builds the seven day numbers of the week holding `current`, Sunday first, and sets the
	 * header and selected-date texts to `current`. It also copies weekNumber, day, month, week and
	 * year from `current`, which the arrows and createDays read later. It calls setWeekMonthName
	 * so that the month lengths used for wrapping belong to this month.
	 */
	public int[] calendarValues() {
		int tempIndex = 1;
		int[] returnValue = new int[7];

		weekNumber = current.get(Calendar.WEEK_OF_YEAR);
		day = current.get(Calendar.DATE);
		month = current.get(Calendar.MONTH);
		week = current.get(Calendar.DAY_OF_WEEK);
		year = current.get(Calendar.YEAR);

		setWeekMonthName(week, month);

		// i runs over the Calendar.DAY_OF_WEEK values 1 to 7. Days after the anchor that pass the
		// month length wrap into the next month. Days before it that fall to 0 or below add the
		// previous month's length. With day 2 on a Thursday (week 5) and a 31-day previous month,
		// the result is [29, 30, 31, 1, 2, 3, 4].
		for (int i = 1; i < 8; i++) {
			if (i == week) {
				returnValue[tempIndex - 1] = day;
				monthChanged = -1;
			} else if (i > week) {
				int day1;
				day1 = day + (i - week);
				if (day1 > currentMonthDays) {
					day1 = day1 - currentMonthDays;
					monthChanged = 1;
				}
				returnValue[tempIndex - 1] = day1;
			} else if (i < week) {
				int day2;
				day2 = day - (week - i);
				if (day2 <= 0) {
					day2 = day2 + lastMonthDays;
				}
				returnValue[tempIndex - 1] = day2;
			}

			tempIndex = tempIndex + 1;

		}
		monthYear.setText(monthName + " " + year);
		dateSelected.setText(weekName + ", " + day + " " + monthName + " "
				+ year);
		return returnValue;
	}

	@Override
	public void onClick(View v) {

		if (v == notifications) {
			menuList.setVisibility(View.GONE);
			new processNotifications().execute("");
		}

		if (v == menuOption) {
			if (menuList.getVisibility() == View.VISIBLE) {
				menuList.setVisibility(View.GONE);
			} else {
				menuList.setVisibility(View.VISIBLE);
			}
		}

		if (v == backarrow) {
			onBackPressed();
		}

		// Booking needs a selected slot. For the first selected slot this branch derives a 24-hour
		// time and a "yyyy-MM-dd HH:mm:00" date. It then builds a BookAppointmentRequest from the
		// login data, the saved cart and the customer extras, and opens a summary screen for a
		// result.
		if (v == bookBtn) {
			String appointDate = null, timingApp = null, act = "";
			TimeSlots timeObj = null;
			if (timeSlotList != null) {
				for (TimeSlots t : timeSlotList) {
					if (t.isSelected()) {
						timeObj = t;
						SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
						SimpleDateFormat timeFormat1 = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
						Date date = null;
						act = "";
						try {
							// Labels are lower case; upper-casing them lets the "hh:mm a" pattern
							// parse the marker, so "02:30 pm" becomes "14:30" in timingApp. act
							// keeps the upper-cased label so the slot can be restored after the
							// request is serialised.
							date = timeFormat1.parse(t.getTime().toUpperCase());
							act = t.getTime().toUpperCase();
							timingApp = timeFormat.format(date);
						} catch (ParseException e) {
							e.printStackTrace();
							timingApp = "";
						}
						// The text after the comma in dateSelected splits into day number, month
						// abbreviation and year. The "dd-MMM-yyy" pattern parses these three
						// parts, and "yyyy-MM-dd" reformats them for the request.
						String[] dateSel = dateSelected.getText().toString().substring(dateSelected.getText().toString().indexOf(",") + 1).trim().split(" ");
						t.setDate(dateSel[0] + "-" + dateSel[1] + "-" + dateSel[2]);
						SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyy", Locale.ENGLISH);
						Date d = null;
						try {
							d = format.parse(dateSel[0] + "-" + dateSel[1] + "-" + dateSel[2]);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
						appointDate = format.format(d) + " " + timeFormat.format(date) + ":00";
						break;
					}
				}
			}
			if (timeObj != null) {
				// The slot's time switches to the 24-hour form only while the request is turned
				// into JSON. It is set back to act afterwards, so the list item still holds a
				// 12-hour label that parses on the next tap.
				timeObj.setTime(timingApp);
				BookAppointmentRequest baRequest = new BookAppointmentRequest();

				SharedPreferences preferences = getSharedPreferences(
						"EltedexBuzPrefs", Context.MODE_PRIVATE);

				// Role 501 sends the login's business id and any other role sends the executive
				// id. A non-zero business id in the saved cart then takes precedence over both.
				if (loginResponse.getExecutive_role() == 501) {
					baRequest.setBusiness_id(loginResponse.getBusiness_id());
				} else {
					baRequest.setBusiness_id(loginResponse.getExecutive_id());
				}
				if (preferences.getString("products_selected",
						null) != null &&
						(preferences.getString("products_selected", null)
								.trim().length() > 0)) {
					String serviceList = preferences.getString("products_selected", null);
					Appointments selectedProducts = new Gson().fromJson(serviceList, Appointments.class);
					baRequest.setExcl_offer(selectedProducts.getExcl_offer());
					if (selectedProducts.getBusiness_id() != 0) {
						baRequest.setBusiness_id(selectedProducts.getBusiness_id());
					}
					if (selectedProducts.getTotals() != null) {
						for (Totals t : selectedProducts.getTotals()) {
							// A coupon total carries its code in parentheses at the end of the
							// title, so "Coupon (ABC)" gives "ABC". The value is negated: a total
							// of "-50" becomes a discount of 50.0. A value that is not a number
							// throws NumberFormatException.
							if (t.getTitle().contains("Coupon")) {
								String coupon = t.getTitle();
								String couponCode = coupon.substring(
										coupon.indexOf("(") + 1, coupon.length() - 1);
								baRequest.setCoupon(couponCode);
								baRequest.setDiscountValue(Double.parseDouble(t.getValue()) * -1);
							}
						}
					}
				}
				baRequest.setOrder_status_id(2);
				// Food orders carry the date string. Other businesses send the whole slot object,
				// whose time now holds the 24-hour form.
				if (loginResponse.getBusinessCategory().equalsIgnoreCase("Food")) {
					baRequest.setFoodorder_date(appointDate);
				} else {
					baRequest.setBooking_data(timeObj);
				}
				// A "type" extra becomes the order reference. Further down it is forwarded to the
				// next screen only when it contains neither "view" nor "select".
				if (getIntent().getExtras().getString("type") != null) {
					baRequest.setOrder_ref(getIntent().getExtras().getString("type"));
				}
				Customer c = new Customer();
				// Customer fields come from the intent extras, with the group id fixed at 1. The
				// store id comes from the "storeId" preference and is 0 when absent.
				c.setCustomer_id(Integer.toString(open_id));
				c.setCustomer_group_id(1);
				c.setFirstname(name);
				c.setEmail(emailId);
				c.setTelephone(mobile);
				baRequest.setCustomer(c);
				baRequest.setStore_id(Integer.toString(preferences.getInt("storeId", 0)));
				baRequest.setProducts(services);
				PaymentAddress pa = new PaymentAddress();
				pa.setFirstname(name);
				pa.setAddress_1(address);
				baRequest.setPayment_address(pa);
				ShippingAddress sa = new ShippingAddress();
				sa.setFirstname(name);
				sa.setAddress_1(address);
				baRequest.setShipping_address(sa);
				// Payment and shipping methods are fixed values, cash on delivery and a flat rate,
				// whatever the cart holds.
				PaymentMethod paym = new PaymentMethod();
				paym.setTitle("Cash OnDelivery");
				paym.setCode("cod");
				baRequest.setPayment_method(paym);
				ShippingMethod sm = new ShippingMethod();
				sm.setTitle("Flat Shipping Rate");
				sm.setCode("flat.flat");
				baRequest.setShipping_method(sm);

				String names = "";
				for (ServiceListResponse slr : services) {
					if (names.length() == 0) {
						names = slr.getServicename();
					} else {
						names = names + "," + slr.getServicename();
					}
				}
				// SelectService's services (the "services" extra) carry no prices: they are booked
				// on AppointmentConfirmSummary, which takes the same request and result codes.
				Intent intent = new Intent(TimeSlotActivity.this, getIntent().getExtras().getString("services") != null
						? AppointmentConfirmSummary.class : OrderSummary.class);
				intent.putExtra("slotRequest", new Gson().toJson(baRequest));
				intent.putExtra("password", password);
				if (getIntent().getExtras().getString("type") != null) {
					if (!getIntent().getExtras().getString("type").contains("view") &&
							!getIntent().getExtras().getString("type").contains("select")) {
						intent.putExtra("type", getIntent().getExtras().getString("type"));
					}
				}
				intent.putExtra("u_type", u_type);
				// Request code 2; onActivityResult acts on the result code alone.
				startActivityForResult(intent, 2);
				timeObj.setTime(act);
			} else {
				showDialog("Please select time slot first");
			}
		}

		// Going back a week. From swipeCount 1, `current` is first reset to now; then the count
		// drops and `current` moves to the week before weekNumber. Once the count reaches 0,
		// `current` is reset to now again and the back arrow hides, so the opening week is
		// anchored on today and its past-day blocking applies again.
		if (v == left) {
			if (swipeCount == 1) {
				current.clear();
				current = current.getInstance();
				loadApps(1);
			}
			if (swipeCount != 0) {
				swipeCount = swipeCount - 1;
				if (weekNumber == 1) {
					year += 1;
				}
				weekNumber--;
				// After clear(), only YEAR and WEEK_OF_YEAR are set, so these two fields decide
				// which week `current` falls in.
				current.set(year, Calendar.JANUARY, 1);
				current.clear();
				current.set(Calendar.YEAR, year);
				current.set(Calendar.WEEK_OF_YEAR, weekNumber);
				loadApps(1);
			} else {
				left.setVisibility(View.GONE);
			}
			if (swipeCount - 1 < 0) {
				left.setVisibility(View.GONE);
			}
			if (swipeCount == 0) {
				current.clear();
				current = current.getInstance();
				loadApps(1);
			}
		}

		// Going forward a week. A limit is computed from 31 December: dayOfYear is 365 or 366 and
		// weekDay runs from 0 for Sunday to 6 for Saturday. For example, (365 - 2 + 10) / 7 is 53
		// in integer division. When weekNumber equals that result minus one, the view moves to
		// week 1 of the next year; otherwise weekNumber grows by one.
		if (v == right) {
			left.setVisibility(View.VISIBLE);
			int extraWeeks = 0, outcome, weekDay, dayOfYear;
			swipeCount += 1;
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.YEAR, year);
			cal.set(Calendar.MONTH, Calendar.DECEMBER);
			cal.set(Calendar.DAY_OF_MONTH, 31);

			weekDay = cal.get(Calendar.DAY_OF_WEEK) - 1;
			dayOfYear = cal.get(Calendar.DAY_OF_YEAR);

			outcome = (dayOfYear - weekDay + 10) / 7;
			if (weekNumber == (outcome - 1)) {
				extraWeeks = 1;
			}
			if (extraWeeks != 0) {
				year = year + 1;
				weekNumber = 1;
				current.clear();
				current.set(year, Calendar.JANUARY, 1);
				current.set(Calendar.WEEK_OF_YEAR, weekNumber);
			} else {
				weekNumber = weekNumber + 1;
				current.set(year, Calendar.JANUARY, 1);
				current.clear();
				current.set(Calendar.YEAR, year);
				current.set(Calendar.WEEK_OF_YEAR, weekNumber);
			}
			loadApps(1);
		}
	}

	/**
	 * Maps a Calendar.DAY_OF_WEEK (1 = Sunday) to weekName. It maps a 0-based Calendar month to
	 * monthName plus the day counts of the previous, current and next month. February gets 29 days
	 * when the year of `current`, not of the month passed in, divides by 4. Values outside these
	 * ranges leave the earlier names and counts as they were.
	 */
	public void setWeekMonthName(int week, int month) {
		switch (week) {
			case 1:
				weekName = "Sun";
				break;
			case 2:
				weekName = "Mon";
				break;
			case 3:
				weekName = "Tue";
				break;
			case 4:
				weekName = "Wed";
				break;
			case 5:
				weekName = "Thu";
				break;
			case 6:
				weekName = "Fri";
				break;
			case 7:
				weekName = "Sat";
				break;
		}

		switch (month) {
			case 0:
				monthName = "Jan";
				lastMonthDays = 31;
				currentMonthDays = 31;

				if (current.get(Calendar.YEAR) % 4 == 0) {
					nextMonthDays = 29;
				} else {
					nextMonthDays = 28;
				}
				break;
			case 1:
				monthName = "Feb";
				lastMonthDays = 31;

				if (current.get(Calendar.YEAR) % 4 == 0) {
					currentMonthDays = 29;
				} else {
					currentMonthDays = 28;
				}
				nextMonthDays = 31;
				break;
			case 2:
				monthName = "Mar";

				if (current.get(Calendar.YEAR) % 4 == 0) {
					lastMonthDays = 29;
				} else {
					lastMonthDays = 28;
				}
				currentMonthDays = 31;
				nextMonthDays = 30;
				break;
			case 3:
				monthName = "Apr";
				lastMonthDays = 31;
				currentMonthDays = 30;
				nextMonthDays = 31;
				break;
			case 4:
				monthName = "May";
				lastMonthDays = 30;
				currentMonthDays = 31;
				nextMonthDays = 30;
				break;
			case 5:
				monthName = "Jun";
				lastMonthDays = 31;
				currentMonthDays = 30;
				nextMonthDays = 31;
				break;
			case 6:
				monthName = "Jul";
				lastMonthDays = 30;
				currentMonthDays = 31;
				nextMonthDays = 31;
				break;
			case 7:
				monthName = "Aug";
				lastMonthDays = 31;
				currentMonthDays = 31;
				nextMonthDays = 30;
				break;
			case 8:
				monthName = "Sep";
				lastMonthDays = 31;
				currentMonthDays = 30;
				nextMonthDays = 31;
				break;
			case 9:
				monthName = "Oct";
				lastMonthDays = 30;
				currentMonthDays = 31;
				nextMonthDays = 30;
				break;
			case 10:
				monthName = "Nov";
				lastMonthDays = 31;
				currentMonthDays = 30;
				nextMonthDays = 31;
				break;
			case 11:
				monthName = "Dec";
				lastMonthDays = 30;
				currentMonthDays = 31;
				nextMonthDays = 30;
				break;
		}
	}

	/**
	 * Shows a one-button message dialog using fonts loaded from the app's assets. It cannot be
	 * cancelled with back, so only OK or the close icon dismisses it.
	 */
	public void showDialog(String message) {
		Typeface font1 = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

		final Dialog dialog = new Dialog(TimeSlotActivity.this);
		dialog.setContentView(R.layout.oneactiondialog);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		TextView title = (TextView) dialog.findViewById(R.id.title);
		title.setText("Eltedex");
		title.setTypeface(font1);
		TextView messageTxt = (TextView) dialog.findViewById(R.id.message);
		messageTxt.setText(message);
		messageTxt.setTypeface(font);

		TextView positiveTxt = (TextView) dialog.findViewById(R.id.positive);
		positiveTxt.setText("OK");
		positiveTxt.setTypeface(font);
		positiveTxt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		ImageView buttonClose = (ImageView) dialog.findViewById(R.id.closeButton);
		buttonClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Result 2 from the summary screen is passed on to this screen's caller with setResult(2)
	 * before closing. Result 4 closes this screen without setting a result, and any other code
	 * leaves it open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 2) {
			setResult(2);
			finish();
		}
		if (resultCode == 4) {
			finish();
		}
	}

	/**
	 * Fetches membership data for the business and role, then opens PackageListScreen with the raw
	 * JSON. Like the other tasks here, it shows a non-cancellable progress dialog before the call
	 * and runs the call on the background thread. Back on the UI thread it compares the reply with
	 * the network error text, then parses it with Gson and checks for status "failure".
	 */
	private class processMembership extends AsyncTask<String, Void, Void> {

		private ProgressDialog Dialog = new ProgressDialog(
				TimeSlotActivity.this);
		String responseMembership = "";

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

			GetMembership gm = new GetMembership();
			gm.setBusinessId(loginResponse.getBusiness_id());
			gm.setRoleId(loginResponse.getExecutive_role());
			// The request DTO goes out as JSON under the operation name. The reply string is
			// either the network error text checked in onPostExecute or JSON for
			// MembershipResponse.
			responseMembership = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/",
					"getBusinessMembership", "http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(gm));

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			if (responseMembership.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				MembershipResponse memberResponse = new Gson().fromJson(responseMembership, MembershipResponse.class);

				if (memberResponse.getStatus().equalsIgnoreCase("failure")) {
					showDialog(memberResponse.getMessage());
				} else {
					Intent intent = new Intent(TimeSlotActivity.this,
							PackageListScreen.class);
					intent.putExtra("response", responseMembership);
					intent.putExtra("execId", loginResponse.getExecutive_id());
					intent.putExtra("businessid", loginResponse.getBusiness_id());
					startActivity(intent);
				}
			}
		}
	}

	/**
	 * Fetches the payment list for the business and executive, then hands the raw reply and both
	 * ids to PaymentsListScreen.
	 */
	private class processPayments extends AsyncTask<String, Void, Void> {

		private ProgressDialog Dialog = new ProgressDialog(
				TimeSlotActivity.this);
		String responseRequest = "";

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

			GetPaymentsRequest gpr = new GetPaymentsRequest();
			gpr.setBusinessId(loginResponse.getBusiness_id());
			gpr.setExecutiveId(loginResponse.getExecutive_id());
			responseRequest = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/",
					"getPayments", "http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(gpr));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();

			if (responseRequest
					.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				GetPaymentResponse reply = new Gson().fromJson(responseRequest,
						GetPaymentResponse.class);
				if (reply.getStatus().equalsIgnoreCase("failure")) {
					showDialog(reply.getMessage());
				} else {
					Intent intent = new Intent(TimeSlotActivity.this,
							PaymentsListScreen.class);
					intent.putExtra("response", responseRequest);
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
	 * params[0] is sent as the "today" value, and params[1] is kept in `type` so that
	 * onPostExecute can pass it on as "requestFor". The activity's login JSON goes along as
	 * "loginResponse".
	 */
	private class processRequests extends AsyncTask<String, Void, Void> {

		private ProgressDialog Dialog = new ProgressDialog(
				TimeSlotActivity.this);
		String responseRequest = "";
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

			FetchRequests fr = new FetchRequests();
			fr.setBusinessId(loginResponse.getBusiness_id());
			fr.setExecutiveId(loginResponse.getExecutive_id());
			fr.setToday(params[0]);
			type = params[1];
			responseRequest = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/",
					"getBusinessRequests", "http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(fr));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();

			if (responseRequest
					.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				RequestResponse reply = new Gson().fromJson(responseRequest,
						RequestResponse.class);
				if (reply.getStatus().equalsIgnoreCase("failure")) {
					showDialog(reply.getMessage());
				} else {
					Intent intent = new Intent(TimeSlotActivity.this,
							RequestListScreen.class);
					intent.putExtra("response", responseRequest);
					intent.putExtra("loginResponse", response);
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
	 * Fetches notifications starting at row 0 and opens NotificationListScreen. The extras carry
	 * the login JSON, the password and a "coming_from" value of "dashboard_icon".
	 */
	private class processNotifications extends AsyncTask<String, Void, Void> {

		private ProgressDialog Dialog = new ProgressDialog(
				TimeSlotActivity.this);
		String responselist = "";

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

			FetchNotifications fcheck = new FetchNotifications();
			fcheck.setExecutiveId(loginResponse.getExecutive_id());
			fcheck.setBusinessId(loginResponse.getBusiness_id());
			fcheck.setRowNumber(0);
			responselist = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/",
					"getBusinessNotifications",
					"http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(fcheck));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			if (responselist
					.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				NotificationResponse reply = new Gson().fromJson(responselist,
						NotificationResponse.class);
				if (reply.getStatus().equalsIgnoreCase("failure")) {
					showDialog(reply.getMessage());
				} else {
					Intent intent = new Intent(TimeSlotActivity.this,
							NotificationListScreen.class);
					intent.putExtra("loginReponse", response);
					intent.putExtra("response", responselist);
					intent.putExtra("execId", loginResponse.getExecutive_id());
					intent.putExtra("businessId", loginResponse.getBusiness_id());
					intent.putExtra("password", password);
					intent.putExtra("roleId", loginResponse.getExecutive_role());
					intent.putExtra("coming_from", "dashboard_icon");
					startActivity(intent);
				}
			}
			checkThread = false;
		}
	}

	// .....WebPageCoupons.....................

	private class processWebPageCounpons extends AsyncTask<String, Void, Void> {

		private ProgressDialog Dialog = new ProgressDialog(
				TimeSlotActivity.this);
		String responseCoupon = "";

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

			RequestCouponList rcl = new RequestCouponList();
			rcl.setBusinessId(loginResponse.getBusiness_id());
			responseCoupon = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/",
					"getCouponList",
					"http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(rcl));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();

			if (responseCoupon
					.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				CouponListResponse reply = new Gson().fromJson(responseCoupon,
						CouponListResponse.class);
				if (reply.getStatus().equalsIgnoreCase("failure")) {
					showDialog(reply.getMessage());
				} else {

					Intent intent = new Intent(TimeSlotActivity.this,
							WebPageCouponList.class);
					intent.putExtra("response", responseCoupon);
					intent.putExtra("execId", loginResponse.getExecutive_id());
					intent.putExtra("businessid",
							loginResponse.getBusiness_id());
					intent.putExtra("password", password);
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
	 * Fetches invoices with empty from and to dates. The reply is stored through
	 * UtilMethods.setInvoicePref rather than sent as an extra, so InvoiceList is opened with no
	 * extras.
	 */
	private class processInvoices extends AsyncTask<String, Void, Void> {

		private ProgressDialog Dialog = new ProgressDialog(
				TimeSlotActivity.this);
		String responseInvoice = "";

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

			RequestInvoices ri = new RequestInvoices();
			ri.setBusinessId(loginResponse.getBusiness_id());
			ri.setExeccutiveId(loginResponse.getExecutive_id());
			ri.setFromDate("");
			ri.setToDate("");
			responseInvoice = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/",
					"getInvoiceList",
					"http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(ri));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();

			if (responseInvoice
					.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				InvoiceResponse reply = new Gson().fromJson(responseInvoice,
						InvoiceResponse.class);
				if (reply.getStatus().equalsIgnoreCase("failure")) {
					showDialog(reply.getMessage());
				} else {

					Intent intent = new Intent(TimeSlotActivity.this,
							InvoiceList.class);
					UtilMethods.INSTANCE.setInvoicePref(TimeSlotActivity.this,
							responseInvoice);
					startActivity(intent);
				}
			}
			checkThread = false;
		}
	}

	/**
	 * Sends a RequestCouponList holding only the business id to the "getFbPageDetail" operation.
	 * The parsed FbPageDetailResponse object itself, not its JSON, goes into the "response" extra.
	 */
	private class processFbdetail extends AsyncTask<String, Void, Void> {

		private ProgressDialog Dialog = new ProgressDialog(
				TimeSlotActivity.this);
		/**
		 * This field shadows the activity's login JSON, so "responseLogin" below names the
		 * activity's field explicitly.
		 */
		String response = "";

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

			RequestCouponList rcl = new RequestCouponList();
			rcl.setBusinessId(loginResponse.getBusiness_id());
			response = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/",
					"getFbPageDetail",
					"http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(rcl));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();

			if (response
					.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				FbPageDetailResponse reply = new Gson().fromJson(response,
						FbPageDetailResponse.class);
				if (reply.getStatus().equalsIgnoreCase("failure")) {
					showDialog(reply.getMessage());
				} else {
					Intent intent = new Intent(TimeSlotActivity.this,
							FbDashBoardScreen.class);
					intent.putExtra("fb_link", loginResponse.getFbLink());
					intent.putExtra("responseLogin", TimeSlotActivity.this.response);
					intent.putExtra("response", reply);
					intent.putExtra("execId", loginResponse.getExecutive_id());
					intent.putExtra("businessid",
							loginResponse.getBusiness_id());
					intent.putExtra("password", password);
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
	 * Loads web page details, reusing RequestCouponList for the request and CouponListResponse for
	 * the status check. No field shadows `response` here, so "responseLogin" receives the
	 * activity's login JSON.
	 */
	private class processnewWebPage extends AsyncTask<String, Void, Void> {

		private ProgressDialog Dialog = new ProgressDialog(
				TimeSlotActivity.this);
		String responseCoupon = "";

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

			RequestCouponList rcl = new RequestCouponList();
			rcl.setBusinessId(loginResponse.getBusiness_id());
			responseCoupon = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/",
					"getWebpageDetail",
					"http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(rcl));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();

			if (responseCoupon
					.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				CouponListResponse reply = new Gson().fromJson(responseCoupon,
						CouponListResponse.class);
				if (reply.getStatus().equalsIgnoreCase("failure")) {
					showDialog(reply.getMessage());
				} else {

					Intent intent = new Intent(TimeSlotActivity.this,
							NewWebPageScreen.class);
					intent.putExtra("responseLogin", response);
					intent.putExtra("response", responseCoupon);
					intent.putExtra("execId", loginResponse.getExecutive_id());
					intent.putExtra("businessid",
							loginResponse.getBusiness_id());
					intent.putExtra("password", password);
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

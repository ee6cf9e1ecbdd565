/*
 * Turns a getDetailAttReport reply into a coloured month grid, and fetches the reply again for
 * each month paged to. onCreate passes the first reply, from the extras, to setAttendance.
 * setAttendance rebuilds dayStatus and the three counters, then calls setMonthGrid, which builds
 * the cell array and a new DayAdapter whose getView reads dayStatus for each day cell. An arrow
 * tap changes month and year before it starts processAttendnaceReport, so the request and the
 * month filter in setAttendance both see the new month. doInBackground reads month and year off
 * the main thread; every other use of the shared fields runs on the main thread.
 */
package com.eltedex.bzn.Calender.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltedex.bzn.Calender.dto.AttendanceDay;
import com.eltedex.bzn.Calender.dto.DetailAttendanceResponse;
import com.eltedex.bzn.R;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.reports.dto.AttendanceReportRequest;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * One user's attendance for a month, opened from the attendance report. Each day of the month grid
 * is coloured by the getDetailAttReport reply: present, half day or absent. The arrows page by
 * month and fetch that month again; swipeCount is the month offset from today, and the right arrow
 * is hidden at 0 so paging cannot pass the current month.
 */
public class Calender_Screen extends Activity implements OnClickListener {

	/**
	 * Fills the first grid row in this order; it runs from Sunday because setMonthGrid counts
	 * blanks from Calendar.SUNDAY.
	 */
	static final String[] WEEK_DAYS = { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };
	/**
	 * Indexed by the zero-based month, so month must stay in 0..11, which the wrapping in onClick
	 * keeps.
	 */
	static final String[] MONTH_NAMES = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug",
			"Sep", "Oct", "Nov", "Dec" };

	TextView back, left, right, monthYear, userName, noReport, presentValue, halfValue, absentValue;
	GridView calendarGrid;
	/**
	 * response holds only the first reply from the extras; later months arrive through
	 * processAttendnaceReport.
	 */
	String response, clickusername;
	/**
	 * swipeCount starts from the extra and changes by one on each arrow tap, in step with month.
	 */
	int businessId, userId, userRole, month, year, swipeCount;
	/** Day of month to its status ("present", "half" or "absent") for the month shown. */
	HashMap<Integer, String> dayStatus = new HashMap<Integer, String>();
	Typeface fontRegular, fontBold;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because a window feature cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_calender);

		fontRegular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		fontBold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");

		Bundle extras = getIntent().getExtras();
		response = extras.getString("response");
		businessId = extras.getInt("businessId");
		userId = extras.getInt("userId");
		userRole = extras.getInt("userRole");
		clickusername = extras.getString("clickusername");
		// month is zero-based as in Calendar.MONTH.
		month = extras.getInt("month");
		year = extras.getInt("year");
		swipeCount = extras.getInt("swipeCount");

		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);
		left = (TextView) findViewById(R.id.left);
		left.setOnClickListener(this);
		right = (TextView) findViewById(R.id.right);
		right.setOnClickListener(this);

		userName = (TextView) findViewById(R.id.userName);
		userName.setTypeface(fontBold);
		userName.setText(clickusername);
		monthYear = (TextView) findViewById(R.id.monthYear);
		monthYear.setTypeface(fontBold);
		noReport = (TextView) findViewById(R.id.noReport);
		noReport.setTypeface(fontRegular);
		presentValue = (TextView) findViewById(R.id.presentValue);
		presentValue.setTypeface(fontRegular);
		presentValue.setTextColor(getResources().getColor(R.color.greendark));
		halfValue = (TextView) findViewById(R.id.halfValue);
		halfValue.setTypeface(fontRegular);
		halfValue.setTextColor(getResources().getColor(R.color.orangetext));
		absentValue = (TextView) findViewById(R.id.absentValue);
		absentValue.setTypeface(fontRegular);
		absentValue.setTextColor(getResources().getColor(R.color.redcolor));
		calendarGrid = (GridView) findViewById(R.id.calendarGrid);

		// The grid is built only through setAttendance, so the first month is drawn even when the
		// reply is empty or failed.
		setAttendance(response);
	}

	/**
	 * Reads the reply for the month shown and redraws the grid. The network failure text shows the
	 * dialog and leaves the month without marks.
	 */
	private void setAttendance(String responseString) {
		// Cleared first so marks from the previous month never carry over, even when the new reply
		// fails.
		dayStatus.clear();
		int present = 0, half = 0, absent = 0;
		// The network failure text is checked before parsing, because it is not JSON.
		if (responseString != null
				&& responseString.equalsIgnoreCase("Please check network connection and try again.")) {
			showDialog("Please check network connection and try again.");
		} else if (responseString != null && responseString.trim().length() > 0) {
			DetailAttendanceResponse detail = new Gson().fromJson(responseString,
					DetailAttendanceResponse.class);
			// A status other than success, or a missing list, draws an empty month with zero
			// counts.
			if (detail != null && detail.getStatus() != null
					&& detail.getStatus().equalsIgnoreCase("success")
					&& detail.getAttendance() != null) {
				// parse reads only the leading date and ignores any time after it. It is lenient
				// by default, so a day past the month's end rolls into the next month, then fails
				// the month filter below.
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				// One Calendar is reused for every entry; each setTime replaces its fields.
				Calendar dayCalendar = Calendar.getInstance();
				for (AttendanceDay attendanceDay : detail.getAttendance()) {
					if (attendanceDay.getDate() == null || attendanceDay.getStatus() == null) {
						continue;
					}
					try {
						Date date = dateFormat.parse(attendanceDay.getDate());
						dayCalendar.setTime(date);
					} catch (ParseException e) {
						e.printStackTrace();
						continue;
					}
					// Only days of the month shown are marked.
					if (dayCalendar.get(Calendar.MONTH) != month
							|| dayCalendar.get(Calendar.YEAR) != year) {
						continue;
					}
					// Trimmed and lower-cased so text such as "Present " or "HALF" still matches.
					// DayAdapter compares against the lower-case form stored here.
					String status = attendanceDay.getStatus().trim().toLowerCase();
					if (status.equals("present")) {
						present = present + 1;
					} else if (status.equals("half")) {
						half = half + 1;
					} else if (status.equals("absent")) {
						absent = absent + 1;
					} else {
						// An unknown status is neither counted nor marked.
						continue;
					}
					// A day listed twice is counted twice in the totals, but only its last status
					// stays in the map.
					dayStatus.put(dayCalendar.get(Calendar.DAY_OF_MONTH), status);
				}
			}
		}
		// The no report text shows whenever no day was marked, including after a failure.
		noReport.setVisibility(dayStatus.size() > 0 ? View.GONE : View.VISIBLE);
		presentValue.setText("Present : " + present);
		halfValue.setText("Half day : " + half);
		absentValue.setText("Absent : " + absent);
		setMonthGrid();
	}

	/**
	 * Lays out the month shown: a row of week day names, blank cells up to the first day's week
	 * day, then the days of the month.
	 */
	private void setMonthGrid() {
		monthYear.setText(MONTH_NAMES[month] + ", " + year);
		if (swipeCount == 0) {
			right.setVisibility(View.GONE);
		} else {
			right.setVisibility(View.VISIBLE);
		}
		// clear and then set give the first of the month at midnight, with no time left over from
		// the current moment.
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month, 1);
		// DAY_OF_WEEK starts at SUNDAY = 1, so blanks is 0 for a month that starts on Sunday and 6
		// for one that starts on Saturday.
		int blanks = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		// getActualMaximum gives 28 to 31 and counts leap years.
		int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// 0 marks a blank cell.
		int[] dayValues = new int[blanks + days];
		for (int i = 0; i < days; i++) {
			dayValues[blanks + i] = i + 1;
		}
		// Each redraw builds a new adapter, so the grid reads the freshly filled dayStatus.
		calendarGrid.setAdapter(new DayAdapter(this, dayValues));
	}

	@Override
	public void onClick(View v) {
		// The checks are separate ifs; a view matches at most one of them.
		if (v == back) {
			finish();
		}
		if (v == left) {
			// Example: the left arrow from month 0 goes to month 11 of the previous year.
			if (month == 0) {
				month = 11;
				year = year - 1;
			} else {
				month = month - 1;
			}
			// month and year are already updated here, because the task and setAttendance read the
			// fields when they run, not a copy.
			swipeCount = swipeCount - 1;
			// doInBackground ignores the argument.
			new processAttendnaceReport().execute("");
		}
		if (v == right) {
			// Example: the right arrow from month 11 goes to month 0 of the next year.
			if (month == 11) {
				month = 0;
				year = year + 1;
			} else {
				month = month + 1;
			}
			swipeCount = swipeCount + 1;
			new processAttendnaceReport().execute("");
		}
	}

	/**
	 * On this screen it shows only the network failure text; both buttons just dismiss it.
	 */
	public void showDialog(String msg) {
		final Dialog dialog = new Dialog(Calender_Screen.this);
		dialog.setContentView(R.layout.oneactiondialog);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		TextView title = (TextView) dialog.findViewById(R.id.title);
		title.setText("Eltedex");
		title.setTypeface(fontBold);

		TextView message = (TextView) dialog.findViewById(R.id.message);
		message.setText(msg);
		message.setTypeface(fontRegular);

		TextView positive = (TextView) dialog.findViewById(R.id.positive);
		positive.setText("OK");
		positive.setTypeface(fontRegular);
		positive.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		ImageView cancel = (ImageView) dialog.findViewById(R.id.closeButton);
		cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/** Fetches the attendance of the month now shown for the same user. */
	private class processAttendnaceReport extends AsyncTask<String, Void, Void> {
		/**
		 * Each tap creates a new task with its own progress dialog; an AsyncTask runs only once.
		 */
		private ProgressDialog Dialog = new ProgressDialog(Calender_Screen.this);
		String attendanceResponse = "";

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			// ColorDrawable(0) is fully transparent.
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			Dialog.setMessage("Please wait..");
			Dialog.show();
		}

		@Override
		protected Void doInBackground(String... params) {
			// The request is built from the fields at run time, so it asks for whatever month
			// onClick last set.
			AttendanceReportRequest request = new AttendanceReportRequest();
			request.setBusinessId(businessId);
			request.setUserId(userId);
			request.setUserRole(userRole);
			// The server counts months from 1.
			request.setMonth(month + 1);
			request.setYear(year);
			attendanceResponse = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/",
					"getDetailAttReport", "http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(request));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// onPostExecute runs on the main thread, so setAttendance can update the views.
			// Whatever text the call returned goes to it unchanged.
			Dialog.dismiss();
			setAttendance(attendanceResponse);
		}
	}

	/**
	 * The grid cells are WEEK_DAYS.length header cells followed by dayValues, where 0 marks a
	 * blank cell.
	 */
	private class DayAdapter extends BaseAdapter {
		int[] dayValues;
		LayoutInflater myInflater;

		public DayAdapter(Context context, int[] dayValues) {
			this.dayValues = dayValues;
			myInflater = LayoutInflater.from(context);
		}

		/** The week day names come first, then the month's cells. */
		public int getCount() {
			// Example: 33 month cells give 40 grid positions.
			return WEEK_DAYS.length + dayValues.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view keeps its old text and colours, so the font, colour and background
			// are reset below before each cell is filled.
			if (convertView == null) {
				convertView = myInflater.inflate(R.layout.calender_day, null);
			}
			TextView dayText = (TextView) convertView.findViewById(R.id.dayText);
			dayText.setTypeface(fontRegular);
			dayText.setTextColor(getResources().getColor(R.color.textlightblack));
			dayText.setBackgroundColor(getResources().getColor(R.color.white));
			if (position < WEEK_DAYS.length) {
				dayText.setTypeface(fontBold);
				dayText.setText(WEEK_DAYS[position]);
				return convertView;
			}
			// Position 7, the first cell after the header row, maps to dayValues[0].
			int day = dayValues[position - WEEK_DAYS.length];
			if (day == 0) {
				dayText.setText("");
				return convertView;
			}
			dayText.setText("" + day);
			// A day missing from dayStatus stays white with dark text.
			String status = dayStatus.get(day);
			if (status != null) {
				dayText.setTextColor(getResources().getColor(R.color.purewhite));
				if (status.equals("present")) {
					dayText.setBackgroundColor(getResources().getColor(R.color.greendark));
				} else if (status.equals("half")) {
					dayText.setBackgroundColor(getResources().getColor(R.color.orangetext));
				} else {
					dayText.setBackgroundColor(getResources().getColor(R.color.redcolor));
				}
			}
			return convertView;
		}
	}
}

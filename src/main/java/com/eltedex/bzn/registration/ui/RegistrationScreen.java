package com.eltedex.bzn.registration.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.login.dto.FlexFields;
import com.eltedex.bzn.login.dto.LoginResponse;
import com.eltedex.bzn.login.dto.Sources;
import com.eltedex.bzn.registration.dto.Membership;
import com.eltedex.bzn.registration.dto.NumberAvailabiliyResponse;
import com.eltedex.bzn.registration.dto.RegistrationRequest;
import com.eltedex.bzn.registration.dto.RegistrationResponse;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Registration form for a customer who is not billed here: a non-buyer or a new customer found by
 * a checkNumberAvailability call. The callers put the login JSON ("response", else the "is_pos"
 * preference), "password", "mobile", "email", "whiteListId", "customerResponse" (the
 * NumberAvailabiliyResponse JSON, used to prefill a known customer), and optionally "source"
 * ("call" registers with source CALL), "comingFrom" and, from a membership redemption,
 * "serviceId" and "membershipId". The form is sent with registerCustomer, call type register.
 * After a successful reply the server's message is shown and the screen finishes with result 8
 * (41 for a membership redemption, which ServiceStatusScreen waits for).
 */
public class RegistrationScreen extends Activity implements View.OnClickListener {

	/** Result the start screen waits for to clear its fields. */
	static final int RESULT_REGISTERED = 8;
	/** Result ServiceStatusScreen waits for (request 41) to close itself. */
	static final int RESULT_MEMBERSHIP_REGISTERED = 41;

	/**
	 * Picker request codes. Flex rows use 11 to 16 (REQUEST_FLEX + pos), so they never collide
	 * with 5 or 7.
	 */
	static final int REQUEST_GENDER = 5;
	static final int REQUEST_SOURCE = 7;
	/** Flex row at flex_pos N is picked with request code REQUEST_FLEX + N. */
	static final int REQUEST_FLEX = 10;

	EditText name, number, email, feedback;
	TextView gender, dob, anniversary, source, registerBtn;
	/**
	 * Index is flex_pos - 1. A field whose flex_pos is outside 1 to 6 gets no row.
	 */
	TextView[] flexViews = new TextView[6];
	CheckBox checkcustomer;
	ImageView back;

	String response, password, customerResponse, whiteListId, comingFrom;
	LoginResponse loginResponse;
	NumberAvailabiliyResponse customerDetails;

	/** Source type sent as registrationSource: CALL for calls, else a type from the login's sources. */
	String registrationSource = "APP";
	/** Chosen option per flex_pos (index pos - 1); null while nothing is chosen. */
	String[] flexValues = new String[6];

	/** Set once a date has been picked or prefilled; null means no date. */
	Calendar dateTimeDob, dateTimeAnniversary;
	/**
	 * Display and wire formats of the same day. For example, 5 March 1990 shows as "05 Mar, 1990"
	 * and is sent as "1990-03-05 00:00:00", because picked and parsed dates are both at midnight.
	 */
	SimpleDateFormat formatDateTime = new SimpleDateFormat("dd MMM, yyyy");
	SimpleDateFormat formatServer = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * True while a registration request is running. Back is ignored meanwhile.
	 */
	boolean checkThread = false;
	/** True once the server accepted the registration; closing the message then finishes. */
	boolean registered = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_registration);

		SharedPreferences prefs = getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);

		// AlertDialogActivity and ServiceStatus_Adapter put no login JSON, and the call pop-up
		// passes an empty password, so both fall back to what the login stored.
		response = getIntent().getStringExtra("response");
		// A blank extra counts as missing, not just a null one.
		if (response == null || response.trim().length() == 0) {
			response = prefs.getString("is_pos", null);
		}
		password = getIntent().getStringExtra("password");
		if (password == null || password.trim().length() == 0) {
			password = prefs.getString("password", null);
		}
		// Parsed once. The flex rows, the source list and the ids in the request all come from it.
		loginResponse = new Gson().fromJson(response, LoginResponse.class);

		customerResponse = getIntent().getStringExtra("customerResponse");
		if (customerResponse != null && customerResponse.trim().length() > 0) {
			try {
				// Malformed JSON leaves customerDetails null, so only the number and email get
				// prefilled.
				customerDetails = new Gson().fromJson(customerResponse, NumberAvailabiliyResponse.class);
			} catch (Exception e) {
				customerDetails = null;
			}
		}
		whiteListId = getIntent().getStringExtra("whiteListId");
		if (whiteListId == null) {
			// Empty rather than null, so the request always carries a whiteListId string.
			whiteListId = "";
		}
		comingFrom = getIntent().getStringExtra("comingFrom");

		Typeface regularfont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		Typeface mediumfont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");

		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		name = (EditText) findViewById(R.id.name);
		name.setTypeface(regularfont);
		number = (EditText) findViewById(R.id.number);
		number.setTypeface(regularfont);
		email = (EditText) findViewById(R.id.email);
		email.setTypeface(regularfont);
		feedback = (EditText) findViewById(R.id.feedback);
		feedback.setTypeface(regularfont);
		gender = (TextView) findViewById(R.id.gender);
		gender.setTypeface(regularfont);
		gender.setOnClickListener(this);
		dob = (TextView) findViewById(R.id.dob);
		dob.setTypeface(regularfont);
		dob.setOnClickListener(this);
		anniversary = (TextView) findViewById(R.id.anniversary);
		anniversary.setTypeface(regularfont);
		anniversary.setOnClickListener(this);
		source = (TextView) findViewById(R.id.source);
		source.setTypeface(regularfont);
		source.setOnClickListener(this);
		checkcustomer = (CheckBox) findViewById(R.id.checkcustomer);
		checkcustomer.setTypeface(regularfont);
		registerBtn = (TextView) findViewById(R.id.registerBtn);
		registerBtn.setTypeface(mediumfont);
		registerBtn.setOnClickListener(this);

		flexViews[0] = (TextView) findViewById(R.id.flex1);
		flexViews[1] = (TextView) findViewById(R.id.flex2);
		flexViews[2] = (TextView) findViewById(R.id.flex3);
		flexViews[3] = (TextView) findViewById(R.id.flex4);
		flexViews[4] = (TextView) findViewById(R.id.flex5);
		flexViews[5] = (TextView) findViewById(R.id.flex6);

		fillCustomer();
		setFlexFields();
		setSource();
	}

	/**
	 * Fills the form with the number and email the caller checked and, for a customer the server
	 * already knows, the details it sent back.
	 */
	private void fillCustomer() {
		String mobile = getIntent().getStringExtra("mobile");
		String mail = getIntent().getStringExtra("email");
		// The caller's extras win. The server's stored values fill only blank ones.
		if ((mobile == null || mobile.trim().length() == 0) && customerDetails != null) {
			mobile = customerDetails.getCustomer_mobile();
		}
		if ((mail == null || mail.trim().length() == 0) && customerDetails != null) {
			mail = customerDetails.getCustomer_email();
		}
		if (mobile != null) {
			number.setText(mobile.trim());
		}
		if (mail != null) {
			email.setText(mail.trim());
		}

		// The customer box starts checked (CUSTOMER). Only a stored type of PROSPECT clears it.
		checkcustomer.setChecked(true);
		if (customerDetails == null) {
			return;
		}
		if (customerDetails.getCustomer_name() != null) {
			name.setText(customerDetails.getCustomer_name().trim());
		}
		if (customerDetails.getGender() != null) {
			// Index 0 is the row that clears the gender in onActivityResult, so it is never
			// matched. The match ignores case but shows the array's own spelling.
			for (int i = 1; i < ApplicationConstant.INSTANCE.GENDER.length; i++) {
				if (ApplicationConstant.INSTANCE.GENDER[i].equalsIgnoreCase(customerDetails.getGender().trim())) {
					gender.setText(ApplicationConstant.INSTANCE.GENDER[i]);
				}
			}
		}
		dateTimeDob = parseServerDate(customerDetails.getCustomer_dob());
		if (dateTimeDob != null) {
			dob.setText(formatDateTime.format(dateTimeDob.getTime()));
		}
		dateTimeAnniversary = parseServerDate(customerDetails.getCustomer_anniversary());
		if (dateTimeAnniversary != null) {
			anniversary.setText(formatDateTime.format(dateTimeAnniversary.getTime()));
		}
		if (customerDetails.getCustomer_type() != null
				&& customerDetails.getCustomer_type().equalsIgnoreCase("PROSPECT")) {
			checkcustomer.setChecked(false);
		}
	}

	/**
	 * Server dates come as "yyyy-MM-dd HH:mm:ss" (or just the date); the all-zero value and empty
	 * text mean no date.
	 */
	private Calendar parseServerDate(String value) {
		// Text under 10 chars cannot hold yyyy-MM-dd. The all-zero value is caught before parsing
		// because SimpleDateFormat is lenient by default and would turn it into a real date.
		if (value == null || value.trim().length() < 10 || value.trim().startsWith("0000")) {
			return null;
		}
		try {
			Calendar calendar = Calendar.getInstance();
			// parse reads only the leading date, so "2020-01-15 10:30:00" becomes 15 Jan 2020 at
			// midnight local time.
			calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(value.trim()));
			return calendar;
		} catch (ParseException e) {
			return null;
		}
	}

	/** Shows one row per flex field of the login, at its flex_pos, with the customer's value. */
	private void setFlexFields() {
		if (loginResponse.getFlex_fields() == null) {
			return;
		}
		for (FlexFields field : loginResponse.getFlex_fields()) {
			int pos = field.getFlex_pos();
			if (pos < 1 || pos > 6) {
				continue;
			}
			TextView flexView = flexViews[pos - 1];
			flexView.setVisibility(View.VISIBLE);
			flexView.setHint(field.getFlex_name());
			flexView.setOnClickListener(this);
			// A stored value is shown and sent as it is, even if it is not among the field's
			// options, until the row is picked again.
			String stored = storedFlexValue(pos);
			if (stored != null && stored.trim().length() > 0) {
				flexValues[pos - 1] = stored.trim();
				flexView.setText(stored.trim());
			}
		}
	}

	private String storedFlexValue(int pos) {
		if (customerDetails == null) {
			return null;
		}
		// Callers pass only 1 to 6, so default stands for position 6.
		switch (pos) {
		case 1:
			return customerDetails.getFlex_1();
		case 2:
			return customerDetails.getFlex_2();
		case 3:
			return customerDetails.getFlex_3();
		case 4:
			return customerDetails.getFlex_4();
		case 5:
			return customerDetails.getFlex_5();
		default:
			return customerDetails.getFlex_6();
		}
	}

	/** The flex field configured at this flex_pos, or null. */
	private FlexFields flexField(int pos) {
		if (loginResponse.getFlex_fields() != null) {
			for (FlexFields field : loginResponse.getFlex_fields()) {
				if (field.getFlex_pos() == pos) {
					return field;
				}
			}
		}
		return null;
	}

	/** "Select" followed by the field's options, as FlexView shows them. */
	private String[] flexOptions(int pos) {
		FlexFields field = flexField(pos);
		// With no field or no options this returns just {"Select"}. Options A and B give
		// {"Select", "A", "B"}, and picker row 3 maps to "B".
		int size = (field == null || field.getFlex_values() == null) ? 0 : field.getFlex_values().size();
		String[] options = new String[size + 1];
		options[0] = "Select";
		for (int i = 0; i < size; i++) {
			options[i + 1] = field.getFlex_values().get(i).getOption();
		}
		return options;
	}

	/**
	 * A number coming from a call registers with source CALL and the source row is hidden.
	 * Otherwise the row offers the login's sources, starting at APP.
	 */
	private void setSource() {
		String sourceExtra = getIntent().getStringExtra("source");
		// The source row is hidden so registrationSource cannot be changed away from CALL.
		if (sourceExtra != null && sourceExtra.equalsIgnoreCase("call")) {
			registrationSource = "CALL";
			source.setVisibility(View.GONE);
		} else if (loginResponse.getSources() != null && loginResponse.getSources().size() > 0) {
			registrationSource = "APP";
			source.setVisibility(View.VISIBLE);
			source.setText(sourceName(registrationSource));
		} else {
			registrationSource = "APP";
			source.setVisibility(View.GONE);
		}
	}

	/** The display value of a source type, or "" when the login does not list it. */
	private String sourceName(String type) {
		if (loginResponse.getSources() != null) {
			for (Sources item : loginResponse.getSources()) {
				if (item.getType() != null && item.getType().equalsIgnoreCase(type)) {
					return item.getVaue();
				}
			}
		}
		return "";
	}

	@SuppressWarnings("deprecation")
	public void showDialog(String msg) {
		final Typeface mediumfont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
		final Typeface regularfont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		final Dialog alertDialog = new Dialog(RegistrationScreen.this);
		alertDialog.setContentView(R.layout.oneactiondialog);
		// Not cancelable, so the dialog can only close through OK or the close button, and both
		// run closeIfRegistered.
		alertDialog.setCancelable(false);
		alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		TextView title = (TextView) alertDialog.findViewById(R.id.title);
		title.setText("Eltedex");
		title.setTypeface(mediumfont);

		TextView message = (TextView) alertDialog.findViewById(R.id.message);
		message.setText(msg);
		message.setTypeface(regularfont);

		TextView ok = (TextView) alertDialog.findViewById(R.id.positive);
		ok.setText("OK");
		ok.setTypeface(regularfont);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				alertDialog.dismiss();
				closeIfRegistered();
			}
		});

		ImageView closeButton = (ImageView) alertDialog.findViewById(R.id.closeButton);
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				closeIfRegistered();
			}
		});

		alertDialog.show();
	}

	/** After a successful registration, hands the callers' result code back and closes. */
	private void closeIfRegistered() {
		// Before success this does nothing, so a failure message just closes and the form stays
		// filled.
		if (registered) {
			if (comingFrom != null && comingFrom.equalsIgnoreCase("membership")) {
				setResult(RESULT_MEMBERSHIP_REGISTERED);
			} else {
				setResult(RESULT_REGISTERED);
			}
			finish();
		}
	}

	/* DATEPICKER For Date of birth */
	DatePickerDialog.OnDateSetListener dobdate = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			Calendar picked = pickedDate(year, monthOfYear, dayOfMonth);
			if (picked != null) {
				dateTimeDob = picked;
				dob.setText(formatDateTime.format(picked.getTime()));
			}
		}
	};

	/* DATEPICKER For Anniversary */
	DatePickerDialog.OnDateSetListener anniversarydate = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			Calendar picked = pickedDate(year, monthOfYear, dayOfMonth);
			if (picked != null) {
				dateTimeAnniversary = picked;
				anniversary.setText(formatDateTime.format(picked.getTime()));
			}
		}
	};

	/** The picked day at midnight, or null (with the message) when it lies after today. */
	private Calendar pickedDate(int year, int monthOfYear, int dayOfMonth) {
		Calendar picked = Calendar.getInstance();
		// clear() zeroes the time fields, so picked is that day at midnight. Today is accepted
		// because its midnight is before now; tomorrow is rejected.
		picked.clear();
		picked.set(year, monthOfYear, dayOfMonth);
		if (picked.getTime().before(Calendar.getInstance().getTime())) {
			return picked;
		}
		showDialog("Date can not be greater than todays date");
		return null;
	}

	private void openDatePicker(DatePickerDialog.OnDateSetListener listener, Calendar current) {
		// Reopens at the earlier choice, otherwise at today.
		Calendar start = current != null ? current : Calendar.getInstance();
		new DatePickerDialog(RegistrationScreen.this, listener, start.get(Calendar.YEAR),
				start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH)).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The pickers return the 1-based position of the tapped row; 0 means nothing was picked.
		if (requestCode == REQUEST_GENDER && resultCode != 0) {
			if (resultCode != 1) {
				gender.setText(ApplicationConstant.INSTANCE.GENDER[resultCode - 1]);
			} else {
				gender.setText("");
			}
		}
		if (requestCode == REQUEST_SOURCE && resultCode != 0) {
			if (resultCode == 1) {
				registrationSource = "APP";
			} else if (loginResponse.getSources() != null && resultCode - 2 < loginResponse.getSources().size()) {
				registrationSource = loginResponse.getSources().get(resultCode - 2).getType();
			}
			source.setText(sourceName(registrationSource));
		}
		// Covers request codes 11 to 16 only.
		if (requestCode > REQUEST_FLEX && requestCode <= REQUEST_FLEX + 6 && resultCode != 0) {
			int pos = requestCode - REQUEST_FLEX;
			String[] options = flexOptions(pos);
			// Row 1 ("Select") clears the value. So does a row past the list: with options
			// {"Select", "A"}, result 3 clears.
			if (resultCode == 1 || resultCode > options.length) {
				flexValues[pos - 1] = null;
				flexViews[pos - 1].setText("");
			} else {
				flexValues[pos - 1] = options[resultCode - 1];
				flexViews[pos - 1].setText(options[resultCode - 1]);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			onBackPressed();
		}
		if (v == gender) {
			startActivityForResult(new Intent(RegistrationScreen.this, GenderView.class), REQUEST_GENDER);
		}
		if (v == dob) {
			openDatePicker(dobdate, dateTimeDob);
		}
		if (v == anniversary) {
			openDatePicker(anniversarydate, dateTimeAnniversary);
		}
		if (v == source) {
			// The row order here must match onActivityResult: row 1 is "Select", row i + 2 is
			// sources[i].
			String[] options = new String[loginResponse.getSources().size() + 1];
			options[0] = "Select";
			for (int i = 0; i < loginResponse.getSources().size(); i++) {
				options[i + 1] = loginResponse.getSources().get(i).getVaue();
			}
			Intent intent = new Intent(RegistrationScreen.this, FlexView.class);
			intent.putExtra("options", options);
			startActivityForResult(intent, REQUEST_SOURCE);
		}
		for (int i = 0; i < flexViews.length; i++) {
			if (v == flexViews[i]) {
				Intent intent = new Intent(RegistrationScreen.this, FlexView.class);
				intent.putExtra("options", flexOptions(i + 1));
				startActivityForResult(intent, REQUEST_FLEX + i + 1);
			}
		}
		if (v == registerBtn) {
			register();
		}
	}

	/**
	 * Checks the form the way the other registration screens do: a name, a valid 10 digit mobile
	 * number or (without a number) a valid email, and a valid email whenever one is typed.
	 */
	private void register() {
		String nameText = name.getText().toString().trim();
		String numberText = number.getText().toString().trim();
		String emailText = email.getText().toString().trim();

		// Checks run in this order and only the first failing message is shown.
		if (!UtilMethods.INSTANCE.isNetworkAvailable(this)) {
			showDialog("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application");
		} else if (nameText.length() == 0) {
			showDialog("Please enter customer name");
		} else if (numberText.length() > 0 && !UtilMethods.INSTANCE.isNumberValid(numberText)) {
			showDialog("Please enter a valid 10 digit mobile number");
		} else if (numberText.length() == 0 && emailText.length() == 0) {
			showDialog("Please enter a valid 10 digit number or email Id");
		} else if (emailText.length() > 0 && !UtilMethods.INSTANCE.isEmailValid(emailText)) {
			showDialog("Please enter a valid email Id");
		} else {
			// The request is built here on the UI thread, so it holds the form as it stood at the
			// tap.
			new processRegistration().execute(UtilMethods.INSTANCE.createJSONString(buildRequest()));
		}
	}

	/** The registerCustomer request for the form as it stands. */
	RegistrationRequest buildRequest() {
		RegistrationRequest request = new RegistrationRequest();
		request.setCallType("register");
		request.setRegistrationSource(registrationSource);
		request.setCustomer_name(name.getText().toString().trim());
		request.setCustomer_mobile(number.getText().toString().trim());
		request.setCustomer_email(email.getText().toString().trim());
		request.setSale_amount("");
		// No date is sent as the all-zero value, as the other staff screens send it.
		request.setCustomer_dob(dateTimeDob != null && dob.getText().toString().length() > 0
				? formatServer.format(dateTimeDob.getTime()) : "0000-00-00 00:00:00");
		request.setCustomer_anniversary(dateTimeAnniversary != null && anniversary.getText().toString().length() > 0
				? formatServer.format(dateTimeAnniversary.getTime()) : "0000-00-00 00:00:00");
		request.setCustomer_feedback(feedback.getText().toString().trim());
		request.setGender(gender.getText().toString().trim());
		request.setFlex_value1(flexValues[0] != null ? flexValues[0] : "");
		request.setFlex_value2(flexValues[1] != null ? flexValues[1] : "");
		request.setFlex_value3(flexValues[2] != null ? flexValues[2] : "");
		request.setFlex_value4(flexValues[3] != null ? flexValues[3] : "");
		request.setFlex_value5(flexValues[4] != null ? flexValues[4] : "");
		request.setFlex_value6(flexValues[5] != null ? flexValues[5] : "");
		request.setCoupon_selected("0");
		request.setLoyalty_selected("0");
		request.setCustomer_type(checkcustomer.isChecked() ? "CUSTOMER" : "PROSPECT");
		request.setWhiteListId(whiteListId);

		// A membership redemption names the service as "mem@service@mxc", as MembershipPopup
		// does; the mxc id comes from the customer's memberships when the server sent them.
		if (comingFrom != null && comingFrom.equalsIgnoreCase("membership")) {
			// Missing extras default to 0. Membership 12, service 7 and mxc 30 give "12@7@30". mxc
			// stays 0 when no membership has that mem_id.
			int membershipId = getIntent().getIntExtra("membershipId", 0);
			int serviceId = getIntent().getIntExtra("serviceId", 0);
			int mxcId = 0;
			if (customerDetails != null && customerDetails.getMemberships() != null) {
				for (Membership membership : customerDetails.getMemberships()) {
					if (membership.getMem_id() == membershipId) {
						mxcId = membership.getMxc_id();
						break;
					}
				}
			}
			request.setMem_ser(membershipId + "@" + serviceId + "@" + mxcId);
		}

		// Role 511 sends its own id as the business id and 0 as the executive id.
		if (loginResponse.getExecutive_role() == 511) {
			request.setBusiness_id(loginResponse.getExecutive_id());
			request.setExecutive_id(0);
		} else {
			request.setBusiness_id(loginResponse.getBusiness_id());
			request.setExecutive_id(loginResponse.getExecutive_id());
		}
		request.setExecutive_password(password);
		return request;
	}

	@Override
	public void onBackPressed() {
		// While the request runs, back does nothing, so the reply is still handled on this screen.
		if (!checkThread) {
			finish();
		}
	}

	private class processRegistration extends AsyncTask<String, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(RegistrationScreen.this);
		String responseRegistration = "";

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			// Disabled together with checkThread so a second request cannot start while one is
			// running.
			registerBtn.setEnabled(false);
			checkThread = true;
		}

		@Override
		protected Void doInBackground(String... params) {
			responseRegistration = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/",
					ApplicationConstant.INSTANCE.checkRegistration,
					"http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,
					params[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			// Re-enabled before the reply is read, so the user can retry after a failure.
			registerBtn.setEnabled(true);
			checkThread = false;

			// The network error text from soapConnection is matched literally; a null reply is
			// treated the same way.
			if (responseRegistration == null || responseRegistration.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				RegistrationResponse regResponse = null;
				try {
					regResponse = new Gson().fromJson(responseRegistration, RegistrationResponse.class);
				} catch (Exception e) {
					regResponse = null;
				}
				// An unparseable reply or a missing status shows the network message.
				if (regResponse == null || regResponse.getStatus() == null) {
					showDialog("Please check network connection and try again.");
				} else if (regResponse.getStatus().equalsIgnoreCase("failure")) {
					showDialog(regResponse.getMessage());
				} else {
					// Set before the dialog opens so that dismissing it finishes the screen with
					// the result code.
					registered = true;
					showDialog(regResponse.getMessage() != null ? regResponse.getMessage() : "Registration successful");
				}
			}
		}
	}
}

/*
 * Collects a customer's name, mobile number, comment, birth date, anniversary and star rating,
 * then sends them as a registration request to a SOAP web service. onCreate picks the layout,
 * pre-fills fields from intent extras (including a JSON customer record), and sets the rating to
 * three stars. The two date listeners pass picked dates through validation methods that store them
 * in the shared day/month/year fields. onClick on submit reads those fields into a
 * RegistrationRequest, and the background task posts it and reacts to the reply. When a "response"
 * extra is present, the rating block is hidden and a successful submit forwards to CustomerFeeback
 * instead of thanking the user.
 */
package com.eltedex.bzn.registration.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.login.dto.LoginResponse;
import com.eltedex.bzn.registration.dto.NumberAvailabiliyResponse;
import com.eltedex.bzn.registration.dto.RegistrationRequest;
import com.eltedex.bzn.registration.dto.RegistrationResponse;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CustomeFeedbackScreen extends Activity implements OnClickListener {
	DatePicker datePicker;
	EditText name, number, comment;
	TextView anniversary, dob, lable, satisfction, submit;
	/**
	 * Label string sent to the server as the rating; only doRating assigns it.
	 */
	String rating;
	ImageView emotion;
	RatingBar ratingBar1;
	/**
	 * day/month/year hold the anniversary and the *dob fields the birth date, with a zero-based
	 * month as in Calendar.MONTH; onCreate or the picker callbacks set them, and they are used to
	 * reopen the picker and to build the submitted dates.
	 */
	int day, month, year, daydob, monthdob, yeardob;
	/**
	 * Display format for both date fields, e.g. 5 March 2020 is shown as "05 Mar, 2020".
	 */
	SimpleDateFormat formatDateTime = new SimpleDateFormat("dd MMM, yyyy");
	Calendar dateTimeDob = Calendar.getInstance();
	Calendar dateTimeAnniversary = Calendar.getInstance();
	LoginResponse loginResponse;
	String responseStr;
	RelativeLayout ratingLayout;

	OnDateSetListener anniversarydate = new OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			// The view is kept because updateanniversarydate reads year, month and day back from
			// datePicker rather than from the callback arguments.
			datePicker = view;
			dateTimeAnniversary.set(Calendar.YEAR, selectedYear);
			dateTimeAnniversary.set(Calendar.MONTH, selectedMonth);
			dateTimeAnniversary.set(Calendar.DAY_OF_MONTH, selectedDay);
			updateanniversarydate();
		}
	};

	OnDateSetListener dobdate = new OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			datePicker = view;
			dateTimeDob.set(Calendar.YEAR, selectedYear);
			dateTimeDob.set(Calendar.MONTH, selectedMonth);
			dateTimeDob.set(Calendar.DAY_OF_MONTH, selectedDay);
			updatedobdate();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(1024, 1024);
		// The code reads the extras without a null check, so this screen expects to be started
		// with extras; the lookups below assume either layout contains every view they fetch.
		if (getIntent().getExtras().getString("response") != null) {
			setContentView(R.layout.feedback_thanks);
		} else {
			setContentView(R.layout.feedback_activity);
		}
		Typeface type = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Medium.ttf");
		lable = (TextView) findViewById(R.id.lable);
		lable.setTypeface(type);
		ratingLayout = (RelativeLayout) findViewById(R.id.ratingLayout);
		number = (EditText) findViewById(R.id.number);
		number.setTypeface(type);
		name = (EditText) findViewById(R.id.name);
		name.setTypeface(type);
		ratingBar1 = (RatingBar) findViewById(R.id.ratingBar1);
		emotion = (ImageView) findViewById(R.id.emotion);
		dob = (TextView) findViewById(R.id.dob);
		dob.setOnClickListener(this);
		dob.setTypeface(type);
		anniversary = (TextView) findViewById(R.id.anniversary);
		anniversary.setOnClickListener(this);
		anniversary.setTypeface(type);
		number.setText(getIntent().getExtras().getString("number"));
		if (getIntent().getExtras().getString("customerResponse") != null) {
			// The customer record arrives as JSON in the "customerResponse" extra and only
			// pre-fills name and dates; without it those fields start empty.
			NumberAvailabiliyResponse numberAvailabiliyRequest = new Gson()
					.fromJson(getIntent().getExtras().getString(
							"customerResponse"), NumberAvailabiliyResponse.class);
			String anniversaryStr = numberAvailabiliyRequest
					.getCustomer_anniversary();
			if (numberAvailabiliyRequest.getCustomer_name() != null) {
				name.setText(numberAvailabiliyRequest.getCustomer_name());
			}
			number.setText(getIntent().getExtras().getString("number"));
			// Server dates use yyyy-MM-dd HH:mm:ss; a null, empty or all-zero value leaves the
			// field blank. For example "2015-06-20 00:00:00" shows "20 Jun, 2015" and sets year
			// 2015, month 5, day 20.
			if (anniversaryStr != null
					&& !anniversaryStr.equalsIgnoreCase("0000-00-00 00:00:00")
					&& anniversaryStr.length() > 0) {
				SimpleDateFormat oldFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				Date newDateanniversary = null;
				try {
					newDateanniversary = oldFormat.parse(anniversaryStr);
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (android.net.ParseException e) {
					e.printStackTrace();
				}
				String dateanniversary = formatDateTime
						.format(newDateanniversary);
				// The date is split into fields so the picker reopens at it and submit can rebuild
				// it later.
				Calendar dateanniversay=Calendar.getInstance();
				dateanniversay.setTime(newDateanniversary);
				month=dateanniversay.get(Calendar.MONTH);
				year=dateanniversay.get(Calendar.YEAR);
				day=dateanniversay.get(Calendar.DAY_OF_MONTH);
				anniversary.setText(dateanniversary);
			} else {
				anniversary.setText("");
			}
			String dobStr = numberAvailabiliyRequest.getCustomer_dob();
			if (dobStr != null
					&& !dobStr.equalsIgnoreCase("0000-00-00 00:00:00")
					&& dobStr.length() > 0) {
				SimpleDateFormat oldFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				Date newDate = null;
				try {
					newDate = oldFormat.parse(dobStr);
				} catch (ParseException e) {
					Log.e("Date Exception 1", "Exception = " + e.toString());
				} catch (android.net.ParseException e) {
					Log.e("Date Exception 2", "Exception = " + e.toString());
				}
				String dobStr2 = formatDateTime.format(newDate);
				dob.setText(dobStr2);
				Calendar dudDate=Calendar.getInstance();
				dudDate.setTime(newDate);
				monthdob=dudDate.get(Calendar.MONTH);
				yeardob=dudDate.get(Calendar.YEAR);
				daydob=dudDate.get(Calendar.DAY_OF_MONTH);
			} else {
				dob.setText("");
			}
		}
		submit = (TextView) findViewById(R.id.submit);
		submit.setTypeface(type);
		submit.setOnClickListener(this);
		satisfction = (TextView) findViewById(R.id.satisfction);
		satisfction.setText("Neutral");
		comment = (EditText) findViewById(R.id.comment);
		SharedPreferences preferences = getSharedPreferences(
				"EltedexBuzPrefs", 0);
		String responseLoginStr = preferences.getString(
				"is_pos", null);
		Gson gson = new Gson();
		// The login JSON is stored in preferences under the key "is_pos" and is parsed here with
		// Gson.
		loginResponse = gson.fromJson(responseLoginStr, LoginResponse.class);
		lable.setText("Please provide your valuable feedback");
		ratingBar1
				.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
					@Override
					public void onRatingChanged(RatingBar ratingBar, float rating,
							boolean fromUser) {
						doRating(rating);
					}
				});
		// Starting at three stars sets the label to Good and rating to "Good", so a submit without
		// touching the bar sends "Good".
		doRating(3.0f);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// With a "response" extra, responseStr is set and the rating block hidden; responseStr
		// also skips the rating check on submit and chooses the forwarding path after a successful
		// reply.
		if (getIntent().getExtras().getString("response") != null) {
			responseStr = getIntent().getExtras().getString("response");
			ratingLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * The rating is rounded up to whole stars, e.g. 2.5 becomes 3, which shows Good; the bar is
	 * reset to that whole value.
	 */
	protected void doRating(float rating) {
		int value = (int) Math.ceil(rating);
		ratingBar1.setRating(value);
		if (value == 1) {
			satisfction.setText("Poor");
			emotion.setBackgroundResource(R.drawable.emoji1);
			// One star shows Poor but sends "No Response".
			this.rating = "No Response";
		} else if (value == 2) {
			satisfction.setText("Average");
			emotion.setBackgroundResource(R.drawable.emoji2);
			this.rating = "Average";
		} else if (value == 3) {
			satisfction.setText("Good");
			emotion.setBackgroundResource(R.drawable.emoji3);
			this.rating = "Good";
		} else if (value == 4) {
			satisfction.setText("Very Good");
			emotion.setBackgroundResource(R.drawable.emoji4);
			this.rating = "Very Good";
		} else {
			satisfction.setText("Excellent");
			emotion.setBackgroundResource(R.drawable.emoji5);
			this.rating = "Excellent";
		}
		// Zero stars first falls into the last branch and shows Excellent, then the recursive call
		// with 1 overwrites everything with Poor, so the bar never stays at zero.
		if (value == 0) {
			doRating(1);
		}
	}

	/**
	 * Shows a non-cancelable one-button dialog; whether dismissing it also closes the screen
	 * depends on the exact message text, compared ignoring case, so changing a message string
	 * elsewhere changes that behaviour.
	 */
	public void showDialog(final String msg) {
		Typeface typeFace = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Medium.ttf");
		Typeface typeFaceR = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Regular.ttf");
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.oneactiondialog);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		TextView title = (TextView) dialog.findViewById(R.id.title);
		title.setText("Eltedex");
		title.setTypeface(typeFace);
		TextView message = (TextView) dialog.findViewById(R.id.message);
		message.setText(msg);
		message.setTypeface(typeFaceR);
		TextView positive = (TextView) dialog.findViewById(R.id.positive);
		positive.setText("OK");
		positive.setTypeface(typeFaceR);
		positive.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (msg
						.equalsIgnoreCase("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application")) {
					finish();
				}
				if (msg
						.equalsIgnoreCase("Thank you for the rating, we will continue to work on improving your expierence with Eltedex")) {
					finish();
				}
			}
		});
		// The close icon finishes the screen for the connectivity and "No Record Found" messages,
		// while the OK button does so for the connectivity and thank-you messages.
		ImageView closeButton = (ImageView) dialog
				.findViewById(R.id.closeButton);
		closeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (msg
						.equalsIgnoreCase("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application")) {
					finish();
				}
				if (msg.equalsIgnoreCase("No Record Found")) {
					finish();
				}
			}
		});
		dialog.show();
	}

	/**
	 * dateTimeAnniversary keeps the time of day from when the activity was created, so picking
	 * today gives a moment before now and is accepted, while tomorrow is rejected.
	 */
	private void updateanniversarydate() {
		Calendar cal = Calendar.getInstance();
		datePicker.clearFocus();
		dateTimeAnniversary.set(Calendar.YEAR, datePicker.getYear());
		dateTimeAnniversary.set(Calendar.MONTH, datePicker.getMonth());
		dateTimeAnniversary.set(Calendar.DAY_OF_MONTH,
				datePicker.getDayOfMonth());
		if (dateTimeAnniversary.getTime().before(cal.getTime())) {
			month = dateTimeAnniversary.get(Calendar.MONTH);
			year = dateTimeAnniversary.get(Calendar.YEAR);
			day = dateTimeAnniversary.get(Calendar.DAY_OF_MONTH);
			anniversary
					.setText(formatDateTime.format(dateTimeAnniversary.getTime()));
		} else {
			// A rejected date leaves the text and fields unchanged, but dateTimeAnniversary keeps
			// it, so an empty field reopens the picker at the rejected date.
			showDialog("Date can not be greater than todays date");
		}
	}

	private void updatedobdate() {
		Calendar cal = Calendar.getInstance();
		datePicker.clearFocus();
		dateTimeDob.set(Calendar.YEAR, datePicker.getYear());
		dateTimeDob.set(Calendar.MONTH, datePicker.getMonth());
		dateTimeDob.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
		
		if (dateTimeDob.getTime().before(cal.getTime())) {
			monthdob = dateTimeDob.get(Calendar.MONTH);
			yeardob = dateTimeDob.get(Calendar.YEAR);
			daydob = dateTimeDob.get(Calendar.DAY_OF_MONTH);
			dob.setText(formatDateTime.format(dateTimeDob.getTime()));
		} else {
			showDialog("Date can not be greater than todays date");
		}
	}

	@Override
	public void onClick(View v) {
		// An empty field opens the picker at the calendar value; a filled one opens at the stored
		// fields so it shows the date on screen.
		if (v == anniversary) {
			if (anniversary.getText().toString().length() == 0) {
				new DatePickerDialog(this, anniversarydate,
						dateTimeAnniversary.get(Calendar.YEAR),
						dateTimeAnniversary.get(Calendar.MONTH),
						dateTimeAnniversary.get(Calendar.DAY_OF_MONTH)).show();
			} else {
				new DatePickerDialog(this, anniversarydate, year, month, day)
						.show();
			}
		}
		if (v == dob) {
			if (dob.getText().toString().length() == 0) {
				new DatePickerDialog(this, dobdate,
						dateTimeDob.get(Calendar.YEAR),
						dateTimeDob.get(Calendar.MONTH),
						dateTimeDob.get(Calendar.DAY_OF_MONTH)).show();
			} else {
				new DatePickerDialog(this, dobdate, yeardob, monthdob, daydob)
						.show();
			}
		}
		if (v == submit) {
			// Checks run in order: name, then number through UtilMethods.isNumberValid, then
			// rating; the first failure shows a dialog and stops.
			if (name.getText().toString().trim().length() == 0) {
				showDialog("Please enter your name");
			} else {
				if (!UtilMethods.INSTANCE.isNumberValid(number.getText()
						.toString().trim())) {
					showDialog("Please enter 10 digit valid mobile number");
				} else {
					if (responseStr == null) {
						// Only in rating mode, and only an empty label blocks submission; a null
						// rating passes.
						if (rating != null && rating.trim().length() == 0) {
							showDialog("Please give rating first");
							return;
						}
					}

					RegistrationRequest request = new RegistrationRequest();
					request.setCustomer_name(name.getText().toString().trim());
					request.setCustomer_mobile(number.getText().toString()
							.trim());
					request.setCustomer_feedback(comment.getText().toString()
							.trim());
					request.setRegistrationSource("SELFM");
					request.setRating(rating);
					// A missing "type" extra reads as 0 and is sent as CUSTOMER; any other value
					// sends PROSPECT.
					if (getIntent().getExtras().getInt("type") == 0) {
						request.setCustomer_type("CUSTOMER");
					} else {
						request.setCustomer_type("PROSPECT");
					}

					// The date is rebuilt from the stored fields, and Calendar.set leaves the
					// current time of day in place, so 20 Jun 2015 submitted at 14:05:09 is sent
					// as "2015-06-20 14:05:09". An empty field sends an empty string.
					if (dob.getText().toString().length() > 0
							&& !dob.getText().toString()
									.equalsIgnoreCase("0000-00-00 00:00:00")) {
						String dobStr = dob.getText().toString().trim();
						Calendar calDob = Calendar.getInstance();
						calDob.set(yeardob, monthdob, daydob);
						if (dobStr.length() != 0) {
							Date date = null;
							try {
								date = calDob.getTime();
							} catch (android.net.ParseException e) {
							}
							SimpleDateFormat targetFormat = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss");
							dobStr = date != null ? targetFormat.format(date)
									: "";
							request.setCustomer_dob(dobStr);
						}
					} else {
						request.setCustomer_dob("");
					}

					if (anniversary.getText().toString().length() > 0
							&& !anniversary.getText().toString()
									.equalsIgnoreCase("0000-00-00 00:00:00")) {
						String anniversaryStr = anniversary.getText()
								.toString().trim();
						Calendar calAnniversary = Calendar.getInstance();
						// Same rebuild as the birth date, using the anniversary fields.
						calAnniversary.set(year, month, day);
						if (anniversaryStr.length() != 0) {
							Date date = null;
							try {
								date = calAnniversary.getTime();
							} catch (android.net.ParseException e) {
							}
							SimpleDateFormat targetFormat = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss");
							anniversaryStr = date != null ? targetFormat
									.format(date) : "";
							request.setCustomer_anniversary(anniversaryStr);
						}
					} else {
						request.setCustomer_anniversary("");
					}
					SharedPreferences preferences = getSharedPreferences(
							"EltedexBuzPrefs", 0);
					int role_id = preferences.getInt("roleId", 0);
					// For role 511 the stored executiveId is sent as the business id and the
					// executive id is 0; other roles send both stored ids. Missing preferences
					// give 0.
					if (role_id == 511) {
						request.setBusiness_id(preferences.getInt(
								"executiveId", 0));
						request.setExecutive_id(0);
					} else {
						request.setBusiness_id(preferences.getInt(
								"businessId", 0));
						request.setExecutive_id(preferences.getInt(
								"executiveId", 0));
					}
					request.setExecutive_password(preferences.getString(
							"password", null));
					request.setCallType("register");
					// The whole request travels as one JSON string, the task's only parameter.
					new processRegistration().execute(new Gson().toJson(request));
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == 1) {
			finish();
		}
	}

	/**
	 * Shows a blocking progress dialog, calls the web service off the UI thread, then handles the
	 * reply on the UI thread.
	 */
	private class processRegistration extends AsyncTask<String, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(CustomeFeedbackScreen.this);
		String action = "";
		/**
		 * Written by doInBackground and read by onPostExecute.
		 */
		String responseRegistration = "";

		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.setMessage("Please wait..");
			this.Dialog.show();
		}

		protected Void doInBackground(String... params) {
			UtilMethods util = UtilMethods.INSTANCE;
			String NAMESPACE = "http://tempuri.org/";
			String METHOD_NAME = "registerCustomer";
			String SOAP_ACTION = "http://tempuri.org";
			String URL = ApplicationConstant.INSTANCE.webserviceURL;

			responseRegistration = util.soapConnection(NAMESPACE,
					METHOD_NAME, SOAP_ACTION, URL, params[0]);
			return null;
		}

		protected void onPostExecute(Void result) {
			this.Dialog.dismiss();
			// The helper returns this exact text when the network call fails.
			if (responseRegistration == null
					|| responseRegistration
					.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				// Any exception while parsing or reading the reply, such as malformed JSON or a
				// missing status, is reported as a network problem.
				try {
				Gson gson = new Gson();
				RegistrationResponse registrationResponse = gson.fromJson(
						responseRegistration, RegistrationResponse.class);
				if (registrationResponse.getStatus().equalsIgnoreCase(
						"failure")) {
					showDialog(registrationResponse.getMessage());
					name.setText("");
					number.setText("");
					doRating(3.0f);
					comment.setText("");
					dob.setText("");
					anniversary.setText("");
				} else {
					// In rating mode the thank-you dialog closes the screen when OK is pressed;
					// otherwise CustomerFeeback receives the original response and the trimmed
					// number, and this screen finishes.
					if(responseStr==null){
						showDialog("Thank you for the rating, we will continue to work on improving your expierence with Eltedex");
					}else{
						Intent intent = new Intent(CustomeFeedbackScreen.this, 
								CustomerFeeback.class);
						intent.putExtra("response", responseStr);
						intent.putExtra("customerNumber", number.getText().toString().trim());
						startActivity(intent);
						finish();
					}
				}
				} catch (Exception e) {
					showDialog("Please check network connection and try again.");
				}
			}
		}
	}
}

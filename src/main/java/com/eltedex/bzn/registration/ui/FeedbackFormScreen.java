/*
 * Collects a visitor's name, mobile number, 1–5 star rating, comment and optional birth and
 * anniversary dates, then sends them as a "register" call to a SOAP web service. The business
 * label and the ids and password sent with each request come from the "EltedexBuzPrefs" shared
 * preferences. Date picker callbacks keep two Calendar fields and the year/month/day fields in
 * step, and submit rebuilds its dates from those fields. processRegistration runs the network call
 * off the UI thread and reports through showDialog. Some dialog messages close the screen when
 * dismissed, and Back opens EnterPassword instead of leaving.
 */
package com.eltedex.bzn.registration.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.login.dto.LoginResponse;
import com.eltedex.bzn.login.ui.EnterPassword;
import com.eltedex.bzn.registration.dto.RegistrationRequest;
import com.eltedex.bzn.registration.dto.RegistrationResponse;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FeedbackFormScreen extends Activity implements View.OnClickListener {
	EditText number, name, comment;
	ImageView back, emotion;
	TextView dob, anniversary, submit, lable;
	RatingBar ratingBar1;
	TextView satisfction;
	/**
	 * Picker from the most recent date-set callback; both update methods read the chosen date back
	 * from it.
	 */
	DatePicker datePicker;
	/**
	 * Label text for the current star count, sent as the request's rating; doRating sets it, so it
	 * is "Good" once onCreate ends.
	 */
	String rating;
	Calendar dateTimeAnniversary, dateTimeDob;
	/**
	 * Last accepted anniversary (year, month, day) and birth date (yeardob, monthdob, daydob);
	 * month is zero-based, as in Calendar, and these reopen the pickers and build the submitted
	 * dates.
	 */
	int year, month, day, monthdob, yeardob, daydob;

	LoginResponse loginResponse;
	SimpleDateFormat formatDateTime = new SimpleDateFormat("dd MMM, yyyy");

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feedback_activity);
		dateTimeAnniversary = Calendar.getInstance();
		dateTimeDob = Calendar.getInstance();
		lable = (TextView) findViewById(R.id.lable);
		number = (EditText) findViewById(R.id.number);
		name = (EditText) findViewById(R.id.name);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		ratingBar1 = (RatingBar) findViewById(R.id.ratingBar1);
		emotion = (ImageView) findViewById(R.id.emotion);
		dob = (TextView) findViewById(R.id.dob);
		dob.setOnClickListener(this);

		anniversary = (TextView) findViewById(R.id.anniversary);
		anniversary.setOnClickListener(this);

		submit = (TextView) findViewById(R.id.submit);
		submit.setOnClickListener(this);
		satisfction = (TextView) findViewById(R.id.satisfction);
		satisfction.setText("Neutral");
		comment = (EditText) findViewById(R.id.comment);
		SharedPreferences pre = getSharedPreferences(
				"EltedexBuzPrefs", 0);
		// Expects a login JSON stored under "is_pos"; the label below reads its business name.
		String stringLoginRes = pre.getString(
				"is_pos", null);
		loginResponse = new Gson().fromJson(stringLoginRes,
				LoginResponse.class);
		lable.setText("Sign up for special offers from "
				+ loginResponse.getBusiness_name().trim());

		ratingBar1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				doRating(rating);
			}
		});
		// Starts the form at three stars, so the face and text show "Good" before the user touches
		// the bar.
		doRating(3.0f);
	}

	/**
	 * Rounds the bar value up to a whole star and maps it to a label and emoji, e.g. 2.5 becomes 3
	 * and gives "Good"; values above 4 give "Excellent".
	 */
	protected void doRating(float rateValue) {
		int rate = (int) Math.ceil(rateValue);
		ratingBar1.setRating(rate);
		if (rate == 1) {
			satisfction.setText("No Response");
			emotion.setBackgroundResource(R.drawable.emoji1);
			rating = "No Response";
		} else if (rate == 2) {
			satisfction.setText("Average");
			emotion.setBackgroundResource(R.drawable.emoji2);
			rating = "Average";
		} else if (rate == 3) {
			satisfction.setText("Good");
			emotion.setBackgroundResource(R.drawable.emoji3);
			rating = "Good";
		} else if (rate == 4) {
			satisfction.setText("Very Good");
			emotion.setBackgroundResource(R.drawable.emoji4);
			rating = "Very Good";
		} else {
			satisfction.setText("Excellent");
			emotion.setBackgroundResource(R.drawable.emoji5);
			rating = "Excellent";
		}
		// A zero value first falls into the "Excellent" branch, then this rerun at 1 overwrites
		// it, so the bar never stays empty and ends at "No Response".
		if (rate == 0) {
			doRating(1.0f);
		}
	}

	/**
	 * Shows a one-button dialog with the given text; the text also decides whether dismissing it
	 * closes the screen.
	 */
	public void showDialog(String title) {
		final String msg = title;
		final Typeface font = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Medium.ttf");
		final Typeface font_1 = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Regular.ttf");
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.oneactiondialog);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		TextView text = (TextView) dialog.findViewById(R.id.title);
		text.setText("Eltedex");
		text.setTypeface(font);
		TextView textmsg = (TextView) dialog.findViewById(R.id.message);
		textmsg.setText(msg);
		textmsg.setTypeface(font_1);
		TextView YescButton = (TextView) dialog.findViewById(R.id.positive);
		YescButton.setText("OK");
		YescButton.setTypeface(font_1);
		YescButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

				// The OK button closes the screen only for the connectivity text or the thank-you
				// text; the comparison ignores case, so the server's success message must match
				// this wording to close it.
				if (msg.equalsIgnoreCase("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application")
						|| msg.equalsIgnoreCase("Thank you for the rating, we will continue to work on improving your expierence with Eltedex")) {
					finish();
				}

			}
		});
		ImageView closeButton = (ImageView) dialog
				.findViewById(R.id.closeButton);
		closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				// The close icon ends the screen for the connectivity text and for "No Record
				// Found", but not for the thank-you text.
				if (msg.equalsIgnoreCase("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application")) {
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
	 * Copies the picked date into the anniversary Calendar and accepts it only if it is earlier
	 * than now. Because that Calendar keeps the time of day from when the screen was created,
	 * today's date normally passes.
	 */
	private void updateanniversarydate() {
		Calendar cal = Calendar.getInstance();
		datePicker.clearFocus();
		dateTimeAnniversary.set(Calendar.YEAR, datePicker.getYear());
		dateTimeAnniversary.set(Calendar.MONTH, datePicker.getMonth());
		dateTimeAnniversary.set(Calendar.DAY_OF_MONTH,
				datePicker.getDayOfMonth());
		// On rejection the Calendar still holds the rejected date while the text and
		// year/month/day keep the last accepted one, so reopening with empty text starts the
		// picker at the rejected date.
		if (dateTimeAnniversary.getTime().before(cal.getTime())) {
			month = dateTimeAnniversary.get(Calendar.MONTH);
			year = dateTimeAnniversary.get(Calendar.YEAR);
			day = dateTimeAnniversary.get(Calendar.DAY_OF_MONTH);
			anniversary.setText(formatDateTime.format(dateTimeAnniversary.getTime()));
		} else {
			showDialog("Date can not be greater than todays date");
		}
	}

	/**
	 * Same check for the birth date, filling dateTimeDob, the dob fields and the dob text.
	 */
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

	/**
	 * Stores the picker and the chosen date, then hands off to the update method, which rereads
	 * the same values from the picker and validates them.
	 */
	DatePickerDialog.OnDateSetListener anniversarydate = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			datePicker = view;
			dateTimeAnniversary.set(Calendar.YEAR, selectedYear);
			dateTimeAnniversary.set(Calendar.MONTH, selectedMonth);
			dateTimeAnniversary.set(Calendar.DAY_OF_MONTH, selectedDay);
			updateanniversarydate();
		}
	};

	DatePickerDialog.OnDateSetListener dobdate = new DatePickerDialog.OnDateSetListener() {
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
	public void onClick(View v) {
		if (v == anniversary) {
			if (anniversary.getText().toString().length() == 0) {
				new DatePickerDialog(this, anniversarydate,
						dateTimeAnniversary.get(Calendar.YEAR),
						dateTimeAnniversary.get(Calendar.MONTH),
						dateTimeAnniversary.get(Calendar.DAY_OF_MONTH)).show();
			} else {
				// Once a date is shown, the picker reopens at the last accepted date rather than
				// at the Calendar's value.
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
			// Checks run in this order and stop at the first failure: empty name, then number
			// rejected by isNumberValid, then rating.
			if (name.getText().toString().trim().length() == 0) {
				showDialog("Please enter your name");
			} else if (!UtilMethods.INSTANCE.isNumberValid(number.getText().toString().trim())) {
				showDialog("Please enter 10 digit valid mobile number");
			} else if (rating != null && rating.trim().length() == 0) {
				showDialog("Please give rating first");
			} else {
				RegistrationRequest request = new RegistrationRequest();
				request.setCustomer_name(name.getText().toString().trim());
				request.setCustomer_mobile(number.getText().toString().trim());
				request.setCustomer_feedback(comment.getText().toString()
						.trim());
				request.setRegistrationSource("SELFM");
				// The launching Intent must carry extras with an int "type"; 0 sends "CUSTOMER"
				// and any other value "PROSPECT".
				request.setRating(rating);
				// 0 for customer and 1 for prospect
				if (getIntent().getExtras().getInt("type") == 0) {
					request.setCustomer_type("CUSTOMER");
				} else {
					request.setCustomer_type("PROSPECT");
				}
				if (dob.getText().toString().length() > 0
						&& !dob.getText()
								.toString()
								.equalsIgnoreCase(
										"0000-00-00 00:00:00")) {
					String dobdate = dob.getText().toString().trim();
					Calendar calobnew = Calendar.getInstance();
					// Rebuilds the date from the stored fields on a Calendar that keeps the
					// current time of day; picking 5 March 1990 shows "05 Mar, 1990" and is sent
					// as "1990-03-05" followed by the current hh:mm:ss.
					calobnew.set(yeardob, monthdob, daydob);
					if (dobdate.length() != 0) {
						Date dobDate = null;
						try {
							dobDate = calobnew.getTime();
						} catch (ParseException e) {
						}
						SimpleDateFormat requiredFormat = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						String formatdob = "";
						if (dobDate != null) {
							formatdob = requiredFormat.format(dobDate);
						}
						request.setCustomer_dob(formatdob);
					}
				} else {
					// An unset date is sent as an empty string, not left out.
					request.setCustomer_dob("");
				}

				if (anniversary.getText().toString().length() > 0
						&& !anniversary
								.getText()
								.toString()
								.equalsIgnoreCase(
										"0000-00-00 00:00:00")) {
					String anniversarydate = anniversary.getText().toString()
							.trim();
					Calendar calanniversarynew = Calendar.getInstance();
					// Anniversary is built the same way from year, month and day.
					calanniversarynew.set(year, month, day);
					if (anniversarydate.length() != 0) {
						Date anniversaryDate = null;
						try {
							anniversaryDate = calanniversarynew.getTime();
						} catch (ParseException e) {
						}
						SimpleDateFormat requiredFormat = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						String formatanniversary = "";
						if (anniversaryDate != null) {
							formatanniversary = requiredFormat
									.format(anniversaryDate);
						}
						request.setCustomer_anniversary(formatanniversary);
					}
				} else {
					request.setCustomer_anniversary("");
				}
				SharedPreferences pre = getSharedPreferences(
						"EltedexBuzPrefs", 0);
				int roleId = pre.getInt("roleId", 0);
				// For role 511 the stored executiveId goes out as the business id and the
				// executive id is 0; any other role sends the stored businessId and executiveId.
				if (roleId == 511) {
					request.setBusiness_id(pre.getInt(
							"executiveId", 0));
					request.setExecutive_id(0);
				} else {
					request.setBusiness_id(pre.getInt(
							"businessId", 0));
					request.setExecutive_id(pre.getInt(
							"executiveId", 0));
				}
				request.setExecutive_password(pre.getString(
						"password", null));
				request.setCallType("register");

				// The request travels as one JSON string, which becomes args[0] of the task.
				new processRegistration()
				.execute(new Gson().toJson(request));
			}
		}
		if (v == back) {
			onBackPressed();
		}
	}

	/**
	 * Back does not close the screen; it opens EnterPassword and waits on request code 1.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, EnterPassword.class);
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1 from that screen closes this one; any other result leaves the form
		// open.
		if (requestCode == 1) {
			if (resultCode == 1) {
				finish();
			}
		}
	}

	/**
	 * Shows a non-cancelable progress dialog, posts the JSON in the background, then dismisses it
	 * and reports the outcome on the UI thread.
	 */
	private class processRegistration extends AsyncTask<String, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(
				FeedbackFormScreen.this);
		String responseRegistration = "", action = "";

		public processRegistration() {
		}

		@Override
		protected void onPreExecute() {
			this.Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			this.Dialog.setMessage("Please wait..");
			this.Dialog.show();
		}

		protected Void doInBackground(final String... args) {
			// Calls the "registerCustomer" SOAP method; the raw result, which may be null, is kept
			// for onPostExecute.
			responseRegistration = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/",
					"registerCustomer", "http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL, args[0]);
			return null;
		}

		@Override
		protected void onPostExecute(final Void unused) {
			this.Dialog.dismiss();
			// A null result and the connection-failure text give the same message.
			if (responseRegistration == null
					|| responseRegistration
					.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				try {
					Gson gson = new Gson();
					RegistrationResponse registrationResponse = gson
							.fromJson(responseRegistration,
									RegistrationResponse.class);
					// A status of "failure" leaves the form filled so the user can correct it and
					// resubmit.
					if (registrationResponse.getStatus().equalsIgnoreCase(
							"failure")) {
						showDialog(registrationResponse.getMessage());
					} else {
						// On any other status the form is cleared and the rating reset to three
						// stars before the server message is shown.
						name.setText("");
						number.setText("");
						doRating(3.0f);
						comment.setText("");
						dob.setText("");
						anniversary.setText("");
						showDialog(registrationResponse.getMessage());
					}
				} catch (Exception e) {
					// Unparseable JSON, or a response whose status is missing, lands here and is
					// shown as a network problem.
					showDialog("Please check network connection and try again.");
				}
			}
		}
	}

}

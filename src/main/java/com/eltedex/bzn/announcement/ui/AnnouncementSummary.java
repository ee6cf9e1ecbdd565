/*
 * Shows one announcement and, in create mode, sends it. onCreate fills the views both modes share
 * from the extras, then branches. Create mode keeps requestStr, fileName and storagePath for the
 * send; list mode parses announcementStr for its dates. A Send tap runs processCreateAnnouncement,
 * which sets checkThread so back is ignored, posts requestStr, and on success starts the image
 * upload only if imageFile still finds the file. A failure shows the server's message and leaves
 * the screen open.
 */
package com.eltedex.bzn.announcement.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.announcement.bg.AnnouncementImageProcess;
import com.eltedex.bzn.announcement.dto.AnnouncementResponse;
import com.eltedex.bzn.announcement.dto.Announcements;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.google.gson.Gson;

import java.io.File;

/**
 * Summary of one announcement, in two modes chosen by the "comingFrom" extra.
 * "create" (CreateAnnouncementScreen, request 31): shows the announcement about to be sent, its
 * recipient, whitelisting and SMS counts and its image, and Send creates it on the server
 * (createAnnouncement with the RequestCreateAnnouncement JSON of the "response" extra), uploads the
 * image, and on success returns result code 31 so the create screen closes too.
 * "list" (AnnouncementListScreen): shows a sent announcement (the "announcementStr" JSON) read-only.
 */
public class AnnouncementSummary extends Activity implements View.OnClickListener {
	ImageView back, announcementImage;
	TextView titleText, announcementName, announcementText, startDate, endDate, totalRecipients,
			whitelistCount, smsCount, status, sendBtn;

	/**
	 * requestStr, fileName and storagePath are set only in create mode; in list mode they stay
	 * null and Send is hidden.
	 */
	String comingFrom, requestStr, fileName, storagePath;
	/**
	 * True from onPreExecute to onPostExecute of the create task.
	 */
	boolean checkThread = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because a window feature cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.announcement_summary);

		Typeface tfMedium = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
		Typeface tfRegular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		announcementImage = (ImageView) findViewById(R.id.announcementImage);

		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setTypeface(tfMedium);
		announcementName = (TextView) findViewById(R.id.announcementName);
		announcementName.setTypeface(tfMedium);
		announcementText = (TextView) findViewById(R.id.announcementText);
		announcementText.setTypeface(tfRegular);
		startDate = (TextView) findViewById(R.id.startDate);
		startDate.setTypeface(tfRegular);
		endDate = (TextView) findViewById(R.id.endDate);
		endDate.setTypeface(tfRegular);
		totalRecipients = (TextView) findViewById(R.id.totalRecipients);
		totalRecipients.setTypeface(tfRegular);
		whitelistCount = (TextView) findViewById(R.id.whitelistCount);
		whitelistCount.setTypeface(tfRegular);
		smsCount = (TextView) findViewById(R.id.smsCount);
		smsCount.setTypeface(tfRegular);
		status = (TextView) findViewById(R.id.status);
		status.setTypeface(tfRegular);
		sendBtn = (TextView) findViewById(R.id.sendBtn);
		sendBtn.setTypeface(tfMedium);
		sendBtn.setOnClickListener(this);

		Bundle extras = getIntent().getExtras();
		comingFrom = extras.getString("comingFrom");

		// Both modes read these extras the same way; getInt gives 0 for a missing count.
		announcementName.setText(extras.getString("announcementName"));
		announcementText.setText(extras.getString("announcementText"));
		totalRecipients.setText("Total recipients : " + extras.getInt("totalRecipients"));
		whitelistCount.setText("Whitelisting dues : " + extras.getInt("whitelistCount"));

		// Any other comingFrom, including null, takes the list branch.
		if ("create".equalsIgnoreCase(comingFrom)) {
			requestStr = extras.getString("response");
			fileName = extras.getString("fileName");
			storagePath = extras.getString("storagePath");

			startDate.setText("Start : " + dateText(extras.getString("dateTimeSelectedFormat")));
			endDate.setText("Valid till : " + dateText(extras.getString("endDateTimeSelectedFormat")));
			smsCount.setText("SMS to be sent : " + extras.getInt("smsCount"));
			status.setVisibility(View.GONE);
			sendBtn.setVisibility(View.VISIBLE);

			// The picked or captured image lies in storagePath under fileName; text and lead
			// announcements have no file there.
			File imageFile = imageFile();
			if (imageFile != null) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// A sample size of 4 decodes a quarter of the width and height, a sixteenth of the
				// pixels, which is enough for the preview.
				options.inSampleSize = 4;
				Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
				// decodeFile returns null for a file it cannot decode, and the image view is then
				// hidden instead.
				if (bitmap != null) {
					announcementImage.setImageBitmap(bitmap);
					announcementImage.setVisibility(View.VISIBLE);
				} else {
					announcementImage.setVisibility(View.GONE);
				}
			} else {
				announcementImage.setVisibility(View.GONE);
			}
		} else {
			// In list mode the dates come from the parsed announcementStr, while the counts and
			// isActive come from separate extras.
			Announcements announcement = new Gson().fromJson(extras.getString("announcementStr"), Announcements.class);
			startDate.setText("Sent on : " + dateText(announcement.getSent_date()));
			endDate.setText("Valid till : " + dateText(announcement.getValid_till()));
			smsCount.setText("SMS sent : " + extras.getInt("smsCount"));
			String isActive = extras.getString("isActive");
			// Only "Y", in any case, reads as Active; null or any other value reads as Inactive.
			status.setText(isActive != null && isActive.equalsIgnoreCase("Y") ? "Active" : "Inactive");
			status.setVisibility(View.VISIBLE);
			sendBtn.setVisibility(View.GONE);
			announcementImage.setVisibility(View.GONE);
		}
	}

	/** The date as given, or "" for none or the all-zero "no date" value. */
	private String dateText(String date) {
		if (date == null || date.trim().length() == 0 || date.equalsIgnoreCase("0000-00-00 00:00:00"))
			return "";
		return date;
	}

	/** The announcement's image file, or null when there is none. */
	private File imageFile() {
		// Both names must be non-empty and the file must exist at the time of the call. onCreate
		// and the post-send step each call this, so a file removed between them is neither shown
		// nor uploaded.
		if (fileName == null || fileName.trim().length() == 0 || storagePath == null || storagePath.length() == 0)
			return null;
		File file = new File(storagePath, fileName);
		return file.exists() ? file : null;
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			// Going through onBackPressed makes the back icon obey checkThread as well.
			onBackPressed();
		}
		if (v == sendBtn) {
			// Send is visible only in create mode, so requestStr is set by the time this runs.
			new processCreateAnnouncement().execute("");
		}
	}

	@Override
	public void onBackPressed() {
		// Ignored while the announcement is being created.
		if (!checkThread) {
			finish();
		}
	}

	public void showDialog(final String msg) {

		final Typeface boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
		final Typeface regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

		final Dialog dialog = new Dialog(AnnouncementSummary.this);
		dialog.setContentView(R.layout.oneactiondialog);
		// Not cancelable, so only the two buttons close it, and the success step cannot be skipped
		// with back.
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		TextView titleTextView = (TextView) dialog.findViewById(R.id.title);
		titleTextView.setText("Eltedex");
		titleTextView.setTypeface(boldTypeface);

		TextView contentTextView = (TextView) dialog.findViewById(R.id.message);
		contentTextView.setText(msg);
		contentTextView.setTypeface(regularTypeface);

		TextView actionTextView = (TextView) dialog.findViewById(R.id.positive);
		actionTextView.setText("OK");
		actionTextView.setTypeface(regularTypeface);

		// Both buttons share this listener, so closing with either one takes the same path.
		View.OnClickListener close = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// After a successful create the result 31 tells CreateAnnouncementScreen to close
				// as well.
				if (msg.equalsIgnoreCase(ApplicationConstant.INSTANCE.announcementSucess)) {
					// Success is recognised by the message text itself; any other message only
					// dismisses the dialog.
					setResult(31);
					finish();
				}
			}
		};
		actionTextView.setOnClickListener(close);
		ImageView closeImageView = (ImageView) dialog.findViewById(R.id.closeButton);
		closeImageView.setOnClickListener(close);

		dialog.show();
	}

	private class processCreateAnnouncement extends AsyncTask<String, Void, Void> {
		/**
		 * Each Send tap creates a new task with its own progress dialog.
		 */
		private ProgressDialog Dialog = new ProgressDialog(AnnouncementSummary.this);
		String responseCreate = "";

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			// Set on the main thread before the request starts, so back stays blocked for the
			// whole request.
			checkThread = true;
		}

		@Override
		protected Void doInBackground(String... strings) {
			// requestStr is the RequestCreateAnnouncement JSON built by CreateAnnouncementScreen.
			responseCreate = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/",
					ApplicationConstant.INSTANCE.createAnnouncement,
					"http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,
					requestStr);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			// Cleared before any dialog shows, so back works again after a failure.
			checkThread = false;

			// The network failure text is checked before parsing, because it is not JSON.
			if (responseCreate.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				AnnouncementResponse response = new Gson().fromJson(responseCreate, AnnouncementResponse.class);
				// Any status other than failure counts as success.
				if (response.getStatus().equalsIgnoreCase("failure")) {
					showDialog(response.getMessage());
				} else {
					// The image goes up in the background; AnnouncementImageProcess starts its own
					// thread.
					File imageFile = imageFile();
					if (imageFile != null) {
						// Starts only after the server accepted the announcement, so a rejected
						// one uploads no image. The success dialog shows without waiting for the
						// upload.
						new AnnouncementImageProcess(AnnouncementSummary.this, storagePath, fileName);
					}
					showDialog(ApplicationConstant.INSTANCE.announcementSucess);
				}
			}
		}
	}
}

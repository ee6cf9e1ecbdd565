/*
 * Shows a star-rating screen for either a meeting or an announcement, chosen by the "type" intent
 * extra, whose "string" extra holds the JSON of a MeetingRating or CampaignRating. doRating turns
 * the star count into a label, an emoji and the text kept in the rating field. Submit runs
 * ProcessRating, which builds a RatingRequest from that text, the trimmed comment and the id of
 * whichever rating object onCreate filled, then posts it through UtilMethods.soapConnection. A
 * success status closes the screen, while any other reply or a parse failure shows a message
 * through showDialog and turns submit back on.
 */
package com.eltedex.bzn.notification.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.login.dto.CampaignRating;
import com.eltedex.bzn.login.dto.MeetingRating;
import com.eltedex.bzn.notification.dto.RatingRequest;
import com.eltedex.bzn.notification.dto.RatingResponse;
import com.google.gson.Gson;

public class NotificationRatingDialog extends Activity implements OnClickListener{

	TextView title, name, date, Cancel, satisfction, submit;
	EditText comment;
	RatingBar ratingBar1;
	/**
	 * Only doRating sets this, and it is the text that gets sent, which is not always the label
	 * shown.
	 */
	String rating;
	/**
	 * onCreate fills only one of these two, picked by the "type" extra, and ProcessRating reads
	 * that same one.
	 */
	MeetingRating meetingRating;
	CampaignRating campaignRating;
	ImageView emotion;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features can't be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.notification_ratingdialog);
		ratingBar1 = (RatingBar) findViewById(R.id.ratingBar1);
		title = (TextView)findViewById(R.id.title);
		name = (TextView)findViewById(R.id.name);
		date = (TextView)findViewById(R.id.date);
		emotion = (ImageView) findViewById(R.id.emotion);
		submit = (TextView)findViewById(R.id.submit);
		submit.setOnClickListener(this);
		satisfction = (TextView)findViewById(R.id.satisfction);
		satisfction.setText("Neutral");
		comment = (EditText)findViewById(R.id.comment);
		// The launching intent must carry both the "type" and "string" extras, and any type other
		// than "meeting", in any letter case, is read as an announcement.
		if(getIntent().getExtras().getString("type").equalsIgnoreCase("meeting"))
		{
			title.setText("Please rate your meeting with");
			meetingRating = new Gson().fromJson(getIntent().getExtras().getString("string"), MeetingRating.class);
			name.setText(meetingRating.getExcutive_name());
			date.setText(meetingRating.getMeeting_date());
		}
		else
		{   
			title.setText("Please rate your announcement");
			campaignRating = new Gson().fromJson(getIntent().getExtras().getString("string"), CampaignRating.class);
			name.setText(campaignRating.getCampaign_name());
			date.setText(campaignRating.getDate_notified());
		}
		// Each star change goes through doRating, so the label and emoji follow the stars.
		ratingBar1.setOnRatingBarChangeListener(new OnRatingBarChangeListener()
		{
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) 
			{	
				doRating(rating);
			}
		});
		
		// A transparent window background means only the areas the layout itself draws are
		// visible.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		// Starts at three stars, which also sets rating to "Neutral" before the user touches
		// anything.
		doRating(3.0f);
	}
	
	// Rounds the rating up to whole stars; a zero rating falls back to one star.
	protected void doRating(float rating1) 
	{
		// Partial stars round up, so 2.5 becomes 3 and shows Neutral, and any value above 4 lands
		// in the last branch.
		int i = (int)Math.ceil(rating1);
		ratingBar1.setRating(i);
		
		if (i == 1) {
			satisfction.setText("Very Unsatisfied");
			emotion.setBackgroundResource(R.drawable.emoji1);
			rating="Very Unsatisfied";
		}

		else if (i == 2) {

			satisfction.setText("Unsatisfied");
			emotion.setBackgroundResource(R.drawable.emoji2);
			rating="Unsatisfied";
		}

		else if (i == 3) {

			satisfction.setText("Neutral");
			emotion.setBackgroundResource(R.drawable.emoji3);
			rating="Neutral";
		}

		else if (i == 4) {

			satisfction.setText("Satisfied");
			emotion.setBackgroundResource(R.drawable.emoji4);
			rating="Satisfied";
		}

		else {
			// Here the screen shows "Very Satisfied" but rating holds "Highly Satisfied", and the
			// latter is what gets sent.
			satisfction.setText("Very Satisfied");
			emotion.setBackgroundResource(R.drawable.emoji5);
			rating="Highly Satisfied";
		}
		
		// A zero first falls into the last branch above, then this second call with 1 overwrites
		// those values with the one-star ones.
		if(i==0)
		{
			doRating(1f);
		}
	}

	/**
	 * Back closes this screen, as do the finish() calls below.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		if(v == submit)
		{   
			Log.e("Reson", "Clicking");

			// onCreate has already run doRating, so by now rating holds one of the five texts and
			// the request normally starts at once.
			if(rating != null && rating.trim().length() == 0)
			{   
				showDialog("Please give rating first");
				return;
			}else{
				new ProcessRating().execute();
			}
		}
		else if(v == Cancel)
		{
		}
	}


	public void showDialog(final String msg) {
		// Both fonts are loaded from the app's assets again on each call.
		Typeface typefaceMedium = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
		Typeface typefacenormal = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		final Dialog dialog = new Dialog(NotificationRatingDialog.this);
		dialog.setContentView(R.layout.oneactiondialog);
		// Not cancelable, so back can't dismiss it and only OK or the close icon can.
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		TextView title = (TextView) dialog.findViewById(R.id.title);
		title.setText("Eltedex");
		title.setTypeface(typefaceMedium);
		TextView message = (TextView) dialog.findViewById(R.id.message);
		message.setText(msg);
		message.setTypeface(typefacenormal);
		TextView positive = (TextView) dialog.findViewById(R.id.positive);
		positive.setText("OK");
		positive.setTypeface(typefacenormal);

		positive.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// OK closes the whole screen only after the connectivity or thank-you message, and
				// for any other message it just dismisses and leaves the form open for another
				// try.
				if(msg.equalsIgnoreCase("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application") || msg.equalsIgnoreCase("Thank you for the rating, we will continue to work on improving your expierence with Eltedex")){
					finish();
				}
			}
		});
		
		ImageView close = (ImageView) dialog.findViewById(R.id.closeButton);
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				dialog.dismiss();
				// The close icon ends the screen for the connectivity message or "No Record
				// Found", and otherwise only dismisses.
				if(msg.equalsIgnoreCase("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application")){
					finish();
				}
				if(msg.equalsIgnoreCase("No Record Found")){
					finish();	
				}
			}
		});

		dialog.show();
	}


    private class ProcessRating extends AsyncTask<String, Void, Void>
	{
		/**
		 * Stays up for the whole request and can't be cancelled, so the user waits for the reply.
		 */
		private ProgressDialog Dialog = new ProgressDialog(NotificationRatingDialog.this);
		String responseStr;
		@Override
		protected void onPreExecute() 
		{
			Dialog.setCancelable(false);
			Dialog.setMessage("Please wait..");
			Dialog.show();
			// Submit is disabled so a second tap can't start another request while this one runs,
			// and each failure path below turns it back on.
			submit.setEnabled(false);
			submit.setClickable(false);
			submit.setFocusableInTouchMode(false);
		}

		@Override
		protected Void doInBackground(String... arg0) 
		{
			RatingRequest request = new RatingRequest();
			
			// Uses the same type test as onCreate, so the rating object read here is the one that
			// was filled.
			if(getIntent().getExtras().getString("type").equalsIgnoreCase("meeting"))
			{
				request.setId(meetingRating.getMeeting_id());
				request.setMessage(comment.getText().toString().trim());
				request.setRating(rating.trim());
				request.setType("meeting");
			}
			else
			{
				request.setId(campaignRating.getCampaign_id());
				request.setMessage(comment.getText().toString().trim());
				request.setRating(rating.trim());
				request.setType("campaign");
			}
			
			// Calls the "saveRating" operation with the request sent as a JSON string, and keeps
			// the reply text for onPostExecute on the UI thread.
			responseStr = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", 
					"saveRating", "http://tempuri.org", 
					ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(request));

			return null;
		}

		@Override
		protected void onPostExecute(Void result) 
		{
			Dialog.dismiss();
			
			// A reply equal to this message is treated as a network failure, so the same text is
			// shown and submit is enabled again.
			if(responseStr.equalsIgnoreCase("Please check network connection and try again."))
			{
				showDialog("Please check network connection and try again.");
				submit.setEnabled(true);
				submit.setClickable(true);
				submit.setFocusableInTouchMode(true);
			}
			else
			{
				try {
					// The catch also covers a reply that won't parse or has no status, since a
					// null rate or status throws, and every result other than "success" shows the
					// same retry message.
					RatingResponse rate = new Gson().fromJson(responseStr, RatingResponse.class);
					
						if(rate.getStatus().equalsIgnoreCase("success"))
						{
							// Success closes the screen without showing any message.
							finish();
						}
						else
						{
							showDialog("Please check network connection and try again.");
							submit.setEnabled(true);
							submit.setClickable(true);
							submit.setFocusableInTouchMode(true);
						}
						
				} catch (Exception e) {
					
					showDialog("Please check network connection and try again.");
					submit.setEnabled(true);
					submit.setClickable(true);
					submit.setFocusableInTouchMode(true);
				}
			}
		}
	}
}

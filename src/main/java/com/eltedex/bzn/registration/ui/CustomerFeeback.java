/*
 * Runs a customer feedback survey: it reads a JSON form of questions from the launching intent,
 * sorts them by question number and shows them one at a time. Each star rating is stored on its
 * question and moves the screen to the next one, and the comment box and submit button appear on
 * the last question. On submit, every question must have a positive rating. processSubmitFeedback
 * then sends the ratings and comment in the background and, depending on the reply, opens
 * ThanksScreen or shows a dialog. questionNo is the shared cursor that the rating listener
 * advances and that showQuestions reads.
 */
package com.eltedex.bzn.registration.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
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
import com.eltedex.bzn.registration.dto.CustomQuestionResponse;
import com.eltedex.bzn.registration.dto.QuestionList;
import com.eltedex.bzn.registration.dto.SubmitFeedbackRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CustomerFeeback extends Activity implements OnClickListener{
	/**
	 * Delay in milliseconds that startupCode waits before showing the current question again.
	 */
	private static final int SPLASH_DISPLAY_TIME = 500;
	RatingBar ratingBar1;
	/**
	 * rating holds the label that doRating chose for the latest star value, and resp is the raw
	 * JSON form passed in the intent.
	 */
	String customerNumber,rating,resp;
	/**
	 * Index into questionList of the question being answered; the rating listener advances it, and
	 * it equals the list size once the last question is rated.
	 */
	int questionNo=0;
	TextView satisfction, lable,submit;
	ImageView emotion;
	RelativeLayout main,containerLayout,ratingLayout;
	ArrayList<QuestionList> questionList;
	EditText comment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.customer_feedback);
		Typeface LoginFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
		comment = (EditText)findViewById(R.id.comment);
		emotion = (ImageView)findViewById(R.id.emotion);
		ratingLayout = (RelativeLayout)findViewById(R.id.ratingLayout);
		satisfction = (TextView)findViewById(R.id.satisfction);
		satisfction.setText("Neutral");
		lable = (TextView)findViewById(R.id.lable);
		lable.setTypeface(LoginFont);
		satisfction.setTypeface(LoginFont);
		submit = (TextView)findViewById(R.id.submit);
		submit.setOnClickListener(this);
		containerLayout = (RelativeLayout)findViewById(R.id.containerLayout);
		main = (RelativeLayout)findViewById(R.id.main);
		// The launching intent must carry both extras, and the form must hold at least one
		// question, because index 0 is shown right away.
		customerNumber = getIntent().getExtras().getString("customerNumber");
		resp = getIntent().getExtras().getString("response");
		
		CustomQuestionResponse response = new Gson().fromJson(resp, CustomQuestionResponse.class);
		questionList = response.getForm();
		// Sorting happens before the first display, so questions appear in ascending question
		// number whatever order the server sent.
		questionList = sortRequests(questionList);
		showQuestions(questionList.get(questionNo));
		// This replaces the "Neutral" text set above, so the first screen asks for a rating and
		// shows the middle emoji.
		satisfction.setText("Please Rate");
		emotion.setBackgroundResource(R.drawable.emoji3);
	}
	
	/**
	 * Shows the current question again after SPLASH_DISPLAY_TIME, posting through a Handler bound
	 * to the calling thread's looper.
	 */
	public void startupCode() {
		Handler handler = new Handler();
		// show the current question after a short delay
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				showQuestions(questionList.get(questionNo));
			}
		}, SPLASH_DISPLAY_TIME);

	};
	
	/**
	 * Shows a one-button dialog that the back key cannot cancel. Whether the activity also
	 * finishes depends on the exact message, compared ignoring case: OK finishes for the
	 * no-internet and thank-you texts, and the close icon finishes for the no-internet and "No
	 * Record Found" texts. Other messages, such as the rate prompt or server errors, only close
	 * the dialog.
	 */
	public void showDialog(final String msg) {
		Typeface HeadingFont = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Medium.ttf");
		Typeface MessageFont = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Regular.ttf");
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.oneactiondialog);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
		TextView title = (TextView) dialog.findViewById(R.id.title);
		title.setText("Eltedex");
		title.setTypeface(HeadingFont);
		TextView message = (TextView) dialog.findViewById(R.id.message);
		message.setText(msg);
		message.setTypeface(MessageFont);
		TextView positive = (TextView) dialog.findViewById(R.id.positive);
		positive.setText("OK");
		positive.setTypeface(MessageFont);
		positive.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				dialog.dismiss();
				if(msg.equalsIgnoreCase("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application")
						||msg.equalsIgnoreCase("Thank you for the rating, we will continue to work on improving your expierence with Eltedex"))
				finish();
			}
		});
		ImageView cancel = (ImageView) dialog.findViewById(R.id.closeButton);
		cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				if(msg.equalsIgnoreCase("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application"))
				finish();
				if(msg.equalsIgnoreCase("No Record Found"))
					finish();
			}
		});
		dialog.show();
	}
	
	
	/**
	 * Displays one question by setting its text and sliding the label and stars in from the right.
	 * It then registers a fresh listener that stores the chosen rating on the current question and
	 * advances to the next one. On the last index the comment box and submit button become
	 * visible, and the closing setRating(0) clears the stars left from the previous answer.
	 */
	private void showQuestions(QuestionList question) {

		lable.setText(question.getQuestionText());
		if(questionNo == questionList.size()-1) {
			comment.setVisibility(View.VISIBLE);
			submit.setVisibility(View.VISIBLE);
		}
		lable.startAnimation(inFromRightAnimation());
        ratingLayout.startAnimation(inFromRightAnimation());
        ratingBar1 = null;
		ratingBar1 = (RatingBar) findViewById(R.id.ratingBar1);
		ratingBar1.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {

				doRating(rating);

				// After the last question is rated, questionNo equals the list size, so this guard
				// stops further indexing and later star changes only update the face and label.
				// Example with 3 questions: rating index 2 stores the value, questionNo becomes 3,
				// and no new question is shown.
				if (questionNo != questionList.size()) {
					questionList.get(questionNo).setRating(rating);
					// A zero value, as from clearing the bar, is stored but does not advance to
					// the next question.
					if(rating != 0.0)
						questionNo++;
					if (questionNo != questionList.size()) {
						showQuestions(questionList.get(questionNo));
					}
				}
				
			}
		});
		ratingBar1.setRating(0);

	}
	private Animation inFromRightAnimation() {

		Animation inFromRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, +1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromRight.setDuration(200);
		inFromRight.setInterpolator(new AccelerateInterpolator());
		return inFromRight;
	}
	/**
	 * Sorts the list in place by question number, compared as Long values, and returns the same
	 * list object.
	 */
	private ArrayList<QuestionList> sortRequests(
			ArrayList<QuestionList> requestList) {
		Collections.sort(requestList, new Comparator<QuestionList>() {
			@Override
			public int compare(QuestionList lhs, QuestionList rhs) {
				Long qno1 = new Long(lhs.getQuestionNo());
				Long qno2 = new Long(rhs.getQuestionNo());
				return qno1.compareTo(qno2);
			}
		});

		return requestList;
	}

	/**
	 * Picks the label, emoji and rating field by rounding the star value up, so 2.5 stars counts
	 * as 3 and shows "Good". Any value above 4 falls to the final branch.
	 */
	protected void doRating(float rating) {
		int val = (int) Math.ceil(rating);
		if (val == 1){
			satisfction.setText("Poor");
			emotion.setBackgroundResource(R.drawable.emoji1);
			this.rating = "No Response";
		}
		else if (val == 2) {
			satisfction.setText("Average");
			emotion.setBackgroundResource(R.drawable.emoji2);
			this.rating = "Average";
		}
		else if (val == 3) {
			satisfction.setText("Good");
			emotion.setBackgroundResource(R.drawable.emoji3);
			this.rating = "Good";
		}
		else if (val == 4) {
			satisfction.setText("Very Good");
			emotion.setBackgroundResource(R.drawable.emoji4);
			this.rating = "Very Good";
		}
		else {
			satisfction.setText("Excellent");
			emotion.setBackgroundResource(R.drawable.emoji5);
			this.rating = "Excellent";
		}
		// A zero value first reaches the final branch, and this block then overrides the text and
		// emoji to ask for a rating.
		if(val==0) {
			satisfction.setText("Please Rate");
			emotion.setBackgroundResource(R.drawable.emoji3);
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v == submit) {
			boolean valid = true;
			// A single unrated question, with rating zero or less, blocks submission and shows the
			// star prompt instead.
			for(QuestionList ql : questionList) {
				if(ql.getRating() <= 0.0) {
					valid = false;
					break;
				}
			}
			if(valid) {
				new processSubmitFeedback().execute();
			}else {
				showDialog("Please rate by selecting a Star");
			}
		}
		
	}

	/**
	 * Submits the survey off the UI thread. onPreExecute shows a non-cancelable progress dialog,
	 * and doInBackground builds and sends the request and keeps the raw reply in the response
	 * field. onPostExecute then reads that field on the UI thread.
	 */
	private class processSubmitFeedback extends AsyncTask<String, Void, Void>{
		String response="";
		String mobile;
		private ProgressDialog Dialog = new ProgressDialog(CustomerFeeback.this);

		protected void onPreExecute() {
			
			Dialog.setCancelable(false);
			Dialog.setMessage("Please wait..");
			Dialog.show();
		}

		@Override
		protected Void doInBackground(String... arg0) {
			SharedPreferences prefs = getSharedPreferences(
					"EltedexBuzPrefs", Context.MODE_PRIVATE);
			// The business, role and executive ids come from the login JSON saved under is_pos.
			// The request pairs them with the customer number, the sorted questionList carrying
			// the stored ratings, and the trimmed comment.
			LoginResponse loginResponse = new Gson().fromJson(prefs.getString("is_pos", null),LoginResponse.class);
			SubmitFeedbackRequest request = new SubmitFeedbackRequest();
			request.setBusinessId(loginResponse.getBusiness_id());
			request.setRoleId(loginResponse.getExecutive_role());
			request.setExecutiveId(loginResponse.getExecutive_id());
			request.setCustomerNumber(customerNumber);
			request.setRatings(questionList);
			request.setRemarks(comment.getText().toString().trim());
			response = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/",
					"submitFeedbackForm", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(request));
			return null;
		
		}
		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			
			// A reply equal to this text is treated as a network error and shown without JSON
			// parsing. Otherwise a "failure" status shows the server's message, and any other
			// status opens ThanksScreen and closes this screen.
			if (response.equalsIgnoreCase("Please check network connection and try again.")) {

				showDialog("Please check network connection and try again.");

			} else {
				CustomQuestionResponse lresponse = new Gson().fromJson(response, CustomQuestionResponse.class);
				if(lresponse.getStatus().equalsIgnoreCase("failure"))
				{
					showDialog(lresponse.getMessage());
				}else {
					Intent in = new Intent(CustomerFeeback.this, ThanksScreen.class);
					startActivity(in);
					finish();
				}
			}
		}

	}

}

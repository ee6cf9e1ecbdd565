/*
 * Shows a survey fetched from a SOAP web service as a scrollable list of questions, each with
 * image-based radio options and a comment box, and posts the answers back. onCreate starts
 * processGetTableList, whose result fills surveyDetailResponse and triggers createLayout. Every
 * option tap writes the choice and all typed comments into surveyDetailResponse and then rebuilds
 * the whole list from it, so that object is the single model the views are redrawn from. On
 * submit, onClick builds a request holding one selected option per question plus the comments and
 * hands its JSON to processSubmitSurvey, which closes the screen on success.
 */
package com.eltedex.bzn.dashboard.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.dashboard.ui.dto.GetSurveyDetails;
import com.eltedex.bzn.dashboard.ui.dto.Options;
import com.eltedex.bzn.dashboard.ui.dto.SubmitSurveyResponse;
import com.eltedex.bzn.dashboard.ui.dto.SurveyDetailResponse;
import com.eltedex.bzn.dashboard.ui.dto.SurveyQuestion;
import com.google.gson.Gson;

import java.util.ArrayList;

public class SurveyPopup extends Activity implements OnClickListener
{
	LinearLayout mainLayout;
	ImageView back;
	TextView submit, skip;
	LayoutInflater questionInflater, optionInflater;
	
	/**
	 * Stays null until the survey fetch returns and is parsed; option taps and submit both read
	 * and update this object, so it outlives each rebuild of the views.
	 */
	SurveyDetailResponse surveyDetailResponse;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_survey);
		
		mainLayout = (LinearLayout)findViewById(R.id.mainLayout);
		
		back = (ImageView)findViewById(R.id.back);
		back.setOnClickListener(this);
		
		submit = (TextView)findViewById(R.id.submit);
		submit.setOnClickListener(this);
		
		skip = (TextView)findViewById(R.id.skip);
		skip.setOnClickListener(this);
		
		((InputMethodManager)getSystemService(Service.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
		// The keyboard is toggled and the window is then set to start with it hidden, so no
		// comment box pops it up when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		// Only starts the fetch; the question list is drawn later from onPostExecute once the
		// response has been parsed.
		new processGetTableList().execute("");
	}
	
	/**
	 * Clears and rebuilds every question row from surveyDetailResponse, so any state held only in
	 * the views is lost unless it was first copied into the model; it is called after the fetch
	 * and again after each option tap.
	 */
	private void createLayout()
	{
		mainLayout.removeAllViews();
		
		LinearLayout surveyOptions;
		
		questionInflater = (LayoutInflater) getSystemService (Context.LAYOUT_INFLATER_SERVICE);
		optionInflater = (LayoutInflater) getSystemService (Context.LAYOUT_INFLATER_SERVICE);
		
		for(final SurveyQuestion question : surveyDetailResponse.getQuestion())
		{
			View v = questionInflater.inflate(R.layout.survey_questions, null);
			final TextView surveyQuestion = (TextView)v.findViewById(R.id.surveyQuestion);
			final EditText comment = (EditText)v.findViewById(R.id.comment);
			surveyOptions =(LinearLayout)v.findViewById(R.id.surveyOptions);
			
			surveyQuestion.setText(question.getQuestion());
			
			if(question.getComment() != null)
			{
				comment.setText(question.getComment());
			}
			
			if(question.getOptions() != null && question.getOptions().size() > 0)
			{
				for(final Options options : question.getOptions())
				{
					View vOptions = optionInflater.inflate(R.layout.survey_options, null);
					// The row carries its question so the click handler can reach it through the
					// radio button's parent; this needs the radio button to be a direct child of
					// the row view.
					vOptions.setTag(question);
					
					final ImageView radioButton = (ImageView)vOptions.findViewById(R.id.radioButton);
					radioButton.setTag(options);
					
					// Selection is stored as the string "Y" (case ignored); a question with a
					// selected option shows its comment box, and one without keeps the layout's
					// default visibility.
					if(options.getIsSelected().equalsIgnoreCase("Y"))
					{
						comment.setVisibility(View.VISIBLE);
						radioButton.setImageResource(R.drawable.radio_check);
					}
					else
					{
						radioButton.setImageResource(R.drawable.radio_uncheck);
					}
					
					radioButton.setOnClickListener(new OnClickListener() 
					{
						public void onClick(View v)
						{
							ImageView img=(ImageView)v;
							View parentView=(View)img.getParent();
							
							comment.setVisibility(View.VISIBLE);
							SurveyQuestion qu=(SurveyQuestion)parentView.getTag();
							Options opt=(Options)img.getTag();
							Log.e("Ques", "qu = " + qu.getQuestion());
							Log.e("Option", "Opt = " + opt.getLable());
							
							// Marks only the tapped option as selected by id; for options with ids
							// 1 and 2, tapping 2 sets option 1 to "N" and option 2 to "Y".
							for(int i=0;i<qu.getOptions().size();i++)
							{
								if(qu.getOptions().get(i).getId()==opt.getId())
									qu.getOptions().get(i).setIsSelected("Y");
								else
									qu.getOptions().get(i).setIsSelected("N");
							}
							
							int questionPos = 0;
							
							// Finds the question's position by qns_id; if no id matches,
							// questionPos stays 0 and the first entry is overwritten.
							for(int i = 0 ; i < surveyDetailResponse.getQuestion().size(); i++)
							{
								if(surveyDetailResponse.getQuestion().get(i).getQns_id() == qu.getQns_id())
								{
									questionPos = i;
									break;
								}
							}
							
							surveyDetailResponse.getQuestion().set(questionPos, qu);
							
							// keep typed comments before the layout is rebuilt
							EditText commentBox;
							// Relies on child i of mainLayout being the view for question i, which
							// holds because createLayout adds one view per question in list order.
							for(int i=0;i<mainLayout.getChildCount();i++)
							{
						         View tempView=mainLayout.getChildAt(i);
						         commentBox = (EditText)tempView.findViewById(R.id.comment);
						         surveyDetailResponse.getQuestion().get(i).setComment(commentBox.getText().toString().trim());
						    }
							
							// Redraws so the radio images and comment boxes reflect the new
							// selection and the comments just saved.
							createLayout();
						}
					});
					
					TextView optionLable = (TextView)vOptions.findViewById(R.id.lblListItem);
					optionLable.setText(options.getLable());
					
					surveyOptions.addView(vOptions);
				}
			}
			else
			{
				// Questions without options are free-text only, so their comment box is always
				// shown.
				comment.setVisibility(View.VISIBLE);
			}
			
			mainLayout.addView(v);
		}
	}

	@Override
	public void onClick(View view) 
	{
		// Skip and back both close the screen without sending anything.
		if(view == skip || view == back)
		{
			finish();
		}
		
		// Submit does nothing until the survey has loaded with at least one question.
		if(view == submit && surveyDetailResponse.getQuestion() != null && surveyDetailResponse.getQuestion().size() > 0)
		{
			SharedPreferences  pref = getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);
			
			SurveyDetailResponse surveyDetailResponseReq = new SurveyDetailResponse();
			surveyDetailResponseReq.setBusinessId(pref.getInt("businessId", 0));
			surveyDetailResponseReq.setExecutiveId(pref.getInt("executiveId", 0));
			
			int versioncode = 0;
			
			try 
			{
				// Falls back to version code 0 if the app's own package info cannot be read.
				versioncode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			}
			catch (PackageManager.NameNotFoundException e)
			{
				versioncode = 0;
				e.printStackTrace();
			}
			surveyDetailResponseReq.setAppVersion(versioncode);
			
			ArrayList<SurveyQuestion> questionList = new ArrayList<SurveyQuestion>();
			
			
			for(final SurveyQuestion question : surveyDetailResponse.getQuestion())
			{
				// Stays null for a question whose options include none marked "Y", which is how an
				// unanswered question is detected below.
				SurveyQuestion questionReq = null;
				
				if(question.getOptions() != null && question.getOptions().size() > 0)
				{
					for(final Options options : question.getOptions())
					{
						// A fresh list each pass means the request copy carries just the single
						// selected option, not the full option set.
						ArrayList<Options> optionList = new ArrayList<Options>();
						if(options.getIsSelected().equalsIgnoreCase("Y"))
						{
							questionReq = new SurveyQuestion();
							questionReq.setComment(question.getComment());
							questionReq.setQns_id(question.getQns_id());
							questionReq.setQuestion(question.getQuestion());
							
							optionList.add(options);
							questionReq.setOptions(optionList);
							break;
						}
					}
				}
				else
				{
					questionReq = new SurveyQuestion();
					questionReq.setQns_id(question.getQns_id());
					questionReq.setQuestion(question.getQuestion());
				}
				
				if(questionReq != null)
				{
					questionList.add(questionReq);
				}
				else
				{
					// Stops at the first unanswered question, so only that one is named and
					// questionList ends up shorter than the question list.
					showDialog("Please select an option for : '" + question.getQuestion() + "'");
					break;
				}
			}
			
			// Equal sizes mean every question produced a request copy; for three questions with
			// the second unanswered, questionList holds one entry and nothing is sent.
			if(questionList.size() == surveyDetailResponse.getQuestion().size())
			{
				EditText commentBox;
				// Comments are read again from the visible boxes by index, replacing whatever was
				// copied from the model, so text typed since the last option tap is included.
				for(int i=0 ; i<mainLayout.getChildCount();i++)
				{
			         View tempView=mainLayout.getChildAt(i);
			         commentBox = (EditText)tempView.findViewById(R.id.comment);
			         questionList.get(i).setComment(commentBox.getText().toString().trim());
			    }
				
				surveyDetailResponseReq.setQuestion(questionList);
				
				// The last question's comment must be non-blank before sending; the other comments
				// may be empty.
				if(questionList.get(surveyDetailResponseReq.getQuestion().size()-1).getComment().trim().length() > 0)
				{
					new processSubmitSurvey().execute(new Gson().toJson(surveyDetailResponseReq));
				}
				else
				{
					showDialog("Please give us some suggestions on how we can improve");;
				}
				
			}
		}
		
	}
	
	/**
	 * Loads the survey for the business and executive ids kept in shared preferences, showing a
	 * non-cancelable progress dialog while the request runs.
	 */
	private class processGetTableList extends AsyncTask<String, Void, Void>
	{
		private ProgressDialog Dialog = new ProgressDialog(SurveyPopup.this);
		String response; 
		SharedPreferences pref;
		
		
		@Override
		protected void onPreExecute()
		{
			// Preferences are read here on the UI thread so doInBackground can use them.
			pref = getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
		}

		@Override
		protected Void doInBackground(String... params) 
		{
			GetSurveyDetails surveyDetails = new GetSurveyDetails();
			surveyDetails.setBusinessId(pref.getInt("businessId", 0));
			surveyDetails.setExecutiveId(pref.getInt("executiveId", 0));
			
			int versioncode = 0;
			
			try 
			{
				versioncode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			}
			catch (PackageManager.NameNotFoundException e)
			{
				versioncode = 0;
				e.printStackTrace();
			}
			surveyDetails.setAppVersion(versioncode);
			
			// The raw response is kept in a field for onPostExecute, which runs on the UI thread
			// and may touch the views.
			response = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", 
					"getSurveyForm", "http://tempuri.org", 
					ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(surveyDetails));
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result)
		{
			Dialog.dismiss();
			
			// A network failure is recognised only by this exact message text coming back from the
			// SOAP helper.
			if(response.equalsIgnoreCase("Please check network connection and try again."))
			{
				showDialog("Please check network connection and try again.");
			}
			else
			{
				// The list is drawn only for a "success" status with at least one question;
				// otherwise the screen stays empty.
				surveyDetailResponse = new Gson().fromJson(response, SurveyDetailResponse.class);
				
				if(surveyDetailResponse.getStatus().equalsIgnoreCase("success"))
				{
					if(surveyDetailResponse.getQuestion() != null && surveyDetailResponse.getQuestion().size() > 0)
					{
						createLayout();
					}
				}
			}
		}
	}
	
	/**
	 * Sends the survey JSON prepared in onClick and closes the screen on a "success" status; any
	 * other status shows the server's message and keeps the screen open.
	 */
	private class processSubmitSurvey extends AsyncTask<String, Void, Void>
	{
		private ProgressDialog Dialog = new ProgressDialog(SurveyPopup.this);
		String response; 
		SharedPreferences pref;
		
		
		@Override
		protected void onPreExecute()
		{
			pref = getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
		}

		@Override
		protected Void doInBackground(String... params) 
		{
			response = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", 
					"submitSurvey", "http://tempuri.org", 
					ApplicationConstant.INSTANCE.webserviceURL, params[0]);
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result)
		{
			Dialog.dismiss();
			
			if(response.equalsIgnoreCase("Please check network connection and try again."))
			{
				showDialog("Please check network connection and try again.");
			}
			else
			{
				SubmitSurveyResponse response_obj= new Gson().fromJson(response, SubmitSurveyResponse.class);
				
				if(response_obj.getStatus().equalsIgnoreCase("success"))
				{
					finish();
				}
				else
				{
					showDialog(response_obj.getMessage());
				}
			}
		}
	}
	
	/**
	 * Shows a one-button custom dialog; pressing OK also closes the activity when the message is
	 * the network-failure text, while the close icon only dismisses the dialog.
	 */
	public void showDialog(final String msg)
	{
		final Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        final Typeface font2 = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        final Dialog dialog = new Dialog(SurveyPopup.this);
        dialog.setContentView(R.layout.oneactiondialog);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView title=(TextView) dialog.findViewById(R.id.title);
        title.setText("Eltedex");
        title.setTypeface(font);
        TextView message=(TextView) dialog.findViewById(R.id.message);
        message.setText(msg);
        message.setTypeface(font2);
        TextView positive=(TextView) dialog.findViewById(R.id.positive);
        positive.setText("OK");
        positive.setTypeface(font2);
        positive.setOnClickListener(new OnClickListener() {
           
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(msg.equalsIgnoreCase("Please check network connection and try again."))
                    finish();
            }
        });
        ImageView cross=(ImageView) dialog.findViewById(R.id.closeButton);
        cross.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
	
	// back key is ignored; the screen is left through skip or back
	@Override
	public void onBackPressed() 
	{
		
	}
}

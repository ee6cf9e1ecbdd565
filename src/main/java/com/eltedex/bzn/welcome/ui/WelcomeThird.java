/*
 * Collects the birthday and anniversary announcement texts for a business, and submits them
 * through a web-service call, as one step of a welcome flow. onCreate reads the stored login JSON
 * to prefill defaults, hide sections whose flags are already set, or close at once. Register
 * checks the visible fields, then asks for confirmation in a dialog, and the Agree button starts
 * processCreateSpecial. The sample links either reopen SelectSample with cached sample JSON or
 * fetch it first with processSamples, and onActivityResult copies the chosen sample's text,
 * validity and id into the fields that the create request later reads.
 */
package com.eltedex.bzn.welcome.ui;

import android.app.Activity;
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
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.common.bg.SetInitialPopup;
import com.eltedex.bzn.login.dto.LoginResponse;
import com.eltedex.bzn.welcome.dto.AnnSampleResponse;
import com.eltedex.bzn.welcome.dto.CreateSampleRequest;
import com.eltedex.bzn.welcome.dto.GetSamples;
import com.eltedex.bzn.welcome.dto.WelcomeUpdateResponse;
import com.google.gson.Gson;

public class WelcomeThird extends Activity implements OnClickListener
{
	ImageView back;
	TextView registerBtn;
	TextView birthdaySample;
	TextView annSample;
	TextView cancel;
	EditText anniversary, birthday;
	/**
	 * Raw login JSON read from the "is_pos" preference; processCreateSpecial has its own field of
	 * the same name that shadows this one.
	 */
	String response;
	LoginResponse loginResponse;
	LinearLayout birthdayLayout, anniversaryLayout;
	/**
	 * Cached sample JSON from a successful getSamples call, so later taps on the same link open
	 * SelectSample without another network call.
	 */
	String annSampleStr;
	String birthdaySampleStr;
	int businessId;
	/**
	 * Validity values are sent unchanged in the create request; they come from the login defaults
	 * or from the sample picked last.
	 */
	String valid_till_anniversary;
	String valid_till_bday;
	/**
	 * Ids of the picked samples; they stay 0 unless onActivityResult has stored an id, and are
	 * sent as they are.
	 */
	int smapleAnnId;
	int smapleBithdayId;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_welcomethird);
		
		// getExtras() is dereferenced directly, so the starting intent must carry extras that
		// include "businessId".
		businessId=getIntent().getExtras().getInt("businessId");
		
		SharedPreferences sharedPreferences = getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);
		response = sharedPreferences.getString("is_pos", null);
		// Later code calls getters on loginResponse without a null check, so this preference must
		// hold valid LoginResponse JSON.
		loginResponse = new Gson().fromJson(response, LoginResponse.class);
		
		back=(ImageView)findViewById(R.id.back);
		back.setOnClickListener(this);
		
		birthdayLayout=(LinearLayout)findViewById(R.id.birthdayLayout);
		anniversaryLayout=(LinearLayout)findViewById(R.id.anniversaryLayout);
		
		registerBtn=(TextView)findViewById(R.id.registerBtn);
		registerBtn.setOnClickListener(this);
		
		anniversary=(EditText)findViewById(R.id.anniversary);
		birthday=(EditText)findViewById(R.id.birthday);
		
		// A default text counts only when it is non-null and not blank after trimming; its
		// validity value is copied only together with the text.
		if(!(loginResponse.getDefaultAnniversary()==null)&&loginResponse.getDefaultAnniversary().trim().length()>0)
		{
			anniversary.setText(loginResponse.getDefaultAnniversary());
			valid_till_anniversary=loginResponse.getDefaultAnnDate();
		}
		
		if(!(loginResponse.getDefaultBirthday()==null)&&loginResponse.getDefaultBirthday().trim().length()>0)
		{
			birthday.setText(loginResponse.getDefaultBirthday());
			valid_till_bday=loginResponse.getDefaultBDDate();
		}
		
  	    birthdaySample=(TextView) findViewById(R.id.birthdaySample);
		birthdaySample.setOnClickListener(this);
		// One formatted Spanned is shared by both sample links, since both show the same label.
		Spanned result = Html.fromHtml(String.format(getResources().getString(R.string.sample_font),"OR  ","Select from samples"));
		birthdaySample.setText(result);
		
		annSample=(TextView) findViewById(R.id.annSample);
		annSample.setOnClickListener(this);
		annSample.setText(result);
		
		cancel=(TextView) findViewById(R.id.cancel);
		cancel.setOnClickListener(this);
		// The cancel link starts hidden unless the skip option is "Y" in any letter case, judging
		// by this branch, which only ever makes it visible.
		if(!(loginResponse.getSkip_option()==null)&&loginResponse.getSkip_option().equalsIgnoreCase("Y"))
		{
			cancel.setVisibility(View.VISIBLE);
		}
		
		
		// By Java precedence this reads (birthday flag set AND anniversary flag set) OR dues is
		// "Y", where a flag is set when it is non-null, not blank and not "0". In that case the
		// screen shows SetInitialPopup, returns result 11 and closes without user input.
		if((!(loginResponse.getIsBirthdayCreated()==null))&&loginResponse.getIsBirthdayCreated().trim().length()>0&&(!loginResponse.getIsBirthdayCreated().trim().equalsIgnoreCase("0"))&&(!(loginResponse.getIsAnniversaryCreated()==null))&&loginResponse.getIsAnniversaryCreated().trim().length()>0&&(!loginResponse.getIsAnniversaryCreated().trim().equalsIgnoreCase("0"))||(!(loginResponse.getIsBusinessinDues()==null))&&loginResponse.getIsBusinessinDues().equalsIgnoreCase("Y"))
		{
			new SetInitialPopup(this,loginResponse.getBusiness_id());
			setResult(11);
			finish();
		}
		else if((!(loginResponse.getIsBirthdayCreated()==null))&&loginResponse.getIsBirthdayCreated().trim().length()>0&&(!loginResponse.getIsBirthdayCreated().trim().equalsIgnoreCase("0")))
		{
			birthdayLayout.setVisibility(View.GONE);
		}
		else if((!(loginResponse.getIsAnniversaryCreated()==null))&&loginResponse.getIsAnniversaryCreated().trim().length()>0&&(!loginResponse.getIsAnniversaryCreated().trim().equalsIgnoreCase("0")))
		{
			anniversaryLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Shows a single-button message dialog that the back key cannot dismiss; OK and the close icon
	 * both just dismiss it.
	 */
	public void showDialog(String message)
	{
		final Typeface mediumTypeface = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Medium.ttf");
		final Typeface regularTypeface = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Regular.ttf");
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.oneactiondialog);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		TextView title = (TextView)dialog.findViewById(R.id.title);
		title.setText("Eltedex");
		title.setTypeface(mediumTypeface);
		
		TextView msg = (TextView)dialog.findViewById(R.id.message);
		msg.setText(message);
		msg.setTypeface(regularTypeface);
		
		TextView positive = (TextView)dialog.findViewById(R.id.positive);
		positive.setText("OK");
		positive.setTypeface(regularTypeface);
		positive.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		ImageView close = (ImageView)dialog.findViewById(R.id.closeButton);
		
		close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * Same layout style as showDialog but with two actions; only Agree continues, by dismissing
	 * and then running processCreateSpecial, while Back and the close icon just dismiss.
	 */
	public void showConfirmDialog(String message)
	{
		final Typeface mediumTypeface = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Medium.ttf");
		final Typeface regularTypeface = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Regular.ttf");
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.twoactiondialog);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		TextView title = (TextView)dialog.findViewById(R.id.title);
		title.setText("Eltedex");
		title.setTypeface(mediumTypeface);
		
		TextView msg = (TextView)dialog.findViewById(R.id.message);
		msg.setText(message);
		msg.setTypeface(regularTypeface);
		
		TextView positive = (TextView)dialog.findViewById(R.id.positive);
		positive.setText("Agree");
		positive.setTypeface(regularTypeface);
		positive.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				new processCreateSpecial().execute("");
			}
		});
		
		TextView negative = (TextView)dialog.findViewById(R.id.negative);
		negative.setText("Back");
		negative.setTypeface(regularTypeface);
		negative.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		ImageView close = (ImageView)dialog.findViewById(R.id.closeButton);
		
		close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	@Override
	public void onClick(View v) 
	{
		// The view checks below are separate if statements rather than an else chain, but each
		// view matches at most one of them.
		if(v==registerBtn)
		{
			// A section blocks submission only when its layout is not GONE and its trimmed text is
			// empty, so hidden sections are never required.
			if((birthdayLayout.getVisibility()!=View.GONE&&birthday.getText().toString().trim().length()==0)||(anniversaryLayout.getVisibility()!=View.GONE&&anniversary.getText().toString().trim().length()==0))
			{
				
				// When both sections fail, the birthday message wins, so the user fixes one field
				// per tap.
				if((birthdayLayout.getVisibility()==View.VISIBLE)&&birthday.getText().toString().trim().length()==0)
				{
					showDialog("Please enter text for Birthday Announcement");
				}else
				{
					showDialog("Please enter text for Anniversary Announcement");
				}
			}
			else
			{
				// Only non-empty trimmed texts are listed, e.g. a hidden birthday section with
				// anniversary "Hi" gives just the "ANNI Text : Hi" line.
				String msg="Do you agree to create below Announcements?\n";
				if(!(birthday.getText().toString().trim().length()==0))
				{
					msg=msg+"BDAY Text : "+birthday.getText().toString().trim()+"\n";
				}
				if(!(anniversary.getText().toString().trim().length()==0))
				{
					msg=msg+"ANNI Text : "+anniversary.getText().toString().trim()+"\n";
				}
				showConfirmDialog(msg);
			}
		} if(v==cancel)
		{
			setResult(11);
			finish();
		}
		if(v==birthdaySample)
		{
			if(!(birthdaySampleStr==null)&&birthdaySampleStr.trim().length()>0)
			{
				Intent loyalty = new Intent(WelcomeThird.this, SelectSample.class);
				loyalty.putExtra("sampleResponse", birthdaySampleStr);
				// Request code 19 marks a birthday pick and 20 an anniversary pick;
				// onActivityResult and processSamples use the same codes.
				startActivityForResult(loyalty, 19);
			}else
			{
				new processSamples().execute("Birthday");
			}
		}
		if(v==annSample)
		{
			if(!(annSampleStr==null)&&annSampleStr.trim().length()>0)
			{
				Intent loyalty = new Intent(WelcomeThird.this, SelectSample.class);
				loyalty.putExtra("sampleResponse", annSampleStr);
				startActivityForResult(loyalty, 20);
			}else
			{
				new processSamples().execute("Anniversary");
			}
		}
		if(v==back)
		{
			finish();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Only result code 19 is acted on; then request code 19 fills the birthday fields, and any
		// other request code fills the anniversary fields.
		if (resultCode == 19) 
		{
			if (data != null) 
			{
				if(requestCode==19)
				{
					birthday.setText(data.getExtras().getString("sample"));
					valid_till_bday=data.getExtras().getString("valid");
					smapleBithdayId=data.getExtras().getInt("id");
				}
				else
				{
					anniversary.setText(data.getExtras().getString("sample"));
					valid_till_anniversary=data.getExtras().getString("valid");
					smapleAnnId=data.getExtras().getInt("id");
				}
			}
		}
	}
	
	/**
	 * Builds the create request from the current fields and stored sample data, estimates how many
	 * SMS parts each text needs, posts it, and closes the screen on a "success" status.
	 */
	private class processCreateSpecial extends AsyncTask<String, Void, Void> 
	{
		/**
		 * The progress dialog is created with the task, so every execution needs a new
		 * processCreateSpecial instance.
		 */
		private ProgressDialog Dialog = new ProgressDialog(WelcomeThird.this);
		String response;
		
		@Override
	    protected void onPreExecute() 
		{
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	    	Dialog.setMessage("Please wait..");
	    	Dialog.show();
	    }
	     
	    @Override
	    protected Void doInBackground(String... params) 
	    {
	    	CreateSampleRequest request=new CreateSampleRequest();
	        // For executive role 501 the business id passed in the intent is sent; for any other
	        // role the login's executive id goes into the business id field.
	        if(loginResponse.getExecutive_role()==501)
	    	{
	    		request.setBusinessId(businessId);
	    	}
	    	else
	    	{
	    		request.setBusinessId(loginResponse.getExecutive_id());	
	    	}
	    	request.setAnniversary(anniversary.getText().toString().trim());
	    	request.setValid_till_anniversary(valid_till_anniversary);
	    	request.setValid_till_bday(valid_till_bday);
	    	request.setBirthday(birthday.getText().toString().trim());
	    	request.setSampleBirthId(smapleBithdayId);
	    	request.setSmapleAnnId(smapleAnnId);
	    	// Each placeholder tag adds its expanded length to the SMS character count
	    	int anISMSCHARACTERS=0;
	    	if(!(anniversary.getText().toString().trim().length()==0))
	    	{
	    		anISMSCHARACTERS=anniversary.getText().toString().trim().length();
	    	}
	    	if(anniversary.getText().toString().toLowerCase().contains("#feedback"))
	    	{
	    		String[] stringArray=anniversary.getText().toString().toLowerCase().split("#feedback");
	    		// split drops trailing empty strings, so a text ending in the tag, such as "happy
	    		// #cname", gives one piece; total 0 is then raised to 1 so the tag is still
	    		// counted.
	    		int total=stringArray.length-1;
	    		if(total<=0)
	    		{
	    			total=1;
	    		}
	    		anISMSCHARACTERS=anISMSCHARACTERS+(total*37);
	    	}
			if(anniversary.getText().toString().toLowerCase().contains("#refer"))
	    	{
	    		String[] stringArray=anniversary.getText().toString().toLowerCase().split("#refer");
	    		int total=stringArray.length-1;
	    		if(total<=0)
	    		{
	    			total=1;
	    		}
	    		anISMSCHARACTERS=anISMSCHARACTERS+(total*14);
	    	}
			if(anniversary.getText().toString().toLowerCase().contains("#cname"))
	    	{
	    		String[] stringArray=anniversary.getText().toString().toLowerCase().split("#cname");
	    		int total=stringArray.length-1;
	    		if(total<=0)
	    		{
	    			total=1;
	    		}
	    		anISMSCHARACTERS=anISMSCHARACTERS+(total*4);
	    	}
			if(anniversary.getText().toString().toLowerCase().contains("#bname"))
	    	{
	    		String[] stringArray=anniversary.getText().toString().toLowerCase().split("#bname");
	    		int total=stringArray.length-1;
	    		if(total<=0)
	    		{
	    			total=1;
	    		}
	    		anISMSCHARACTERS=anISMSCHARACTERS+(total*9);
	    	}

			// Bands: 0 gives 0 parts, 1-160 gives 1, 161-305 gives 2, 306-459 gives 3, 460-612
			// gives 4; above 612 no branch calls the setter.
			if(anISMSCHARACTERS==0)
			{
				request.setAnn_sms_part(0);
			}
			
			else if(anISMSCHARACTERS>0&&anISMSCHARACTERS<=160)
			{
				request.setAnn_sms_part(1);
			}
			else if(anISMSCHARACTERS>160&&anISMSCHARACTERS<=305)
			{
				request.setAnn_sms_part(2);
			}
			else if(anISMSCHARACTERS>305&&anISMSCHARACTERS<=459)
			{
				request.setAnn_sms_part(3);
			}
			else if(anISMSCHARACTERS>459&&anISMSCHARACTERS<=612)
			{
				request.setAnn_sms_part(4);
			}
			// The birthday count repeats the anniversary rules: the same tags, the same added
			// lengths and the same part bands.
			int bdayISMSCHARACTERS=0;
	    	if(!(birthday.getText().toString().trim().length()==0))
	    	{
	    		bdayISMSCHARACTERS=birthday.getText().toString().trim().length();
	    	}
	    	if(birthday.getText().toString().toLowerCase().contains("#feedback"))
	    	{
	    		String[] stringArray=birthday.getText().toString().toLowerCase().split("#feedback");
	    		int total=stringArray.length-1;
	    		if(total<=0)
	    		{
	    			total=1;
	    		}
	    		bdayISMSCHARACTERS=bdayISMSCHARACTERS+(total*37);
	    	}
			if(birthday.getText().toString().toLowerCase().contains("#refer"))
	    	{
	    		String[] stringArray=birthday.getText().toString().toLowerCase().split("#refer");
	    		int total=stringArray.length-1;
	    		if(total<=0)
	    		{
	    			total=1;
	    		}
	    		bdayISMSCHARACTERS=bdayISMSCHARACTERS+(total*14);
	    	}
			if(birthday.getText().toString().toLowerCase().contains("#cname"))
	    	{
	    		String[] stringArray=birthday.getText().toString().toLowerCase().split("#cname");
	    		int total=stringArray.length-1;
	    		if(total<=0)
	    		{
	    			total=1;
	    		}
	    		bdayISMSCHARACTERS=bdayISMSCHARACTERS+(total*4);
	    	}
			if(birthday.getText().toString().toLowerCase().contains("#bname"))
	    	{
	    		String[] stringArray=birthday.getText().toString().toLowerCase().split("#bname");
	    		int total=stringArray.length-1;
	    		if(total<=0)
	    		{
	    			total=1;
	    		}
	    		bdayISMSCHARACTERS=bdayISMSCHARACTERS+(total*9);
	    	}
			if(bdayISMSCHARACTERS==0)
			{
				request.setBirthday_sms_part(0);
			}
			
			else if(bdayISMSCHARACTERS>0&&bdayISMSCHARACTERS<=160)
			{
				request.setBirthday_sms_part(1);
			}
			else if(bdayISMSCHARACTERS>160&&bdayISMSCHARACTERS<=305)
			{
				request.setBirthday_sms_part(2);
			}
			else if(bdayISMSCHARACTERS>305&&bdayISMSCHARACTERS<=459)
			{
				request.setBirthday_sms_part(3);
			}
			else if(bdayISMSCHARACTERS>459&&bdayISMSCHARACTERS<=612)
			{
				request.setBirthday_sms_part(4);
			}
			// This runs on the background thread and only stores the reply; all UI handling waits
			// for onPostExecute on the main thread.
			response=UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "createSpecialAnn", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(request)); 
	        return null;
	    }
	     
	    @Override
	    protected void onPostExecute(Void result) 
	    {
	    	Dialog.dismiss();
	    	// The utility's network-failure text and an empty reply both lead to the same retry
	    	// message, so these replies are never parsed.
	    	if("Please check network connection and try again.".equalsIgnoreCase(response))
	    	{
	    		showDialog("Please check network connection and try again.");
	    	}
	    	else
	    	{	
	    		if((response==null)||response.trim().length()<=0)
	    		{
	    			showDialog("Please check network connection and try again.");
	    		}else
	    		{
	    	    	WelcomeUpdateResponse welcomeUpdateResponse = new Gson().fromJson(response, WelcomeUpdateResponse.class);
	    	    	
	    	    	// getStatus() is called without a null check, so the reply JSON must contain a
	    	    	// status.
	    	    	if(welcomeUpdateResponse.getStatus().equalsIgnoreCase("success"))
	    	    	{
	    	    		// On success the screen leaves the same way as the auto-close path in
	    	    		// onCreate: popup, result 11, finish.
	    	    		new SetInitialPopup(WelcomeThird.this,loginResponse.getBusiness_id());
	    	    		setResult(11);
	    	    		finish();
	    	    	}
	    	    	else
	    	    	{
	    	    		showDialog(welcomeUpdateResponse.getMessage());
	    	    	}
	    		}
	    	}
	    }
	}
	
	/**
	 * Fetches the sample list for one type and, when it is not empty, caches the raw JSON for that
	 * type and opens SelectSample with it.
	 */
	private class processSamples extends AsyncTask<String, Void, Void> 
	{
		private ProgressDialog Dialog = new ProgressDialog(WelcomeThird.this);
		String response;
		String type;
		
		@Override
	    protected void onPreExecute() 
		{
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	    	Dialog.setMessage("Please wait..");
	    	Dialog.show();
	    }
	     
	    @Override
	    protected Void doInBackground(String... params) 
	    {
	    	// The type is kept so onPostExecute can choose the cache field and request code after
	    	// the call returns.
	    	type=params[0];
	    	GetSamples request=new GetSamples();
	    	request.setGet(params[0]);
	    	request.setBusinessId(businessId);
			response=UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getSamples", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, new Gson().toJson(request)); 
	        return null;
	    }
	     
	    @Override
	    protected void onPostExecute(Void result) 
	    {
	    	Dialog.dismiss();
			// Here an empty reply counts as "No sample found", not as a network error as it does
			// in processCreateSpecial.
			if("Please check network connection and try again.".equalsIgnoreCase(response))
			{
				showDialog("Please check network connection and try again.");
			}
			else
			{
				if((response==null)||response.trim().length()<=0)
				{
					showDialog("No sample found");
				}
				else
				{
					AnnSampleResponse annSampleResponse = new Gson().fromJson(response, AnnSampleResponse.class);

					if(annSampleResponse.getStatus().equalsIgnoreCase("success"))
					{
						// A "success" status with a null or empty sample list also gives "No
						// sample found", and nothing is cached, so the next tap fetches again.
						if(annSampleResponse.getSamples()!=null&&annSampleResponse.getSamples().size()>0)
						{
							Intent loyalty = new Intent(WelcomeThird.this, SelectSample.class);
							loyalty.putExtra("sampleResponse", response);
							// The match ignores case, so the "Birthday" argument from onClick goes
							// to the birthday branch; any other type goes to the anniversary cache
							// and request code 20.
							if(type.equalsIgnoreCase("birthday"))
							{
								birthdaySampleStr=response;
								startActivityForResult(loyalty, 19);
							}
							else
							{
								annSampleStr=response;
								startActivityForResult(loyalty, 20);
							}
						}
						else
						{
							showDialog("No sample found");
						}
					}
					else
					{
						showDialog("No sample found");
					}
				}
			}
	    }
	}
}

/*
 * Collects a customer's name, mobile number, optional email, gender, birth and anniversary dates
 * and feedback, checks them when register is tapped, and sends them as a JSON registration request
 * on a background task. Each date picker stores the accepted date both as display text and as
 * separate day, month and year integers, and the request is built from those integers, not the
 * text. Gender arrives from a separate list screen through onActivityResult. Back opens a password
 * screen, and this screen closes only when that screen returns 1. A successful reply clears the
 * form for the next entry.
 */
package com.eltedex.bzn.registration.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.login.ui.EnterPassword;
import com.eltedex.bzn.registration.dto.RegistrationRequest;
import com.eltedex.bzn.registration.dto.RegistrationResponse;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SelfRegistrationScreen extends Activity implements View.OnClickListener{
	
	EditText name ;
	EditText number ;
	EditText email ;
	EditText feedback;
	TextView dob ;
	TextView anniversary ;
	TextView registerBtn;
	TextView gender ;
	TextView privacylink;
	ImageView back ;
	/**
	 * Day, month and year of the accepted anniversary, set only after the picked date passes the
	 * not-in-future check; month is 0-based as in Calendar, so March is 2. Once the field has
	 * text, they are the picker's starting date and the source of the request's anniversary.
	 */
	int day ,month ,year ;
	/**
	 * Same role as the anniversary integers, for the date of birth.
	 */
	int daydob , monthdob , yeardob ;
	/**
	 * Picker view from the latest onDateSet call, shared by both date listeners; each update
	 * method reads the date back from it, so it is assigned before either update method runs.
	 */
	DatePicker datePicker;

	/**
	 * Display format only, e.g. 5 March 1990 shows as "05 Mar, 1990"; the request uses a different
	 * format.
	 */
	SimpleDateFormat formatDateTime = new SimpleDateFormat("dd MMM, yyyy");
	/**
	 * Working calendars for the two pickers; they start at the moment the activity object was
	 * created and keep that time of day through later date changes.
	 */
	Calendar dateTimeDob = Calendar.getInstance();
	Calendar dateTimeAnniversary = Calendar.getInstance();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_selfregister);
		
		feedback = (EditText)findViewById(R.id.feedback);
		number = (EditText)findViewById(R.id.number);
		name = (EditText)findViewById(R.id.name);
		email = (EditText)findViewById(R.id.email);
		gender = (TextView)findViewById(R.id.gender);
		gender.setOnClickListener(this);
		dob = (TextView)findViewById(R.id.dob);
		dob.setOnClickListener(this);
		anniversary = (TextView)findViewById(R.id.anniversary);
		anniversary.setOnClickListener(this);
		registerBtn = (TextView)findViewById(R.id.registerBtn);
		registerBtn.setOnClickListener(this);
		back = (ImageView)findViewById(R.id.back);
		back.setOnClickListener(this);
		privacylink = (TextView)findViewById(R.id.privacylink);
		privacylink.setTypeface(Typeface.SANS_SERIF);
		privacylink.setOnClickListener(this);
		Spanned msg = Html.fromHtml( String.format(getResources().getString(R.string.link_msg)
				, "By clicking \u2018REGISTER\u2019 below, you are indicating your acceptance with the Privacy and Policy for this application. Click ","https://policy.example/privacy","to view our Privacy Policy Statements."));
		privacylink.setText(msg);
		
	}
	

	/**
	 * Shows a one-button message dialog with asset fonts; it is not cancelable, so only OK or the
	 * close image dismisses it. Every validation and server message on this screen goes through
	 * here.
	 */
	@SuppressWarnings("deprecation")
	public void showDialog(String msg){
		
		final Typeface mediumfont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf"); 
		final Typeface regularfont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf"); 
		final Dialog alertDialog = new Dialog(SelfRegistrationScreen.this);
		alertDialog.setContentView(R.layout.oneactiondialog);
		alertDialog.setCancelable(false);
		alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		TextView title = (TextView)alertDialog.findViewById(R.id.title);
		title.setText("Rewards Club");
		title.setTypeface(mediumfont);
		
		TextView message = (TextView)alertDialog.findViewById(R.id.message);
		message.setText(msg);
		message.setTypeface(regularfont);
		
		TextView ok = (TextView)alertDialog.findViewById(R.id.positive);
		ok.setText("OK");
		ok.setTypeface(regularfont);
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				alertDialog.dismiss();
			}
		});
		

		ImageView closeButton = (ImageView) alertDialog.findViewById(R.id.closeButton);
		closeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		
		alertDialog.show();
	}
	
	
	/* UPDATEDATE For ANNIVERSARY */
		private void updateanniversarydate(){
			
			// Accepts the picked date only if it lies before now. The calendar keeps the time of
			// day from when it was created, so choosing today gives an instant just before now and
			// is accepted, while any later day is rejected with a dialog. On rejection the text
			// and integers stay as they were, but the calendar keeps the rejected date, so if the
			// field is empty the next picker opens on it.
			Calendar currentDate = Calendar.getInstance();
			datePicker.clearFocus();
			dateTimeAnniversary.set(Calendar.YEAR, datePicker.getYear());
			dateTimeAnniversary.set(Calendar.MONTH, datePicker.getMonth());
			dateTimeAnniversary.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
			if (dateTimeAnniversary.getTime().before(currentDate.getTime())) {
				month = dateTimeAnniversary.get(Calendar.MONTH);
				this.year = dateTimeAnniversary.get(Calendar.YEAR);
				day = dateTimeAnniversary.get(Calendar.DAY_OF_MONTH);
				anniversary.setText(formatDateTime.format(dateTimeAnniversary.getTime()));
				}
			else{
				
				showDialog("Date can not be greater than todays date");
			}
		  }
		
	/* DATEPICKERS For ANNIVERSARY */
		DatePickerDialog.OnDateSetListener anniversarydate = new DatePickerDialog.OnDateSetListener() {
	        // Keeps the picker view for updateanniversarydate, which rereads the same date from it
	        // and decides whether to accept it.
	        public void onDateSet(DatePicker view, int year, int monthOfYear,
	                int dayOfMonth) {
                datePicker = view;
				dateTimeAnniversary.set(Calendar.YEAR, year);
		        dateTimeAnniversary.set(Calendar.MONTH, monthOfYear);
	            dateTimeAnniversary.set(Calendar.DAY_OF_MONTH, dayOfMonth);
	            updateanniversarydate();
	        }
	};

		
		/* UPDATEDATE For Date of birth */
		private void updatedobdate(){
			
			// Same check as updateanniversarydate, writing the birth date integers and text
			// instead.
			Calendar currentDate = Calendar.getInstance();
			datePicker.clearFocus();
			dateTimeDob.set(Calendar.YEAR, datePicker.getYear());
			dateTimeDob.set(Calendar.MONTH, datePicker.getMonth());
			dateTimeDob.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
			if (dateTimeDob.getTime().before(currentDate.getTime())) {
				this.monthdob = dateTimeDob.get(Calendar.MONTH);
				this.yeardob = dateTimeDob.get(Calendar.YEAR);
				this.daydob = dateTimeDob.get(Calendar.DAY_OF_MONTH);
				dob.setText(formatDateTime.format(dateTimeDob.getTime()));
				}
			else{
				
				showDialog("Date can not be greater than todays date");
			}
		  }
			
		/* DATEPICKERS FOR DOB*/
	@SuppressWarnings("deprecation")
		DatePickerDialog.OnDateSetListener dobdate = new DatePickerDialog.OnDateSetListener() {
	        public void onDateSet(DatePicker view, int year, int monthOfYear,
	                int dayOfMonth) {
	        	datePicker = view;
				dateTimeDob.set(Calendar.YEAR, year);
				dateTimeDob.set(Calendar.MONTH, monthOfYear);
				dateTimeDob.set(Calendar.DAY_OF_MONTH, dayOfMonth);
	            updatedobdate();
	            
	        }  
	};

	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Result from GenderView: 0 is ignored, 1 clears the field, and any other code n shows
    	// GENDER[n-1], so code 3 shows GENDER[2].
    	if(requestCode == 5 && resultCode !=0){
    		if(resultCode != 1){
    			gender.setText(ApplicationConstant.INSTANCE.GENDER[resultCode-1]);
    		}else{
    			gender.setText("");
    		}
    	}
    	// Request code 1 is the password screen opened by onBackPressed; only its result 1 closes
    	// this screen.
    	if(requestCode == 1 && resultCode == 1){
    		finish();
    	}
    }
    
    
	@Override
	public void onClick(View v) {
		
		if(v == privacylink){
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("https://policy.example/privacy"));
			startActivity(intent);
		}
		
		if(v == back){
			onBackPressed();
		}
		if(v == gender){
			startActivityForResult(new Intent(SelfRegistrationScreen.this,GenderView.class),5);
		}
		if(v == anniversary){
			
			// An empty field opens the picker on the working calendar; after a date was accepted
			// it opens on the stored integers.
			if(anniversary.getText().toString().length() == 0){
				new DatePickerDialog(SelfRegistrationScreen.this, anniversarydate, dateTimeAnniversary.get(Calendar.YEAR), 
						dateTimeAnniversary.get(Calendar.MONTH),
						dateTimeAnniversary.get(Calendar.DAY_OF_MONTH)).show();
			}else{
				new DatePickerDialog(SelfRegistrationScreen.this, anniversarydate, year, 
						month,
						day).show();
				}
			
		}
		
if(v == dob){
			
			if(dob.getText().toString().length() == 0){
				new DatePickerDialog(SelfRegistrationScreen.this, dobdate, dateTimeDob.get(Calendar.YEAR),
						dateTimeDob.get(Calendar.MONTH),
						dateTimeDob.get(Calendar.DAY_OF_MONTH)).show();
			}else{
				new DatePickerDialog(SelfRegistrationScreen.this, dobdate, yeardob,
						monthdob,
						daydob).show();
				}
			
		}
		
		if(v==registerBtn){
			
			if(UtilMethods.INSTANCE.isNetworkAvailable(this)){
				
				RegistrationRequest request=new RegistrationRequest();
				request.setCountVisit(1);
				
				// Checks run in the order name, mobile, email, and each later check reports an
				// error only when the earlier ones passed, so one tap shows at most one dialog.
				boolean nameok=false;
				boolean nmbrok=false;

				if(name.getText().toString().trim().length() > 0){
					request.setCustomer_name(name.getText().toString().trim());
					nameok=true;
				}else{
					nameok=false;
					showDialog("Please enter your name");
				}

				if(nameok && UtilMethods.INSTANCE.isNumberValid(number.getText().toString().trim())){
					request.setCustomer_mobile(number.getText().toString().trim());
					nmbrok=true;
				}else{
					if(nameok){
					showDialog("Please enter 10 digit valid mobile number");
					}
					nmbrok=false;
				}
				
				// Email is optional: empty text leaves nmbrok as it was, while non-empty text that
				// fails isEmailValid stops the submission.
				if(nmbrok && UtilMethods.INSTANCE.isEmailValid(email.getText().toString().trim())){
					request.setCustomer_email(email.getText().toString().trim());
					nmbrok=true;
				}else if(email.getText().toString().trim().length() > 0){
					if(nmbrok){
						showDialog("Please enter valid email id");
					}
					nmbrok=false;
				}
				
				
				if(nmbrok){
					
					// The date is rebuilt from the stored integers, not parsed from the text.
					// Calendar.set keeps the current time of day, so 5 March 1990 sent at 14:22:07
					// becomes "1990-03-05 14:22:07".
					if( dob.getText().toString().length() > 0 && 
							!dob.getText().toString().equalsIgnoreCase("0000-00-00 00:00:00")){
						String dateString = dob.getText().toString().trim();
						Date date = null;
						Calendar cal = Calendar.getInstance();
						cal.set(yeardob, monthdob, daydob);	
						if(dateString.length() != 0){
						try {
							date = cal.getTime();
						} catch (ParseException e) {
						}
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						String reformattedStr = (date != null)?sdf.format(date):"";
						request.setCustomer_dob(reformattedStr);
						}
					}else{
						request.setCustomer_dob("");
					}
					
					if( anniversary.getText().toString().length() > 0 &&
							!anniversary.getText().toString().equalsIgnoreCase("0000-00-00 00:00:00")){
						String dateString = anniversary.getText().toString().trim();
						Date date = null;
						Calendar cal = Calendar.getInstance();
						cal.set(year, month, day);	
						if(dateString.length() != 0){
						try {
							date = cal.getTime();
						} catch (ParseException e) {
						}
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						String reformattedStr = (date != null)?sdf.format(date):"";
						request.setCustomer_anniversary(reformattedStr);
						}
					}else{
						request.setCustomer_anniversary("");
					}
					if( feedback.getText().toString().length() > 0){
						request.setCustomer_feedback(feedback.getText().toString().trim());
					}else{
						request.setCustomer_feedback("");
					}
					if( gender.getText().toString().length() > 0){
						request.setGender(gender.getText().toString().trim());
					}else{
						request.setGender("");
					}
					request.setRegistrationSource("SELFM");
					
					// The launching intent's type extra picks the customer type: 0 gives CUSTOMER,
					// any other value PROSPECT. getExtras is used without a null check, so the
					// screen must be started with extras.
					Bundle bundle = getIntent().getExtras();
					
					if(bundle.getInt("type")==0){
						request.setCustomer_type("CUSTOMER");
					}else{
						request.setCustomer_type("PROSPECT");
					}

					SharedPreferences sharedPrefs = getSharedPreferences("EltedexBuzPrefs", MODE_PRIVATE);

					// With stored roleId 511 the stored executiveId is sent as the business id and
					// the executive id is 0; otherwise both ids go as stored. Missing ints default
					// to 0.
					if(sharedPrefs.getInt("roleId", 0)==511){
						
						request.setBusiness_id(sharedPrefs.getInt("executiveId", 0));
						request.setExecutive_id(0);
					}else{
						request.setBusiness_id(sharedPrefs.getInt("businessId", 0));
						request.setExecutive_id(sharedPrefs.getInt("executiveId", 0));
					}
					request.setExecutive_password(sharedPrefs.getString("password", null));

					request.setCallType("register");
					new processRegistration().execute(new String[]{UtilMethods.INSTANCE.createJSONString(request)});
				}
			}else{
				showDialog("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application");
			}
		}
	}



	@Override
	public void onBackPressed() {
		// Back opens the password screen with request code 1 instead of leaving, and
		// onActivityResult finishes this screen when that returns 1.
		startActivityForResult(new Intent(SelfRegistrationScreen.this,EnterPassword.class),1);
	}
	
	/**
	 * onPreExecute shows a non-cancelable progress dialog, doInBackground stores the service reply
	 * in responseRegistration, and onPostExecute dismisses the dialog and handles that reply on
	 * the main thread.
	 */
	private class processRegistration extends AsyncTask<String,Void,Void>{
		private ProgressDialog Dialog = new ProgressDialog(SelfRegistrationScreen.this);
		String responseRegistration = "";
		String action="";
		@Override
		protected void onPreExecute() {
			
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
		}

		@Override
		protected Void doInBackground(String... params) {
			
			// Sends the JSON string as a SOAP call to the registerCustomer operation at the
			// configured webservice URL.
			responseRegistration = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/",
					"registerCustomer",
					"http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,
					params[0]);
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			
			Dialog.dismiss();
			
			// A null reply or exactly this error text counts as a connection failure.
			if(responseRegistration==null || responseRegistration.equalsIgnoreCase("Please check network connection and try again.")){
				
				showDialog("Please check network connection and try again.");

			}else{
				try {
				
				Gson gson = new Gson();
				RegistrationResponse regResponse = gson.fromJson(responseRegistration, RegistrationResponse.class);
				// Status failure shows the server message and keeps the entries so they can be
				// corrected; any other status clears every field first. A parse error or missing
				// status falls to the catch and shows the connection message.
				if(regResponse.getStatus().equalsIgnoreCase("failure")){
					showDialog(regResponse.getMessage());
				}else{
					name.setText("");
			number.setText("");
			email.setText("");
			dob.setText("");
			anniversary.setText("");
			feedback.setText("");
			gender.setText("");
					showDialog(regResponse.getMessage());
				}
				
				}catch (Exception e) {
					showDialog("Please check network connection and try again.");
				}
				
			}
			
			
		}
		
	}

}

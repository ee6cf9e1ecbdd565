/*
 * Shows and edits a business's web settings, which arrive as a JSON string in the launching
 * intent: opening hours, working days, meta keywords, meta description, description and a logo
 * image. onCreate parses that JSON into a WebSettingsResponse and fills the views from it. Taps
 * routed through onClick do one of three things: toggle the seven day flags, open the two time
 * pickers, or start one of three AsyncTasks that call the SOAP web service off the main thread and
 * report through showDialog. The logo is chosen through PhotoSelector and then the gallery or the
 * camera, and onActivityResult writes a compressed JPEG under storagePath named by logoImageName.
 * Closing the showDialog dialog starts a WebSettingImageProcess for whichever photo path is set
 * and then finishes the activity. The day flags, the photo paths and their prior values pass
 * through onSaveInstanceState so they survive recreation.
 */
package com.eltedex.bzn.websettings.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.core.content.FileProvider;

import com.androidquery.AQuery;
import com.eltedex.bzn.R;
import com.eltedex.bzn.announcement.ui.PhotoSelector;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.websettings.bg.WebSettingImageProcess;
import com.eltedex.bzn.websettings.dto.ImagesResponse;
import com.eltedex.bzn.websettings.dto.RequestImages;
import com.eltedex.bzn.websettings.dto.WebSettingRequest;
import com.eltedex.bzn.websettings.dto.WebSettingsResponse;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The activity is the single click listener for every tappable view, so onClick tells them apart
 * by comparing the clicked view against each field by identity.
 */
public class WebSettingsScreen extends Activity implements View.OnClickListener{
	
	TextView actionTitle,timingsText,fromTime,toTime,photoText,bannerImages,linkvanity, vanityTitle;
	ImageView back,logoImage,defaultImaage,vanityy;
	
	LinearLayout backLayout,textHeight;
	
	RelativeLayout layoutFinish,sundayLayout,mondayLayout,tuesdayLayout,wedLayout,thuLayout,friLayout,satLayout,vanityBar,galleryImages;
	
	ProgressBar progress;
	
	/**
	 * The picker calendars seed the hour and minute a time picker opens at. They start at the
	 * current time and change only when a time is picked, not from the times loaded from the
	 * server.
	 */
	Calendar fromTimeCal=Calendar.getInstance();
	Calendar toTimeCal=Calendar.getInstance();
	
	/**
	 * These ids come from the intent extras and are sent with every web service request and passed
	 * on to the image screens.
	 */
	int executiveId,businessId,roleId;
	
	/**
	 * tempTime holds a time label's text just before its picker opens, so a cancelled picker can
	 * put that text back.
	 */
	String response,tempTime,password,longclick;
	
	ImageView sundayCheck,mondayCheck,tuesdayCheck,wedCheck,thuCheck,friCheck,satCheck;
	
	/**
	 * Every day starts as a working day. The flags are overwritten only when the server sends a
	 * non-blank workingDays string, so a blank string leaves all seven days checked.
	 */
	boolean bolSun=true,bolMon=true,bolTue=true,bolThu=true,bolFri=true,bolSat=true,bolWed=true;
	
	WebSettingsResponse webSettingsResponse;
	
	EditText keywordText,metaText,descriptionText;
	
	/**
	 * decodeSampledBitmapFromFile sets these to the full pixel size of the last decoded file,
	 * measured before any downsampling.
	 */
	int imageWidth,imageheight;
	
	DisplayMetrics metrics= new DisplayMetrics();
	
	/**
	 * The screen size in pixels sets the width of the day columns and is the target size when
	 * camera and gallery photos are decoded.
	 */
	int screenWidth=0,screenHeight=0;
	
	/**
	 * checkThread is true from a task's onPreExecute to the end of its onPostExecute.
	 * onBackPressed ignores the back key while it is set.
	 */
	boolean checkThread=false;
		
	/**
	 * logoImageName is the file name sent as the logo and used for files under storagePath. The
	 * prior fields keep the values from before a camera capture, so a capture that does not return
	 * RESULT_OK can restore them.
	 */
	String logoImageName="",mCurrentPhotoPath,galleryPicturePath,priorLogoImageName,priorPhotoPath,priorGalleryPath;
	
	int CAMERA_REQUEST= 10; 
	
	/**
	 * This is the request code for the camera capture. The PhotoSelector request uses the literal
	 * 19 and the gallery pick uses 12.
	 */
	int CAMERA_PIC_REQUEST = 1245;
	
	/**
	 * storagePath is the hidden folder on external storage that holds the camera shots and the
	 * compressed gallery copies.
	 */
	File storagePath;
	
	/**
	 * vanity is the URL string from the intent that a tap on vanityy opens.
	 */
	String vanity;
	
	/**
	 * The launching intent must carry all the extras read here. response must parse to a non-null
	 * object and longclick must be non-null, since both are dereferenced below without checks.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why this call comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_websettings);

		
		roleId=this.getIntent().getExtras().getInt("roleId");
		executiveId=this.getIntent().getExtras().getInt("executiveId");
		businessId=this.getIntent().getExtras().getInt("businessId");
		response=this.getIntent().getExtras().getString("response");
		password=this.getIntent().getExtras().getString("password");
		
		vanity=this.getIntent().getExtras().getString("vanity");
		longclick=this.getIntent().getExtras().getString("longclick");
		
		Gson gson = new Gson();
		webSettingsResponse = gson.fromJson(response, WebSettingsResponse.class);
		
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth=metrics.widthPixels;
		screenHeight=metrics.heightPixels;
		
								
		// Each day column is a quarter of the screen width minus 8dp. For example, a 1080 px
		// screen at density 3 gives 1080/4 = 270, minus 24 px, which is 246 px.
		int width=(int)(screenWidth/4)-dpToPx(8);
				
		actionTitle=(TextView) findViewById(R.id.titleText);
		actionTitle.setText("Web Settings");
		actionTitle.setTextColor(this.getResources().getColor(R.color.purewhite));
				
		if(vanity != null && vanity.trim().length() > 0 )
		{
		}
				
		
		
		Drawable d=(BitmapDrawable)this.getResources().getDrawable(R.drawable.homeicon);
		Integer height=((BitmapDrawable) d).getBitmap().getHeight();
		
					
		vanityy=(ImageView) findViewById(R.id.vanity);
		vanityy.setOnClickListener(this);
		
	
		
		
		layoutFinish=(RelativeLayout) findViewById(R.id.layoutFinish);
		layoutFinish.setOnClickListener(this);		
		
		galleryImages=(RelativeLayout) findViewById(R.id.galleryImages);
		galleryImages.setOnClickListener(this);
		bannerImages=(TextView) findViewById(R.id.bannerImages);
		bannerImages.setOnClickListener(this);
		
		timingsText=(TextView) findViewById(R.id.timingsText);
		fromTime=(TextView) findViewById(R.id.fromTime);
		fromTime.setOnClickListener(this);
		// The time labels keep their layout text unless the server sent a non-blank time.
		if(webSettingsResponse.getFromTime()!=null && webSettingsResponse.getFromTime().trim().length()>0)
		{
			fromTime.setText(webSettingsResponse.getFromTime());
		}
		
		toTime=(TextView) findViewById(R.id.toTime);
		toTime.setOnClickListener(this);
		if(webSettingsResponse.getToTime()!=null && webSettingsResponse.getToTime().trim().length()>0)
		{
			toTime.setText(webSettingsResponse.getToTime());
		}
		
		keywordText=(EditText) findViewById(R.id.keywordText);
		metaText=(EditText) findViewById(R.id.metaText);	
		descriptionText=(EditText) findViewById(R.id.descriptionText);
		
		
		// Meta keywords and meta description are shown trimmed, while the description is shown
		// exactly as received.
		if(webSettingsResponse.getMetaKeywords()!=null && webSettingsResponse.getMetaKeywords().trim().length()>0)
		{
			keywordText.setText(webSettingsResponse.getMetaKeywords().trim());
		}
		
		if(webSettingsResponse.getMetaDescripton()!=null && webSettingsResponse.getMetaDescripton().trim().length()>0)
		{
			metaText.setText(webSettingsResponse.getMetaDescripton().trim());
		}
		
		if(webSettingsResponse.getDescription()!=null && webSettingsResponse.getDescription().trim().length()>0)
		{
			descriptionText.setText(webSettingsResponse.getDescription());
		}

		// While a finger is down on the description box, the parent is told not to intercept
		// touches, so the box can scroll its own text. ACTION_UP hands interception back.
		// Returning false lets the EditText still handle the event itself.
		descriptionText.setOnTouchListener(new View.OnTouchListener()
	    {
	        @Override
	        public boolean onTouch(View v, MotionEvent event)
	        {
	            if (v.getId() ==R.id.descriptionText)
	            {
	                v.getParent().requestDisallowInterceptTouchEvent(true);
	                switch (event.getAction() & MotionEvent.ACTION_MASK)
	                {
	                case MotionEvent.ACTION_UP:
	                    v.getParent().requestDisallowInterceptTouchEvent(false);
	                    break;
	                }
	            }          
	            return false;
	        }
	    });
		
		
		defaultImaage=(ImageView) findViewById(R.id.defaultImaage);
		progress=(ProgressBar) findViewById(R.id.progress);
		
		
		back=(ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		
		photoText=(TextView) findViewById(R.id.photoText);
		
		// When the server already has a logo, the placeholder is hidden and the logo is loaded
		// from imageLogoUrl plus its name. The two true flags turn on memory and file caching, and
		// 200 is the target width.
		if( webSettingsResponse.getLogo_image() != null && webSettingsResponse.getLogo_image().trim().length() > 0 )
		{
			photoText.setText("Change Logo");
			
			progress.setVisibility(View.VISIBLE);
			
			defaultImaage.setVisibility(View.GONE);
			
			// Keeping the server's name means a save without a new photo resends the same logo
			// name.
			logoImageName=webSettingsResponse.getLogo_image();
			
			AQuery aq = new AQuery(this);
			
			aq.id(R.id.logoImage).progress(R.id.progress).image(ApplicationConstant.INSTANCE.imageLogoUrl+logoImageName,true,true,200,0,null,-2,1.0f);
			

		} else {
			photoText.setText("Add Logo");

		}
		
		photoText.setPaintFlags(photoText.getPaintFlags() |Paint.UNDERLINE_TEXT_FLAG);
		photoText.setOnClickListener(this);	
	
		// Every day column gets the fixed width computed above. Most columns are then placed with
		// RIGHT_OF relative to the previous one.
		sundayLayout=(RelativeLayout) findViewById(R.id.sundayLayout);
		LayoutParams sundayParams= new LayoutParams(width,LayoutParams.WRAP_CONTENT);
		sundayLayout.setLayoutParams(sundayParams);
		sundayLayout.setOnClickListener(this);
		
		mondayLayout=(RelativeLayout) findViewById(R.id.mondayLayout);
		mondayLayout.setOnClickListener(this);
		LayoutParams mondayParams= new LayoutParams(width,LayoutParams.WRAP_CONTENT);
		mondayParams.addRule(RelativeLayout.RIGHT_OF,R.id.sundayLayout);
		mondayLayout.setLayoutParams(mondayParams);
		
		tuesdayLayout=(RelativeLayout) findViewById(R.id.tuesdayLayout);
		tuesdayLayout.setOnClickListener(this);
		LayoutParams tuesdayParams= new LayoutParams(width,LayoutParams.WRAP_CONTENT);
		tuesdayParams.addRule(RelativeLayout.RIGHT_OF,R.id.mondayLayout);
		tuesdayLayout.setLayoutParams(tuesdayParams);
		
		
		wedLayout=(RelativeLayout) findViewById(R.id.wedLayout);
		wedLayout.setOnClickListener(this);
		LayoutParams wedParams= new LayoutParams(width,LayoutParams.WRAP_CONTENT);
		wedParams.addRule(RelativeLayout.RIGHT_OF,R.id.tuesdayLayout);
		wedLayout.setLayoutParams(wedParams);
		
		thuLayout=(RelativeLayout) findViewById(R.id.thuLayout);
		thuLayout.setOnClickListener(this);
		LayoutParams thuParams= new LayoutParams(width,LayoutParams.WRAP_CONTENT);
		
		thuLayout.setLayoutParams(thuParams);
		
		
		friLayout=(RelativeLayout) findViewById(R.id.friLayout);
		friLayout.setOnClickListener(this);
		LayoutParams friParams= new LayoutParams(width,LayoutParams.WRAP_CONTENT);
		friParams.addRule(RelativeLayout.RIGHT_OF,R.id.thuLayout);
		friLayout.setLayoutParams(friParams);
		
		
		satLayout=(RelativeLayout) findViewById(R.id.satLayout);
		satLayout.setOnClickListener(this);
		LayoutParams satParams= new LayoutParams(width,LayoutParams.WRAP_CONTENT);
		satParams.addRule(RelativeLayout.RIGHT_OF,R.id.friLayout);
		satLayout.setLayoutParams(satParams);
		
		
		satCheck=(ImageView) findViewById(R.id.satCheck);
		friCheck=(ImageView) findViewById(R.id.friCheck);
		thuCheck=(ImageView) findViewById(R.id.thuCheck);
		wedCheck=(ImageView) findViewById(R.id.wedCheck);
		tuesdayCheck=(ImageView) findViewById(R.id.tuesdayCheck);
		mondayCheck=(ImageView) findViewById(R.id.mondayCheck);
		sundayCheck=(ImageView) findViewById(R.id.sundayCheck);
		
		
		// Each day is matched by substring search. For example, "Mon,Wed" checks Monday and
		// Wednesday and unchecks the other five.
		if(webSettingsResponse.getWorkingDays()!=null && webSettingsResponse.getWorkingDays().trim().length()>0 )
		{
			if(webSettingsResponse.getWorkingDays().indexOf("Sun")>=0)
			{
				sundayCheck.setImageResource(R.drawable.checked);
				bolSun=true;
			} else {
				sundayCheck.setImageResource(R.drawable.unchecked);
				bolSun=false;
			}
			
			if(webSettingsResponse.getWorkingDays().indexOf("Mon")>=0)
			{
				mondayCheck.setImageResource(R.drawable.checked);
				bolMon=true;
			} else {
				mondayCheck.setImageResource(R.drawable.unchecked);
				bolMon=false;
			}
			
			if(webSettingsResponse.getWorkingDays().indexOf("Tue")>=0)
			{
				tuesdayCheck.setImageResource(R.drawable.checked);
				bolTue=true;
			} else {
				tuesdayCheck.setImageResource(R.drawable.unchecked);
				bolTue=false;
			}

			
			if(webSettingsResponse.getWorkingDays().indexOf("Wed")>=0)
			{
				wedCheck.setImageResource(R.drawable.checked);
				bolWed=true;
			} else {
				wedCheck.setImageResource(R.drawable.unchecked);
				bolWed=false;
			}
			
			if(webSettingsResponse.getWorkingDays().indexOf("Thu")>=0)
			{
				thuCheck.setImageResource(R.drawable.checked);
				bolThu=true;
			} else {
				thuCheck.setImageResource(R.drawable.unchecked);
				bolThu=false;
			}
			
			
			if(webSettingsResponse.getWorkingDays().indexOf("Fri")>=0)
			{
				friCheck.setImageResource(R.drawable.checked);
				bolFri=true;
			} else {
				friCheck.setImageResource(R.drawable.unchecked);
				bolFri=false;
			}
			
			if(webSettingsResponse.getWorkingDays().indexOf("Sat")>=0)
			{
				satCheck.setImageResource(R.drawable.checked);
				bolSat=true;
			} else {
				satCheck.setImageResource(R.drawable.unchecked);
				bolSat=false;
			}
			
			
						
		}
		
		logoImage=(ImageView) findViewById(R.id.logoImage);
				
		// Saved state overrides the server values, and the check icons are redrawn so they match
		// the restored flags.
		if( savedInstanceState != null )
		{
			mCurrentPhotoPath=savedInstanceState.getString("mCurrentPhotoPath");
			logoImageName=savedInstanceState.getString("logoImageName");
			galleryPicturePath=savedInstanceState.getString("galleryPicturePath");
			bolSun=savedInstanceState.getBoolean("bolSun");
			bolSat=savedInstanceState.getBoolean("bolSat");
			bolMon=savedInstanceState.getBoolean("bolMon");
			bolTue=savedInstanceState.getBoolean("bolTue");
			bolWed=savedInstanceState.getBoolean("bolWed");
			bolThu=savedInstanceState.getBoolean("bolThu");			
			bolFri=savedInstanceState.getBoolean("bolFri");
			priorLogoImageName=savedInstanceState.getString("priorLogoImageName");
			priorPhotoPath=savedInstanceState.getString("priorPhotoPath");
			priorGalleryPath=savedInstanceState.getString("priorGalleryPath");
			sundayCheck.setImageResource(bolSun ? R.drawable.checked : R.drawable.unchecked);
			mondayCheck.setImageResource(bolMon ? R.drawable.checked : R.drawable.unchecked);
			tuesdayCheck.setImageResource(bolTue ? R.drawable.checked : R.drawable.unchecked);
			wedCheck.setImageResource(bolWed ? R.drawable.checked : R.drawable.unchecked);
			thuCheck.setImageResource(bolThu ? R.drawable.checked : R.drawable.unchecked);
			friCheck.setImageResource(bolFri ? R.drawable.checked : R.drawable.unchecked);
			satCheck.setImageResource(bolSat ? R.drawable.checked : R.drawable.unchecked);
		}
			
		// The hidden folder and its .nomedia marker are created only when the marker is missing.
		// The marker keeps media scanners from listing the photos kept there.
		storagePath  = new File(Environment.getExternalStorageDirectory(),".EltedexWebImages");
		
		if( ! new File(Environment.getExternalStorageDirectory().toString()+"/.EltedexWebImages/.nomedia").exists() ) 
		{
			storagePath  = new File(Environment.getExternalStorageDirectory(),".EltedexWebImages");
			storagePath.mkdirs();
	    	File file = new File(storagePath,".nomedia"); 
	    	try {
	        	file.createNewFile();
	        }catch(IOException ie)
	        {
	        	Log.e("File Create", "Exception = " + ie.toString());
	        }
		}
		
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);   
		
		
		
		// A longclick value containing "logoclick" opens PhotoSelector straight away, with the
		// same request code 19 that a tap on photoText uses.
		if( longclick.contains("logoclick") )
		{
			Intent i=new Intent(this,PhotoSelector.class);
			startActivityForResult(i,19);
		}
		
		
		
	}
	
	/**
	 * dpToPx converts density-independent pixels with the display metrics and truncates toward
	 * zero. For example, 8dp at density 2.0 gives 16 px.
	 */
	public int dpToPx(float dp)
	{
	       Resources resources = this.getResources();
	       DisplayMetrics metrics = resources.getDisplayMetrics();
	       int px = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp, metrics));
	       return px;
	}
	
	/**
	 * The keys written here must match the keys that onCreate reads back from savedInstanceState.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) 
	{
		
		outState.putString("logoImageName",logoImageName);
		outState.putString("mCurrentPhotoPath",mCurrentPhotoPath);
		outState.putString("galleryPicturePath",galleryPicturePath);
		outState.putBoolean("bolSun", bolSun);
		outState.putBoolean("bolSat", bolSat);
		outState.putBoolean("bolMon", bolMon);
		outState.putBoolean("bolTue", bolTue);
		outState.putBoolean("bolWed", bolWed);
		outState.putBoolean("bolThu", bolThu);	
		outState.putBoolean("bolFri", bolFri);
		outState.putString("priorLogoImageName",priorLogoImageName);
		outState.putString("priorPhotoPath",priorPhotoPath);
		outState.putString("priorGalleryPath",priorGalleryPath);
		
		super.onSaveInstanceState(outState);
	}

	/**
	 * Each view matches at most one of these independent if blocks.
	 */
	@Override
	public void onClick(View v) {
		

		if(v==photoText)
		{							
			Intent i=new Intent(this,PhotoSelector.class);
			startActivityForResult(i,19);
		}
		
		
		
		if(v==fromTime)
		{
			// The current label text is captured before the dialog opens so that cancelling the
			// dialog restores it.
			tempTime=fromTime.getText().toString().trim();
			// The false argument makes the picker use 12-hour mode. The listener turns the chosen
			// time into label text.
			TimePickerDialog timeDialog = new TimePickerDialog(this,fromtimeListener,fromTimeCal.get(Calendar.HOUR_OF_DAY), fromTimeCal.get(Calendar.MINUTE), false);
			timeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					fromTime.setText(tempTime);
				}
			});
			timeDialog.show();			
		}
		
		if(v==toTime)
		{
			tempTime=toTime.getText().toString().trim();
			TimePickerDialog timeDialog = new TimePickerDialog(this,totimeListener,toTimeCal.get(Calendar.HOUR_OF_DAY), toTimeCal.get(Calendar.MINUTE), false);
			timeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					toTime.setText(tempTime);
				}
			});
			timeDialog.show();
		}
		
		if(v==back)
		{
			finish();
		}
		
		// Each day tap flips the flag and its icon together. getWorkingDays reads only the flags.
		if(v==sundayLayout)
		{
			if(bolSun)
			{
				sundayCheck.setImageResource(R.drawable.unchecked);
				bolSun=false;
			}
			else {
				sundayCheck.setImageResource(R.drawable.checked);
				bolSun=true;
			}
		}
		
		if(v==satLayout)
		{
			if(bolSat)
			{
				satCheck.setImageResource(R.drawable.unchecked);
				bolSat=false;
			}
			else {
				satCheck.setImageResource(R.drawable.checked);
				bolSat=true;
			}
		}
		
		if(v==mondayLayout)
		{
			if(bolMon)
			{
				mondayCheck.setImageResource(R.drawable.unchecked);
				bolMon=false;
			}
			else {
				mondayCheck.setImageResource(R.drawable.checked);
				bolMon=true;
			}
		}
		
		if(v==tuesdayLayout)
		{
			if(bolTue)
			{
				tuesdayCheck.setImageResource(R.drawable.unchecked);
				bolTue=false;
			}
			else {
				tuesdayCheck.setImageResource(R.drawable.checked);
				bolTue=true;
			}
		}
		
		if(v==wedLayout)
		{
			if(bolWed)
			{
				wedCheck.setImageResource(R.drawable.unchecked);
				bolWed=false;
			}
			else {
				wedCheck.setImageResource(R.drawable.checked);
				bolWed=true;
			}
		}

		if(v==thuLayout)
		{
			if(bolThu)
			{
				thuCheck.setImageResource(R.drawable.unchecked);
				bolThu=false;
			}
			else {
				thuCheck.setImageResource(R.drawable.checked);
				bolThu=true;
			}
		}
		
		if(v==friLayout)
		{
			if(bolFri)
			{
				friCheck.setImageResource(R.drawable.unchecked);
				bolFri=false;
			}
			else {
				friCheck.setImageResource(R.drawable.checked);
				bolFri=true;
			}
		}
		
		if(v==layoutFinish)
		{
			// Saving sends the current view contents and the day flags to the service. The empty
			// string argument is ignored by doInBackground.
			new processWebSettings().execute("");
		}
		
		if(v==galleryImages)
		{
			new processGalleryImages().execute("");
		}
		
		if(v==bannerImages)
		{
			new processBannerImages().execute("");
		}
		
		// A non-blank vanity string is opened by any app that handles ACTION_VIEW. Otherwise a
		// dialog is shown, and closing it also finishes this activity.
		if(v==vanityy) 
		{
			if(vanity != null && vanity.trim().length() > 0)
			{
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(vanity));
				startActivity(i);
			}
			else
			{
				showDialog( "Vanity URL not created" );
			}		
		}	
	}
	
	/**
	 * This task fetches the banner image list for the business and hands the raw JSON to
	 * BannerImagesScreen.
	 */
	private class processBannerImages extends AsyncTask<String, Void, Void> {
		 
		/**
		 * The progress dialog is built when the task is constructed in onClick on the UI thread.
		 * It cannot be cancelled, so it blocks the screen until onPostExecute dismisses it.
		 */
		private ProgressDialog Dialog = new ProgressDialog(
				WebSettingsScreen.this);
		String responseBanner = "";

		protected void onPreExecute() {
			Dialog.setCancelable(false);
			// A ColorDrawable of 0 is fully transparent, so only the dialog's own content is
			// drawn.
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		protected Void doInBackground(String... urls) {
			
			RequestImages bannerImages = new RequestImages();
			bannerImages.setBusinessId(businessId);
			bannerImages.setExecutiveId(executiveId);
			bannerImages.setImageType("banner");
			// soapConnection returns the service reply as a string, or a fixed network-error
			// message that onPostExecute compares against.
			responseBanner = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/",
					"getImages",
					"http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(bannerImages));

			

			return null;
		}

		protected void onPostExecute(Void unused) {
			Dialog.dismiss();
            
			// The network-error message must match exactly, ignoring case. Any other reply is
			// parsed as JSON. A "failure" status shows the server message, and any other status
			// opens the banner screen.
			if (responseBanner
					.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {

				Gson gson = new Gson();

				ImagesResponse imagesResponse = gson.fromJson(responseBanner,
						ImagesResponse.class);

				if (imagesResponse.getStatus().equalsIgnoreCase("failure")) {
					showDialog(imagesResponse.getMessage());
				} else {
					Intent i=new Intent(WebSettingsScreen.this,BannerImagesScreen.class);
					i.putExtra("responseBanner", responseBanner);
					i.putExtra("executiveId", executiveId);
					i.putExtra("businessId",businessId);
					startActivity(i);

				}

			}
			// Clearing the flag at the end lets the back key work again.
			checkThread = false;
		}
	}
	
	/**
	 * This task does the same as processBannerImages, but for the "gallery" image type. It passes
	 * the reply and a type extra to GalleryImagesScreen.
	 */
	private class processGalleryImages extends AsyncTask<String, Void, Void> {
		 
		private ProgressDialog Dialog = new ProgressDialog(
				WebSettingsScreen.this);
		String responseGallery = "";

		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		protected Void doInBackground(String... urls) {
			
			RequestImages bannerImages = new RequestImages();
			bannerImages.setBusinessId(businessId);
			bannerImages.setExecutiveId(executiveId);
			bannerImages.setImageType("gallery");
			responseGallery = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/",
					"getImages",
					"http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(bannerImages));

			

			return null;
		}

		protected void onPostExecute(Void unused) {
			Dialog.dismiss();
            
			if (responseGallery
					.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {

				Gson gson = new Gson();

				ImagesResponse imagesResponse = gson.fromJson(responseGallery,
						ImagesResponse.class);

				if (imagesResponse.getStatus().equalsIgnoreCase("failure")) {
					showDialog(imagesResponse.getMessage());
				} else {
					Intent i=new Intent(WebSettingsScreen.this,GalleryImagesScreen.class);
					i.putExtra("responseGallery", responseGallery);
					i.putExtra("type", "gallery");
					i.putExtra("executiveId", executiveId);
					i.putExtra("businessId",businessId);
					startActivity(i);

				}

			}
			checkThread = false;
		}
	}
	
	/**
	 * This task builds a WebSettingRequest from the current field texts, logoImageName and the
	 * working-day string, then posts it to updateWebSettings.
	 */
	private class processWebSettings extends AsyncTask<String, Void, Void> {
		 
		private ProgressDialog Dialog = new ProgressDialog(
				WebSettingsScreen.this);
		String responseUpdate = "";

		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		protected Void doInBackground(String... urls) {
			
			WebSettingRequest websettingsrequest = new WebSettingRequest();
			
			websettingsrequest.setBusinessId(businessId);
			websettingsrequest.setDescription(descriptionText.getText().toString().trim());
			websettingsrequest.setExecutiveId(executiveId);
			websettingsrequest.setFromTime(fromTime.getText().toString().trim());
			websettingsrequest.setTags(keywordText.getText().toString().trim());
			websettingsrequest.setToTime(toTime.getText().toString().trim());
			websettingsrequest.setLogo_image(logoImageName);
			websettingsrequest.setMetadescription(metaText.getText().toString().trim());
			// The working days are sent as a comma-separated list in the order Monday to Sunday.
			websettingsrequest.setWorkingDays(getWorkingDays());

			responseUpdate = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/",
					"updateWebSettings",
					"http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(websettingsrequest));
			
			return null;
		}

		protected void onPostExecute(Void unused) {
			Dialog.dismiss();
            
			if (responseUpdate
					.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {

				Gson gson = new Gson();

				WebSettingsResponse settingsResponse = gson.fromJson(responseUpdate,
						WebSettingsResponse.class);

				// Unlike the image tasks, this one requires an explicit "success" status. Any
				// other status shows the server message.
				if (! settingsResponse.getStatus().equalsIgnoreCase("success")) {
					showDialog(settingsResponse.getMessage());
				} else {
					
					// Closing this dialog also starts the logo upload when a new camera or gallery
					// photo is set, and then finishes the activity.
					showDialog("Web Settings updated successfully");

				}

			}
			checkThread = false;
		}
	}

	/**
	 * getWorkingDays joins the checked days with commas, starting at Monday and ending at Sunday.
	 * For example, Monday, Wednesday and Sunday checked gives "Mon,Wed,Sun", and no days checked
	 * gives an empty string.
	 */
	public String getWorkingDays()
	{
		String workingDays="";
		
		if(bolMon)
		{
			workingDays="Mon";
		}
		if(bolTue)
		{
			if(workingDays.trim().length()>0)
			{
				workingDays=workingDays + "," +"Tue";
			}
			else {
				workingDays=workingDays + "Tue";
			}
		}
		
		if(bolWed) 
		{
			if(workingDays.trim().length()>0)
			{
				workingDays=workingDays + "," +"Wed";
			}
			else {
				workingDays=workingDays + "Wed";
			}
		}
		
		if(bolThu) 
		{
			if(workingDays.trim().length()>0)
			{
				workingDays=workingDays + "," +"Thu";
			}
			else {
				workingDays=workingDays + "Thu";
			}
		}
		
		if(bolFri) 
		{
			if(workingDays.trim().length()>0)
			{
				workingDays=workingDays + "," +"Fri";
			}
			else {
				workingDays=workingDays + "Fri";
			}
		}
		
		if(bolSat) 
		{
			if(workingDays.trim().length()>0)
			{
				workingDays=workingDays + "," +"Sat";
			}
			else {
				workingDays=workingDays + "Sat";
			}
		}
		
		if(bolSun)
		{
			if(workingDays.trim().length()>0)
			{
				workingDays=workingDays + "," +"Sun";
			}
			else {
				workingDays=workingDays + "Sun";
			}
		}
		return workingDays;
	}
	
	/**
	 * The dialog cannot be cancelled, so only the OK button or the close button dismisses it. Both
	 * run the same upload check and then finish the activity, whatever message was shown.
	 */
	public void showDialog( String message )
	{
		
		Typeface myTypefaceB =Typeface.createFromAsset(WebSettingsScreen.this.getAssets(), "fonts/Roboto-Medium.ttf");
    	Typeface myTypefaceL =Typeface.createFromAsset(WebSettingsScreen.this.getAssets(), "fonts/Roboto-Regular.ttf");
		
    	final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.oneactiondialog);
		dialog.setCancelable(false);
		Window window = dialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		
		TextView title = (TextView) dialog.findViewById(R.id.title);
		title.setText("Eltedex");
		title.setTypeface(myTypefaceB);
		
		TextView desc = (TextView) dialog.findViewById(R.id.message);
		desc.setText(message);
		desc.setTypeface(myTypefaceL);
		
		TextView positive = (TextView) dialog.findViewById(R.id.positive);
        positive.setText("OK");
        positive.setTypeface(myTypefaceL);
        positive.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
           
            	dialog.dismiss();
            	
            	// The camera path is checked before the gallery path, so when both are set the
            	// camera photo is the one uploaded. The camera branch in onActivityResult clears
            	// galleryPicturePath to keep the two apart. A gallery pick uploads the compressed
            	// copy under storagePath, which the upload deletes, never the picked original.
            	if( mCurrentPhotoPath != null && mCurrentPhotoPath.trim().length() > 0 )
            	{
            		// Only the WebSettingImageProcess constructor is called here, and the new
            		// object is not kept.
            		new WebSettingImageProcess(WebSettingsScreen.this, mCurrentPhotoPath,logoImageName,"logo",businessId, executiveId);
            	} 
            	else if( galleryPicturePath != null && galleryPicturePath.trim().length() > 0 )
            	{
            		new WebSettingImageProcess(WebSettingsScreen.this, new File(storagePath, logoImageName).getPath(),logoImageName,"logo",businessId, executiveId);
            	}
            				
            	finish();
            }
        });
		
        ImageView closeButton = (ImageView) dialog.findViewById(R.id.closeButton);
		closeButton.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
           
            	dialog.dismiss();
            	
            	// The close button repeats the OK button's path choice exactly, so either button
            	// uploads the same photo.
            	if( mCurrentPhotoPath != null && mCurrentPhotoPath.trim().length() > 0 )
            	{
            		new WebSettingImageProcess(WebSettingsScreen.this, mCurrentPhotoPath,logoImageName,"logo",businessId, executiveId);
            	} 
            	else if( galleryPicturePath != null && galleryPicturePath.trim().length() > 0 )
            	{
            		new WebSettingImageProcess(WebSettingsScreen.this, new File(storagePath, logoImageName).getPath(),logoImageName,"logo",businessId, executiveId);
            	}
            				
            	finish();
            }
        });
		
		dialog.show();
		

	}

	/**
	 * isIntentAvailable returns true when at least one activity in the default category can handle
	 * the given action.
	 */
	public static boolean isIntentAvailable(Context context,String action) {
		final PackageManager packageManager = context.getPackageManager();
		final Intent intent = new Intent(action);
		List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(
				intent, PackageManager.MATCH_DEFAULT_ONLY);
		if (resolveInfo.size() > 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * The first decode with inJustDecodeBounds reads only the size and returns no bitmap. The
	 * sample size is then chosen from that size, and the second decode loads the reduced bitmap.
	 */
	public Bitmap decodeSampledBitmapFromFile(String imagePath,int reqWidth, int reqHeight) { 
	    
		final BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeFile(imagePath,options);
	    
	    options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
	    imageWidth=options.outWidth; 
		imageheight=options.outHeight;
	    options.inJustDecodeBounds = false; 
	    return BitmapFactory.decodeFile(imagePath, options); 
	} 

	/**
	 * calculateInSampleSize rounds each side's ratio to the target and keeps the smaller ratio, so
	 * the image is not reduced below the target on its tighter side. For example, 4000x3000
	 * against 1080x1920 gives round(3.70) = 4 and round(1.56) = 2, so the result is 2. The decoder
	 * treats any value of 1 or less as 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,int reqWidth, int reqHeight) {
	    final int height = options.outHeight;
	    final int width = options.outWidth;
	    int inSampleSize = 1;

	    if (height > reqHeight || width > reqWidth) {

	        
	        final int halfHeight = Math.round(height / (float)reqHeight);
	        final int halfWidth = Math.round(width / (float)reqWidth);

	        
	        inSampleSize = halfHeight < halfWidth ? halfHeight : halfWidth;
	    }
	    return inSampleSize;
	}
	
	/**
	 * The camera wrote its full-size photo to storagePath/logoImageName, which is the same path as
	 * mCurrentPhotoPath. This method overwrites that file with a downsampled, rotated JPEG at
	 * quality 75 and previews it.
	 */
	private void handleBigCameraPhoto() {
		Bitmap bitmap;
		if (mCurrentPhotoPath != null) {

			Matrix matrix = new Matrix();

			try {

				// The EXIF orientation tag is turned into a rotation. If the tag cannot be read,
				// the matrix stays as identity and the photo is kept as stored.
				ExifInterface exif = new ExifInterface(mCurrentPhotoPath);
				int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
				switch (rotation) {
				case ExifInterface.ORIENTATION_ROTATE_180:
					matrix.postRotate(180);
					break;

				case ExifInterface.ORIENTATION_ROTATE_270:
					matrix.postRotate(270);
					break;

				case ExifInterface.ORIENTATION_ROTATE_90:
					matrix.postRotate(90);
					break;

				default:
					matrix.postRotate(0);
					break;
				}

			} catch (IOException ie) {
				Log.e("Image interface", "Exception = " + ie.toString());
			}

			bitmap = decodeSampledBitmapFromFile(mCurrentPhotoPath,
					screenWidth, screenHeight);

			// Applying the matrix with filtering gives an upright bitmap. For a 90 or 270 degree
			// rotation, width and height swap.
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),bitmap.getHeight(), matrix, true);
			
			
			File myFile = new File(storagePath, logoImageName);
			// Any failure while writing is swallowed, and the preview is then not updated.
			try {
				OutputStream fOut = new FileOutputStream(myFile);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fOut);
				fOut.flush();
				fOut.close();
				defaultImaage.setVisibility(View.GONE);
				progress.setVisibility(View.VISIBLE);				
				logoImage.setImageBitmap(bitmap);					

			} catch (Exception e) {

			}

		}
	}
	
	/**
	 * The camera is given a FileProvider URI for an empty file, and it writes the full-size photo
	 * there. The authority string must match a provider declared for the app.
	 */
	private void dispatchTakePictureIntent(int actionCode,String imageName) {

		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File f = null;

		try {

			f = createImageFile();
			mCurrentPhotoPath = f.getAbsolutePath();
		} catch (Exception e) {
			Log.e("Exception", "camera = " + e.toString());
		}

		Uri photoUri = FileProvider.getUriForFile(this,
				"com.eltedex.bzn.provider", f);
		takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		startActivityForResult(takePictureIntent, actionCode);

	}

	/**
	 * createImageFile creates an empty file named logoImageName under storagePath. An IOException
	 * is only logged, and the File object is still returned.
	 */
	private File createImageFile() {
		
		File myFile = null;

		try {
			myFile = new File(storagePath, logoImageName);
			myFile.createNewFile();

		} catch (IOException ie) {
			Log.e("Storage path Exception", "Path Exception = " + ie.toString());

		}

		
		return myFile;
	}
	
	
	/**
	 * Three requests end here. Code 19 is PhotoSelector, which returns resultCode 3; 12 is the
	 * gallery pick; CAMERA_PIC_REQUEST is the camera.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		
		if(requestCode==19 && resultCode==3 && data !=null)
		{
			// A pickType of 0 opens the gallery picker. Any other value goes to the camera, but
			// only when some app can handle image capture.
			if(data.getExtras().getInt("pickType")==0)
			{
				
				Intent photoPic = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(photoPic, 12);
			}			
			else 
			{	
				if (isIntentAvailable(this,"android.media.action.IMAGE_CAPTURE"))
				{									
					String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
					// The current name and paths are saved before they are overwritten, so a
					// camera result other than RESULT_OK can put them back.
					priorLogoImageName=logoImageName;
					priorPhotoPath=mCurrentPhotoPath;
					priorGalleryPath=galleryPicturePath;
				  	// The new name joins the business id and a timestamp. For example, business 42
				  	// gives a name of the form "42_yyyyMMdd_HHmmss.jpg".
				  	logoImageName  = String.valueOf(businessId)+"_"+timeStamp+".jpg";																	  
					dispatchTakePictureIntent(CAMERA_PIC_REQUEST,logoImageName);
					galleryPicturePath="";
		        }
			}
		}
		
		if( requestCode == CAMERA_PIC_REQUEST && resultCode == Activity.RESULT_OK )
		{
			handleBigCameraPhoto();
		}
		else if( requestCode == CAMERA_PIC_REQUEST )
		{
			// Any non-OK camera result, such as backing out of the camera, restores the logo name
			// and both paths from before the capture.
			logoImageName=priorLogoImageName;
			mCurrentPhotoPath=priorPhotoPath;
			galleryPicturePath=priorGalleryPath;
		}
		
		// user picks photo from gallery
		if (requestCode == 12 && resultCode == Activity.RESULT_OK && data != null) 
		{
			Bitmap bitmap;
			
			Uri galleryselectedImage = data.getData();
			 
			// The MediaStore DATA column gives the picked image's filesystem path. If that path is
			// null, the method returns and leaves the current logo state unchanged.
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

		 	Cursor cursor = getContentResolver().query(galleryselectedImage,filePathColumn, null, null, null);
			cursor.moveToFirst();

			
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			if (cursor.getString(columnIndex) == null) {
				cursor.close();
				return;
			}
			galleryPicturePath = cursor.getString(columnIndex);
			// Clearing the camera path makes showDialog take the gallery branch when it uploads.
			mCurrentPhotoPath="";
			cursor.close();

			bitmap = decodeSampledBitmapFromFile(galleryPicturePath,screenWidth, screenHeight);
			
		
			
			// The copy keeps the picked file's own name. For example, ".../DCIM/IMG_1.jpg" gives
			// "IMG_1.jpg".
			int index=galleryPicturePath.lastIndexOf("/");
			logoImageName=galleryPicturePath.substring(index+1);		
			
			
			// A compressed copy is written under storagePath with the picked file's name. The
			// preview shows galleryPicturePath itself; the later upload sends the copy.
			File myFile = new File(storagePath, logoImageName);
			try {
				OutputStream fOut = new FileOutputStream(myFile);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fOut);
				fOut.flush();
				fOut.close();
				defaultImaage.setVisibility(View.GONE);
				
				AQuery aq = new AQuery(this);
				aq.id(R.id.logoImage).progress(R.id.progress).image(galleryPicturePath,true,true,200,0,null,-2);
								

			} catch (Exception e) {

			}

		}
						
	}
	
	/**
	 * The listener stores the picked time and writes it as 12-hour text. The three conditions
	 * cover every hour exactly once. Minutes are not zero-padded, so 14:05 becomes "2:5 PM".
	 */
	TimePickerDialog.OnTimeSetListener fromtimeListener = new TimePickerDialog.OnTimeSetListener() {
	    
	    @Override
	    public void onTimeSet(TimePicker view, int hour, int minute) {
	        
	    	fromTimeCal.set(Calendar.HOUR_OF_DAY, hour);
	    	fromTimeCal.set(Calendar.MINUTE, minute);
	    	fromTimeCal.set(Calendar.SECOND, 0);
	    	
	    	if( hour > 12 )
	    	{
	    		fromTime.setText( String.valueOf(hour-12) + ":" + String.valueOf(minute) + " PM" );
	    	}
	    	
	        
	        if( hour == 12 )
	        {
	        	fromTime.setText( "12" + ":" + String.valueOf(minute) + " PM" );
	        }
	        
	        if( hour < 12 )
	        {
	        	fromTime.setText( String.valueOf(hour) + ":" + String.valueOf(minute) + " AM" );
	        }
	    }
	};
	
	/**
	 * This listener formats the closing time exactly as fromtimeListener formats the opening time,
	 * but writes to toTimeCal and the toTime label.
	 */
	TimePickerDialog.OnTimeSetListener totimeListener = new TimePickerDialog.OnTimeSetListener() {
	    
	    @Override
	    public void onTimeSet(TimePicker view, int hour, int minute) {
	        
	    	toTimeCal.set(Calendar.HOUR_OF_DAY, hour);
	    	toTimeCal.set(Calendar.MINUTE, minute);
	    	toTimeCal.set(Calendar.SECOND, 0);
	    	
	    	if( hour > 12 )
	    	{
	    		toTime.setText( String.valueOf(hour-12) + ":" + String.valueOf(minute) + " PM" );
	    	}
	    	
	        
	        if( hour == 12 )
	        {
	        	toTime.setText( "12:" + String.valueOf(minute) + " PM" );
	        }
	        
	        if( hour < 12 )
	        {
	        	toTime.setText( String.valueOf(hour) + ":" + String.valueOf(minute) + " AM" );
	        }
	    }
	};
	
	
    /**
     * The back key is ignored while a web service task is running. Otherwise it calls finish
     * directly instead of the default back handling.
     */
    @Override
    public void onBackPressed() {
    	
    	if( checkThread == false )
    	{
    		finish();
    	}
		
	}

	
}

/*
 * Shows two image toggles, loads their starting state from the shared preferences file
 * "EltedexBuzPrefs", and lets taps flip each flag and swap its image. A saved instance state, when
 * present, overrides the stored values, so a recreated screen keeps taps that were not yet saved.
 * The flags are written back through UtilMethods only when the done button is tapped; the back
 * area leaves without saving.
 */
package com.eltedex.bzn.settings.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.common.UtilMethods;

public class SettingsScreen extends Activity implements View.OnClickListener{
	LinearLayout textHeight,backLayout;
	TextView actionTitle,callText,notificationText,doneBtn;
	ImageView notificationToggle,callToggle;
	/**
	 * Each flag matches the image shown: true selects the "off" drawable and false the "on"
	 * drawable, both in onCreate and in onClick.
	 */
	boolean notificationFlag=false,callFlag=false;
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_settings);
		Typeface titleTypeface = Typeface.createFromAsset(getAssets(),"fonts/Arvo-Bold.ttf");
		Typeface labelTypeface = Typeface.createFromAsset(getAssets(),"fonts/Arvo-Bold.ttf");
		actionTitle=(TextView)findViewById(R.id.actionTitle);
		actionTitle.setTypeface(titleTypeface,Typeface.BOLD);
		actionTitle.setText("Settings");
		actionTitle.setTextColor(getResources().getColor(R.color.purewhite));
		callText=(TextView)findViewById(R.id.callText);
		callText.setTypeface(labelTypeface,Typeface.NORMAL);
		notificationText=(TextView)findViewById(R.id.notificationText);
		notificationText.setTypeface(labelTypeface,Typeface.NORMAL);
		notificationToggle=(ImageView)findViewById(R.id.notificationToggle);
		notificationToggle.setOnClickListener(this);
		callToggle=(ImageView)findViewById(R.id.callToggle);
		callToggle.setOnClickListener(this);
		doneBtn=(TextView)findViewById(R.id.doneBtn);
		doneBtn.setOnClickListener(this);
		// header bar height follows the home icon height plus a small margin
		Drawable drawable = getResources().getDrawable(R.drawable.homeicon);  
		// The cast requires the homeicon resource to be a bitmap drawable; any other drawable type
		// throws ClassCastException here.
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();  
		// Adds 8 px of padding: a 40 px tall icon bitmap gives a 48 px tall header row.
		int height=bitmap.getHeight()+8;
		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,height);
		textHeight=(LinearLayout)findViewById(R.id.textHeight);
		textHeight.setLayoutParams(textParams);
		textHeight.setGravity(Gravity.CENTER_VERTICAL);
		backLayout=(LinearLayout)findViewById(R.id.backLayout);
		backLayout.setOnClickListener(this);

		// Missing keys default to false, so on a first launch both toggles show their "on" images.
		SharedPreferences settings = getSharedPreferences("EltedexBuzPrefs", MODE_PRIVATE);
		notificationFlag=settings.getBoolean("notificationToggle", false);
		callFlag=settings.getBoolean("callToggle", false);
		
		// Runs after the preferences read so that values kept across recreation win over the
		// stored ones; getBoolean returns false for a key that is absent.
		if(savedInstanceState!=null){
			callFlag=savedInstanceState.getBoolean("callFlag");
			notificationFlag=savedInstanceState.getBoolean("notificationFlag");
		}

		if(notificationFlag==true){
			notificationToggle.setImageResource(R.drawable.notificationoff);
		}else{
			notificationToggle.setImageResource(R.drawable.notificationon);
		}

		if(callFlag==true){
			callToggle.setImageResource(R.drawable.calltoggleoff);
		}else{
			callToggle.setImageResource(R.drawable.calltoggleon);
		}
	}
	/**
	 * Keeps the in-memory flags, which can differ from the stored preferences until done is
	 * tapped, so that onCreate can restore them.
	 */
	public void onSaveInstanceState(Bundle savedInstanceState){
		savedInstanceState.putBoolean("callFlag", callFlag);
		savedInstanceState.putBoolean("notificationFlag", notificationFlag);
	}
	@Override
	public void onClick(View view) {
		if(view==backLayout){
			onBackPressed();
		}

		// Each tap inverts the flag and shows the image for its new value; for example, false
		// becomes true and shows notificationoff.
		if(view==notificationToggle){
			if(notificationFlag==true){
				notificationToggle.setImageResource(R.drawable.notificationon);
				notificationFlag=false;
			}else{
				notificationToggle.setImageResource(R.drawable.notificationoff);
				notificationFlag=true;
			}

		}
		if(view==callToggle){
			if(callFlag==true){
				callToggle.setImageResource(R.drawable.calltoggleon);
				callFlag=false;
			}else{
				callToggle.setImageResource(R.drawable.calltoggleoff);
				callFlag=true;
			}
		}

		// Persists both flags in one call and then closes the screen; changes made without this
		// tap are lost.
		if(view==doneBtn){
			UtilMethods.INSTANCE.setTogglePreference(this, notificationFlag, callFlag);
			finish();
		}
	}
}

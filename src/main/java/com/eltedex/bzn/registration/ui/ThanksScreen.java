/*
 * Full-screen thank-you page with a line of text linking to terms and conditions. It closes itself
 * after SPLASH_DISPLAY_TIME, or sooner when the login button is tapped, and tapping the terms text
 * opens the terms address in a browser.
 */
package com.eltedex.bzn.registration.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.eltedex.bzn.R;

public class ThanksScreen extends Activity implements View.OnClickListener{
	
	 /**
	  * Delay in milliseconds, so 10000 is 10 seconds, before the screen finishes on its own.
	  */
	 private static final int SPLASH_DISPLAY_TIME = 10000;
	 TextView nooffers , loginBtn , licenceText;
	 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
	            WindowManager.LayoutParams.FLAG_FULLSCREEN,
	            WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.thanks_layout);
		loginBtn=(TextView)findViewById(R.id.loginBtn);
		loginBtn.setOnClickListener(this);
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf"); 
		loginBtn.setTypeface(tf);
		nooffers=(TextView)findViewById(R.id.nooffers);
		nooffers.setTypeface(tf);
		String file="Thank you very much for providing this feedback. Your input is highly appreciated.";
		
		nooffers.setText(file);
		
		licenceText = (TextView)findViewById(R.id.licenceText);
	    licenceText.setOnClickListener(this);
	    licenceText.setTypeface(tf);

		/* message text, link text and trailing text for the terms link */
		Spanned text = Html.fromHtml( String.format(getResources().getString(R.string.policy_link)
				, "Congratulations! You have also been added to our elite membership club and will occasionally receive special offers on your phone/email from us. Click ","here ", "for terms and conditions"));
		licenceText.setText(text);
		/* close the screen automatically after a delay */
		startupCode();
	}

	public void startupCode(){
		// The Handler is created on the main thread during onCreate, so finish runs there after
		// the delay; the pending call is not removed when the login button closes the screen
		// first.
		new Handler().postDelayed(new Runnable(){
			@Override
			public void run(){
				ThanksScreen.this.finish();
			}
		},SPLASH_DISPLAY_TIME);
	}

	public void onClick(View v) {
		if(v==loginBtn){
			finish();
		}
		// The whole licence text is the click target, not only the word "here".
		if(v==licenceText){
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("https://terms.example/conditions"));
			startActivity(intent);
		}
		
	}
}

/*
 * Asks for an optional coupon number range and returns a generated file name to the activity that
 * started it. onCreate reads businessId from the extras, sizes the input row, builds a
 * yyyyMMddHHmmss timestamp once and gathers user details into a map. "Take Snapshot" hides the
 * keyboard and builds the name, then finishes with result code 10 and the fileName and imageId
 * extras. The back area finishes with code 9. A Flurry session is opened in onStart and closed in
 * onStop.
 */
package com.eltedex.bzn.whitelistimage.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.flurry.android.FlurryAgent;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class ImagePopup extends Activity implements OnClickListener {
	LinearLayout backLayout;
	int businessId, day, month, year;
	RelativeLayout okBtnBorder;
	private TextView actionTitle, okBtnId, hintText;
	private EditText fromName, toName;
	LinearLayout textHeight;
	int btnWidth = 0;
	DateFormat formatDateTime = DateFormat.getDateInstance();
	/**
	 * Captured when the activity object is created. All names returned by one popup share that
	 * moment.
	 */
	Calendar dateTime = Calendar.getInstance(TimeZone.getDefault());
	String dateTimeStr = "";
	Map<String, String> userInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.imagepopup);
		Typeface arvoFont = Typeface.createFromAsset(getAssets(),
				"fonts/Arvo-Bold.ttf");
		actionTitle = (TextView) findViewById(R.id.actionTitle);
		actionTitle.setTypeface(arvoFont, Typeface.BOLD);
		actionTitle.setText("Scan");
		actionTitle.setTextColor(getResources().getColor(R.color.purewhite));
		okBtnId = (TextView) findViewById(R.id.callBtn);
		okBtnId.setText("Take Snapshot");
		okBtnId.setOnClickListener(this);
		backLayout = (LinearLayout) findViewById(R.id.backLayout);
		backLayout.setOnClickListener(this);

		Bundle extras = getIntent().getExtras();
		// If the key is missing, getInt gives 0, which then leads every generated name.
		businessId = extras.getInt("businessId");
		okBtnBorder = (RelativeLayout) findViewById(R.id.callBtnBorder);
		// The row height is the icon bitmap height plus 12, each passed through dpToPx.
		// At density 2.0, a 48-pixel icon gives 96 + 24 = 120.
		int rowHeight = dpToPx(((BitmapDrawable) getResources()
				.getDrawable(R.drawable.redeemtabicon)).getBitmap().getHeight())
				+ dpToPx(6 * 2);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, rowHeight);
		textHeight = (LinearLayout) findViewById(R.id.textHeight);
		textHeight.setLayoutParams(lp);
		textHeight.setGravity(Gravity.CENTER_VERTICAL);
		fromName = (EditText) findViewById(R.id.fromName);
		toName = (EditText) findViewById(R.id.toName);
		hintText = (TextView) findViewById(R.id.hintText);
		hintText.setText("Please enter the range for whitelist coupon");
		hintText.setTextColor(getResources().getColor(R.color.listtextcolor));
		// timestamp as yyyyMMddHHmmss
		int currentMonth = dateTime.get(Calendar.MONTH) + 1;
		dateTimeStr = Integer.toString(dateTime.get(Calendar.YEAR));
		if (currentMonth < 10) {
			dateTimeStr = dateTimeStr + "0" + Integer.toString(currentMonth);
		} else {
			dateTimeStr = dateTimeStr + Integer.toString(currentMonth);
		}
		if (dateTime.get(Calendar.DAY_OF_MONTH) < 10) {
			dateTimeStr = dateTimeStr + "0"
					+ Integer.toString(dateTime.get(Calendar.DAY_OF_MONTH));
		} else {
			dateTimeStr = dateTimeStr + ""
					+ Integer.toString(dateTime.get(Calendar.DAY_OF_MONTH));
		}
		if (dateTime.get(Calendar.HOUR_OF_DAY) < 10) {
			dateTimeStr = dateTimeStr + "0"
					+ Integer.toString(dateTime.get(Calendar.HOUR_OF_DAY));
		} else {
			dateTimeStr = dateTimeStr + ""
					+ Integer.toString(dateTime.get(Calendar.HOUR_OF_DAY));
		}
		if (dateTime.get(Calendar.MINUTE) < 10) {
			dateTimeStr = dateTimeStr + "0"
					+ Integer.toString(dateTime.get(Calendar.MINUTE));
		} else {
			dateTimeStr = dateTimeStr + ""
					+ Integer.toString(dateTime.get(Calendar.MINUTE));
		}
		if (dateTime.get(Calendar.SECOND) < 10) {
			dateTimeStr = dateTimeStr + "0"
					+ Integer.toString(dateTime.get(Calendar.SECOND));
		} else {
			dateTimeStr = dateTimeStr + ""
					+ Integer.toString(dateTime.get(Calendar.SECOND));
		}
		userInfo = new HashMap<String, String>();
		SharedPreferences prefs = getSharedPreferences("EltedexBuzPrefs", MODE_PRIVATE);
		// A missing business name becomes the text "null" through string concatenation. The key
		// spelling is kept as it stands.
		userInfo.put("Busines Name", ""+ prefs.getString("businessName", null));
		userInfo.put("BusinessId", ""+businessId);
		userInfo.put("Executive_Id", ""+prefs.getInt("executiveId", 0));
	}

	@Override
	protected void onStart() {
		super.onStart();
		// This session start pairs with onEndSession in onStop.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.onPageView();
		FlurryAgent.setCaptureUncaughtExceptions(true);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	/**
	 * This converts dp to pixels. It multiplies by display density and
	 * truncates, so at density 1.5, 10 gives 15.
	 */
	public int dpToPx(float dp) {
		Resources resources = getResources();
		int px = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, resources.getDisplayMetrics()));
		return px;
	}

	@Override
	public void onClick(View v) {
		if (v == okBtnId) {
			// The keyboard is hidden first, using the window token of the focused view.
			InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			String fileName = "";
			// The range is used only when both fields are non-blank after trimming. With
			// businessId 42, the range 100 to 150 and timestamp T, the name is "42_100-150_T";
			// otherwise it is "42_Image_T".
			if(fromName.getText().toString().trim().length()>0 && toName.getText().toString().trim().length() >0)
				fileName = Integer.toString(businessId) + "_"+ fromName.getText().toString().trim() + 
						"-" + toName.getText().toString().trim()+"_"+ dateTimeStr;
			else
				fileName = Integer.toString(businessId) + "_Image"+ "_"+ dateTimeStr;
			
			Intent result = new Intent();
			result.putExtra("fileName", fileName);
			// The image id is "image_" plus the timestamp and does not include the business id.
			result.putExtra("imageId", "image"+ "_"+ dateTimeStr);
			// Code 10 marks a completed entry and code 9 the back area. Leaving the screen any
			// other way leaves the default cancelled result.
			setResult(10, result);
			finish();
		}
		if (v == backLayout) {
			setResult(9);
			finish();
		}
	}
}

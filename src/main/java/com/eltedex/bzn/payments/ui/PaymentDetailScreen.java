/*
 * Shows a list of packages for one business, built from a JSON string passed in the launching
 * intent. onCreate hides the offer and package sections, sizes the header strip from the home
 * icon, and reads the extras. It then parses the response with Gson into a
 * GetPaymentDetailResponse and hands its package list to a PaymentDetailsAdapter. A missing or
 * blank response instead shows a one-button dialog, and dismissing that dialog closes the screen.
 * The screen width measured here is passed to the adapter, which uses it to size every row.
 */
package com.eltedex.bzn.payments.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.payments.dto.GetPaymentDetailResponse;
import com.eltedex.bzn.payments.dto.Packages;
import com.google.gson.Gson;

import java.util.ArrayList;

public class PaymentDetailScreen extends Activity implements OnClickListener {

	ListView listView;
	LinearLayout backLayout;
	TextView actionTitle;
	LinearLayout textHeight;
	int businessId;
	RelativeLayout packageLayout;
	RelativeLayout offerLayout;
	PaymentDetailsAdapter paymentDetailsAdapter;
	boolean checkThread = false;
	int screenWidth;
	DisplayMetrics metrics = new DisplayMetrics();
	String response;
	GetPaymentDetailResponse paymentDetailResponse;
	String type;
	int executiveId;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_packagelist);
		offerLayout = (RelativeLayout) findViewById(R.id.offerLayout);
		offerLayout.setVisibility(View.GONE);
		packageLayout = (RelativeLayout) findViewById(R.id.packageLayout);
		packageLayout.setVisibility(View.GONE);
		Typeface custom_font = Typeface.createFromAsset(getAssets(),"fonts/Arvo-Bold.ttf");
		
		// The header strip height is the home icon bitmap height plus 8 pixels; for example, a 48
		// px icon gives a 56 px strip.
		BitmapDrawable bd = ((BitmapDrawable) getResources().getDrawable(R.drawable.homeicon));
		int height = bd.getBitmap().getHeight();
		height = height+8;

		backLayout = (LinearLayout) findViewById(R.id.backLayout);
		backLayout.setOnClickListener(this);
		actionTitle = (TextView) findViewById(R.id.actionTitle);
		actionTitle.setTypeface(custom_font,Typeface.BOLD);
		actionTitle.setText("Packages");
		actionTitle.setTextColor(getResources().getColor(R.color.purewhite));
		// The strip fills the parent's width, and its height is the icon-based height computed
		// above.
		LayoutParams params = new LayoutParams(
				LayoutParams.FILL_PARENT,height);
		textHeight = (LinearLayout) findViewById(R.id.textHeight);
		textHeight.setLayoutParams(params);

		// getExtras() must return a bundle here or onCreate throws. getInt returns 0 when
		// "businessid" or "execId" is absent.
		businessId = getIntent().getExtras().getInt("businessid");
		executiveId = getIntent().getExtras().getInt("execId");
		response = getIntent().getExtras().getString("response");
		type = getIntent().getExtras().getString("type");
		listView = (ListView) findViewById(R.id.listView);
		// The display width in pixels is measured once here; the adapter divides it into one-third
		// label and two-thirds value columns.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		// A null, empty or whitespace-only response skips parsing. The dialog shown instead uses
		// "No Record Found", and that text makes its buttons finish the activity.
		if (response != null && response.trim().length() > 0) {
		    Gson gson = new Gson();
		    paymentDetailResponse = gson.fromJson(response, GetPaymentDetailResponse.class);
			listView(paymentDetailResponse.getPackages());
		} else {
			showDialog("No Record Found");
		}
	}

	/**
	 * Each call builds a new adapter. The activity is passed both as the adapter's context and as
	 * its activity, so the invoice link is started from this screen.
	 */
	public void listView(ArrayList<Packages> customerList) {
		paymentDetailsAdapter = new PaymentDetailsAdapter(this,
				customerList, businessId,screenWidth,this,type);
		listView.setAdapter(paymentDetailsAdapter);
	}

	@Override
	public void onClick(View view) {
		// Compares by reference, so only the back layout itself triggers back navigation.
		if(view == backLayout) {
			onBackPressed();
		}
	}
	
	/**
	 * The dialog is not cancelable, so only the OK and close buttons dismiss it. Each button also
	 * finishes the activity when msg equals one of the two strings below, ignoring case; any other
	 * message just dismisses the dialog.
	 */
	public void showDialog(String msg) {
		final Typeface typeface = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Medium.ttf");
		final Typeface typeface1 = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Regular.ttf");
		final Dialog dialog = new Dialog(PaymentDetailScreen.this);
		dialog.setContentView(R.layout.oneactiondialog);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		TextView title = (TextView) dialog.findViewById(R.id.title);
		title.setText("Eltedex");
		title.setTypeface(typeface);
		TextView message = (TextView) dialog.findViewById(R.id.message);
		message.setText(msg);
		message.setTypeface(typeface1);
		TextView positive = (TextView) dialog.findViewById(R.id.positive);
		positive.setText("OK");
		positive.setTypeface(typeface1);
		positive.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if(msg.equalsIgnoreCase("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application")) {
					finish();
				}
				if(msg.equalsIgnoreCase("No Record Found")) {
					finish();
				}
			}
		});
		ImageView closeButton = (ImageView) dialog.findViewById(R.id.closeButton);
		closeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if(msg.equalsIgnoreCase("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application")) {
					finish();
				}
				if(msg.equalsIgnoreCase("No Record Found")) {
					finish();
				}
			}
		});
		dialog.show();
	}
}

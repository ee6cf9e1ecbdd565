/*
 * Opens a URL passed in the intent inside a full-window WebView with JavaScript and zoom enabled,
 * keeping every followed link in the same view. Leaving the screen through the close button or the
 * back key takes the same path: with no business id it just finishes, otherwise it first reports
 * the visit to the web service in the background and finishes once that call returns.
 */
package com.eltedex.bzn.dashboard.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.eltedex.bzn.R;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.webpagecoupon.dto.RequestCouponList;

public class WebViewDialog extends Activity implements OnClickListener
{
	int businessId;
	boolean checkThread = false;
	private WebView webView;
	RelativeLayout closeButton;
	ProgressBar progressBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webviewdialog);
		
		// Both extras are read without checks; an absent "businessId" gives 0, which later means
		// no visit is reported.
		businessId = getIntent().getExtras().getInt("businessId");
		final String link = getIntent().getExtras().getString("url");
		
		getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);
		
		webView = (WebView) findViewById(R.id.webViewSpecial);
		// Clearing the cache makes each opening fetch the page again rather than show a stored
		// copy.
		webView.clearCache(true);
		
		
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		progressBar = (ProgressBar)findViewById(R.id.progressBar);
		
		
		Log.e("Url", "URL = " + link);
		
		webView.setWebViewClient(new MyWebViewClient());
		webView.loadUrl(link);
		
		closeButton = (RelativeLayout)findViewById(R.id.closeButton);
		closeButton.setOnClickListener(this);
		
		
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
	
	@Override
	public void onBackPressed()
	{
		// A business id of 0 skips the web service call and closes at once.
		if(businessId == 0)
		{
			finish();
		}
		else
		{
			new processFbdetail().execute("");
		}
	}

	@Override
	public void onClick(View v)
	{
		if(v == closeButton)
		{
			// Routes the close button through onBackPressed so both exits behave the same.
			onBackPressed();
		}
	}
	
	/**
	 * Reports the page as seen for the current business id while a non-cancelable progress dialog
	 * blocks the screen.
	 */
	private class processFbdetail extends AsyncTask<String, Void, Void>
	{
		private ProgressDialog Dialog = new ProgressDialog(WebViewDialog.this);
		String response = ""; 
		
		@Override
		protected void onPreExecute()
		{
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
		}

		@Override
		protected Void doInBackground(String... params) 
		{
			RequestCouponList couponObj = new RequestCouponList();
			couponObj.setBusinessId(businessId);
			
			response = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", 
					"setClubUrlSeen", "http://tempuri.org", 
					ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(couponObj));
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result)
		{
			Dialog.dismiss();
			// Finishes whatever the response holds, so a failed report still closes the screen.
			finish();
		}
	}
	
	public class MyWebViewClient extends WebViewClient 
	{
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// Returning true after loading the URL here keeps navigation inside this WebView
			// instead of handing links to another app.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) 
		{
			super.onPageFinished(view,url);
			// Hides the spinner when a page finishes loading; later pages leave it hidden.
			progressBar.setVisibility(View.GONE);
		}
	}
}

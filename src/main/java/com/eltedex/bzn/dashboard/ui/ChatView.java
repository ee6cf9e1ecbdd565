/*
 * Shows a web page full-screen under a title with a back arrow. onCreate reads the "url" and
 * "title" extras, styles the title, and loads the URL in a WebView whose client keeps every
 * followed link inside the view and hides the progress bar once a page finishes. The back arrow
 * finishes the activity.
 */
package com.eltedex.bzn.dashboard.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eltedex.bzn.R;

/**
 * The in-app chat: shows the chat link from the "url" extra in a WebView under the "title" extra.
 */
public class ChatView extends Activity implements View.OnClickListener {
	private WebView webView;
	ProgressBar progressBar;
	TextView titleText;
	ImageView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chatview);

		// Both extras are required here; getExtras() returns null when the intent carries no
		// extras, and this line would then throw.
		String url = getIntent().getExtras().getString("url");
		String title = getIntent().getExtras().getString("title");

		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf"));
		titleText.setText(title);

		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		webView = (WebView) findViewById(R.id.webViewSpecial);
		// Chat pages need scripts and DOM storage.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebViewClient(new MyWebViewClient());
		webView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		}
	}

	public class MyWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		/**
		 * Links of the chat open inside this WebView.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			// Returning true after loadUrl stops WebView from also handling the URL itself.
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Nothing makes the bar visible again, so it stays hidden for every later link load.
			progressBar.setVisibility(View.GONE);
		}
	}
}

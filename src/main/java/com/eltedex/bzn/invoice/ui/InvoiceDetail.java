/*
 * Displays the page at the "url" intent extra in a WebView and can send the same page to the
 * system print service. onCreate sets up the visible WebView with JavaScript, zoom and DOM storage
 * on and mixed content disallowed, hooks the back and print icons, and starts loading.
 * MyWebViewClient keeps followed links inside the view and hides the progress bar when a page
 * finishes. Pressing print loads the URL again into a separate off-screen WebView, and the print
 * job is created from it only after that load finishes.
 */
package com.eltedex.bzn.invoice.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eltedex.bzn.R;

public class InvoiceDetail extends Activity implements View.OnClickListener {
	/**
	 * webView is the on-screen view; mWebView is set only while a print copy is loading.
	 */
	private WebView webView, mWebView;
	ProgressBar progressBar;
	TextView titleText;

	public class MyWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		/**
		 * Every link is loaded into this same view, and returning true tells the WebView the load
		 * was handled, so no external browser opens.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			view.loadUrl(url);
			return true;
		}

		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// The bar is hidden after any page finishes, and nothing here shows it again on later
			// navigations.
			progressBar.setVisibility(View.GONE);
		}
	}

	ImageView back,printOption;
	String title;
	String url;
	boolean checkThread = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.invoicedetail);
		
		// Both extras are read without a null check on getExtras, so the starting Intent must
		// carry extras; title may be absent, while url goes straight to loadUrl.
		url = getIntent().getExtras().getString("url");
		title = getIntent().getExtras().getString("title");
		
		getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);
	
		webView = (WebView) findViewById(R.id.webViewSpecial);
		webView.clearCache(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

		titleText = (TextView) findViewById(R.id.titleText);
		printOption = (ImageView) findViewById(R.id.printOption);
		printOption.setOnClickListener(this);

		// A non-blank title replaces the header text and hides the print icon, so printing is
		// offered only when no title is given.
		if (title != null && title.trim().length() > 0) {
			printOption.setVisibility(View.GONE);
			titleText.setText(title);
		}
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		webView.setWebViewClient( new MyWebViewClient());
		webView.loadUrl(url);
	}
	
	private void doWebViewPrint(String url2) {
        // Create a WebView object specifically for printing
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the print WebView load redirected URLs itself.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i("BLah", "page finished loading " + url);
                // Printing waits for onPageFinished so the adapter is built from a loaded page;
                // mWebView is cleared once the job has been handed over.
                createWebPrintJob(view);
                mWebView = null;
            }
        });

        webView.loadUrl(url2);

        // Keep a reference to WebView object until you pass the PrintDocumentAdapter
        // to the PrintManager
        mWebView = webView;
    }
	
	
	 private void createWebPrintJob(WebView webView) {

	        // Get a PrintManager instance
	        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);

	        // Get a print adapter instance
	        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter();

	        // Create a print job with name and adapter instance
	        String jobName = getString(R.string.app_name) + " Document";
	        // The job is named after the app name string plus " Document" and uses default print
	        // attributes, leaving the choices to the system print dialog.
	        PrintJob printJob = printManager.print(jobName, printAdapter,
	                new PrintAttributes.Builder().build());

	    }

	@Override
	public void onClick(View v) {
		if(v==printOption){
			doWebViewPrint(url);
		}
		
		if (v == back) {
			onBackPressed();
		}
	}
}

package com.eltedex.bzn.registration.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.device.BarcodeScannerView;

/**
 * Barcode scanner. The camera view decodes one code, which goes back to the caller under the
 * "result" extra with RESULT_OK (AddItem_Popup and AutocompletePopup start it with request code 5
 * and read "result" whenever data comes back). Leaving with back or the close text returns no data,
 * which both callers ignore.
 */
public class ScannerActivity extends Activity implements BarcodeScannerView.ResultHandler {

	FrameLayout scannerFrame;
	TextView closeScan;
	BarcodeScannerView scannerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.scanner);

		scannerFrame = (FrameLayout) findViewById(R.id.scannerFrame);
		// Created in code and added to the frame. The camera itself starts only in onResume.
		scannerView = new BarcodeScannerView(this);
		scannerFrame.addView(scannerView);

		closeScan = (TextView) findViewById(R.id.closeScan);
		closeScan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing without setResult returns RESULT_CANCELED and no data.
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The camera runs only while the screen is in front.
		scannerView.setResultHandler(this);
		scannerView.startCamera();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with startCamera in onResume, so the camera stops whenever another screen covers
		// this one.
		scannerView.stopCamera();
	}

	/**
	 * The first decoded code ends the scan. The camera is stopped first so a second code cannot
	 * arrive while the screen closes.
	 */
	@Override
	public void handleResult(String code) {
		scannerView.stopCamera();
		Intent data = new Intent();
		data.putExtra("result", code);
		setResult(RESULT_OK, data);
		finish();
	}
}

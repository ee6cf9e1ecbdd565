/*
 * Stand-in for the barcode camera used by registration.ui.ScannerActivity. The real screen shows
 * the camera preview and decodes a barcode from it; this device does not exist here. This view has
 * no camera: it holds a text field where the code can be typed and a button that hands it in, and
 * a test can hand a code in directly with deliver(code). Only what ScannerActivity calls is here.
 */
package com.eltedex.bzn.device;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class BarcodeScannerView extends LinearLayout {

	/** Receives each decoded code. */
	public interface ResultHandler {
		void handleResult(String code);
	}

	private ResultHandler resultHandler;
	/** Codes are handed in only between startCamera and stopCamera, as a camera would decode them. */
	private boolean cameraOn = false;
	private final EditText codeEntry;

	public BarcodeScannerView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		codeEntry = new EditText(context);
		codeEntry.setHint("Barcode");
		codeEntry.setSingleLine();
		addView(codeEntry, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		Button useCode = new Button(context);
		useCode.setText("Use code");
		useCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deliver(codeEntry.getText().toString());
			}
		});
		addView(useCode, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setResultHandler(ResultHandler resultHandler) {
		this.resultHandler = resultHandler;
	}

	public void startCamera() {
		cameraOn = true;
	}

	public void stopCamera() {
		cameraOn = false;
	}

	/** Hands a code to the result handler as if the camera had decoded it; blank codes are ignored. */
	public void deliver(String code) {
		if (cameraOn && resultHandler != null && code != null && code.trim().length() > 0) {
			resultHandler.handleResult(code.trim());
		}
	}
}

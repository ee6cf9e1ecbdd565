/*
 * Opens a screen with no title bar that only shows the tutorial_list layout.
 */
package com.eltedex.bzn.reports.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.eltedex.bzn.R;

public class ReportLinkScreen extends Activity{

		@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tutorial_list);
	}

}

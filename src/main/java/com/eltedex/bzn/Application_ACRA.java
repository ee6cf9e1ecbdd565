/*
 * Application class that installs ACRA crash reporting in toast mode with ApplicationReportSender
 * as the report sender, and keeps the application context in a static field.
 */
package com.eltedex.bzn;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import com.eltedex.bzn.monitor.ApplicationReportSender;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(formKey = "",
	mode = ReportingInteractionMode.TOAST,
	resToastText = R.string.crash_toast_text)
public class Application_ACRA extends MultiDexApplication {
	private static Context context;
	@Override
	public void onCreate() {
		super.onCreate();

		// The following line triggers the initialization of ACRA
		ACRA.init(this);
		ApplicationReportSender reportSender = new ApplicationReportSender(this);
		ACRA.getErrorReporter().setReportSender(reportSender);
		// The context is stored only after onCreate runs, so getAppContext returns null before
		// that.
		Application_ACRA.context = getApplicationContext();
	}

	public static Context getAppContext() {
		return Application_ACRA.context;
	}
}

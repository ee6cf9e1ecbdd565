/*
 * Turns an ACRA crash report into an ErrorReportPayload and hands it to SendBugProcess for upload.
 * send reads the business, executive and role ids from the "EltedexBuzPrefs" preferences, using 0
 * when a key is absent. It copies five fields out of the report's JSON form, serializes the
 * payload with UtilMethods.createJSONString and starts the background post. JSON errors are logged
 * and swallowed, so that report is not sent and send returns normally.
 */
package com.eltedex.bzn.monitor;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.eltedex.bzn.common.UtilMethods;

import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderException;
import org.acra.util.JSONReportBuilder;
import org.json.JSONException;

public class ApplicationReportSender implements ReportSender {
    /**
     * Used only to open the preferences and passed on to SendBugProcess.
     */
    Context context;
    public ApplicationReportSender(Context context){
        this.context=context;
    }
    @Override
    public void send(CrashReportData report) throws ReportSenderException {
        try {
            SharedPreferences sharedPreferences = this.context.getSharedPreferences(
                    "EltedexBuzPrefs", 0);
                ErrorReportPayload errorReportPayload=new ErrorReportPayload();
               errorReportPayload.setBusinessId(sharedPreferences.getInt("businessId", 0));
               errorReportPayload.setExecutiveId(sharedPreferences.getInt("executiveId", 0));
               errorReportPayload.setRoleId(sharedPreferences.getInt("roleId", 0));
                // toJSON is called once per field, and getString throws JSONException when a key
                // is missing. That aborts the whole send before anything is posted.
                errorReportPayload.setStackTrace(report.toJSON().getString("STACK_TRACE"));
                errorReportPayload.setPhoneModel(report.toJSON().getString("PHONE_MODEL"));
                errorReportPayload.setOsVersion(report.toJSON().getString("ANDROID_VERSION"));
                errorReportPayload.setAppVersion(report.toJSON().getString("APP_VERSION_CODE"));
                errorReportPayload.setPhoneBrand(report.toJSON().getString("BRAND"));
                // Posts the report on its own background thread
                new SendBugProcess(context, UtilMethods.INSTANCE.createJSONString(errorReportPayload));
        } catch (JSONReportBuilder.JSONReportException jsonException) {
            Log.e("Exception", "Our exception = " + jsonException.toString());
            jsonException.printStackTrace();
        } catch (JSONException e) {
            Log.e("Exception", "Our JSON exception = " + e.toString());
        }
    }
}

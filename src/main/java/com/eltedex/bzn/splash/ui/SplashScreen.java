/*
 * Runs the app's launch screen: after a network check it either checks a caller's number for the
 * registration screen or, after a fixed delay, compares the installed version code with the
 * server's and logs in with stored credentials. The network calls run in AsyncTask subclasses.
 * Their onPostExecute methods pass the login and notification replies to postBackgrounWork, which
 * saves the session and opens the notification list or the dashboard. When the server reports a
 * newer version, a dialog offers to download the package into the external cache and open the
 * installer once its signatures match the installed app. The shared checkThread flag blocks the
 * back button while a task's result is still pending.
 */
package com.eltedex.bzn.splash.ui;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.eltedex.bzn.R;
import com.eltedex.bzn.SetAlarmService;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.dashboard.ui.ProductDashboard;
import com.eltedex.bzn.login.dto.DaysString;
import com.eltedex.bzn.login.dto.LoginRequest;
import com.eltedex.bzn.login.dto.LoginResponse;
import com.eltedex.bzn.login.ui.LoginScreen;
import com.eltedex.bzn.notification.dto.FetchNotifications;
import com.eltedex.bzn.notification.ui.NotificationListScreen;
import com.eltedex.bzn.registration.dto.NumberAvailabilityRequest;
import com.eltedex.bzn.registration.dto.NumberAvailabiliyResponse;
import com.eltedex.bzn.registration.ui.RegistrationScreen;
import com.eltedex.bzn.splash.dto.RequestVersion;
import com.eltedex.bzn.splash.dto.VersionResponse;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

/**
 * Mutable fields such as userName, password, versionNumber and incorrectlogin are written by one
 * step and read by a later one, so the order of the startup steps matters.
 */
public class SplashScreen extends Activity {
    /**
     * The same key "type" is read from the launching intent to decide whether notifications are
     * fetched and what the dashboard receives.
     */
    public static final String KEY_CD = "type";
    /**
     * Delay in milliseconds before startupCode reads the stored login, so the splash layout stays
     * visible for three seconds.
     */
    private static final int SPLASH_DISPLAY_TIME = 3000;
    protected static final int REQUEST_CHECK_SETTINGS = 0x1;
    /**
     * Set to true in onCreate and by each task's onPreExecute; only the onPostExecute of the
     * login, version and customer-check tasks set it back to false, and onBackPressed ignores back
     * while it is true.
     */
    boolean checkThread = false;
    RelativeLayout topbarBg;
    String response;
    String notificationResponse;
    LoginResponse loginResponse;
    /**
     * Filled from shared preferences just before a login and read by backgroundLoginCheck;
     * processCheckCustomer writes both values from its background thread.
     */
    String userName = "";
    String password = "";
    boolean incorrectlogin = false;
    /**
     * Stays 0 if the package lookup fails, and then any positive version from the server counts as
     * newer.
     */
    int versionNumber = 0;
    String genAuthToken;
    /**
     * Created by onCreateDialog for progress_bar_type and updated by processApplicationUpdate
     * while bytes arrive, so that dialog must be created before the download loop runs.
     */
    private ProgressDialog pDialog;
    private Uri uriData;
    /**
     * WifiScanReceiver reads scan results through wifi and stores each result's text in wifis.
     */
    WifiManager wifi;
    WifiScanReceiver wifiReciever;
    String[] wifis;
    /**
     * Id passed to the int overload of Activity.showDialog, which makes the framework call
     * onCreateDialog with this value.
     */
    public static final int progress_bar_type = 0;
    double lat[] = {34.112425, 34.1059041, 28.6266412, 28.6092086, 27.4989278, 41.2958422, 28.5820607, 28.570317, 33.6389213, 28.6127633, 28.5014038, 28.5821195, 28.6376467, 28.5670458, 28.5821195, 28.570317, 28.6266412, 28.5661659, 28.5821195, 28.5821195, 28.5821195, 28.5234282, 28.5821195, 42.7189172, 28.6172271, 28.5359025, 28.5821195, 28.583792, 28.5821195, 28.5985755, 34.1864139, 0, 34.0825439, 28.5816482, 0, 42.3311513, 28.4719105, 33.8698849, 28.6092086, 0, 28.6092086, 34.1518143, 28.5355161, 28.6172271, 34.0841853, 32.7766642, 25.9581433, 25.9581433, 25.9581433, 32.9539905, 42.360406, 42.360406, 40.7127753, 41.8781136, 41.8781136, 40.4406248, 32.7766642, 33.500439, 32.7925905, 28.6248737, 28.6248737, 0, 34.1488534, 34.169482, 34.169482, 28.5888843, 0, 28.6413293, 28.6092086, 29.6857, 28.6266412, 0, 0, 28.6205987, 28.4492583, 34.4771558, 28.6179977, 27.4989278, 27.4989278, 37.7955703, 37.7934816, 37.7576171, 37.8058828, 37.3325995, 34.1866882, 33.9979137, 33.8574252};
    double lng[] = {-118.169305, -118.3436927, 77.3848031, 77.3482038, -82.5748194, -73.678554, 77.3109035, 77.3218196, -111.8917065, 77.3871319, 77.3203942, 77.3266991, 77.3695654, 77.3417748, 77.3266991, 77.3218196, 77.3848031, 77.3322794, 77.3266991, 77.3266991, 77.3266991, 77.3854797, 77.3266991, -71.4893013, 77.473984, 77.3920128, 77.3266991, 77.3388291, 77.3266991, 77.3338783, -118.41452, 0, -118.4345534, 77.340698, 0, -83.1008213, 77.0650991, -78.678477, 77.3482038, 0, 77.3482038, -118.3665484, 77.3910265, 77.473984, -118.338273, -96.7969879, -80.1372757, -80.1372757, -80.1372757, -96.8207544, -71.057993, -71.057993, -74.0059728, -87.6297982, -87.6297982, -79.9958864, -96.7969879, -86.795487, -96.790541, 77.4331802, 77.4331802, 0, -118.3793033, -118.260241, -118.260241, 77.3223915, 0, 77.3512158, 77.3482038, 76.9905, 77.3848031, 0, 0, 77.3885105, 77.5283192, -118.5216151, 77.3772852, -82.5748194, -82.5748194, -122.3933208, -122.3998213, -122.5776844, -122.4205869, -121.8891283, -118.4145311, -118.3173956, -117.9986506};

    double latSan = 33.8674044;
    double lngSan = -117.9981386999;

    /**
     * Reads the installed version code before any task can compare it. It then picks a path: the
     * customer check when a "number" extra is present, the delayed startup otherwise, or a
     * blocking dialog when there is no network.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash_screen);
        checkThread = true;

        // Without a network neither task starts, so checkThread stays true and back is ignored;
        // the OK or close button of the dialog finishes the activity.
        boolean netAvialable = UtilMethods.INSTANCE.isNetworkAvailable(this);
        try {
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            versionNumber = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (netAvialable) {
            // A non-empty "number" extra skips the version check and goes straight to the
            // customer-availability task.
            if (getIntent().getStringExtra("number") != null && getIntent().getStringExtra("number").length() > 0) {
                new processCheckCustomer().execute("");
            } else {
                startupCode();
            }
        } else {
            showDialog("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application");
        }
        topbarBg = (RelativeLayout) findViewById(R.id.topbarBg);
        // The same background choice is repeated in onConfigurationChanged, because re-inflating
        // the layout there replaces this view.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Do something for landscape.
            topbarBg.setBackgroundResource(R.drawable.topimageland);
        } else {
            topbarBg.setBackgroundResource(R.drawable.topimage);
        }
        // Schedules a one-shot broadcast to SetAlarmService at the current time, so it fires right
        // away. Request code 1233 with FLAG_UPDATE_CURRENT reuses one PendingIntent each time
        // onCreate runs instead of adding a new one.
        Intent intent = new Intent(SplashScreen.this, SetAlarmService.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 1233, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), pendingIntent);
    }

    /**
     * Returns the SHA-256 digest of the UTF-8 bytes of input as lowercase hex, two characters per
     * byte, so 32 bytes give 64 characters.
     */
    public String makeSHA256Hash(String input) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest md = MessageDigest.getInstance("SHA256");
        md.reset();
        byte[] buffer = input.getBytes("UTF-8");
        md.update(buffer);
        byte[] digest = md.digest();

        String hexStr = "";
        for (int i = 0; i < digest.length; i++) {
            // Adding 0x100 makes every byte a three-digit hex number, and dropping the leading
            // digit keeps a zero pad: byte 0x0a gives 266, "10a", "0a", and byte -1 gives 511,
            // "1ff", "ff".
            hexStr += Integer.toString((digest[i] & 0xff) + 0x100, 16).substring(1);
        }
        return hexStr;
    }

    /**
     * Holds the printing WebView while its page loads, so the view is still referenced when
     * onPageFinished builds the print job; it is cleared there.
     */
    private WebView mWebView;

    /**
     * Loads a page into an off-screen WebView and starts a system print job once loading ends, so
     * printing always waits for the page to finish.
     */
    private void doWebViewPrint() {
        // Create a WebView object specifically for printing
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView follow redirects and links itself instead of
                // handing them to another app.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i("BLah", "page finished loading " + url);
                // The print adapter is made from the loaded view, so building it any earlier would
                // print an incomplete page.
                createWebPrintJob(view);
                mWebView = null;
            }
        });

        webView.loadUrl("https://shop.example/customer_bill?id=MVVscWZwRjBrOFRBMzNHalN5ZTlOdz09");
// Keep a reference to WebView object until you pass the PrintDocumentAdapter
// to the PrintManager
        mWebView = webView;
    }

    /**
     * Hands the WebView's print adapter to the system PrintManager with default attributes; the
     * job name is the app name followed by " Document".
     */
    private void createWebPrintJob(WebView webView) {

        // Get a PrintManager instance
        PrintManager printManager = (PrintManager) this
                .getSystemService(Context.PRINT_SERVICE);

        // Get a print adapter instance
        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter();

        // Create a print job with name and adapter instance
        String jobName = getString(R.string.app_name) + " Document";
        printManager.print(jobName, printAdapter,
                new PrintAttributes.Builder().build());
    }

    /**
     * Scans the SMS inbox newest first and collects rows whose sender address contains the given
     * code into one string, which is only logged.
     */
    public void readSMS() {
        final StringBuilder sb = new StringBuilder();
        try {
            Uri uri = Uri.parse("content://sms/inbox");
            String[] reqCols = new String[]{"_id", "address", "person", "body", "date", "type"};
            ContentResolver cr = getContentResolver();//getting content resolver
            // Sorting by "date desc" makes the first matching row the newest message.
            Cursor c = cr.query(uri, reqCols, null, null, "date desc");//fetching all SMS from message box
            if (c.moveToFirst()) {
                int addressIndex = c.getColumnIndex("address"); // phone number     (as String)
                int personIndex = c.getColumnIndex("person");
                int bodyIndex = c.getColumnIndex("body"); // message text     (as String)
                int dateIndex = c.getColumnIndex("date"); // date             (as Long)
                int typeIndex = c.getColumnIndex("type"); // 1 is inbox       (as Int)
                do {
                    String msgAddress = c.getString(addressIndex);
                    // The match is a substring test that is case-sensitive, so a sender spelled in
                    // other letter cases does not match.
                    if (msgAddress.contains("EXCLSF")) {
                        int msgPerson = c.getInt(personIndex);
                        String msgBody = c.getString(bodyIndex);
                        // Keeps only the digits of the body: "Code 12-34" becomes "1234".
                        String num = msgBody.replaceAll("\\D+", "");
                        Log.e("Print", "Number = " + num);
                        long msgDate = c.getLong(dateIndex);
                        int msgType = c.getInt(typeIndex);
                        sb.append("[ ");
                        sb.append(msgAddress + ", ");
                        sb.append(msgPerson + ", ");
                        sb.append(msgBody + ", ");
                        sb.append(msgDate + ", ");
                        sb.append(msgType);
                        sb.append(" ]\n\n");
                    }
                } while (c.moveToNext());

                // The cursor is closed only on the branch that found rows; when the inbox is empty
                // the text is set to "no result!".
                if (!c.isClosed()) {
                    c.close();
                }
            } else {
                sb.append("no result!");
            }
        } catch (SQLiteException ex) {
            // A query failure is logged and the method goes on to log whatever text it has built
            // so far.
            Log.d("SQLiteException", ex.getMessage());
        }
        Log.e("Print", "String = " + sb);
    }

    /**
     * Logs the MAC and IP addresses found in the ARP cache.
     */
    public void getClientList() {
        // Any read or parse error is swallowed, and the reader is not closed afterwards.
        try {
            BufferedReader br = new BufferedReader(new FileReader("/proc/net/arp"));
            String line;
            int Idx = 0;

            while ((line = br.readLine()) != null) {
                // Splits each line on runs of spaces, so column 3 holds the hardware address on
                // data lines. On the header line it holds the word "type", which fails the pattern
                // below and so is skipped.
                String[] splitted = line.split(" +");
                if (splitted != null) {
                    String macAddress = splitted[3];
                    System.out.println("Mac : Outside If " + macAddress);
                    // The pattern checks only shape: six pairs of any characters joined by colons,
                    // so an all-zero address also counts.
                    boolean isMacAddress = macAddress.matches("..:..:..:..:..:..");
                    if (isMacAddress == true) {
                        Idx++;
                        Log.e("Value", "Mac : " + macAddress + " IP Address : " + splitted[0]);
                        Log.e("Count = ", "Mac_Count  " + Idx + " MAC_ADDRESS  " + macAddress);
                        Log.e("FInal", "Mac_Count  " + Idx + "   MAC_ADDRESS  " + macAddress);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Starts the analytics session for this screen, logs a page view and enables capture of
     * uncaught exceptions; onStop ends the session.
     */
    @Override
    protected void onStart() {
        super.onStart();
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
     * Shows a non-cancelable message dialog. Its OK and close buttons run the same code: dismiss,
     * then open LoginScreen if incorrectlogin is set, then finish this activity.
     */
    public void showDialog(String msg) {
        Typeface typefaceBold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        Typeface typefaceNormal = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.oneactiondialog);
        // With cancel disabled, the two buttons are the only ways out, so each path ends in
        // finish().
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText("Shopdesk");
        title.setTypeface(typefaceBold);
        TextView messageBody = (TextView) dialog.findViewById(R.id.message);
        messageBody.setText(msg);
        messageBody.setTypeface(typefaceNormal);

        TextView positive = (TextView) dialog.findViewById(R.id.positive);
        positive.setText("OK");
        positive.setTypeface(typefaceNormal);
        // incorrectlogin is read at click time, not when the dialog is built, so postBackgrounWork
        // can set it right after calling showDialog and the click still sees it.
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (incorrectlogin) {
                    Intent intent = new Intent(SplashScreen.this, LoginScreen.class);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
            }
        });
        ImageView closeBtn = (ImageView) dialog.findViewById(R.id.closeButton);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (incorrectlogin) {
                    Intent intent = new Intent(SplashScreen.this, LoginScreen.class);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
            }
        });
        dialog.show();
    }

    /**
     * When the activity handles a configuration change itself, the layout is inflated again and
     * topbarBg is looked up again, because the old reference points into the replaced view tree.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setContentView(R.layout.activity_splash_screen);
        topbarBg = (RelativeLayout) findViewById(R.id.topbarBg);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Do something for landscape.
            topbarBg.setBackgroundResource(R.drawable.topimageland);
        } else {
            topbarBg.setBackgroundResource(R.drawable.topimage);
        }
    }


    /**
     * Waits SPLASH_DISPLAY_TIME on the main thread. It then chooses the version-plus-login task
     * when "rememberMe" is stored, or the version-only task that ends on LoginScreen.
     */
    public void startupCode() {
        // Using handler with postDelayed called runnable run method
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkThread = true;
                SharedPreferences prefs = getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);
                boolean rememberMe = prefs.getBoolean("rememberMe", false);
                // A stored "rememberMe" flag means the saved username and password are used for a
                // silent login; their values are copied into the fields before the task starts
                // because backgroundLoginCheck reads them from there.
                if (rememberMe) {
                    userName = prefs.getString("username", null);
                    password = prefs.getString("password", null);
                    new processVersionAuthentication().execute("");
                } else {
                    new processVersion().execute("");
                }
            }
        }, SPLASH_DISPLAY_TIME);
    }

    /**
     * Builds a login request from the userName and password fields plus the installed version
     * code, and returns the raw reply of the "businessLogin" call. The caller compares it with the
     * network error text before parsing it.
     */
    private String backgroundLoginCheck() {
        LoginRequest request = new LoginRequest();
        request.setExecutive_number(userName);
        request.setExecutive_password(password);
        try {
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = "" + pInfo.versionCode;
            request.setVersion(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If the version lookup fails, the request is sent without a version set.
        return UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "businessLogin", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(request));
    }

    /**
     * Fetches notifications for the given executive and business ids and returns the raw reply
     * text.
     */
    private String backgroundNotificationCheck(int execId, int businessId) {
        FetchNotifications notiRequest = new FetchNotifications();
        notiRequest.setExecutiveId(execId);
        notiRequest.setBusinessId(businessId);
        // Row number 0 asks for the list from its first row.
        notiRequest.setRowNumber(0);
        return UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getBusinessNotifications", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(notiRequest));
    }

    /**
     * Runs on the main thread after a login attempt. It shows the error text for a network failure
     * or a failed status; otherwise it saves the session and opens one of two screens.
     */
    private void postBackgrounWork(String response, String notificationResponse) {
        // The network helper reports failure with this exact sentence instead of throwing, so it
        // is matched before any JSON parsing.
        if (response.equalsIgnoreCase("Please check network connection and try again.")) {
            showDialog("Please check network connection and try again.");
        } else {
            loginResponse = new Gson().fromJson(response, LoginResponse.class);
            // On failure the server's message is shown and incorrectlogin routes the dialog's
            // buttons to LoginScreen.
            if (loginResponse.getStatus().equalsIgnoreCase("failure")) {
                showDialog(loginResponse.getMessage());
                incorrectlogin = true;
            } else {
                // The stored working-days value is the server's list wrapped in DaysString and
                // serialized by Gson; when the list is missing or empty, the fixed JSON below is
                // stored instead.
                if (loginResponse.getDays() != null && loginResponse.getDays().size() > 0) {
                    DaysString days = new DaysString();
                    days.setDays(loginResponse.getDays());
                    UtilMethods.INSTANCE.setPreference(userName, password, true, loginResponse.getBusiness_id(), loginResponse.getExecutive_id(), SplashScreen.this, loginResponse.getExecutive_role(), loginResponse.getBusiness_name(), response, loginResponse.getStoreId(), new Gson().toJson(days), loginResponse.getTimeSlot());
                } else {
                    // No working days sent: store the default 10 am - 9 pm week
                    UtilMethods.INSTANCE.setPreference(userName, password, true, loginResponse.getBusiness_id(), loginResponse.getExecutive_id(), SplashScreen.this, loginResponse.getExecutive_role(), loginResponse.getBusiness_name(), response, loginResponse.getStoreId(), "{\"days\" : [{\"day\":\"Mon\",\"timeStart\":\"10:00 am\",\"timeEnd\":\"09:00 pm\"},{\"day\":\"Tue\",\"timeStart\":\"10:00 am\",\"timeEnd\":\"09:00 pm\"},{\"day\":\"Wed\",\"timeStart\":\"10:00 am\",\"timeEnd\":\"09:00 pm\"},{\"day\":\"Thu\",\"timeStart\":\"10:00 am\",\"timeEnd\":\"09:00 pm\"},{\"day\":\"Fri\",\"timeStart\":\"10:00 am\",\"timeEnd\":\"09:00 pm\"}, {\"day\":\"Sat\",\"timeStart\":\"10:00 am\",\"timeEnd\":\"09:00 pm\"}, {\"day\":\"Sun\",\"timeStart\":\"10:00 am\",\"timeEnd\":\"09:00 pm\"}], \"placeHolder\" : \"yeah\"}", loginResponse.getTimeSlot());
                }
                // The notification list opens only when the notification call ran and returned
                // real text; an empty string means no fetch was made, and the error sentence means
                // it failed.
                if (notificationResponse != null && notificationResponse.trim().length() > 0 && !notificationResponse.equalsIgnoreCase("Please check network connection and try again.")) {
                    FlurryAgent.logEvent("Splash -  Notification Opened");
                    Intent intent = new Intent(SplashScreen.this, NotificationListScreen.class);
                    intent.putExtra("loginReponse", response);
                    intent.putExtra("response", notificationResponse);
                    intent.putExtra("execId", loginResponse.getExecutive_id());
                    intent.putExtra("businessId", loginResponse.getBusiness_id());
                    intent.putExtra("password", password);
                    intent.putExtra("roleId", loginResponse.getExecutive_role());
                    intent.putExtra("coming_from", "push_notification");
                    startActivity(intent);
                    finish();
                } else {
                    FlurryAgent.logEvent("Splash -  Dashboard Opened");
                    Intent intent = new Intent(SplashScreen.this, ProductDashboard.class);
                    intent.putExtra("response", response);
                    // The launching "type" extra is passed on unchanged, including null when it
                    // was absent.
                    intent.putExtra("type", getIntent().getStringExtra("type"));
                    Log.e("Coming", "Splash = " + getIntent().getStringExtra("type"));
                    intent.putExtra("execId", loginResponse.getExecutive_id());
                    intent.putExtra("businessid", loginResponse.getBusiness_id());
                    intent.putExtra("password", password);
                    startActivity(intent);
                    finish();
                }
            }
        }
    }

    /**
     * Logs in in the background and, when opened for a notification type, fetches the notifications.
     */
    private class processAuthentication extends AsyncTask<String, Void, Void> {
        /**
         * Each task keeps its own response strings, so the outer fields of the same name are never
         * filled by it.
         */
        String response = "";
        String notificationResponse = "";
        private ProgressDialog Dialog = new ProgressDialog(SplashScreen.this);

        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread = true;
        }

        protected Void doInBackground(String... params) {
            response = backgroundLoginCheck();
            if (!response.equalsIgnoreCase("Please check network connection and try again.")) {
                // Notifications are fetched only for a non-blank "type" that, after trimming and
                // ignoring case, is not settings, announcement, register or report. For example
                // "Report " matches report and skips the fetch, while any other non-blank value
                // fetches.
                if (getIntent().getStringExtra("type") != null && getIntent().getStringExtra("type").trim().length() > 0 && !getIntent().getStringExtra("type").trim().equalsIgnoreCase("settings") && !getIntent().getStringExtra("type").trim().equalsIgnoreCase("announcement") && !getIntent().getStringExtra("type").trim().equalsIgnoreCase("register") && !getIntent().getStringExtra("type").trim().equalsIgnoreCase("report")) {
                    LoginResponse loginResponse = new Gson().fromJson(response, LoginResponse.class);
                    if (loginResponse.getStatus().equalsIgnoreCase("success")) {
                        notificationResponse = backgroundNotificationCheck(loginResponse.getExecutive_id(), loginResponse.getBusiness_id());
                    }
                }
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            Dialog.dismiss();
            postBackgrounWork(response, notificationResponse);
            checkThread = false;
        }
    }

    /**
     * Logs in with the stored credentials and, on success, asks the server whether the "number"
     * from the launching intent is available. Depending on the reply it shows a message or opens
     * RegistrationScreen.
     */
    private class processCheckCustomer extends AsyncTask<String, Void, Void> {
        LoginResponse loginResponse;
        String customerResponse = "";
        String response = "";
        private ProgressDialog Dialog = new ProgressDialog(SplashScreen.this);

        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            Dialog.setMessage("Checking Availability..");
            Dialog.show();
            checkThread = true;
        }

        protected Void doInBackground(String... params) {
            // Credentials are read here from preferences instead of from startupCode, because this
            // path bypasses the delayed startup.
            SharedPreferences prefs = SplashScreen.this.getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);

            userName = prefs.getString("username", null);
            password = prefs.getString("password", null);

            response = backgroundLoginCheck();
            if (!response.equalsIgnoreCase("Please check network connection and try again.")) {
                loginResponse = new Gson().fromJson(response, LoginResponse.class);
                if (loginResponse.getStatus().equalsIgnoreCase("success")) {
                    NumberAvailabilityRequest request = new NumberAvailabilityRequest();
                    // For role 511 the business id field is filled with the executive id and the
                    // executive id is sent as 0; other roles send both ids as returned.
                    if (loginResponse.getExecutive_role() == 511) {
                        request.setBusiness_id(loginResponse.getExecutive_id());
                        request.setExecutive_id(0);
                    } else {
                        request.setBusiness_id(loginResponse.getBusiness_id());
                        request.setExecutive_id(loginResponse.getExecutive_id());
                    }
                    request.setExecutive_password(password);
                    request.setCustomer_number(getIntent().getStringExtra("number"));
                    request.setCustomer_email("");
                    customerResponse = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "checkNumberAvailability", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(request));
                }
            }
            return null;
        }

        /**
         * customerResponse stays empty when the login failed or hit a network error, so those
         * cases also end in the network message here.
         */
        protected void onPostExecute(Void result) {
            Dialog.dismiss();
            if (customerResponse.trim().length() > 0 && !customerResponse.equalsIgnoreCase("Please check network connection and try again.")) {
                NumberAvailabiliyResponse numberAvailabiliyResponse = new Gson().fromJson(customerResponse, NumberAvailabiliyResponse.class);
                if (numberAvailabiliyResponse.getStatus().equalsIgnoreCase("failure")) {
                    showDialog(numberAvailabiliyResponse.getMessage());
                } else {
                    Intent intent = new Intent(SplashScreen.this, RegistrationScreen.class);
                    intent.putExtra("response", response);
                    intent.putExtra("password", password);
                    intent.putExtra("mobile", getIntent().getStringExtra("number"));
                    intent.putExtra("email", "");
                    intent.putExtra("whiteListId", "");
                    intent.putExtra("customerResponse", customerResponse);
                    intent.putExtra("screen", "Splash");
                    // "source" is set to "call" only when the "notificationflag" extra is absent
                    // or empty.
                    if (getIntent().getStringExtra("notificationflag") == null || getIntent().getStringExtra("notificationflag").length() == 0) {
                        intent.putExtra("source", "call");
                    }
                    startActivity(intent);
                    finish();
                }
            } else {
                showDialog("Please check network connection and try again.");
            }
            checkThread = false;
        }
    }

    /**
     * Used when no login is remembered; every outcome except a newer server version ends on
     * LoginScreen.
     */
    private class processVersion extends AsyncTask<String, Void, Void> {
        String versionResponse = "";
        VersionResponse versionResponseObject;

        private ProgressDialog Dialog = new ProgressDialog(SplashScreen.this);

        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread = true;
        }

        protected Void doInBackground(String... params) {
            RequestVersion requestVersion = new RequestVersion();
            requestVersion.setSendVersion("sendVersion");

            versionResponse = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "checkVersion", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(requestVersion));
            return null;
        }

        protected void onPostExecute(Void result) {
            Dialog.dismiss();
            if (!versionResponse.equalsIgnoreCase("Please check network connection and try again.")) {
                versionResponseObject = new Gson().fromJson(versionResponse, VersionResponse.class);
                if (versionResponseObject.getStatus().equalsIgnoreCase("success")) {
                    // Compares integer version codes: installed 12 against server 13 shows the
                    // upgrade dialog, while server 12 or lower goes on to login.
                    if (versionNumber < versionResponseObject.getVersionNumber()) {
                        versionDialog("login");
                    } else {
                        Intent intent = new Intent(SplashScreen.this, LoginScreen.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    Intent intent = new Intent(SplashScreen.this, LoginScreen.class);
                    startActivity(intent);
                    finish();
                }
            } else {
                Intent intent = new Intent(SplashScreen.this, LoginScreen.class);
                startActivity(intent);
                finish();
            }
            checkThread = false;
        }
    }

    /**
     * Checks the version and logs in within one background pass. When the server version is newer
     * it skips the login so that the user can choose to upgrade first.
     */
    private class processVersionAuthentication extends AsyncTask<String, Void, Void> {
        String versionResponse = "";
        String response = "";
        String notificationResponse = "";
        VersionResponse versionResponseObject;
        private ProgressDialog Dialog = new ProgressDialog(SplashScreen.this);

        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread = true;
        }

        protected Void doInBackground(String... params) {
            RequestVersion requestVersion = new RequestVersion();
            requestVersion.setSendVersion("sendVersion");

            versionResponse = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "checkVersion", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(requestVersion));
            if (!versionResponse.equalsIgnoreCase("Please check network connection and try again.")) {
                versionResponseObject = new Gson().fromJson(versionResponse, VersionResponse.class);
                if (versionResponseObject.getStatus().equalsIgnoreCase("success")) {
                    // Leaving the login out here means response stays empty, and onPostExecute
                    // shows the upgrade dialog instead of calling postBackgrounWork.
                    if (versionNumber < versionResponseObject.getVersionNumber()) {

                        // Do nothing
                    } else {
                        response = backgroundLoginCheck();
                        if (!response.equalsIgnoreCase("Please check network connection and try again.")) {
                            if (getIntent().getStringExtra("type") != null && getIntent().getStringExtra("type").trim().length() > 0 && !getIntent().getStringExtra("type").trim().equalsIgnoreCase("settings") && !getIntent().getStringExtra("type").trim().equalsIgnoreCase("announcement") && !getIntent().getStringExtra("type").trim().equalsIgnoreCase("register") && !getIntent().getStringExtra("type").trim().equalsIgnoreCase("report")) {
                                LoginResponse loginResponse = new Gson().fromJson(response, LoginResponse.class);
                                if (loginResponse.getStatus().equalsIgnoreCase("success")) {
                                    notificationResponse = backgroundNotificationCheck(loginResponse.getExecutive_id(), loginResponse.getBusiness_id());
                                }
                            }
                        }
                    }
                } else {
                    // A version reply whose status is not "success" does not block login; the same
                    // login-and-notification steps run as for a current version.
                    response = backgroundLoginCheck();
                    if (!response.equalsIgnoreCase("Please check network connection and try again.")) {
                        if (getIntent().getStringExtra("type") != null && getIntent().getStringExtra("type").trim().length() > 0 && !getIntent().getStringExtra("type").trim().equalsIgnoreCase("settings") && !getIntent().getStringExtra("type").trim().equalsIgnoreCase("announcement") && !getIntent().getStringExtra("type").trim().equalsIgnoreCase("register") && !getIntent().getStringExtra("type").trim().equalsIgnoreCase("report")) {
                            LoginResponse loginResponse = new Gson().fromJson(response, LoginResponse.class);
                            if (loginResponse.getStatus().equalsIgnoreCase("success")) {
                                notificationResponse = backgroundNotificationCheck(loginResponse.getExecutive_id(), loginResponse.getBusiness_id());
                            }
                        }
                    }
                }
            } else {
                // A network failure on the version call still tries the login, whose own reply
                // decides the message shown.
                response = backgroundLoginCheck();
                if (!response.equalsIgnoreCase("Please check network connection and try again.")) {
                    if (getIntent().getStringExtra("type") != null && getIntent().getStringExtra("type").trim().length() > 0 && !getIntent().getStringExtra("type").trim().equalsIgnoreCase("settings") && !getIntent().getStringExtra("type").trim().equalsIgnoreCase("announcement") && !getIntent().getStringExtra("type").trim().equalsIgnoreCase("register") && !getIntent().getStringExtra("type").trim().equalsIgnoreCase("report")) {
                        LoginResponse loginResponse = new Gson().fromJson(response, LoginResponse.class);
                        if (loginResponse.getStatus().equalsIgnoreCase("success")) {
                            notificationResponse = backgroundNotificationCheck(loginResponse.getExecutive_id(), loginResponse.getBusiness_id());
                        }
                    }
                }
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            Dialog.dismiss();
            // Retests the same conditions as doInBackground, so only a newer server version
            // reaches versionDialog; Cancel there runs processAuthentication to do the skipped
            // login.
            if (!versionResponse.equalsIgnoreCase("Please check network connection and try again.")) {
                if (versionResponseObject.getStatus().equalsIgnoreCase("success")) {
                    if (versionNumber < versionResponseObject.getVersionNumber()) {
                        versionDialog("dashboard");
                    } else {
                        postBackgrounWork(response, notificationResponse);
                    }
                } else {
                    postBackgrounWork(response, notificationResponse);
                }
            } else {
                postBackgrounWork(response, notificationResponse);
            }
            checkThread = false;
        }
    }

    /**
     * Stores the text of each Wi-Fi scan result in wifis and logs it; if wifi is still null, the
     * call throws and the catch logs the exception.
     */
    private class WifiScanReceiver extends BroadcastReceiver {
        public void onReceive(Context c, Intent intent) {
            try {
                Log.e("Coming", "Here 9");
                // wifis is replaced by a new array sized to this scan, so results from an earlier
                // scan are dropped.
                List<ScanResult> mScanResults = wifi.getScanResults();
                wifis = new String[mScanResults.size()];
                Log.e("Coming", "Here 10");
                for (int i = 0; i < (mScanResults.size()); i++) {
                    wifis[i] = ((mScanResults.get(i)).toString());
                    Log.e("Wifi", "String = " + wifis[i]);
                }
                Log.e("Coming", "Here 11");
            } catch (Exception e) {
                Log.e("Exception", "wifiscan = " + e.toString());
            }
        }
    }

    /**
     * Offers Upgrade or Cancel in a non-cancelable dialog; from tells Cancel where to go next.
     */
    private void versionDialog(final String from) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Shopdesk");
        builder.setCancelable(false);
        builder.setMessage("A new version of the application is available, it is recommended to update the application for better performance.");
        builder.setPositiveButton("Upgrade", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                new processApplicationUpdate().execute("");
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // "dashboard" comes from the remembered-login path, so Cancel logs in now; any
                // other value opens LoginScreen.
                if (from.equalsIgnoreCase("dashboard")) {
                    new processAuthentication().execute("");
                } else {
                    Intent intent = new Intent(SplashScreen.this, LoginScreen.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
        builder.show();
    }

    /**
     * Downloads the package from the configured URL into the external cache and, afterwards, opens
     * the system installer only if the file matches this app's package and signatures.
     */
    private class processApplicationUpdate extends AsyncTask<String, Void, Void> {

        protected void onPreExecute() {
            super.onPreExecute();
            // This is the int overload of Activity.showDialog, not the message method of this
            // class: it has onCreateDialog build pDialog before doInBackground uses it.
            showDialog(progress_bar_type);
        }

        @Override
        protected Void doInBackground(String... params) {
            try {

                // Deleting an older copy first keeps a file from an earlier download from being
                // checked or installed in place of this one.
                File mFile = new File(getExternalCacheDir(), "EltedexBusiness.apk");

                Log.e("File", "File = " + mFile);
                if (mFile.exists()) {
                    mFile.delete();
                }

                URL url = new URL(ApplicationConstant.INSTANCE.apkUrl);
                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                c.setRequestMethod("GET");
                c.setDoOutput(true);
                c.connect();
                // Raises the bar's maximum from onCreateDialog's 100 to a fixed byte count,
                // because progress below is set to the total bytes received.
                pDialog.setMax(15728640);
                FileOutputStream fos = new FileOutputStream(mFile);
                InputStream in = new BufferedInputStream(url.openStream(), 8192);
                byte[] buffer = new byte[1024];
                int len1 = 0;
                long total = 0;
                while ((len1 = in.read(buffer)) != -1) {
                    total += len1;
                    // total is cast to int for the bar; the running count is kept as a long.
                    pDialog.setProgress((int) total);
                    fos.write(buffer, 0, len1);
                }
                fos.flush();
                fos.close();
                in.close();
                Log.e("File Downloaded", "Done");
                return null;
            } catch (IOException e) {
                Log.e("Connection Error", e.toString());
            }

            return null;
        }


        protected void onPostExecute(Void v) {
            Intent installApk = new Intent(Intent.ACTION_VIEW);
            installApk.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            File mFile = new File(getExternalCacheDir(), "EltedexBusiness.apk");
            // Installs only when the file exists and matchesInstalledPackage accepts it; otherwise
            // the file is deleted and an error dialog is shown.
            if (mFile.exists() && matchesInstalledPackage(mFile)) {
                try {
                    // The authority must match a FileProvider declared for the app, otherwise
                    // getUriForFile throws and the catch logs it.
                    Uri uri = FileProvider.getUriForFile(SplashScreen.this, "com.eltedex.bzn.provider", mFile);
                    installApk.setDataAndType(uri, "application/vnd.android.package-archive");
                    startActivity(installApk);
                    finish();
                } catch (Exception e) {
                    Log.e("Exception", "Exce9 = " + e.toString());
                }
            } else {
                if (mFile.exists()) {
                    mFile.delete();
                }
                showDialog("Error recevieng file, please try again later");
            }
        }

    }

    /**
     * Returns true only if the archive can be parsed, has this app's package name, has at least
     * one signature, and its signature array equals the installed one element by element in order.
     */
    private boolean matchesInstalledPackage(File apk) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        // getPackageArchiveInfo returns null for a file it cannot parse, so a truncated download
        // fails here.
        if (archive == null || !getPackageName().equals(archive.packageName) || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares element by element, so the same signatures in a different
            // order do not match.
            return own.signatures != null && Arrays.equals(own.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Builds the horizontal, non-cancelable download dialog for progress_bar_type and keeps it in
     * pDialog; any other id yields no dialog.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case progress_bar_type: // we set this to 0
                pDialog = new ProgressDialog(this);
                pDialog.setMessage("Downloading file. Please wait...");
                pDialog.setIndeterminate(false);
                // The maximum of 100 is replaced by a byte count once the download starts.
                pDialog.setMax(100);
                pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                pDialog.setCancelable(false);
                pDialog.show();
                return pDialog;
            default:
                return null;
        }
    }

    /**
     * Back only finishes the activity when no startup task is waiting for its result; otherwise it
     * is ignored.
     */
    @Override
    public void onBackPressed() {
        if (!checkThread) {
            finish();
        }
    }
}

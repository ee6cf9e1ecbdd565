/*
 * Shows an embedded dashboard report in a WebView and lets the user narrow it by date range and by
 * user before reloading. onCreate loads the URL passed in the intent and fills the from and to
 * fields from the intent's start and end dates. It takes the initial filter id from the login
 * response saved in shared preferences. The date pickers and the user picker update shared state:
 * the date texts, the cached year/month/day values and userId. Tapping the filter list builds a
 * JSON payload from that state, signs its request path with HMAC-SHA256 and loads the signed URL.
 */
package com.eltedex.bzn.reports.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.login.dto.LoginResponse;
import com.eltedex.bzn.splash.dto.DateRange;
import com.eltedex.bzn.splash.dto.HashJson;
import com.eltedex.bzn.splash.dto.ReportFilters;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.crypto.spec.SecretKeySpec;

public class PeriscopeReportView extends Activity implements View.OnClickListener {
    ImageView  back;
    boolean checkThread = false;
    String url, title;
    private String response;
    private LoginResponse loginResponse;
    TextView titleText;
    private WebView mWebView;
    private WebView webView;
    TextView userText, fromText, toText;
    RelativeLayout userLayout, fromLayout, toLayout, filterLayout;
    View toDivider, fromDivider;
    int userId;
    ImageView fromCal, toCal;
    TextView filterList;
    /**
     * These calendars hold the chosen from and to dates. They start at the current time and are
     * overwritten by the intent dates when those parse.
     */
    Calendar dateTimeFrom = Calendar.getInstance();
    Calendar dateTimeTo = Calendar.getInstance();
    /**
     * Cached picker values, with Calendar's zero-based month. The "From" fields serve the start
     * date and the unprefixed fields serve the end date. They are used to reopen a picker whose
     * text is not empty.
     */
    int yearFrom, monthFrom, dayFrom;
    int year, month, day;

    ProgressBar progressBar;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.periscop_webview);


        // getExtras() must be non-null, here and in every later read from the intent.
        url = getIntent().getExtras().getString("url");
        title = getIntent().getExtras().getString("title");

        getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);

        webView = (WebView) findViewById(R.id.webViewSpecial);
        // The cache is cleared before the first load, so the report is fetched from the server
        // instead of a stored copy.
        webView.clearCache(true);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);


        titleText = (TextView) findViewById(R.id.titleText);


        if (title != null && title.trim().length() > 0) {
            titleText.setText(title);
        }


        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // This client keeps link navigation inside the WebView and hides the progress bar when a
        // page finishes.
        webView.setWebViewClient(new MyWebViewClient());

        webView.loadUrl(url);
        // Downloads are not handled in-app. The URL is handed to any activity that can view it.
        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {


                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));


                startActivity(i);
            }
        });

        // The saved login JSON under "is_pos" must be present, since the role check below
        // dereferences the parsed object.
        SharedPreferences prefs = getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);
        response = prefs.getString("is_pos", null);


        Gson gson = new Gson();
        loginResponse = gson.fromJson(response, LoginResponse.class);
        // Role code 501 uses the business id as the filter value, and any other role uses the
        // executive id. The value is sent as the "business" filter and can be replaced through the
        // user picker.
        if (loginResponse.getExecutive_role() == 501) {
            userId = loginResponse.getBusiness_id();
        } else {
            userId = loginResponse.getExecutive_id();
        }


        filterList = (TextView) findViewById(R.id.filterList);
        filterList.setOnClickListener(this);
        userText = (TextView) findViewById(R.id.userText);
        userLayout = (RelativeLayout) findViewById(R.id.userLayout);
        userLayout.setOnClickListener(this);
        fromLayout = (RelativeLayout) findViewById(R.id.fromLayout);
        fromCal = (ImageView) findViewById(R.id.fromCal);
        fromCal.setOnClickListener(this);
        fromDivider = findViewById(R.id.fromDivider);
        fromText = (TextView) findViewById(R.id.fromText);
        fromText.setOnClickListener(this);
        fromText.setText(getIntent().getExtras().getString("startDate"));
        toLayout = (RelativeLayout) findViewById(R.id.toLayout);
        toCal = (ImageView) findViewById(R.id.toCal);
        toCal.setOnClickListener(this);
        toDivider = findViewById(R.id.toDivider);
        toText = (TextView) findViewById(R.id.toText);
        toText.setOnClickListener(this);
        toText.setText(getIntent().getExtras().getString("endDate"));
        // The user filter is enabled only when "showUserFilter" equals "Y", ignoring case.
        // Otherwise the layout is disabled and recoloured with the hint and dark grey colours.
        if (getIntent().getExtras().getString("showUserFilter") != null && getIntent().getExtras().getString("showUserFilter").trim().length()>0 && getIntent().getExtras().getString("showUserFilter").equalsIgnoreCase("Y")) {
            userLayout.setEnabled(true);
        } else {
            userLayout.setEnabled(false);

            userText.setTextColor(getResources().getColor(R.color.hintcolor));
            userLayout.setBackgroundColor(getResources().getColor(R.color.darkgraytext));
        }
        // Parses the intent dates as yyyy-MM-dd so the pickers open on them. Parsing stops at the
        // first failure, so a bad start date also leaves the end date unparsed. Unset ints stay
        // zero and the calendars stay at the current time.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date mDate = sdf.parse(fromText.getText().toString());
            dateTimeFrom.setTime(mDate);
            monthFrom = dateTimeFrom.get(Calendar.MONTH);
            yearFrom = dateTimeFrom.get(Calendar.YEAR);
            dayFrom = dateTimeFrom.get(Calendar.DAY_OF_MONTH);
            Date mDate1 = sdf.parse(toText.getText().toString());
            dateTimeTo.setTime(mDate1);
            month = dateTimeTo.get(Calendar.MONTH);
            year = dateTimeTo.get(Calendar.YEAR);
            day = dateTimeTo.get(Calendar.DAY_OF_MONTH);
        } catch (Exception ex) {

        }


    }

    //Applies the date picked as start date
    DatePickerDialog.OnDateSetListener fromDate = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // The cached from values are refreshed before validation, so they keep the picked date
            // even if updateFromDate rejects it.
            dateTimeFrom.set(Calendar.YEAR, year);
            dateTimeFrom.set(Calendar.MONTH, monthOfYear);
            dateTimeFrom.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            monthFrom = dateTimeFrom.get(Calendar.MONTH);
            yearFrom = dateTimeFrom.get(Calendar.YEAR);
            dayFrom = dateTimeFrom.get(Calendar.DAY_OF_MONTH);
            updateFromDate();
        }
    };

    //Applies the date picked as end date
    DatePickerDialog.OnDateSetListener toDate = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            dateTimeTo.set(Calendar.YEAR, year);
            dateTimeTo.set(Calendar.MONTH, monthOfYear);
            dateTimeTo.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            month = dateTimeTo.get(Calendar.MONTH);
            // The listener's year parameter shadows the field, so the outer instance is named
            // explicitly. Month and day have no such clash.
            PeriscopeReportView.this.year = dateTimeTo.get(Calendar.YEAR);
            day = dateTimeTo.get(Calendar.DAY_OF_MONTH);
            updateToDate();
        }
    };

    private void updateFromDate() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Only moments strictly before now pass. Picking today keeps an earlier time of day
        // (midnight after parsing, or the activity's creation time), so it is accepted. A future
        // day shows the error dialog and leaves the text unchanged.
        if (dateTimeFrom.getTime().before(c.getTime())) {
            fromText.setText(sdf.format(dateTimeFrom.getTime()));
        } else {
            showDialog("Date can not be greater than todays date");
        }

    }

    //To show the dialogs
    public void showDialog(final String msg) {
        Typeface fontTfBold = Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Medium.ttf");
        Typeface fontTfSemiBold = Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Regular.ttf");
        // The dialog is not cancelable, so it closes only through OK or the close icon, and both
        // run the same logic.
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.oneactiondialog);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));

        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText("Eltedex");
        title.setTypeface(fontTfBold);

        TextView message = (TextView) dialog.findViewById(R.id.message);
        message.setText(msg);
        message.setTypeface(fontTfSemiBold);

        TextView positive = (TextView) dialog.findViewById(R.id.positive);
        positive.setText("OK");
        positive.setTypeface(fontTfSemiBold);
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Only the connectivity message also finishes the activity. Every other message
                // just dismisses the dialog.
                if (msg.equalsIgnoreCase("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application")) {
                    finish();
                }


            }
        });

        ImageView closeButton = (ImageView) dialog.findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (msg.equalsIgnoreCase("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application")) {
                    finish();
                }
            }
        });

        dialog.show();
    }

    public class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link loads into this same WebView instead of an outside app. Returning true
            // tells the WebView the load was handled here.
            view.loadUrl(url);
            return true;
        }

        //Hides the progress bar once the page has loaded
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }

    }

    private void updateToDate() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Uses the same rule as the from date: the end date must lie before the current moment.
        if (dateTimeTo.getTime().before(c.getTime())) {
            toText.setText(sdf.format(dateTimeTo.getTime()));
        } else {
            showDialog("Date can not be greater than todays date");
        }

    }

    private void refreshUrl() {
        // The payload timestamp is in whole seconds since the epoch.
        long creationTime = System.currentTimeMillis() / 1000; // current time in seconds
        // The payload carries border off, the embed flag, the intent's dashboard id, the
        // timestamp, the two date texts as the range, and one "business" filter holding userId.
        HashJson hashJson = new HashJson();
        hashJson.setBorder("off");
        hashJson.setEmbed(true);
        hashJson.setDashboard(getIntent().getExtras().getInt("dashboardId"));

        hashJson.setData_ts(creationTime + "");
        DateRange dateRange = new DateRange();
        dateRange.setStart(fromText.getText().toString());
        dateRange.setEnd(toText.getText().toString());
        hashJson.setDaterange(dateRange);
        ArrayList<ReportFilters> list = new ArrayList<ReportFilters>();
        ReportFilters filters = new ReportFilters();
        filters.setName("business");
        filters.setValue(userId + "");
        list.add(filters);
        hashJson.setFilters(list);
        Gson gson = new Gson();
        String data = gson.toJson(hashJson);
        data.replaceAll(" ", "");
        // The same encoded JSON goes into both the signed path and the loaded URL. Both must
        // therefore use identical text, or the signature will not match.
        String sortParams = URLEncoder.encode(data);

        String hostUrl = "/api/embedded_dashboard?data=";

        String sign;

        try {
            // Only the path and query are signed, not the scheme and host. The path signed here
            // must match the one in the URL built below exactly.
            hostUrl = hostUrl + sortParams;
            String secretKey = "YOUR_PERISCOPE_SECRET_KEY";
            sign = generateHashWithHmac256(hostUrl, secretKey);
            url = "https://www.periscopedata.com/api/embedded_dashboard?data=" + sortParams + "&signature=" + sign;
            webView.loadUrl(url);

        } catch (Exception e) {

        }

    }

    //To generate the Hmac256 which is to authenticate the report URL
    private String generateHashWithHmac256(String data, String key) {
        String result;
        try {
            // getBytes() uses the platform default charset for both key and message. On any
            // failure, the literal "exce" is returned in place of a signature.
            byte[] hashBytes = hmac("HmacSHA256", key.getBytes(), data.getBytes());
            result = bytesToHex(hashBytes);
        } catch (Exception e) {
            e.printStackTrace();
            result = "exce";
        }
        return result;
    }

    //To generate Hmac256 which is used to authenticate the url
    public static byte[] hmac(String algorithm, byte[] key, byte[] message) throws NoSuchAlgorithmException, InvalidKeyException {
        // Builds a Mac for the named algorithm, keyed with the raw key bytes. For HmacSHA256,
        // doFinal returns 32 bytes.
        javax.crypto.Mac mac = javax.crypto.Mac.getInstance(algorithm);
        mac.init(new SecretKeySpec(key, algorithm));
        return mac.doFinal(message);
    }


    //To convert byte to hex
    public static String bytesToHex(byte[] bytes) {
        // Each byte becomes two lowercase hex digits, high nibble first. Masking with 0xFF stops
        // sign extension, so byte -1 becomes 255, giving "ff", and 0x0A gives "0a". A 32-byte HMAC
        // gives 64 characters.
        final char[] hexArray = "0123456789abcdef".toCharArray();
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }


    @Override
    public void onClick(View v) {
        // Each check is a separate if rather than an else-if, and each clicked view matches at
        // most one of them.
        if (v == back) {
            onBackPressed();
        }
        if (v == userLayout) {
            Intent i2 = new Intent(this, UserView.class);
            i2.putExtra("loginResponse", response);
            // onActivityResult matches request code 14 and also requires result code 14 from
            // UserView.
            startActivityForResult(i2, 14);
        }

        if (v == fromText || v == fromCal) {

            // With no from text, the picker opens on dateTimeFrom's date. Otherwise it opens on
            // the cached from values, which match the text once it has been parsed or picked.
            if (fromText.getText().toString().length() == 0) {
                new DatePickerDialog(this, fromDate, dateTimeFrom
                        .get(Calendar.YEAR), dateTimeFrom
                        .get(Calendar.MONTH), dateTimeFrom
                        .get(Calendar.DAY_OF_MONTH)).show();
            } else {
                new DatePickerDialog(PeriscopeReportView.this, fromDate,
                        yearFrom, monthFrom, dayFrom).show();
            }
        }

        if (v == filterList) {

            // The refresh is refused only when both dates are empty. One filled date is enough,
            // and the other is sent as an empty string in the range.
            if (toText.getText().toString().trim().length() == 0
                    && fromText.getText().toString().trim().length() == 0) {
                showDialog("Please select from or to date");
            } else {
                // The bar shown here is hidden again by onPageFinished once the signed URL has
                // loaded.
                progressBar.setVisibility(View.VISIBLE);
                refreshUrl();
            }
        }
        if (v == toText || v == toCal) {
            // Mirrors the from-date logic, using dateTimeTo when the text is empty and the cached
            // year, month and day otherwise.
            if (toText.getText().toString().length() == 0) {
                new DatePickerDialog(PeriscopeReportView.this, toDate, dateTimeTo
                        .get(Calendar.YEAR), dateTimeTo
                        .get(Calendar.MONTH), dateTimeTo
                        .get(Calendar.DAY_OF_MONTH)).show();
            } else {
                new DatePickerDialog(PeriscopeReportView.this, toDate,
                        year, month, day).show();
            }
        }
    }
    //Applies the user picked in UserView
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both codes must be 14. The returned "id" replaces userId only for the next refresh,
        // which the user must start from the filter list.
        if (requestCode == 14 && resultCode == 14 && data != null) {
            userText.setText(data.getExtras().getString("name"));
            userId = data.getExtras().getInt("id");
        }
    }
}

/*
 * Shows a three-tile product dashboard built from the login JSON, and in onCreate picks one
 * startup popup or screen from a fixed priority chain of login flags. The login JSON comes in the
 * intent, but the copy in shared preferences replaces it before Gson parses it into loginResponse.
 * Every later branch, click handler and background task reads that loginResponse. Each network
 * call runs in an AsyncTask that shows a non-cancelable progress dialog, sends a JSON body to a
 * SOAP operation, then on the UI thread parses the reply and either starts the next screen or
 * shows a dialog. countDash survives activity recreation through the saved instance state and goes
 * out with each VRM launch.
 */
package com.eltedex.bzn.dashboard.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.eltedex.bzn.FbPage.ui.FbDashBoardScreen;
import com.eltedex.bzn.FbPage.ui.dto.FbPageDetailResponse;
import com.eltedex.bzn.R;
import com.eltedex.bzn.announcement.dto.ApprovalListResponse;
import com.eltedex.bzn.announcement.dto.FestivalSampleResponse;
import com.eltedex.bzn.announcement.dto.RequestCouponLibrary;
import com.eltedex.bzn.announcement.ui.CampaignApproval;
import com.eltedex.bzn.announcement.ui.SampleFestivalScreen;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.common.bg.CheckInCoordinates;
import com.eltedex.bzn.common.bg.CheckinBG;
import com.eltedex.bzn.common.bg.GetTaxDetails;
import com.eltedex.bzn.common.bg.SetHourlyLocationInBG;
import com.eltedex.bzn.corsspromotion.ui.CrossPromotionScreen;
import com.eltedex.bzn.dashboard.ui.dto.SubmitPopupResult;
import com.eltedex.bzn.help.ui.HelpScreen;
import com.eltedex.bzn.leadnetwork.ui.LeadNetworkScreen;
import com.eltedex.bzn.login.dto.LoginResponse;
import com.eltedex.bzn.newwebpage.ui.NewWebPageScreen;
import com.eltedex.bzn.notification.dto.PushRegistrationProcess;
import com.eltedex.bzn.notification.ui.NotificationDialog;
import com.eltedex.bzn.reports.ui.ReportCardScreen;
import com.eltedex.bzn.training.ui.TrainingFormScreen;
import com.eltedex.bzn.webpagecoupon.dto.CouponListResponse;
import com.eltedex.bzn.webpagecoupon.dto.RequestCouponList;
import com.eltedex.bzn.welcome.ui.WelcomeFirst;
import com.google.gson.Gson;
import com.zopim.android.sdk.api.ZopimChat;
import com.zopim.android.sdk.model.VisitorInfo;
import com.zopim.android.sdk.prechat.ZopimChatActivity;

public class ProductDashboard extends Activity implements OnClickListener {
    /**
     * Filled with the default display's metrics in onCreate, and screenWidth is taken from it.
     */
    DisplayMetrics metrics = new DisplayMetrics();
    int screenWidth;
    GridView myGrid;
    /**
     * Drawable ids for the grid, one per tile. The order VRM, FBPlus, WebPlus must match the
     * positions 0, 1 and 2 that onItemClick handles.
     */
    int[] options = new int[3];
    /**
     * Tile captions, parallel to options by index.
     */
    String[] optionsLable = new String[3];
    GridAdapter gridAdapter;
    /**
     * response holds the login JSON that is actually parsed, taken from preferences when stored
     * there. It is forwarded to the VRM and web page screens. password is passed through unchanged
     * to those screens.
     */
    String response, password;
    /**
     * businessId is read from the intent, then replaced by the stored preference value when the
     * network is available. countDash counts VRM launches across recreation.
     */
    int businessId, countDash, executiveId;
    String business_name;
    /**
     * Parsed once in onCreate. Everything below reads it without parsing again.
     */
    LoginResponse loginResponse;
    ImageView reportCard, help;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView. Android rejects window features requested after the
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_prodashboard);

        // Sets up the chat SDK with file sending on before the help button can open its chat in
        // onClick.
        ZopimChat.init("YOUR_ZOPIM_ACCOUNT_KEY").fileSending(true);



        // These four values come from the launching intent. An int key that is absent reads as 0.
        response = getIntent().getExtras().getString("response");
        password = getIntent().getExtras().getString("password");
        businessId = getIntent().getExtras().getInt("businessid");
        executiveId = getIntent().getExtras().getInt("execId");
        // countDash is restored only when the activity is recreated. On a fresh start it stays 0.
        if (savedInstanceState != null) {

            countDash = savedInstanceState.getInt("countDash");
        }
        SharedPreferences prefs = getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);

        // This replaces the login JSON passed in the intent with the copy stored under "is_pos",
        // so the stored copy is what gets parsed and later forwarded. When that key is absent,
        // the login JSON from the intent is kept.
        response = prefs.getString("is_pos", response);

        // From here on every decision in this activity depends on the parsed login object.
        loginResponse = new Gson().fromJson(response, LoginResponse.class);

        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;

        myGrid = (GridView) findViewById(R.id.myGrid);
        reportCard = (ImageView) findViewById(R.id.reportCard);
        reportCard.setOnClickListener(this);
        help = (ImageView) findViewById(R.id.help);
        help.setOnClickListener(this);
        // Only executives with role 501 keep the report card icon. Every other role has it removed
        // from the layout.
        if (loginResponse.getExecutive_role() != 501) {
            reportCard.setVisibility(View.GONE);
        }
        options[0] = R.drawable.ic_vrm;
        options[1] = R.drawable.ic_facebook;
        options[2] = R.drawable.ic_internet;


        optionsLable[0] = "VRM";
        optionsLable[1] = "FBPlus";
        optionsLable[2] = "WebPlus";

        // Push registration, tax details and the location jobs start only with a connection. The
        // stored businessId, defaulting to 0, overrides the intent's value here, and the tasks
        // below use that overridden id.
        if (UtilMethods.INSTANCE.isNetworkAvailable(ProductDashboard.this)) {
            SharedPreferences prefs1 = getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);
            businessId = prefs1.getInt("businessId", 0);
            new PushRegistrationProcess(ProductDashboard.this, businessId);
            // The store's tax classes, and with the device's last known location the hourly
            // location and, when the login offers check-in, the business's first location or else
            // the staff member's check-in.
            new GetTaxDetails(ProductDashboard.this);
            // The location is looked up only when fine location is already granted, and only from
            // the GPS provider's last fix. Without permission or without a fix, location is null
            // and every location job is skipped.
            Location location = hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION) ? ((LocationManager) getSystemService(LOCATION_SERVICE)).getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
            if (location != null) {
                new SetHourlyLocationInBG(ProductDashboard.this, businessId, executiveId, location.getLatitude(), location.getLongitude());
                if (loginResponse.getShowCheckIn() != null && loginResponse.getShowCheckIn().equalsIgnoreCase("Y")) {
                    // A stored position of exactly 0,0 counts as no business location yet. The
                    // current fix is then sent as the coordinates. Any other stored position leads
                    // to a check-in instead.
                    if (loginResponse.getLatitude() == 0 && loginResponse.getLongitude() == 0) {
                        new CheckInCoordinates(ProductDashboard.this, location.getLatitude(), location.getLongitude());
                    } else {
                        new CheckinBG(ProductDashboard.this, location.getLatitude(), location.getLongitude());
                    }
                }
            }
        }

        // The adapter gets the drawables and captions as parallel arrays, so tile n shows
        // options[n] and optionsLable[n].
        myGrid.setAdapter(new GridDasboardAdapter(ProductDashboard.this, options, optionsLable));
        myGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
                // countDash is put into the intent before it is incremented. The first launch
                // therefore carries 0, the second carries 1, and so on.
                if (position == 0) {
                    Intent vrmIntent = new Intent(ProductDashboard.this,
                            Dashboard.class);
                    vrmIntent.putExtra("response", response);
                    vrmIntent.putExtra("type", getIntent().getStringExtra("type"));
                    vrmIntent.putExtra("countDash", countDash);
                    // Unlike the web and FB screens, the ids here come from loginResponse rather
                    // than from the activity's businessId and executiveId fields.
                    vrmIntent.putExtra("execId", loginResponse.getExecutive_id());
                    vrmIntent.putExtra("businessid", loginResponse.getBusiness_id());
                    vrmIntent.putExtra("password", password);
                    countDash++;
                    startActivity(vrmIntent);
                }

                if (position == 1) {

                    // If the FB package flag is "Y", the page details are fetched first. Otherwise
                    // the landing page URL is opened by whatever app handles ACTION_VIEW.
                    if (loginResponse.getCheck_fb_pkg() != null && loginResponse.getCheck_fb_pkg().equalsIgnoreCase("Y")) {
                        new processFbdetail().execute();
                    } else {
                        Intent fb = new Intent(Intent.ACTION_VIEW);
                        fb.setData(Uri.parse(loginResponse.getFbLandingPage()));
                        startActivity(fb);
                    }
                }
                if (position == 2) {
                    // Same pattern as FBPlus: "Y" fetches the web page details, and anything else
                    // opens the website landing page externally.
                    if (loginResponse.getShowWebsite() != null && loginResponse.getShowWebsite().equalsIgnoreCase("Y")) {
                        new processnewWebPage().execute("");
                    } else {
                        Intent web = new Intent(Intent.ACTION_VIEW);
                        web.setData(Uri.parse(loginResponse.getWebsiteLandingPage()));
                        startActivity(web);
                    }
                }

            }
        });

        // Startup chain: only the first branch whose condition holds runs. A custom popup needs a
        // non-null reason and ShowCustomPopup equal to "Y" after trimming. When it shows, none of
        // the later popups do.
        if (loginResponse.getClubpopup() != null && loginResponse.getClubpopup().getPopupReason() != null && loginResponse.getClubpopup().getShowCustomPopup() != null
                && loginResponse.getClubpopup().getShowCustomPopup().trim().length() > 0 && loginResponse.getClubpopup().getShowCustomPopup().trim().equalsIgnoreCase("Y")) {
            // A reason of "Club", in any case, shows the data-plus dialog. Any other reason shows
            // the two-button confirm dialog. Both report the tapped button through
            // processPopupSubmition.
            if (loginResponse.getClubpopup().getPopupReason() != null && loginResponse.getClubpopup().getPopupReason().equalsIgnoreCase("Club")) {
                showDataPlusDialog(loginResponse.getClubpopup().getPopText(), loginResponse.getClubpopup().getPopupHeading(), loginResponse.getClubpopup().getButton1(), loginResponse.getClubpopup().getButton2(), loginResponse.getClubpopup().getButton3());
            } else {
                showConfirmDialog(loginResponse.getClubpopup().getPopText(), loginResponse.getClubpopup().getPopupHeading(), loginResponse.getClubpopup().getButton1(), loginResponse.getClubpopup().getButton2(), loginResponse.getClubpopup().getButton3());
            }
        } else if (loginResponse.getClubUrl() != null && loginResponse.getClubUrl().trim().length() > 0) {
            Intent webview = new Intent(ProductDashboard.this, WebViewDialog.class);
            webview.putExtra("url", loginResponse.getClubUrl());
            webview.putExtra("businessId", loginResponse.getBusiness_id());
            startActivity(webview);
        } else if (loginResponse.getGeneralPopupText() != null && loginResponse.getGeneralPopupText().trim().length() > 0) {
            showDialog(loginResponse.getGeneralPopupText());
        } else if (loginResponse.getShowFbPopup() != null && loginResponse.getShowFbPopup().equalsIgnoreCase("Y")) {
            if (loginResponse.getFbApprovalLink() != null && loginResponse.getFbApprovalLink().trim().length() > 0) {
                new processFbdetail().execute();
            } else {
                new processFestivalCamp().execute("");
                new processCampApproval().execute("");
            }
        } else if (loginResponse.getShowSurvey() != null && loginResponse.getShowSurvey().equalsIgnoreCase("Y")) {
            startActivity(new Intent(ProductDashboard.this, SurveyPopup.class));
        } else if (loginResponse.getShow_pop() == 1) {
            // The setup wizard, until its last step sets the initial popup flag.
            Intent welcome = new Intent(ProductDashboard.this, WelcomeFirst.class);
            welcome.putExtra("businessId", businessId);
            startActivity(welcome);
        } else if (loginResponse.getMeeting_id() > 0) {
            // The training form of the representative's meeting, until it is submitted.
            startActivity(new Intent(ProductDashboard.this, TrainingFormScreen.class));
        } else if (loginResponse.getShowCrossPromotion() != null && loginResponse.getShowCrossPromotion().equalsIgnoreCase("Y")) {
            startActivity(new Intent(ProductDashboard.this, CrossPromotionScreen.class));
        } else if (loginResponse.getLeadNetwork() != null && loginResponse.getLeadNetwork().equalsIgnoreCase("Y")) {
            startActivity(new Intent(ProductDashboard.this, LeadNetworkScreen.class));
        } else {
            // Fallback when no flag matched. Both checks are started, and each one opens its
            // screen only if the server returns at least one campaign.
            new processFestivalCamp().execute("");
            new processCampApproval().execute("");
        }
        // OTPScreen passes the login's isAgreed: a business that has not accepted the revised terms
        // gets the terms popup, NotificationDialog's agreement mode, which closes with result 11.
        if (getIntent().getStringExtra("isAgreed") != null && !getIntent().getStringExtra("isAgreed").equalsIgnoreCase("Yes")) {
            Intent terms = new Intent(ProductDashboard.this, NotificationDialog.class);
            terms.putExtra("comingFrom", "login");
            terms.putExtra("businessId", loginResponse.getBusiness_id());
            terms.putExtra("type", "agreement");
            startActivityForResult(terms, 11);
        }
        // All nine permissions are asked for together under request code 101, but only while at
        // least one of them is still missing.
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.INTERNET, Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_CALL_LOG};
        if (!hasPermissions(ProductDashboard.this, permissions)) {
            ActivityCompat.requestPermissions(ProductDashboard.this, permissions, 101);
        }

    }

    /**
     * Returns false at the first permission that is not granted, and true when all are granted. It
     * also returns true for a null context, a null array or an empty list. Example: with camera
     * granted and contacts denied, checking (CAMERA, READ_CONTACTS) returns false on the second
     * entry.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Non-cancelable cross-promotion dialog with a fixed title. The positive button and the close
     * icon both just dismiss it. The positive label comes from the layout, since it is not set
     * here.
     */
    public void showCrossPromDialog(String message) {
        Typeface openSansMedium = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        Typeface openSansRegular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        final Dialog dialog = new Dialog(ProductDashboard.this);
        dialog.setContentView(R.layout.crosspromotion);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText("Eltedex Buddy!");
        title.setTypeface(openSansMedium);

        TextView alertMessage = (TextView) dialog.findViewById(R.id.message);
        alertMessage.setText(message);
        alertMessage.setTypeface(openSansRegular);

        TextView positive = (TextView) dialog.findViewById(R.id.positive);

        positive.setTypeface(openSansRegular);
        positive.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ImageView close = (ImageView) dialog.findViewById(R.id.closeButton);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // The report card icon is shown only for role 501, so only those users can reach this
        // branch.
        if (v == reportCard) {
            Intent intent = new Intent(ProductDashboard.this, ReportCardScreen.class);
            startActivity(intent);
        }
        // When isChatEnabled is 0, the help icon opens the login's chat link in ChatView with
        // request code 88, or HelpScreen if the link is blank. Any other value opens the SDK chat
        // below.
        if (v == help && loginResponse.getIsChatEnabled() == 0) {
            if (loginResponse.getChatLink() != null && loginResponse.getChatLink().trim().length() > 0) {
                Intent intent = new Intent(ProductDashboard.this, ChatView.class);
                intent.putExtra("title", "Eltedex Chat");
                intent.putExtra("url", loginResponse.getChatLink());
                startActivityForResult(intent, 88);
            } else {
                Intent intent = new Intent(ProductDashboard.this, HelpScreen.class);
                startActivity(intent);
            }
        } else if (v == help) {
            // Builds the chat note. For example, role 511 gives "Name (id) \n User Type = Paid
            // User \n User Id = 7". Role 501 gets only the name and id. Every other role is
            // labelled Sales User.
            String info = loginResponse.getBusiness_name() + " (" + loginResponse.getBusiness_id() + ")";
            if (loginResponse.getExecutive_role() != 501) {
                if (loginResponse.getExecutive_role() == 511) {
                    info = info.concat(" \n User Type = Paid User \n User Id = " + loginResponse.getExecutive_id());
                } else {
                    info = info.concat(" \nUser Type = Sales User \n User Id = " + loginResponse.getExecutive_id());
                }
            }

            VisitorInfo vinfo = new VisitorInfo.Builder().name(loginResponse.getBusiness_name()).email(loginResponse.getBusinessEmail()).note(info).phoneNumber(loginResponse.getMobile_number()).build();
            ZopimChat.setVisitorInfo(vinfo);
            // The visitor info and push token are set before the chat activity starts, so the chat
            // opens with them already in place.
            ZopimChat.setPushToken("YOUR_PUSH_API_KEY");
            startActivity(new Intent(getApplicationContext(), ZopimChatActivity.class));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

        // Uses the same key that onCreate reads, so the VRM launch count carries over across
        // rotation and process recreation.
        savedInstanceState.putInt("countDash", countDash);

        // Always call the superclass so it can save the view hierarchy state
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * One-button message dialog with the title "Eltedex". It is non-cancelable, so only OK or the
     * close icon dismisses it. Network errors and server messages in this activity are shown
     * through it.
     */
    public void showDialog(String message) {
        Typeface openSansMedium = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        Typeface openSansRegular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        final Dialog dialog = new Dialog(ProductDashboard.this);
        dialog.setContentView(R.layout.oneactiondialog);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText("Eltedex");
        title.setTypeface(openSansMedium);

        TextView alertMessage = (TextView) dialog.findViewById(R.id.message);
        alertMessage.setText(message);
        alertMessage.setTypeface(openSansRegular);

        TextView positive = (TextView) dialog.findViewById(R.id.positive);
        positive.setText("OK");
        positive.setTypeface(openSansRegular);
        positive.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ImageView close = (ImageView) dialog.findViewById(R.id.closeButton);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * button1 and button2 label the two actions, and whichever is tapped is sent as the clicked
     * button. The close icon also submits button2, so closing counts as the second choice.
     */
    public void showConfirmDialog(String message, String title, final String button1, final String button2, final String button3) {
        // A null or blank heading falls back to "Eltedex".
        String alertTitile = (title == null || title.trim().length() == 0) ? "Eltedex" : title;
        Typeface openSansMedium = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        Typeface openSansRegular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        final Dialog dialog = new Dialog(ProductDashboard.this);
        dialog.setContentView(R.layout.twoactiondialog);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView titleview = (TextView) dialog.findViewById(R.id.title);
        titleview.setText(alertTitile);
        titleview.setTypeface(openSansMedium);

        TextView alertMessage = (TextView) dialog.findViewById(R.id.message);
        alertMessage.setText(message);
        alertMessage.setTypeface(openSansRegular);

        TextView positive = (TextView) dialog.findViewById(R.id.positive);
        positive.setText(button1);
        positive.setTypeface(openSansRegular);
        positive.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                new processPopupSubmition().execute(button1);
            }
        });
        TextView negative = (TextView) dialog.findViewById(R.id.negative);
        negative.setText(button2);
        negative.setTypeface(openSansRegular);
        negative.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                new processPopupSubmition().execute(button2);
            }
        });


        ImageView close = (ImageView) dialog.findViewById(R.id.closeButton);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                new processPopupSubmition().execute(button2);
            }
        });

        dialog.show();
    }

    /**
     * Non-cancelable popup with no close icon, so the user must tap one of the two buttons. The
     * body comes from the layout's own content, and only the two button labels are set from the
     * arguments.
     */
    public void showDataPlusDialog(String message, String title, final String button1, final String button2, final String button3) {
        Typeface openSansMedium = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        Typeface openSansRegular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        final Dialog dialog = new Dialog(ProductDashboard.this);
        dialog.setContentView(R.layout.dataplus);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        TextView positive = (TextView) dialog.findViewById(R.id.positive);
        positive.setText(button1);
        positive.setTypeface(openSansRegular);
        positive.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                new processPopupSubmition().execute(button1);
            }
        });
        TextView negative = (TextView) dialog.findViewById(R.id.negative);
        negative.setText(button2);
        negative.setTypeface(openSansRegular);
        negative.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                new processPopupSubmition().execute(button2);
            }
        });


        dialog.show();
    }

    /**
     * Each task instance can execute only once, which is why every caller creates a new one. The
     * progress dialog is built when the task is constructed, so the task must be created on the UI
     * thread.
     */
    private class processFbdetail extends AsyncTask<String, Void, Void> {
        String response = "";
        private ProgressDialog Dialog = new ProgressDialog(ProductDashboard.this);

        @Override
        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Dialog.setMessage("Please wait..");
            Dialog.show();
        }

        @Override
        protected Void doInBackground(String... param) {

            RequestCouponList requestFbPage = new RequestCouponList();
            requestFbPage.setBusinessId(businessId);
            // The call runs off the UI thread. onPostExecute compares the result with the exact
            // network error text to tell a connection failure from a server reply.
            response = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getFbPageDetail", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(requestFbPage));

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            Dialog.dismiss();

            if (response.equalsIgnoreCase("Please check network connection and try again.") == false) {

                FbPageDetailResponse fbPageDetailResponse = new Gson().fromJson(response, FbPageDetailResponse.class);


                // A "failure" status shows the server's message. Any other status opens the FB
                // dashboard, passing the parsed object itself plus the login JSON, ids, password,
                // role and business name.
                if (fbPageDetailResponse.getStatus().equalsIgnoreCase("failure")) {
                    showDialog(fbPageDetailResponse.getMessage());

                } else {
                    Intent fbIntent = new Intent(ProductDashboard.this,
                            FbDashBoardScreen.class);
                    fbIntent.putExtra("fb_link", loginResponse.getFbLink());
                    // In this task, `response` is the task's own field holding the page-detail
                    // reply. It hides the activity's login JSON of the same name, so
                    // "responseLogin" names the activity's field explicitly.
                    fbIntent.putExtra("responseLogin", ProductDashboard.this.response);
                    fbIntent.putExtra("response", fbPageDetailResponse);
                    fbIntent.putExtra("execId", executiveId);
                    fbIntent.putExtra("businessid", businessId);
                    fbIntent.putExtra("password", password);
                    fbIntent.putExtra("roleId", loginResponse.getExecutive_role());
                    fbIntent.putExtra("businessName", loginResponse.getBusiness_name());
                    startActivity(fbIntent);

                }

            } else {
                showDialog("Please check network connection and try again.");
            }


        }

    }


    /**
     * Fetches the web page details for businessId and, unless the status is "failure", opens the
     * new web page screen. The string argument passed to execute is not read.
     */
    private class processnewWebPage extends AsyncTask<String, Void, Void> {
        String responseCoupon = "";
        private ProgressDialog Dialog = new ProgressDialog(ProductDashboard.this);

        @Override
        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Dialog.setMessage("Please wait..");
            Dialog.show();
        }

        @Override
        protected Void doInBackground(String... param) {

            RequestCouponList requestWeb = new RequestCouponList();

            requestWeb.setBusinessId(businessId);

            responseCoupon = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getWebpageDetail", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(requestWeb));


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            Dialog.dismiss();

            if (responseCoupon.equalsIgnoreCase("Please check network connection and try again.") == false) {

                CouponListResponse couponResponse = new Gson().fromJson(responseCoupon, CouponListResponse.class);


                if (couponResponse.getStatus().equalsIgnoreCase("failure")) {
                    showDialog(couponResponse.getMessage());

                } else {
                    Intent newWebIntent = new Intent(ProductDashboard.this,
                            NewWebPageScreen.class);

                    // No field shadows response in this task, so this is the activity's login
                    // JSON. responseCoupon is the raw web page reply.
                    newWebIntent.putExtra("responseLogin", response);
                    newWebIntent.putExtra("response", responseCoupon);
                    newWebIntent.putExtra("execId", executiveId);
                    newWebIntent.putExtra("businessid", businessId);
                    newWebIntent.putExtra("password", password);
                    newWebIntent.putExtra("roleId", loginResponse.getExecutive_role());
                    newWebIntent.putExtra("businessName", loginResponse.getBusiness_name());
                    startActivity(newWebIntent);

                }

            } else {
                showDialog("Please check network connection and try again.");
            }


        }

    }


    /**
     * Reports which popup button was tapped: param[0] is the button label, and the popup type is
     * the club popup's reason. The reply is parsed only for its status and message.
     */
    private class processPopupSubmition extends AsyncTask<String, Void, Void> {
        String response = "", btnType;
        private ProgressDialog Dialog = new ProgressDialog(ProductDashboard.this);

        @Override
        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Dialog.setMessage("Please wait..");
            Dialog.show();
        }

        @Override
        protected Void doInBackground(String... param) {
            btnType = param[0];
            SubmitPopupResult requestObj = new SubmitPopupResult();

            requestObj.setBusinessId(loginResponse.getBusiness_id());
            requestObj.setButtonClicked(btnType);
            requestObj.setPopupType(loginResponse.getClubpopup().getPopupReason());
            response = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "submitPopupResult", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(requestObj));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Dialog.dismiss();

            if (response.equalsIgnoreCase("Please check network connection and try again.") == false) {
                FbPageDetailResponse fbPageDetailResponse = new Gson().fromJson(response, FbPageDetailResponse.class);
                // A "failure" reply is dropped silently. On success, the server's message appears
                // only when the tapped label matches button1, ignoring case. For example, with
                // buttons "Join" and "Later", tapping Later shows nothing.
                if (fbPageDetailResponse.getStatus().equalsIgnoreCase("failure")) {

                } else {
                    if (loginResponse.getClubpopup().getButton1().equalsIgnoreCase(btnType)) {
                        showDialog(fbPageDetailResponse.getMessage());
                    }

                }

            } else {
                // Only a connection failure is reported here. Server-side failures give no
                // feedback.
                showDialog("Please check network connection and try again.");
            }

        }

    }

    /**
     * Looks for festival sample campaigns for businessId, which may be the stored preference
     * value, and the login's executive id. A failed status and a connection failure both end
     * silently.
     */
    private class processFestivalCamp extends AsyncTask<String, Void, Void> {
        String response = "";
        private ProgressDialog Dialog = new ProgressDialog(ProductDashboard.this);

        @Override
        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Dialog.setMessage("Please wait..");
            Dialog.show();
        }

        @Override
        protected Void doInBackground(String... param) {

            RequestCouponList requestFestival = new RequestCouponList();
            requestFestival.setBusinessId(businessId);
            requestFestival.setExecutiveId(loginResponse.getExecutive_id());
            response = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getFestivalSample", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(requestFestival));

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Dialog.dismiss();
            if (response.equalsIgnoreCase("Please check network connection and try again.") == false) {
                FestivalSampleResponse sampleResponse = new Gson().fromJson(response, FestivalSampleResponse.class);
                if (sampleResponse.getStatus().equalsIgnoreCase("failure")) {

                } else {
                    // The sample screen opens only for a non-empty campaign list and receives the
                    // raw JSON, not the parsed object.
                    if (sampleResponse.getCampaigns() != null && sampleResponse.getCampaigns().size() > 0) {
                        Intent festivalIntent = new Intent(ProductDashboard.this, SampleFestivalScreen.class);
                        festivalIntent.putExtra("response", response);
                        startActivity(festivalIntent);
                    }

                }

            }

        }

    }

    /**
     * Looks for campaigns still awaiting approval. Unlike processFestivalCamp, it takes the
     * business id from loginResponse rather than from the businessId field.
     */
    private class processCampApproval extends AsyncTask<String, Void, Void> {
        String response = "";
        private ProgressDialog Dialog = new ProgressDialog(ProductDashboard.this);

        @Override
        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Dialog.setMessage("Please wait..");
            Dialog.show();
        }

        @Override
        protected Void doInBackground(String... param) {

            RequestCouponLibrary requestCoupon = new RequestCouponLibrary();
            requestCoupon.setBusinessId(loginResponse.getBusiness_id());
            requestCoupon.setExecutiveId(loginResponse.getExecutive_id());

            response = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getUnApprovedCampaing", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(requestCoupon));

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Dialog.dismiss();
            if (response.equalsIgnoreCase("Please check network connection and try again.") == false) {
                ApprovalListResponse couponResponse = new Gson().fromJson(response, ApprovalListResponse.class);
                if (couponResponse.getStatus().equalsIgnoreCase("failure")) {

                } else {
                    // As with the festival check, the approval screen opens only for at least one
                    // campaign and receives the raw reply. A failed status or a connection failure
                    // shows nothing.
                    if (couponResponse.getCampaigns() != null && couponResponse.getCampaigns().size() > 0) {
                        Intent couponIntent = new Intent(ProductDashboard.this, CampaignApproval.class);
                        couponIntent.putExtra("response", response);
                        startActivity(couponIntent);
                    }

                }

            }

        }

    }


}

package com.eltedex.bzn.announcement.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.eltedex.bzn.announcement.dto.CouponLibraryResponse;
import com.eltedex.bzn.announcement.dto.FetchCampaignCustomers;
import com.eltedex.bzn.announcement.dto.RecipientCountResponse;
import com.eltedex.bzn.announcement.dto.RequestCouponLibrary;
import com.eltedex.bzn.announcement.dto.RequestCreateAnnouncement;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.customerlist.dto.CustomerListResponse;
import com.eltedex.bzn.login.dto.LanguagesOpted;
import com.eltedex.bzn.login.dto.LoginResponse;
import com.eltedex.bzn.notification.dto.FetchNotifications;
import com.eltedex.bzn.notification.dto.NotificationResponse;
import com.eltedex.bzn.notification.ui.NotificationListScreen;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

public class CreateAnnouncementScreen extends Activity implements View.OnClickListener {


    TextView genderSelect, flex1, flex2, flex3, flex4, flex5, flex6, sourceSelect, selectCatProd;
    EditText announcementName, announcementText, announcementNameLanguage, announcementTextLanguage;
    String selectedItemsCatArr, sourceVal;

    LoginResponse loginResponse;
    String strloginResponse;
    int executiveId, businessId, roleId;

    LanguagesOpted languagesOpted;

    /**
     * This all-zero value marks "no start date chosen". The summary hand-off restores it whenever
     * the field has been left blank.
     */
    String dateTimeSelectedFormat = "0000-00-00 00:00:00";
    String endDateTimeSelectedFormat = "0000-00-00 00:00:00";
    /**
     * Handed unchanged to AnnouncementSummary as "maxLength".
     */
    int maxLength = 305;

    File storagePath;
    String password;

    String mCurrentPhotoPath, galleryPicturePath;

    /**
     * Set to true while one of the requests below has its progress dialog up, and set back to
     * false when a result is handled.
     */
    boolean checkThread = false;
    String fileName = "";

    RequestCreateAnnouncement requestCreateAnnouncement;

    boolean generateFlag = false;
    boolean onlyAppFlag = false;

    /**
     * Sent as the customer type filter in processCustomer.
     */
    String customerFlag = "ALL";

    boolean onlyWhitelistFlag = false;
    boolean onlyWhitelistCustFlag = false;

    boolean leadNetworkFlag;

    /**
     * Builds "<businessId>_" followed by a 14-digit yyyyMMddHHmmss stamp in the calendar's own
     * time zone. Every part after the year is zero-padded to two digits so the length stays fixed.
     */
    private String currentDate(Calendar c) {

        // Calendar.MONTH counts from 0, so the 1 is added before padding. For example, March gives
        // 2 + 1 = 3, which is written as "03".
        int currentmonth = c.get(Calendar.MONTH) + 1;

        String currentDateTime = businessId + "_";

        currentDateTime = currentDateTime + Integer.toString(c.get(Calendar.YEAR));

        // Example: businessId 12, month 3, day 5, 9:07:04 produces "12_" + year + "0305090704".
        if (currentmonth < 10)
            currentDateTime = currentDateTime + "0"
                    + Integer.toString(currentmonth);
        else
            currentDateTime = currentDateTime + Integer.toString(currentmonth);

        if (c.get(Calendar.DAY_OF_MONTH) < 10)
            currentDateTime = currentDateTime + "0"
                    + Integer.toString(c.get(Calendar.DAY_OF_MONTH));
        else
            currentDateTime = currentDateTime
                    + Integer.toString(c.get(Calendar.DAY_OF_MONTH));

        if (c.get(Calendar.HOUR_OF_DAY) < 10)
            currentDateTime = currentDateTime + "0"
                    + Integer.toString(c.get(Calendar.HOUR_OF_DAY));
        else
            currentDateTime = currentDateTime
                    + Integer.toString(c.get(Calendar.HOUR_OF_DAY));

        if (c.get(Calendar.MINUTE) < 10)
            currentDateTime = currentDateTime + "0"
                    + Integer.toString(c.get(Calendar.MINUTE));
        else
            currentDateTime = currentDateTime
                    + Integer.toString(c.get(Calendar.MINUTE));

        if (c.get(Calendar.SECOND) < 10)
            currentDateTime = currentDateTime + "0"
                    + Integer.toString(c.get(Calendar.SECOND));
        else
            currentDateTime = currentDateTime
                    + Integer.toString(c.get(Calendar.SECOND));

        return currentDateTime;
    }


    // API call to get the coupon library saved.
    private class processSamplecoupons extends AsyncTask<String, Void, Void> {
        /**
         * Each task owns its own progress dialog. The dialog cannot be cancelled, so the user
         * cannot dismiss it while the call is running.
         */
        private ProgressDialog Dialog = new ProgressDialog(CreateAnnouncementScreen.this);
        String responselist = "";

        @Override
        protected void onPreExecute() {
            Dialog.setCancelable(false);
            // The transparent window background leaves only the message box visible.
            Dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread = true;
        }

        @Override
        protected Void doInBackground(String... strings) {

            RequestCouponLibrary requestCouponLibrary = new RequestCouponLibrary();
            requestCouponLibrary.setBusinessId(businessId);
            requestCouponLibrary.setExecutiveId(executiveId);
            requestCouponLibrary.setCouponType("simple");
            if (languagesOpted != null) {
                requestCouponLibrary.setLanguageCode(languagesOpted.getLanguageCode());
                requestCouponLibrary.setLanguageName(languagesOpted.getLanguageName());
            }

            responselist = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/",
                    "getCouponLibrary",
                    "http://tempuri.org",
                    ApplicationConstant.INSTANCE.webserviceURL,
                    UtilMethods.INSTANCE.createJSONString(requestCouponLibrary));

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Dialog.dismiss();

            // soapConnection returns this exact message instead of JSON when the connection fails.
            // It has to be checked before Gson parsing because it is not JSON.
            if (responselist.equalsIgnoreCase("Please check network connection and try again.")) {
                showDialog("Please check network connection and try again.");
            } else {
                Gson gson = new Gson();
                CouponLibraryResponse response = gson.fromJson(responselist,
                        CouponLibraryResponse.class);

                if (response.getStatus().equalsIgnoreCase("failure")) {
                    showDialog(response.getMessage());
                } else {

                    // The library screen opens only when at least one entry came back. It receives
                    // the raw JSON rather than the parsed object.
                    if (response.getAnnouncementsType().size() > 0) {
                        Intent i = new Intent(CreateAnnouncementScreen.this,
                                CouponLibraryScreen.class);
                        i.putExtra("response", responselist);
                        // Request code 36 identifies the result coming back from the coupon
                        // library.
                        startActivityForResult(i, 36);
                    } else {
                        showDialog("No Annoucnement Found");
                    }

                }
                // In this task the flag is cleared only after a parsed response has been handled.
                checkThread = false;
            }

        }
    }

    // API call to get the Recipient Count.
    private class processRecipientCount extends AsyncTask<String, Void, Void> {
        private ProgressDialog Dialog = new ProgressDialog(CreateAnnouncementScreen.this);
        String responselist = "";

        @Override
        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread = true;
        }

        @Override
        protected Void doInBackground(String... strings) {

            // Sends requestCreateAnnouncement as it currently stands, so it must be filled in
            // before this task is executed.
            responselist = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/",
                    "getRecipientCount",
                    "http://tempuri.org",
                    ApplicationConstant.INSTANCE.webserviceURL,
                    UtilMethods.INSTANCE.createJSONString(requestCreateAnnouncement));

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Dialog.dismiss();

            if (responselist.equalsIgnoreCase("Please check network connection and try again.")) {
                showDialog("Please check network connection and try again.");
            } else {
                Gson gson = new Gson();
                RecipientCountResponse response = gson.fromJson(responselist,
                        RecipientCountResponse.class);

                if (response.getStatus().equalsIgnoreCase("failure")) {
                    showDialog(response.getMessage());
                } else {
                    // A zero count stops the flow here, and the summary screen is never opened.
                    if (response.getTotalRecipientCount() == 0) {
                        showDialog("No recipient found for the selected filter criteria");
                    } else {
                        Intent i = new Intent(CreateAnnouncementScreen.this,
                                AnnouncementSummary.class);
                        i.putExtra("loginResponse", strloginResponse);
                        i.putExtra("execId", executiveId);
                        i.putExtra("businessid", businessId);
                        i.putExtra("password", password);
                        i.putExtra("roleId", roleId);

                        // Explicitly selected new recipients take priority. Their list size
                        // replaces the server's total count.
                        if (requestCreateAnnouncement.getNew_recipients() != null && requestCreateAnnouncement.getNew_recipients().size() > 0) {
                            i.putExtra("totalRecipients", requestCreateAnnouncement.getNew_recipients().size());
                        } else {
                            i.putExtra("totalRecipients", response.getTotalRecipientCount());
                        }

                        i.putExtra("fileName", fileName);
                        i.putExtra("maxLength", maxLength);

                        i.putExtra("response", UtilMethods.INSTANCE.createJSONString(requestCreateAnnouncement));

                        i.putExtra("mCurrentPhotoPath", mCurrentPhotoPath);
                        i.putExtra("galleryPicturePath", galleryPicturePath);

                        // A blank start or end time falls back to the all-zero sentinel, so the
                        // summary always receives a value of the same format.
                        if (dateTimeSelectedFormat.trim().length() == 0) {
                            dateTimeSelectedFormat = "0000-00-00 00:00:00";
                        }

                        if (endDateTimeSelectedFormat.trim().length() == 0)
                            endDateTimeSelectedFormat = "0000-00-00 00:00:00";

                        i.putExtra("dateTimeSelectedFormat", dateTimeSelectedFormat);
                        i.putExtra("endDateTimeSelectedFormat", endDateTimeSelectedFormat);

                        // The name is taken from whichever field is showing, either the default
                        // field or the language-specific one. The same rule applies to the text
                        // below.
                        if (announcementName.getVisibility() == View.VISIBLE)
                            i.putExtra("announcementName", announcementName.getText().toString().trim());
                        else
                            i.putExtra("announcementName", announcementNameLanguage.getText().toString().trim());

                        String absolutePath = "";
                        // If the canonical path cannot be resolved, an empty string is passed as
                        // "storagePath".
                        try {
                            absolutePath = storagePath.getCanonicalPath();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        i.putExtra("storagePath", absolutePath);

                        if (announcementText.getVisibility() == View.VISIBLE)
                            i.putExtra("announcementText", announcementText.getText().toString().trim());
                        else
                            i.putExtra("announcementText", announcementTextLanguage.getText().toString().trim());

                        i.putExtra("whitelistCount", response.getWhitelistingDuesCount());

                        i.putExtra("smsCount", response.getSmsSentCount());

                        i.putExtra("comingFrom", "create");

                        // Request code 31 identifies the result coming back from the summary
                        // screen.
                        startActivityForResult(i, 31);
                    }
                }
            }
            // Unlike the coupon task, this task clears the flag on every path, including a network
            // failure.
            checkThread = false;
        }
    }

    /**
     * Builds the customer filter from the current screen state, fetches the first page of matching
     * customers, and opens SelectCustomers with the results.
     */
    private class processCustomer extends AsyncTask<String, Void, Void> {
        private ProgressDialog Dialog = new ProgressDialog(CreateAnnouncementScreen.this);
        String responselist = "";
        String requestStr = "";

        @Override
        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread = true;
        }

        @Override
        protected Void doInBackground(String... strings) {

            FetchCampaignCustomers fetchCampaignCustomers = new FetchCampaignCustomers();

            fetchCampaignCustomers.setExecutive_id(executiveId);
            fetchCampaignCustomers.setBusiness_id(businessId);
            fetchCampaignCustomers.setExecutive_role(roleId);


            // The include/exclude mode is read from the label text itself. Items are sent only
            // when the label contains "Include" or "Exclude". A blank label or any other label
            // means "all".
            if (selectCatProd.getText().toString().trim().length() > 0) {
                if (selectCatProd.getText().toString().trim().contains("Include")) {
                    fetchCampaignCustomers.setItem_type("include");
                    fetchCampaignCustomers.setItems(selectedItemsCatArr);
                } else if (selectCatProd.getText().toString().trim().contains("Exclude")) {
                    fetchCampaignCustomers.setItem_type("exclude");
                    fetchCampaignCustomers.setItems(selectedItemsCatArr);

                } else {
                    fetchCampaignCustomers.setItem_type("all");
                }
            } else {
                fetchCampaignCustomers.setItem_type("all");
            }


            // The two whitelist flags are independent of each other, and each one is always sent
            // as "Y" or "N".
            if (onlyWhitelistFlag) {
                fetchCampaignCustomers.setWhitelistingSelected("Y");
            } else {
                fetchCampaignCustomers.setWhitelistingSelected("N");
            }

            if (onlyWhitelistCustFlag) {
                fetchCampaignCustomers.setOnly_whitelisted("Y");
            } else {
                fetchCampaignCustomers.setOnly_whitelisted("N");
            }

            // OnlyForApp is set only when the flag is on. Otherwise the request leaves it at
            // whatever FetchCampaignCustomers holds by default.
            if (onlyAppFlag)
                fetchCampaignCustomers.setOnlyForApp("Y");

            if (generateFlag)
                fetchCampaignCustomers.setGenerateCoupon("Y");
            else
                fetchCampaignCustomers.setGenerateCoupon("N");

            fetchCampaignCustomers.setGender(genderSelect.getText().toString());

            // A source of "All", or a blank source, is sent as an empty string. Any other source
            // sends sourceVal, not the label text.
            if (sourceSelect.getText().toString().trim().equalsIgnoreCase("All") || sourceSelect.getText().toString().trim().length() == 0) {
                fetchCampaignCustomers.setCustomerSource("");
            } else {
                fetchCampaignCustomers.setCustomerSource(sourceVal);
            }

            fetchCampaignCustomers.setCustomerType(customerFlag);

            fetchCampaignCustomers.setFlex_value1(flex1.getText().toString().trim());
            fetchCampaignCustomers.setFlex_value2(flex2.getText().toString().trim());
            fetchCampaignCustomers.setFlex_value3(flex3.getText().toString().trim());
            fetchCampaignCustomers.setFlex_value4(flex4.getText().toString().trim());
            fetchCampaignCustomers.setFlex_value5(flex5.getText().toString().trim());
            fetchCampaignCustomers.setFlex_value6(flex6.getText().toString().trim());

            // No date range, no search text, and page 0 are requested here.
            fetchCampaignCustomers.setFromDate("");
            fetchCampaignCustomers.setToDate("");
            fetchCampaignCustomers.setPageNumber(0);
            fetchCampaignCustomers.setSearchText("");

            responselist = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/",
                    "getCampaignCustomer",
                    "http://tempuri.org",
                    ApplicationConstant.INSTANCE.webserviceURL,
                    UtilMethods.INSTANCE.createJSONString(fetchCampaignCustomers));

            // The same request is serialized again so that SelectCustomers receives the filter
            // that produced responselist.
            requestStr = UtilMethods.INSTANCE.createJSONString(fetchCampaignCustomers);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Dialog.dismiss();

            if (responselist.equalsIgnoreCase("Please check network connection and try again.")) {
                showDialog("Please check network connection and try again.");
            } else {
                Gson gson = new Gson();
                CustomerListResponse response = gson.fromJson(responselist,
                        CustomerListResponse.class);

                if (response.getStatus().equalsIgnoreCase("failure")) {
                    showDialog(response.getMessage());
                } else {
                    Intent i = new Intent(CreateAnnouncementScreen.this, SelectCustomers.class);
                    i.putExtra("response", strloginResponse);
                    i.putExtra("responselist", responselist);
                    i.putExtra("requestStr", requestStr);
                    i.putExtra("execId", executiveId);
                    i.putExtra("businessid", businessId);
                    i.putExtra("password", password);
                    i.putExtra("requestType", "all");
                    i.putExtra("leadNetworkFlag", leadNetworkFlag);
                    // Request code 20 identifies the result coming back from SelectCustomers.
                    startActivityForResult(i, 20);
                }
            }
            checkThread = false;
        }
    }

    private class processNotifications extends AsyncTask<String, Void, Void> {
        private ProgressDialog Dialog = new ProgressDialog(CreateAnnouncementScreen.this);
        String responselist = "";

        @Override
        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread = true;
        }

        @Override
        protected Void doInBackground(String... strings) {

            FetchNotifications notifications = new FetchNotifications();

            notifications.setExecutiveId(executiveId);
            notifications.setBusinessId(businessId);

            // Row 0 requests the notifications starting from the first row.
            notifications.setRowNumber(0);

            responselist = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/",
                    "getBusinessNotifications",
                    "http://tempuri.org",
                    ApplicationConstant.INSTANCE.webserviceURL,
                    UtilMethods.INSTANCE.createJSONString(notifications));

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Dialog.dismiss();

            if (responselist.equalsIgnoreCase("Please check network connection and try again.")) {
                showDialog("Please check network connection and try again.");
            } else {
                Gson gson = new Gson();
                NotificationResponse response = gson.fromJson(responselist,
                        NotificationResponse.class);

                if (response.getStatus().equalsIgnoreCase("failure")) {
                    showDialog(response.getMessage());
                } else {
                    Intent i = new Intent(CreateAnnouncementScreen.this,
                            NotificationListScreen.class);

                    // NotificationListScreen looks these extras up by name, so the key strings
                    // here, including this spelling, have to stay the same on both sides.
                    i.putExtra("loginReponse", strloginResponse);
                    i.putExtra("response", responselist);

                    i.putExtra("execId", executiveId);
                    i.putExtra("businessId", businessId);
                    i.putExtra("password", password);
                    // The role here comes from the parsed loginResponse, not from the roleId field
                    // used by the other hand-offs.
                    i.putExtra("roleId", loginResponse.getExecutive_role());
                    // Marks this launch as coming from the dashboard icon. It is started without a
                    // request code, so no result comes back from it.
                    i.putExtra("coming_from", "dashboard_icon");
                    startActivity(i);
                }
            }
            checkThread = false;
        }

    }

}

/*
 * Lets the user type names and mobile numbers of friends to refer, sends them to a SOAP web
 * service, and hands the successfully referred friends back to the caller. referFriends is the
 * model, and createFriendList rebuilds the table with one row per entry in the same order. Because
 * rows and entries share positions, onClick copies each row's text into the entry at that index
 * before adding a row or sending. Sending validates rows, builds the request with business and
 * executive ids from the saved login JSON, and runs processComments in the background. Successes
 * collect in successFriends, which is returned as JSON under "success" with result code 22.
 */
package com.eltedex.bzn.registration.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.login.dto.LoginResponse;
import com.eltedex.bzn.registration.dto.ReferFriendResponse;
import com.eltedex.bzn.registration.dto.ReferFriends;
import com.eltedex.bzn.registration.dto.ReferFriendsRequest;
import com.google.gson.Gson;

import java.util.ArrayList;

public class ReferAFriendScreen extends Activity implements View.OnClickListener {

    /*
     * layout widgets
     */
    TableLayout friendsList;
    /**
     * One entry per table row, kept in the same order, so row i always matches entry i. After
     * onCreate it always ends with a blank entry.
     */
    ArrayList<ReferFriends> referFriends;
    /**
     * Collects friends confirmed by the server across every send on this screen. Entries are only
     * ever added, never removed.
     */
    ArrayList<ReferFriends> successFriends;
    /**
     * JSON form of a ReferFriendsRequest from the caller, used to prefill rows with friends
     * already entered.
     */
    String referString;
    int customerId;
    ImageView addFriends;
    ImageView back;
    TextView positive;

    /*
     * login response
     */
    LoginResponse loginResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // remove title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.referafriend_popup);

        successFriends = new ArrayList<ReferFriends>();
        /*
         * layout find widgets
         */
        friendsList = (TableLayout) findViewById(R.id.friendsList);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        addFriends = (ImageView) findViewById(R.id.addFriends);
        addFriends.setOnClickListener(this);
        positive = (TextView) findViewById(R.id.positive);
        positive.setOnClickListener(this);
        // This blank entry is appended after any prefilled friends, so the screen always opens
        // with an empty row to type into.
        ReferFriends referFriend = new ReferFriends();
        referFriend.setName("");
        referFriend.setNumber("");
        //getting the referfriendstring from intent
        referString = getIntent().getExtras().getString("referString");
        //getting the customerId from intent
        customerId = getIntent().getExtras().getInt("customerId");


        SharedPreferences sharedPreferences = getSharedPreferences("EltedexBuzPrefs",
                Context.MODE_PRIVATE);
        // The login JSON stored under "is_pos" supplies the business and executive ids placed in
        // every request.
        String response = sharedPreferences.getString("is_pos", null);
        loginResponse = new Gson().fromJson(response,
                LoginResponse.class);


        referFriends = new ArrayList<ReferFriends>();
        // Prefilling happens only when the caller passed non-blank JSON. Otherwise the list starts
        // with just the blank entry.
        if (referString != null && referString.trim().length() > 0) {
            ReferFriendsRequest referFriendsRequest = new Gson().fromJson(referString, ReferFriendsRequest.class);
            referFriends.addAll(referFriendsRequest.getReferredFriends());
        }
        referFriends.add(referFriend);
        createFriendList();


    }

    private void createFriendList() {

        // Clearing first lets the method be called again after adding rows or after failures
        // without duplicating rows.
        friendsList.removeAllViews();

        int index = 0;
        // add rows here
        for (ReferFriends referFriend : referFriends) {
            TableRow tr = (TableRow) LayoutInflater.from(this).inflate(R.layout.friend_row, null);

            // The row id is its list index, matching the index-based lookups in onClick.
            tr.setId(index);

            /*
             * find widgets for every row inside table
             */
            EditText name = (EditText) tr.findViewById(R.id.name);
            EditText number = (EditText) tr.findViewById(R.id.number);

            /*
             * Settign value to widget of every refer friend
             */
            name.setText(referFriend.getName());
            number.setText(referFriend.getNumber());

            // Add our row to the TableLayout
            friendsList.addView(tr);

            index++;
        }
    }

    /*****
     * Show dialog
     *****/
    public void showDialog(final String msg) {
        // Font path
        Typeface robotoMedium = Typeface.createFromAsset(ReferAFriendScreen.this.getAssets(), "fonts/Roboto-Medium.ttf");
        Typeface robotoRegular = Typeface.createFromAsset(ReferAFriendScreen.this.getAssets(), "fonts/Roboto-Regular.ttf");

        final Dialog dialog = new Dialog(ReferAFriendScreen.this);

        dialog.setContentView(R.layout.oneactiondialog);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText("Eltedex");
        title.setTypeface(robotoMedium);
        TextView message = (TextView) dialog.findViewById(R.id.message);
        message.setText(msg);
        message.setTypeface(robotoRegular);

        TextView positive = (TextView) dialog.findViewById(R.id.positive);
        positive.setText("OK");
        positive.setTypeface(robotoRegular);

        positive.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Only the exact success message, ignoring case, returns results and closes the
                // screen. Any other message just dismisses the dialog and leaves the user on the
                // screen.
                if (msg.equalsIgnoreCase("Referral done successfully")) {
                    /*
                     * set success response to activity result
                     */
                    ReferFriendsRequest referFriendsRequest = new ReferFriendsRequest();
                    referFriendsRequest.setReferredFriends(successFriends);

                    Intent intent = new Intent();
                    intent.putExtra("success", UtilMethods.INSTANCE.createJSONString(referFriendsRequest));
                    // Code 22 with the "success" JSON is the same result onBackPressed returns, so
                    // the caller sees one format either way.
                    setResult(22, intent);

                    finish();
                }

            }
        });

        /*
         * calling close button method ,for close the popup
         */
        ImageView closeButton = (ImageView) dialog.findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (msg.equalsIgnoreCase("Referral done successfully")) {
                    /*
                     * set success response to activity result
                     */
                    ReferFriendsRequest referFriendsRequest = new ReferFriendsRequest();
                    referFriendsRequest.setReferredFriends(successFriends);

                    Intent intent = new Intent();
                    intent.putExtra("success", UtilMethods.INSTANCE.createJSONString(referFriendsRequest));
                    setResult(22, intent);

                    finish();
                }
            }
        });

        dialog.show();
    }

    @Override
    public void onClick(View view) {

        /*
         * add a new empty row
         */
        if (view == addFriends) {

            /*
             * Save the friend details entered by the user back to the list,
             * so the recreated rows keep what was typed
             */

            for (int index = 0; index < friendsList.getChildCount(); index++) {
                TableRow tr = (TableRow) friendsList.getChildAt(index);
                /*
                 * find widgets for every row and
                 * set value to refefriends model,while find the row
                 */
                EditText name = (EditText) tr.findViewById(R.id.name);
                EditText number = (EditText) tr.findViewById(R.id.number);
                // This relies on row index equalling list index. Copying before the rebuild
                // matters because createFriendList refills every field from the list, so unsaved
                // typing would be lost.
                referFriends.get(index).setNumber(number.getText().toString().trim());
                referFriends.get(index).setName(name.getText().toString().trim());
            }


            /*
             * add an empty refer friend to the arraylist
             */
            ReferFriends referFriend = new ReferFriends();
            referFriend.setName("");
            referFriend.setNumber("");
            // The new blank entry goes last, so the rebuilt table shows the new row at the bottom.
            referFriends.add(referFriend);


            /*
             * recreate frined list with added refer friends
             */
            createFriendList();
        }

        /*
         * back button function
         */
        if (view == back) {
            // Delegating to onBackPressed means any successes so far are returned the same way as
            // with the system back key.
            onBackPressed();
        }

        /*
         * positive button function for calling the refer friends webservice
         */
        if (view == positive) {

            /*
             * Save the friend details entered by the user back to the list
             * and collect the rows with a number for sending
             */
            boolean isNumber = true;
            // isNumber turns false once a validation dialog has been shown, which stops the
            // generic alert below from appearing as a second dialog.
            ArrayList<ReferFriends> sendReferFriends = new ArrayList<ReferFriends>();
            for (int index = 0; index < friendsList.getChildCount(); index++) {
                TableRow tr = (TableRow) friendsList.getChildAt(index);
                /*
                 * find widgets for every row and
                 * set value to refefriends model,while find the row
                 */
                EditText name = (EditText) tr.findViewById(R.id.name);
                EditText number = (EditText) tr.findViewById(R.id.number);
                referFriends.get(index).setNumber(number.getText().toString().trim());
                referFriends.get(index).setName(name.getText().toString().trim());


                // Rows with an empty number are skipped even if a name was typed. For example,
                // rows ("A","9876543210") and ("B","") send only A.
                if (referFriends.get(index).getNumber().trim().length() > 0) {

                    /*
                     * show validation alert for number
                     */
                    if (!UtilMethods.INSTANCE.isNumberValid(referFriends.get(index).getNumber().trim())) {
                        // The first invalid row stops the loop and nulls the send list, so nothing
                        // is sent. Focus then moves to the faulty field.
                        showDialog("Please enter valid 10 digit mobile number.");
                        number.setFocusable(true);
                        number.setFocusableInTouchMode(true);
                        number.requestFocus();
                        isNumber = false;
                        sendReferFriends = null;
                        break;
                    }
                    /*
                     * show validation alert for empty name
                     */
                    else if (referFriends.get(index).getName().trim().length() <= 0) {
                        // A valid number with a blank name is rejected in the same way, with focus
                        // moved to the name field.
                        showDialog("Please enter referral name.");
                        name.setFocusable(true);
                        name.setFocusableInTouchMode(true);
                        name.requestFocus();
                        isNumber = false;
                        sendReferFriends = null;
                        break;
                    } else {
                        sendReferFriends.add(referFriends.get(index));
                    }

                }

            }


            /*
             * Server Call with request json string
             */
            if (sendReferFriends != null && sendReferFriends.size() > 0) {
                // The request carries only rows that passed validation, together with the customer
                // id from the intent.
                ReferFriendsRequest referFriendsRequest = new ReferFriendsRequest();
                referFriendsRequest.setBusinessId(loginResponse.getBusiness_id());
                referFriendsRequest.setCustomerId(customerId);
                referFriendsRequest.setExecutiveId(loginResponse.getExecutive_id());
                referFriendsRequest.setReferredFriends(sendReferFriends);
                new processComments()
                        .execute(UtilMethods.INSTANCE.createJSONString(referFriendsRequest));
            } else if (isNumber) {
                // Reached when no row had a number, for example when every row is blank.
                // Validation passed, but there is nothing to send.
                showDialog("Please enter referral name and valid 10 digit mobile number.");
            }

        }
    }

    @Override
    public void onBackPressed() {
        /*
         * if success value present call with referfriends respnsoe
         */
        if (successFriends != null && successFriends.size() > 0) {
            // A result is set only if something succeeded. Otherwise the screen closes without
            // setting any result.
            ReferFriendsRequest referFriendsRequest = new ReferFriendsRequest();
            referFriendsRequest.setReferredFriends(successFriends);

            Intent intent = new Intent();
            intent.putExtra("success", UtilMethods.INSTANCE.createJSONString(referFriendsRequest));
            setResult(22, intent);
        }
        finish();
    }

    /**
     * Sends the refer friends request and handles the response
     */
    private class processComments extends AsyncTask<String, Void, Void> {
        /**
         * Progress spinner that cannot be cancelled, shown for the duration of the call.
         * onPostExecute dismisses it before handling the reply.
         */
        private ProgressDialog Dialog = new ProgressDialog(ReferAFriendScreen.this);
        String commentResponse = "";

        @Override
        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Dialog.setMessage("Please wait..");
            Dialog.show();

        }

        @Override
        protected Void doInBackground(String... arg) {
            // Calls the "referFriends" SOAP operation at the configured web service URL with the
            // request JSON. The reply string is kept for onPostExecute.
            commentResponse = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/",
                    "referFriends",
                    "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL,
                    arg[0]);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Dialog.dismiss();
            // A network failure is recognised only by this exact text returned from
            // soapConnection. Any other reply is treated as JSON.
            if (commentResponse.equalsIgnoreCase("Please check network connection and try again.")) {
                showDialog("Please check network connection and try again.");
            } else {


                ReferFriendResponse referFriendResponse = new Gson()
                        .fromJson(commentResponse, ReferFriendResponse.class);

                /*
                 * check whether referfriend response success
                 */
                if (referFriendResponse.getStatus().equalsIgnoreCase("success")) {
                    /*
                     * collect the friends whose referral failed
                     */
                    ArrayList<ReferFriends> failureFriends = new ArrayList<ReferFriends>();
                    if (referFriendResponse.getReferStatus() != null && referFriendResponse.getReferStatus().size() > 0) {
                        for (ReferFriends referFriend : referFriendResponse.getReferStatus()) {

                            /*
                             * check whether the referfriend status gives failure
                             */
                            if (referFriend.getStatus().equalsIgnoreCase("failure")) {
                                /*
                                 * replace name to referfriends
                                 */
                                for (ReferFriends friends : referFriends) {
                                    // Failure entries come from the server and carry its message,
                                    // so the local name is copied in by matching the number,
                                    // ignoring case. If numbers repeat, the last matching name
                                    // wins.
                                    if (referFriend.getNumber().equalsIgnoreCase(friends.getNumber())) {
                                        referFriend.setName(friends.getName());
                                    }
                                }
                                failureFriends.add(referFriend);
                            } else {
                                for (ReferFriends friends : referFriends) {
                                    if (referFriend.getNumber().equalsIgnoreCase(friends.getNumber())) {
                                        // The local entry is the one saved on success. If the same
                                        // number appears twice in the list, both entries are
                                        // added.
                                        successFriends.add(friends);
                                    }
                                }
                            }
                        }
                    }

                    /*
                     * if any referral failed, show the first failure message
                     * and keep only the failed friends in the list
                     */
                    if (failureFriends.size() > 0) {
                        showDialog(failureFriends.get(0).getMessage());
                        // The screen is rebuilt with only the failed friends, without a blank row.
                        // successFriends keeps what already succeeded.
                        referFriends = failureFriends;
                        createFriendList();
                    } else {
                        // Every friend succeeded, so the success dialog is shown; either of its
                        // buttons then returns successFriends and closes the screen.
                        showDialog("Referral done successfully");
                    }
                } else {
                    // An overall failure shows the server message and leaves the list and rows as
                    // they are.
                    showDialog(referFriendResponse.getMessage());
                }

            }
        }
    }
}

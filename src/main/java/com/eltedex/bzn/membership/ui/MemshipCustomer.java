/*
 * Shows the customers enrolled in one membership package. Tapping a customer fetches that
 * customer's membership details from a SOAP web service and then opens the add-membership screen.
 * onCreate reads the business, membership and mxm ids and two JSON strings from the intent extras.
 * It picks the matching package from the first JSON string and fills the list from the second. A
 * tap runs an AsyncTask that posts a JSON request off the UI thread; on success it forwards the
 * reply and the package fields to AddMemshipScreen with request code 41, and a matching result is
 * passed back to this activity's caller. Missing data and service errors are shown in a one-button
 * dialog, and some of those messages close the activity.
 */
package com.eltedex.bzn.membership.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.membership.dto.GetServiceStatus;
import com.eltedex.bzn.membership.dto.Members;
import com.eltedex.bzn.membership.dto.MembershipCustomerResponse;
import com.eltedex.bzn.membership.dto.MembershipResponse;
import com.eltedex.bzn.membership.dto.Packages;
import com.google.gson.Gson;

import java.util.ArrayList;

public class MemshipCustomer extends Activity implements View.OnClickListener {
    MemberListAdapter packageAdapter;
    ListView listView;
    MembershipCustomerResponse membershipCustomerResponse;
    /**
     * response is the package-list JSON, passed on unchanged to the next screen;
     * responseMembership is the customer-list JSON.
     */
    String response, responseMembership;
    /**
     * The package whose id equals membershipId; it stays null if no package matches.
     */
    Packages membership;
    GridView myGridLable;
    LinearLayout backLayout;
    GridMemberAdapter gridMemberAdapter;
    DisplayMetrics metrics = new DisplayMetrics();
    int screenWidth;
    /**
     * When mxmId is nonzero, tapping a list row does nothing.
     */
    int businessId, membershipId, mxmId;
    LinearLayout textHeight;
    private TextView actionTitle;
    /**
     * True from onPreExecute of the service task until the end of its onPostExecute.
     */
    boolean checkThread = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_membershipcustomer);
        // The launching intent must carry extras; getInt returns 0 for a missing key, and
        // getString returns null, which the check further down handles.
        businessId = getIntent().getExtras().getInt("businessid");

        response = getIntent().getExtras().getString("response");
        responseMembership = getIntent().getExtras().getString(
                "responseMembership");
        membershipId = getIntent().getExtras().getInt("membershipId");
        mxmId = getIntent().getExtras().getInt("mxmId");
        Gson gson = new Gson();
        MembershipResponse membershipResponse = gson.fromJson(response,
                MembershipResponse.class);
        // Linear scan where the first package with a matching id wins; break ignores any later
        // duplicates.
        for (Packages membership1 : membershipResponse.getMemberships()) {
            if (membership1.getId() == membershipId) {
                membership = membership1;
                break;
            }
        }
        actionTitle = (TextView) findViewById(R.id.actionTitle);
        actionTitle.setText("Members");
        actionTitle.setTextColor(getResources().getColor(R.color.purewhite));
        myGridLable = (GridView) findViewById(R.id.myGridLable);
        myGridLable.setAdapter(new GridMemberAdapter(this,
                ApplicationConstant.INSTANCE.CUSTOMERLABLE));
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        // Each label grid column is made as wide as the screen in pixels.
        myGridLable.setColumnWidth(screenWidth);

        backLayout = (LinearLayout) findViewById(R.id.backLayout);
        backLayout.setOnClickListener(this);

        // Header bar height follows the home icon height plus padding
        Drawable db = getResources().getDrawable(R.drawable.homeicon);
        // The cast requires a bitmap resource; for example, a 48-pixel-tall icon gives a 56-pixel
        // header.
        int bHeight = ((BitmapDrawable) db).getBitmap().getHeight() + 8;
        textHeight = (LinearLayout) findViewById(R.id.textHeight);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, bHeight);
        textHeight.setLayoutParams(layoutParams);

        listView = (ListView) findViewById(R.id.listView);
        // An absent or blank string shows "No Record Found"; a parsed reply with a null or empty
        // customer list shows the other message. Both messages close the activity when dismissed.
        if (responseMembership != null && responseMembership.trim().length() > 0) {
            membershipCustomerResponse = new Gson().fromJson(responseMembership,
                    MembershipCustomerResponse.class);
            if (membershipCustomerResponse.getCustomers() != null
                    && membershipCustomerResponse.getCustomers().size() > 0) {
                listView(membershipCustomerResponse.getCustomers());
            } else {
                showDialog("No customers added to membership");
            }
        } else {
            showDialog("No Record Found");
        }
    }

    /**
     * The adapter receives the ids and screen width, and the final list lets the click handler
     * index the same rows the adapter shows.
     */
    public void listView(final ArrayList<Members> membershipResponses) {
        packageAdapter = new MemberListAdapter(MemshipCustomer.this,
                membershipResponses, businessId, membershipId, screenWidth);
        listView.setAdapter(packageAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The customer id is sent as a String because the task takes String params, and
                // doInBackground parses it back to an int.
                if (mxmId == 0) {
                    new processMembershipCustomerService()
                            .execute(""
                                            + membershipResponses.get(position)
                                            .getCustomerId(),
                                    membershipResponses.get(position).getCardNo());
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must be 41; the result data is forwarded to
        // this activity's caller and the activity finishes, which unwinds the screen chain.
        if (requestCode == 41 && resultCode == 41) {
            setResult(41, data);
            finish();
        }
    }

    /**
     * onPreExecute shows a non-cancelable progress dialog, doInBackground calls the service off
     * the UI thread, and onPostExecute handles the reply on the UI thread.
     */
    private class processMembershipCustomerService extends
            AsyncTask<String, Void, Void> {
        int customerId;
        String cardNo;
        private ProgressDialog Dialog = new ProgressDialog(MemshipCustomer.this);
        String responseMembershipService = "";

        @Override
        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread = true;
        }

        @Override
        protected Void doInBackground(String... params) {
            customerId = Integer.parseInt(params[0]);
            cardNo = params[1];
            GetServiceStatus serviceStatus = new GetServiceStatus();
            serviceStatus.setBusinessId(businessId);
            serviceStatus.setMemberShipId(membershipId);
            serviceStatus.setCustomerId(customerId);
            serviceStatus.setMxmId("" + mxmId);
            // The request body is the GetServiceStatus object serialized to JSON, and the reply
            // comes back as a raw string.
            responseMembershipService = UtilMethods.INSTANCE.soapConnection(
                    "http://tempuri.org/",
                    "getCustomerMemDetails",
                    "http://tempuri.org",
                    ApplicationConstant.INSTANCE.webserviceURL,
                    UtilMethods.INSTANCE.createJSONString(serviceStatus));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Dialog.dismiss();
            // A reply matching the network-error text is shown as is, without any parsing.
            if (responseMembershipService.equalsIgnoreCase("Please check network connection and try again.")) {
                showDialog("Please check network connection and try again.");
            } else {
                MemCustDetailResponse custMem = new Gson().fromJson(
                        responseMembershipService, MemCustDetailResponse.class);
                // A status of "failure", in any letter case, shows the server's message and stays
                // on the list.
                if (custMem.getStatus().equalsIgnoreCase("failure")) {
                    showDialog(custMem.getMessage());
                } else {
                    Intent intent = new Intent(MemshipCustomer.this,
                            AddMemshipScreen.class);
                    // The raw JSON reply is forwarded as a string, not as the parsed object.
                    intent.putExtra("custMemResponse", responseMembershipService);
                    intent.putExtra("response", response);
                    intent.putExtra("businessid",
                            businessId);
                    intent.putExtra("membershipId", membershipId);
                    // These fields come from the package chosen in onCreate; amount, wallet and
                    // discount value go as strings, and the ids go as ints.
                    intent.putExtra("packageName", membership.getName());
                    intent.putExtra("amount", "" + membership.getMrp());
                    intent.putExtra("packageId", membership.getId());
                    intent.putExtra("wallet", "" + membership.getWalletMoney());
                    intent.putExtra("mxmId", membership.getMxm_id());
                    intent.putExtra("cardNo", cardNo);
                    intent.putExtra("discountIn", membership.getDiscountIn());
                    intent.putExtra("discountValue",
                            "" + membership.getDiscountValue());
                    // Request code 41 matches the check in onActivityResult.
                    startActivityForResult(intent, 41);
                }
            }
            // Reset after every branch, including the error dialogs.
            checkThread = false;
        }
    }

    /**
     * The dialog is not cancelable, so only the OK and close buttons dismiss it, and both run the
     * same finish checks.
     */
    public void showDialog(final String msg) {
        Typeface typeface = Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Medium.ttf");
        Typeface typeface1 = Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Regular.ttf");
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.oneactiondialog);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        TextView titleText = (TextView) dialog
                .findViewById(R.id.title);
        titleText.setText("Memberhub");
        titleText.setTypeface(typeface);
        TextView messageText = (TextView) dialog
                .findViewById(R.id.message);
        messageText.setText(msg);
        messageText.setTypeface(typeface1);
        TextView positiveText = (TextView) dialog
                .findViewById(R.id.positive);
        positiveText.setText("OK");
        positiveText.setTypeface(typeface1);
        positiveText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Each comparison is a case-insensitive match on the exact text; any other message
                // only dismisses the dialog and leaves the user on the list.
                if (msg
                        .equalsIgnoreCase("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application"))
                    finish();
                if(msg
                        .equalsIgnoreCase("No Record Found")||msg.equalsIgnoreCase("No customers added to membership")){
                    finish();
                }
            }
        });
        ImageView closeButton = (ImageView) dialog
                .findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (msg
                        .equalsIgnoreCase("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application"))
                    finish();
                if(msg
                        .equalsIgnoreCase("No Record Found")||msg.equalsIgnoreCase("No customers added to membership")){
                    finish();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // The back layout is the only view that registers this activity as its click listener.
        if (v == backLayout) {
            onBackPressed();
        }

    }
}

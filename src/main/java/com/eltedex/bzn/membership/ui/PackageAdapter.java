/*
 * Shows each membership package as one list row, with its name, amount, services, service amount,
 * validity, creation date and customer count. Rows are inflated in getView, and their label and
 * value columns are sized from the screen width passed in. Tapping the name or the customer count
 * starts an AsyncTask that calls the web service with the package id, parses the JSON reply with
 * Gson, and then either opens a detail screen or shows the reply's message in showDialog. Tapping
 * the button area opens AddMemberScreen for a result. The outer adapter's context, business id and
 * checkThread flag are shared with both tasks.
 */
package com.eltedex.bzn.membership.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.membership.dto.GetMembershipCustomer;
import com.eltedex.bzn.membership.dto.GetMembershipServices;
import com.eltedex.bzn.membership.dto.MembershipCustomerResponse;
import com.eltedex.bzn.membership.dto.MembershipServicesResponse;
import com.eltedex.bzn.membership.dto.Packages;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PackageAdapter extends ArrayAdapter<Packages> {

    /**
     * Backing list, also handed to the ArrayAdapter superclass. getCount, getItem and every click
     * handler index into this same list, so a row's position maps directly to a package.
     */
    private ArrayList<Packages> packages;
    private LayoutInflater myInflater;
    Context listContext;
    int businessId;
    /**
     * Holds the business name read from shared preferences and the business id, both as strings; a
     * missing name becomes the text "null" through string concatenation.
     */
    Map<String, String> userInfo;
    /**
     * Set true in each task's onPreExecute and false at the end of onPostExecute, so it shows
     * whether a service call started here is still in flight.
     */
    boolean checkThread;
    /**
     * Offset added to the row position to form the customer view's id; its click handler subtracts
     * it again to find the package.
     */
    private int customerId = 1000;
    /**
     * Offset for the button layout's id, used like customerId. Position 5 gives id 2005, and 2005
     * - 2000 gets row 5 back.
     */
    private int addMember = 2000;
    Activity activity;
    /**
     * Full width in pixels; getView splits it into a one-third label column and a two-thirds value
     * column.
     */
    int screenWidth;

    /**
     * Reads the business name from the app's private preferences once, when the adapter is built,
     * so a later change to that preference is not seen here.
     */
    public PackageAdapter(Context itemsFetchActivity,ArrayList<Packages> packages, int businessId, int screenWidth, Activity activity) {
        super(itemsFetchActivity, R.layout.package_list, packages);
        this.businessId = businessId;
        this.listContext = itemsFetchActivity;
        this.activity = activity;
        this.screenWidth = screenWidth;
        this.packages = packages;
        userInfo = new HashMap<String, String>();
        SharedPreferences preferences = itemsFetchActivity.getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);
        userInfo.put("Busines Name",""+preferences.getString("businessName",null));
        userInfo.put("Business Id", "" + businessId);
        myInflater = LayoutInflater.from(itemsFetchActivity);
    }

    public int getCount() {
        return packages.size();
    }

    public Packages getItem(int position) {
        return packages.get(position);
    }

    /**
     * The position doubles as the id, so ids are not stable if the list changes.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Converts density-independent pixels with the context's display metrics and truncates to int.
     * For example, 16dp at density 2.0 gives 32px, and 10.5dp at 1.5 gives 15.75, cast to 15.
     */
    public int dpToPx(float dp) {
        Resources resources = listContext.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
        return px;
    }

    /**
     * Each call inflates a new row and does not reuse convertView, then sizes and fills every
     * label and value pair. Three views get ids taken from the position so their shared listeners
     * can find the package.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        convertView = myInflater.inflate(R.layout.package_list, null);

        /* Creating dynamic layout for the list item*/
        int leftPaneWidth = screenWidth / 3;
        // Computed as screenWidth minus the left share, so the two columns always add up to the
        // full width. For 1000px, left = 333 and right = 667, where 2 * 1000 / 3 would give 666.
        int rightPaneWidth = screenWidth - screenWidth / 3;
        RelativeLayout leftPane = (RelativeLayout) convertView.findViewById(R.id.leftpane);
        RelativeLayout.LayoutParams layoutParameters = new RelativeLayout.LayoutParams(leftPaneWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The left pane is pinned to the package layout's top and the separator view's bottom, so
        // it stretches over the whole row.
        layoutParameters.addRule(RelativeLayout.ALIGN_TOP, R.id.packageLayout);
        layoutParameters.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.view);
        leftPane.setLayoutParams(layoutParameters);

        TextView nameLabel = (TextView) convertView.findViewById(R.id.nameLable);
        RelativeLayout.LayoutParams layoutParametersNameLable = new RelativeLayout.LayoutParams(leftPaneWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParametersNameLable.addRule(RelativeLayout.ALIGN_TOP, R.id.nameValue);
        layoutParametersNameLable.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.nameValue);
        nameLabel.setLayoutParams(layoutParametersNameLable);

        TextView nameValue = (TextView) convertView.findViewById(R.id.nameValue);
        RelativeLayout.LayoutParams layoutParametersNameValue = new RelativeLayout.LayoutParams(rightPaneWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParametersNameValue.addRule(RelativeLayout.RIGHT_OF, R.id.nameLable);
        nameValue.setLayoutParams(layoutParametersNameValue);
        nameValue.setText(packages.get(position).getName());
        nameValue.setPaintFlags(nameValue.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // The view id becomes the plain position, and onClick reads it back through v.getId().
        // That lets one kind of listener find its package without capturing position.
        nameValue.setId(position);
        nameValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the package id as a string, and the task parses it back to int. A tap
                // starts a new task each time, even while an earlier one is running.
                new processMembershipServices().execute(packages.get(v.getId()).getId() + "");
            }
        });

        TextView amountLabel = (TextView) convertView.findViewById(R.id.amountLable);
        RelativeLayout.LayoutParams layoutParametersAmountLable = new RelativeLayout.LayoutParams(leftPaneWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParametersAmountLable.addRule(RelativeLayout.ALIGN_TOP, R.id.amountValue);
        layoutParametersAmountLable.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.amountValue);
        amountLabel.setLayoutParams(layoutParametersAmountLable);

        TextView amountValue = (TextView) convertView.findViewById(R.id.amountValue);
        RelativeLayout.LayoutParams layoutParametersAmountValue = new RelativeLayout.LayoutParams(rightPaneWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParametersAmountValue.addRule(RelativeLayout.RIGHT_OF, R.id.amountLable);
        amountValue.setLayoutParams(layoutParametersAmountValue);
        // The amount is wrapped in a rupee sign with two spaces before it and "/-" after it.
        amountValue.setText("₹  " + packages.get(position).getAmount() + "/-");

        TextView serviceLabel = (TextView) convertView.findViewById(R.id.serviceLable);
        RelativeLayout.LayoutParams layoutParametersServices = new RelativeLayout.LayoutParams(leftPaneWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParametersServices.addRule(RelativeLayout.ALIGN_TOP, R.id.serviceValue);
        layoutParametersServices.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.serviceValue);
        serviceLabel.setLayoutParams(layoutParametersServices);

        TextView serviceValue = (TextView) convertView.findViewById(R.id.serviceValue);
        RelativeLayout.LayoutParams layoutParametersServiceValue = new RelativeLayout.LayoutParams(rightPaneWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParametersServiceValue.addRule(RelativeLayout.RIGHT_OF, R.id.serviceLable);
        serviceValue.setLayoutParams(layoutParametersServiceValue);
        serviceValue.setText("" + packages.get(position).getServices());

        TextView serAmountLabel = (TextView) convertView.findViewById(R.id.serAmountLable);
        RelativeLayout.LayoutParams layoutParametersSerAmountLable = new RelativeLayout.LayoutParams(leftPaneWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParametersSerAmountLable.addRule(RelativeLayout.ALIGN_TOP, R.id.serAmountLable);
        layoutParametersSerAmountLable.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.serAmountLable);
        serAmountLabel.setLayoutParams(layoutParametersSerAmountLable);

        TextView serAmountValue = (TextView) convertView.findViewById(R.id.serAmountValue);
        RelativeLayout.LayoutParams layoutParametersSerAmountValue = new RelativeLayout.LayoutParams(rightPaneWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParametersSerAmountValue.addRule(RelativeLayout.RIGHT_OF, R.id.serAmountLable);
        serAmountValue.setLayoutParams(layoutParametersSerAmountValue);
        serAmountValue.setText("₹  " + packages.get(position).getServicesAmount() + "/-");

        TextView validLabel = (TextView) convertView.findViewById(R.id.validLable);
        RelativeLayout.LayoutParams layoutParametersValidLable = new RelativeLayout.LayoutParams(leftPaneWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParametersValidLable.addRule(RelativeLayout.ALIGN_TOP, R.id.validValue);
        layoutParametersValidLable.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.validValue);
        validLabel.setLayoutParams(layoutParametersValidLable);

        TextView validValue = (TextView) convertView.findViewById(R.id.validValue);
        RelativeLayout.LayoutParams layoutParametersValidValue = new RelativeLayout.LayoutParams(rightPaneWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParametersValidValue.addRule(RelativeLayout.RIGHT_OF, R.id.validLable);
        validValue.setLayoutParams(layoutParametersValidValue);
        // A null validity date shows as N/A. The raw string is shown without reformatting.
        if (packages.get(position).getValidTill() != null) {
            validValue.setText(packages.get(position).getValidTill());
        } else {
            validValue.setText("N/A");
        }

        TextView createdLabel = (TextView) convertView.findViewById(R.id.createdLable);
        RelativeLayout.LayoutParams layoutParametersCreatedLable = new RelativeLayout.LayoutParams(leftPaneWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParametersCreatedLable.addRule(RelativeLayout.ALIGN_TOP, R.id.createdValue);
        layoutParametersCreatedLable.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.createdValue);
        createdLabel.setLayoutParams(layoutParametersCreatedLable);

        TextView createdValue = (TextView) convertView.findViewById(R.id.createdValue);
        RelativeLayout.LayoutParams layoutParametersCreatedValue = new RelativeLayout.LayoutParams(rightPaneWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParametersCreatedValue.addRule(RelativeLayout.RIGHT_OF, R.id.createdLable);
        createdValue.setLayoutParams(layoutParametersCreatedValue);
        // The all-zero timestamp and the empty string are both treated as no date and shown as
        // N/A. Any other value is parsed as "yyyy-MM-dd HH:mm:ss".
        if(!packages.get(position).getDateCreated().equalsIgnoreCase("0000-00-00 00:00:00") && packages.get(position).getDateCreated().length() > 0) {
            SimpleDateFormat formate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date parsed = null;
            try {
                try {
                    // If the text does not fit the pattern, java.text.ParseException is caught,
                    // parsed stays null, and the row shows N/A.
                    parsed = formate.parse(packages.get(position).getDateCreated());
                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }
            } catch (android.net.ParseException e) {
                e.printStackTrace();
            }
            // The date is reformatted for display. For example, "2020-03-05 14:00:00" parses and
            // is shown as "05 Mar, 2020" (month name in the default locale).
            formate = new SimpleDateFormat("dd MMM, yyyy");
            createdValue.setText(parsed != null ? formate.format(parsed) : "N/A");
        } else {
            createdValue.setText("N/A");
        }

        TextView customerLabel = (TextView) convertView.findViewById(R.id.customerLable);
        RelativeLayout.LayoutParams layoutParametersCustomerLable = new RelativeLayout.LayoutParams(leftPaneWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParametersCustomerLable.addRule(RelativeLayout.ALIGN_TOP, R.id.customerValue);
        layoutParametersCustomerLable.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.customerValue);
        customerLabel.setLayoutParams(layoutParametersCustomerLable);

        TextView customerValue = (TextView) convertView.findViewById(R.id.customerValue);
        RelativeLayout.LayoutParams layoutParametersCustomerValue = new RelativeLayout.LayoutParams(rightPaneWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParametersCustomerValue.addRule(RelativeLayout.RIGHT_OF, R.id.customerLable);
        customerValue.setLayoutParams(layoutParametersCustomerValue);
        customerValue.setText("" + packages.get(position).getCustomers());
        // The id is position + 1000, so row 3's customer view gets 1003, and the listener below
        // subtracts 1000 to read packages.get(3). These ids stay apart from the name view's
        // plain-position ids only while the list has fewer than 1000 rows.
        customerValue.setId(position + customerId);
        customerValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new processMembershipCustomer().execute(packages.get( v.getId() - customerId).getId() + "");
            }
        });
        customerValue.setPaintFlags(customerValue.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        RelativeLayout buttonLayout = (RelativeLayout) convertView.findViewById(R.id.buttonLayout);
        // The id is position + 2000, which keeps it apart from the customer ids (position + 1000)
        // while there are fewer than 1000 rows.
        buttonLayout.setId(position + addMember);
        buttonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the package name, amount and id plus the business id to AddMemberScreen.
                Intent intent = new Intent(listContext, AddMemberScreen.class);
                intent.putExtra("packageName", packages.get(v.getId() - addMember).getName());
                intent.putExtra("packageAmount", packages.get(v.getId() - addMember).getAmount());
                intent.putExtra("packageId", packages.get(v.getId() - addMember).getId());
                intent.putExtra("businessid", businessId);
                // Started through the host activity with request code 41, so the result comes to
                // that activity's onActivityResult, not to this adapter.
                activity.startActivityForResult(intent, 41);
            }
        });

        return convertView;
    }

    /**
     * Shows a single-button message dialog built from the oneactiondialog layout. Both the OK text
     * and the close image dismiss it, and setCancelable(false) stops the back key from closing it.
     * The two Roboto typefaces are loaded from assets on every call.
     */
    public void  showDialog(String responseBySplit) {

        final Typeface typefaceMedium = Typeface.createFromAsset (listContext.getAssets(),"fonts/Roboto-Medium.ttf");
        final Typeface typefaceRegular = Typeface.createFromAsset (listContext.getAssets(),"fonts/Roboto-Regular.ttf");

        final Dialog dialog = new Dialog (listContext);
        dialog.setContentView (R.layout.oneactiondialog);
        dialog.setCancelable(false);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        TextView title = (TextView) dialog.findViewById (R.id.title);
        title.setText("Eltedex");

        title.setTypeface(typefaceMedium);
        TextView msgText = (TextView) dialog.findViewById (R.id.message);
        msgText.setText(responseBySplit);
        msgText.setTypeface(typefaceRegular);

        TextView postiveText = (TextView) dialog.findViewById (R.id.positive);
        postiveText.setText("OK");
        postiveText.setTypeface(typefaceRegular);
        postiveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ImageView closeButton = (ImageView) dialog.findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Fetches the services of one membership package, using the service call named
     * getMembershipServices. AsyncTask runs onPreExecute and onPostExecute on the UI thread and
     * doInBackground on a worker thread, so the fields set in the background are read only after
     * the call has finished.
     */
    private class processMembershipServices extends AsyncTask<String, Void, Void> {

        /**
         * A new progress dialog is built on the adapter's context each time a task is created. It
         * blocks input because it cannot be cancelled.
         */
        private ProgressDialog Dialog = new ProgressDialog(listContext);
        String responseMembership = "";
        int membershipID;

        @Override
        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            Dialog.setMessage("Please wait..");
            Dialog.show();

            checkThread = true;
        }

        @Override
        protected Void doInBackground(String... params) {
            // The id is saved so onPostExecute can pass it on to the next screen; the same string
            // is parsed again for the request.
            membershipID = Integer.parseInt(params[0]);
            GetMembershipServices request = new GetMembershipServices();
            request.setBusinessId(businessId);
            request.setMemberShipId(Integer.parseInt(params[0]));
            // The request object is serialized to a JSON string and sent through the shared SOAP
            // helper. The raw text reply, or an error sentence, is stored for onPostExecute.
            responseMembership = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/","getMembershipServices", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(request));
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            Dialog.dismiss();
            // The helper reports a network failure with this exact sentence, not with JSON, so it
            // is checked first, before any parsing. It is matched ignoring case.
            if (responseMembership.equalsIgnoreCase("Please check network connection and try again.")) {
                showDialog("Please check network connection and try again.");
            } else {
                Gson gson = new Gson();
                // The reply is parsed only to read its status. The raw JSON string, not this
                // object, is what the next screen receives.
                MembershipServicesResponse listResponse = gson.fromJson(responseMembership, MembershipServicesResponse.class);

                // A "failure" status, in any letter case, shows the server's message. Any other
                // status opens ServiceDetailScreen.
                if (listResponse.getStatus().equalsIgnoreCase("failure")) {
                    showDialog(listResponse.getMessage());
                } else {
                    Intent intent = new Intent(listContext, ServiceDetailScreen.class);
                    intent.putExtra("response", responseMembership);
                    intent.putExtra("businessid", businessId);
                    intent.putExtra("membershipId", membershipID);
                    listContext.startActivity(intent);
                }
            }
            checkThread = false;
        }
    }

    /**
     * Does the same as processMembershipServices, but calls getMembershipCustomers, parses the
     * reply into a MembershipCustomerResponse, and opens MembershipCustomer on success. The
     * progress dialog, the network-error check, the failure-status check and the checkThread
     * handling are the same.
     */
    private class processMembershipCustomer extends AsyncTask<String, Void, Void> {

        private ProgressDialog Dialog = new ProgressDialog(listContext);
        String responseMembership = "";
        int membershipID;

        @Override
        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            Dialog.setMessage("Please wait..");
            Dialog.show();

            checkThread = true;
        }

        @Override
        protected Void doInBackground(String... params) {
            membershipID = Integer.parseInt(params[0]);
            GetMembershipCustomer request = new GetMembershipCustomer();
            request.setBusinessId(businessId);
            request.setMemberShipId(Integer.parseInt(params[0]));
            // Same transport as the services task; only the operation name and the request type
            // differ.
            responseMembership = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/","getMembershipCustomers", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(request));
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            Dialog.dismiss();
            if (responseMembership.equalsIgnoreCase("Please check network connection and try again.")) {
                showDialog("Please check network connection and try again.");
            } else {
                Gson gson = new Gson();
                MembershipCustomerResponse listResponse = gson.fromJson(responseMembership, MembershipCustomerResponse.class);

                // On failure the server message is shown. On success the raw reply, the business
                // id and the membership id are passed to MembershipCustomer.
                if (listResponse.getStatus().equalsIgnoreCase("failure")) {
                    showDialog(listResponse.getMessage());
                } else {
                    Intent intent = new Intent(listContext, MembershipCustomer.class);
                    intent.putExtra("response", responseMembership);
                    intent.putExtra("businessid", businessId);
                    intent.putExtra("membershipId", membershipID);
                    listContext.startActivity(intent);
                }
            }
            // The flag is cleared on every path through onPostExecute, including the network-error
            // and failure paths.
            checkThread = false;
        }
    }
}

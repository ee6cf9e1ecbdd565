/*
 * Binds a list of membership packages to list rows, inflating a fresh row for each position and
 * sizing label and value pairs from the screen width passed in. Tapping a row's customer count
 * starts a background task that asks the web service for that package's customers. On success it
 * opens the customer screen for a result. Tapping the add button either shows a no-cards message
 * or opens the add-membership screen with the package's fields as extras. Error messages from the
 * tasks and the button all go through showDialog, and the raw response string given to the
 * constructor is forwarded unchanged to each screen opened.
 */
package com.eltedex.bzn.membership.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MemshipAdapter extends ArrayAdapter<Packages> {

    /**
     * Backing list, held by reference and shared with the superclass. Every row and both click
     * handlers index into it by position, so it must still hold that index when a tap arrives, or
     * get throws IndexOutOfBoundsException.
     */
    private ArrayList<Packages> customerList;
    private LayoutInflater myInflater;
    Context listContext;
    /**
     * Raw response string from the caller. It is never parsed here, only forwarded as the
     * "response" extra to every screen this adapter opens.
     */
    String response;
    // Offsets added to the row position to build the view ids of clickable items
    private int customerId = 1000, addMember = 2000;

    /**
     * screenWidth is handed straight to LayoutParams, so it is treated as pixels; labels get a
     * third of it and values the rest. businessId goes into every web request and every screen
     * intent.
     */
    int screenWidth, businessId;
    Activity activity;
    /**
     * True from a task's onPreExecute until its onPostExecute finishes.
     */
    boolean checkThread;

    Map<String, String> userInfo;


    /**
     * Reads the business name from the private preferences file and prepares the inflater. The
     * list is stored by reference, not copied, so changes made by the caller show in the rows
     * after the adapter is told the data changed.
     */
    public MemshipAdapter(
            Context context,
            ArrayList<Packages> results,
            int businessId, int screenWidth, String response, Activity activity) {
        // The overrides of getCount and getItem read customerList directly.
        super(context, R.layout.members_list, results);
        this.businessId = businessId;

        listContext = context;
        this.activity = activity;
        this.screenWidth = screenWidth;
        this.response = response;

        customerList = results;

        userInfo = new HashMap<String, String>();
        SharedPreferences settings = listContext.getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);
        // String concatenation turns a missing stored name into the text "null" rather than a null
        // value.
        userInfo.put("Busines Name", "" + settings.getString("businessName", null));
        userInfo.put("Business Id", "" + businessId);

        myInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return customerList.size();
    }

    @Override
    public Packages getItem(int position) {
        return customerList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever items are inserted or removed before
        // that row.
        return position;
    }

    /**
     * Scales dp by the display density and truncates toward zero. For example, 10 dp at density
     * 2.0 gives 20 px, and a result of 1.7 px becomes 1.
     */
    public int dpToPx(float dp) {
        int px = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, listContext.getResources()
                .getDisplayMetrics()));
        return px;
    }

    /**
     * Ignores the recycled convertView and inflates a new row every call, so the view ids and
     * listeners changed below always start from the layout's defaults.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // With no parent, the root's XML layout params are not applied; each child is sized
        // explicitly below instead.
        convertView = myInflater.inflate(R.layout.package_list, null);

        // Defined the Left Pane where the boxes are kept
        RelativeLayout leftPane = (RelativeLayout)convertView
                .findViewById(R.id.leftpane);
        // Gave width and height to the boxes
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                screenWidth / 3, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Aligned the left pane to top of packageLayout
        params.addRule(RelativeLayout.ALIGN_TOP, R.id.packageLayout);

        // Aligned the left pane to bottom of view
        params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.view);

        leftPane.setLayoutParams(params);
        TextView nameLable = (TextView) convertView.findViewById(R.id.nameLable);

        // Every label takes screenWidth / 3 and every value takes the remainder. At 1080 that is
        // 360 and 720; at 1000, integer division gives 333 and 667, so each pair still fills the
        // full width.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                screenWidth / 3,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Aligned the nameLable to top of nameValue
        params1.addRule(RelativeLayout.ALIGN_TOP, R.id.nameValue);

        // Aligned the nameLable to bottom of nameValue
        params1.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.nameValue);

        nameLable.setLayoutParams(params1);
        nameLable.setText("Membership : ");

        TextView nameValue = (TextView) convertView.findViewById(R.id.nameValue);

        // Placed the boxes in RelativeView
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                screenWidth - (screenWidth / 3),
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Aligned it just next of nameLable
        params2.addRule(RelativeLayout.RIGHT_OF, R.id.nameLable);
        nameValue.setLayoutParams(params2);
        nameValue.setText(customerList.get(position).getName());
        nameValue.setId(position);

        TextView amountLable = (TextView) convertView.findViewById(R.id.amountLable);

        RelativeLayout.LayoutParams params1_1 = new RelativeLayout.LayoutParams(
                screenWidth / 3,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Gave top to the same view to whom it has to be aligned

        params1_1.addRule(RelativeLayout.ALIGN_TOP, R.id.amountValue);

        // Gave bottom to the same view to whom it has to be aligned
        params1_1.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.amountValue);

        amountLable.setLayoutParams(params1_1);
        amountLable.setText("MRP : ");
        TextView amountValue = (TextView) convertView.findViewById(R.id.amountValue);

        // Placed the boxes in RelativeView
        RelativeLayout.LayoutParams params2_1 = new RelativeLayout.LayoutParams(
                screenWidth - (screenWidth / 3),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Aligned it just next of amountLable
        params2_1.addRule(RelativeLayout.RIGHT_OF, R.id.amountLable);
        amountValue.setLayoutParams(params2_1);
        // Shows the rupee sign, two spaces, the price and "/-"; an MRP of 500 reads "₹  500/-".
        amountValue.setText("\u20b9" + "  " + customerList.get(position).getMrp() + "/-");

        TextView serviceLable = (TextView) convertView.findViewById(R.id.serviceLable);

        RelativeLayout.LayoutParams params1_2 = new RelativeLayout.LayoutParams(
                screenWidth / 3,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Gave top to the same view to whom it has to be aligned

        params1_2.addRule(RelativeLayout.ALIGN_TOP, R.id.serviceValue);

        // Gave bottom to the same view to whom it has to be aligned
        params1_2.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.serviceValue);

        serviceLable.setLayoutParams(params1_2);

        // The services line stays hidden, but its value is still filled below, so showing it again
        // needs only the visibility changes.
        serviceLable.setVisibility(View.GONE);

        TextView serviceValue = (TextView) convertView.findViewById(R.id.serviceValue);

        // Placed the boxes in RelativeView
        RelativeLayout.LayoutParams params2_2 = new RelativeLayout.LayoutParams(
                screenWidth - (screenWidth / 3),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Aligned it just next of serviceLable
        params2_2.addRule(RelativeLayout.RIGHT_OF, R.id.serviceLable);
        serviceValue.setLayoutParams(params2_2);

        serviceValue.setText("" + customerList.get(position).getServices());
        serviceValue.setVisibility(View.GONE);

        TextView serAmountLable = (TextView) convertView.findViewById(R.id.serAmountLable);

        RelativeLayout.LayoutParams params1_3 = new RelativeLayout.LayoutParams(
                screenWidth / 3,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Gave top to the same view to whom it has to be aligned

        params1_3.addRule(RelativeLayout.ALIGN_TOP, R.id.serAmountLable);

        // Gave bottom to the same view to whom it has to be aligned
        params1_3.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.serAmountLable);

        serAmountLable.setLayoutParams(params1_3);
        serAmountLable.setText("Wallet Amnt. : ");

        TextView serAmountValue = (TextView) convertView.findViewById(R.id.serAmountValue);

        // Placed the boxes in RelativeView
        RelativeLayout.LayoutParams params2_3 = new RelativeLayout.LayoutParams(
                screenWidth - (screenWidth / 3),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Aligned it just next of serAmountLable
        params2_3.addRule(RelativeLayout.RIGHT_OF, R.id.serAmountLable);
        serAmountValue.setLayoutParams(params2_3);

        // Same currency format as the MRP line, built from the package's wallet money.
        serAmountValue.setText("\u20b9" + "  " + customerList.get(position).getWalletMoney() + "/-");

        TextView validLable = (TextView) convertView.findViewById(R.id.validLable);

        RelativeLayout.LayoutParams params1_4 = new RelativeLayout.LayoutParams(
                screenWidth / 3,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Gave top to the same view to whom it has to be aligned

        params1_4.addRule(RelativeLayout.ALIGN_TOP, R.id.validValue);

        // Gave bottom to the same view to whom it has to be aligned
        params1_4.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.validValue);

        validLable.setLayoutParams(params1_4);

        TextView validValue = (TextView) convertView.findViewById(R.id.validValue);

        // Placed the boxes in RelativeView
        RelativeLayout.LayoutParams params2_4 = new RelativeLayout.LayoutParams(
                screenWidth - (screenWidth / 3),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Aligned it just next of validLable
        params2_4.addRule(RelativeLayout.RIGHT_OF, R.id.validLable);

        validValue.setLayoutParams(params2_4);

        // A null validity date shows "N/A"; any other string, including an empty one, is shown
        // exactly as received.
        if (customerList.get(position).getValidTill() != null)
            validValue.setText(customerList.get(position).getValidTill());
        else
            validValue.setText("N/A");

        TextView createdLable = (TextView) convertView.findViewById(R.id.createdLable);

        RelativeLayout.LayoutParams params1_5 = new RelativeLayout.LayoutParams(
                screenWidth / 3,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Gave top to the same view to whom it has to be aligned

        params1_5.addRule(RelativeLayout.ALIGN_TOP, R.id.createdValue);

        // Gave bottom to the same view to whom it has to be aligned
        params1_5.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.createdValue);

        createdLable.setLayoutParams(params1_5);

        TextView createdValue = (TextView) convertView.findViewById(R.id.createdValue);

        // Placed the boxes in RelativeView
        RelativeLayout.LayoutParams params2_5 = new RelativeLayout.LayoutParams(
                screenWidth - (screenWidth / 3),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Aligned it just next of createdLable
        params2_5.addRule(RelativeLayout.RIGHT_OF, R.id.createdLable);
        createdValue.setLayoutParams(params2_5);

        // An empty string or the all-zero placeholder timestamp shows "N/A". Otherwise the text is
        // parsed as year-month-day with a 24-hour time and rewritten as day, short month name and
        // year, in the default locale.
        if (!customerList.get(position).getDateCreated().equalsIgnoreCase("0000-00-00 00:00:00") && customerList.get(position).getDateCreated().length() > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = null;
            // Both the checked java.text and the runtime android.net ParseException are caught;
            // either way date stays null and the row falls back to "N/A".
            try {
                date = sdf.parse(customerList.get(position).getDateCreated());
            } catch (android.net.ParseException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null)
                createdValue.setText(new SimpleDateFormat("dd MMM, yyyy").format(date));
            else
                createdValue.setText("N/A");
        } else
            createdValue.setText("N/A");

        TextView customerLable = (TextView) convertView.findViewById(R.id.customerLable);

        RelativeLayout.LayoutParams params1_6 = new RelativeLayout.LayoutParams(
                screenWidth / 3,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Gave top to the same view to whom it has to be aligned

        params1_6.addRule(RelativeLayout.ALIGN_TOP, R.id.customerValue);

        // Gave bottom to the same view to whom it has to be aligned
        params1_6.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.customerValue);

        customerLable.setLayoutParams(params1_6);

        TextView customerValue = (TextView) convertView.findViewById(R.id.customerValue);

        // Placed the boxes in RelativeView
        RelativeLayout.LayoutParams params2_6 = new RelativeLayout.LayoutParams(
                screenWidth - (screenWidth / 3),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Aligned it just next of customerLable
        params2_6.addRule(RelativeLayout.RIGHT_OF, R.id.customerLable);
        customerValue.setLayoutParams(params2_6);

        // Concatenating with "" lets any value type, including null, become display text.
        customerValue.setText("" + customerList.get(position).getCustomers());

        // Encodes the position in the view id so the shared click handler can recover it. Row 3
        // gets id 1003 and the tap subtracts 1000 to read item 3. The customer and add-member
        // ranges stay apart only while positions stay below 1000.
        customerValue.setId(customerId + position);

        customerValue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Sends the package id and the second id as decimal strings; the task turns them
                // back into ints with Integer.parseInt.
                new processMembershipCustomer().execute(customerList.get(v.getId() - customerId).getId() + "",
                        customerList.get(v.getId() - customerId).getMxm_id() + "");

            }
        });

        // ORs in the underline flag so any paint flags already set on the view are kept.
        customerValue.setPaintFlags(customerValue.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        RelativeLayout buttonLayout = (RelativeLayout) convertView.findViewById(R.id.buttonLayout);
        TextView addButton = (TextView) convertView.findViewById(R.id.addBtn);
        // Same offset scheme as the customer count, using 2000, so the add handler below gets the
        // position back from v.getId().
        buttonLayout.setId(addMember + position);

        // An explicit "N", compared ignoring case, greys the button and attaches no listener, so
        // taps do nothing. A null or any other value gets the active background and the click
        // handler.
        if (customerList.get(position).getIs_addMember() != null && customerList.get(position).getIs_addMember().equalsIgnoreCase("N"))
            addButton.setBackgroundColor(listContext.getResources().getColor(R.color.graytextcolor));
        else {
            addButton.setBackgroundResource(R.drawable.guidebuttonstate);
            buttonLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Here addMember still means the int field, because the local Intent with the
                    // same name is declared later in the block. Inside the else branch the field
                    // must be written as MemshipAdapter.this.addMember. A nonzero mxm id with a
                    // blank card number blocks the add; an mxm id of 0 skips the card check
                    // entirely.
                    if (customerList.get(v.getId() - addMember).getMxm_id() != 0 && customerList.get(v.getId() - addMember).getCardNo().trim().length() == 0)
                        showDialog("No cards are available.");
                    else {
                        Intent addMember = new Intent(listContext, AddMemshipScreen.class);
                        addMember.putExtra("response", response);
                        addMember.putExtra("packageName", customerList.get(v.getId() - MemshipAdapter.this.addMember).getName());
                        addMember.putExtra("amount", customerList.get(v.getId() - MemshipAdapter.this.addMember).getMrp() + "");
                        addMember.putExtra("packageId", customerList.get(v.getId() - MemshipAdapter.this.addMember).getId());
                        addMember.putExtra("wallet", customerList.get(v.getId() - MemshipAdapter.this.addMember).getWalletMoney() + "");
                        addMember.putExtra("mxmId", customerList.get(v.getId() - MemshipAdapter.this.addMember).getMxm_id());
                        addMember.putExtra("cardNo", customerList.get(v.getId() - MemshipAdapter.this.addMember).getCardNo());
                        addMember.putExtra("discountIn", customerList.get(v.getId() - MemshipAdapter.this.addMember).getDiscountIn());
                        addMember.putExtra("discountValue", customerList.get(v.getId() - MemshipAdapter.this.addMember).getDiscountValue() + "");
                        addMember.putExtra("businessid", businessId);
                        // Started from the Activity passed in, not listContext, so that Activity's
                        // onActivityResult receives request code 41.
                        activity.startActivityForResult(addMember, 41);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Fetches the services of one package and, on success, opens the service detail screen with
     * plain startActivity, so no result comes back. It expects params[0] as the package id and
     * params[1] as the mxm id, both decimal strings.
     */
    private class processMembershipServices extends AsyncTask<String, Void, Void> {

        /**
         * This field named Dialog hides the android.app.Dialog class name inside the task. It is
         * created with the task, using listContext.
         */
        private ProgressDialog Dialog = new ProgressDialog(listContext);

        String responseMembership = "";

        int membershipID;

        @Override
        protected void onPreExecute() {
            Dialog.setCancelable(false);
            // A ColorDrawable of 0 is fully transparent, so only the progress dialog's own content
            // is drawn.
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread = true;
        }

        @Override
        protected Void doInBackground(String... params) {

            // A non-numeric parameter throws NumberFormatException on the worker thread, before
            // any request is sent.
            membershipID = Integer.parseInt(params[0]);

            GetMembershipServices getMember = new GetMembershipServices();
            getMember.setBusinessId(businessId);
            getMember.setMemberShipId(Integer.parseInt(params[0]));
            getMember.setMxm_id(Integer.parseInt(params[1]));

            // Calls the named service operation with the request object serialized to JSON. The
            // returned string is checked in onPostExecute against the fixed network-error text.
            responseMembership = UtilMethods.INSTANCE.soapConnection(
                    "http://tempuri.org/",
                    "getMembershipServices",
                    "http://tempuri.org",
                    ApplicationConstant.INSTANCE.webserviceURL,
                    UtilMethods.INSTANCE.createJSONString(getMember));

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Dismissed before any message dialog is built, so the message is not stacked under
            // the spinner.
            Dialog.dismiss();
            if (responseMembership.equalsIgnoreCase("Please check network connection and try again."))
                showDialog("Please check network connection and try again.");
            else {
                // Any status other than "failure", compared ignoring case, counts as success and
                // opens the detail screen.
                MembershipServicesResponse serviceRes = new Gson
                        ().fromJson(responseMembership, MembershipServicesResponse.class);

                if (serviceRes.getStatus().equalsIgnoreCase("failure"))
                    showDialog(serviceRes.getMessage());
                else {
                    Intent serviceIntent = new Intent(listContext, ServiceDetailScreen.class);
                    serviceIntent.putExtra("response", response);
                    serviceIntent.putExtra("businessid", businessId);
                    serviceIntent.putExtra("membershipId", membershipID);
                    listContext.startActivity(serviceIntent);
                }
            }
            // Cleared on every path, after the error dialog or the launch.
            checkThread = false;
        }
    }

    /**
     * Runs when a row's customer count is tapped. It fetches that package's customers and opens
     * the customer screen for a result, passing along both the raw adapter response and the raw
     * customer response.
     */
    private class processMembershipCustomer extends AsyncTask<String, Void, Void> {

        private ProgressDialog Dialog = new ProgressDialog(listContext);

        String responseMembership = "";

        /**
         * Kept as fields so onPostExecute, on the UI thread, can put the ids parsed on the worker
         * thread into the intent.
         */
        int membershipID, mxmId;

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

            membershipID = Integer.parseInt(params[0]);
            mxmId = Integer.parseInt(params[1]);

            GetMembershipCustomer getMember = new GetMembershipCustomer();
            getMember.setBusinessId(businessId);
            getMember.setMemberShipId(Integer.parseInt(params[0]));
            getMember.setMxm_id(Integer.parseInt(params[1]));

            responseMembership = UtilMethods.INSTANCE.soapConnection(
                    "http://tempuri.org/",
                    "getCustomersOfMembership",
                    "http://tempuri.org",
                    ApplicationConstant.INSTANCE.webserviceURL,
                    UtilMethods.INSTANCE.createJSONString(getMember));

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Dialog.dismiss();
            if (responseMembership.equalsIgnoreCase("Please check network connection and try again."))
                showDialog("Please check network connection and try again.");
            else {
                MembershipCustomerResponse customerRes = new Gson
                        ().fromJson(responseMembership, MembershipCustomerResponse.class);

                // Same rule as the services task: only a case-insensitive "failure" shows the
                // server's message.
                if (customerRes.getStatus().equalsIgnoreCase("failure"))
                    showDialog(customerRes.getMessage());
                else {
                    Intent serviceIntent = new Intent(listContext, MemshipCustomer.class);
                    serviceIntent.putExtra("response", response);
                    // The customer response is forwarded unparsed; only its status was read here.
                    serviceIntent.putExtra("responseMembership", responseMembership);
                    serviceIntent.putExtra("businessid", businessId);
                    serviceIntent.putExtra("membershipId", membershipID);
                    serviceIntent.putExtra("mxmId", mxmId);
                    // Uses the same request code 41 as the add-membership screen, so the Activity
                    // cannot tell the two results apart by request code alone.
                    activity.startActivityForResult(serviceIntent, 41);
                }
            }
            checkThread = false;
        }
    }

    /**
     * Shows a one-button message dialog over listContext. It is not cancelable, so back presses
     * and outside touches leave it open; only the OK text or the close icon dismisses it. Both
     * fonts are loaded from assets again on every call.
     */
    public void showDialog(String message) {

        Typeface fontMedium = Typeface.createFromAsset(listContext.getAssets(),
                "fonts/Roboto-Medium.ttf");
        Typeface fontRegular = Typeface.createFromAsset(listContext.getAssets(),
                "fonts/Roboto-Regular.ttf");
        final Dialog mplanDialog;

        mplanDialog = new Dialog(listContext);
        mplanDialog.setContentView(R.layout.oneactiondialog);
        mplanDialog.setCancelable(false);
        // A transparent window background leaves only the layout's own drawing visible.
        mplanDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        TextView title = (TextView) mplanDialog.findViewById(R.id.title);
        title.setText("Eltedex");
        title.setTypeface(fontMedium);

        TextView messageText = (TextView) mplanDialog.findViewById(R.id.message);
        messageText.setText(message);
        messageText.setTypeface(fontRegular);

        TextView ok = (TextView) mplanDialog.findViewById(R.id.positive);
        ok.setText("OK");
        ok.setTypeface(fontRegular);
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mplanDialog.dismiss();
            }
        });

        ImageView close = (ImageView) mplanDialog.findViewById(R.id.closeButton);

        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mplanDialog.dismiss();
            }
        });

        // Must run on the UI thread; both tasks call this from onPostExecute and the add button
        // from its click handler, which satisfy that.
        mplanDialog.show();
    }
}

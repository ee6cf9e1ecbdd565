/*
 * Shows a list of customers whose sale amount for the report is above zero. The list is built from
 * a JSON customer-list response passed in through the launching intent. More pages come from a
 * SOAP web service as the user scrolls near the end. onCreate parses and filters the response,
 * then listView binds the resulting mainListCustomers list to a ReportCustomerAdapter.
 * EndScrollListener starts processCustomerPagination, whose onPostExecute filters each new page
 * and appends it to that same list. The fields loading and previousTotal, shared by the listener
 * and each request, let a new request start only after the row count has grown. When the first
 * filtered list is empty, a dialog is shown and closing it finishes the activity.
 */
package com.eltedex.bzn.reports.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.customerlist.dto.CustomerListResponse;
import com.eltedex.bzn.customerlist.dto.Customers;
import com.eltedex.bzn.reports.dto.ReportRequest;
import com.google.gson.Gson;

import java.util.ArrayList;

public class ReportsCustomerScreen extends Activity implements View.OnClickListener {
    ListView customerList;
    LinearLayout textHeight;
    ReportCustomerAdapter reportAdapter;
    TextView fetchingmore;
    int businessId, executiveId, roleId;
    String dateSelected, dateStrSet, response;
    LinearLayout backLayout;
    private TextView actionTitle, totalSales;
    CustomerListResponse customerListResponse;
    ArrayList<Customers> mainListCustomers;
    /**
     * Rows from the end of the list at which the next page is requested: with 2, a fetch starts
     * once the last visible row is within two rows of the last loaded row.
     */
    private int visibleThreshold = 2;
    /**
     * Row count at which paging was last armed; paging is armed again only after the count grows
     * past it.
     */
    private int previousTotal = 0;
    /**
     * True while no page request may start. It begins true so nothing is fetched until a full
     * block of rows is seen, and it is set again as soon as a request is launched.
     */
    private boolean loading = true;
    /**
     * Set to true in onPreExecute and back to false in onPostExecute, so it marks a page request
     * that is in flight.
     */
    boolean checkThread = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.reportcustomer_scren);

        Typeface clearsans_bold = Typeface.createFromAsset(getAssets(), "fonts/Arvo-Bold.ttf");


        fetchingmore = (TextView) findViewById(R.id.fetchingmore);

        // The extras must be present and carry these keys; response is the JSON text of the first
        // page, parsed below.
        response = getIntent().getExtras().getString("response");
        businessId = getIntent().getExtras().getInt("businessid");
        executiveId = getIntent().getExtras().getInt("execId");
        roleId = getIntent().getExtras().getInt("roleId");
        dateSelected = getIntent().getExtras().getString("dateSelected");
        dateStrSet = getIntent().getExtras().getString("dateStrSet");


        actionTitle = (TextView) findViewById(R.id.actionTitle);
        actionTitle.setTypeface(clearsans_bold, Typeface.BOLD);
        actionTitle.setTextColor(getResources().getColor(R.color.purewhite));

        textHeight = (LinearLayout) findViewById(R.id.textHeight);

        totalSales = (TextView) findViewById(R.id.totalSales);
        totalSales.setTypeface(clearsans_bold, Typeface.BOLD);

        customerList = (ListView) findViewById(R.id.customerList);
        customerList.setOnScrollListener(new EndScrollListener());

        Gson gson = new Gson();
        // Gson returns null for a null or empty string, and in that case the getCustomers call
        // below throws.
        customerListResponse = gson.fromJson(response, CustomerListResponse.class);

        // fil stays empty when the response has no customers, which leads to the closing dialog at
        // the end of onCreate.
        ArrayList<Customers> fil = new ArrayList<Customers>();
        if (customerListResponse.getCustomers() != null && customerListResponse.getCustomers().size() > 0)
            fil = filterList(customerListResponse.getCustomers());

        // A dated report shows todays_sales, falling back to 0 when it is null; otherwise the
        // overall total_sales is shown.
        if (dateStrSet != null && dateStrSet.trim().length() != 0) {
            actionTitle.setText(dateStrSet + " Report");

            if (customerListResponse.getTodays_sales() != null)
                totalSales.setText("Total Sales - " + customerListResponse.getTodays_sales());
            else
                totalSales.setText("Total Sales - 0");
        } else {
            actionTitle.setText("Sales Report");
            totalSales.setText("Total Sales - " + customerListResponse.getTotal_sales());
        }

        backLayout = (LinearLayout) findViewById(R.id.backLayout);
        backLayout.setOnClickListener(this);

        // The header height is the home icon bitmap's height plus 8 px, so a 48 px icon gives a 56
        // px header. The drawable must be a BitmapDrawable for the cast to succeed.
        int image_width = ((BitmapDrawable) getResources().getDrawable(R.drawable.homeicon)).getBitmap().getHeight() + 8;
        RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, image_width);
        textHeight.setLayoutParams(lparams);

        if (fil.size() > 0)
            listView(fil);
        else
            showDialog("None of your registered customers have made any purchase for the date");
    }

    /**
     * Returns a new list holding only customers whose todays_sales parses to an integer above
     * zero, and leaves the input list as it was. For example, "12" is kept, while "0", null and
     * blank text are dropped. Text that is not a whole number, such as "12.5", makes parseInt
     * throw NumberFormatException, which is not caught here.
     */
    private ArrayList<Customers> filterList(ArrayList<Customers> cust) {

        ArrayList<Customers> customerList = new ArrayList<Customers>();
        for (Customers cus : cust) {
            if (cus.getTodays_sales() != null && cus.getTodays_sales().trim().length() > 0) {
                if (Integer.parseInt(cus.getTodays_sales()) > 0) {
                    customerList.add(cus);
                }
            }
        }

        return customerList;
    }

    public void listView(ArrayList<Customers> customerInfo) {
        // mainListCustomers is the adapter's own list. Rows appended to it later in onPostExecute
        // appear after notifyDataSetChanged, without building a new adapter.
        mainListCustomers = customerInfo;
        reportAdapter = new ReportCustomerAdapter(ReportsCustomerScreen.this, mainListCustomers, dateStrSet);
        customerList.setAdapter(reportAdapter);

        AdapterView.OnItemClickListener listItemEvent = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v,
                                    int position, long id) {
            }
        };
        customerList.setOnItemClickListener(listItemEvent);
    }

    /**
     * Builds a one-button dialog that the back key cannot cancel. Both the OK text and the close
     * image dismiss it. Only the exact no-purchase message, compared without regard to case, also
     * finishes the activity, so a network-error dialog leaves the screen open.
     */
    public void showDialog(final String msg) {
        final Typeface clearsans_medium = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        final Typeface clearsans_regular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

        final Dialog dialog = new Dialog(ReportsCustomerScreen.this);
        dialog.setContentView(R.layout.oneactiondialog);
        dialog.setCancelable(false);
        // The transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView textView = (TextView) dialog.findViewById(R.id.title);
        textView.setText("Storefront");

        textView.setTypeface(clearsans_medium);

        TextView text = (TextView) dialog.findViewById(R.id.message);
        text.setText(msg);

        text.setTypeface(clearsans_regular);

        final TextView positive = (TextView) dialog.findViewById(R.id.positive);
        positive.setText("OK");

        positive.setTypeface(clearsans_regular);

        positive.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();

                if (msg.equalsIgnoreCase("None of your registered customers have made any purchase for the date")) {
                    finish();
                }
            }
        });

        ImageView dismiss = (ImageView) dialog.findViewById(R.id.closeButton);
        dismiss.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();

                if (msg.equalsIgnoreCase("None of your registered customers have made any purchase for the date")) {
                    finish();
                }
            }
        });

        dialog.show();
    }

    @Override
    public void onClick(View v) {

        // The back layout behaves like the system back button.
        if (v == backLayout) {
            onBackPressed();
        }

    }

    /**
     * Class to handle the scrolling event
     */
    public class EndScrollListener implements AbsListView.OnScrollListener {

        /**
         * Arms paging when the row count reaches a new multiple of 100, then fires one request
         * once the user scrolls within visibleThreshold rows of the end.
         */
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (loading) {

                // Paging is armed only when the row count is a multiple of 100 and larger than
                // before. A total of 137 after an append therefore stops further paging. An empty
                // list never arms, since 0 is not greater than the starting previousTotal of 0.
                if ((totalItemCount % 100 == 0) && totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                }
            }
            // With 100 rows loaded, 10 visible and firstVisibleItem 88, the check is 100 - 10 = 90
            // <= 88 + 2 = 90. That is true, so a request for "100" starts.
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {

                // The current row count, as a string, is sent as the page number.
                new processCustomerPagination().execute(totalItemCount + "");
                // Set right away so that the many onScroll calls during the same gesture do not
                // start duplicate tasks.
                loading = true;

            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
    }

    /**
     * Loads the next page of customers in the background
     */
    private class processCustomerPagination extends AsyncTask<String, Void, Void> {

        String responselist = "";

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background call, so the "fetching more" text is
            // visible while the request is in flight.
            fetchingmore.setVisibility(View.VISIBLE);

            checkThread = true;

        }

        @Override
        protected Void doInBackground(String... pastvisiblesitems) {
            ReportRequest requestReport = new ReportRequest();
            requestReport.setBusiness_id(businessId);

            // Role 521 sends executiveId as the user id. Role 511 replaces the business id with
            // executiveId and leaves the user id unset. Any other role sends user id 0.
            if (roleId == 521) {
                requestReport.setUser_id(executiveId);
            } else if (roleId == 511) {
                requestReport.setBusiness_id(executiveId);
            } else {
                requestReport.setUser_id(0);
            }

            requestReport.setReport_date(dateSelected);
            requestReport.setRole_id(roleId);
            requestReport.setPageNumber(pastvisiblesitems[0]);

            // The request is serialized to JSON and posted through soapConnection for
            // getSalesAmountByCustomer. The reply is kept in responselist because doInBackground
            // returns nothing to onPostExecute.
            String body = UtilMethods.INSTANCE.createJSONString(requestReport);

            responselist = UtilMethods.INSTANCE.soapConnection(
                    "http://tempuri.org/",
                    "getSalesAmountByCustomer",
                    "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, body);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            fetchingmore.setVisibility(View.GONE);

            // A reply equal to the network-error text is shown in a dialog instead of being
            // parsed. The row count does not grow, so paging is not armed again.
            if (responselist.equalsIgnoreCase("Please check network connection and try again.")) {
                showDialog("Please check network connection and try again.");
            } else {

                Gson gson = new Gson();
                CustomerListResponse customerListResponse = gson.fromJson(responselist, CustomerListResponse.class);

                // A failure status appends nothing, so paging stays stopped as well.
                if (customerListResponse.getStatus().equalsIgnoreCase("failure")) {
                } else {
                    if (customerListResponse.getCustomers() != null && customerListResponse.getCustomers().size() > 0) {

                        ArrayList<Customers> fil = new ArrayList<Customers>();
                        fil = filterList(customerListResponse.getCustomers());

                        if (fil.size() > 0) {
                            // New rows go through the same filter. If the new total lands on a
                            // multiple of 100, the scroll listener arms the next page.
                            mainListCustomers.addAll(fil);
                            reportAdapter.notifyDataSetChanged();
                        }

                    }
                }

            }
            // Cleared after every outcome: network error, failure status or appended rows.
            checkThread = false;
        }

    }

}

/*
 * Turns a list of unpaid invoices into list rows and lets the user delete an invoice after
 * confirming, through a background web service call. getView tags each row's delete icon with its
 * invoice and stores the row position on that invoice. A click opens showConfirmDialog, and its
 * Yes button starts processUnpaidInvoices with the invoice id, contact info and position as
 * strings. When the call returns, the task either reports an error through showDialog or removes
 * that position from the shared invoiceList and refreshes the list. The exact text "No unpaid
 * invoice available" links these steps: it is shown once the list is empty, and closing a dialog
 * with that text finishes the host activity.
 */
package com.eltedex.bzn.invoice.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.invoice.dto.RequestDeleteInvoice;
import com.eltedex.bzn.invoice.dto.UnpaidInvoiceResponse;
import com.eltedex.bzn.invoice.dto.UnpaidInvoices;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Keeps the caller's list object, so getCount, getItem and removals after a delete all work on
 * that same list.
 */
public class UnpaidInvoiceAdapter extends ArrayAdapter<UnpaidInvoices> {
    private LayoutInflater myInflater;
    Context listContext;
    int businessId, executiveId;
    private ArrayList<UnpaidInvoices> invoiceList;
    /**
     * Finished from showDialog once the last invoice has been deleted.
     */
    Activity act;

    public UnpaidInvoiceAdapter(Context ctxt, Activity actvty, ArrayList<UnpaidInvoices> searchArrayList,int businessId, int executiveId) {
        super(ctxt, R.layout.unpaidinvoicelist, searchArrayList);
        listContext = ctxt;
        invoiceList = searchArrayList;
        myInflater = LayoutInflater.from(ctxt);
        this.businessId = businessId;
        this.executiveId = executiveId;
        this.act = actvty;
    }

    @Override
    public int getCount() {
        // Reads invoiceList directly, so an invoice removed after a delete drops out of the count
        // when notifyDataSetChanged runs.
        return invoiceList.size();
    }

    @Override
    public UnpaidInvoices getItem(int arg0) {
        return invoiceList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The row position is used as the id, so ids shift after a removal.
        return arg0;
    }

    /**
     * Inflates a new row every time and fills missing fields with "N/A" texts.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = myInflater.inflate(R.layout.unpaidinvoicelist, null);
        TextView customerNumber, customerName, billAmount, billType, billDate;
        ImageView delete;

        customerNumber = (TextView) view.findViewById(R.id.customerNumber);
        customerName = (TextView) view.findViewById(R.id.customerName);
        billAmount = (TextView) view.findViewById(R.id.billAmount);
        billDate = (TextView) view.findViewById(R.id.billDate);
        billType = (TextView) view.findViewById(R.id.billType);
        delete = (ImageView) view.findViewById(R.id.editThis);
        // The icon's id and the invoice's stored index both record the row position; the click
        // handler reads the position back from the tagged invoice.
        delete.setId(position);
        invoiceList.get(position).setIndex(position);
        delete.setTag(invoiceList.get(position));

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UnpaidInvoices test =(UnpaidInvoices)v.getTag();
                showConfirmDialog("Are you sure you want to delete the Invoice?", test.getOrderId(), test.getContactInfo(), test.getIndex());
            }
        });

        // A contact that is null, empty or only whitespace shows "Number N/A".
        if (invoiceList.get(position).getContactInfo() != null
                && invoiceList.get(position).getContactInfo().trim().length() > 0) {
            customerNumber.setText(invoiceList.get(position).getContactInfo());
        } else {
            customerNumber.setText("Number N/A");
        }
        Typeface typefaceBold = Typeface.createFromAsset(listContext.getAssets(),
                "fonts/Roboto-Medium.ttf");
        Typeface typefaceLight = Typeface.createFromAsset(listContext.getAssets(),
                "fonts/Roboto-Light.ttf");
        Typeface typefaceRegular = Typeface.createFromAsset(listContext.getAssets(),
                "fonts/Roboto-Regular.ttf");

        customerNumber.setTypeface(typefaceBold);
        if (invoiceList.get(position).getCustomerName() != null
                && invoiceList.get(position).getCustomerName().trim().length() > 0) {
            customerName.setText(invoiceList.get(position).getCustomerName());
        } else {
            customerName.setText("Name N/A");
        }
        customerName.setTypeface(typefaceRegular);
        // The all-zero timestamp is treated like a missing date and shows " , on  N/A".
        if (invoiceList.get(position).getBillDate() != null
                && !invoiceList.get(position).getBillDate().equalsIgnoreCase("0000-00-00 00:00:00")
                && invoiceList.get(position).getBillDate().length() > 0) {
            Date date = null;
            // parse reads only a leading "yyyy-MM-dd HH:mm" part, so a value with trailing seconds
            // still parses and the seconds are dropped.
            SimpleDateFormat requiredFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                try {
                    // On a parse failure the stack trace is printed and date stays null, which
                    // leads to the N/A text below.
                    date = requiredFormat.parse(invoiceList.get(position).getBillDate());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } catch (android.net.ParseException e) {
                e.printStackTrace();
            }
            // Output is the day without a leading zero, the short month name in the default
            // locale, then the year and the time.
            String stringFormat = date != null ? new SimpleDateFormat("d MMM yyyy HH:mm").format(date) : null;
            billDate.setText(stringFormat != null ? " on " + stringFormat : " , on  N/A");
        } else {
            billDate.setText(" , on  N/A");
        }
        billDate.setTypeface(typefaceRegular);
        // The amount is shown after the rupee sign exactly as getBillAmount returns it.
        billAmount.setText("₹ " + invoiceList.get(position).getBillAmount());
        billAmount.setTypeface(typefaceBold);
        billType.setTypeface(typefaceRegular);
        if (invoiceList.get(position).getBillNo() != null
                && invoiceList.get(position).getBillNo().trim().length() > 0) {
            billType.setText("Bill no. : " +
                    invoiceList.get(position).getBillNo());
        } else {
            billType.setText("Bill no. : N/A");
        }
        return view;
    }

    /**
     * Sends one delete request off the UI thread; its three string arguments are the invoice id,
     * contact info and list position, in that order.
     */
    private class processUnpaidInvoices extends AsyncTask<String, Void, Void> {
        private ProgressDialog Dialog = new ProgressDialog(listContext);
        /**
         * Set in doInBackground and read in onPostExecute, which runs after it on the UI thread.
         */
        String responseInvoice = "";
        int index;
        @Override
        protected void onPreExecute() {
            // Not cancelable, so the list can't be used while the request runs.
            Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            Dialog.setMessage("Please wait..");
            Dialog.show();
        }

        @Override
        protected Void doInBackground(String... arg0) {
            RequestDeleteInvoice requestUnpaid = new RequestDeleteInvoice();
            requestUnpaid.setBusinessId(businessId);
            requestUnpaid.setExecutiveId(executiveId);
            requestUnpaid.setCustomerInfo(arg0[1]);
            requestUnpaid.setInvoiceId(arg0[0]);
            // The position travels as text: row 3 is passed as "3" and parsed back to 3 here.
            index = Integer.parseInt(arg0[2]);
            // The request is turned into JSON and sent as the payload of a SOAP deleteInvoice
            // call; the raw response text is kept for onPostExecute.
            responseInvoice = UtilMethods.INSTANCE.soapConnection(
                    "http://tempuri.org/", "deleteInvoice",
                    "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL,
                    UtilMethods.INSTANCE.createJSONString(requestUnpaid));
            return null;
        }

        @Override
        protected void onPostExecute(Void result1) {
            Dialog.dismiss();
            // This exact string, compared ignoring case, marks a connection failure, and the
            // response is then not parsed as JSON.
            if (responseInvoice
                    .equalsIgnoreCase("Please check network connection and try again.")) {
                showDialog("Please check network connection and try again.");
            } else {
                Gson gson = new Gson();
                UnpaidInvoiceResponse result = gson.fromJson(responseInvoice,
                        UnpaidInvoiceResponse.class);
                // Only a status of "failure", ignoring case, counts as an error; any other status
                // is taken as a successful delete.
                if (result.getStatus().equalsIgnoreCase("failure")) {
                    showDialog(result.getMessage());
                } else {
                    // Removes by position from the shared list, and notifyDataSetChanged then
                    // redraws the rows from the shorter list.
                    invoiceList.remove(index);
                    notifyDataSetChanged();
                    // Once the last invoice is gone this message appears, and closing it finishes
                    // the activity through the check in showDialog.
                    if(invoiceList.size() == 0){
                        showDialog("No unpaid invoice available");
                    }
                }
            }
        }
    }

    /**
     * Shows a non-cancelable dialog in which only Yes starts the delete; Cancel and the close icon
     * just dismiss it.
     */
    public void showConfirmDialog(String message, final String invoiceId, String customerNumber, final int index) {
        Typeface typefaceBold = Typeface.createFromAsset(listContext.getAssets(), "fonts/Roboto-Medium.ttf");
        Typeface typefaceRegular = Typeface.createFromAsset(listContext.getAssets(), "fonts/Roboto-Regular.ttf");
        final Dialog dialog = new Dialog(listContext);
        dialog.setContentView(R.layout.twoactiondialog);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));

        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText("Eltedex");
        title.setTypeface(typefaceBold);
        TextView text1 = (TextView) dialog.findViewById(R.id.message);
        text1.setText(message);
        text1.setTypeface(typefaceRegular);
        TextView positive = (TextView) dialog.findViewById(R.id.positive);
        positive.setText("Yes");
        positive.setTypeface(typefaceRegular);
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The confirmation closes before the task opens its progress dialog; the index
                // becomes text to match the task's String arguments.
                new processUnpaidInvoices().execute(invoiceId,
                        customerNumber, index+"");
            }
        });
        TextView negative = (TextView) dialog.findViewById(R.id.negative);
        negative.setText("Cancel");
        negative.setTypeface(typefaceRegular);
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ImageView cancel = (ImageView) dialog.findViewById(R.id.closeButton);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows a one-button message dialog; OK and the close icon both dismiss it.
     */
    public void showDialog(String msg) {
        Typeface typefaceBold = Typeface.createFromAsset(listContext.getAssets(), "fonts/Roboto-Medium.ttf");
        Typeface typefaceRegular = Typeface.createFromAsset(listContext.getAssets(), "fonts/Roboto-Regular.ttf");
        final Dialog dialog = new Dialog(listContext);
        dialog.setContentView(R.layout.oneactiondialog);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));

        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText("Eltedex");
        title.setTypeface(typefaceBold);
        TextView text1 = (TextView) dialog.findViewById(R.id.message);
        text1.setText(msg);
        text1.setTypeface(typefaceRegular);
        TextView positive = (TextView) dialog.findViewById(R.id.positive);
        positive.setText("OK");
        positive.setTypeface(typefaceRegular);
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Only this message, compared ignoring case, ends the host activity, so other
                // messages leave the user on the list.
                if(msg.equalsIgnoreCase("No unpaid invoice available")){
                    act.finish();
                }
            }
        });
        ImageView cancel = (ImageView) dialog.findViewById(R.id.closeButton);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Same check as for OK, so either way of closing the empty-list message finishes
                // the activity.
                if(msg.equalsIgnoreCase("No unpaid invoice available")){
                    act.finish();
                }
            }
        });
        dialog.show();
    }
}

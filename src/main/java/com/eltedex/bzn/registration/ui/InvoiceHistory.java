/*
 * Shows a customer's invoice history. onCreate reads the business, customer and role identifiers
 * from the launching intent and starts processInvoices. That task shows a progress dialog, sends
 * the identifiers to the invoiceHistory web method on a background thread and, back on the UI
 * thread, either fills the list or shows a one-button message dialog. Tapping a row opens that
 * invoice's URL in whatever app handles it. The identifiers and the task live in fields shared by
 * the activity and its inner task, and onDestroy cancels the task and closes its dialog.
 */
package com.eltedex.bzn.registration.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.registration.dto.RequestVisitHistory;
import com.eltedex.bzn.registration.dto.VisitHistoryResponse;
import com.eltedex.bzn.registration.dto.Visits;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;

public class InvoiceHistory extends Activity implements View.OnClickListener {

	ImageView back;
	ListView listView;
	TextView titleText;
	RelativeLayout containerLayout;
	/**
	 * Read from the intent extras in onCreate and copied into the request on the background
	 * thread.
	 */
	String businessId,customerId,executive_role;
	/**
	 * Kept so onDestroy can cancel the task and dismiss its progress dialog.
	 */
	processInvoices invoiceTask;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_invoicehistory);


		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);

		// getExtras() must be non-null, so the launching intent has to carry extras; a missing key
		// just leaves the field null.
		businessId = getIntent().getExtras().getString("businessId");
		customerId = getIntent().getExtras().getString("customerId");
		executive_role = getIntent().getExtras().getString("executive_role");

		listView = (ListView) findViewById(R.id.listView);
		listView.setDividerHeight(dpToPx(1));
		invoiceTask = new processInvoices();
		// doInBackground ignores the string argument.
		invoiceTask.execute("");
	}

	@Override
	protected void onDestroy() {
		if (invoiceTask != null) {
			// cancel(false) lets a running request finish but stops onPostExecute from running, so
			// no list or dialog is touched on a destroyed activity; the progress dialog is
			// therefore closed here instead.
			invoiceTask.cancel(false);
			if (invoiceTask.Dialog.isShowing()) {
				invoiceTask.Dialog.dismiss();
			}
		}
		super.onDestroy();
	}
	/**
	 * Binds the parsed invoices to the list. The click handler reads from the same list, so a row
	 * position maps to the invoice shown in that row.
	 */
	public void listView(final ArrayList<Visits> listRequest){
		InvoiceAdapter dataAdapter = new InvoiceAdapter(this, listRequest);
		listView.setAdapter(dataAdapter);

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parentView, View itemView, int position,
									long id) {

				Log.e("Url", "Url  = " + listRequest.get(position).getInvoiceUrl());

				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(listRequest.get(position).getInvoiceUrl()));
				startActivity(i);
			}


		});
	}

	/**
	 * Same dp-to-pixel conversion as the adapter, used here to make the list divider one dp high.
	 */
	public int dpToPx(float dp) {
		Resources resources = getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
		return px;
	}
	/**
	 * Builds a non-cancelable dialog, so it closes only through the OK text or the close icon, and
	 * both of them dismiss it.
	 */
	public void showDialog(String message) {
		Typeface medium = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
		Typeface regular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

		final Dialog dialog = new Dialog(InvoiceHistory.this);
		dialog.setContentView(R.layout.oneactiondialog);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		TextView titles = (TextView) dialog.findViewById(R.id.title);
		titles.setText("Brightmart");
		titles.setTypeface(medium);
		TextView dialogMessage = (TextView) dialog.findViewById(R.id.message);
		dialogMessage.setText(message);
		dialogMessage.setTypeface(regular);
		TextView done = (TextView) dialog.findViewById(R.id.positive);
		done.setText("OK");
		done.setTypeface(regular);
		done.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		ImageView close = (ImageView) dialog
				.findViewById(R.id.closeButton);
		close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});


		dialog.show();
	}




	private class processInvoices extends AsyncTask<String,Void, Void> {

		/**
		 * Created with the activity when the task object is built, and shown in onPreExecute
		 * before any network work starts.
		 */
		private ProgressDialog Dialog = new ProgressDialog(
				InvoiceHistory.this);
		/**
		 * Carries the raw reply from doInBackground to onPostExecute, because the task's result
		 * type is Void.
		 */
		String responselist="";

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));

			Dialog.setMessage("Please wait..");
			Dialog.show();
		}

		@Override
		protected Void doInBackground(String... params) {
			RequestVisitHistory requestVisitHistory = new RequestVisitHistory();
			requestVisitHistory.setBusinessId(businessId);
			requestVisitHistory.setCustomerId(customerId);
			requestVisitHistory.setExecutive_role(executive_role);

			Log.e("Request","String = "+UtilMethods.INSTANCE.createJSONString(requestVisitHistory));


			// Sends the serialized request to the invoiceHistory operation at the configured
			// service address; the first and third arguments are namespace values passed as they
			// stand.
			responselist = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "invoiceHistory",
							"http://tempuri.org", ApplicationConstant.INSTANCE.
							webserviceURL, UtilMethods.INSTANCE.createJSONString(requestVisitHistory));
			return null;
		}

		@Override
		protected void onPostExecute( final Void result) {
			Dialog.dismiss();
			// The network error is recognised only by this exact text, compared ignoring case.
			if (responselist.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				VisitHistoryResponse visitHistoryResponse = null;
				try {
					visitHistoryResponse = new Gson().fromJson(responselist, VisitHistoryResponse.class);
				} catch (JsonParseException e) {
					Log.e("Response", "Unreadable reply", e);
				}
				// Gson gives null for an empty reply, and a reply without a status field leaves
				// status null; both cases are treated like a network failure. Any status other
				// than success, in any letter case, shows the server's message.
				if (visitHistoryResponse == null || visitHistoryResponse.getStatus() == null) {
					showDialog("Please check network connection and try again.");
				} else if (visitHistoryResponse.getStatus().equalsIgnoreCase("success")) {
					listView(visitHistoryResponse.getInvoices());

				} else
					showDialog(visitHistoryResponse.getMessage());
			}
		}

	}

	@Override
	public void onClick(View view) {
		if (view==back)
		{
			onBackPressed();
		}

	}
}

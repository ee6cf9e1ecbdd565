/*
 * Shows a list of payment modes taken from a JSON string passed in the launching intent, and
 * returns the chosen mode to the caller. onCreate picks which JSON to parse: without a
 * "memResponse" extra it reads "response" as a NumberAvailabiliyResponse, otherwise it reads the
 * membership JSON. Either way the modes land in paymentModes. The adapter draws rows from that
 * list and the click handler reads it back by the same list position. A tap returns the mode's
 * name and id under result code 55 and closes the screen.
 */
package com.eltedex.bzn.registration.ui;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.membership.dto.MembershipResponse;
import com.eltedex.bzn.registration.dto.NumberAvailabiliyResponse;
import com.eltedex.bzn.registration.dto.PaymentMode;
import com.google.gson.Gson;

import java.util.ArrayList;

public class PaymentList extends ListActivity {

	String[] REPORTS;
	// response string from server for cutomer show
	String response = "";
	String memResponse;
	// response is parsed in numberAvailabiltyResponse objectes
	NumberAvailabiliyResponse numberAvailabiliyResponse;
	// response of payment string is parsed to payment mode array
	ArrayList<PaymentMode> paymentModes;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Hide title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.switchviewlayout);

		// get the passed response and membership response
		response = getIntent().getExtras().getString("response");
		memResponse = getIntent().getExtras().getString("memResponse");

		// A membership JSON, when present, takes priority. The plain "response" extra is parsed
		// only when "memResponse" is missing.
		if (memResponse == null) {
			// parse response to number availability response object
			numberAvailabiliyResponse = new Gson().fromJson(response,
					NumberAvailabiliyResponse.class);
			paymentModes = numberAvailabiliyResponse.getPayment_mode();
		} else {
			MembershipResponse memResponse1 = new Gson().fromJson(memResponse,
					MembershipResponse.class);
			paymentModes = memResponse1.getPayment_mode();
		}

		// set to adapter
		setListAdapter(new ItemsAdapter(this, R.layout.switchoption,
						paymentModes));

	}

	@Override
	protected void onListItemClick(ListView lv, View v, int position, long id) {
		Intent returnIntent = new Intent();
		returnIntent.putExtra("paymentmode", paymentModes.get(position)
				.getPayment_name());
		returnIntent.putExtra("paymentId", paymentModes.get(position)
				.getPayment_id());
		// Result code 55 is what the caller sees. The name and id travel as the "paymentmode" and
		// "paymentId" extras.
		setResult(55, returnIntent);
		finish();
	}

	// return listview array values
	private class ItemsAdapter extends BaseAdapter {
		String[] items;
		ArrayList<PaymentMode> paymentModes;

		/**
		 * Only the payment list is kept. The context and layout id arguments are not stored, and
		 * getView inflates switchoption directly.
		 */
		public ItemsAdapter(Context context, int textViewResourceId,
							ArrayList<PaymentMode> paymentModes) {
			this.paymentModes = paymentModes;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View v = convertView;

			// A recycled row is reused as is and only its text is replaced. Inflation happens only
			// when the list has no view to recycle.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.switchoption, null);
			}

			TextView post = (TextView) v.findViewById(R.id.post);
			post.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			post.setText(paymentModes.get(position).getPayment_name());

			return v;
		}

		@Override
		public int getCount() {
			return paymentModes.size();
		}

		@Override
		public PaymentMode getItem(int position) {
			return paymentModes.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The item id is simply the position, which matches how onListItemClick indexes
			// paymentModes.
			return position;
		}

	}
}

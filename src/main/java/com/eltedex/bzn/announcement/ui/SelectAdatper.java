package com.eltedex.bzn.announcement.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.customerlist.dto.Customers;

import java.util.ArrayList;

/**
 * Rows of SelectCustomers: each customer's name and mobile with a tick that a tap on the row
 * toggles (Customers.isChecked, which SelectCustomers reads on Finish). Lead network (LX) customers
 * can be ticked only when leadNetworkFlag is set, that is when LX was chosen as the source or its
 * inclusion confirmed.
 */
public class SelectAdatper extends BaseAdapter {
	private ArrayList<Customers> customers;
	private LayoutInflater myInflater;
	Context listContext;
	boolean leadNetworkFlag;
	int roleId;
	Typeface tfMedium, tfRegular;

	public SelectAdatper(Context context, ArrayList<Customers> customers, boolean leadNetworkFlag) {
		listContext = context;
		this.customers = customers;
		this.leadNetworkFlag = leadNetworkFlag;
		myInflater = LayoutInflater.from(context);
		SharedPreferences pref = context.getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);
		// The role is read once, when the adapter is built. A later change to the prefs shows only
		// in a new adapter.
		roleId = pref.getInt("roleId", 0);
		tfMedium = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
		tfRegular = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
	}

	@Override
	public int getCount() {
		return customers.size();
	}

	@Override
	public Object getItem(int position) {
		return customers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private boolean isLX(Customers customer) {
		// The LX match ignores case. The "EX" check below is case-sensitive.
		return customer.getCustomer_source() != null && customer.getCustomer_source().equalsIgnoreCase("LX");
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null)
			v = myInflater.inflate(R.layout.selectcustomer_row, null);

		final Customers customer = customers.get(position);

		TextView customerName = (TextView) v.findViewById(R.id.customerName);
		customerName.setTypeface(tfMedium);
		if (customer.getCustomer_name() != null && customer.getCustomer_name().trim().length() > 0)
			customerName.setText(customer.getCustomer_name().trim());
		else
			customerName.setText("Not Available");

		TextView customerNumber = (TextView) v.findViewById(R.id.customerNumber);
		customerNumber.setTypeface(tfRegular);
		if (customer.getCustomer_mobile() != null && customer.getCustomer_mobile().length() > 0) {
			String mobileNo = customer.getCustomer_mobile();
			// Same masking as the customer list: role 501 sees the full number unless the source is
			// LX or contains "EX"; every other role sees it masked ("9876543210" -> "987xxxx210").
			if (roleId != 501 || isLX(customer)
					|| (customer.getCustomer_source() != null && customer.getCustomer_source().contains("EX"))) {
				// Numbers of 6 characters or fewer are shown whole. Longer ones keep 3 characters
				// at each end, whatever the length: "1234567" becomes "123xxxx567".
				if (mobileNo.length() > 6)
					mobileNo = mobileNo.substring(0, 3) + "xxxx" + mobileNo.substring(mobileNo.length() - 3);
			}
			customerNumber.setText(mobileNo);
		} else {
			// With no mobile the email is shown instead. It may be null, which leaves the text
			// empty.
			customerNumber.setText(customer.getCustomer_email());
		}

		final ImageView checkImage = (ImageView) v.findViewById(R.id.checkImage);
		if (customer.isChecked())
			checkImage.setImageResource(R.drawable.checked);
		else
			checkImage.setImageResource(R.drawable.unchecked);

		// The listener must be cleared here, because a recycled row could still carry the toggle
		// of a tickable customer. INVISIBLE keeps the tick's space in the row.
		if (!leadNetworkFlag && isLX(customer)) {
			checkImage.setVisibility(View.INVISIBLE);
			v.setOnClickListener(null);
		} else {
			checkImage.setVisibility(View.VISIBLE);
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Only the model flag is flipped. notifyDataSetChanged redraws the rows so the
					// tick image follows isChecked.
					customer.setChecked(!customer.isChecked());
					notifyDataSetChanged();
				}
			});
		}
		return v;
	}
}

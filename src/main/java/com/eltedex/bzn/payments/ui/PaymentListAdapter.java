/*
 * Builds one row per Payments item in two columns. On the left is the payment's type, taking two
 * thirds of the screen width; on the right is its amount in rupees, taking the remaining third. A
 * new row is inflated for every position. Rows alternate background colour by position parity.
 */
package com.eltedex.bzn.payments.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.payments.dto.Payments;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PaymentListAdapter extends ArrayAdapter<Payments> {
	private ArrayList<Payments> customerList;
	private LayoutInflater myInflater;
	Context listContext;
	boolean checkThread;
	Map<String,String> userInfo;
	int screenWidth;

	public PaymentListAdapter(Context aContext,
			ArrayList<Payments> customerListArray,int screenWidth) {
		super(aContext, R.layout.service_list, customerListArray);
		this.listContext = aContext;
		this.screenWidth = screenWidth;
		customerList = customerListArray;
		userInfo = new HashMap<String, String>();
		myInflater = LayoutInflater.from(aContext);
	}

	public int getCount() {
		return customerList.size();
	}

	public Payments getItem(int position) {
		return customerList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Multiplies dp by the display density and truncates to int; for example, 8 dp at density 2.0
	 * gives 16 px.
	 */
	public int dpToPx(float dp){
	    Resources resources = listContext.getResources();
	    DisplayMetrics metrics = resources.getDisplayMetrics();
	    int px = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
	    return px;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// convertView is ignored, so every call inflates and configures a fresh row.
		View view = myInflater.inflate(R.layout.service_list, null);
		
		TextView desc = (TextView) view.findViewById(R.id.desc);
		// For a 1080 px screen, desc gets 720 px and amount, placed right of desc, gets 360 px.
		LayoutParams descParams = new LayoutParams(
				screenWidth - (screenWidth / 3), LayoutParams.WRAP_CONTENT);
		desc.setLayoutParams(descParams);
		desc.setText(customerList.get(position).getType());
		
		TextView amount = (TextView) view.findViewById(R.id.amount);
		LayoutParams amountParams = new LayoutParams(
				screenWidth / 3, LayoutParams.WRAP_CONTENT);
		amountParams.addRule(RelativeLayout.RIGHT_OF, R.id.desc);
		amount.setLayoutParams(amountParams);
		// Unlike the detail rows, a single space follows the rupee sign.
		amount.setText("\u20B9 "+customerList.get(position).getAmount()+"/-");
		amount.setTextColor(listContext.getResources().getColor(R.color.btnbottom));
		
		RelativeLayout memberLayout = (RelativeLayout) view.findViewById(R.id.memberLayout);
		// Even positions get purewhite and odd positions get white; for example, rows 0 and 2
		// share one colour and row 1 gets the other.
		if(position%2==0) {
			memberLayout.setBackgroundColor(listContext.getResources().getColor(R.color.purewhite));
		} else {
			memberLayout.setBackgroundColor(listContext.getResources().getColor(R.color.white));
		}
		
		return view;
	}
}

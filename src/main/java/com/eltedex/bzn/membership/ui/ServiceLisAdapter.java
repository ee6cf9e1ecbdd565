/*
 * Renders each ServiceStatus as a list row with its description at three quarters of the screen
 * width. The amount fills the last quarter and is shown with a rupee sign and a "/-" suffix. Rows
 * alternate between two background colours. Count and items are read from the list given to the
 * constructor, which is also handed to ArrayAdapter.
 */
package com.eltedex.bzn.membership.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.membership.dto.ServiceStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ServiceLisAdapter extends ArrayAdapter<ServiceStatus> {
	Context listContext;
	private ArrayList<ServiceStatus> customerList;
	private LayoutInflater myInflater;
	Map<String, String> userInfo;
	boolean checkThread;
	int screenWidth;
	public ServiceLisAdapter(Context listContext, ArrayList<ServiceStatus> customerList, int screenWidth) {
		super(listContext,R.layout.service_list,customerList);
		
		this.listContext=listContext;	
		this.screenWidth=screenWidth;
		this.customerList=customerList;
		userInfo = new HashMap<String, String>();	
		myInflater=LayoutInflater.from(listContext);
	}
	/**
	 * Counts from the held list, so changes made to that list directly show up on the next layout
	 * pass.
	 */
	public int getCount() {
		return customerList.size();
	}

	public ServiceStatus getItem(int pos) {
		return customerList.get(pos);
	}

	/**
	 * The row id is simply its position.
	 */
	public long getItemId(int pos) {
		return pos;
	}
	/**
	 * Converts dp to pixels with the display density, e.g. 10 dp at density 2.0 gives 20 px; the
	 * cast drops any fraction.
	 */
	public int dpToPx(float dp) {
		Resources resources = listContext.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
		return px;
	}
	public View getView(int position, View view, ViewGroup parent) {
		// A new row is inflated on every call, and the recycled view passed in is not reused.
		final View v = myInflater.inflate(R.layout.service_list,null);

		TextView desc = (TextView) v.findViewById(R.id.desc);
		RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(screenWidth-(screenWidth/4), RelativeLayout.LayoutParams.WRAP_CONTENT);
		desc.setLayoutParams(lp);
		String descValue=customerList.get(position).getServiceDescription();
		desc.setText(descValue);

		TextView amount = (TextView) v.findViewById(R.id.amount);
		RelativeLayout.LayoutParams lp1=new RelativeLayout.LayoutParams(screenWidth/4,RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp1.addRule(RelativeLayout.RIGHT_OF,R.id.desc);
		amount.setLayoutParams(lp1);
		String price=customerList.get(position).getServiceAmount();
		// The price string is shown between the rupee sign and "/-", e.g. "500" becomes "₹ 500/-".
		amount.setText("\u20b9 " +price+"/-");
		
		RelativeLayout memberLayout=(RelativeLayout)v.findViewById(R.id.memberLayout);
		// Even positions use purewhite and odd positions use white, so neighbouring rows
		// alternate.
		if(position%2==0){
			memberLayout.setBackgroundColor(listContext.getResources().getColor(R.color.purewhite));
		}else{
			memberLayout.setBackgroundColor(listContext.getResources().getColor(R.color.white));
		}
		return v;
	}

}

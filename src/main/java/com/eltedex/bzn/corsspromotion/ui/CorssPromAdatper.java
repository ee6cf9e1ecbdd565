/*
 * Turns a list of associate businesses into rows for the cross-promotion match list. The screen
 * builds it with the matched businesses and the user's own coordinates. Each row shows the
 * category and area, the customer count and a distance computed by UtilMethods.distFrom. The
 * constructor keeps the list it is given by reference, so count, item and id all read that list
 * directly, and an item id equals its position.
 */
package com.eltedex.bzn.corsspromotion.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.corsspromotion.dto.AssociateList;

import java.util.ArrayList;

public class CorssPromAdatper extends BaseAdapter {
	private ArrayList<AssociateList> businesses;
	private LayoutInflater myInflater;
	Context listContext;
	DisplayMetrics metrics = new DisplayMetrics();

	/**
	 * The user's position is fixed at construction. A value of zero or below on either axis makes
	 * every row show N/A for distance.
	 */
	double lat,lng;
	
	// Applies the value as a dip dimension using the context's display metrics
	public int dpToPx(float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, listContext.getResources().getDisplayMetrics());
	}
	
	public CorssPromAdatper(Context con,ArrayList<AssociateList> associates,double latitude,double longitude) {
		listContext=con;
		businesses=associates;
		lat=latitude;
		lng=longitude;
		myInflater=LayoutInflater.from(listContext);
	}
	
	public int getCount() {
		return businesses.size();
	}

	public Object getItem(int position) {
		return businesses.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates a new row on every call without reusing convertView, and loads both Roboto faces
	 * from assets each time.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View v=myInflater.inflate(R.layout.corssprom_list, null);
		Typeface tf = Typeface.createFromAsset(listContext.getAssets(), "fonts/Roboto-Regular.ttf");
		Typeface tfMeduim = Typeface.createFromAsset(listContext.getAssets(), "fonts/Roboto-Medium.ttf");
		
		TextView desc=(TextView) v.findViewById(R.id.storeDescription);
		desc.setTypeface(tfMeduim);
		// For example, category "Salon" and area "Park Street" give "Salon in Park Street".
		String description=businesses.get(position).getBusinessCategory()+" in "+businesses.get(position).getBusinessArea();
		desc.setText(description);
		
		TextView cust=(TextView) v.findViewById(R.id.customerCount);
		cust.setTypeface(tf);
		String custCount="Client Base : "+businesses.get(position).getTotalCustomers()+" Customers ";
		cust.setText(custCount);
		
		TextView dist=(TextView) v.findViewById(R.id.distance);
		dist.setTypeface(tf);
		try {
			// Distance is shown only when all four coordinates are strictly positive, so positions
			// south of the equator or west of the prime meridian also show N/A. The catch turns
			// any exception from the lookup or distFrom into N/A as well.
			if(lat>0 && lng>0 && businesses.get(position).getBusinessLat()>0 && businesses.get(position).getBusinessLong()>0){
				// The distFrom result is joined as it is, so a return of 2.5 gives "Distance - 2.5
				// Kms.".
				String distCount="Distance - "+UtilMethods.INSTANCE.distFrom(lat, lng, businesses.get(position).getBusinessLat(), businesses.get(position).getBusinessLong())+" Kms.";
				dist.setText(distCount);
			}else{
				String distCount="Distance - N/A";
				dist.setText(distCount);
			}
		} catch (Exception e) {
			String distCount="Distance - N/A";
			dist.setText(distCount);
		}
		
		return v;
	}
}

/*
 * Shows Members as list rows of three equal columns (mobile number in black, name and registration
 * date), with backgrounds alternating by position. The caller's list backs the superclass,
 * getCount and getItem alike. getView fills each new row from the member at that position. The
 * constructor also records the stored business name and the business id in userInfo.
 */
package com.eltedex.bzn.membership.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.membership.dto.Members;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CustomerAdapter extends ArrayAdapter<Members>
{
	private ArrayList<Members> customerList;
	private LayoutInflater myInflater;
	int screenWidth,businessId;
	Context listContext;
	boolean checkThread;
	
	/**
	 * With no stored business name, the entry is the text "null", since null joined to "" gives
	 * that.
	 */
	Map<String, String> userInfo;
	public CustomerAdapter(Context parentFromList,final ArrayList<Members> memberships,int businessId1,int membershipId1,int width)
	{
		super(parentFromList, R.layout.members_list,memberships);
		businessId=businessId1;
		listContext=parentFromList;
		screenWidth=width;
		// Kept as the same list object, so later changes to it show in getCount and getItem.
		customerList=memberships;
		userInfo = new HashMap<String, String>();
		SharedPreferences preferences = listContext.getSharedPreferences("EltedexBuzPrefs",
				Context.MODE_PRIVATE);
		
		userInfo.put("Busines Name", "" + preferences.getString("businessName", null));
		userInfo.put("Business Id", ""+businessId);
		
		
		myInflater = LayoutInflater.from(parentFromList);
	}
	
	@Override
	public int getCount() 
	{
		return customerList.size();
	}
	
	@Override
	public Members getItem(int arg0)
	{
		return customerList.get(arg0);
	}
	
	@Override
	public long getItemId(int arg0)
	{
		return arg0;
	}
	
	/**
	 * Multiplies dp by the display density and truncates, so at density 1.5, 11 dp gives 16
	 * pixels.
	 */
	public int dpToPx(float dp){
		DisplayMetrics metrics = listContext.getResources().getDisplayMetrics();
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
	}
	
	
	@Override
	public View getView(final int position,View arg1, ViewGroup arg2)
	{
		// A new row is inflated on every call, so nothing carries over from an earlier position.
		View view = myInflater.inflate(R.layout.members_list, null);
		Date date = null;
		
		Members customer=customerList.get(position);
		TextView contentContainer=(TextView)view.findViewById(R.id.mobile);
        // Each column is a third of the width passed in, integer-divided; e.g. 1080 gives 360.
        android.widget.RelativeLayout.LayoutParams contentParam = new RelativeLayout.LayoutParams((screenWidth/3), RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentContainer.setLayoutParams(contentParam);
        contentContainer.setText(customer.getMobile());
        contentContainer.setTextColor(listContext.getResources().getColor(R.color.black));
        
        TextView name=(TextView)view.findViewById(R.id.name);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth/3, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Name sits right of the mobile column and the date right of the name, giving three
        // side-by-side columns.
        params.addRule(RelativeLayout.RIGHT_OF,R.id.mobile);
        name.setLayoutParams(params);
		
        String cstName=customer.getCustomerName();
		// Null or whitespace-only names show N/A. Otherwise each pass turns each pair of spaces
		// into one, so a run of 8 spaces ends as 1 and a run of 9 as 2. Leading and trailing
		// spaces are not trimmed.
		if(cstName!=null && cstName.trim().length()>0)
			cstName=cstName.replaceAll("  ", " ").replaceAll("  ", " ").replaceAll("  ", " ");
		else
			cstName="N/A";
		
        name.setText(cstName);
        
        TextView amount=(TextView)view.findViewById(R.id.date);
        RelativeLayout.LayoutParams amountParam = new RelativeLayout.LayoutParams(screenWidth/3, RelativeLayout.LayoutParams.WRAP_CONTENT);
        amountParam.addRule(RelativeLayout.RIGHT_OF,R.id.name);
        amount.setLayoutParams(amountParam);
        
        // The all-zero timestamp and the empty string both mean no date and show N/A.
        if(!customer.getDateRegistered().equalsIgnoreCase("0000-00-00 00:00:00") && customer.getDateRegistered().length()>0){
        	SimpleDateFormat formatIn = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	        
	        try {
				try {
					// Text not matching the input pattern leaves date null, which becomes N/A
					// below.
					date = formatIn.parse(customer.getDateRegistered());
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} catch (android.net.ParseException e) {
				e.printStackTrace();
			}
	        
	        SimpleDateFormat formatOut = new SimpleDateFormat("dd MMM, yyyy");
	        String registeredDate=date != null ? formatOut.format(date) : "N/A";
	        amount.setText(registeredDate);
        }else{
        	amount.setText("N/A");
        }
		
		
        RelativeLayout background=(RelativeLayout)view.findViewById(R.id.memberLayout);
		// Position 0 and every even row get purewhite; odd rows get white.
		if (position%2==0)
		{
			background.setBackgroundColor(listContext.getResources().getColor(R.color.purewhite));
		}
		else
		{
			background.setBackgroundColor(listContext.getResources().getColor(R.color.white));
		}

		return view;
	}
}

/*
 * Fills list rows for Members with mobile number, name and registration date side by side, and
 * stripes the rows by position. The caller's list serves the superclass, getCount and getItem.
 * Each getView builds a new row for one member. The mobile text keeps the color set in the layout.
 * The constructor stores the saved business name and the business id in userInfo.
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

public class MemberListAdapter extends ArrayAdapter<Members>
{
	private ArrayList<Members> customerList;
	private LayoutInflater myInflater;
	int screenWidth,businessId;
	Context listContext;
	boolean checkThread;
	
	/**
	 * If no business name was saved, the stored value is the text "null", because null
	 * concatenated to "" gives that.
	 */
	Map<String, String> userInfo;
	public MemberListAdapter(Context parentFromList,final ArrayList<Members> memberships,int businessId1,int membershipId1,int width)
	{
		super(parentFromList, R.layout.members_list,memberships);
		businessId=businessId1;
		listContext=parentFromList;
		screenWidth=width;
		// The same list object the superclass holds, so changes made to it later are seen by
		// getCount and getItem.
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
	 * Scales dp by the display density and drops the fraction; at density 2.0, 10.5 dp gives 21
	 * pixels.
	 */
	public int dpToPx(float dp){
		DisplayMetrics metrics = listContext.getResources().getDisplayMetrics();
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
	}
	
	
	@Override
	public View getView(final int position,View arg1, ViewGroup arg2)
	{
		// Each call inflates a fresh row, so no text or color is left over from another member.
		View view = myInflater.inflate(R.layout.members_list, null);
		Date date = null;
		
		Members customer=customerList.get(position);
		TextView contentContainer=(TextView)view.findViewById(R.id.mobile);
        // Every column is screenWidth/3 wide, integer-divided, so 1080 gives 360 each.
        android.widget.RelativeLayout.LayoutParams contentParam = new RelativeLayout.LayoutParams((screenWidth/3), RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentContainer.setLayoutParams(contentParam);
        contentContainer.setText(customer.getMobile());
        
        TextView name=(TextView)view.findViewById(R.id.name);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth/3, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The RIGHT_OF rules chain mobile, then name, then date across the row.
        params.addRule(RelativeLayout.RIGHT_OF,R.id.mobile);
        name.setLayoutParams(params);
		
        String cstName=customer.getCustomerName();
		// A name that is null or only spaces shows N/A. Otherwise three passes each halve runs of
		// spaces: 8 spaces become 4, 2, then 1, and 9 become 5, 3, then 2.
		if(cstName!=null && cstName.trim().length()>0)
			cstName=cstName.replaceAll("  ", " ").replaceAll("  ", " ").replaceAll("  ", " ");
		else
			cstName="N/A";
		
        name.setText(cstName);
        
        TextView amount=(TextView)view.findViewById(R.id.date);
        RelativeLayout.LayoutParams amountParam = new RelativeLayout.LayoutParams(screenWidth/3, RelativeLayout.LayoutParams.WRAP_CONTENT);
        amountParam.addRule(RelativeLayout.RIGHT_OF,R.id.name);
        amount.setLayoutParams(amountParam);
        
        // An empty string or the all-zero timestamp is treated as no registration date.
        if(!customer.getDateRegistered().equalsIgnoreCase("0000-00-00 00:00:00") && customer.getDateRegistered().length()>0){
        	SimpleDateFormat formatIn = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	        
	        try {
				try {
					// On a parse failure, date stays null and the column shows N/A.
					date = formatIn.parse(customer.getDateRegistered());
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} catch (android.net.ParseException e) {
				e.printStackTrace();
			}
	        
	        // The output keeps day, short month name and year and drops the time.
	        SimpleDateFormat formatOut = new SimpleDateFormat("dd MMM, yyyy");
	        String registeredDate=date != null ? formatOut.format(date) : "N/A";
	        amount.setText(registeredDate);
        }else{
        	amount.setText("N/A");
        }
		
		
        RelativeLayout background=(RelativeLayout)view.findViewById(R.id.memberLayout);
		// Rows at even positions, including the first, are purewhite; odd rows are white.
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

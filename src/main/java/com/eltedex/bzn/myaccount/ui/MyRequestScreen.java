/*
 * Displays a list of requests decoded from the JSON in the launching intent's "response" extra.
 * onCreate parses that JSON with Gson into a MyRequestResponse, orders its request list with
 * sortRequests, and hands the list to the inner MyRequestScreenadaptor, which builds one row per
 * request. When the list is null or empty, no adapter is set and the ListView stays blank. The
 * back image closes the screen.
 */
package com.eltedex.bzn.myaccount.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.myaccount.dto.MyRequestResponse;
import com.eltedex.bzn.myaccount.dto.MyRequests;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MyRequestScreen extends Activity implements OnClickListener
{
	ListView myrequestList;
	String response;
	ImageView back;
	MyRequestResponse myRequestResponse;
	MyRequestScreenadaptor myrequestAdaptor;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_myrequest);
		
		response=getIntent().getStringExtra("response");
		myRequestResponse=new Gson().fromJson(response, MyRequestResponse.class); 
		
		myrequestList=(ListView)findViewById(R.id.myrequestList);
		
		back=(ImageView)findViewById(R.id.back);
		back.setOnClickListener(this);
		// The null check must come before size(), or a response without a request list would throw
		// here.
		if(myRequestResponse.getMyRequests()!=null && myRequestResponse.getMyRequests().size()>0)
		{
			ArrayList<MyRequests> array=sortRequests(myRequestResponse.getMyRequests());
			myrequestAdaptor=new MyRequestScreenadaptor(MyRequestScreen.this, array);
			myrequestList.setAdapter(myrequestAdaptor);
		}
	}
	 /**
	  * Sorts the given list in place and returns that same list object, so the response's own list
	  * is reordered as well.
	  */
	 private ArrayList<MyRequests> sortRequests(ArrayList<MyRequests> dataArr) 
	    {
	    	ArrayList<MyRequests> myParseData=dataArr;
			// newest creation date first
			Collections.sort(myParseData, new Comparator<MyRequests>() 
		     {
		            @Override
		            public int compare(MyRequests lhs, MyRequests rhs) 
		            {
		            	MyRequests first = lhs;
		            	MyRequests second = rhs;
		            	// Comparing second against first reverses the natural order, so a larger
		            	// date value comes earlier. Equal dates return 0 from both branches, and
		            	// because Collections.sort is stable they keep their order from the
		            	// response.
		            	int ret = second.getDate_created().compareTo(first.getDate_created());
		                if (ret != 0)
		                    return ret;
		                else
		                return second.getDate_created().compareTo(first.getDate_created());
		            }
		     });
			return myParseData;
		}
	@Override
	public void onClick(View v) 
	{
		if(v==back)
		{
			finish();
		}
	}
	/**
	 * Position indexes straight into the sorted list, and each item's id is simply its position.
	 */
	private class MyRequestScreenadaptor extends BaseAdapter
	{
		Context context;
		ArrayList<MyRequests> myrequest;
		LayoutInflater inflater;
		public MyRequestScreenadaptor(Context context,ArrayList<MyRequests> myrequest)
		{
			this.context=context;
			this.myrequest=myrequest;
			inflater=LayoutInflater.from(context);
		}
		@Override
		public int getCount() 
		{
			return myrequest.size();
		}
		@Override
		public MyRequests getItem(int position) 
		{
			return myrequest.get(position);
		}
		@Override
		public long getItemId(int position) 
		{
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			TextView time,msg,requeststatus;
			// A fresh row is inflated on every call and convertView is never reused, so no colour
			// or text carries over from an earlier row.
			convertView=inflater.inflate(R.layout.myrequest_item, null);
			time=(TextView)convertView.findViewById(R.id.requesttitle);
			msg=(TextView)convertView.findViewById(R.id.requestdec);
			requeststatus=(TextView)convertView.findViewById(R.id.requeststatus);
			// Status is matched ignoring case, so "open" and "OPEN" also get the orange colour;
			// every other status gets customercolor.
			if(myrequest.get(position).getRequest_status().equalsIgnoreCase("Open"))
			{
				requeststatus.setTextColor(getResources().getColor(R.color.orangetext));
			}
			else
			{
				requeststatus.setTextColor(getResources().getColor(R.color.customercolor));
			}
			// The view named time holds the request text, and msg shows the creation date after
			// the prefix "Created :".
			time.setText(myrequest.get(position).getRequest_text());
			msg.setText("Created :"+myrequest.get(position).getDate_created());
			requeststatus.setText(myrequest.get(position).getRequest_status());
			return convertView;
		}
		
	}
}

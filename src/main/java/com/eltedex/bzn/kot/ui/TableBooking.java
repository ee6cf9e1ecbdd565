/*
 * Shows the tables for one order type in a grid and opens the order screen for the table the user
 * taps. processGetTableList runs when the screen is created, when refresh is tapped, and when the
 * order screen returns result code 3. It sends the business and executive ids from shared
 * preferences and the order type to the getTableList web service call. On success it stores the
 * list and role, sorts the list by table number and binds it through loadTables. Tapping a booked
 * table first fetches that table's detail with processGetTableDetails before starting TableOrder,
 * while a free table starts TableOrder straight away.
 */
package com.eltedex.bzn.kot.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.kot.dto.RequestTableDetail;
import com.eltedex.bzn.kot.dto.RequestTableList;
import com.eltedex.bzn.kot.dto.TableList;
import com.eltedex.bzn.kot.dto.TableListResponse;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class TableBooking extends Activity implements OnClickListener{
	
	ImageView back;
	TextView noTables;
	/**
	 * Set when a booked table is tapped and read back in processGetTableDetails.onPostExecute,
	 * where it replaces the table number in the detail response.
	 */
	String tableNumber;
	GridView myGrid;
	String orderType;
	/**
	 * Taken from the latest table-list response and forwarded to TableOrder; null until a list has
	 * loaded.
	 */
	String role;
	TableGridAdapter gridAdapter;
	ImageView refresh;
	/**
	 * The sorted list from the last successful fetch; click positions index into it, and the
	 * detail task scans it for free tables.
	 */
	ArrayList<TableList> tableList;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tablebooking);
		myGrid = (GridView)findViewById(R.id.myGrid);
		noTables = (TextView)findViewById(R.id.noTables);
		// The launching intent must carry extras with "orderType"; the value sets the title and
		// goes into every table-list request.
		orderType = getIntent().getExtras().getString("orderType");
		
		refresh = (ImageView) findViewById(R.id.refresh);
		refresh.setOnClickListener(this);
		TextView title = (TextView)findViewById(R.id.titleText);
		// For example "Table" gives "Table Booking", while "Takeaway" or any other value gives
		// "<type> Order".
		if(orderType.equalsIgnoreCase("Table")){
			title.setText(orderType+" Booking");
		}else if(orderType.equalsIgnoreCase("Takeaway")){
			title.setText(orderType+" Order");
		}else{
			title.setText(orderType+" Order");
		}
		
		back = (ImageView)findViewById(R.id.back);
		back.setOnClickListener(this);
		
		// When the field already holds a list, the grid is bound without a request; otherwise the
		// list is fetched.
		if(tableList!=null){
			loadTables();
		}else{
			new processGetTableList().execute("");
		}
		
	}
	
	/**
	 * Builds a new adapter over the current tableList and sets the click listener, so the grid
	 * shows the newest list after each successful fetch.
	 */
	private void loadTables() {
		myGrid.setAdapter(new TableGridAdapter(TableBooking.this,tableList));
		myGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Log.e("Clickec", "Table = "+tableList.get(position).getTableNumber());
				// A booked table needs its existing order, so the request carries the business and
				// executive ids (0 if absent from preferences), the table number and the order id.
				if(tableList.get(position).getTableBooked()!=null 
						&& tableList.get(position).getTableBooked().equalsIgnoreCase("Y")){
					
					SharedPreferences pref = getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);
					RequestTableDetail requestTableDetail = new RequestTableDetail();
					requestTableDetail.setBusinessId(pref.getInt("businessId", 0));
					requestTableDetail.setExecutiveId(pref.getInt("executiveId", 0));
					requestTableDetail.setTableNumber(tableList.get(position).getTableNumber());
					requestTableDetail.setOrderId(tableList.get(position).getOrderId());
					// Kept for the detail task because the detail response's table number is
					// overwritten with it.
					tableNumber = tableList.get(position).getTableNumber();
					new processGetTableDetails().execute(UtilMethods.INSTANCE.createJSONString(requestTableDetail));
				}else{
					// For a free table, TableOrder receives a TableList holding only the table
					// number, as JSON, plus the order type and role.
					TableList tableDetails = new TableList();
					tableDetails.setTableNumber(tableList.get(position).getTableNumber());
					Intent intent =  new Intent(TableBooking.this,TableOrder.class);
					intent.putExtra("tabledetails", UtilMethods.INSTANCE.createJSONString(tableDetails));
					intent.putExtra("orderType", orderType);
					intent.putExtra("role", role);
					startActivityForResult(intent,3);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if(v==back){
			TableBooking.this.finish();
		}
		if(v==refresh){
			new processGetTableList().execute("");
		}
	}
	
	/**
	 * Makes the SOAP call off the UI thread; preferences are read in onPreExecute, and the reply
	 * is kept in a field for onPostExecute.
	 */
	private class processGetTableList extends AsyncTask<String, Void, Void>{
		
		private ProgressDialog Dialog = new ProgressDialog(TableBooking.this);
		SharedPreferences pref;
		String response;
		
		protected void onPreExecute() {
			pref = getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);
			Dialog.setCancelable(false);
			// ColorDrawable(0) makes the progress window background fully transparent.
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			Dialog.setMessage("Please wait..");
			Dialog.show();
		}
		
		@Override
		protected Void doInBackground(String... arg0) {
			RequestTableList requestTableList = new RequestTableList();
			requestTableList.setBusinessId(pref.getInt("businessId", 0));
			requestTableList.setExecutiveId(pref.getInt("executiveId", 0));
			requestTableList.setOrderType(orderType);
			response = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/", "getTableList", 
					"http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, 
					UtilMethods.INSTANCE.createJSONString(requestTableList));
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			
			// The network-failure text is matched literally; showDialog finishes the activity on
			// OK for this same text.
			if(response.equalsIgnoreCase("Please check network connection and try again.")){
				showDialog("Please check network connection and try again.");
			}else{
				Gson gson = new Gson();
				// The reply is parsed as JSON. Only status "success" (in any case) with a
				// non-empty list replaces tableList; otherwise the "no tables" label shows and the
				// grid keeps its old adapter.
				TableListResponse tableListResponse = gson.fromJson(response, TableListResponse.class);
				if(tableListResponse.getStatus()!=null && tableListResponse.getStatus().equalsIgnoreCase("success")){
					if(tableListResponse.getTables()!=null && tableListResponse.getTables().size()>0){
						noTables.setVisibility(View.GONE);
						tableList = tableListResponse.getTables();
						role = tableListResponse.getRole();
						// The list is sorted before binding so grid positions follow ascending
						// table numbers, for example 10, 2, 7 becomes 2, 7, 10.
						tableList = sortRequests(tableList);
						loadTables();
					}else{
						noTables.setVisibility(View.VISIBLE);
					}
				}else{
					noTables.setVisibility(View.VISIBLE);
				}
			}


		}
		
	}
	
	/**
	 * The single argument is the JSON request built in the grid click listener.
	 */
	private class processGetTableDetails extends AsyncTask<String, Void, Void>{
		
		private ProgressDialog Dialog = new ProgressDialog(TableBooking.this);
		SharedPreferences pref;
		String response;
		String request;
		
		protected void onPreExecute() {
			pref = getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			Dialog.setMessage("Please wait..");
			Dialog.show();
		}
		
		@Override
		protected Void doInBackground(String... arg0) {
			request = arg0[0];
			response = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/", "getTableDetail", 
					"http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, 
					request);
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			
			if(response.equalsIgnoreCase("Please check network connection and try again.")){
				showDialog("Please check network connection and try again.");
			}else{
				Gson gson = new Gson();
				// The detail reply is parsed straight into TableList, whose status picks between
				// opening the order and showing its message.
				TableList tablelist = gson.fromJson(response, TableList.class);
				if(tablelist.getStatus()!=null && tablelist.getStatus().equalsIgnoreCase("success")){
					tablelist.setTableNumber(tableNumber);
					Intent intent =  new Intent(TableBooking.this,TableOrder.class);
					intent.putExtra("tabledetails", UtilMethods.INSTANCE.createJSONString(tablelist));
					intent.putExtra("orderType", orderType);
					intent.putExtra("role", role);
					// Free tables the current order can be moved to
					ArrayList<Integer> listOfTableNumbers = new ArrayList<Integer>();
					// For example, tables 1 (Y), 2 (N) and 3 (N) give [2, 3]; table numbers must
					// parse as integers or parseInt throws.
					for(TableList tableItem : tableList)
					{
						if("N".equalsIgnoreCase(tableItem.getTableBooked()))
						{
							listOfTableNumbers.add(Integer.parseInt(tableItem.getTableNumber()));
						}
					}
					intent.putIntegerArrayListExtra("tableList",  listOfTableNumbers);
					startActivityForResult(intent,3);
				}else{
					showDialog(tablelist.getMessage());
				}
			}
		}
		
	}
	
	// Sorts by table number descending, then reverses into ascending order
	private ArrayList<TableList> sortRequests(
			ArrayList<TableList> tableList) {
		// The comparator returns -1 when o1's number is larger, so the sort is descending. The
		// passed list is sorted in place and the same instance is returned.
		Collections.sort(tableList,
				new Comparator<TableList>() {
					public int compare(TableList o1,
							TableList o2) {
						if (Integer.parseInt(o1.getTableNumber()) > Integer.parseInt(o2.getTableNumber()))
							return -1;
						else if (Integer.parseInt(o1.getTableNumber()) < Integer.parseInt(o2.getTableNumber()))
							return 1;
						else
							return 0;
					}
				});
		Collections.reverse(tableList);
		return tableList;
	}
	
	/**
	 * Shows a one-button dialog titled "Tablewise" that the back key cannot dismiss. OK closes the
	 * activity only for the network-failure message, and the close icon only dismisses the dialog.
	 */
	public void showDialog(final String msg) {
		
		// Both fonts are loaded from assets on every call.
		Typeface mediumTypeface = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Medium.ttf");
		Typeface regularTypeface = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Regular.ttf");

		final Dialog dialog = new Dialog(TableBooking.this);
		dialog.setContentView(R.layout.oneactiondialog);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		TextView title = (TextView) dialog.findViewById(R.id.title);
		title.setText("Tablewise");
		title.setTypeface(mediumTypeface);

		TextView message = (TextView) dialog.findViewById(R.id.message);
		message.setText(msg);
		message.setTypeface(regularTypeface);

		TextView positive = (TextView) dialog.findViewById(R.id.positive);
		positive.setText("OK");
		positive.setTypeface(regularTypeface);
		positive.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				if("Please check network connection and try again.".equalsIgnoreCase(msg)){
					TableBooking.this.finish();
				}
			}
		});

		ImageView closeSearch = (ImageView) dialog
				.findViewById(R.id.closeButton);
		closeSearch.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 3 reloads the list; the request code is not checked.
		if(resultCode == 3){
			new processGetTableList().execute("");
		}

	}

}

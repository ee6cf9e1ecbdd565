/*
 * Binds a list of TableList entries to grid cells, one cell per entry by position. Each cell shows
 * the table number and is styled by the booked flag: booked tables get a green background, an item
 * count and a customer label, and all others get an orange background and "Add". The adapter holds
 * the caller's list reference, so positions match those TableBooking uses in its click listener.
 */
package com.eltedex.bzn.kot.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.kot.dto.TableList;

import java.util.ArrayList;

public class TableGridAdapter extends BaseAdapter{
	
	private ArrayList<TableList> tables;
	Context listContext;
	private LayoutInflater myInflater;
	
	public TableGridAdapter(Context context, ArrayList<TableList> tableList) {
		listContext = context;
		tables = tableList;
		myInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return tables.size();
	}

	@Override
	public Object getItem(int arg0) {
		return tables.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position also serves as the row id.
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		// Inflates a new cell and loads the font from assets on every call.
		final View v = myInflater.inflate(R.layout.table_grid, null);
		
		Typeface regularTypeface = Typeface.createFromAsset(listContext.getAssets(),
				"fonts/Roboto-Regular.ttf");
		
		TextView tableNumber = (TextView) v.findViewById(R.id.tableLable);
		tableNumber.setTypeface(regularTypeface);
		tableNumber.setText(tables.get(position).getTableNumber());
		
		TextView status = (TextView) v.findViewById(R.id.tableStatus);
		status.setTypeface(regularTypeface);
		
		TextView customerNumber = (TextView) v.findViewById(R.id.customerNumber);
		customerNumber.setTypeface(regularTypeface);
		
		RelativeLayout mainLay = (RelativeLayout) v.findViewById(R.id.mainLayout);
		
		// A table counts as booked only if its flag is non-null, non-blank and equals "Y" ignoring
		// case; null or any other value counts as free.
		if(tables.get(position).getTableBooked()!=null && 
				tables.get(position).getTableBooked().trim().length()>0&&
					tables.get(position).getTableBooked().equalsIgnoreCase("Y")){
			mainLay.setBackgroundResource(R.drawable.tablegreen);
			// For example, an itemsOrdered value of 3 shows "3 items".
			status.setText(tables.get(position).getItemsOrdered()+" items"); 
			// Uses the customer name if it is non-blank, then the customer number if that is
			// non-blank, and otherwise clears the label.
			if(tables.get(position).getCustomerName()!=null && 
					tables.get(position).getCustomerName().trim().length()>0){
				customerNumber.setText(tables.get(position).getCustomerName());
			}else if(tables.get(position).getCustomerNumber()!=null && 
					tables.get(position).getCustomerNumber().trim().length()>0){
				customerNumber.setText(tables.get(position).getCustomerNumber());
			}else{
				customerNumber.setText("");
			}
		}else{
			mainLay.setBackgroundResource(R.drawable.tableorange);
			status.setText("Add"); 
		}
		
		
		return v;
	}


}

/*
 * Builds the rows of a customer list, one recycled row per Customers entry, showing a name, a
 * contact line and a sales amount. The dateSelected given at construction decides which sales
 * figure every row shows.
 */
package com.eltedex.bzn.reports.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.customerlist.dto.Customers;

import java.util.ArrayList;

/*
 * ReportCustomerAdapter used to handle the selected customer list item Ui Elements creations
 */
public class ReportCustomerAdapter extends ArrayAdapter<Customers> implements
		Filterable {
	/**
	 * Holds the three text views of a row so recycled rows skip the findViewById lookups.
	 */
	static class ViewHolder {
		TextView customerName;
		TextView customerNumber;
		TextView customerAmount;
	}

	private LayoutInflater myInflater;
	private View view;
	private ArrayList<Customers> customerList;
	String dateSelected;
	Context listContext;

	/**
	 * The same results list is given to ArrayAdapter and kept as customerList, so both refer to
	 * the one list.
	 */
	public ReportCustomerAdapter(Context context,
			ArrayList<Customers> results, String dateSelected) {

		super(context, R.layout.reportcutomerlist, results);
		this.dateSelected = dateSelected;
		listContext = context;
		customerList = results;
		myInflater = LayoutInflater.from(context);
	}

	/**
	 * Size and items come from customerList, not from the list held by ArrayAdapter.
	 */
	public int getCount() {
		return customerList.size();
	}

	public Customers getItem(int position) {
		return customerList.get(position);
	}

	/**
	 * used to convert a dp value to pixels for different screen resolution
	 * 
	 * @param pixels the value in dp
	 * @return int
	 */
	public int dpToPx(float dp) {
		Resources resources = listContext.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		int px = (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
		return px;
	}

	/**
	 * The position itself serves as the id.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * used to handle the UI Elements for the list. 
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		view = convertView;

		// Only a new row is inflated and given a holder; a recycled convertView already carries
		// its holder as its tag.
		if (view == null) {

			view = myInflater.inflate(R.layout.reportcutomerlist, null);
			holder = new ViewHolder();
			holder.customerName = (TextView) view.findViewById(R.id.customerName);
			// The selected state is set only when the row is first inflated; recycled rows keep
			// it.
			holder.customerName.setSelected(true);
			holder.customerNumber = (TextView) view.findViewById(R.id.customerNumber);
			holder.customerNumber.setSelected(true);
			holder.customerAmount = (TextView) view.findViewById(R.id.customerAmount);
			holder.customerAmount.setSelected(true);
			view.setTag(holder);
		}
		holder = (ViewHolder) view.getTag();
		// The trimmed name goes to the customerNumber view, and a null or blank name shows "Not
		// Available".
		if (customerList.get(position).getCustomer_name()!=null && customerList.get(position).getCustomer_name().trim().length() > 0) {
			holder.customerNumber.setText(customerList.get(position).getCustomer_name().trim());
		} else {
			holder.customerNumber.setText("Not Available");
		}
		// A non-empty mobile number goes to the customerName view; otherwise the email is shown
		// instead.
		if (customerList.get(position).getCustomer_mobile() != null
				&& customerList.get(position).getCustomer_mobile().length() > 0) {
			holder.customerName.setText(customerList.get(position).getCustomer_mobile());
		} else {
			holder.customerName.setText(customerList.get(position).getCustomer_email());
		}
		// Any non-blank dateSelected shows today's sales; null or blank shows the overall sales
		// amount.
		if (dateSelected != null && dateSelected.trim().length() != 0) {
			holder.customerAmount.setText(customerList.get(position).getTodays_sales());
		} else {
			holder.customerAmount.setText(customerList.get(position).getSales_amount());
		}
		return view;
	}

}

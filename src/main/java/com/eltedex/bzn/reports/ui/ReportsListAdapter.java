/*
 * Binds a list of SalesByUser records to rows of the reportuserlist layout. Each row shows a
 * user's name, total sales, dated sales, total registrations and today's registrations. The same
 * list is handed to ArrayAdapter and kept in customerList, which getCount, getItem and getView
 * read directly. Changes made to that list and followed by notifyDataSetChanged therefore show in
 * the rows. Rows are recycled through a ViewHolder stored as each view's tag.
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
import com.eltedex.bzn.reports.dto.SalesByUser;

import java.util.ArrayList;

public class ReportsListAdapter extends ArrayAdapter<SalesByUser> implements Filterable {
    Context listContext;
    private LayoutInflater myInflater;
    private ArrayList<SalesByUser> customerList = null;
    private View v1;
    /**
     * Text placed before the dated sales figure in every row.
     */
    private String dateSelected;

    public ReportsListAdapter(Context iContext, ArrayList<SalesByUser> customerList, String dateSelected) {

        super(iContext, R.layout.reportuserlist, customerList);

        this.dateSelected = dateSelected;
        this.listContext = iContext;
        this.customerList = customerList;

        myInflater = LayoutInflater.from(iContext);
    }

    /**
     * The count and items come from customerList, not from the list held by ArrayAdapter.
     */
    @Override
    public int getCount() {
        return customerList.size();
    }

    @Override
    public SalesByUser getItem(int position) {
        return customerList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row slot rather than the record
        // when the list changes.
        return position;
    }

    /**
     * Converts density-independent pixels to pixels using the screen metrics and truncates to int.
     * At density 1.5, 10 dp gives 15 px, and 3 dp gives 4.5, truncated to 4.
     */
    public int dpToPx(float dp) {
        Resources resources = listContext.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
        return px;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        v1 = convertView;
        ViewHolder holder;

        // A row is inflated only when no recycled view is offered. Its TextViews are looked up
        // once and cached in the holder, and the tag lets recycled rows skip findViewById.
        if (v1 == null) {

            v1 = myInflater.inflate(R.layout.reportuserlist, null);
            holder = new ViewHolder();
            holder.userName = (TextView) v1.findViewById(R.id.userName);
            // The selected state lets a TextView with marquee ellipsizing scroll text that is too
            // long.
            holder.userName.setSelected(true);
            holder.totalUserSale = (TextView) v1.findViewById(R.id.totalUserSale);
            holder.totalUserSale.setSelected(true);
            holder.todaysUserSale = (TextView) v1.findViewById(R.id.todaysUserSale);
            holder.todaysUserSale.setSelected(true);
            holder.totalRegistration = (TextView) v1.findViewById(R.id.totalRegistration);
            holder.totalRegistration.setSelected(true);
            holder.todaysRegiatration = (TextView) v1.findViewById(R.id.todaysRegiatration);
            holder.todaysRegiatration.setSelected(true);


            v1.setTag(holder);

        } else {
            holder = (ViewHolder) v1.getTag();
        }

        holder = (ViewHolder) v1.getTag();

        // A null sales amount shows as 0 rather than as the text null.
        if (customerList.get(position).getSales_amount() != null)
            holder.totalUserSale.setText("Total Sale = " + customerList.get(position).getSales_amount());
        else
            holder.totalUserSale.setText("Total Sale = 0");

        // The dated line uses dateSelected as its label; with a null figure it reads, for example,
        // "Today = 0" when dateSelected is "Today".
        if (customerList.get(position).getTodays_sales() != null)
            holder.todaysUserSale.setText(dateSelected + " = " + customerList.get(position).getTodays_sales());
        else
            holder.todaysUserSale.setText(dateSelected + " = 0");

        // Registration counts are appended as returned, with no fallback for missing values.
        holder.todaysRegiatration.setText("Today's Registration  = " + customerList.get(position).getTodaysRegistration());
        holder.totalRegistration.setText("Total Registration = " + customerList.get(position).getTotalRegistration());
        holder.userName.setText(customerList.get(position).getUser_name());

        return v1;
    }


    /**
     * Holds each row's five TextViews so rebinding a recycled row needs no view lookups.
     */
    static class ViewHolder {
        TextView userName, totalUserSale, todaysUserSale, totalRegistration, todaysRegiatration;
    }
}

/*
 * Feeds a list view with one row per CustomReportLink, showing the link's report name in the
 * medium Roboto font. Rows are looked up by list position, and each row's id is just that
 * position.
 */
package com.eltedex.bzn.reports.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.reports.dto.CustomReportLink;

import java.util.ArrayList;

public class CustomReportAdapter extends BaseAdapter {
    private LayoutInflater myInflater;
    private ArrayList<CustomReportLink> reportLinks;
    Context listContext;

    public CustomReportAdapter(Context context, ArrayList<CustomReportLink> links)  {
        listContext = context;
        reportLinks=links;
        myInflater = LayoutInflater.from(context);
    }
    public int getCount() {
        return reportLinks.size();
    }

    public Object getItem(int position) {
        return reportLinks.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, so any recycled convertView is dropped. Both
        // typefaces are loaded from assets on each call, but only the medium one is applied to the
        // heading.
        convertView=myInflater.inflate(R.layout.report_customadapter, null);
        Typeface fonttf = Typeface.createFromAsset(listContext.getAssets(), "fonts/Roboto-Regular.ttf");
        Typeface fonttfBold = Typeface.createFromAsset(listContext.getAssets(), "fonts/Roboto-Medium.ttf");
        TextView heading=(TextView)convertView.findViewById(R.id.heading);
        heading.setTypeface(fonttfBold);
        heading.setText(reportLinks.get(position).getReportName());
        return convertView;
    }
}

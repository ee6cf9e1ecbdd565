/*
 * Binds a list of RequestLog entries to rows built from the requestlog_adapter layout, one row per
 * entry. getView reuses a recycled row when it is given one, loads two typefaces from the app's
 * font assets (medium for the field name, regular for the rest) and fills five text views. It puts
 * the labels "Old : ", "New : " and "By : " in front of three of them. Every value goes through
 * valueOrNA first, so a missing value never shows as an empty row. Count and items come from the
 * same list that is handed to ArrayAdapter, so both read the same contents.
 */
package com.eltedex.bzn.requests.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.requests.dto.RequestLog;

import java.util.ArrayList;

/**
 * Rows of a request's change log: the field that changed, its old and new values, who changed it
 * and when. A null or blank value shows "N/A".
 */
public class RequestLogAdapter extends ArrayAdapter<RequestLog> {
	/**
	 * The caller's list, held by reference; getCount, getItem and getView all read it directly.
	 */
	private ArrayList<RequestLog> requestLogs;
	private LayoutInflater myInflater;
	Context listContext;

	/**
	 * The layout id passed to super is the one getView inflates; results must not be null, since
	 * getCount calls size on it.
	 */
	public RequestLogAdapter(Context context, ArrayList<RequestLog> results) {
		super(context, R.layout.requestlog_adapter, results);
		listContext = context;
		requestLogs = results;
		myInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return requestLogs.size();
	}

	@Override
	public RequestLog getItem(int position) {
		return requestLogs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it is not stable if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// Inflated with no parent, and only when the list has no recycled row to hand back.
			view = myInflater.inflate(R.layout.requestlog_adapter, null);
		}
		// Both typefaces are loaded from assets on each call, so both font files must exist under
		// assets/fonts.
		Typeface fontBold = Typeface.createFromAsset(listContext.getAssets(), "fonts/Roboto-Medium.ttf");
		Typeface fontRegular = Typeface.createFromAsset(listContext.getAssets(), "fonts/Roboto-Regular.ttf");
		RequestLog requestLog = requestLogs.get(position);

		TextView fieldName = (TextView) view.findViewById(R.id.fieldName);
		fieldName.setTypeface(fontBold);
		fieldName.setText(valueOrNA(requestLog.getField_name()));

		TextView oldValue = (TextView) view.findViewById(R.id.oldValue);
		oldValue.setTypeface(fontRegular);
		oldValue.setText("Old : " + valueOrNA(requestLog.getOld_value()));

		TextView newValue = (TextView) view.findViewById(R.id.newValue);
		newValue.setTypeface(fontRegular);
		newValue.setText("New : " + valueOrNA(requestLog.getNew_value()));

		TextView updatedBy = (TextView) view.findViewById(R.id.updatedBy);
		updatedBy.setTypeface(fontRegular);
		updatedBy.setText("By : " + valueOrNA(requestLog.getUpdated_by()));

		TextView updatedOn = (TextView) view.findViewById(R.id.updatedOn);
		updatedOn.setTypeface(fontRegular);
		// The timestamp is shown as stored, with no label and no reformatting.
		updatedOn.setText(valueOrNA(requestLog.getUpdated_on()));
		return view;
	}

	/**
	 * Returns value unchanged when it has any non-whitespace character. Null, empty or
	 * whitespace-only input gives "N/A": "  " becomes "N/A", while " x " stays " x ".
	 */
	private String valueOrNA(String value) {
		if (value != null && value.trim().length() > 0) {
			return value;
		}
		return "N/A";
	}
}

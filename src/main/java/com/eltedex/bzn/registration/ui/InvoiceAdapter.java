/*
 * Fills an invoice list row from one Visits record: getView inflates the row layout, sets each
 * label to the Roboto Regular face and copies the visit date, visit, amount, balance, source,
 * store and comment into their TextViews. Null or blank text fields show N/A, and missing money
 * fields show a rupee sign and zero. The balance also picks its text colour from its sign. getdate
 * is a separate helper that reformats a timestamp string.
 */
package com.eltedex.bzn.registration.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.registration.dto.Visits;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Adapter for invoice rows. Counts and items come from commentList, not from the list held by the
 * base ArrayAdapter.
 */
public class InvoiceAdapter extends ArrayAdapter<Visits> implements Filterable {

	/**
	 * Backing list for the count, item lookup and row binding; positions passed to getView index
	 * straight into it.
	 */
	private ArrayList<Visits> commentList;
	/**
	 * Used for assets, resources and colours while binding rows.
	 */
	Context listContext;
	/**
	 * Holds only the most recently built row; each getView call replaces it.
	 */
	private View view;
	private LayoutInflater myInflater;

	public InvoiceAdapter(Context context, ArrayList<Visits> commentList) {
		super(context, R.layout.invoice_adapter, commentList);
		listContext =context;
		this.commentList = commentList;
		myInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return commentList.size();
	}

	@Override
	public Visits getItem(int i) {
		return commentList.get(i);
	}

	@Override
	public long getItemId(int position) {
		// The ID is just the position, so it does not follow an item if the list is reordered.
		return position;
	}
	/**
	 * Converts density-independent pixels to pixels for the current screen and truncates toward
	 * zero; for example, 1.5 dp at density 1.5 gives 2.25, which is returned as 2.
	 */
	public int dpToPx(float dp) {
		Resources resources = listContext.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
		return px;
	}
	@SuppressWarnings("deprecation")
	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so nothing set on an
		// earlier row can carry over.
		view = myInflater.inflate(R.layout.invoice_adapter, null);

		Typeface regular = Typeface.createFromAsset(listContext.getAssets(), "fonts/Roboto-Regular.ttf");

		TextView visitdate = (TextView)view.findViewById(R.id.visitValue);
		visitdate.setTypeface(regular);

		// A value that is null or only whitespace counts as missing and shows as N/A; the same
		// test guards each text field below.
		if(commentList.get(position).getVisitDate() != null && commentList.get(position).getVisitDate().trim().length() > 0)
		{
			visitdate.setText(commentList.get(position).getVisitDate());
		}
		else {
			visitdate.setText("N/A");
		}
		TextView visit = (TextView)view.findViewById(R.id.visithValue);
		visit.setTypeface(regular);

		if(commentList.get(position).getVisit() != null && commentList.get(position).getVisit().trim().length() > 0)
		{
			visit.setText(commentList.get(position).getVisit());
		}
		else {
			visit.setText("N/A");
		}

		TextView amount = (TextView)view.findViewById(R.id.amountValue);
		amount.setTypeface(regular);
		if(commentList.get(position).getAmount() != null && commentList.get(position).getAmount().trim().length() > 0)
		{
			amount.setText("₹ "+commentList.get(position).getAmount());
		}
		else {
			amount.setText("₹ "+"0");
		}

		TextView balance = (TextView)view.findViewById(R.id.balanceValue);
		balance.setTypeface(regular);
		if(commentList.get(position).getBalance() != null && commentList.get(position).getBalance().trim().length() > 0)
		{
			balance.setText("₹ "+commentList.get(position).getBalance());
			// The balance must parse as a double. A negative value such as -250 shows in red,
			// while 0 or any positive value uses bgbottomcolor.
			double number = Double.parseDouble(commentList.get(position).getBalance());
			if (number<0)
				balance.setTextColor(listContext.getResources().getColor(R.color.redcolor));
			else balance.setTextColor(listContext.getResources().getColor(R.color.bgbottomcolor));

		}
		else {
			// A missing balance shows as zero in the plain list text colour instead of one of the
			// sign-based colours.
			balance.setText("₹ "+"0");
			balance.setTextColor(listContext.getResources().getColor(R.color.listtextcolor));
		}

		TextView source = (TextView)view.findViewById(R.id.sourceValue);
		source.setTypeface(regular);
		if(commentList.get(position).getSource() != null && commentList.get(position).getSource().trim().length() > 0)
		{
			source.setText(commentList.get(position).getSource());
		}
		else {
			source.setText("N/A");
		}

		TextView store = (TextView)view.findViewById(R.id.storeValue);
		store.setTypeface(regular);
		if(commentList.get(position).getStore() != null && commentList.get(position).getStore().trim().length() > 0)
		{
			store.setText(commentList.get(position).getStore());
		}
		else {
			store.setText("N/A");
		}

		TextView comment = (TextView)view.findViewById(R.id.comment);
		comment.setTypeface(regular);
		if(commentList.get(position).getComment() != null && commentList.get(position).getComment().trim().length() > 0)
		{
			comment.setText(commentList.get(position).getComment());
		}
		else {
			comment.setText("N/A");
		}



		return view;

	}

	/**
	 * Parses a yyyy-MM-dd HH:mm:ss string and returns it as day, short month name, year, 24-hour
	 * time and an AM/PM marker, using the default locale. Input that cannot be parsed is logged
	 * and gives N/A.
	 */
	public String getdate(String mdate) {


		try {

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); // the format of the incoming date
			Date date;

			date = sdf.parse(mdate);

			sdf = new SimpleDateFormat("d MMM yyyy HH:mm aaa"); // the display format


			return sdf.format(date);

		} catch (ParseException e) {
			e.printStackTrace();
		}


		return "N/A";

	}

}

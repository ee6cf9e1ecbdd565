/*
 * Binds a list of Invoices to list rows. getView inflates a fresh row on every call and fills five
 * text fields from the invoice at that position, with fallbacks for missing data. It also wires
 * the row's edit icon to start the hosting InvoiceList's processInvoiceDetail task. The adapter
 * reads the same list it passed to the superclass, so count and items come from that one list.
 */
package com.eltedex.bzn.invoice.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.invoice.dto.Invoices;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * One row per invoice showing contact, name, amount, date and payment type.
 */
public class InvoiceAdapter extends ArrayAdapter<Invoices> {

	private ArrayList<Invoices> invoiceList;

	private LayoutInflater myInflater;

	Context listContext;

	/**
	 * The context must be an InvoiceList, since the edit-icon listener casts it to that type; any
	 * other context throws ClassCastException on click.
	 */
	public InvoiceAdapter(Context context, ArrayList<Invoices> appl) {

		super(context, R.layout.invoicelist, appl);
		listContext = context;
		invoiceList = appl;
		myInflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {

		return invoiceList.size();
	}

	@Override
	public Invoices getItem(int position) {

		return invoiceList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@SuppressWarnings("deprecation")
	public View getView(final int position, View convertView, ViewGroup parent) {
		Date date=null;
			// convertView is never reused: a new row is inflated every time, so changing the edit
			// icon's id below cannot carry over into another row.
			convertView = myInflater.inflate(R.layout.invoicelist, null);

			final TextView customerNumber = (TextView) convertView
					.findViewById(R.id.customerNumber);
			final TextView customerName = (TextView) convertView
					.findViewById(R.id.customerName);
			final TextView billAmount = (TextView) convertView
					.findViewById(R.id.billAmount);
			final TextView billDate = (TextView) convertView
					.findViewById(R.id.billDate);
			final TextView billType = (TextView) convertView
					.findViewById(R.id.billType);

			final ImageView editThis = (ImageView) convertView
					.findViewById(R.id.editThis);
			
			// The edit icon's view id is replaced by the row position; it opens that invoice for
			// editing (imageUrl holds the invoice id).
			editThis.setId(position);
			editThis.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					((InvoiceList) listContext).new processInvoiceDetail().execute(invoiceList.get(v.getId()).getImageUrl().trim());
				}
			});

		// Contact falls back from a non-blank phone number to a non-blank email, then to "N A";
		// the value shown is not trimmed.
		if (invoiceList.get(position).getPhoneNumber() != null
				&& invoiceList.get(position).getPhoneNumber().trim().length() > 0) {
			customerNumber.setText(invoiceList.get(position).getPhoneNumber());
		} else if (invoiceList.get(position).getEmail() != null
				&& invoiceList.get(position).getEmail().trim().length() > 0) {
			customerNumber.setText(invoiceList.get(position).getEmail());
		} else {
			customerNumber.setText("N A");
		}
		// All three typefaces are loaded from assets again for every row bound.
		Typeface tfExtraBold = Typeface.createFromAsset(
				listContext.getAssets(), "fonts/Roboto-Medium.ttf");
		Typeface tfLight = Typeface.createFromAsset(listContext.getAssets(),
				"fonts/Roboto-Light.ttf");
		Typeface tfRegular = Typeface.createFromAsset(listContext.getAssets(),
				"fonts/Roboto-Regular.ttf");
		
		customerNumber.setTypeface(tfExtraBold);
		if (invoiceList.get(position).getName() != null
				&& invoiceList.get(position).getName().trim().length() > 0) {
			customerName.setText(invoiceList.get(position).getName());
		} else {
			customerName.setText("N A");
		}

		customerName.setTypeface(tfRegular);

		// A date is parsed only when it is non-null, non-empty and not the all-zero value.
		// parse(String) stops after the minutes, so a stored "yyyy-MM-dd HH:mm:ss" value is read
		// to the minute and shown as "d MMM yyyy HH:mm", with no leading zero on the day and a
		// short month name.
		if (invoiceList.get(position).getBillDate() != null
				&& !invoiceList.get(position).getBillDate()
						.equalsIgnoreCase("0000-00-00 00:00:00")
				&& invoiceList.get(position).getBillDate().length() > 0) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");			
			// When parsing fails the inner catch leaves date null, and the row shows " , on  N/A"
			// just as for a missing date.
			try {
				try {
					date = sdf.parse(invoiceList.get(position).getBillDate());
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} catch (android.net.ParseException e) {
				e.printStackTrace();
			}
			DateFormat formatter = new SimpleDateFormat("d MMM yyyy HH:mm");
			billDate.setText(date != null ? " on " + formatter.format(date) : " , on  N/A");
		} else {
			billDate.setText(" , on  N/A");
		}
		 billDate.setTypeface(tfRegular);		
		 
		 // The amount is appended exactly as the invoice holds it, after the rupee sign and a
		 // space.
		 billAmount.setText("\u20B9 " + invoiceList.get(position).getBillAmount());
		 billAmount.setTypeface(tfExtraBold);		 
		 
		  billType.setTypeface(tfRegular);	
		 
		 // "Cash" and "Card" in any letter case become short phrases, any other non-blank type is
		 // shown as is, and null or blank gives "N/A". These comparisons do not trim, so " cash"
		 // is shown raw.
		 if (invoiceList.get(position).getPaymentType() != null
					&& invoiceList.get(position).getPaymentType().equalsIgnoreCase("Cash")) {
				billType.setText("in Cash");
			}
			else if (invoiceList.get(position).getPaymentType() != null
					&& invoiceList.get(position).getPaymentType().equalsIgnoreCase("Card")) {
				billType.setText("by Card");
			}
		 else if (invoiceList.get(position).getPaymentType() != null
					&& invoiceList.get(position).getPaymentType().trim().length() > 0) {
				billType.setText(invoiceList.get(position).getPaymentType());
			} else {
				billType.setText("N/A");
			}
		
		return convertView;
	}

	

}

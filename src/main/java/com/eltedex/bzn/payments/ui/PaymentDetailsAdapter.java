/*
 * Builds one detail row per Packages item. Each row shows name, amount, customer name, mobile,
 * date, payout amount and, unless the type is "cash", a payout date. Every label gets one third of
 * the screen width and its value gets the rest, placed to the label's right. Blank fields and
 * unparseable or zero dates show "N/A". Amounts are shown with a rupee sign and a "/-" suffix.
 * Tapping a row's button opens an invoice URL in a viewer, built from the row's ids and the cash
 * or online type chosen at construction.
 */
package com.eltedex.bzn.payments.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.payments.dto.Packages;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PaymentDetailsAdapter extends ArrayAdapter<Packages> {
	Activity activity;
	private ArrayList<Packages> customerList;
	private int customerId = 1000;
	private int addMember = 2000;
	private LayoutInflater myInflater;
	Context listContext;
	boolean checkThread;
	Map<String,String> userInfo;
	int businessId;
	int screenWidth;
	String type;

	/**
	 * customerListArray is kept both in the ArrayAdapter and in customerList. getCount, getItem
	 * and getView all read customerList.
	 */
	public PaymentDetailsAdapter(Context aContext,
			ArrayList<Packages> customerListArray, int businessId,int screenWidth,
			Activity activity,String type) {
		super(aContext, R.layout.packagepayment_list, customerListArray);
		this.businessId = businessId;
		this.listContext = aContext;
		this.activity = activity;
		this.screenWidth = screenWidth;
		customerList = customerListArray;
		this.type = type;
		userInfo = new HashMap<String, String>();
		SharedPreferences preferences = aContext.getSharedPreferences(
				"EltedexBuzPrefs", Context.MODE_PRIVATE);
		// Reads "businessName" from the "EltedexBuzPrefs" preferences. Concatenating with "" turns
		// a missing value into the text "null" rather than a null entry.
		userInfo.put("Busines Name","" + preferences.getString("businessName", null));
		userInfo.put("Business Id","" + businessId);
		myInflater = LayoutInflater.from(aContext);
	}

	/**
	 * Counts the list directly, so a null list throws here.
	 */
	public int getCount() {
		return customerList.size();
	}

	public Packages getItem(int position) {
		return customerList.get(position);
	}

	/**
	 * The row position doubles as the item id.
	 */
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Converts density-independent pixels to pixels with the display density, truncating toward
	 * zero; for example, 10 dp at density 1.5 gives 15 px.
	 */
	public int dpToPx(float dp){
	    Resources resources = listContext.getResources();
	    DisplayMetrics metrics = resources.getDisplayMetrics();
	    int px = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
	    return px;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// A new row is inflated on every call and convertView is ignored. Each row therefore gets
		// fresh layout params and a fresh click listener, with no view recycling.
		View view = myInflater.inflate(R.layout.packagepayment_list, null);
		
		RelativeLayout leftpane = (RelativeLayout) view.findViewById(R.id.leftpane);
		// The left pane is one third of the screen wide and spans from the top of packageLayout to
		// the bottom of the view with id view.
		LayoutParams leftpaneParams = new LayoutParams(screenWidth / 3, LayoutParams.WRAP_CONTENT);
		leftpaneParams.addRule(RelativeLayout.ALIGN_TOP,R.id.packageLayout);
		leftpaneParams.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.view);
		leftpane.setLayoutParams(leftpaneParams);
		
		TextView nameLable = (TextView) view.findViewById(R.id.nameLable);
		// Every label and value pair below follows the same pattern. The label is screenWidth / 3
		// wide and aligned to its value's top and bottom. The value is screenWidth minus that
		// third and sits right of the label. For example, width 1081 gives 360 and 721, so the
		// division remainder goes to the value column.
		LayoutParams tvPackageNameParams = new LayoutParams(
				screenWidth / 3, LayoutParams.WRAP_CONTENT);
		tvPackageNameParams.addRule(RelativeLayout.ALIGN_TOP,R.id.nameValue);
		tvPackageNameParams.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.nameValue);
		nameLable.setLayoutParams(tvPackageNameParams);
		TextView nameValue = (TextView) view.findViewById(R.id.nameValue);
		LayoutParams nameValueParams = new LayoutParams(
				screenWidth - (screenWidth / 3), LayoutParams.WRAP_CONTENT);
		nameValueParams.addRule(RelativeLayout.RIGHT_OF,R.id.nameLable);
		nameValue.setLayoutParams(nameValueParams);
		nameValue.setText(customerList.get(position).getOname());
		
		TextView amountLable = (TextView) view.findViewById(R.id.amountLable);
		LayoutParams amountParams = new LayoutParams(
				screenWidth / 3, LayoutParams.WRAP_CONTENT);
		amountParams.addRule(RelativeLayout.ALIGN_TOP,R.id.amountValue);
		amountParams.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.amountValue);
		amountLable.setLayoutParams(amountParams);
		TextView amountValue = (TextView) view.findViewById(R.id.amountValue);
		LayoutParams amountValueParams = new LayoutParams(
				screenWidth - (screenWidth / 3), LayoutParams.WRAP_CONTENT);
		amountValueParams.addRule(RelativeLayout.RIGHT_OF,R.id.amountLable);
		amountValue.setLayoutParams(amountValueParams);
		// The payment is appended unformatted between a rupee sign followed by two spaces and a
		// "/-" suffix.
		amountValue.setText("\u20B9  "+customerList.get(position).getPayment()+"/-");
		
		TextView custNameLable = (TextView) view.findViewById(R.id.custNameLable);
		LayoutParams custNameLableParams = new LayoutParams(
				screenWidth / 3, LayoutParams.WRAP_CONTENT);
		custNameLableParams.addRule(RelativeLayout.ALIGN_TOP,R.id.custNameValue);
		custNameLableParams.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.custNameValue);
		custNameLable.setLayoutParams(custNameLableParams);
		TextView custNameValue = (TextView) view.findViewById(R.id.custNameValue);
		LayoutParams custNameValueParams = new LayoutParams(
				screenWidth - (screenWidth / 3), LayoutParams.WRAP_CONTENT);
		custNameValueParams.addRule(RelativeLayout.RIGHT_OF,R.id.custNameLable);
		custNameValue.setLayoutParams(custNameValueParams);
		// A null, empty or whitespace-only customer name shows "N/A".
		if (customerList.get(position).getCname() != null && customerList.get(position).getCname().trim().length()>0) {
			custNameValue.setText(customerList.get(position).getCname());
		} else {
			custNameValue.setText("N/A");
		}
		
		TextView custMobLable = (TextView) view.findViewById(R.id.custMobLable);
		LayoutParams custMobLableParams = new LayoutParams(
				screenWidth / 3, LayoutParams.WRAP_CONTENT);
		custMobLableParams.addRule(RelativeLayout.ALIGN_TOP,R.id.custMobValue);
		custMobLableParams.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.custMobValue);
		custMobLable.setLayoutParams(custMobLableParams);
		TextView custMobValue = (TextView) view.findViewById(R.id.custMobValue);
		LayoutParams custMobValueParams = new LayoutParams(
				screenWidth - (screenWidth / 3), LayoutParams.WRAP_CONTENT);
		custMobValueParams.addRule(RelativeLayout.RIGHT_OF,R.id.custMobLable);
		custMobValue.setLayoutParams(custMobValueParams);
		custMobValue.setText(customerList.get(position).getMobile());
		
		
		TextView dateLable = (TextView) view.findViewById(R.id.dateLable);
		LayoutParams dateLableParams = new LayoutParams(
				screenWidth / 3, LayoutParams.WRAP_CONTENT);
		dateLableParams.addRule(RelativeLayout.ALIGN_TOP,R.id.dateValue);
		dateLableParams.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.dateValue);
		dateLable.setLayoutParams(dateLableParams);
		TextView dateValue = (TextView) view.findViewById(R.id.dateValue);
		LayoutParams dateValueParams = new LayoutParams(
				screenWidth - (screenWidth / 3), LayoutParams.WRAP_CONTENT);
		dateValueParams.addRule(RelativeLayout.RIGHT_OF,R.id.dateLable);
		dateValue.setLayoutParams(dateValueParams);
		Date date = null;
		// A null date, the all-zero timestamp text or an empty string shows "N/A" without parsing.
		if (customerList.get(position).getDate() != null && !customerList.get(position).getDate().equalsIgnoreCase("0000-00-00 00:00:00")&& customerList.get(position).getDate().length()>0) {
			// The pattern has no seconds. parse(String) may stop before the end of the text, so a
			// trailing ":ss" part is ignored.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			try {
				// On a java.text.ParseException, date stays null and the row shows "N/A".
				try {
					date = dateFormat.parse(customerList.get(position).getDate());
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} catch (android.net.ParseException e) {
				e.printStackTrace();
			}
			// The month name comes from the default locale.
			SimpleDateFormat fmtOut = new SimpleDateFormat("dd MMM, yyyy");
			dateValue.setText(date != null ? fmtOut.format(date) : "N/A");
		} else {
			dateValue.setText("N/A");
		}
		
		TextView payoutAmountLable = (TextView) view.findViewById(R.id.payoutAmountLable);
		LayoutParams payoutAmountLableParams = new LayoutParams(
				screenWidth / 3, LayoutParams.WRAP_CONTENT);
		payoutAmountLableParams.addRule(RelativeLayout.ALIGN_TOP,R.id.payoutAmountValue);
		payoutAmountLableParams.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.payoutAmountValue);
		payoutAmountLable.setLayoutParams(payoutAmountLableParams);
		TextView payoutAmountValue = (TextView) view.findViewById(R.id.payoutAmountValue);
		LayoutParams payoutAmountValueParams = new LayoutParams(
				screenWidth - (screenWidth / 3), LayoutParams.WRAP_CONTENT);
		payoutAmountValueParams.addRule(RelativeLayout.RIGHT_OF,R.id.payoutAmountLable);
		payoutAmountValue.setLayoutParams(payoutAmountValueParams);
		// Same blank rule as the customer name; a payout amount present in the data gets the rupee
		// prefix and "/-" suffix.
		if (customerList.get(position).getPayout_amount() != null && customerList.get(position).getPayout_amount().trim().length()>0) {
			payoutAmountValue.setText("\u20B9  "+customerList.get(position).getPayout_amount()+"/-");
		} else {
			payoutAmountValue.setText("N/A");
		}
		
		// type must not be null here. "cash", ignoring case, removes the whole payout date row
		// from layout; any other type fills it in.
		if(type.equalsIgnoreCase("cash")) {
			RelativeLayout payoutDateLayout = (RelativeLayout) view.findViewById(R.id.payoutDateLayout);
			payoutDateLayout.setVisibility(View.GONE);
		} else {
			TextView payoutDateLable = (TextView) view.findViewById(R.id.payoutDateLable);
			LayoutParams payoutDateLableParams = new LayoutParams(
					screenWidth / 3, LayoutParams.WRAP_CONTENT);
			payoutDateLableParams.addRule(RelativeLayout.ALIGN_TOP,R.id.payoutDateValue);
			payoutDateLableParams.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.payoutDateValue);
			payoutDateLable.setLayoutParams(payoutDateLableParams);
			TextView payoutDateValue = (TextView) view.findViewById(R.id.payoutDateValue);
			LayoutParams payoutDateValueParams = new LayoutParams(
					screenWidth - (screenWidth / 3), LayoutParams.WRAP_CONTENT);
			payoutDateValueParams.addRule(RelativeLayout.RIGHT_OF,R.id.payoutDateLable);
			payoutDateValue.setLayoutParams(payoutDateValueParams);
			Date date2 = null;
			// Same rules as the date above: a null date, the all-zero timestamp text, an empty
			// string or a failed parse each show "N/A".
			if (customerList.get(position).getPayout_date() != null && !customerList.get(position).getPayout_date().equalsIgnoreCase("0000-00-00 00:00:00")&& customerList.get(position).getPayout_date().length()>0) {
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				try {
					try {
						date2 = dateFormat.parse(customerList.get(position).getPayout_date());
					} catch (ParseException e) {
						e.printStackTrace();
					}
				} catch (android.net.ParseException e) {
					e.printStackTrace();
				}
				SimpleDateFormat fmtOut = new SimpleDateFormat("dd MMM, yyyy");
				payoutDateValue.setText(date2 != null ? fmtOut.format(date2) : "N/A");
			} else {
				payoutDateValue.setText("N/A");
			}
		}
		
		RelativeLayout buttonLayout = (RelativeLayout) view.findViewById(R.id.buttonLayout);
		// the row position is stored as the view id so the click handler can find its package
		buttonLayout.setId(position);
		// The listener reads the position back from view.getId(), so it indexes the list as it is
		// at click time, not when the row was built.
		buttonLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View view) {
				// The URL is formed by direct concatenation onto the invoice base. Cash rows use
				// the member id with ptype=cash; other rows use the package id with ptype=online.
				// Both add the customer id as cid, and the package's own type is then appended as
				// type.
				String url = ApplicationConstant.INSTANCE.invoiceUrl;
				
				if(type.equalsIgnoreCase("cash")) {
					url = url+customerList.get(view.getId()).getMem_id()+"&cid="+customerList.get(view.getId()).getCustomer_id()+"&ptype=cash";
				} else {
					url = url+customerList.get(view.getId()).getId()+"&cid="+customerList.get(view.getId()).getCustomer_id()+"&ptype=online";
				}
				url = url + "&type="+customerList.get(view.getId()).getType();
				Log.e("URL", "Url = "+url);
				// Opens the URL with ACTION_VIEW from listContext, which in PaymentDetailScreen is
				// the activity itself.
				Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				listContext.startActivity(browse);
			}
		});
		
		return view;
	}
	
	/**
	 * Same styled one-button dialog as the screen's; both buttons only dismiss it and never finish
	 * the activity.
	 */
	public void showDialog(String msg) {
		final Typeface typeface = Typeface.createFromAsset(listContext.getAssets(),"fonts/Roboto-Medium.ttf");
		final Typeface typeface1 = Typeface.createFromAsset(listContext.getAssets(),"fonts/Roboto-Regular.ttf");
		final Dialog dialog = new Dialog(listContext);
		dialog.setContentView(R.layout.oneactiondialog);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		TextView title = (TextView) dialog.findViewById(R.id.title);
		title.setText("Eltedex");
		title.setTypeface(typeface);
		TextView message = (TextView) dialog.findViewById(R.id.message);
		message.setText(msg);
		message.setTypeface(typeface1);
		TextView positive = (TextView) dialog.findViewById(R.id.positive);
		positive.setText("OK");
		positive.setTypeface(typeface1);
		positive.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		ImageView closeButton = (ImageView) dialog.findViewById(R.id.closeButton);
		closeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}

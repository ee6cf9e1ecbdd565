/*
 * Shows a business's coupons in a list and lets the user delete one. getView fills each row with
 * the coupon's title, description, and created and valid-till dates reformatted for display, and
 * it stores the row position in the delete button's id. Tapping delete opens a confirm dialog, and
 * choosing Ok starts an AsyncTask that sends a deleteCoupon request built from the stored business
 * and executive ids and the coupon at that position. The task parses the JSON reply, removes the
 * coupon and refreshes the list on success, and reports the outcome in a one-button dialog that
 * finishes the activity once no coupons remain.
 */
package com.eltedex.bzn.webpagecoupon.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.webpagecoupon.dto.Coupons;
import com.eltedex.bzn.webpagecoupon.dto.RequestDeleteCounpon;
import com.eltedex.bzn.websettings.dto.GeneralResponse;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CouponListAdapter extends ArrayAdapter<Coupons> implements Filterable {
	Context listContext;
	/**
	 * Activity that the result dialog finishes after the last coupon is gone.
	 */
	Activity activityContext;
	int businessId,executiveId;
	/**
	 * Set to true when a delete request starts and back to false once its reply has been handled.
	 */
	boolean checkThread =false;
	/**
	 * Caches a row's child views in the row's tag so that recycled rows skip the findViewById
	 * lookups.
	 */
	static class ViewHolder {

		TextView couponTitle,couponDesc,createdDate,validDate;
		ImageView deleteBtn;
	}

	/**
	 * The same list handed to ArrayAdapter; a successful delete removes the coupon from it
	 * directly, so getCount and getItem see the shorter list at once.
	 */
	private ArrayList<Coupons> couponList;

	private LayoutInflater myInflater;
	/**
	 * Reassigned on every getView call to the row being built.
	 */
	private View view;

	public CouponListAdapter(Context c, ArrayList<Coupons> couponListItem,int businessId,int executiveId,Activity activityContext) {
		super(c, R.layout.couponlist_view, couponListItem);
		this.activityContext = activityContext;
		listContext = c;
		couponList = couponListItem;
		this.businessId = businessId;
		this.executiveId = executiveId;
		myInflater = LayoutInflater.from(c);
	}

	@Override
	public int getCount() {
		return couponList.size();
	}

	@Override
	public Coupons getItem(int i) {
		return couponList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}
	/**
	 * Converts dp to pixels with the context's display density and truncates the result, so 8dp at
	 * density 2.0 gives 16.
	 */
	public int dpToPx(float dp){
		DisplayMetrics metrics = listContext.getResources().getDisplayMetrics();
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
		return px;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A non-null convertView already carries a ViewHolder from an earlier call, so only
		// brand-new rows are inflated and wired up.
		view = convertView;
		if(view==null) {
			view = myInflater.inflate(R.layout.couponlist_view, null);

			ViewHolder holder = new ViewHolder();
			holder.couponTitle =(TextView)view.findViewById(R.id.couponTitle);
			holder.couponTitle.setSelected(true);

			holder.couponDesc = (TextView)view.findViewById(R.id.couponDesc);
			holder.couponDesc.setSelected(true);

			holder.createdDate =(TextView)view.findViewById(R.id.createdDate);
			holder.createdDate.setSelected(true);

			holder.validDate =(TextView)view.findViewById(R.id.validDate);
			holder.validDate.setSelected(true);

			holder.deleteBtn =(ImageView)view.findViewById(R.id.deleteBtn);
			holder.deleteBtn.setSelected(true);
			// Replacing the button's resource id means findViewById can no longer locate it, which
			// is why the holder keeps a direct reference to it.
			holder.deleteBtn.setId(position);
			// The listener reads the position back from the button's id when tapped, so one
			// listener per inflated row works for whatever coupon the row shows later.
			holder.deleteBtn.setOnClickListener(new View.OnClickListener()  {
				@Override
				public void onClick(View view1) {
					int index = view1.getId();
					showConfirmDialog("Are you sure you want to delete this coupon?", index);
				}
			});

			view.setTag(holder);

		} else
			view.getTag();


		final ViewHolder holder = (ViewHolder) view.getTag();
		// The button id carries the row position, so keep it current for recycled rows
		holder.deleteBtn.setId(position);
		holder.couponDesc.setText(couponList.get(position).getCouponDescription());
		// The title is placed into the list_msg format string with an empty second argument and
		// then parsed as HTML, so any markup in that resource styles the text.
		Spanned redeemCoupon = Html.fromHtml(String.format(listContext.getResources().getString(R.string.list_msg), couponList.get(position).getCouponTitle(),""));
		holder.couponTitle.setText(redeemCoupon);

		// Both dates start as null, so a parse failure leaves null behind and the row shows "N/A".
		Date startDate = null;
		Date endDate = null;
		String startTime = couponList.get(position).getCreatedOn();
		// Empty strings and the all-zero timestamp both skip parsing and show "N/A"; any other
		// value must match yyyy-MM-dd HH:mm:ss to parse.
		if(!startTime.equalsIgnoreCase("0000-00-00 00:00:00") && (startTime.length()>0 )){
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				startDate = simpleDateFormat.parse(startTime);
			} catch (android.net.ParseException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Reprints the parsed date as a three-letter month, a two-digit day and a four-digit
			// year in the default locale.
			DateFormat targetFormat = new SimpleDateFormat("MMM dd, yyyy");
			String formattedDate = startDate != null ? targetFormat.format(startDate) : "N/A";
			// The label and the value fill the two slots of status_msg, and the result is parsed
			// as HTML.
			Spanned statusMsg = Html.fromHtml(String.format(listContext.getResources().getString(R.string.status_msg),"Created On : ",formattedDate));
			holder.createdDate.setText(statusMsg);
		}else{
			Spanned statusMsg = Html.fromHtml(String.format(listContext.getResources().getString(R.string.status_msg),"Created On : ","N/A"));
			holder.createdDate.setText(statusMsg);
		}
		String endTime = couponList.get(position).getValidTill();
		// The valid-till field follows the same empty and all-zero rules as the created date.
		if(!endTime.equalsIgnoreCase("0000-00-00 00:00:00")&& (endTime.length()>0)){
			SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				endDate = simpleDateFormat1.parse(endTime);
			} catch (android.net.ParseException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			DateFormat targetFormat = new SimpleDateFormat("MMM dd, yyyy");
			String dateToValidTill = endDate != null ? targetFormat.format(endDate) : "N/A";
			Spanned statusMsg = Html.fromHtml(String.format(listContext.getResources().getString(R.string.status_msg),"Valid till : ",dateToValidTill));
			holder.validDate.setText(statusMsg);
		}else{
			Spanned statusMsg = Html.fromHtml(String.format(listContext.getResources().getString(R.string.status_msg),"Valid till : ","N/A"));
			holder.validDate.setText(statusMsg);
		}
		return view;
	}
	/* Show dialog message */
	public void showDialog(String msg){
		Typeface roboto_medium = Typeface.createFromAsset(listContext.getAssets(),"fonts/Roboto-Medium.ttf");
		Typeface roboto_regular = Typeface.createFromAsset(listContext.getAssets(),"fonts/Roboto-Regular.ttf");
		// The dialog cannot be cancelled, so only OK or the close icon dismisses it.
		final Dialog dialog = new Dialog(listContext);
		dialog.setContentView(R.layout.oneactiondialog);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		TextView title = (TextView) dialog.findViewById(R.id.title);
		title.setText("Dealsphere");
		title.setTypeface(roboto_medium);
		TextView message = (TextView) dialog.findViewById(R.id.message);
		message.setText(msg);
		message.setTypeface(roboto_regular);
		TextView positive = (TextView) dialog.findViewById(R.id.positive);
		positive.setText("OK");
		positive.setTypeface(roboto_regular);
		positive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Both buttons finish the activity once the list is empty, so the user is not left
				// looking at an empty list after deleting the last coupon.
				if(couponList.size()==0)
					activityContext.finish();
			}
		});
		ImageView close = (ImageView) dialog.findViewById(R.id.closeButton);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if(couponList.size()==0)
					activityContext.finish();
			}
		});
		dialog.show();
	}
	/* Show dialog message and get action*/
	public void showConfirmDialog(final String msg, final int pos) {
		Typeface roboto_medium = Typeface.createFromAsset(listContext.getAssets(),"fonts/Roboto-Medium.ttf");
		Typeface roboto_regular = Typeface.createFromAsset(listContext.getAssets(),"fonts/Roboto-Regular.ttf");
		// A two-button confirm dialog where Cancel and the close icon only dismiss it.
		final Dialog dialog = new Dialog(listContext);
		dialog.setContentView(R.layout.twoactiondialog);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		TextView title = (TextView) dialog.findViewById(R.id.title);
		title.setText("Dealsphere");
		title.setTypeface(roboto_medium);
		TextView message = (TextView) dialog.findViewById(R.id.message);
		message.setText(msg);
		message.setTypeface(roboto_regular);
		TextView positive = (TextView) dialog.findViewById(R.id.positive);
		positive.setText("Ok");
		positive.setTypeface(roboto_regular);
		positive.setOnClickListener(new View.OnClickListener()  {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The delete starts only when the message matches the delete prompt (ignoring
				// case), which ties this Ok button to the request passed from getView.
				if (msg.equalsIgnoreCase("Are you sure you want to delete this coupon?")) {
					// The position travels as a string and is parsed back into an int inside
					// doInBackground.
					new processDeleteCoupon().execute(pos+"");
				}
			}
		});
		TextView negative = (TextView) dialog.findViewById(R.id.negative);
		negative.setText("Cancel");
		negative.setTypeface(roboto_regular);
		negative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		ImageView close = (ImageView) dialog.findViewById(R.id.closeButton);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	/*Async Task to Delete Coupon*/
	private class processDeleteCoupon extends AsyncTask<String, Void, Void> {
		/**
		 * Created together with the task, which happens on the UI thread inside the Ok handler.
		 */
		private ProgressDialog Dialog = new ProgressDialog(listContext);
		/**
		 * Raw reply text from soapConnection, checked and parsed later in onPostExecute.
		 */
		String responseAddImage = "";
		int index;
		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}
		@Override
		protected Void doInBackground(String... params) {
			// The coupon is looked up by position when the task runs, so its id comes from the
			// list as it is at that moment.
			index = Integer.parseInt(params[0]);
			RequestDeleteCounpon requestPassCouponList = new RequestDeleteCounpon();
			requestPassCouponList.setBusinessId(businessId);
			requestPassCouponList.setCouponId(couponList.get(index).getCouponId());
			requestPassCouponList.setExecutiveId(executiveId);
			// Sends the request serialized as JSON to the deleteCoupon operation at the configured
			// web service URL and keeps the returned string.
			responseAddImage = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/","deleteCoupon","http://tempuri.org",ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(requestPassCouponList));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			// soapConnection returns this fixed network-error text, which is shown as it is rather
			// than parsed as JSON.
			if (responseAddImage.equalsIgnoreCase("Please check network connection and try again."))
				showDialog("Please check network connection and try again.");
			else {
				Gson gson = new Gson();
				GeneralResponse generalResponse = gson.fromJson(responseAddImage, GeneralResponse.class);
				// The status is compared ignoring case; any other status shows the server's
				// message and leaves the list unchanged.
				if(generalResponse.getStatus().equalsIgnoreCase("success")){
					// After the removal, later rows move up one position, and getView resets each
					// visible button's id to its new position, so later taps still reach the right
					// coupon.
					couponList.remove(index);
					notifyDataSetChanged();
					// The success dialog appears after the removal, so its OK finishes the
					// activity when that coupon was the last one.
					showDialog("Coupon deleted successfully");
				} else
					showDialog(generalResponse.getMessage());
			}
			// Cleared after both the success and the failure paths.
			checkThread = false;
		}
	}
}

/*
 * Builds the rows of an offer list and opens follow-up screens from them. getView lays each row
 * out in two columns, labels one third of screenWidth and values the rest, and fills in the
 * offer's name, description, validity and start dates, total sent and total purchase. Tapping the
 * underlined purchase value starts processOfferCustomer, which calls the web service with the
 * offer id behind a progress dialog. On success it opens OfferCustomers with the raw response;
 * otherwise showDialog reports the problem. processMembershipServices follows the same pattern and
 * opens ServiceDetailScreen, and both tasks set checkThread to true while they run.
 */
package com.eltedex.bzn.membership.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.membership.dto.GetMembershipServices;
import com.eltedex.bzn.membership.dto.GetOffersCustomers;
import com.eltedex.bzn.membership.dto.MembershipServicesResponse;
import com.eltedex.bzn.membership.dto.Offers;
import com.eltedex.bzn.membership.dto.OffersCustomerResponse;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Adapter over the list given to the constructor; getCount and getItem read that same list object,
 * so the row count follows whatever that list holds when the view refreshes.
 */
public class SingleOfferAdapter extends ArrayAdapter<Offers> { 
	/**
	 * screenWidth is the total row width that getView splits into a one-third label column and a
	 * remainder value column; businessId goes into every request and every screen opened from
	 * here.
	 */
	int screenWidth, businessId;
	private ArrayList<Offers> customerList;
	private LayoutInflater myInflater;
	Context listContext;
	Activity activity;
	private int customerId=1000;
	/**
	 * Filled once in the constructor; because of the "" + prefix, a missing businessName
	 * preference is stored as the text "null", not as a null value.
	 */
	Map<String, String> userInfo;
	/**
	 * Set to true in each task's onPreExecute and back to false at the end of its onPostExecute,
	 * so it is true while a request or its result handling is in progress.
	 */
	boolean checkThread;
	public SingleOfferAdapter(Context context, ArrayList<Offers> inputList, int businessId, int screenWidth, Activity activity) {
		super(context, R.layout.offer_list, inputList);
		this.businessId=businessId;
		this.listContext = context;
		this.activity = activity;
		this.screenWidth=screenWidth;
		customerList = inputList;
		userInfo = new HashMap<String, String>();
		SharedPreferences sp = context.getSharedPreferences(
				"EltedexBuzPrefs", Context.MODE_PRIVATE);
		userInfo.put("Busines Name", ""
				+ sp.getString("businessName", null));
		userInfo.put("Business Id", ""
				+ businessId);
		myInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return customerList.size();
	}

	public Offers getItem(int position) {
		return customerList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	/**
	 * Converts density-independent units to pixels using the display metrics of listContext; the
	 * cast truncates, so 10 dp at density 1.5 gives 15 and 3 dp at 1.5 gives 4.
	 */
	public int dpToPx(float dp)
	{
		Resources resources = listContext.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
		return px;
	}

	/**
	 * Inflates a new row on every call and ignores convertView, so no state is carried over from a
	 * recycled row; passing null as the root means the layout root's own XML layout params are not
	 * applied, which is why sizes are set in code below.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {

		View vi = myInflater.inflate(R.layout.offer_list, null);
		
		RelativeLayout leftPaneLayout = (RelativeLayout)vi.findViewById(R.id.leftpane);
	    // The left pane spans vertically from the top of packageLayout to the bottom of view,
	    // giving the label column its background height.
	    RelativeLayout.LayoutParams leftPaneLayoutparams =new RelativeLayout.LayoutParams(screenWidth/3, LayoutParams.WRAP_CONTENT);
	    leftPaneLayoutparams.addRule(RelativeLayout.ALIGN_TOP, R.id.packageLayout);
	    leftPaneLayoutparams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.view);
	    leftPaneLayout.setLayoutParams(leftPaneLayoutparams);
	    
	    TextView textName=(TextView) vi.findViewById(R.id.nameLable);
		// Label width uses integer division; for screenWidth 1000 the label gets 333 and the value
		// screenWidth-(screenWidth/3) gets 667, so the two columns always add up to the full
		// width.
		RelativeLayout.LayoutParams textNameParams =new RelativeLayout.LayoutParams(screenWidth/3, LayoutParams.WRAP_CONTENT);
		textNameParams.addRule(RelativeLayout.ALIGN_TOP, R.id.nameValue);
		textNameParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.nameValue);
		textName.setLayoutParams(textNameParams);
		
		TextView textNameValue=(TextView) vi.findViewById(R.id.nameValue);
		RelativeLayout.LayoutParams textNameValueParams =new RelativeLayout.LayoutParams(screenWidth-(screenWidth/3), LayoutParams.WRAP_CONTENT);
		textNameValueParams.addRule(RelativeLayout.RIGHT_OF, R.id.nameLable);
		textNameValue.setLayoutParams(textNameValueParams);
		textNameValue.setText(customerList.get(position).getOfferName());
		textNameValue.setId(position);

		TextView textDesc=(TextView) vi.findViewById(R.id.descLable);
		RelativeLayout.LayoutParams textDescParams =new RelativeLayout.LayoutParams(screenWidth/3, LayoutParams.WRAP_CONTENT);
		textDescParams.addRule(RelativeLayout.ALIGN_TOP, R.id.descValue);
		textDescParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.descValue);
		textDesc.setLayoutParams(textDescParams);
		
		TextView textDescValue=(TextView) vi.findViewById(R.id.descValue);
		RelativeLayout.LayoutParams textDescValueParams =new RelativeLayout.LayoutParams(screenWidth-(screenWidth/3), LayoutParams.WRAP_CONTENT);
		textDescValueParams.addRule(RelativeLayout.RIGHT_OF, R.id.descLable);
		textDescValue.setLayoutParams(textDescValueParams);
		// The "(Inactive)" suffix appears only when isActive is present and is not "yes" in any
		// letter case; a null isActive shows the plain description.
		if(customerList.get(position).getIsActive()!=null && !customerList.get(position).getIsActive().equalsIgnoreCase("yes")){
			textDescValue.setText(customerList.get(position).getOfferDesc()+"(Inactive)");
		}else{
			textDescValue.setText(customerList.get(position).getOfferDesc());
		}
		TextView textValid=(TextView) vi.findViewById(R.id.validLable);
		RelativeLayout.LayoutParams textValidParams =new RelativeLayout.LayoutParams(screenWidth/3, LayoutParams.WRAP_CONTENT);
		textValidParams.addRule(RelativeLayout.ALIGN_TOP, R.id.validValue);
		textValidParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.validValue);
		textValid.setLayoutParams(textValidParams);
		
		TextView textValidValue=(TextView) vi.findViewById(R.id.validValue);
		RelativeLayout.LayoutParams textValidValueParams =new RelativeLayout.LayoutParams(screenWidth-(screenWidth/3), LayoutParams.WRAP_CONTENT);
		textValidValueParams.addRule(RelativeLayout.RIGHT_OF, R.id.validLable);
		textValidValue.setLayoutParams(textValidValueParams);
		
		// Both the all-zero timestamp and an empty string mean no date and show "N/A"; otherwise
		// the text is parsed as year-month-day hour:minute:second and shown as day, short month
		// name and year in the default locale.
		if(!customerList.get(position).getValidTill().equalsIgnoreCase("0000-00-00 00:00:00") && customerList.get(position).getValidTill().length()>0){
			SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date_inputFormat = null;
			try {
				try {
					date_inputFormat = inputFormat.parse(customerList.get(position).getValidTill());
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} catch (android.net.ParseException e) {
				e.printStackTrace();
			}
			SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM, yyyy");
			// If parsing failed the date stays null and the cell falls back to "N/A" instead of
			// failing.
			String date_outputFormat = date_inputFormat != null ? outputFormat.format(date_inputFormat) : "N/A";
			textValidValue.setText(date_outputFormat);
		}else{
			textValidValue.setText("N/A");
		}
		
		
		TextView textStart=(TextView) vi.findViewById(R.id.startLable);
		RelativeLayout.LayoutParams textStartParams =new RelativeLayout.LayoutParams(screenWidth/3, LayoutParams.WRAP_CONTENT);
		textStartParams.addRule(RelativeLayout.ALIGN_TOP, R.id.startValue);
		textStartParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.startValue);
		textStart.setLayoutParams(textStartParams);
		
		TextView textStartValue=(TextView) vi.findViewById(R.id.startValue);
		RelativeLayout.LayoutParams textStartValueParams =new RelativeLayout.LayoutParams(screenWidth-(screenWidth/3), LayoutParams.WRAP_CONTENT);
		textStartValueParams.addRule(RelativeLayout.RIGHT_OF, R.id.startLable);
		textStartValue.setLayoutParams(textStartValueParams);
		// Same rules as the validity date: the all-zero timestamp or an empty value shows "N/A",
		// and a value that cannot be parsed also ends as "N/A".
		if(!customerList.get(position).getStartDateTime().equalsIgnoreCase("0000-00-00 00:00:00") && customerList.get(position).getStartDateTime().length()>0){
			SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date_inputFormat = null;
			try {
				try {
					date_inputFormat = inputFormat.parse(customerList.get(position).getStartDateTime());
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} catch (android.net.ParseException e) {
				e.printStackTrace();
			}
			SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM, yyyy");
			String date_outputFormat = date_inputFormat != null ? outputFormat.format(date_inputFormat) : "N/A";
			textStartValue.setText(date_outputFormat);
		}else{
			textStartValue.setText("N/A");
		}
		
		
		TextView textCustomer=(TextView) vi.findViewById(R.id.customerLable);
		RelativeLayout.LayoutParams textCustomerParams =new RelativeLayout.LayoutParams(screenWidth/3, LayoutParams.WRAP_CONTENT);
		textCustomerParams.addRule(RelativeLayout.ALIGN_TOP, R.id.customerValue);
		textCustomerParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.customerValue);
		textCustomer.setLayoutParams(textCustomerParams);
		
		TextView textCustomerValue=(TextView) vi.findViewById(R.id.customerValue);
		RelativeLayout.LayoutParams textCustomerValueParams =new RelativeLayout.LayoutParams(screenWidth-(screenWidth/3), LayoutParams.WRAP_CONTENT);
		textCustomerValueParams.addRule(RelativeLayout.RIGHT_OF, R.id.customerLable);
		textCustomerValue.setLayoutParams(textCustomerValueParams);
		
		// Concatenating with "" turns the total into its text form whatever its type.
		textCustomerValue.setText(""+customerList.get(position).getTotalSent());
		
		
		
		TextView textPurchase=(TextView) vi.findViewById(R.id.purchaseLable);
		RelativeLayout.LayoutParams textPurchaseParams =new RelativeLayout.LayoutParams(screenWidth/3, LayoutParams.WRAP_CONTENT);
		textPurchaseParams.addRule(RelativeLayout.ALIGN_TOP, R.id.purchaseValue);
		textPurchaseParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.customerValue);
		textPurchase.setLayoutParams(textPurchaseParams);
		
		final TextView textPurchaseValue=(TextView) vi.findViewById(R.id.purchaseValue);
		RelativeLayout.LayoutParams textPurchaseValueParams =new RelativeLayout.LayoutParams(screenWidth-(screenWidth/3), LayoutParams.WRAP_CONTENT);
		textPurchaseValueParams.addRule(RelativeLayout.RIGHT_OF, R.id.purchaseLable);
		textPurchaseValue.setLayoutParams(textPurchaseValueParams);
		// A null or blank purchase total is shown as "0" so the tappable cell is never empty.
		if(customerList.get(position).getTotalPurchase()!=null && customerList.get(position).getTotalPurchase().trim().length()>0){
			textPurchaseValue.setText(""+customerList.get(position).getTotalPurchase());
		}else{
			textPurchaseValue.setText("0");
		}
		
		// The id is offset by customerId so the click handler can recover the row position
		textPurchaseValue.setId(customerId+position);
		textPurchaseValue.setOnClickListener(new OnClickListener() {
			
		  @Override
		  public void onClick(View v) {
			  // Worked example: the row at position 3 has id 1003; subtracting customerId gives 3,
			  // and that row's offer id is sent as a string for the task to parse back to an int.
			  new processOfferCustomer().execute(customerList.get(v.getId()-customerId).getOfferId()+"");
		  }
		});
		
		// The underline marks this value as the tap target.
		textPurchaseValue.setPaintFlags(textCustomerValue.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		return vi;
	}

	/**
	 * Shows a modal one-button message dialog titled with a fixed name; it cannot be dismissed
	 * with the back key, only with the OK text or the close image, and both only dismiss it. Both
	 * fonts are loaded from assets on every call.
	 */
	public void showDialog(String msg) {
		Typeface tv = Typeface.createFromAsset(listContext.getAssets(),
				"fonts/Roboto-Medium.ttf");
		Typeface tv1 = Typeface.createFromAsset(listContext.getAssets(),
				"fonts/Roboto-Regular.ttf");

		final Dialog dialog = new Dialog(listContext);
		dialog.setContentView(R.layout.oneactiondialog);
		dialog.setCancelable(false);

		// A transparent window background lets the dialog layout's own shape show without the
		// default frame.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		TextView title = (TextView) dialog.findViewById(R.id.title);
		title.setText("Eltedex");
		title.setTypeface(tv);

		TextView message = (TextView) dialog.findViewById(R.id.message);
		message.setText(msg);
		message.setTypeface(tv1);

		TextView positive = (TextView) dialog.findViewById(R.id.positive);
		positive.setText("OK");
		positive.setTypeface(tv1);

		positive.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		ImageView closeButton = (ImageView) dialog
				.findViewById(R.id.closeButton);

		closeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}
	

	/**
	 * Takes a membership id as a string; Integer.parseInt throws on non-numeric text, which would
	 * end the task on the background thread.
	 */
	private class processMembershipServices extends AsyncTask<String, Void, Void> {

		String responseMembership = "";
		int membershipID;
		/**
		 * Built when the task object is created, so the task must be created on the UI thread
		 * while listContext can still host a window.
		 */
		private ProgressDialog Dialog = new ProgressDialog(listContext);
		
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread=true;
		}

		/**
		 * Runs off the UI thread; the response is kept in a field and read in onPostExecute, which
		 * AsyncTask runs on the UI thread after this returns.
		 */
		protected Void doInBackground(String... params) {
			membershipID=Integer.parseInt(params[0]);
			GetMembershipServices serviceJson = new GetMembershipServices();
			serviceJson.setBusinessId(businessId);
			serviceJson.setMemberShipId(Integer.parseInt(params[0]));
			responseMembership = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/",
					"getMembershipServices", "http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE
							.createJSONString(serviceJson));
			return null;
		}

		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			// A response equal to this text, ignoring case, is treated as a network failure and
			// shown as it is; any other text is parsed as JSON.
			if (responseMembership
					.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				MembershipServicesResponse resultResponse = new Gson()
						.fromJson(responseMembership,
								MembershipServicesResponse.class);

				// A "failure" status shows the server's message; any other status opens
				// ServiceDetailScreen with the unparsed JSON so that screen can read it itself.
				if (resultResponse.getStatus().equalsIgnoreCase("failure")) {
					showDialog(resultResponse.getMessage());
				} else {
					Intent owner = new Intent(listContext, ServiceDetailScreen.class);
					owner.putExtra("response", responseMembership);
					owner.putExtra("businessid",
							businessId);
					owner.putExtra("membershipId", membershipID);
					listContext.startActivity(owner);
					
					
				}
			}
			checkThread=false;
		}
	}
	

	/**
	 * Started by the purchase-value click; despite its name, membershipID here holds the offer id
	 * and is passed on as "offerId".
	 */
	private class processOfferCustomer extends AsyncTask<String, Void, Void> {
	
		String responseMembership = "";
		int membershipID;
		private ProgressDialog Dialog = new ProgressDialog(listContext);
		
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread=true;
		}

		protected Void doInBackground(String... params) {
			membershipID=Integer.parseInt(params[0]);
			GetOffersCustomers serviceJson = new GetOffersCustomers();
			serviceJson.setBusinessId(businessId);
			serviceJson.setOfferId(Integer.parseInt(params[0]));
			responseMembership = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/",
					"getOfferCustomers", "http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE
							.createJSONString(serviceJson));
			return null;
		}

		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			// As in processMembershipServices, this exact text, ignoring case, means a network
			// failure; anything else is parsed as an OffersCustomerResponse.
			if (responseMembership
					.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				OffersCustomerResponse resultResponse = new Gson()
						.fromJson(responseMembership,
								OffersCustomerResponse.class);

				// A "failure" status shows the server's message; any other status opens
				// OfferCustomers with the raw response, the business id and the offer id.
				if (resultResponse.getStatus().equalsIgnoreCase("failure")) {
					showDialog(resultResponse.getMessage());
				} else {
					Intent owner = new Intent(listContext, OfferCustomers.class);
					owner.putExtra("response", responseMembership);
					owner.putExtra("businessid",
							businessId);
					owner.putExtra("offerId", membershipID);
					listContext.startActivity(owner);
					
					
				}
			}
			// Cleared only after the result has been handled, including after any dialog or new
			// screen has been started.
			checkThread=false;
		}
	}
	
}

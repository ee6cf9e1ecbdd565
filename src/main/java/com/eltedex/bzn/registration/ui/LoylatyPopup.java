/*
 * Shows a customer's loyalty stages as a popup list, lets the user pick one stage the customer is
 * eligible for, and returns its stage id to the caller with result code 12 under the extra
 * "loyaltySelected". onCreate reads the intent extras, wires the buttons, parses the
 * "customerResponse" JSON with Gson and calls setLoyaltyUI, which sorts the stages and builds one
 * radio-style row per stage. The checkedLoyalty array holds the selection and is shared by the row
 * click handlers, the use button and processConfirmOtp. When "enabled" is true, the selection is
 * confirmed by OTP: processGenerateOtp sends or resends the code and processConfirmOtp checks it
 * before returning. Otherwise the button reads "Redeem" and returns the selection at once.
 */
package com.eltedex.bzn.registration.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.registration.dto.ConfirmOtp;
import com.eltedex.bzn.registration.dto.LoyaltyStages;
import com.eltedex.bzn.registration.dto.NumberAvailabiliyResponse;
import com.eltedex.bzn.registration.dto.RedemptionResponse;
import com.eltedex.bzn.registration.dto.RequestRedemption;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class LoylatyPopup extends Activity {

	/**
	 * imageLoyaltyDetails, rlLoyaltyDetails and checkedLoyalty are parallel arrays, indexed in the
	 * same order as the sorted arrayList.
	 */
	ImageView closeButton,imageLoyaltyDetails[];
	private TextView useLoyaltyBtn;
	TextView visitDone,visitDoneDetail,redeemOtp,loyaltyApplied;
	DisplayMetrics metrics = new DisplayMetrics();
	/**
	 * loyaltySelected is replaced by the caller's value in onCreate and reset to -1 whenever a
	 * different row is picked in OTP mode. loyaltyOtpCount counts resends since the last first
	 * send.
	 */
	int screenWidth = 0,loyaltySelected=-1,loyaltyOtpCount,businessId;
	/**
	 * checkedLoyalty starts true only for the row whose stage id matched the incoming selection;
	 * after any row tap exactly one entry is true.
	 */
	boolean checkedLoyalty[],enabled;
	RelativeLayout []rlLoyaltyDetails;
	LinearLayout pointsLayout;
	String customerResponse;
	NumberAvailabiliyResponse customerDetailsResponse;
	RelativeLayout loyaltyInnerLayout;
	private RelativeLayout loyaltyDetails,loyaltySummary;
	EditText etOtp;
	ArrayList<LoyaltyStages> arrayList = null;
	/**
	 * Base for row view ids. A row's id minus this base gives its array index, e.g. 4002 - 4000 =
	 * 2.
	 */
	int loyaltyIds=4000;
	/**
	 * Base for radio image ids, used as the RIGHT_OF anchor for each row's text.
	 */
	int imageIds=5000;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.loyalty_layout);
		
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		
		
		// businessId goes into both OTP requests; enabled chooses between OTP confirmation and a
		// direct return of the selection.
		businessId = getIntent().getExtras().getInt("businessId");
		enabled = getIntent().getExtras().getBoolean("enabled");
		
		closeButton = (ImageView) findViewById(R.id.closeButton);
		closeButton.setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
		
		redeemOtp = (TextView) findViewById(R.id.redeemOtp);
		redeemOtp.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// The OTP must be exactly six characters after trimming before a confirmation
				// request is sent; "loyalty" becomes the request's action value.
				if(etOtp.getText().toString().trim().length()==6)
				{
					new processConfirmOtp().execute("loyalty");
				}
				else
				{
					showDialog("Please enter valid OTP first");
				}
			}
		});

		etOtp = (EditText) findViewById(R.id.etOtp);
		loyaltyApplied = (TextView) findViewById(R.id.loyaltyApplied);
		visitDone=(TextView) findViewById(R.id.visitDone);
		visitDoneDetail=(TextView) findViewById(R.id.visitDoneDetail);
		
		useLoyaltyBtn = (TextView) findViewById(R.id.useLoyaltyBtn);
		useLoyaltyBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				// Finds the first checked row; if the loop runs to the end, i equals the length,
				// meaning nothing is selected.
				int i=0;
				for (i = 0; i < imageLoyaltyDetails.length; i++) {
					
					if(checkedLoyalty[i])
					{
						break;
					}
				}
				
				if(i==imageLoyaltyDetails.length)
				{
					showDialog("Please select a loyalty stage to use");
				}
				else
				{
					if(enabled)
					{
						// After the first send the label becomes "Re-send OTP", so a later tap
						// takes the resend branch.
						if(useLoyaltyBtn.getText().toString().contains("Re"))
						{
							// The count is reset to 0 on the first send and raised on each resend;
							// after the third resend the button is hidden. Picking a different row
							// shows the button again as "Send OTP".
							loyaltyOtpCount++;
							new processGenerateOtp().execute("loyalty","Y");
							
							if(loyaltyOtpCount==3)
							{
								useLoyaltyBtn.setVisibility(View.GONE);
							}
						}
						else
						{
							// First send: shows the OTP field and confirm button. "N" marks a
							// fresh code and "Y" a resend; both are passed as params[1] to
							// setResendOtp.
							loyaltyOtpCount=0;
							useLoyaltyBtn.setText("Re-send OTP");
							etOtp.setVisibility(View.VISIBLE);
							redeemOtp.setVisibility(View.VISIBLE);
							new processGenerateOtp().execute("loyalty","N");
						}
					}
					else
					{
						// Without OTP, returns the stage id of the first checked row straight
						// away.
						for (i = 0; i < imageLoyaltyDetails.length; i++) {
							
							if(checkedLoyalty[i])
							{
								Log.e("Selected","Loyalty = "+arrayList.get(i).getStage_description());
								loyaltySelected = arrayList.get(i).getStage_id(); 
								break;
							}
						}
						
						Intent intent = new Intent();
				        intent.putExtra("loyaltySelected", loyaltySelected);
				        setResult(12, intent);
						finish();
					}
				}
				
				
			}
		});
		
		loyaltyDetails = (RelativeLayout) findViewById(R.id.loyaltyDetails);
		loyaltyInnerLayout = (RelativeLayout) findViewById(R.id.loyaltyInnerLayout);
		// Leaves 1dp gaps, and stretches loyaltySummary to the top and bottom of loyaltyDetails so
		// the two panels share one height.
		loyaltyInnerLayout.setPadding(0, 0, 0, dpToPx(1));
		
		RelativeLayout.LayoutParams relativeParams1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		relativeParams1.addRule(RelativeLayout.RIGHT_OF,R.id.loyaltySummary);
		relativeParams1.setMargins(dpToPx(1), 0, 0, 0);
		loyaltyDetails.setLayoutParams(relativeParams1);
		
		loyaltySummary = (RelativeLayout) findViewById(R.id.loyaltySummary);
		
		RelativeLayout.LayoutParams relativeParams11 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		relativeParams11.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.loyaltyDetails);
		relativeParams11.addRule(RelativeLayout.ALIGN_TOP,R.id.loyaltyDetails);
		relativeParams11.setMargins(0, 0, dpToPx(1), 0);
		loyaltySummary.setLayoutParams(relativeParams11);
		
		loyaltySummary.setGravity(Gravity.CENTER_VERTICAL);
		
		customerResponse = getIntent().getExtras().getString("customerResponse");
		// Must be read before setLoyaltyUI, which uses it to preselect the matching row.
		loyaltySelected = getIntent().getExtras().getInt("loyaltySelected");
		
		// setLoyaltyUI sorts this list in place, so all later index lookups refer to the sorted
		// order.
		customerDetailsResponse = new Gson().fromJson(customerResponse, NumberAvailabiliyResponse.class);
		arrayList = customerDetailsResponse.getLoyalty_available().getStages();
		setLoyaltyUI();
		
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		
		if(!enabled)
		{
			// Non-OTP mode relabels the button; its tap then only returns the selection.
			useLoyaltyBtn.setText("Redeem");
		}
	}
	
	/**
	 * Builds a non-cancelable one-button message dialog; the OK button and the close icon both
	 * just dismiss it. The typefaces are loaded from assets on each call.
	 */
	public void showDialog(String message)
	{
		Typeface tfMedium = Typeface.createFromAsset(getAssets(),"fonts/" + "Roboto-Medium.ttf");
		Typeface tfRegular = Typeface.createFromAsset(getAssets(),"fonts/" + "Roboto-Regular.ttf");

		final Dialog dialog = new Dialog(LoylatyPopup.this);
		dialog.setContentView(R.layout.oneactiondialog);
		dialog.setCancelable(false);
		
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		TextView title = (TextView) dialog.findViewById(R.id.title);
		title.setText("Eltedex");
		title.setTypeface(tfMedium);
		
		TextView messageText = (TextView) dialog.findViewById(R.id.message);
		messageText.setText(message);
		messageText.setTypeface(tfRegular);

		TextView positive = (TextView) dialog.findViewById(R.id.positive);
		positive.setText("OK");
		positive.setTypeface(tfRegular);
		positive.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) 
			{
				dialog.dismiss();
			}
		});

		ImageView closeButton = (ImageView) dialog.findViewById(R.id.closeButton);
		closeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) 
			{
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	public void setLoyaltyUI()
	{
		// Sorts stages in ascending order of threshold for the loyalty type: VISIT uses
		// stage_visit, POINT uses stage_points, and any other type uses stage_amount. Values are
		// parsed as floats, so "9" sorts before "10". Ties return 0, and Collections.sort is
		// stable, so tied stages keep their order.
		Collections.sort(arrayList, new Comparator<LoyaltyStages>() {

			@Override
			  public int compare(LoyaltyStages lhs, LoyaltyStages rhs) 
			 {
				if(customerDetailsResponse.getLoyalty_available().getLoyalty_type().equalsIgnoreCase("VISIT"))
				{
					if (Float.parseFloat(lhs.getStage_visit()) > Float.parseFloat(rhs.getStage_visit()))
					{
						return 1;
					} 
					else if (Float.parseFloat(lhs.getStage_visit()) < Float.parseFloat(rhs.getStage_visit())) 
					{
						return -1;
					} 
					else
					{
						return 0;
					}	
				}
				else if(customerDetailsResponse.getLoyalty_available().getLoyalty_type().equalsIgnoreCase("POINT"))
				{
					if (Float.parseFloat(lhs.getStage_points()) > Float.parseFloat(rhs.getStage_points()))
					{
						return 1;
					} 
					else if (Float.parseFloat(lhs.getStage_points()) < Float.parseFloat(rhs.getStage_points())) 
					{
						return -1;
					} 
					else 
					{
						return 0;
					}
				}
				else
				{
					if (Float.parseFloat(lhs.getStage_amount()) > Float.parseFloat(rhs.getStage_amount()))
					{
						return 1;
					} 
					else if (Float.parseFloat(lhs.getStage_amount()) < Float.parseFloat(rhs.getStage_amount())) 
					{
						return -1;
					} 
					else
					{
						return 0;
					}
				}
			}
		});
		
		pointsLayout = (LinearLayout) findViewById(R.id.pointsLayout);
		// Arrays are sized to the stage count and rebuilt from the sorted list.
		rlLoyaltyDetails = new RelativeLayout[arrayList.size()];
		imageLoyaltyDetails = new ImageView[arrayList.size()];
		checkedLoyalty = new boolean[arrayList.size()];
		
		// flag1 is set once the first "counting" stage (the lowest threshold still in progress,
		// after sorting) has filled the summary. flag2 is set once an eligible stage has enabled
		// the use button.
		int i=0,flag1=0,flag2=0;;
		for (LoyaltyStages stages : arrayList) 
		{
			rlLoyaltyDetails[i] = new RelativeLayout(LoylatyPopup.this);
			LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			
			if(customerDetailsResponse.getLoyalty_available().getLoyalty_type().equalsIgnoreCase("VISIT"))
			{
				if(stages.getStage_status().equalsIgnoreCase("counting") && flag1==0)
				{
					// The summary number shrinks as it gets longer: one char 25sp, two 20sp, three
					// or four 18sp, five 15sp, six 12sp. Longer text keeps the current size.
					if(stages.getCustomer_visit().length()==1)
					{
						visitDone.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
					}
					else if(stages.getCustomer_visit().length()<=2)
					{
						visitDone.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
					}
					else if(stages.getCustomer_visit().length()<=3)
					{
						visitDone.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
					}
					else if(stages.getCustomer_visit().length()<=4)
					{
						visitDone.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
					}
					else if(stages.getCustomer_visit().length()<=5)
					{
						visitDone.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
					}
					else if(stages.getCustomer_visit().length()<=6)
					{
						visitDone.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
					}
					
					visitDone.setText(stages.getCustomer_visit());
					visitDoneDetail.setText("out of "+stages.getStage_visit()+" visits ,\ncompleted");
					flag1=1;
				}
			}
			else if(customerDetailsResponse.getLoyalty_available().getLoyalty_type().equalsIgnoreCase("POINT"))
			{
				if(stages.getStage_status().equalsIgnoreCase("counting") && flag1==0)
				{
					visitDone.setText(stages.getCustomer_points());
					// Point sizes: one char 25sp, two 20sp, three 18sp, four or five 15sp, six
					// 12sp.
					if(stages.getCustomer_points().length()==1)
					{
						visitDone.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
					}
					else if(stages.getCustomer_points().length()<=2)
					{
						visitDone.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
					}
					else if(stages.getCustomer_points().length()<=3)
					{
						visitDone.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
					}
					else if(stages.getCustomer_points().length()<=4)
					{
						visitDone.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
					}
					else if(stages.getCustomer_points().length()<=5)
					{
						visitDone.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
					}
					else if(stages.getCustomer_points().length()<=6)
					{
						visitDone.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
					}
					visitDoneDetail.setText("points gained out of "+stages.getStage_points());
					flag1=1;
				}
			}
			else
			{
				if(stages.getStage_status().equalsIgnoreCase("counting") && flag1==0)
				{
					visitDone.setText(stages.getCustomer_amount());
					// Amount sizes follow the same steps as points.
					if(stages.getCustomer_amount().length()==1)
					{
						visitDone.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
					}
					else if(stages.getCustomer_amount().length()<=2)
					{
						visitDone.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
					}
					else if(stages.getCustomer_amount().length()<=3)
					{
						visitDone.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
					}
					else if(stages.getCustomer_amount().length()<=4)
					{
						visitDone.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
					}
					else if(stages.getCustomer_amount().length()<=5)
					{
						visitDone.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
					}
					else if(stages.getCustomer_amount().length()<=6)
					{
						visitDone.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
					}
					visitDoneDetail.setText("worth of items,\npurchased out of "+stages.getStage_amount());
					flag1=1;
				}
			}
			
			
			// The first row gets no top margin; later rows get 10 px above and below, since
			// setMargins takes pixels.
			if(i==0)
			{
				layoutParams1.setMargins(0, 0, 0, 10);	
			}
			else
			{
				layoutParams1.setMargins(0, 10, 0, 10);
			}
			
			rlLoyaltyDetails[i].setLayoutParams(layoutParams1);
			// This id lets the shared click handler recover the row index from the tapped view.
			rlLoyaltyDetails[i].setId(loyaltyIds+i);
			
			imageLoyaltyDetails[i] = new ImageView(LoylatyPopup.this);
			imageLoyaltyDetails[i].setId(imageIds+i);
			
			RelativeLayout.LayoutParams relativeParams2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			relativeParams2.addRule(RelativeLayout.CENTER_VERTICAL);
			imageLoyaltyDetails[i].setLayoutParams(relativeParams2);
			
			// Preselects the row matching the caller's loyaltySelected and seeds checkedLoyalty to
			// match.
			if(loyaltySelected==stages.getStage_id())
			{
				imageLoyaltyDetails[i].setImageResource(R.drawable.radio_check_small);
				checkedLoyalty[i]= true;
			}
			else
			{
				imageLoyaltyDetails[i].setImageResource(R.drawable.radio_uncheck_small);
			}
			
			TextView pointDetail = new TextView(LoylatyPopup.this);
			RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			relativeParams.addRule(RelativeLayout.RIGHT_OF,imageLoyaltyDetails[i].getId());
			relativeParams.setMargins(10, 0, 5, 0);
			pointDetail.setLayoutParams(relativeParams);
			
			if(customerDetailsResponse.getLoyalty_available().getLoyalty_type().equalsIgnoreCase("VISIT"))
			{
				if(stages.getStage_status().equalsIgnoreCase("counting"))
				{
					// Remaining visits, e.g. stage_visit "10" and customer_visit "7" give "3 more
					// visit(s) to get ...". Both values must parse as integers.
					pointDetail.setText(Integer.toString(Integer.parseInt(stages.getStage_visit())-Integer.parseInt(stages.getCustomer_visit()))+" more visit(s) to get "+stages.getStage_description());
					
					// A counting stage disables the button only while no eligible stage has been
					// seen. Once flag2 is set, later counting stages leave it enabled.
					if(flag2==0)
					{
						useLoyaltyBtn.setTextColor(getResources().getColor(R.color.deselected));
						useLoyaltyBtn.setEnabled(false);
					}
				}
				else
				{
					pointDetail.setText("you are now eligible to get "+stages.getStage_description());
					pointDetail.setTypeface(null, Typeface.BOLD);
					
					if(flag2==0)
					{
						useLoyaltyBtn.setTextColor(getResources().getColor(R.color.btncolor));
						useLoyaltyBtn.setEnabled(true);
						flag2=1;
					}
					
					// Only eligible stages get a click handler, so counting rows can't be chosen
					// by tapping.
					rlLoyaltyDetails[i].setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) 
						{
							int id=v.getId()-loyaltyIds;
							imageLoyaltyDetails[id].setImageResource(R.drawable.radio_check_small);
							
							if(enabled)
							{
								// In OTP mode, tapping a row that isn't already checked restarts
								// the flow: the label returns to "Send OTP", the OTP input is
								// hidden and loyaltySelected is cleared. Re-tapping the checked
								// row keeps an OTP exchange in progress.
								if(!checkedLoyalty[id])
								{
									useLoyaltyBtn.setText("Send OTP");
									useLoyaltyBtn.setVisibility(View.VISIBLE);
									etOtp.setVisibility(View.GONE);
									redeemOtp.setVisibility(View.GONE);
									loyaltySelected = -1; 
								}
							}
							
							// Checks the tapped row and clears every other one, keeping a single
							// selection.
							checkedLoyalty[id]= true;
							for (int j = 0; j < imageLoyaltyDetails.length; j++) 
							{
								if(id!=j)
								{
									imageLoyaltyDetails[j].setImageResource(R.drawable.radio_uncheck_small);
									checkedLoyalty[j]	= false;
								}
							}
						}
					});
				}
					
			}
			else if(customerDetailsResponse.getLoyalty_available().getLoyalty_type().equalsIgnoreCase("POINT"))
			{
				if(stages.getStage_status().equalsIgnoreCase("counting"))
				{
					// Remaining points use float arithmetic, e.g. "100" minus "42.5" gives "57.5
					// more point(s) ...".
					pointDetail.setText(Float.toString(Float.parseFloat(stages.getStage_points())-Float.parseFloat(stages.getCustomer_points()))+" more point(s) to get "+stages.getStage_description());
					
					if(flag2==0)
					{
						useLoyaltyBtn.setTextColor(getResources().getColor(R.color.deselected));
						useLoyaltyBtn.setEnabled(false);
					}
				}
				else
				{
					pointDetail.setText("you are now eligible to get "+stages.getStage_description());
					pointDetail.setTypeface(null, Typeface.BOLD);
					
					if(flag2==0)
					{
						useLoyaltyBtn.setTextColor(getResources().getColor(R.color.btncolor));
						useLoyaltyBtn.setEnabled(true);
						flag2=1;
					}
					
					// Same single-selection handler as the VISIT branch.
					rlLoyaltyDetails[i].setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) 
						{
							int id=v.getId()-loyaltyIds;
							imageLoyaltyDetails[id].setImageResource(R.drawable.radio_check_small);
							
							if(enabled)
							{
								if(!checkedLoyalty[id])
								{
									useLoyaltyBtn.setText("Send OTP");
									useLoyaltyBtn.setVisibility(View.VISIBLE);
									etOtp.setVisibility(View.GONE);
									redeemOtp.setVisibility(View.GONE);
									loyaltySelected = -1; 
								}
							}
							
							checkedLoyalty[id]= true;
							for (int j = 0; j < imageLoyaltyDetails.length; j++) 
							{
								if(id!=j)
								{
									imageLoyaltyDetails[j].setImageResource(R.drawable.radio_uncheck_small);
									checkedLoyalty[j]	= false;
								}
							}
						}
					});
				}
			}
			else
			{
				if(stages.getStage_status().equalsIgnoreCase("counting"))
				{
					// Remaining amount uses double arithmetic, e.g. "500" minus "320" gives "worth
					// 180.0 of purchasing ...".
					pointDetail.setText("worth "+ Double.toString(Double.parseDouble(stages.getStage_amount())-Double.parseDouble(stages.getCustomer_amount()))+" of purchasing more required to get "+stages.getStage_description());
					pointDetail.setTextColor(getResources().getColor(R.color.lightgraytext));
					
					if(flag2==0)
					{
						useLoyaltyBtn.setTextColor(getResources().getColor(R.color.deselected));
						useLoyaltyBtn.setEnabled(false);
					}
				}
				else
				{
					pointDetail.setText("you are now eligible to get "+stages.getStage_description());
					pointDetail.setTypeface(null, Typeface.BOLD);
	
					if(flag2==0)
					{
						useLoyaltyBtn.setTextColor(getResources().getColor(R.color.btncolor));
						useLoyaltyBtn.setEnabled(true);
						flag2=1;
					}
					
					// Same single-selection handler as the VISIT branch.
					rlLoyaltyDetails[i].setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) 
						{
							int id=v.getId()-loyaltyIds;
							imageLoyaltyDetails[id].setImageResource(R.drawable.radio_check_small);
							
							if(enabled)
							{
								if(!checkedLoyalty[id])
								{
									useLoyaltyBtn.setText("Send OTP");
									useLoyaltyBtn.setVisibility(View.VISIBLE);
									etOtp.setVisibility(View.GONE);
									redeemOtp.setVisibility(View.GONE);
									loyaltySelected = -1; 
								}
							}
							
							checkedLoyalty[id]= true;
							for (int j = 0; j < imageLoyaltyDetails.length; j++) 
							{
								if(id!=j)
								{
									imageLoyaltyDetails[j].setImageResource(R.drawable.radio_uncheck_small);
									checkedLoyalty[j]	= false;
								}
							}
						}
					});
				}
			}
			
			// Every row's text ends up gray, whichever branch ran; eligible rows stand out only by
			// bold type.
			pointDetail.setTextColor(getResources().getColor(R.color.lightgraytext));
			pointDetail.setLineSpacing(1, 1);
			rlLoyaltyDetails[i].addView(imageLoyaltyDetails[i]);
			rlLoyaltyDetails[i].addView(pointDetail);
			pointsLayout.addView(rlLoyaltyDetails[i]);
			
			// The pixel height of the roundshape bitmap is passed through dpToPx. The result is
			// the bottom margin under the divider when there is only one stage.
			BitmapDrawable b = (BitmapDrawable)getResources().getDrawable(R.drawable.roundshape);
			Bitmap bitmap = b.getBitmap();
			int height = bitmap.getHeight();
			int heightInDp = dpToPx(height);
			
			View view = new View(LoylatyPopup.this);
			// Each row is followed by a divider half the screen wide and 2 px tall.
			LinearLayout.LayoutParams viewLayout = new LinearLayout.LayoutParams(screenWidth/2, 2);
			
			if(arrayList.size()==1)
			{
				viewLayout.setMargins(0, 5, 0, heightInDp);
			}
			else
			{
				viewLayout.setMargins(0, 5, 0, 5);	
			}
			
			view.setBackgroundResource(R.drawable.listviewdivider);
			view.setLayoutParams(viewLayout);
			pointsLayout.addView(view);
			
			i++;
			// After the last row: if no counting stage filled the summary, because every stage is
			// eligible, the summary shows the last stage, which has the highest threshold after
			// sorting.
			if(i==arrayList.size())
			{
				if(flag1==0)
				{
					if(customerDetailsResponse.getLoyalty_available().getLoyalty_type().equalsIgnoreCase("VISIT"))
					{
						visitDone.setText(stages.getCustomer_visit());
						visitDoneDetail.setText("out of "+stages.getStage_visit()+" visits ,\ncompleted");
					}
					else if(customerDetailsResponse.getLoyalty_available().getLoyalty_type().equalsIgnoreCase("POINT"))
					{
						visitDone.setText(stages.getCustomer_points());
						visitDoneDetail.setText("out of "+stages.getStage_points()+" points achieved");
					}
					else
					{
						visitDone.setText(stages.getCustomer_amount());
						
						if(stages.getStage_amount().length()==3)
						{
							// setTextSize(float) uses sp, so a three-char stage amount gives 30sp
							// and a four-char one 25sp.
							visitDone.setTextSize(30);
						}
						if(stages.getStage_amount().length()==4)
						{
							visitDone.setTextSize(25);
						}
						
						visitDoneDetail.setText("worth of items,\npurchased out of "+stages.getStage_amount());
					}
				}
				
				// The final divider uses the purewhite color instead of the divider drawable.
				view.setBackgroundResource(R.color.purewhite);
			}
		}
	}
	
	// Converts a value in dp to pixels.
	public int dpToPx(float dp)
	{
		// Uses the current resource density, and the int cast truncates, e.g. 1dp at density 2.625
		// gives 2.625, which becomes 2 px.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
		return(px);
	}
	
	/**
	 * Requests an OTP through the "redeemptionOtp" SOAP call. params[0] is the action and
	 * params[1] the resend flag "Y" or "N". The progress dialog is shown in onPreExecute and
	 * dismissed in onPostExecute on the UI thread; the network call runs in doInBackground.
	 */
	private class processGenerateOtp extends AsyncTask<String, Void, Void> {

		private ProgressDialog Dialog = new ProgressDialog(LoylatyPopup.this);
		String responseRegistration = "",action = "";;

		@Override
		protected void onPreExecute() {

			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
		}

		@Override
		protected Void doInBackground(String... params) {

			action = params[0];
			RequestRedemption requestRedemption = new RequestRedemption();
			requestRedemption.setBusinessId(businessId);
			
			// The caller must supply a "mobile" extra, since it is trimmed here; it is sent only
			// when non-blank. Email is sent only when present.
			if(getIntent().getExtras().getString("mobile").trim().length()>0)
			{
				requestRedemption.setCustomerMobile(getIntent().getExtras().getString("mobile"));
			}
			if(getIntent().getExtras().getString("email")!=null)
			{
				requestRedemption.setCustomerEmail(getIntent().getExtras().getString("email"));
			}
			
			requestRedemption.setResendOtp(params[1]);
			requestRedemption.setRedeemptionOtp(action);
			
			// The DTO is serialized to JSON and sent with the namespace, method name and service
			// URL; the raw response is kept for onPostExecute.
			responseRegistration = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "redeemptionOtp","http://tempuri.org",ApplicationConstant.INSTANCE.webserviceURL, 
					UtilMethods.INSTANCE.createJSONString(requestRedemption));	

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();

			// A null response or the network-error text counts as failure: the message is shown
			// and the button goes back to "Send OTP", so the next tap takes the first-send branch
			// and resets the resend count. Other responses are not inspected.
			if (responseRegistration == null || responseRegistration.equalsIgnoreCase("Please check network connection and try again."))
			{
				showDialog("Please check network connection and try again.");
				useLoyaltyBtn.setText("Send OTP");
				etOtp.setVisibility(View.GONE);
				redeemOtp.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Confirms the entered OTP through the "confirmOtp" SOAP call, using the same identity fields
	 * as processGenerateOtp, and on success returns the selection to the caller.
	 */
	private class processConfirmOtp extends AsyncTask<String, Void, Void> {

		private ProgressDialog Dialog = new ProgressDialog(LoylatyPopup.this);
		String responseRegistration = "",action = "";

		@Override
		protected void onPreExecute() {

			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
		}

		@Override
		protected Void doInBackground(String... params) {

			action = params[0];
			
			ConfirmOtp confirmOtp = new ConfirmOtp();
			confirmOtp.setBusinessId(businessId);
			
			if(getIntent().getExtras().getString("mobile").trim().length()>0)
			{
				confirmOtp.setCustomerMobile(getIntent().getExtras().getString("mobile"));
			}
			if(getIntent().getExtras().getString("email")!=null)
			{
				confirmOtp.setCustomerEmail(getIntent().getExtras().getString("email"));
			}
			
			confirmOtp.setRedeemptionOtp(action);
			// The OTP text is read from the field inside doInBackground and trimmed, matching the
			// six-character check done before execute.
			confirmOtp.setOtp(etOtp.getText().toString().trim());

			responseRegistration = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "confirmOtp","http://tempuri.org",ApplicationConstant.INSTANCE.webserviceURL, 
					UtilMethods.INSTANCE.createJSONString(confirmOtp));	

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();

			if (responseRegistration == null || responseRegistration.equalsIgnoreCase("Please check network connection and try again."))
			{
				showDialog("Please check network connection and try again.");
			}
			else
			{
				// On status "success", ignoring case, the first checked stage's id is returned
				// with result code 12 and the popup closes.
				RedemptionResponse response = new Gson().fromJson(responseRegistration, RedemptionResponse.class);
				
				if(response.getStatus().equalsIgnoreCase("success"))
				{
					for (int i = 0; i < imageLoyaltyDetails.length; i++) 
					{
						if(checkedLoyalty[i])
						{					
							loyaltySelected = arrayList.get(i).getStage_id();  
							break;
						}
					}
					
					Log.e("Selected","sel = "+loyaltySelected);
					redeemOtp.setVisibility(View.GONE);
					etOtp.setVisibility(View.GONE);
							
					Intent intent = new Intent();
			        intent.putExtra("loyaltySelected", loyaltySelected);
			        setResult(12, intent);
					finish();
				}
				else
				{
					// On any other status the selection is cleared and the server's message is
					// shown; the popup stays open so the OTP can be entered again.
					loyaltySelected = -1;
					showDialog(response.getMessage());
				}
			}
		}
	}
}

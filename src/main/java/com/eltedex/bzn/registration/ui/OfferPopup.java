/*
 * Shows a customer's offers and received loyalty stages as a selectable list over the billing
 * screen. It works out the discount of each selected offer against the cart passed in the
 * launching intent, and returns the chosen offers to the caller. onListItemClick checks each offer
 * against the bill total, membership products and the offer's product scope. It keeps the running
 * discount in totalOffer and each offer's own share in its discountAmount, so deselecting can
 * subtract it again. When the intent's enabled extra is true, the redeem button starts
 * processGenerateOtp, the confirm button runs processConfirmOtp, and only a success status returns
 * the selection; otherwise the redeem button returns at once. Both exits call setResult with code
 * 11 and the same extras, then finish.
 */
package com.eltedex.bzn.registration.ui;

import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.common.dto.AddProducts;
import com.eltedex.bzn.common.dto.ProductList;
import com.eltedex.bzn.login.dto.LoginResponse;
import com.eltedex.bzn.membership.dto.Offers;
import com.eltedex.bzn.ordersummery.dto.OfferResponse;
import com.eltedex.bzn.registration.dto.ConfirmOtp;
import com.eltedex.bzn.registration.dto.LoyaltyStages;
import com.eltedex.bzn.registration.dto.OfferSelected;
import com.eltedex.bzn.registration.dto.RedemptionResponse;
import com.eltedex.bzn.registration.dto.RequestRedemption;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

public class OfferPopup extends ListActivity {

	int result = 0;
	OfferResponse customerDetailsResponse;
	int businessId;
	String couponSeleted = null, customerResponse,disc;
	EditText etCouponOtp;
	String supercash;
	ArrayList<Offers> arrayCouponList = null;
	LoginResponse loginResponse;
	private TextView redeemBtn;
	TextView redeemCouponOtp;
	boolean enabled;
	/**
	 * Bill total from the finalPrice extra. An offer's minimum bill value is checked against it,
	 * and the summed discount of all selected offers may not exceed it.
	 */
	float TotalPrice = 0;
	/**
	 * Running sum of the discounts of the selected offers. It grows on each accepted selection,
	 * shrinks by the stored discountAmount on deselection, and is returned as the offerAmount
	 * extra.
	 */
	float totalOffer = 0;
	/**
	 * Counts OTP resends since the last first send. The third resend hides the redeem button until
	 * a list click shows it again.
	 */
	int couponOtpCount = 0;
	/**
	 * Cart lines parsed from the products extra. The discount loop in onListItemClick reads only
	 * indices 1 to size-2.
	 */
	ArrayList<ProductList> productList;
	AddProducts products;
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.offer_layout);
		
		 // All inputs come from the launching intent's extras. The products and customerResponse
		 // extras are JSON strings parsed with Gson below.
		 businessId = getIntent().getExtras().getInt("businessId");
		 couponSeleted = getIntent().getExtras().getString("couponSeleted");
		 disc = getIntent().getExtras().getString("disc");
		 TotalPrice = getIntent().getExtras().getFloat("finalPrice");
		 supercash = getIntent().getExtras().getString("supercash");
		 Log.e("Cuper", "Cash = "+supercash);
		 
		 if(couponSeleted ==null)
			 couponSeleted = "";
		 
			products = new Gson().fromJson(
					getIntent().getExtras().getString("products"),
					AddProducts.class);
			productList = products.getProducts();
		 customerResponse = getIntent().getExtras().getString("customerResponse");
		 customerDetailsResponse = new Gson().fromJson(customerResponse, OfferResponse.class);

	        // The logged-in session's JSON is read from the is_pos key of EltedexBuzPrefs. Its
	        // business id goes into both OTP requests.
	        SharedPreferences prefrence = this.getSharedPreferences(
	    			"EltedexBuzPrefs",
	    			Context.MODE_PRIVATE);
	    	String sLoginRespoce = prefrence.getString(
	    			"is_pos", null);
	    	loginResponse = new Gson().fromJson(sLoginRespoce, LoginResponse.class);
	        // The adapter and all selection logic work on this one list, and received loyalty
	        // stages are appended to it below.
	        arrayCouponList = customerDetailsResponse.getOffers();
	        
	        if(customerDetailsResponse.getLoyalty()!=null && customerDetailsResponse.getLoyalty().getStages()!=null && customerDetailsResponse.getLoyalty().getStages().size()>0)
	        {
	        	for (LoyaltyStages loyalObj : customerDetailsResponse.getLoyalty().getStages()) {
					
	        		// Only stages whose status equals RECIEVED, in any case, become offers. Each
	        		// is typed Loyalty, which lets onListItemClick allow one Loyalty offer at a
	        		// time, and its stage id becomes the offer id.
	        		if(loyalObj.getStage_status().equalsIgnoreCase("RECIEVED"))
	        		{
	        			Offers offers = new Offers();
	        			offers.setOfferType("Loyalty");
	        			offers.setDiscount_arr(loyalObj.getDiscount_arr());
	        			offers.setOfferId(loyalObj.getStage_id()+"");
	        			offers.setOfferDesc(loyalObj.getStage_description());
	        			arrayCouponList.add(offers);
	        		}
				}
	        }
	        
	            etCouponOtp = (EditText) findViewById(R.id.etCouponOtp) ;

	            redeemBtn = (TextView) findViewById(R.id.redeemBtn) ;
	            
	            // getBoolean returns false when the enabled extra is absent, so the OTP flow is
	            // off by default and the button reads Redeem.
	            if(!getIntent().getExtras().getBoolean("enabled"))
	            {
	            	redeemBtn.setText("Redeem");
	            	
	            }
	            redeemBtn.setOnClickListener( new OnClickListener() {
					
					@Override
					public void onClick(View view) {
						
						ArrayList<Offers> offersSelected = new ArrayList<Offers>();
						OfferSelected offerSelectedObj = new OfferSelected();
						offerSelectedObj.setStatus("Success");
						
						// Selection is read from the isSeleted flags that onListItemClick sets.
						for (Offers offers : arrayCouponList) {
							if(offers.isSeleted())
							{
								offersSelected.add(offers);
							}
						}
						
						if(offersSelected.size()==0)
						{
							
							showDialog("Please select a coupon to redeem");
						}
						else if(getIntent().getExtras().getBoolean("enabled"))
						{
							
							// In OTP mode the label decides the step. After a first send it reads
							// Re-send OTP, so a label containing Re means a resend, sent with flag
							// Y. Any other label, such as Send OTP, means a first send with flag
							// N.
							if((redeemBtn.getText().toString()).contains("Re"))
							{
								couponOtpCount++;
								new processGenerateOtp().execute("coupon", "Y");
								
								// On the third resend the button is hidden, so entering the code
								// is the only way on until a list click restores the button.
								if(couponOtpCount == 3)
								{
									redeemBtn.setVisibility(View.GONE);
								}
							}
							else
							{
								couponOtpCount=0;
								redeemBtn.setText("Re-send OTP");
								etCouponOtp.setVisibility(View.VISIBLE);
								// redeemCouponOtp is assigned further down in onCreate, after this
								// listener is set but before any click can run it.
								redeemCouponOtp.setVisibility(View.VISIBLE);
								
								new processGenerateOtp().execute("coupon", "N");
								
							}
							// process OTP
							
						}
						else
						{
							// Without OTP the selection is returned at once. couponSeleted holds
							// the OfferSelected JSON and offerAmount the summed discount, the same
							// extras and code 11 used by processConfirmOtp.
							offerSelectedObj.setOffers(offersSelected);
							
							Intent intent = new Intent();
							
					        intent.putExtra("couponSeleted", UtilMethods.INSTANCE.createJSONString(offerSelectedObj));
					    	intent.putExtra("offerAmount", totalOffer);
							intent.putExtra("otpEnabled", false);
					    	
					        setResult(11, intent);
					        finish();
						}
					}
				}
	    			);
	            
	            redeemCouponOtp = (TextView) findViewById(R.id.redeemCouponOtp) ;
	            redeemCouponOtp.setOnClickListener( new OnClickListener() {
	    			
	    			@Override
	    			public void onClick(View view) {
	    				
	    				// Only a code that is six characters long after trimming is sent for
	    				// confirmation; its content is not checked here.
	    				if(etCouponOtp.getText().toString().trim().length() == 6)
	    				{
		    				 new processConfirmOtp().execute("coupon");
	    				}
	    				else
		    			{
		    				showDialog("Please enter valid OTP first");
		    			}
	    			}

	    			
	    		}
	    			);
	            
	        
	        itemsAdapter = new ItemsAdapter(OfferPopup.this, R.layout.selectoff_layout,
	        		arrayCouponList);
	        setListAdapter(itemsAdapter);

	        getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );
	}

	ItemsAdapter itemsAdapter;

	/**
	 * Draws each offer row from arrayCouponList. The list given to the constructor is that same
	 * list, so the count and the rows agree, and notifyDataSetChanged after each click redraws the
	 * selection state.
	 */
	private class ItemsAdapter extends BaseAdapter {

		ArrayList<Offers> items;

		public ItemsAdapter(Context context, int textViewResourceId,
				ArrayList<Offers> items) {
			this.items = items;

		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View vi = convertView;
			// Android may pass a recycled row as convertView. Every view in the row is therefore
			// set below for the current position, not only when a row is inflated.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
				vi = inflater.inflate(R.layout.selectoff_layout, null);
			}

			  TextView textViewTitle = (TextView) vi
					  .findViewById(R.id.offerName);
			  textViewTitle.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			  textViewTitle.setText(arrayCouponList.get(position).getOfferDesc());			    

			  
			  TextView offerType = (TextView) vi
					  .findViewById(R.id.offerType);
			  
			  // Any type other than Loyalty, package included, is labelled Offer.
			  if(arrayCouponList.get(position).getOfferType().equalsIgnoreCase("Loyalty"))
			  {
				  offerType.setText("Loyalty");
			  }
			  else
			  {
				  offerType.setText("Offer");
			  }

	            
	            RelativeLayout reLayout = (RelativeLayout) vi
						.findViewById(R.id.maincont);

	            ImageView imgView = (ImageView) vi
						.findViewById(R.id.checkBox);
	            // Both branches set both the check image and the background, so a recycled row
	            // never keeps the previous item's look.
	            if(arrayCouponList.get(position).isSeleted())
	            {
	            	imgView.setVisibility(View.VISIBLE);
	            	
	            	reLayout.setBackgroundResource(R.drawable.offerbacksele);
	            }
	            else
	            {
	            	imgView.setVisibility(View.INVISIBLE);
	            	reLayout.setBackgroundResource(R.drawable.offerbackdesle);
	            }

			return vi;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

	}
	
	// generate otp
	private class processGenerateOtp extends AsyncTask<String, Void, Void> {
		/**
		 * Each task instance owns its progress dialog. The dialog is not cancelable, so the popup
		 * can't be used while the request runs.
		 */
		private ProgressDialog Dialog = new ProgressDialog(OfferPopup.this);
		String responseRegistration = "";
		String action = "";
		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
		}

		@Override
		protected Void doInBackground(String... params) {

			// params[0] is the redemption kind, coupon in both callers. params[1] is the resend
			// flag: Y for a resend and N for a first send.
			action = params[0];
			RequestRedemption RequestRedemptionObj = new RequestRedemption();
			RequestRedemptionObj.setBusinessId(loginResponse.getBusiness_id());
			
			// The mobile extra is trimmed without a null check, so it must be present. Email is
			// added only when it is not null.
			if(getIntent().getExtras().getString("mobile").trim().length()>0)
			{
				RequestRedemptionObj.setCustomerMobile(getIntent().getExtras().getString("mobile"));
			}
			if(getIntent().getExtras().getString("email") !=null)
			{
				RequestRedemptionObj.setCustomerEmail(getIntent().getExtras().getString("email"));
			}
				RequestRedemptionObj.setResendOtp(params[1]);
			
			
			RequestRedemptionObj.setRedeemptionOtp(action);
			// The request goes out as a JSON string through the shared SOAP helper to the
			// redeemptionOtp operation. The raw reply is kept in a field and read by onPostExecute
			// on the UI thread.
			responseRegistration = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/", "redeemptionOtp",
					"http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(RequestRedemptionObj));

			return null;
		}

		protected void onPostExecute(Void response) {
			Dialog.dismiss();

			// A null reply or the helper's network error text counts as failure. The OTP controls
			// then go back to the first-send state, so the next tap sends a fresh OTP with flag N.
			// Any other reply is not read.
			if (responseRegistration == null || responseRegistration.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
				
				redeemBtn.setText("Send OTP");
				etCouponOtp.setVisibility(View.GONE);
				redeemCouponOtp.setVisibility(View.GONE);
				
				
				return;
			}

		}

	}
	
	// confirm otp
		private class processConfirmOtp extends AsyncTask<String, Void, Void> {
			private ProgressDialog Dialog = new ProgressDialog(OfferPopup.this);
			String responseRegistration = "";
			String action = "";
			@Override
			protected void onPreExecute() {
				Dialog.setCancelable(false);
				Dialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(android.graphics.Color.TRANSPARENT));
				Dialog.setMessage("Please wait..");
				Dialog.show();
			}

			@Override
			protected Void doInBackground(String... params) {

				// Builds the same identity fields as processGenerateOtp, plus the code typed into
				// etCouponOtp. The redeemCouponOtp click handler has already checked that the code
				// is six characters long.
				action = params[0];
				ConfirmOtp confirmOtpObj = new ConfirmOtp();
				confirmOtpObj.setBusinessId(loginResponse.getBusiness_id());
				
				if(getIntent().getExtras().getString("mobile").trim().length()>0)
				{
					confirmOtpObj.setCustomerMobile(getIntent().getExtras().getString("mobile"));
				}
				if(getIntent().getExtras().getString("email") !=null)
				{
					confirmOtpObj.setCustomerEmail(getIntent().getExtras().getString("email"));
				}
				confirmOtpObj.setRedeemptionOtp(action);
					
					confirmOtpObj.setOtp(etCouponOtp.getText().toString().trim());
				
				// Sent to the confirmOtp operation. The reply is parsed as a RedemptionResponse
				// after the task finishes.
				responseRegistration = UtilMethods.INSTANCE.soapConnection(
						"http://tempuri.org/", "confirmOtp",
						"http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL,
						UtilMethods.INSTANCE.createJSONString(confirmOtpObj));

				return null;
			}

			protected void onPostExecute(Void response) {
				Dialog.dismiss();

				if (responseRegistration == null || responseRegistration.equalsIgnoreCase("Please check network connection and try again.")) {
					
					showDialog("Please check network connection and try again.");
					return;
				} else {
					
					
							// process response
					RedemptionResponse redeemptionResponse = new Gson().fromJson(
							responseRegistration, RedemptionResponse.class);
					
					
					// Only a status of success, in any case, lets the selection through. Any other
					// status shows the server's message and leaves the popup open for another try.
					if(redeemptionResponse.getStatus().equalsIgnoreCase("success"))
					{
										
							ArrayList<Offers> offersSelected = new ArrayList<Offers>();
							OfferSelected offerSelectedObj = new OfferSelected();
							offerSelectedObj.setStatus("Success");
							
							// The selection is collected again here, so it reflects the list as it
							// stands when the confirmation returns.
							for (Offers offers : arrayCouponList) {
								if(offers.isSeleted())
								{
									offersSelected.add(offers);
								}
							}
							
							if(offersSelected.size()==0)
							{
								
								showDialog("Please select a coupon to redeem");
							}
						else
							{
								offerSelectedObj.setOffers(offersSelected);
								Intent intent = new Intent();
								
						        intent.putExtra("couponSeleted", UtilMethods.INSTANCE.createJSONString(offerSelectedObj));
						    	intent.putExtra("offerAmount", totalOffer);
						    	intent.putExtra("otpEnabled", false);
						        setResult(11, intent);
						        
						        finish();
						        Log.e("Offers", "Selected = "+UtilMethods.INSTANCE.createJSONString(offerSelectedObj));
							}
					}
					
					else
					{
						showDialog(redeemptionResponse.getMessage());
					}
				}

			}

		}
		
		/**
		 * Toggles the tapped offer and keeps totalOffer in step with it. Deselecting subtracts the
		 * offer's stored discount. Selecting runs the eligibility checks and the discount
		 * calculation, then either stores the discount on the offer or undoes the selection with a
		 * message.
		 */
		@Override
		protected void onListItemClick(ListView l, View v, int position, long id) {

			// In OTP mode any change to the selection resets the OTP controls to Send OTP and
			// shows the button again, even after three resends, so the next send starts over with
			// flag N.
			if(getIntent().getExtras().getBoolean("enabled"))
			{
				redeemBtn.setText("Send OTP");
				redeemBtn.setVisibility(View.VISIBLE);
				etCouponOtp.setVisibility(View.GONE);
				redeemCouponOtp.setVisibility(View.GONE);
			}
			
			if(arrayCouponList.get(position).isSeleted())
			{
				arrayCouponList.get(position).setSeleted(false);
				
				// Only a positive stored amount is subtracted, and it is then zeroed, so it can't
				// be subtracted twice.
				if(arrayCouponList.get(position).getDiscountAmount() != null && arrayCouponList.get(position).getDiscountAmount()>0)
				{
					totalOffer = totalOffer - arrayCouponList.get(position).getDiscountAmount();
					arrayCouponList.get(position).setDiscountAmount(0f);
				}
			}
			else
			{
				boolean loyaltySelected = false;
				// Together with the check below, this scan lets at most one Loyalty offer be
				// selected at a time.
				for (Offers offers : arrayCouponList) {
					if(offers.isSeleted() && offers.getOfferType().equalsIgnoreCase("Loyalty"))
					{
						loyaltySelected = true;
					}
				}
				
				Offers offerSel = arrayCouponList.get(position);
				
				if(loyaltySelected && offerSel.getOfferType().equalsIgnoreCase("Loyalty"))
				{
					showDialog("Two Loyalty type offers cannot be applied on one bill");
				}
				else
				{
					// The offer is marked selected before the checks, and each rejecting branch
					// clears the flag again. An offer with no discount_arr stays selected without
					// changing totalOffer.
					arrayCouponList.get(position).setSeleted(true);
					
					float totalFinalPrice = 0f;
					float discountAmt = 0f;
					boolean membershipFlag = true;
					boolean onlyCP = false;
					boolean InclProds = false;
					
					// The minimum bill value is compared with the whole bill total, not with the
					// sum of the matching products.
					if(offerSel.getDiscount_arr() !=null && TotalPrice >= Float.parseFloat(offerSel.getDiscount_arr().getMinimumBillValue()))
					{
						// The loop skips the first and last cart entries. With fewer than three
						// entries it never runs, leaving discountAmt at 0.
						for (int productIndex =1; productIndex < productList.size()-1; productIndex++) {
				        	
							// Only non-membership products with a non-empty finalPrice are
							// counted. A membership product sets membershipFlag to false, and each
							// counted product after it sets the flag back to true.
							if(productList.get(productIndex).isMemSer() == false && productList.get(productIndex).getFinalPrice()!=null && ! productList.get(productIndex).getFinalPrice().equalsIgnoreCase(""))
				        	{
				        		membershipFlag = true;
				        		
				        		// Scope all takes every counted product. Percentage discounts add
				        		// up per product: at 10 percent, prices 200 and 300 give 20 + 30 =
				        		// 50, with totalFinalPrice 500. A flat value is assigned, not
				        		// added, so it applies once however many products there are.
				        		if(offerSel.getDiscount_arr() != null && offerSel.getDiscount_arr().getIncludeOrExclude().equalsIgnoreCase("all") )
				        		{
				        			float tempPrrice = Float.parseFloat(productList.get(productIndex).getFinalPrice());
				        			
				        			if(offerSel.getDiscount_arr().getDiscountIn().contains("percentage"))
									{
										discountAmt = discountAmt + Float.valueOf( tempPrrice/100 * Float.parseFloat(offerSel.getDiscount_arr().getDiscountValue()));
									}
									else
									{
										discountAmt = Float.valueOf(Float.parseFloat(offerSel.getDiscount_arr().getDiscountValue()));
									}
				        			totalFinalPrice = totalFinalPrice + tempPrrice;
				        			
				        		}
				        		else if(offerSel.getDiscount_arr() != null && offerSel.getDiscount_arr().getIncludeOrExclude().equalsIgnoreCase("exclude") )
				        		{
				        			// Scope exclude splits the offer's productList on runs of
				        			// non-digits, so 12,15 gives 12 and 15. A listed product is
				        			// left out and sets onlyCP. Every other counted product is
				        			// discounted as in scope all and sets InclProds.
				        			if(Arrays.asList(offerSel.getDiscount_arr().getProductList().split("\\D+")).contains(String.valueOf(productList.get(productIndex).getId())))
					        		{
				        				
					        			membershipFlag = true;
					        			onlyCP = true;
					        			
					        		}
					        		else
					        		{
					        			
					        			float tempPrrice = Float.parseFloat(productList.get(productIndex).getFinalPrice());
					        			
					        			if(offerSel.getDiscount_arr().getDiscountIn() != null && offerSel.getDiscount_arr().getDiscountIn().contains("percentage"))
										{
					        				discountAmt = discountAmt + Float.valueOf( tempPrrice/100 * Float.parseFloat(offerSel.getDiscount_arr().getDiscountValue()));
					        				
										}
										else
										{
											discountAmt = Float.valueOf(Float.parseFloat(offerSel.getDiscount_arr().getDiscountValue()));
										}
					        			totalFinalPrice = totalFinalPrice + tempPrrice;
					        			
					        			membershipFlag = true;
					        			InclProds = true;
					        		
					        		}
				        		}
				        		else if(offerSel.getDiscount_arr() != null )
				        		{
				        			// Any other scope works as an include list. Listed products
				        			// are discounted and set InclProds, and unlisted ones set
				        			// onlyCP.
				        			if(Arrays.asList(offerSel.getDiscount_arr().getProductList().split("\\D+")).contains(String.valueOf(productList.get(productIndex).getId())))
					        		{
				        				
				        				float tempPrrice = Float.parseFloat(productList.get(productIndex).getFinalPrice());
					        			
					        			if(offerSel.getDiscount_arr().getDiscountIn() != null && offerSel.getDiscount_arr().getDiscountIn().contains("percentage"))
										{
					        				discountAmt = discountAmt + Float.valueOf( tempPrrice/100 * Float.parseFloat(offerSel.getDiscount_arr().getDiscountValue()));
					        				totalFinalPrice = totalFinalPrice + tempPrrice;
					        				
										}
										else
										{
											discountAmt = Float.valueOf(Float.parseFloat(offerSel.getDiscount_arr().getDiscountValue()));
											totalFinalPrice = totalFinalPrice + tempPrrice;
										}
					        			
					        			InclProds = true;
					        			
					        		}
					        		else
					        		{
					        			onlyCP = true;
					        		}
				        		}
				        	}
				        	else
				        	{
				        		if(productList.get(productIndex).isMemSer() == true)
				        			membershipFlag = false;
				        		
				        	}
				        }
						// When the loop ends with membershipFlag false, the offer is refused and
						// unselected.
						if( membershipFlag == false)
				        {
				        	
				        	 showDialog("This offer cannot be applied as membership is alerady applied on the same list of products");
				        	 arrayCouponList.get(position).setSeleted(false);
				        }	
				        else
				        {
				        		// onlyCP means some counted product lies outside the offer's
				        		// scope. The offer then needs at least one in-scope product
				        		// (InclProds), and its discount must stay below the in-scope
				        		// total. Scope all sets neither flag and goes to the other branch.
				        		if(onlyCP)
				        		{
				        			
							        if(offerSel.getOfferType().equalsIgnoreCase("package"))
									{
										// For a package offer with a supercash value and
										// isZeroWallet null or N, a percentage discount is
										// recomputed on supercash when supercash is below the
										// in-scope total. For example, supercash 1,200 becomes
										// 1200, and at 10 percent gives 120 in place of the
										// product-based sum.
										if(supercash!=null && supercash.trim().length()>0 && ( offerSel.getIsZeroWallet() ==null || offerSel.getIsZeroWallet().equalsIgnoreCase("N")))
										{
											
											Float supercashFloat = Float.parseFloat(supercash.replace(",", ""));
											if(supercashFloat < totalFinalPrice)
											{
												if(offerSel.getDiscount_arr().getDiscountIn() != null && offerSel.getDiscount_arr().getDiscountIn().contains("percentage"))
												{
													discountAmt =  Float.valueOf( supercashFloat/100 * Float.parseFloat(offerSel.getDiscount_arr().getDiscountValue()));
												}
											}
										}
									}
							        
							        // A positive maxDiscountValue caps the discount: 50 with a cap
							        // of 40 becomes 40.
							        if (offerSel.getDiscount_arr()!=null && offerSel.getDiscount_arr().getMaxDiscountValue() != null && offerSel.getDiscount_arr().getMaxDiscountValue().trim().length()>0 && Float.parseFloat(offerSel.getDiscount_arr().getMaxDiscountValue()) > 0)
									{
										
										if(discountAmt > Float.parseFloat(offerSel.getDiscount_arr().getMaxDiscountValue()))
										{
											discountAmt = Float.parseFloat(offerSel.getDiscount_arr().getMaxDiscountValue());
										}
									}
							        
							        if(InclProds)
							        {
								        // The discount must be strictly less than the in-scope
								        // total, so an equal amount is refused too.
								        if(totalFinalPrice > discountAmt)
					        			{
					        				totalOffer = totalOffer + discountAmt;
					        				
					        			}
					        			else
					        			{
					        				showDialog("Discounted  amount (" + getResources().getString(R.string.rs)  + discountAmt+ ") is more than the products actual price  ("+ totalFinalPrice +")");
					        				arrayCouponList.get(position).setSeleted(false);
					        			}
							        }
							        else
							        {
							        	showDialog("This coupon is not valid for the products selected");
				        				arrayCouponList.get(position).setSeleted(false);
							        }
				        		}
				        		else
				        		{
			        				// No out-of-scope product was seen. The same package and cap
			        				// rules apply, and the discount is added without the in-scope
			        				// price check.
			        				if(offerSel.getOfferType().equalsIgnoreCase("package"))
									{
										if(supercash!=null && supercash.trim().length()>0 && ( offerSel.getIsZeroWallet() ==null || offerSel.getIsZeroWallet().equalsIgnoreCase("N")))
										{
											Float supercashFloat = Float.parseFloat(supercash.replace(",", ""));
											
											if(supercashFloat < totalFinalPrice)
											{
												
												if(offerSel.getDiscount_arr().getDiscountIn() != null && offerSel.getDiscount_arr().getDiscountIn().contains("percentage"))
												{
													discountAmt = Float.valueOf( supercashFloat/100 * Float.parseFloat(offerSel.getDiscount_arr().getDiscountValue()));
												}
											}
										}
									}
							        
							        if (offerSel.getDiscount_arr() != null && offerSel.getDiscount_arr().getMaxDiscountValue() != null && offerSel.getDiscount_arr().getMaxDiscountValue().trim().length()>0 && Float.parseFloat(offerSel.getDiscount_arr().getMaxDiscountValue()) > 0)
									{
										
										if(discountAmt > Float.parseFloat(offerSel.getDiscount_arr().getMaxDiscountValue()))
										{
											discountAmt = Float.parseFloat(offerSel.getDiscount_arr().getMaxDiscountValue());
										}
									}
							        
									totalOffer = totalOffer + discountAmt;
				        		}
			        			
			        			// Final check across all selected offers. If the running total
			        			// passes the bill total, this offer is unselected and its discount
			        			// is taken off again.
			        			if(TotalPrice < totalOffer)
					        	{
					        		showDialog("Total Offer amount cannot exceed the billing total");
					        		arrayCouponList.get(position).setSeleted(false);
					        		totalOffer = totalOffer - discountAmt;
					        		
					        	}
			        		
			        			// The discount is saved on the offer so that deselection can
			        			// subtract exactly this amount.
			        			arrayCouponList.get(position).setDiscountAmount(discountAmt);
				        
				        }
				        
					}
					else if(offerSel.getDiscount_arr() != null)
					{
						// Reached when the bill total is below the offer's minimum bill value.
						showDialog("This coupon is only applicable when the bill amount is more than " + getResources().getString(R.string.rs) +offerSel.getDiscount_arr().getMinimumBillValue());
						arrayCouponList.get(position).setSeleted(false);
					}
				}
			        

			}
			
			 // Redraws the rows so the check marks and backgrounds match the selection flags.
			 itemsAdapter.notifyDataSetChanged();
		}
		
		/**
		 * Shows a one-button message dialog titled Eltedex. Both OK and the close image dismiss
		 * it, and back presses and outside taps don't. The two Roboto fonts are loaded from assets
		 * on each call.
		 */
		public void showDialog(String message){
	          final Typeface tfBold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
	          final Typeface tfRegular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
	          
	          final Dialog dialog = new Dialog(OfferPopup.this);
	          dialog.setContentView(R.layout.oneactiondialog);
	          dialog.setCancelable(false);
	          dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	          TextView title = (TextView) dialog.findViewById(R.id.title);
	          title.setText("Eltedex");
	          title.setTypeface(tfBold);
	          TextView mesage = (TextView) dialog.findViewById(R.id.message);
	          mesage.setText(message);
	          mesage.setTypeface(tfRegular);
	          TextView positive = (TextView) dialog.findViewById(R.id.positive);
	          positive.setText("OK");
	          positive.setTypeface(tfRegular);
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

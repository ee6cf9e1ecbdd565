/*
 * Collects a customer's contact details, membership choice, card type, assigned user and a split
 * payment breakup, validates them, and sends them as a JSON string through a SOAP call on a
 * background task. onCreate reads the package details and an optional existing-customer JSON from
 * the intent extras, prefills the fields, and seeds paymentModes with one cash row holding the
 * package amount. createPaymentLayout rebuilds the payment table from that list after every
 * change. Picker screens are started with request codes 55, 19, 20 and 14, and onActivityResult
 * writes their choices back. The done button runs the checks, then processMembershipAdd, whose
 * reply dialog may finish the screen with result 41.
 */
package com.eltedex.bzn.membership.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.login.dto.LoginResponse;
import com.eltedex.bzn.login.dto.Users;
import com.eltedex.bzn.membership.dto.AddCustomer;
import com.eltedex.bzn.membership.dto.AddCustomerResponse;
import com.eltedex.bzn.registration.dto.PaymentMode;
import com.eltedex.bzn.registration.ui.PaymentList;
import com.eltedex.bzn.reports.ui.UserView;
import com.google.gson.Gson;

import java.util.ArrayList;

public class AddMemshipScreen extends Activity implements android.view.View.OnClickListener {

	LinearLayout backLayout;
	
	/**
	 * Filled in onCreate and used only to size the two buttons to a third of the screen width.
	 */
	DisplayMetrics metrics = new DisplayMetrics();
	int screenWidth;
	EditText number,name,email,remarks;
	
	LoginResponse loginResponse;
	String discountIn,discountValueStr;
	
	/**
	 * Stays 0 unless the user picker returns a positive id; sent as the request's userId.
	 */
	int userId = 0;
	
	TextView doneBtn,backBtn,user,cardNoTV,packageValue,amountValue,discountValue,walletValue,memberships,customerwalletLable,customerwalletValue;
	RelativeLayout layoutUser,layoutMembership,layoutCardNo;
	ImageView printImage;
	/**
	 * smsValue is flipped by printImage and becomes printOnReceipt "Y" or "N"; checkThread is true
	 * while processMembershipAdd runs.
	 */
	boolean smsValue = true,checkThread;
	/**
	 * amnt is the amount the payment breakup is checked against; it starts as the package amount
	 * and is replaced by the membership picker's amount.
	 */
	String packageAmount,packageName,walletAmount,paymentmode = "Pay By Cash",cardNo,amnt,response,custMemResponse;
	
	String paymentId = "CASH";
	/**
	 * memId and mxmIdU come from the membership picker and replace packageId and mxmId in the
	 * request for a top up or update.
	 */
	int memId = 0,mxmIdU,packageId,businessid,mxmId;
	
	TableLayout selectPayment;
	ImageView addPayment;
	/**
	 * Index of the payment row whose type label or delete icon was last tapped; the request-55
	 * result uses it to pick the row to update.
	 */
	int id;
	/**
	 * One entry per row of selectPayment, and each row's view id equals its index here.
	 */
	ArrayList<PaymentMode> paymentModes;
	MemCustDetailResponse memCustDetailResponse;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_addmemship);
		
		// getExtras() must be non-null; missing string keys come back as null and are handled by
		// the blank checks below.
		response = this.getIntent().getExtras().getString("response");
		custMemResponse = this.getIntent().getExtras().getString("custMemResponse");
		packageName = this.getIntent().getExtras().getString("packageName");
		packageAmount = this.getIntent().getExtras().getString("amount");
		walletAmount = this.getIntent().getExtras().getString("wallet");
		discountIn = this.getIntent().getExtras().getString("discountIn");
		discountValueStr = this.getIntent().getExtras().getString("discountValue");
		cardNo = this.getIntent().getExtras().getString("cardNo");
		
		// Missing int keys read as 0, and mxmId of 0 is what later shows the membership picker.
		packageId = this.getIntent().getExtras().getInt("packageId");
		mxmId = this.getIntent().getExtras().getInt("mxmId");
		businessid = this.getIntent().getExtras().getInt("businessid");
		
		amnt = packageAmount;
		
		packageValue = (TextView) findViewById(R.id.packageValue);
		if(packageName!=null && packageName.trim().length()>0)
			packageValue.setText(""+packageName);
		else
			packageValue.setText("Not Available");
		
		backLayout = (LinearLayout) findViewById(R.id.backLayout);
		backLayout.setOnClickListener(this);
		
		printImage = (ImageView) findViewById(R.id.printImage);
		printImage.setOnClickListener(this);
		user = (TextView) findViewById(R.id.user);
		cardNoTV = (TextView) findViewById(R.id.cardNoTV);
		remarks = (EditText)findViewById(R.id.remarks); 
		
		layoutUser = (RelativeLayout) findViewById(R.id.layoutUser);
		layoutUser.setOnClickListener(this);
		
		layoutCardNo = (RelativeLayout) findViewById(R.id.layoutCardNo);
		layoutCardNo.setOnClickListener(this);
		if(cardNo!=null && cardNo.trim().length()>0)
			layoutCardNo.setVisibility(View.VISIBLE);
		
		layoutMembership = (RelativeLayout) findViewById(R.id.layoutMembership);
		layoutMembership.setOnClickListener(this);
		memberships = (TextView) findViewById(R.id.memberships); 
		
		customerwalletValue = (TextView) findViewById(R.id.customerwalletValue);
		customerwalletLable = (TextView) findViewById(R.id.customerwalletLable);
		
		// Expects a login JSON stored under "is_pos"; the calls that follow assume it parsed to a
		// non-null object.
		SharedPreferences spRef = getSharedPreferences("EltedexBuzPrefs", MODE_PRIVATE);
		String temp = spRef.getString("is_pos", null);
		Gson gson = new Gson();
		loginResponse = gson.fromJson(temp, LoginResponse.class);
		
		// When the users list is non-empty, appends the logged-in person with the contact person
		// as name and, for executive role 501, the business id, otherwise the executive id. Only
		// the in-memory object changes; preferences are not rewritten.
		if(loginResponse.getUsers()!=null && loginResponse.getUsers().size()>0){
			ArrayList<Users> temp1 = loginResponse.getUsers();
			Users nUser = new Users();
			
			if(loginResponse.getExecutive_role() == 501){
				nUser.setId(loginResponse.getBusiness_id());
				nUser.setName(loginResponse.getContactPerson());
			} else {
				nUser.setId(loginResponse.getExecutive_id());
				nUser.setName(loginResponse.getContactPerson());
			}
			
			temp1.add(nUser);
			loginResponse.setUsers(temp1);
		}
        
		
		amountValue = (TextView) findViewById(R.id.amountValue);
		if(packageAmount!=null && packageAmount.trim().length()>0){
			amountValue.setText(""+packageAmount);
		} else {
			amountValue.setText("Not Available");
		}
		
		walletValue = (TextView) findViewById(R.id.walletValue);
		if(walletAmount!=null && walletAmount.trim().length()>0){
			walletValue.setText(""+walletAmount);
		} else {
			walletValue.setText("Not Available");
		}
		
		discountValue = (TextView) findViewById(R.id.discountValue);
			// discountIn must be non-null. "Percentage" in any case gives e.g. "10 %", anything
			// else "Rs. 10".
			if(discountIn.equalsIgnoreCase("Percentage"))
				discountValue.setText(""+discountValueStr+" %");
			else
				discountValue.setText("Rs. "+discountValueStr);
		
		
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth  = metrics.widthPixels;

        doneBtn = (TextView) findViewById(R.id.doneBtn);
        doneBtn.setOnClickListener(this);
        // On a 1080-pixel-wide screen each button gets 360 pixels; the back button is pinned to
        // the right.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth/3, RelativeLayout.LayoutParams.WRAP_CONTENT);
        doneBtn.setLayoutParams(params);
        backBtn = (TextView) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(screenWidth/3, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        backBtn.setLayoutParams(params1);
        
		number = (EditText) findViewById(R.id.number);
		name = (EditText) findViewById(R.id.name);
		email = (EditText) findViewById(R.id.email);
		
		// For an existing customer the wallet is shown and the fields are prefilled; mobile is
		// always locked, while name and email are locked only when non-blank so missing ones can
		// still be typed.
		if(custMemResponse!=null && custMemResponse.trim().length()>0){
			memCustDetailResponse = new Gson().fromJson(custMemResponse, MemCustDetailResponse.class);
			// The membership picker appears only for mxmId 0, and its visibility later makes
			// choosing a membership mandatory.
			if(mxmId==0){
				layoutMembership.setVisibility(View.VISIBLE);
				memberships.setVisibility(View.VISIBLE);	
			}
			
			customerwalletLable.setVisibility(View.VISIBLE);
			customerwalletValue.setVisibility(View.VISIBLE);
			customerwalletValue.setText(""+memCustDetailResponse.getCustomerWallet());
			number.setText(memCustDetailResponse.getMobile());
			name.setText(memCustDetailResponse.getName());
			email.setText(memCustDetailResponse.getEmail());
			
			number.setEnabled(false);
			if(name.getText().toString().trim().length()>0)
				name.setEnabled(false);
			if(email.getText().toString().trim().length()>0)
				email.setEnabled(false);
		}
		
		selectPayment = (TableLayout) findViewById(R.id.selectPayment);
		addPayment = (ImageView) findViewById(R.id.addPayment);
		addPayment.setOnClickListener(this);
		
		// The first row starts as cash for the full amnt, so a customer paying everything in cash
		// needs no edits.
		paymentModes = new ArrayList<PaymentMode>();
		PaymentMode paymode = new PaymentMode();
		paymode.setPayment_name("Pay By Cash");
		paymode.setPayment_id("CASH");
		paymode.setAmount(amnt);
		paymentModes.add(paymode);
		
		createPaymentLayout();
	}
	
	/**
	 * Clears and re-inflates every row from paymentModes, setting each row id to its list index so
	 * listeners find their entry through the parent's id. It must run after every list change so
	 * ids match indices again after a removal.
	 */
	private void createPaymentLayout(){
		selectPayment.removeAllViews();
		
		int index = 0; 
		
		for (PaymentMode paymode: paymentModes) {
			TableRow row = (TableRow) LayoutInflater.from(this).inflate(R.layout.splitpayment, null);
			row.setId(index);
			
			TextView paymentType = (TextView)row.findViewById(R.id.paymentType); 
			final EditText amount = (EditText)row.findViewById(R.id.amount);
			ImageView deleteBtn = (ImageView)row.findViewById(R.id.delete);
			
			// Copies typed text into the row's PaymentMode so amounts survive the next rebuild;
			// the parse loop only prints stack traces for bad numbers and keeps no result.
			amount.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					int id = ((TableRow)amount.getParent()).getId();
					paymentModes.get(id).setAmount(s.toString());
					
					for (PaymentMode paymode: paymentModes) {
						if(paymode.getAmount()!=null && paymode.getAmount().trim().length()>0){
							try {
								Double.parseDouble(paymode.getAmount().replaceAll(",", ""));
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}
					}
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			
			paymentType.setText(paymode.getPayment_name());
			paymentType.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Remembers this row's index in id before opening PaymentList, since the
					// result arrives in onActivityResult without it.
					TableRow parent = (TableRow)v.getParent();
					id = parent.getId();
					Intent intent = new Intent(AddMemshipScreen.this, PaymentList.class);
					intent.putExtra("memResponse", response);
					startActivityForResult(intent, 55);
				}
			});
			
			deleteBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The delete icon sits in a RelativeLayout inside the row, so the row is two
					// parents up. remove(int) drops by index and the rebuild renumbers: deleting
					// row 1 of rows 0,1,2 leaves ids 0 and 1.
					RelativeLayout parent1 = (RelativeLayout)v.getParent();
					TableRow parent = (TableRow)parent1.getParent();
					id = parent.getId();
					paymentModes.remove(id);
					createPaymentLayout();
				}
			});
			
			// Row 0 has no delete icon, so this button can never empty the list.
			if(index==0)
				deleteBtn.setVisibility(View.GONE);
			
			// setText here also fires the watcher added above.
			amount.setText(paymode.getAmount());
			if(paymode.getAmount()!=null && paymode.getAmount().trim().length()>0){
				try {
					Double.parseDouble(paymode.getAmount().replaceAll(",", ""));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			
			selectPayment.addView(row);
			index++;
		}
	}
	
	/**
	 * Shows a non-cancelable one-button dialog used both for validation errors and server replies.
	 * OK and close act the same: dismiss, and if the message contains "success" or "ove", return
	 * result 41 with packageId as "membershipId" and finish; any other message leaves the screen
	 * open.
	 */
	public void showDialog(final String msg){
		Typeface tfMedium	= Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
		Typeface tfRegular	= Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		final Dialog dialog = new Dialog(AddMemshipScreen.this);
		dialog.setContentView(R.layout.oneactiondialog);
		dialog.setCancelable(false);
    	dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		TextView title     = (TextView) dialog.findViewById(R.id.title);
		title.setText("Eltedex");
		title.setTypeface(tfMedium);
		
		TextView message     = (TextView) dialog.findViewById(R.id.message);
		message.setText(msg);
		message.setTypeface(tfRegular);
		
		TextView positiveActionButton = (TextView) dialog.findViewById(R.id.positive);
		positiveActionButton.setText("OK");
		positiveActionButton.setTypeface(tfRegular);
		positiveActionButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if(msg.contains("success")||msg.contains("ove")){
					Intent intent = new Intent();
					intent.putExtra("membershipId", packageId);
					setResult(41, intent);
					finish();
				}
			}
		});
		
		ImageView closeButton = (ImageView) dialog.findViewById(R.id.closeButton);
		closeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if(msg.contains("success")||msg.contains("ove")){
					Intent intent = new Intent();
					intent.putExtra("membershipId", packageId);
					setResult(41, intent);
					finish();
				}
			}
		});
		
		dialog.show();
	}

	@Override
	public void onClick(View view) {
		// Adds an empty cash row; an empty amount is skipped by the sum check and by the request.
		if(view==addPayment){
			PaymentMode paymode = new PaymentMode();
			paymode.setAmount("");
			paymode.setPayment_id("CASH");
			paymode.setPayment_name("Pay By Cash");
			paymentModes.add(paymode);	
			createPaymentLayout();
		}
		
		if(view==printImage){
			if(smsValue)
				smsValue = false;
			else
				smsValue = true;
		}
		
		// Checks run in this order: mobile, email (optional but must be valid when given), card
		// type when card numbers were passed in, membership when its picker is visible, then the
		// payment sum. Every failing check sets checked to false and shows its own dialog.
		if(view==doneBtn){
			if(number.getText().toString().trim().length()>0 && UtilMethods.INSTANCE.isNumberValid(number.getText().toString().trim())){
				if(email.getText().toString().trim().length()==0 || (email.getText().toString().trim().length()>0 && UtilMethods.INSTANCE.isEmailValid(email.getText().toString().trim()))){
					boolean checked = true;
					
					if(cardNo!=null && cardNo.trim().length()>0 && cardNoTV.getText().toString().trim().length()==0){
						checked = false;
						showDialog("Please select a Card Type");
					}
					
					if(layoutMembership.getVisibility()==View.VISIBLE && memberships.getText().toString().trim().length()==0){
						checked = false;
						showDialog("Please select a Membership");
					}
					
					// Sums non-blank amounts after removing commas, so "1,000" and "500" give
					// 1500. Any unparsable amount shows a dialog and stops here.
					double amount = 0;
					for (PaymentMode  paymode: paymentModes) {
						if(paymode.getAmount()!=null && paymode.getAmount().trim().length()>0){
							try {
								amount = amount + Double.parseDouble(paymode.getAmount().replaceAll(",", ""));
							} catch (NumberFormatException e) {
								showDialog("Please enter valid amount in Payment Breakup");
								return;
							}
						}
					}
					
					// Passes unless the sum is 0 while amnt is non-zero, and then needs either the
					// membership text "Top Up" or sum ≤ amnt. With amnt "2000": 1500 passes, 2500
					// fails unless Top Up, 0 fails with "Please enter Payment Breakup". amnt is
					// parsed without removing commas.
					if(!(amount==0 && Double.parseDouble(amnt)!=0) && (memberships.getText().toString().trim().equalsIgnoreCase("Top Up")||amount<=Double.parseDouble(amnt))){
						
					} else {
						checked = false;
						if(amount==0){
							showDialog("Please enter Payment Breakup");
						} else {
							showDialog("Amount enter in Payment Breakup cannot be more than Membership MRP");
						}
					}
					
					// Reached with checked true only when every check above passed.
					if(checked){
						new processMembershipAdd().execute("");
					}
				} else {
					showDialog("Please enter valid email id");
				}
			} else {
				// Repeats the outer test, so the message shows whenever the mobile is blank or
				// invalid.
				if(number.getText().toString().trim().length()==0 || !UtilMethods.INSTANCE.isNumberValid(number.getText().toString().trim())){
					showDialog("Please enter valid 10 digit mobile number");
				}
			}
		}
		
		if(view==backLayout || view==backBtn){
			onBackPressed();
		}
		
		if(view==layoutUser){
			Intent intent = new Intent(AddMemshipScreen.this, UserView.class);
			intent.putExtra("value", 1);
			intent.putExtra("department", 0);
			startActivityForResult(intent,19);
		}
		
		// Passes the comma-split card numbers; CardNoView answers with a 1-based position as its
		// result code.
		if(view==layoutCardNo){
			Intent intent = new Intent(AddMemshipScreen.this, CardNoView.class);
			intent.putExtra("options", cardNo.split(","));
			startActivityForResult(intent,20);
		}
		
		if(view==layoutMembership){
			Intent intent = new Intent(AddMemshipScreen.this, MembershipView.class);
			intent.putExtra("id", packageId);
			intent.putExtra("memResponse", response);
			startActivityForResult(intent,14);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// PaymentList answers with result code 55; the chosen mode is written into the remembered
		// row, both in the list and on screen, before the full rebuild.
		if(requestCode==55 && resultCode==55){
			paymentmode = data.getExtras().getString("paymentmode");
			paymentId = data.getExtras().getString("paymentId");
			paymentModes.get(id).setPayment_name(paymentmode);
			paymentModes.get(id).setPayment_id(paymentId);
			TableRow parent = (TableRow)selectPayment.getChildAt(id);
			TextView paymentType = (TextView)parent.findViewById(R.id.paymentType);
			paymentType.setText(paymentmode);
			createPaymentLayout();
		}
		
		// A positive id sets userId and the name; otherwise only the text is cleared and userId
		// keeps its previous value.
		if(requestCode==19 && data!=null){
			if(data.getExtras().getInt("id")>0){
				userId = data.getExtras().getInt("id");
				user.setText(data.getExtras().getString("name"));
			} else {
				user.setText("");
			}
		}
		
		// resultCode is the 1-based position, so cardNo "A,B" with code 2 shows "B"; a cancel
		// returns 0 and is ignored.
		if(requestCode==20 && resultCode>0){
			cardNoTV.setText(cardNo.split(",")[resultCode-1]);
		}
		
		// A new membership replaces amnt and the first row's amount, so the breakup defaults to
		// the full new price; other rows keep their amounts.
		if(requestCode==14 && data!=null){
			amnt = data.getExtras().getString("amount");
			memId = data.getExtras().getInt("id");
			mxmIdU = data.getExtras().getInt("mxmId");
			memberships.setText(data.getExtras().getString("name"));
			Log.e("Amoung", "Amount = "+amnt);
			paymentModes.get(0).setAmount(amnt);
			createPaymentLayout();
		}
	}
	
	// Sends the customer membership to the web service
	private class processMembershipAdd extends AsyncTask<String, Void, Void>{
		/**
		 * Shown for the whole request and dismissed in onPostExecute.
		 */
		private ProgressDialog Dialog = new ProgressDialog(AddMemshipScreen.this);
		String responseMembership = "";
		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		@Override
		protected Void doInBackground(String... arg0) {
			// The request defaults to type "new" with the intent's packageId and mxmId. The
			// membership text "Top Up" switches it to "topup" and an existing customer to
			// "update", both with the picked memId and mxmIdU.
			AddCustomer addCustomer = new AddCustomer();
			
			addCustomer.setBusinessId(businessid);
			addCustomer.setMemberShipId(packageId);
			addCustomer.setMobile(number.getText().toString().trim());
			addCustomer.setEmail(email.getText().toString().trim());
			addCustomer.setName(name.getText().toString().trim());
			addCustomer.setMxm_id(mxmId);
			addCustomer.setCardNo(cardNoTV.getText().toString());
			addCustomer.setType("new");
			if(memberships.getText().toString().trim().equalsIgnoreCase("Top Up")){
				addCustomer.setMemberShipId(memId);
				addCustomer.setMxm_id(mxmIdU);
				addCustomer.setType("topup");
			} else if(custMemResponse!=null && custMemResponse.trim().length()>0){
				addCustomer.setMemberShipId(memId);
				addCustomer.setMxm_id(mxmIdU);	
				addCustomer.setType("update");
			}
			
			if(smsValue)
				addCustomer.setPrintOnReceipt("Y");
			else
				addCustomer.setPrintOnReceipt("N");
				
			addCustomer.setRemarks(remarks.getText().toString().trim());
			addCustomer.setUserId(userId);
			
			ArrayList<PaymentMode> temp = new ArrayList<PaymentMode>();
			
			// Only rows with a non-blank amount are sent; if none have one, the first row alone is
			// sent. Rows cash "" and card "500" send just the card row.
			boolean eligible = false; 
			for (PaymentMode paymode: paymentModes) {
				if(paymode.getAmount()!=null && paymode.getAmount().trim().length()>0){
					eligible = true;
					temp.add(paymode);
					
					Double.parseDouble(paymode.getAmount().replaceAll(",", ""));
				}
			}
			
			if(eligible){
				addCustomer.setPaymentBreakup(temp);
			} else {
				if(paymentModes!=null && paymentModes.size()>0){
					ArrayList<PaymentMode> temp1 = new ArrayList<PaymentMode>();
					temp1.add(paymentModes.get(0));
					addCustomer.setPaymentBreakup(temp1);
				}
			}
			
			
			// The request is turned into JSON by createJSONString and posted to
			// addCustomerInMembership at the configured URL. The reply is either the fixed
			// network-error text or a JSON response.
			responseMembership = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "addCustomerInMembership", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(addCustomer));
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			
			// The network-error text is compared ignoring case; anything else is parsed as
			// AddCustomerResponse. Both status branches show the server message, and showDialog
			// decides whether to finish.
			if(responseMembership.equalsIgnoreCase("Please check network connection and try again.")){
				showDialog("Please check network connection and try again.");
			} else {
				AddCustomerResponse addCustomerResponse = new Gson().fromJson(responseMembership, AddCustomerResponse.class);
				if(addCustomerResponse.getStatus().equalsIgnoreCase("failure")){
					showDialog(addCustomerResponse.getMessage());
				} else {
					showDialog(addCustomerResponse.getMessage());
				}
			}
			checkThread = false;
		}
	}
}

/*
 * Shows a payment screen for a registration request passed in as JSON, works out what the customer
 * still owes, and submits the completed request to a SOAP web service. Most recalculations follow
 * one pattern: start from the round-off amount, add the remaining amounts of ticked outstanding
 * entries, subtract the wallet supercash when it is shown and ticked, then subtract customer
 * credit when it is ticked. onCreate starts from the round-off amount alone. The outstanding
 * ticks, calculateSuperCash and the wallet and credit toggles each repeat the pattern and write
 * the result into shared fields (payValueStore, creditAmount, superCash) and into
 * registrationRequest. The pay and online-pay buttons finish filling that request and send it
 * through processRegistration. Split-payment rows live in paymentModes and are redrawn by
 * createPaymentLayout, with each row's view id equal to its list index.
 */
package com.eltedex.bzn.registration.ui;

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
import com.eltedex.bzn.registration.dto.NumberAvailabiliyResponse;
import com.eltedex.bzn.registration.dto.Outstanding;
import com.eltedex.bzn.registration.dto.PaymentMode;
import com.eltedex.bzn.registration.dto.RegistrationRequest;
import com.eltedex.bzn.registration.dto.RegistrationResponse;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Map;

/**
 * Finishes with result 24 after a successful submit, carrying invoiceId when the server returns an
 * order id. It finishes with result 8 from a dialog opened with value success. The back button
 * finishes without setting a result.
 */
public class PaymentPopup extends Activity implements View.OnClickListener{

	/**
	 * Only supercashBol starts true here; takeaway starts false. supercashBol records whether the
	 * wallet amount is applied, and it is read by onCreate, the outstanding ticks, the wallet and
	 * credit toggles and both submit paths.
	 */
	boolean takeaway,supercashBol=true;
	EditText superCashValue,remarkes ;
	TextView cashPay,payableValue,toPayValue,onlinePay,comment,creditValue,superCashLable;
	LayoutInflater packageInflater;
	ImageView take,back,creditCheck,smsImage,roundoffImage,cod,addPayment,superCashCheck;
	/**
	 * roundoffValue tracks whether payAmount shows the whole-number rounding of payValueStore.
	 * smsValue starts true unless the login says N, and it becomes the Y/N sendSms flag.
	 */
	boolean roundoffValue,smsValue=true;
	LinearLayout outstandingLayout;
	/**
	 * Whether customer credit is deducted; both pay buttons send zero credit when this is false.
	 */
	boolean creditCheckBol = true;
	/**
	 * payValueStore keeps the unrounded payable amount, or the split total, as formatted text, so
	 * rounding can be undone and beforeRoundOff filled on submit.
	 */
	String type,payValueStore;
	/**
	 * Portion of the customer's credit actually consumed; for example, credit 400 against 300 owed
	 * gives 300.
	 */
	double creditAmount=0;
	EditText payAmount;
	boolean caseondelivary=true;
	NumberAvailabiliyResponse customerDetailsResponse;
	RegistrationRequest registrationRequest;
	LoginResponse loginResponse;
	String requestStr;
	String customerResponse="";
	/**
	 * Last mode chosen in PaymentList. The pay button refuses to submit while paymentmode is
	 * blank.
	 */
	String paymentId="CASH",paymentmode="Pay By Cash";
	/**
	 * Shared formatter, capped at two fraction digits in onCreate. Its output may contain grouping
	 * commas, which is why values are parsed only after the commas are stripped.
	 */
	DecimalFormat decimalFormat = new DecimalFormat();
	ArrayList<PaymentMode> paymentModes;
	TableLayout selectPayment;
	/**
	 * Index of the payment row last tapped or deleted, kept so that onActivityResult knows which
	 * PaymentMode to update.
	 */
	int id;
	RelativeLayout superCashLayout;
	Map<String,String> userInfo;
	/**
	 * initialCash is the wallet amount offered when the screen opens and caps what may be typed;
	 * superCash is the amount currently entered.
	 */
	Double superCash,initialCash;
	/**
	 * Holds only the ticked outstanding entries; it is rebuilt on each tick click and sent as the
	 * request's outstanding list.
	 */
	ArrayList<Outstanding> outstandings;
	/**
	 * The full outstanding list, in the order the tick ids index into.
	 */
	ArrayList<Outstanding> allOutstandings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.paylayout_popup);
		// The JSON extras are parsed below with Gson into the customer response and the
		// registration request.
		requestStr = getIntent().getExtras().getString("requestStr");
		type = getIntent().getExtras().getString("type");
		customerResponse = getIntent().getExtras().getString("customerResponse");
		decimalFormat.setMaximumFractionDigits(2);
		
		remarkes = (EditText) findViewById(R.id.remarkes);
		customerDetailsResponse = new Gson().fromJson(customerResponse, NumberAvailabiliyResponse.class);
		registrationRequest = new Gson().fromJson(requestStr, RegistrationRequest.class);
		superCashLayout = (RelativeLayout) findViewById(R.id.superCashLayout);
		superCashLable = (TextView) findViewById(R.id.superCashLable);
		superCashValue = (EditText) findViewById(R.id.superCashValue);
		back = (ImageView)findViewById(R.id.back);
		back.setOnClickListener(this);
		creditCheck = (ImageView) findViewById(R.id.creditCheck);
		creditCheck.setOnClickListener(this);
		smsImage = (ImageView) findViewById(R.id.smsImage);
		smsImage.setOnClickListener(this);
		superCashCheck = (ImageView) findViewById(R.id.superCashCheck);
		superCashCheck.setOnClickListener(this);
		roundoffImage = (ImageView) findViewById(R.id.roundoffImage);
		roundoffImage.setOnClickListener(this);
		roundoffLable = (TextView) findViewById(R.id.roundoffLable);
		comment = (TextView) findViewById(R.id.comment);
		toPayValue = (TextView) findViewById(R.id.toPayValue);
		creditValue = (TextView) findViewById(R.id.creditValue);
		payableValue = (TextView) findViewById(R.id.payableValue);
		onlinePay = (TextView) findViewById(R.id.onlinePay);
		onlinePay.setOnClickListener(this);
		// The logged-in session is stored as LoginResponse JSON under the is_pos key. Its flags
		// decide whether online pay is offered and whether SMS starts ticked.
		SharedPreferences prefs = getSharedPreferences("EltedexBuzPrefs",MODE_PRIVATE);
		String loginResponseStr = prefs.getString("is_pos", null);
		loginResponse = new Gson().fromJson(loginResponseStr,
				LoginResponse.class);
		if(loginResponse.getPayment_link_flag()!=null)
		{
			if(loginResponse.getPayment_link_flag().equalsIgnoreCase("Y"))
			{
				onlinePay.setVisibility(View.VISIBLE);
			}
		}

		// The wallet row is shown only when the request carries a supercash amount above zero.
		// That amount becomes both the current wallet value and the cap in initialCash.
		if(registrationRequest.getSupercashUsed()!=null && registrationRequest.getSupercashUsed().trim().length() > 0)
		{
			if(Double.parseDouble(registrationRequest.getSupercashUsed().replaceAll(",", "")) > 0)
			{
				superCashLayout.setVisibility(View.VISIBLE);
				superCashValue.setText(registrationRequest.getSupercashUsed());
				superCash = Double.parseDouble(superCashValue.getText().toString().replaceAll(",",""));
				initialCash = Double.parseDouble(superCashValue.getText().toString().replaceAll(",",""));
			}
		}

		cashPay = (TextView) findViewById(R.id.Pay);
		cashPay.setOnClickListener(this);

		if(loginResponse.getIsSmsEnabled()!=null)
		{
			if(loginResponse.getIsSmsEnabled().equalsIgnoreCase("N"))
			{
				smsValue = false;
				smsImage.setImageResource(R.drawable.unchecked);
			}
		}
		outstandingLayout = (LinearLayout) findViewById(R.id.outstandingLayout);
		payAmount = (EditText) findViewById(R.id.payAmount);
		try
		{
			// If building the credit text throws, credit is reset to 0.0 so that later
			// subtractions have a number to work with.
			creditValue.setText("\u20B9"+registrationRequest.getCredit());
		}
		catch(Exception exce){
			registrationRequest.setCredit(0.0);
			creditValue.setText("\u20B9"+registrationRequest.getCredit());
		}
		if(registrationRequest.getRoundOff()!=null && registrationRequest.getRoundOff().trim().length()>0)
		{
			toPayValue.setText("\u20B9"+registrationRequest.getRoundOff());
		}
		else
		{
			toPayValue.setText("\u20B9"+ 0);
		}
		// The starting figure is the round-off amount alone; a missing or unparsable value counts
		// as zero.
		double outstandingValue = 0;

		try
		{
			outstandingValue = Double.parseDouble(registrationRequest.getRoundOff().replaceAll(",", ""));
		}
		catch(Exception exce){
			Log.e("Exception","Exce = "+exce.toString());
			outstandingValue = 0;
		}
		// The wallet is applied first: 500 owed minus 200 supercash leaves 300. If the wallet
		// meets or exceeds the debt (500 owed, 600 entered), only 500 is recorded as used, the
		// payable becomes 0 and credit is unticked.
		if(supercashBol && superCashLayout.getVisibility() == View.VISIBLE)
		{
			if(superCashValue.getText().toString().trim().length() > 0)
			{
				superCash = Double.parseDouble(superCashValue.getText().toString().replaceAll(",", ""));
			}
			else
			{
				superCash = 0.0;
			}
			outstandingValue -= superCash;
			if(outstandingValue <= 0){
				// wallet covers the whole amount, so credit is not used
				outstandingValue += superCash;
				registrationRequest.setSupercashUsed(""+decimalFormat.format(outstandingValue).replaceAll(",",""));
				outstandingValue = 0.0;
				creditCheckBol = false;
				creditCheck.setImageResource(R.drawable.unchecked);
			}
			else
			{
				registrationRequest.setSupercashUsed(""+decimalFormat.format(superCash));
			}
		}

		// Credit is applied next: 300 left with credit 100 gives payable 200 and creditAmount 100,
		// while credit 400 gives payable 0 and creditAmount 400 - 100 = 300.
		if (creditCheckBol) {
			outstandingValue -= registrationRequest.getCredit();
			if (outstandingValue <= 0) {
				// we can subtract from credit value
				creditAmount = registrationRequest.getCredit()+outstandingValue;
				outstandingValue = 0;

			} else {
				creditAmount = registrationRequest.getCredit();
			}
		}

		// The same figure goes to the label, the editable amount and payValueStore, and round-off
		// starts unticked.
		payableValue.setText("\u20B9"+decimalFormat.format(outstandingValue));
		payAmount.setText(""+decimalFormat.format(outstandingValue));
		payValueStore =""+ decimalFormat.format(outstandingValue);
		roundoffValue = false;
		roundoffImage.setImageResource(R.drawable.unchecked);

		if(registrationRequest.getOutstanding()!=null && registrationRequest.getOutstanding().size() > 0)
		{
			outstandingLayout();
		}
		selectPayment = (TableLayout) findViewById(R.id.selectPayment);
		addPayment = (ImageView) findViewById(R.id.addPayment);
		addPayment.setOnClickListener(this);

		// The split list starts with one cash row that has an empty amount. Row 0 never gets a
		// delete icon, so this entry stays in the list.
		paymentModes = new ArrayList<>();
		PaymentMode payment = new PaymentMode();
		payment.setPayment_name("Pay By Cash");
		payment.setPayment_id("CASH");
		payment.setAmount("");

		paymentModes.add(payment);

		createPaymentLayout();
		// The watcher is attached only after the wallet field was filled above, so loading it does
		// not trigger calculateSuperCash. It is added under the same condition that set
		// initialCash, so initialCash is set whenever the watcher runs.
		if(registrationRequest.getSupercashUsed()!=null && registrationRequest.getSupercashUsed().trim().length() > 0)
		{
			if(Double.parseDouble(registrationRequest.getSupercashUsed().replaceAll(",","")) > 0)
			{
				superCashValue.addTextChangedListener(
						new TextWatcher() {
							@Override
							public void beforeTextChanged(CharSequence s, int start, int count, int after) {

							}

							@Override
							public void onTextChanged(CharSequence s, int start, int before, int count) {

								calculateSuperCash();
							}

							@Override
							public void afterTextChanged(Editable s) {

							}
						}
				);
			}
		}
	}
	/**
	 * Redraws every split row from paymentModes and resets payAmount. It runs after any add,
	 * delete or mode change so that row ids stay equal to list indexes.
	 */
	private void createPaymentLayout()
	{
		selectPayment.removeAllViews();
		double amount = 0;
		int i=0;
		for(PaymentMode  paymentMode : paymentModes)
		{
			// Each row's id is its index. The amount field must sit directly in the TableRow and
			// the delete icon inside a RelativeLayout in the row, as the casts in the listeners
			// expect.
			final TableRow row = (TableRow) LayoutInflater.from(this).inflate(R.layout.splitpayment, null);
			row.setId(i);
			TextView paymentType = (TextView)row.findViewById(R.id.paymentType);
			final EditText amount2 = (EditText)row.findViewById(R.id.amount);
			ImageView delete = (ImageView)row.findViewById(R.id.delete);
			amount2.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

					// On each keystroke the row's amount is stored, then all row amounts are
					// summed. Unparsable amounts are skipped here and only rejected at submit.
					TableRow row = (TableRow) amount2.getParent();
					int id = row.getId();
					paymentModes.get(id).setAmount(s.toString());
					double amount = 0;
					for (PaymentMode payment : paymentModes)
					{
						if(payment.getAmount()!=null && payment.getAmount().trim().length()>0) {
							try {
								amount += Double.parseDouble(payment.getAmount().replaceAll(",",""));
							}
							catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}
					}
					// A positive split total replaces payAmount. Otherwise payAmount falls back to
					// the payable label, with its leading rupee sign cut off by substring(1).
					if(amount > 0)
					{
						payAmount.setText(""+decimalFormat.format(amount));
						payValueStore =""+ decimalFormat.format(amount);
					}
					else
					{
						payAmount.setText(payableValue.getText().toString().trim().substring(1));
						payValueStore = payableValue.getText().toString().trim().substring(1);
					}
					roundoffValue = false;
					roundoffImage.setImageResource(R.drawable.unchecked);
				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});
			paymentType.setText(paymentMode.getPayment_name());

			// Tapping a mode name opens PaymentList with request code 55, and the tapped row index
			// is kept in id for onActivityResult.
			paymentType.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					TableRow row = (TableRow) v.getParent();
					id = row.getId();
					Intent intent = new Intent(PaymentPopup.this,PaymentList.class);
					intent.putExtra("response",customerResponse);
					startActivityForResult(intent,55);
				}
			});

			// Removing by index shifts later entries down, so the whole table is redrawn to
			// renumber the row ids.
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					RelativeLayout relativeLayout =(RelativeLayout) v.getParent();
					TableRow row= (TableRow) relativeLayout.getParent();
					id = row.getId();
					paymentModes.remove(id);
					createPaymentLayout();
				}
			});
			if(i==0)
			{
				delete.setVisibility(View.GONE);
			}
			// The watcher is already attached, so this setText also runs it. The total worked out
			// after the loop then overwrites whatever the watcher set.
			amount2.setText(paymentMode.getAmount());
			if (paymentMode.getAmount()!=null && paymentMode.getAmount().trim().length()>0) {
				try {
					amount += Double.parseDouble(paymentMode.getAmount().replaceAll(",",""));
				}
				catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			selectPayment.addView(row);
			i++;
		}

		// For example, rows of 60 and 40.5 give payAmount 100.5; if every row is empty, payAmount
		// takes the payable label's figure.
		if(amount > 0)
		{
			payAmount.setText(""+decimalFormat.format(amount));
			payValueStore =""+ decimalFormat.format(amount);
		}
		else
		{
			payAmount.setText(payableValue.getText().toString().trim().substring(1));
			payValueStore = payableValue.getText().toString().trim().substring(1);
		}
		roundoffValue = false;
		roundoffImage.setImageResource(R.drawable.unchecked);
	}

	/**
	 * Adds one row for each outstanding entry, showing its remaining amount and a label. A type
	 * other than billing is shown before the invoice id.
	 */
	private void outstandingLayout() {
		allOutstandings = new ArrayList<>(registrationRequest.getOutstanding());


		for(int i=0;i < registrationRequest.getOutstanding().size();i++)
		{
			packageInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE); 
			View outstandingLayoutView =  packageInflater.inflate(R.layout.outstanding_layout, null);
			TextView outstandingValue = (TextView) outstandingLayoutView.findViewById(R.id.outstandingValue);
			outstandingValue.setText("\u20B9"+registrationRequest.getOutstanding().get(i).getRemainingAmount());
			TextView outstandingLable = (TextView) outstandingLayoutView.findViewById(R.id.outstandingLable);
			if(registrationRequest.getOutstanding().get(i).getOutstandingType()!=null && registrationRequest.getOutstanding().get(i).getOutstandingType().trim().length()>0 && !registrationRequest.getOutstanding().get(i).getOutstandingType().equalsIgnoreCase("billing"))
			{
				outstandingLable.setText("Outstanding on "+registrationRequest.getOutstanding().get(i).getOutstandingType() +" "+registrationRequest.getOutstanding().get(i).getInvoiceId());
			}
			else
			{
				outstandingLable.setText("Outstanding on "+registrationRequest.getOutstanding().get(i).getInvoiceId());
			}
			ImageView outstandingCheck = (ImageView) outstandingLayoutView.findViewById(R.id.outstandingCheck);
			// The tick image id is the entry's index, which the click handler uses to find the
			// entry in the full list.
			outstandingCheck.setId(i);
			outstandingCheck.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// A submit may have replaced the list with only the ticked entries, so the full
					// list is put back first.
					registrationRequest.setOutstanding(allOutstandings);
					// Rebuilt from scratch on each click so that it holds just the ticked entries.
					outstandings = new ArrayList<>();
					ImageView image = (ImageView)v;
					int id = v.getId();

					if(registrationRequest.getOutstanding().get(id).isChecked())
					{
						registrationRequest.getOutstanding().get(id).setChecked(false);
						image.setImageResource(R.drawable.unchecked);
					}
					else
					{
						registrationRequest.getOutstanding().get(id).setChecked(true);
						image.setImageResource(R.drawable.checked);
					}
					// Payable is the round-off amount plus each ticked remaining amount (500 + 120
					// + 80 = 700), then wallet and credit are taken off as in onCreate. Unlike
					// onCreate, a wallet that covers everything here leaves the credit tick
					// unchanged.
					double payableValueCalaculate = 0.0;

					try
					{
						payableValueCalaculate = Double.parseDouble(registrationRequest.getRoundOff().replaceAll(",",""));
					}
					catch(Exception exce){
						Log.e("Exception","Exce = "+exce.toString());
						payableValueCalaculate = 0.0;
					}
					if(registrationRequest.getOutstanding()!=null && registrationRequest.getOutstanding().size() > 0)
					{
						for(Outstanding outstanding : registrationRequest.getOutstanding())
						{

							if(outstanding.isChecked())
							{
								outstandings.add(outstanding);
								payableValueCalaculate +=  outstanding.getRemainingAmount();
							}
						}
					}
					if(superCashLayout.getVisibility() == View.VISIBLE && supercashBol){

						if(superCashValue.getText().toString().trim().length() > 0)
						{
							superCash = Double.parseDouble(superCashValue.getText().toString().replaceAll(",", ""));
						}
						else
						{
							superCash = 0.0;
						}
						payableValueCalaculate -= superCash;
						Log.e("Amount","Amount 2 = "+payableValueCalaculate);
						if(payableValueCalaculate <= 0){
							// wallet covers the whole amount
							payableValueCalaculate += superCash;
							registrationRequest.setSupercashUsed(""+decimalFormat.format(payableValueCalaculate).replaceAll(",",""));
							payableValueCalaculate = 0.0;
						}
						else
						{
							registrationRequest.setSupercashUsed(""+decimalFormat.format(superCash));
						}
					}
					if (creditCheckBol) {
						payableValueCalaculate -= registrationRequest.getCredit();
						if (payableValueCalaculate < 0) {
							// we can subtract from credit value
							creditAmount = payableValueCalaculate + registrationRequest.getCredit();
							payableValueCalaculate = 0.0;

						} else {
							creditAmount = registrationRequest.getCredit();
						}
					}

					payableValue.setText("\u20B9"+decimalFormat.format(payableValueCalaculate));
					payAmount.setText(""+decimalFormat.format(payableValueCalaculate));
					payValueStore =""+ decimalFormat.format(payableValueCalaculate);
					roundoffValue = false;
					roundoffImage.setImageResource(R.drawable.unchecked);

				}
			});
			outstandingLayout.addView(outstandingLayoutView);

		}



	}

	/**
	 * Shows a one-button message and re-enables the pay button that processRegistration disabled.
	 * Only a value equal to success, ignoring case, makes OK or close set result 8 and finish.
	 * Every call in this class passes failure or an empty string, so those calls just close the
	 * dialog.
	 */
	public void showDialog(String message, final String value) {


		cashPay.setEnabled(true);
		final Typeface sansTypeHeadings = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
		final Typeface sansTypeRell = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		final Dialog dialog = new Dialog(PaymentPopup.this);
		dialog.setContentView(R.layout.oneactiondialog);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		TextView title=(TextView) dialog.findViewById(R.id.title);
		title.setText("Storefront");
		title.setTypeface(sansTypeHeadings);
		TextView mesage=(TextView) dialog.findViewById(R.id.message);
		mesage.setText(message);
		mesage.setTypeface(sansTypeRell);
		TextView buttonPositive=(TextView) dialog.findViewById(R.id.positive);
		buttonPositive.setText("OK");
		buttonPositive.setTypeface(sansTypeRell);
		buttonPositive.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(value.equalsIgnoreCase("success"))
				{
					dialog.dismiss();
					setResult(8);
					finish();
				}
				else
				{
					dialog.dismiss();
				}
			}
		});
		ImageView closeButton=(ImageView) dialog.findViewById(R.id.closeButton);
		closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(value.equalsIgnoreCase("success"))
				{
					dialog.dismiss();
					setResult(8);
					finish();
				}
				else
				{
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}
	/**
	 * Runs on every change to the wallet field and recomputes the payable from the round-off
	 * amount, the ticked outstanding entries, the wallet and the credit.
	 */
	private void calculateSuperCash()
	{
		if(superCashValue.getText().toString().trim().length() > 0)
		{
			double enteredCash;
			try
			{
				enteredCash = Double.parseDouble(superCashValue.getText().toString().replaceAll(",", ""));
			}
			catch(NumberFormatException exce){
				// a partial entry such as "." is not a number yet
				return;
			}
			// An amount above the wallet balance resets the field to initialCash, and that setText
			// runs this method again with the capped value.
			if(enteredCash > initialCash)
			{
				showDialog("Entered amount is exceeding the wallet amount", "");
				superCashValue.setText(""+decimalFormat.format(initialCash));
			}
			else
			{
				double outstandingValue = 0;
				Double payableValueCalaculate=0.0;

				try
				{
					outstandingValue = Double.parseDouble(registrationRequest.getRoundOff().replaceAll(",", ""));
				}
				catch(Exception exce){
					Log.e("Exception","Exce = "+exce.toString());
					outstandingValue = 0;
				}
				if(registrationRequest.getOutstanding() != null && registrationRequest.getOutstanding().size() > 0)
				{
					for(Outstanding outstanding : registrationRequest.getOutstanding())
					{
						if(outstanding.isChecked())
						{
							outstandingValue +=  outstanding.getRemainingAmount();
						}
					}
				}
				if(superCashValue.getText().toString().trim().length() > 0)
				{
					superCash = Double.parseDouble(superCashValue.getText().toString().replaceAll(",", ""));
				}
				else
				{
					superCash = 0.0;
				}
				// With 700 owed, 200 entered and credit 100, the payable is 400 and creditAmount
				// is 100. Entering 700 or more, up to the cap, records 700 as used, sets the
				// payable to 0 and unticks credit.
				outstandingValue -= superCash;
				if(outstandingValue <= 0){
					// wallet covers the whole amount, so credit is not used
					outstandingValue += superCash;
					registrationRequest.setSupercashUsed(""+decimalFormat.format(outstandingValue).replaceAll(",",""));
					outstandingValue = 0.0;
					creditCheckBol = false;
					creditCheck.setImageResource(R.drawable.unchecked);
				}
				else
				{
					registrationRequest.setSupercashUsed(""+decimalFormat.format(superCash));
					// Credit is subtracted only when the wallet leaves something owing. It is not
					// re-ticked here if an earlier wallet value unticked it.
					if (creditCheckBol) {
						outstandingValue -= registrationRequest.getCredit();
						if (outstandingValue <= 0) {
							// we can subtract from credit value
							creditAmount = registrationRequest.getCredit() + outstandingValue;
							payableValueCalaculate = 0.0;
						} else {
							payableValueCalaculate = outstandingValue;
							creditAmount = registrationRequest.getCredit();
						}
					}
					else
					{
						payableValueCalaculate = outstandingValue;
					}
				}
				payableValue.setText("\u20B9"+decimalFormat.format(payableValueCalaculate));
				payAmount.setText(""+decimalFormat.format(payableValueCalaculate));
				payValueStore =""+ decimalFormat.format(payableValueCalaculate);
				roundoffValue = false;
				roundoffImage.setImageResource(R.drawable.unchecked);
			}
		}
		else
		{
			// An emptied field is set to 0.0, which runs this method again with a zero wallet.
			superCashValue.setText("0.0");
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Only a result of 55 from the PaymentList request, also 55, updates the tapped row. The
		// table is then redrawn so that its listeners and totals match the list.
		if(requestCode == 55 && resultCode == 55){
			paymentmode = data.getExtras().getString("paymentmode");
			paymentId = data.getExtras().getString("paymentId");
			paymentModes.get(id).setPayment_name(paymentmode);
			paymentModes.get(id).setPayment_id(paymentId);
			TableRow row = (TableRow) selectPayment.getChildAt(id);
			TextView paymentType = (TextView)row.findViewById(R.id.paymentType);
			paymentType.setText(paymentmode);
			createPaymentLayout();
		}

	}

	TextView roundoffLable;
	/**
	 * Single handler for every view that registered this activity as its listener, with the views
	 * told apart by identity.
	 */
	@Override
	public void onClick(View v) {

		if(v == addPayment) {
			// A new row is added only when the customer response lists payment modes, and new rows
			// default to cash with no amount.
			if(customerDetailsResponse.getPayment_mode()!=null && customerDetailsResponse.getPayment_mode().size()>0)
			{
				PaymentMode payment = new PaymentMode();
				payment.setAmount("");
				payment.setPayment_id("CASH");
				payment.setPayment_name("Pay By Cash");

				paymentModes.add(payment);
				createPaymentLayout();
			}
		}
		if(v == back)
		{
			finish();
		}
		if(v == superCashCheck)
		{
			// Same base figure as the other recalculations: the round-off amount plus the
			// remaining amounts of ticked outstanding entries.
			double outstandingValue = 0;
			try
			{
				outstandingValue = Double.parseDouble(registrationRequest.getRoundOff().replaceAll(",", ""));
			}
			catch(Exception exce){
				Log.e("Exception","Exce = "+exce.toString());
				outstandingValue = 0;
			}
			if(registrationRequest.getOutstanding() != null && registrationRequest.getOutstanding().size() > 0)
			{
				for(Outstanding outstanding : registrationRequest.getOutstanding())
				{
					if(outstanding.isChecked())
					{
						outstandingValue +=  outstanding.getRemainingAmount();
					}
				}
			}
			// Turning the wallet off disables the field and deducts only credit. supercashUsed
			// keeps its last value, but both pay buttons send 0 for it while supercashBol is
			// false.
			if(supercashBol)
			{
				supercashBol = false;
				superCashValue.setEnabled(false);
				superCashCheck.setImageResource(R.drawable.unchecked);
				if (creditCheckBol) {
					outstandingValue -= registrationRequest.getCredit();
					if (outstandingValue <= 0) {
						// we can subtract from credit value
						creditAmount = registrationRequest.getCredit() + outstandingValue;
						outstandingValue = 0;

					} else {
						creditAmount = registrationRequest.getCredit();
					}
				}
			}
			else
			{
				// Turning the wallet on reapplies it before credit, with the same full-coverage
				// rule as calculateSuperCash.
				supercashBol = true;
				superCashValue.setEnabled(true);
				superCashCheck.setImageResource(R.drawable.checked);
				if(superCashValue.getText().toString().trim().length() > 0)
				{
					superCash = Double.parseDouble(superCashValue.getText().toString().replaceAll(",", ""));
				}
				else
				{
					superCash = 0.0;
				}
				outstandingValue -= superCash;
				if(outstandingValue <= 0){
					// wallet covers the whole amount, so credit is not used
					outstandingValue += superCash;

					registrationRequest.setSupercashUsed(""+decimalFormat.format(outstandingValue).replaceAll(",",""));
					outstandingValue = 0.0;

					creditCheckBol = false;
					creditCheck.setImageResource(R.drawable.unchecked);
				}
				else
				{
					registrationRequest.setSupercashUsed(""+decimalFormat.format(superCash));
					if (creditCheckBol) {
						outstandingValue -= registrationRequest.getCredit();
						if (outstandingValue <= 0) {
							// we can subtract from credit value
							creditAmount = registrationRequest.getCredit() + outstandingValue;
							outstandingValue = 0;

						} else {
							creditAmount = registrationRequest.getCredit();
						}
					}
				}
			}
			payableValue.setText("\u20B9"+decimalFormat.format(outstandingValue));
			payAmount.setText(""+decimalFormat.format(outstandingValue));
			payValueStore =""+ decimalFormat.format(outstandingValue);
			roundoffValue = false;
			roundoffImage.setImageResource(R.drawable.unchecked);
		}
		if(v==creditCheck)
		{
			double outstandingValue = 0;
			try
			{
				outstandingValue = Double.parseDouble(registrationRequest.getRoundOff().replaceAll(",", ""));
			}
			catch(Exception exce){
				Log.e("Exception","Exce = "+exce.toString());
				outstandingValue = 0;
			}
			if(registrationRequest.getOutstanding() != null && registrationRequest.getOutstanding().size() > 0)
			{
				for(Outstanding outstanding : registrationRequest.getOutstanding())
				{
					if(outstanding.isChecked())
					{
						outstandingValue +=  outstanding.getRemainingAmount();
					}
				}
			}
			// The wallet is deducted before the credit tick flips, so the credit step sees only
			// what the wallet leaves.
			if(supercashBol && superCashLayout.getVisibility() == View.VISIBLE)
			{
				if(superCashValue.getText().toString().trim().length() > 0)
				{
					superCash = Double.parseDouble(superCashValue.getText().toString().replaceAll(",", ""));
				}
				else
				{
					superCash = 0.0;
				}
				outstandingValue -= superCash;
				if(outstandingValue <= 0){
					// wallet covers the whole amount
					outstandingValue += superCash;

					registrationRequest.setSupercashUsed(""+decimalFormat.format(outstandingValue).replaceAll(",",""));
					outstandingValue = 0.0;

				}
				else
				{
					registrationRequest.setSupercashUsed(""+decimalFormat.format(superCash));
				}
			}
			// Unticking credit skips the subtraction, so the payable keeps the full remainder.
			// creditAmount is still worked out below, but the pay buttons send 0 credit while
			// creditCheckBol is false.
			if(creditCheckBol)
			{
				creditCheckBol = false;
				creditCheck.setImageResource(R.drawable.unchecked);

			}
			else
			{
				creditCheckBol = true;
				creditCheck.setImageResource(R.drawable.checked);
				outstandingValue -= registrationRequest.getCredit();
			}
			// With 300 remaining and credit 100 ticked on, the payable is 200 and creditAmount
			// 100. With credit 400 the remainder reaches -100, so creditAmount is 300 and the
			// payable is 0.
			if(outstandingValue <= 0){
				// we can subtract from credit value
				creditAmount = outstandingValue+registrationRequest.getCredit();
				outstandingValue = 0;


			}
			else
			{
				creditAmount = registrationRequest.getCredit();
			}
			payableValue.setText("\u20B9"+decimalFormat.format(outstandingValue));
			payAmount.setText(""+decimalFormat.format(outstandingValue));
			payValueStore =""+ decimalFormat.format(outstandingValue);
			roundoffValue = false;
			roundoffImage.setImageResource(R.drawable.unchecked);
			
		}
		if(v==roundoffImage)
		{
			// Unticking restores payValueStore, while ticking shows it with no fraction digits;
			// for example, 1234.56 is shown rounded to 1235.
			if(roundoffValue)
			{
				roundoffValue = false;
				roundoffImage.setImageResource(R.drawable.unchecked);
				payAmount.setText(""+payValueStore);
			}
			else
			{
				roundoffValue = true;
				roundoffImage.setImageResource(R.drawable.checked);
				DecimalFormat dec=new DecimalFormat();
				dec.setMaximumFractionDigits(0);
				payAmount.setText(""+dec.format(Double.parseDouble(payValueStore.replaceAll(",",""))));

			}
		}
		
		if(v==smsImage)
		{
			if(smsValue)
			{
				smsValue = false;
				smsImage.setImageResource(R.drawable.unchecked);
			}
			else
			{
				smsValue = true;
				smsImage.setImageResource(R.drawable.checked);

			}
		}
		if(v == cashPay)
		{
			// paymentmode starts as Pay By Cash, so this check fails only if PaymentList returned
			// a blank mode.
			if(paymentmode!=null && paymentmode.trim().length()>0) {
				// The request's outstanding list is replaced by the entries ticked at the last
				// tick click. allOutstandings lets a later tick put the full list back if this
				// submit fails.
				registrationRequest.setOutstanding(outstandings);
				registrationRequest.setBeforeRoundOff("" + Double.parseDouble(payValueStore.replaceAll(",", "")));
				try {
					registrationRequest.setAmountPaid("" + Double.parseDouble(payAmount.getText().toString().replaceAll(",", "")));
				} catch (Exception exce) {
					registrationRequest.setAmountPaid("0.0");
				}
				// When the paid amount equals the unrounded figure, beforeRoundOff is cleared, so
				// it is sent only when the amount was rounded or edited.
				if (payValueStore.replaceAll(",", "").trim().equalsIgnoreCase(payAmount.getText().toString().replaceAll(",", ""))) {
					registrationRequest.setBeforeRoundOff("");
				}
				registrationRequest.setCredit(creditAmount);
				if (!creditCheckBol) {
					registrationRequest.setCredit(0.0);
				}
				if (!supercashBol) {
					registrationRequest.setSupercashUsed("0");
				}
				if (smsValue) {
					registrationRequest.setSendSms("Y");
				} else {
					registrationRequest.setSendSms("N");
				}
				if (remarkes.getText().toString().length() > 0) {
					registrationRequest.setRemarks(remarkes.getText().toString());
				} else {
					registrationRequest.setRemarks("");
				}
				registrationRequest.setPayLater("N");
				ArrayList<PaymentMode> paymentModes1 = new ArrayList<>();
				boolean paymentSet = false;
				double amount = 0;
				// Only rows with an amount form the breakup, and one unparsable amount stops the
				// submit with a message.
				for (PaymentMode paymentMode : paymentModes) {
					if (paymentMode.getAmount() != null && paymentMode.getAmount().trim().length() > 0) {
						paymentModes1.add(paymentMode);
						try {
							amount += Double.parseDouble(paymentMode.getAmount().replaceAll(",", ""));
						} catch (NumberFormatException e) {
							showDialog("Please enter valid amount in Payment Breakup","Failure");
							return;
						}
						paymentSet = true;
					}
				}
				// Rows of 60 + 40.5 against payAmount 100.5 pass, while a payAmount of 100.49
				// fails. A failed check clears the request's payment modes before the message is
				// shown.
				if (paymentSet) {
					registrationRequest.setPaymentModes(paymentModes1);
					// The split must add up to payAmount to within half of the last shown
					// decimal, or must total zero.
					if(amount==0 || Math.abs(amount - Double.parseDouble(payAmount.getText().toString().trim().replaceAll(",", ""))) < 0.005)
					{
						new processRegistration().execute("");
					}
					else
					{
						registrationRequest.setPaymentModes(null);
						showDialog("Payment amount should be equal to the sum of all the payment modes","Failure");
					}
				} else {
					// With no amounts entered, only the first row's mode is sent, still carrying
					// its empty amount.
					if(paymentModes!=null && paymentModes.size()>0)
					{
						ArrayList<PaymentMode> paymentModes1s = new ArrayList<>();
						paymentModes1s.add(paymentModes.get(0));
						registrationRequest.setPaymentModes(paymentModes1s);
					}
					else {
						registrationRequest.setPaymentType("CASH");
					}
					new processRegistration().execute("");
				}
			}
			else
			{
				showDialog("Please Select Payment Mode","Failure");
			}
		}
		if(v == onlinePay)
		{
			// Online pay fills the same amount, credit, wallet and SMS fields and sets payment
			// type ONLINE. It does not set split rows or remarks, and it submits without checking
			// paymentmode.
			registrationRequest.setOutstanding(outstandings);
			registrationRequest.setBeforeRoundOff(""+Double.parseDouble(payValueStore.replaceAll(",","")));
			try
			{
			registrationRequest.setAmountPaid(""+Double.parseDouble(payAmount.getText().toString().replaceAll(",","")));}

			catch(Exception exce){
				Log.e("Exception","Exc = "+exce.toString());
				registrationRequest.setAmountPaid("0.0");
			}
			if(payValueStore.replaceAll(",","").trim().equalsIgnoreCase(payAmount.getText().toString().replaceAll(",","")))
			{
				registrationRequest.setBeforeRoundOff("");
			}
			registrationRequest.setPayLater("N");
			registrationRequest.setPaymentType("ONLINE");
			registrationRequest.setCredit(creditAmount);
			if(!creditCheckBol)
			{
				registrationRequest.setCredit(0.0);
			}
			if(!supercashBol)
			{
				registrationRequest.setSupercashUsed("0");
			}
			if(smsValue)
			{
				registrationRequest.setSendSms("Y");
			}
			else
			{
				registrationRequest.setSendSms("N");
			}
			new processRegistration().execute("");
		}
	}
	/**
	 * Sends registrationRequest as JSON to the registerCustomer SOAP action off the UI thread. A
	 * non-cancelable progress dialog is shown and the pay button is disabled meanwhile.
	 */
	private class processRegistration extends AsyncTask<String, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(PaymentPopup.this);
		String responseRegistration = "";

		@Override
		protected void onPreExecute() {

			cashPay.setEnabled(false);
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
		}

		@Override
		protected Void doInBackground(String... arg0) {
			responseRegistration = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/",
					"registerCustomer", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(registrationRequest));

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			RegistrationResponse registrationResponse;
			// A null reply or the network-error text is reported as a connection problem, and so
			// is any exception while parsing or reading the status below.
			if (responseRegistration != null && !responseRegistration.equalsIgnoreCase("Please check network connection and try again.")) {
				try {
					registrationResponse = new Gson().fromJson(
							responseRegistration, RegistrationResponse.class);
					if (registrationResponse.getStatus().equalsIgnoreCase(
							"failure")) {
						showDialog(registrationResponse.getMessage(), "failure");
					}
					else {
						// On success the result code is 24, with invoiceId attached when the
						// server returns an order id. A failure status shows the server's message
						// instead and keeps the screen open.
						if(registrationResponse.getOrder_id()!=null && registrationResponse.getOrder_id().trim().length()>0)
						{
							Intent intent = new Intent();
							intent.putExtra("invoiceId",registrationResponse.getOrder_id());
							setResult(24,intent);
						}
						else
						{
							setResult(24);
						}
						finish();
					}
				} catch (Exception e) {
					showDialog("Please check network connection and try again.",
							"failure");
				}
			}
			else {
				showDialog("Please check network connection and try again.",
						"failure");
			}
		}
	}

}

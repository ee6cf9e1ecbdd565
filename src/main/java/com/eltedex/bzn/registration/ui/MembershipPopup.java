/*
 * Shows a customer's memberships and their services, lets the user tick services to redeem, and
 * returns the selection to the calling activity. onCreate reads the launch extras, wires the
 * buttons and calls createMembershipLayout, which decodes the memberships from JSON, preselects
 * earlier choices and builds one expandable group per membership with running selected and
 * remaining totals. Without OTP the Redeem button packs the ticked services into serviceRedeemStr
 * and productId and finishes with result code 10. With OTP, processGenerateOtp requests a code and
 * processConfirmOtp verifies it before building and returning the same result. Closing or pressing
 * back finishes with result code 11, and the selected flags on the Services objects in
 * listMembership are the state every step reads.
 */
package com.eltedex.bzn.registration.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.eltedex.bzn.registration.dto.Membership;
import com.eltedex.bzn.registration.dto.NumberAvailabiliyResponse;
import com.eltedex.bzn.registration.dto.RedemptionResponse;
import com.eltedex.bzn.registration.dto.RequestRedemption;
import com.eltedex.bzn.registration.dto.Services;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Every extra is read through getIntent().getExtras(), so the launching intent must carry a bundle
 * with productId, businessId, serviceRedeemStr, enabled, mobile and email, plus either
 * customerResponse or offerResponse as JSON.
 */
public class MembershipPopup extends Activity {

	ImageView closeButton;
	TextView useMembershipBtn,redeemMemOtp;
	
	TextView selectedValue,remainingValue;
	
	/**
	 * Set in onCreate to at most two fraction digits, so a total of 333.333 is shown as "Rs.
	 * 333.33".
	 */
	DecimalFormat decimalFormat = new DecimalFormat();
	
	/**
	 * Indexed by membership position in listMembership, so lblListHeader[i] and serviceLayout[i]
	 * always belong to the same membership.
	 */
	TextView[] lblListHeader ;
	LinearLayout[] serviceLayout;
	LinearLayout membershipDetailLayout;
	
	ArrayList<Membership> listMembership;
	/**
	 * Base values for generated view ids: membership i gets header id 8000+i and service layout id
	 * 9000+i, which click handlers subtract back to recover i.
	 */
	int membershipIds=8000,serviceLayouIds=9000,businessId;
	
	/**
	 * selectedAmount sums the amounts of ticked services and remainingAmount sums the rest, and
	 * every toggle moves one amount between them.
	 */
	double selectedAmount=0,remainingAmount=0;
	RelativeLayout layoutUseMembershipBorder;
	EditText etMemOtp;
	
	NumberAvailabiliyResponse customerDetailsResponse;
	/**
	 * serviceRedeemStr and productId arrive as the earlier selection and are rebuilt from the
	 * ticked services before being returned.
	 */
	String customerResponse,serviceRedeemStr,productId,productAmount;
	
	/**
	 * True means redemption must pass the OTP flow; false turns the main button into a direct
	 * Redeem.
	 */
	boolean enabled;
	/**
	 * Counts resend requests since the first Send OTP; the button disappears once it reaches 3.
	 */
	int memOtpCount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.membership_layout);
		
		selectedValue=(TextView) findViewById(R.id.selectedValue);
		remainingValue=(TextView) findViewById(R.id.remainingValue);
		
		
		
		useMembershipBtn=(TextView)findViewById(R.id.useMembershipBtn);
		
		productId=getIntent().getExtras().getString("productId");
		
		businessId=getIntent().getExtras().getInt("businessId");
		serviceRedeemStr=getIntent().getExtras().getString("serviceRedeemStr");
		enabled=getIntent().getExtras().getBoolean("enabled");
		
		decimalFormat.setMaximumFractionDigits(2);
		redeemMemOtp=(TextView)findViewById(R.id.redeemMemOtp);
		// etMemOtp is assigned further down, which works because this listener only reads it when
		// clicked, after onCreate has finished.
		redeemMemOtp.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only an entry of exactly six characters after trimming starts verification;
				// anything else shows a prompt and sends nothing.
				if(etMemOtp.getText().toString().trim().length()==6)
				{	
					processConfirmOtp task = new processConfirmOtp();
					task.execute("membership");
				}
				else
				{
					showDialog("Please enter valid OTP first");
				}
					
			}
		});
		
		etMemOtp=(EditText)findViewById(R.id.etMemOtp);
		useMembershipBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Stops at the first ticked service of a membership; the flag only records whether
				// any service anywhere is ticked.
				boolean serviceSelected=false;
				for(Membership membership:listMembership)
				{
					for(Services services:membership.getServices())
					{
						if(services.isSelected())
						{
							serviceSelected=true;
							break;
						}
					}
				}
				// Cleared on every click so the string is rebuilt from current ticks alone; the
				// confirmation task appends to it and needs it to start empty.
				serviceRedeemStr="";
				if(serviceSelected)
				{
					if(enabled)
					{
						// The text contains "Re" only after the first request set it to "Re-send
						// OTP", so this branch sends a resend ("Y") and counts it.
						if(useMembershipBtn.getText().toString().contains("Re"))
						{
							memOtpCount=memOtpCount+1;
							processGenerateOtp task = new processGenerateOtp();
							task.execute("membership","Y");
							
							// After the third resend the button is hidden even if that request
							// fails, leaving only the OTP entry and confirm button.
							if(memOtpCount==3)
							{
								useMembershipBtn.setVisibility(View.GONE);
							}
						}
						else
						{
							// First request: resets the resend count, shows the OTP entry and asks
							// the server for a code with resend flag "N".
							memOtpCount=0;
							useMembershipBtn.setText("Re-send OTP");
							etMemOtp.setVisibility(View.VISIBLE);
							redeemMemOtp.setVisibility(View.VISIBLE);
							processGenerateOtp task = new processGenerateOtp();
							task.execute("membership","N");
						}
						
						
					}
					else
					{
						for(Membership membership:listMembership)
						{
							for(Services services:membership.getServices())
							{
								if(services.isSelected())
								{
									// For an offer each entry carries five fields,
									// mem_id@service_id@mxc_id@oc_product_id@amount, with entries
									// joined by commas and productId left untouched.
									if(getIntent().getExtras().getString("offerResponse")!=null)
									{
										if(serviceRedeemStr.trim().length()>0)
										{
											serviceRedeemStr=serviceRedeemStr+","+membership.getMem_id()+"@"+services.getService_id()+"@"+membership.getMxc_id()+"@"+services.getOc_product_id()+"@"+services.getAmount();
										}
										else
										{
											serviceRedeemStr=serviceRedeemStr+membership.getMem_id()+"@"+services.getService_id()+"@"+membership.getMxc_id()+"@"+services.getOc_product_id()+"@"+services.getAmount();
										}
									}
									else
									{
										// For memberships each entry is mem_id@service_id@mxc_id,
										// and productId gets "product_id|price" with the
										// discounted amount preferred; two services give for
										// example "7|90, 8|50".
										if(serviceRedeemStr.trim().length()>0)
										{
											serviceRedeemStr=serviceRedeemStr+","+membership.getMem_id()+"@"+services.getService_id()+"@"+membership.getMxc_id();
											if(services.getDiscounted_amount()!=null && services.getDiscounted_amount().trim().length()>0)
												productId=productId+", "+services.getProduct_id()+"|"+services.getDiscounted_amount();
											else
												productId=productId+", "+services.getProduct_id()+"|"+services.getAmount();
										}
										else
										{
											// The first ticked service replaces productId rather
											// than appending, so the incoming productId never
											// survives into the result.
											serviceRedeemStr=serviceRedeemStr+membership.getMem_id()+"@"+services.getService_id()+"@"+membership.getMxc_id();
											
											if(services.getDiscounted_amount()!=null && services.getDiscounted_amount().trim().length()>0)
												productId=services.getProduct_id()+"|"+services.getDiscounted_amount();
											else
												productId=services.getProduct_id()+"|"+services.getAmount();
										}
									}
								}
							}
						}
						
						Intent returnIntent = new Intent();
						returnIntent.putExtra("serviceRedeemStr", serviceRedeemStr);
						returnIntent.putExtra("productId", productId);
						returnIntent.putExtra("otpEnabled", false);
						
						Log.e("Service", "Selected = "+serviceRedeemStr);
						
						// In offer mode listMembership holds exactly one membership, which is sent
						// back as JSON with its updated selected flags.
						if(getIntent().getExtras().getString("offerResponse")!=null)
						{
							Membership membership=listMembership.get(0);
							returnIntent.putExtra("offer", new Gson().toJson(membership));
						}
						
						// Result code 10 tells the caller that a selection was made; 11 is used
						// for cancel.
						MembershipPopup.this.setResult(10,returnIntent);
						
						finish();
					}
					
					
				}
				else
				{
					showDialog("Please select membership services to redeem");	
				}
			
			}
		});
		
		closeButton=(ImageView)findViewById(R.id.closeButton);
		closeButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Cancels without a result intent, so the caller keeps its earlier selection.
				MembershipPopup.this.setResult(11);
				finish();
			
			}
		});
		// Runs after the extras and the total views are set up because it reads enabled,
		// serviceRedeemStr and productId and writes to selectedValue and remainingValue.
		createMembershipLayout();
		getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
		
		// Without OTP the main button redeems at once, so its label is changed from the layout's
		// default.
		if(!enabled)
		{
			useMembershipBtn.setText("Redeem");
		}
	}
	@Override
	public void onBackPressed() {
		MembershipPopup.this.setResult(11);
		finish();
		super.onBackPressed();
	}
	/**
	 * Builds a new one-button message dialog on each call; both OK and the close icon only dismiss
	 * it, and it cannot be cancelled any other way.
	 */
	public void showDialog(String message) {
		
		Typeface tfBold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
		
		Typeface tfRegular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

		
		final Dialog verifyDialog = new Dialog(MembershipPopup.this);
		
		verifyDialog.setContentView(R.layout.oneactiondialog);
		// Not cancellable, so back and outside taps do not dismiss it; the user must press OK or
		// the close icon.
		verifyDialog.setCancelable(false);
		verifyDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
		TextView title=(TextView)verifyDialog.findViewById(R.id.title);
		title.setText("Eltedex");
		title.setTypeface(tfBold);
	
		TextView messageTv=(TextView)verifyDialog.findViewById(R.id.message);
		messageTv.setText(message);
		messageTv.setTypeface(tfRegular);

		
		
		TextView yesButton=(TextView)verifyDialog.findViewById(R.id.positive);
		yesButton.setText("OK");
		yesButton.setTypeface(tfRegular);
		yesButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				verifyDialog.dismiss();
			}
		});
		
		
		
		
		ImageView closeButton=(ImageView)verifyDialog.findViewById(R.id.closeButton);
		closeButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				verifyDialog.dismiss();
			}
		});
		

		
		verifyDialog.show();
	}

	
	public void createMembershipLayout()
	{
		// Either source must be present: with neither extra, listMembership and the two view
		// arrays stay unset when the loop below uses them.
		membershipDetailLayout=(LinearLayout)findViewById(R.id.membershipDetailLayout);

		if(getIntent().getExtras().getString("customerResponse")!=null)
		{
			customerResponse=getIntent().getExtras().getString("customerResponse");
			customerDetailsResponse=new Gson().fromJson(customerResponse, NumberAvailabiliyResponse.class);
			Log.e("Response", "Res = "+customerResponse);
			
			// Both arrays are sized to the number of memberships so the build loop can fill one
			// slot per membership.
			lblListHeader= new TextView[customerDetailsResponse.getMemberships().size()];
			
			serviceLayout= new LinearLayout[customerDetailsResponse.getMemberships().size()];
			listMembership=customerDetailsResponse.getMemberships();
			
			// Pre-select services that were already chosen earlier
			for(int i=0;i<listMembership.size();i++)
			{
				for(int j=0;j<listMembership.get(i).getServices().size();j++)
				{
					if(serviceRedeemStr!=null)
					{
						// A service is preselected only when its service id appears in
						// serviceRedeemStr and its product id appears in productId. Both checks
						// compare whole fields of the comma-separated entries.
						if(containsField(serviceRedeemStr, ",", "@", 1, ""+listMembership.get(i).getServices().get(j).getService_id()))
						{
							if(productId!=null)
							{
								// A service is ticked only if both ids match; for example
								// serviceRedeemStr "1@34@5" and productId "7|90" preselect service
								// 34 with product 7.
								if(containsField(productId, ",", "\\|", 0, ""+listMembership.get(i).getServices().get(j).getProduct_id()))
								{
									listMembership.get(i).getServices().get(j).setSelected(true);
								}
							}
						}
					}
				}
			}
		}
		else if(getIntent().getExtras().getString("offerResponse")!=null)
		{
			// An offer is a single Membership object, so the arrays and list get exactly one slot.
			Membership memVal = new Gson().fromJson(getIntent().getExtras().getString("offerResponse"), Membership.class);
			lblListHeader= new TextView[1];
			
			serviceLayout= new LinearLayout[1];
			listMembership=new ArrayList<Membership>();
			listMembership.add(memVal);
		}
		
	
		int index=0;
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LayoutInflater vi = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		
		for(Membership membership:listMembership)
		{
			View v = inflater.inflate(R.layout.list_group, null);
			
			// View ids encode the membership index so click handlers can find their entry
			lblListHeader[index] = (TextView)v.findViewById(R.id.lblListHeader);
			// The third membership (index 2) gets header id 8002 and layout id 9002.
			lblListHeader[index].setId(membershipIds+index);
			
			serviceLayout[index] = (LinearLayout)v.findViewById(R.id.serviceLayout);
			serviceLayout[index].setId(serviceLayouIds+index);
			
			lblListHeader[index].setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Recovers the membership index from the clicked header id, e.g. 8002 minus
					// 8000 gives 2, and toggles that group open or closed.
					int index = v.getId()-membershipIds;
					if(serviceLayout[index].getVisibility()==View.VISIBLE)
					{
						serviceLayout[index].setVisibility(View.GONE);
						lblListHeader[index].setCompoundDrawablesWithIntrinsicBounds(R.drawable.expand, 0, 0, 0);
					}
					else
					{
						serviceLayout[index].setVisibility(View.VISIBLE);
						lblListHeader[index].setCompoundDrawablesWithIntrinsicBounds(R.drawable.collapse, 0, 0, 0);
					}
					
				}
			});
			// The header shows the membership name and amount, e.g. "Gold Rs. 1000".
			lblListHeader[index].setText(membership.getName()+" Rs. "+membership.getAmount());
		
			
			for(Services services:membership.getServices())
			{
				View view = vi.inflate(R.layout.list_item, null);
				
				TextView lblListItem=(TextView)view.findViewById(R.id.lblListItem);
				lblListItem.setText(services.getDescription()+" Rs. "+services.getAmount());
				
				// Every service with a non-blank amount first adds to remainingAmount; ticked ones
				// are then moved to selectedAmount below.
				if(services.getAmount()!=null && services.getAmount().trim().length()>0)
				{
					remainingAmount=remainingAmount+Double.parseDouble(services.getAmount().trim());	
				}
				
				ImageView checkBox = (ImageView)view.findViewById(R.id.checkBox);
				// The Services object is stored on the checkbox so the shared click handler knows
				// which service it toggles.
				checkBox.setTag(services);
	
				if(services.isSelected())
				{
					checkBox.setImageResource(R.drawable.checked);
					
					if(services.getAmount()!=null && services.getAmount().trim().length()>0)
					{
						// With services of 500 and 300 where the first is preticked, remaining
						// becomes 800 minus 500 = 300 and selected becomes 500.
						remainingAmount=remainingAmount-Double.parseDouble(services.getAmount());
						selectedAmount=selectedAmount+Double.parseDouble(services.getAmount());	
						
						remainingValue.setText("Rs. "+decimalFormat.format(remainingAmount));
						selectedValue.setText("Rs. "+decimalFormat.format(selectedAmount));
					}
				}
				else
					checkBox.setImageResource(R.drawable.unchecked);
						
				checkBox.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						ImageView checkBox=(ImageView)v;
						// The checkbox's grandparent is the service layout the item was added to,
						// whose id minus 9000 gives the membership index.
						LinearLayout layout = ((LinearLayout)v.getParent().getParent());
						Services services = (Services)v.getTag();
						// Any change of selection cancels a pending OTP: the button goes back to
						// "Send OTP" and the OTP entry is hidden, so a new code must be requested.
						if(enabled)
						{
							useMembershipBtn.setText("Send OTP");
							useMembershipBtn.setVisibility(View.VISIBLE);
							etMemOtp.setVisibility(View.GONE);
							redeemMemOtp.setVisibility(View.GONE);
						}
						// Position of this service within its membership's list, used to write the
						// toggled object back into the same slot.
						int serviceIndex = listMembership.get(layout.getId()-serviceLayouIds).getServices().indexOf(services);
						
						

						if(services.isSelected())
						{
							services.setSelected(false);
							listMembership.get(layout.getId()-serviceLayouIds).getServices().set(serviceIndex, services);
							
							checkBox.setImageResource(R.drawable.unchecked);
							if(services.getAmount()!=null && services.getAmount().trim().length()>0)
							{
								// Unticking moves the amount back: selected 500 with remaining 300
								// becomes selected 0 and remaining 800.
								remainingAmount=remainingAmount+Double.parseDouble(services.getAmount());
								selectedAmount=selectedAmount-Double.parseDouble(services.getAmount());	
								
								remainingValue.setText("Rs. "+decimalFormat.format(remainingAmount));
								selectedValue.setText("Rs. "+decimalFormat.format(selectedAmount));
							}
						}
						else
						{
							checkBox.setImageResource(R.drawable.checked);
							services.setSelected(true);
							
							listMembership.get(layout.getId()-serviceLayouIds).getServices().set(serviceIndex, services);
							
							if(services.getAmount()!=null && services.getAmount().trim().length()>0)
							{
								remainingAmount=remainingAmount-Double.parseDouble(services.getAmount());
								selectedAmount=selectedAmount+Double.parseDouble(services.getAmount());	
								
								remainingValue.setText("Rs. "+decimalFormat.format(remainingAmount));
								selectedValue.setText("Rs. "+decimalFormat.format(selectedAmount));
							}
						}
					}
				});	
				
				serviceLayout[index].addView(view);
				
			}
			
			
			membershipDetailLayout.addView(v);
		
			index=index+1;
		}	
		
		// Shown again after the loop so the totals are also set when no service was preticked.
		remainingValue.setText("Rs. "+decimalFormat.format(remainingAmount));
		selectedValue.setText("Rs. "+decimalFormat.format(selectedAmount));
			
	}
	
	/**
	 * Splits list into items on itemSeparator and each trimmed item into fields on the regex
	 * fieldRegex, then compares the trimmed field at fieldIndex with value. For "7|90, 8|50" with
	 * "\\|" and index 0 the fields checked are "7" and "8". Items too short to have that field are
	 * skipped, and an empty list yields a single empty item that never matches a non-empty value.
	 */
	private static boolean containsField(String list, String itemSeparator, String fieldRegex, int fieldIndex, String value)
	{
		for(String item:list.split(itemSeparator))
		{
			String[] fields=item.trim().split(fieldRegex);
			if(fields.length>fieldIndex && fields[fieldIndex].trim().equals(value))
				return true;
		}
		return false;
	}
	
	/**
	 * Sends the entered OTP to the server while a non-cancellable progress dialog blocks the
	 * popup; on success it builds the result like the Redeem path and finishes.
	 */
	private class processConfirmOtp extends AsyncTask<String, Void, Void> {
		

		private ProgressDialog Dialog = new ProgressDialog(MembershipPopup.this);
		String responseRegistration="";
		String action="";
		
		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
			Dialog.setMessage("Please wait..");
			Dialog.show();
		}

		@Override
		protected Void doInBackground(String... params) {
			
			action=params[0];
	
			ConfirmOtp redemption = new ConfirmOtp();
			redemption.setBusinessId(businessId);
			// The mobile extra must be non-null because it is trimmed before the blank check;
			// email is sent whenever it is non-null.
			if(getIntent().getExtras().getString("mobile").trim().length()>0)
				redemption.setCustomerMobile(getIntent().getExtras().getString("mobile"));
			if(getIntent().getExtras().getString("email")!=null)
				redemption.setCustomerEmail(getIntent().getExtras().getString("email"));
			
			// action is the first execute argument, "membership", telling the server which kind of
			// redemption the code belongs to.
			redemption.setRedeemptionOtp(action);
			redemption.setOtp(etMemOtp.getText().toString().trim());
			
			// soapConnection returns either the response JSON or a fixed network-error message,
			// which onPostExecute tells apart.
			responseRegistration = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/",
					"confirmOtp",
					"http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(redemption));
			
			
			
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			Dialog.dismiss();
			
			// A null response or the network-error text from soapConnection shows the network
			// message and leaves the OTP entry as it was so the user can retry.
			if((responseRegistration==null || responseRegistration.equalsIgnoreCase("Please check network connection and try again.")))
			{
				showDialog("Please check network connection and try again.");
			}
			else
			{
				// The response is expected to be JSON with a status and a message; any status
				// other than "success" shows the server's message.
				RedemptionResponse response = new Gson().fromJson(responseRegistration, RedemptionResponse.class);
				
				if(response.getStatus().equalsIgnoreCase("success"))
				{
					redeemMemOtp.setVisibility(View.GONE);
					etMemOtp.setVisibility(View.GONE);
					
					// serviceRedeemStr was cleared when the OTP was requested, so this rebuild
					// uses the same formats as the direct Redeem path.
					for(Membership membership:listMembership)
					{
						for(Services services:membership.getServices())
						{
							if(services.isSelected())
							{
								if(getIntent().getExtras().getString("offerResponse")!=null)
								{
									if(serviceRedeemStr.trim().length()>0)
									{
										serviceRedeemStr=serviceRedeemStr+","+membership.getMem_id()+"@"+services.getService_id()+"@"+membership.getMxc_id()+"@"+services.getOc_product_id()+"@"+services.getAmount();
									}
									else
									{
										serviceRedeemStr=serviceRedeemStr+membership.getMem_id()+"@"+services.getService_id()+"@"+membership.getMxc_id()+"@"+services.getOc_product_id()+"@"+services.getAmount();
									}
								}
								else
								{
									if(serviceRedeemStr.trim().length()>0)
									{
										serviceRedeemStr=serviceRedeemStr+","+membership.getMem_id()+"@"+services.getService_id()+"@"+membership.getMxc_id();
										
										if(services.getDiscounted_amount()!=null && services.getDiscounted_amount().trim().length()>0)
											productId=productId+", "+services.getProduct_id()+"|"+services.getDiscounted_amount();
										else
											productId=productId+", "+services.getProduct_id()+"|"+services.getAmount();
									}
									else
									{
										serviceRedeemStr=serviceRedeemStr+membership.getMem_id()+"@"+services.getService_id()+"@"+membership.getMxc_id();
										
										if(services.getDiscounted_amount()!=null && services.getDiscounted_amount().trim().length()>0)
											productId=services.getProduct_id()+"|"+services.getDiscounted_amount();
										else
											productId=services.getProduct_id()+"|"+services.getAmount();
									}
								}
							}
						}
					}
					
					Intent returnIntent = new Intent();
					returnIntent.putExtra("serviceRedeemStr", serviceRedeemStr);
					returnIntent.putExtra("productId", productId);
					returnIntent.putExtra("otpEnabled", false);
					
					Log.e("Service", "Selected = "+serviceRedeemStr);
					if(getIntent().getExtras().getString("offerResponse")!=null)
					{
						Membership membership=listMembership.get(0);
						returnIntent.putExtra("offer", new Gson().toJson(membership));
					}
				
					// Same result code and extras as direct redemption, with otpEnabled false, so
					// the caller handles both paths alike.
					MembershipPopup.this.setResult(10,returnIntent);
					finish();
				}
				else
				{
					// The popup stays open with the OTP entry visible so another code can be
					// entered.
					showDialog(response.getMessage());
				}
			}
			
		
		}
	}
	
/**
 * Asks the server to send an OTP for the customer; the first execute argument is the redemption
 * kind and the second is the resend flag.
 */
private class processGenerateOtp extends AsyncTask<String, Void, Void> {
		

		private ProgressDialog Dialog = new ProgressDialog(MembershipPopup.this);
		String responseRegistration="";
		String action="";
		
		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
			Dialog.setMessage("Please wait..");
			Dialog.show();
		}

		@Override
		protected Void doInBackground(String... params) {
			
			action=params[0];
	
			RequestRedemption redemption = new RequestRedemption();
			redemption.setBusinessId(businessId);
			if(getIntent().getExtras().getString("mobile").trim().length()>0)
				redemption.setCustomerMobile(getIntent().getExtras().getString("mobile"));
			if(getIntent().getExtras().getString("email")!=null)
				redemption.setCustomerEmail(getIntent().getExtras().getString("email"));

			// "N" marks the first request and "Y" a resend, matching the two branches of the main
			// button.
			redemption.setResendOtp(params[1]);
			
			redemption.setRedeemptionOtp(action);
			
			responseRegistration = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/",
					"redeemptionOtp",
					"http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(redemption));
			
			
			
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			Dialog.dismiss();
			
			// Only a network failure is handled here: the button returns to "Send OTP" and the OTP
			// entry is hidden so the user starts over, while any other response leaves the entry
			// open.
			if(responseRegistration==null || responseRegistration.equalsIgnoreCase("Please check network connection and try again."))
			{
				showDialog("Please check network connection and try again.");
				useMembershipBtn.setText("Send OTP");
				etMemOtp.setVisibility(View.GONE);
				redeemMemOtp.setVisibility(View.GONE);
			}
			
		}
	}

}

/*
 * Lets the user edit an existing invoice. It reads the invoice detail JSON from the launching
 * intent and the login JSON from shared preferences, then builds a grid of item rows with a
 * caption row at index 0, a list of tax rows, and the invoice discount, and recomputes the totals
 * after every change. Row edits go out to picker activities through startActivityForResult. The
 * shared field id records which row a pending result belongs to, and onActivityResult writes the
 * result back into both productList and the matching child of itemListing before calling
 * calculateTotal. calculateTotal fills roundOff, total, subTotalStr and taxableVal, which
 * processInvoiceUpdate sends to the updateInvoice service call together with the named rows and
 * the taxes that are still active. Side-menu entries start AsyncTasks that call other service
 * methods and open other screens; most of them set checkThread while they run, and onBackPressed
 * does nothing while it is set.
 */
package com.eltedex.bzn.invoice.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils.TruncateAt;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eltedex.bzn.FbPage.ui.FbDashBoardScreen;
import com.eltedex.bzn.FbPage.ui.dto.FbPageDetailResponse;
import com.eltedex.bzn.R;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.common.dto.ProductList;
import com.eltedex.bzn.common.dto.TotalDiscount;
import com.eltedex.bzn.dashboard.ui.ListValues;
import com.eltedex.bzn.dashboard.ui.OptionAdapter;
import com.eltedex.bzn.invoice.dto.InvocieDetailResponse;
import com.eltedex.bzn.invoice.dto.InvoiceResponse;
import com.eltedex.bzn.invoice.dto.RequestInvoices;
import com.eltedex.bzn.login.dto.LoginResponse;
import com.eltedex.bzn.login.dto.TaxInfo;
import com.eltedex.bzn.membership.dto.GetMembership;
import com.eltedex.bzn.membership.dto.MembershipResponse;
import com.eltedex.bzn.membership.ui.PackageListScreen;
import com.eltedex.bzn.myaccount.ui.MyAccount;
import com.eltedex.bzn.newwebpage.ui.NewWebPageScreen;
import com.eltedex.bzn.notification.dto.FetchNotifications;
import com.eltedex.bzn.notification.dto.NotificationResponse;
import com.eltedex.bzn.notification.ui.NotificationListScreen;
import com.eltedex.bzn.payments.dto.GetPaymentResponse;
import com.eltedex.bzn.payments.dto.GetPaymentsRequest;
import com.eltedex.bzn.payments.ui.PaymentsListScreen;
import com.eltedex.bzn.registration.dto.RegistrationResponse;
import com.eltedex.bzn.registration.ui.AddItem_Popup;
import com.eltedex.bzn.registration.ui.AutocompletePopup;
import com.eltedex.bzn.registration.ui.DiscountPicker;
import com.eltedex.bzn.registration.ui.QuantityPicker;
import com.eltedex.bzn.registration.ui.UnitPriceEditing;
import com.eltedex.bzn.reports.ui.UserView;
import com.eltedex.bzn.requests.dto.FetchRequests;
import com.eltedex.bzn.requests.dto.RequestResponse;
import com.eltedex.bzn.requests.ui.RequestListScreen;
import com.eltedex.bzn.tutorials.ui.GiflistActivity;
import com.eltedex.bzn.webpagecoupon.dto.CouponListResponse;
import com.eltedex.bzn.webpagecoupon.dto.RequestCouponList;
import com.eltedex.bzn.webpagecoupon.ui.WebPageCouponList;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class InvoiceEdit extends Activity implements OnClickListener{
	TextView titleText,totalPay,discountType,netDiscount,mobileno,custName,finalValueTV,taxableValue,registerBtn;
	ImageView back,addItem,slidearrow,notification,menuOption;
	RelativeLayout discountLayout,customerLeftPane,customerRightPane,mainContainer,containerLayout;
	Typeface robotoLight,robotoRegular;
	/**
	 * roundOff, total and subTotalStr hold DecimalFormat output, so they can carry grouping commas
	 * such as "1,250", and every place that parses or sends them strips commas first. roundOff
	 * being null is the signal, used by the register button, the discount click and back press,
	 * that no totals exist yet.
	 */
	String response,password,roundOff,subTotalStr,total,taxableVal;
	DisplayMetrics metrics = new DisplayMetrics();
	/**
	 * id is the productList index of the row whose picker result is pending. Each row click
	 * listener sets it from the row view's id, which reloadView and addBlankItem set equal to the
	 * row's position, so id also indexes itemListing. discountTypeValue is 1 for a percentage
	 * invoice discount; any other value means a fixed rupee amount.
	 */
	int screenWidth=0,discountTypeValue,id;
	LoginResponse loginResponse;
	LinearLayout itemListing,taxtLayout;
	/**
	 * Element 0 is always the caption row built in onCreate, and the item rows follow. Every loop
	 * that sums prices relies on the caption row having an empty discountedPrice, so that it is
	 * skipped.
	 */
	ArrayList<ProductList> productList;
	ArrayList<TaxInfo> taxInfos;
	/**
	 * Set to true in onPreExecute and back to false in onPostExecute by most of the tasks below;
	 * while it is true, onBackPressed ignores the back key.
	 */
	boolean checkThread=false;
	TextView subTotalValue;
	String invoiceResponse;
	InvocieDetailResponse invocieDetailResponse;
	/**
	 * Offset subtracted from a delete-tax icon's view id (a+16000) to recover the tax's index. For
	 * example, the third tax's icon has id 16002, which gives index 2 into both taxInfos and
	 * taxtLayout.
	 */
	int ids=16000;
	/**
	 * Rebuilt by calculateTotal only when an invoice discount is applied. processInvoiceUpdate
	 * sends whatever value it holds at that moment, which is null if no discount was ever applied.
	 */
	TotalDiscount totalDiscount;
	ListView menuList;
	OptionAdapter aAdpt;
	ScrollView mainScrollView;
	
	
	
	@SuppressWarnings("threads")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.invoiceedit);
		// Only the light face is kept in a field here; the regular face loaded a few lines below
		// is a local variable and is applied to the title only.
		robotoLight = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Light.ttf");
		// The screen width in pixels drives the column widths in reloadView and addBlankItem: one
		// third of the width for the product, price and user columns, and one seventh for quantity
		// and discount.
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth =  metrics.widthPixels;	
		
		Typeface robotoRegular = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Regular.ttf");
		// This preference file provides the stored password and, under "is_pos", the login JSON
		// that is parsed into loginResponse and forwarded to several screens.
		SharedPreferences sharedPreferences=getSharedPreferences("EltedexBuzPrefs",Context.MODE_PRIVATE);
		registerBtn=(TextView)findViewById(R.id.registerBtn);
		registerBtn.setOnClickListener(this);
		
		slidearrow=(ImageView)findViewById(R.id.slidearrow);
		slidearrow.setAlpha(100);
		
		back=(ImageView)findViewById(R.id.back);
		back.setOnClickListener(this);
		
		password=sharedPreferences.getString("password",null);
		response=sharedPreferences.getString("is_pos",null);
		
		// The launching intent has to carry the invoice detail JSON under "invoiceResponse";
		// everything else on the screen is built from it.
		invoiceResponse=getIntent().getExtras().getString("invoiceResponse");
		invocieDetailResponse=new Gson().fromJson(invoiceResponse, InvocieDetailResponse.class);
		
		Gson gson=new Gson();
		loginResponse = gson.fromJson(response,LoginResponse.class);
		
		titleText=(TextView)findViewById(R.id.titleText);
		titleText.setTypeface(robotoRegular);		
		
		discountType=(TextView)findViewById(R.id.discountType);
		taxableValue=(TextView)findViewById(R.id.taxableValue);
		
		//Restore the saved state
		if(savedInstanceState!=null){
			// The restored strings and productList replace what would otherwise be rebuilt.
			// Because productList is then non-null, the check further down keeps the edited rows
			// instead of reloading the server's products.
			roundOff=savedInstanceState.getString("roundOff");
			subTotalStr=savedInstanceState.getString("subTotalStr");
			total=savedInstanceState.getString("total");
			discountTypeValue=savedInstanceState.getInt("discountTypeValue");
			id=savedInstanceState.getInt("id");
			productList=savedInstanceState.getParcelableArrayList("productList");
			taxableVal=savedInstanceState.getString("taxableVal");
		}
		
		containerLayout=(RelativeLayout)findViewById(R.id.containerLayout);
		// Any touch on the content areas closes the open side menu. Returning false leaves the
		// touch free to reach the views underneath.
		containerLayout.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if(menuList.getVisibility()==View.VISIBLE){
					menuList.setVisibility(View.GONE);
				}			
				return false;
			}
		});
		
		//Main Container
		mainContainer=(RelativeLayout)findViewById(R.id.mainContainer);
		
		mainContainer.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if(menuList.getVisibility()==View.VISIBLE){
					menuList.setVisibility(View.GONE);
				}			
				return false;
			}
		});
		
		
		//ImageView Notification
		notification=(ImageView)findViewById(R.id.notification);
		notification.setOnClickListener(this);
		
		menuOption=(ImageView)findViewById(R.id.menuOption);
		menuOption.setOnClickListener(this);
		
		// Listview Menu List
		menuList=(ListView)findViewById(R.id.menuList);
		// dpToPx(0) is 0, which removes the divider between menu items. listView() has to run
		// after menuList is found, because it attaches the adapter and the click handler.
		menuList.setDividerHeight(dpToPx(0));
		listView();
		
		// Without products there is nothing to edit, so setInitialValues is skipped and a dialog
		// with status "other" is shown; its OK button only dismisses it, and the screen stays with
		// its layout defaults.
		if(invocieDetailResponse.getProducts()!=null&&invocieDetailResponse.getProducts().size()>0){
			// A list restored from the saved state keeps its edits.
			if(productList==null){
				productList = new ArrayList<ProductList>();
				
				//Adding title values
				ProductList productL1=new ProductList();
				// The caption row holds column titles rather than product data. reloadView styles
				// row 0 as a disabled header, and its empty discountedPrice keeps it out of every
				// sum.
				productL1.setCode("Code");
				productL1.setCodeName("");
				productL1.setDisc("Disc");
				productL1.setId(0);
				productL1.setIndex(0);
				productL1.setDiscountedPrice("");
				productL1.setName("Product");
				productL1.setUser_name("User");
				productL1.setRate("Price");
				productL1.setQuantity("Qty");
				
				productList.add(productL1);
				productList.addAll(invocieDetailResponse.getProducts());
			}
			// setInitialValues finds the total views and runs the first calculateTotal, so it has
			// to run after productList holds the caption row and the items.
			setInitialValues();
		}
		else{
			showDialog("Invoice detail not available","other");
		}
		
		// When the login has no users, the slide arrow is hidden; the user column of each row is
		// hidden under the same condition.
		if(loginResponse.getUsers()==null||loginResponse.getUsers().size()==0){
			slidearrow.setVisibility(View.GONE);
		}		
	}	
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState){
		// Saves the values that calculateTotal and the pickers fill, together with the edited
		// rows. taxInfos and totalDiscount are not saved, so after recreation the taxes come again
		// from the freshly parsed invoice detail.
		savedInstanceState.putInt("discountTypeValue", discountTypeValue);
		savedInstanceState.putInt("id", id);
		savedInstanceState.putString("roundOff", roundOff);
		savedInstanceState.putString("taxableVal", taxableVal);
		savedInstanceState.putString("subTotalStr", subTotalStr);
		savedInstanceState.putString("total", total);
		
		savedInstanceState.putParcelableArrayList("productList", productList);		
		// Always call the superclass so it can save the view hierarchy state
		super.onSaveInstanceState(savedInstanceState);

	}

	/**
	 * Fills the customer header, builds one row per tax, finds the total and discount views, loads
	 * the invoice discount sent by the server, rebuilds the item grid with reloadView and computes
	 * the first totals. It is called once from onCreate, after productList is ready.
	 */
	@SuppressLint("InflateParams")
	private void setInitialValues() {
		// Customer phone / e-mail and name
		mobileno=(TextView)findViewById(R.id.mobileno);
		custName=(TextView)findViewById(R.id.custName);
		
		
		// The phone number is shown when it is present. The e-mail is shown only when the phone is
		// blank, and when both are blank the view keeps its layout text.
		if(invocieDetailResponse.getPhoneNumber()==null||invocieDetailResponse.getPhoneNumber().trim().length()<=0){
			if(invocieDetailResponse.getEmail()!=null&&invocieDetailResponse.getEmail().trim().length()>0){
				mobileno.setText(invocieDetailResponse.getEmail());
			}
		}
		else{
			mobileno.setText(invocieDetailResponse.getPhoneNumber());
		}
		
		if(invocieDetailResponse.getName()!=null&&invocieDetailResponse.getName().trim().length()>0){
			custName.setText(invocieDetailResponse.getName().trim());
		}
		else{
			custName.setVisibility(View.GONE);
		}
		
		// The null check keeps an existing taxInfos list, so the server's tax list is taken only
		// when the field is still unset.
		if(taxInfos==null){
			taxInfos=invocieDetailResponse.getTaxes();
		}
		
		
		// taxtLayout is null only on the first pass, so the tax rows are built once per activity
		// instance and are not duplicated.
		if(taxtLayout==null){
			
			taxtLayout=(LinearLayout)findViewById(R.id.taxtLayout);
			
			if(taxInfos!=null&&taxInfos.size()>0){
				// a is the tax's position. Each tax row gets the view ids 14000+a for the row,
				// 15000+a for the value text and 16000+a for the delete icon. The rows are added
				// in taxInfos order, which lets calculateTotal pair taxtLayout.getChildAt(a) with
				// taxInfos.get(a).
				int a=0;
				for(final TaxInfo taxInfo:taxInfos){
					RelativeLayout taxlayout=new RelativeLayout(this);
					LayoutParams taxLp=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					taxlayout.setLayoutParams(taxLp);
					taxlayout.setId(a+14000);
					
					final TextView taxActualName = new TextView(this); 
					final TextView taxValueKey = new TextView(this); 
					taxValueKey.setId(a+15000);
					final ImageView deleteTax=new ImageView(this);
					deleteTax.setId(a+16000);
					
					LayoutParams params;
					params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
					params.setMargins(0, dpToPx(10), dpToPx(5), 0);
					// The name sits LEFT_OF the delete icon, the icon sits LEFT_OF the value text,
					// and the value text is aligned to the parent's right, giving the order name,
					// icon, value. Children are added as name (0), value (1), icon (2), and both
					// the delete handler and calculateTotal read them by those indexes.
					params.addRule(RelativeLayout.LEFT_OF,deleteTax.getId());
					taxActualName.setLayoutParams(params);
					
					taxActualName.setText(taxInfo.getType()+" @ "+taxInfo.getPercentage());
					taxActualName.setSingleLine();
					taxActualName.setEllipsize(TruncateAt.END);
					taxActualName.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
					taxActualName.setTextColor(getResources().getColor(R.color.mediumgraytext));
					taxActualName.setLayoutParams(params);
					taxlayout.addView(taxActualName);
					taxActualName.setText(taxInfo.getType()+" @ "+taxInfo.getPercentage());
					
					params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					params.setMargins(0, dpToPx(10), 0, 0);
					taxValueKey.setTextColor(getResources().getColor(R.color.listtextcolor));
					taxValueKey.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
					// Placeholder amount shown until calculateTotal writes the real tax for this
					// row.
					taxValueKey.setText("\u20b9  0");
					taxValueKey.setLayoutParams(params);
					taxlayout.addView(taxValueKey);
					taxValueKey.setText("\u20b9  0");
					
					params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
					params.addRule(RelativeLayout.LEFT_OF ,taxValueKey.getId());
					deleteTax.setLayoutParams(params);
					deleteTax.setPadding(dpToPx(5), dpToPx(5), dpToPx(5), dpToPx(5));
					deleteTax.setImageResource(R.drawable.delete);
					deleteTax.setLayoutParams(params);
					taxlayout.addView(deleteTax);
					// The icon toggles the tax's removed flag rather than deleting the tax. A
					// removed tax is grayed and shows an undo icon, is skipped when calculateTotal
					// adjusts the totals, and is left out of the update request.
					deleteTax.setOnClickListener(new OnClickListener() {
						 
						@Override
						public void onClick(View v) {							 
							// v.getId()-ids turns the icon id 16000+a back into a, which is the
							// row's index in taxtLayout and in taxInfos alike.
							RelativeLayout tempTaxLayout=(RelativeLayout)taxtLayout.getChildAt(v.getId()-ids);							
							TextView tempTaxValue=(TextView)tempTaxLayout.getChildAt(1);
							TextView tempTaxName=(TextView)tempTaxLayout.getChildAt(0);
							
							if(taxInfos.get(v.getId()-ids).isRemoved()){
								// deleteTax is the final local captured for this row, so it is the
								// clicked icon itself whose image is swapped.
								deleteTax.setImageResource(R.drawable.delete);
								taxInfos.get(v.getId()-ids).setRemoved(false);
								tempTaxValue.setTextColor(getResources().getColor(R.color.listtextcolor));
								tempTaxName.setTextColor(getResources().getColor(R.color.listtextcolor));
							}
							else{
								deleteTax.setImageResource(R.drawable.undo);
								taxInfos.get(v.getId()-ids).setRemoved(true);
								tempTaxValue.setTextColor(getResources().getColor(R.color.lightgraytext));
								tempTaxName.setTextColor(getResources().getColor(R.color.lightgraytext));
							}
							
							// total sums the discountedPrice of every row whose price text is
							// non-empty, and subTotal sums only the rows whose type is "S". A
							// price that fails to parse is logged, and that row is left out of
							// both sums.
							float total=0,subTotal=0;
							for(int tt=0;tt<productList.size();tt++){
								try {
									if(productList.get(tt).getDiscountedPrice().trim().length()>0){
										total=total+Float.parseFloat(productList.get(tt).getDiscountedPrice());
										if(productList.get(tt).getType()!=null&&productList.get(tt).getType().equalsIgnoreCase("S")){
											subTotal=subTotal+Float.parseFloat(productList.get(tt).getDiscountedPrice());
										}
									}
								} catch (Exception e) {
									Log.e("Exception", "Exc = "+e.toString());
								}
							}
							calculateTotal(total, subTotal);
						}
					});
					a++;
					taxtLayout.addView(taxlayout);
				}
			}
			else{
				taxtLayout.setVisibility(View.GONE);
			}
			
			
			
		}
		
		
		subTotalValue=(TextView)findViewById(R.id.subTotalValue);
		
		
		finalValueTV=(TextView)findViewById(R.id.finalValue);
			
		totalPay=(TextView)findViewById(R.id.totalPay);
		// EditText Discount Price
		netDiscount=(TextView)findViewById(R.id.netDiscount);
		// Opening the invoice discount picker needs existing totals. The picker receives the
		// rounded total as an integer, for example "1,250" becomes 1250, and its result returns
		// with request code 7.
		netDiscount.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(roundOff!=null){
					Intent discountPicker = new Intent(InvoiceEdit.this,DiscountPicker.class);
					discountPicker.putExtra("type", "disc");
					// Integer.parseInt works here because roundOff is formatted with no fraction
					// digits; only the grouping commas have to be removed.
					discountPicker.putExtra("value", Integer.parseInt(roundOff.replaceAll(",", "")));
					startActivityForResult(discountPicker, 7);
				}
				else{
					showDialog("Please add item to the invoice first", "failure");
				}
			}
		});
		
		//AddItem Plus button
		addItem=(ImageView)findViewById(R.id.addItem);
		addItem.setOnClickListener(this);
		
		discountLayout=(RelativeLayout)findViewById(R.id.discountLayout);
		itemListing=(LinearLayout)findViewById(R.id.itemListing);
		itemListing.setPadding(dpToPx(1), dpToPx(1), dpToPx(1), dpToPx(1));
		
		
		// The left pane fills the width up to the right pane. The right pane is pinned to the
		// parent's right edge and is stretched to the left pane's top and bottom, so that its
		// contents center against the left pane's height.
		customerLeftPane=(RelativeLayout)findViewById(R.id.totalLeftPane);
		LayoutParams tp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tp.setMargins(0, 0, dpToPx(1), 0);
		tp.addRule(RelativeLayout.LEFT_OF,R.id.totalRightPane);
		customerLeftPane.setLayoutParams(tp);

		customerRightPane=(RelativeLayout)findViewById(R.id.totalRightPane);
		LayoutParams cp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		cp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		cp.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.totalLeftPane);
		cp.addRule(RelativeLayout.ALIGN_TOP,R.id.totalLeftPane);
		customerRightPane.setLayoutParams(cp);
		customerRightPane.setGravity(Gravity.CENTER_VERTICAL);
		
		// The grid is rebuilt before summing, so that itemListing's children match productList's
		// indexes when later results look rows up by id.
		reloadView();
		float subTotal=0;
		float total=0;
		
		// The invoice discount is offered only when every priced item row has the same type as row
		// 1. For example, with types S, S, P the row at k=3 differs, showDiscount becomes false
		// and the discount layout is hidden; calculateTotal then ignores the discount.
		boolean showDiscount=true;
		String prevTp="";
		for(int k=0;k<productList.size();k++){
			try {
				if(productList.get(k).getDiscountedPrice().trim().length()>0){
					total=total+Float.parseFloat(productList.get(k).getDiscountedPrice());
					
					// Row 1 is the first item row after the caption row, so its type becomes the
					// reference for the rows that follow. Rows with an empty price are skipped and
					// never set or test the reference.
					if(k ==1){
						prevTp=productList.get(k).getType();
					}
					else{
						if(k>1&&!prevTp.equalsIgnoreCase(productList.get(k).getType())){
							showDiscount=false;
						}
					}
					
					if(productList.get(k).getType()!=null&&productList.get(k).getType().equalsIgnoreCase("S")){
						subTotal=subTotal+Float.parseFloat(productList.get(k).getDiscountedPrice());
					}
				}
			} catch (Exception e) {
				Log.e("Exception", "Exc = "+e.toString());
			}
			
		}
		
		if(!showDiscount){
			discountLayout.setVisibility(View.GONE);
		}
		else{
			discountLayout.setVisibility(View.VISIBLE);
		}
		
		
		
		// The server's discount value goes into netDiscount, and its type string is parsed as an
		// int, with a blank type treated as 1 (percent). The label then shows "%" for type 1 and
		// the rupee sign for any other type.
		if(invocieDetailResponse.getTotalDiscount()!=null){
			if(invocieDetailResponse.getTotalDiscount().getDiscountValue()!=null&&invocieDetailResponse.getTotalDiscount().getDiscountValue().trim().length()>0){
				netDiscount.setText(invocieDetailResponse.getTotalDiscount().getDiscountValue().trim());
			}
			else{
				netDiscount.setText("");
			}
			
			if(invocieDetailResponse.getTotalDiscount().getDiscountType()!=null&&invocieDetailResponse.getTotalDiscount().getDiscountType().trim().length()>0){
				discountTypeValue=Integer.parseInt(invocieDetailResponse.getTotalDiscount().getDiscountType());
			}
			else{
				discountTypeValue=1;
			}
			
			if(discountTypeValue==1){
				discountType.setText("%");
			}
			else{
				discountType.setText("\u20b9 ");
			}
			
		}	
		
		// The first calculateTotal run here also sets roundOff, which enables the discount picker,
		// the register button and the discard prompt on back press.
		calculateTotal(total, subTotal);	
	}

	//  Menu list items, called from onCreate
	
	public void listView() {
		// Builds the side menu from UtilMethods.getMenuList, storing the same array in the shared
		// ApplicationConstant.MENUARRAY. A click is matched by the entry's label text, compared
		// case-insensitively, and every action first requires a network connection; a label that
		// matches no branch only hides the menu.
		ArrayList<ListValues> listValues = new ArrayList<ListValues>();
		
		ApplicationConstant.INSTANCE.MENUARRAY = UtilMethods.INSTANCE.getMenuList(this);
		
		for(int i =0; i <ApplicationConstant.INSTANCE.MENUARRAY.length;i++){
			ListValues values = new ListValues();
			values.setMenuValue(ApplicationConstant.INSTANCE.MENUARRAY[i]);
			listValues.add(values);
		}

		aAdpt = new OptionAdapter(this, listValues);
		menuList.setAdapter(aAdpt);
		// Without a connection the menu stays open and the connectivity message is shown instead
		// of running the action.
		menuList.setOnItemClickListener(new OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						
						if(UtilMethods.INSTANCE.isNetworkAvailable(InvoiceEdit.this)){
							menuList.setVisibility(View.GONE);
							if(listValues.get(position).getMenuValue().equalsIgnoreCase("E-Commerce")){
								new processMembership().execute("");
							}else if(listValues.get(position).getMenuValue().equalsIgnoreCase("Payments")){
								// The payments list is fetched only when the login reports at
								// least one payment; otherwise a message is shown and nothing is
								// fetched.
								if(loginResponse.getTotalPayments()>0){
									new processPayments().execute("");
								}else{
									showDialog("No payment history available","failure");
								}
							}else if(listValues.get(position).getMenuValue().equalsIgnoreCase("Requests")){
								// The two arguments become processRequests' today flag ("no") and
								// the requestFor value ("all") passed on to the request list
								// screen.
								new processRequests().execute("no","all");
							}else if(listValues.get(position).getMenuValue().equalsIgnoreCase("WebPlus")){
								new processnewWebPage().execute("");
							}
							else if(listValues.get(position).getMenuValue().equalsIgnoreCase("FB Page")){
								//Check For FBPAge
								if(loginResponse.getFbLink()!=null&&loginResponse.getFbLink().trim().length()>0){
									// The page-detail task runs only when the login carries a
									// non-blank page link; the link itself is forwarded to the
									// next screen.
									new processFbdetail().execute();
								}
								else{
									showDialog("FB page has not been created for your business","failure");
								}
							}
							else if(listValues.get(position).getMenuValue().equalsIgnoreCase("E-Page")){
								//Check For E-Page
								if(loginResponse.getePageLink()!=null&& loginResponse.getePageLink().trim().length()>0){
									
									// The E-Page link is opened with an ACTION_VIEW intent, so
									// whichever app handles the URI shows the page.
									Intent intent = new Intent(Intent.ACTION_VIEW);
									intent.setData(Uri.parse(loginResponse.getePageLink()));
									startActivity(intent);
								}
								else{
									showDialog("E page has not been created for your business","failure");
								}
							}
							else if(listValues.get(position).getMenuValue().equalsIgnoreCase("Tutorial")){
								Intent gifActivity = new Intent(InvoiceEdit.this,GiflistActivity.class);
								startActivity(gifActivity);
							}
							else if(listValues.get(position).getMenuValue().equalsIgnoreCase("My Account")){
								Intent myAccount = new Intent(InvoiceEdit.this,MyAccount.class);
								startActivity(myAccount);
							}
							else if(listValues.get(position).getMenuValue().equalsIgnoreCase("Add Product")){
								Intent addProduct = new Intent(InvoiceEdit.this,AddItem_Popup.class);
								startActivity(addProduct);
							}else if(listValues.get(position).getMenuValue().equalsIgnoreCase("Invoices")){
								new processInvoices().execute(""); 
							}
						}else{
							showDialog("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application","failure");
						}
					}
		});
		
	}
	
	
	
	//  -------------Start Show Custom Dialog ----------
			public void showDialog(final String msg) {
			
				// Single-button dialog that takes no status, used by the page-detail and web-page
				// tasks. OK and close both dismiss it, and they also finish the activity, but only
				// when the message equals the connectivity text or "No Record Found", compared
				// case-insensitively.
				final Typeface typeFaceRobotoMedium = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Medium.ttf");
				Typeface typeFaceRobotoRegular = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Regular.ttf");
			    final Dialog dialog = new Dialog(InvoiceEdit.this);
				dialog.setContentView(R.layout.oneactiondialog);
				dialog.setCancelable(false);
				
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				
				TextView title=(TextView)dialog.findViewById(R.id.title);
				title.setText("Eltedex");
				title.setTypeface(typeFaceRobotoMedium);
				
				TextView message=(TextView)dialog.findViewById(R.id.message);
				message.setText(msg);
				message.setTypeface(typeFaceRobotoRegular);
				TextView positive=(TextView)dialog.findViewById(R.id.positive);
				positive.setText("OK");
				positive.setTypeface(typeFaceRobotoRegular);
				
				positive.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						
						if(msg.equalsIgnoreCase("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application")){
							finish();
						}
						if(msg.equalsIgnoreCase("No Record Found")){
							finish();
						}
					}
				});
				
				ImageView closeButton = (ImageView) dialog.findViewById(R.id.closeButton);
				closeButton.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						
						if(msg.equalsIgnoreCase("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application")){
							finish();
						}
						if(msg.equalsIgnoreCase("No Record Found")){
							finish();
						}
					}
				});
				
				dialog.show();
			}
			
	
	//Set Values of the Popup to the specific view
	private void setPosValues(String posResponse) {
		// Copies the picked product JSON into the row at index id, then updates that row's child
		// views: 0 product, 1 quantity, 2 discount, 3 price container (price text at its child 0)
		// and 4 user. The listeners are bound here because a blank row from addBlankItem, or a
		// nameless row from reloadView, has none.
		Gson gson=new Gson();
		ProductList productL = gson.fromJson(posResponse, ProductList.class);
		
		//SetBasic Details
		productList.get(id).setCode(productL.getCode());
		// Picking a product replaces the whole row. discountedPrice restarts at the product's rate
		// and discType restarts at 1 (percent), so any earlier discount setting on the row no
		// longer counts.
		productList.get(id).setCodeName(productL.getCodeName());
		productList.get(id).setName(productL.getName());
		productList.get(id).setQuantity(productL.getQuantity());
		productList.get(id).setDisc(productL.getDisc());
		productList.get(id).setRate(productL.getRate());
		productList.get(id).setDiscountedPrice(productL.getRate());
		productList.get(id).setId(productL.getId());
		productList.get(id).setDiscType(1);
		productList.get(id).setType(productL.getType());
		
		
		// id still holds the index set by the product field's click, and reloadView gave each row
		// that same index, so getChildAt(id) is this row's view.
		RelativeLayout currentView=(RelativeLayout)itemListing.getChildAt(id);
		TextView productField = (TextView)currentView.getChildAt(0); 
		final TextView qtyField = (TextView)currentView.getChildAt(1); 
		final TextView discField = (TextView)currentView.getChildAt(2); 
		final TextView userField = (TextView)currentView.getChildAt(4);
		

		
		productField.setText(productL.getCodeName());
		
		
		//Setup QTY field
		qtyField.setText(productL.getQuantity());
		qtyField.setEnabled(true);
		// The listener reads the row index from its parent's view id when clicked rather than
		// capturing id now, because id changes with every click. The current quantity is passed
		// truncated to an int, and the answer returns as request code 8.
		qtyField.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RelativeLayout parentView=(RelativeLayout)v.getParent();						
				id=parentView.getId();
				Intent colorPickerIntent = new Intent(InvoiceEdit.this,QuantityPicker.class);
				colorPickerIntent.putExtra("type","qty");
				colorPickerIntent.putExtra("setval", (int)Float.parseFloat(qtyField.getText().toString().trim()));
				startActivityForResult(colorPickerIntent, 8);
			}
		});
		
		
		
		//Setup disc field
		discField.setEnabled(true);
		discField.setText(productL.getDisc());
		// The discount picker receives the row's displayed price as "value" and the current
		// discount as "setval" (0 when blank), and its answer returns as request code 6.
		discField.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				RelativeLayout parentView=(RelativeLayout)v.getParent();						
				id=parentView.getId();
				RelativeLayout totalLayout=(RelativeLayout)itemListing.getChildAt(id);
				// Child 3 of the row is the price container, and its child 0 is the price text;
				// the close icon is the container's child 1.
				TextView totalValueView = (TextView)((RelativeLayout)totalLayout.getChildAt(3)).getChildAt(0);
				Intent colorPickerIntent = new Intent(InvoiceEdit.this,DiscountPicker.class);
				colorPickerIntent.putExtra("type","disc");
				colorPickerIntent.putExtra("value", (int)Float.parseFloat(totalValueView.getText().toString().trim()));
				colorPickerIntent.putExtra("setval", (discField.getText().toString().trim().length()==0?0:(int)Float.parseFloat(discField.getText().toString().trim())));
				startActivityForResult(colorPickerIntent, 6);
			}
		});
		
		
		//setup displayedPrice
		RelativeLayout txtLayout=(RelativeLayout)currentView.getChildAt(3);
		TextView ultraField=(TextView)txtLayout.getChildAt(0);
		ultraField.setText(productL.getRate());
		ultraField.setEnabled(true);
		// The price text is nested one level deeper than the other fields, inside the price
		// container, so the row is found through getParent().getParent(). The unit price editor
		// gets the stored rate as an int and answers with request code 18.
		ultraField.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RelativeLayout parentView=(RelativeLayout)v.getParent().getParent();						
				id=parentView.getId();
				
				Intent unitIntent = new Intent(InvoiceEdit.this,UnitPriceEditing.class);
				unitIntent.putExtra("value", (int)Float.parseFloat(productList.get(id).getRate()));
				startActivityForResult(unitIntent, 18);
			}
		});
		
	
		
		
		userField.setText(productL.getUser_name());
		userField.setEnabled(true);
		// The user picker always receives 1 as "value", and its answer, a user id and name,
		// returns as request code 19.
		userField.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RelativeLayout parentView=(RelativeLayout)userField.getParent();						
				id=parentView.getId();
				
				Intent unitIntent = new Intent(InvoiceEdit.this,UserView.class);
				unitIntent.putExtra("value", 1);
				startActivityForResult(unitIntent, 19);
			}
		});
		
		
		if(loginResponse.getUsers()==null||loginResponse.getUsers().size()==0){
			userField.setVisibility(View.GONE);
		}		
			
		/* Recalculate the totals over all items */
		float subTotal=0;
		float total=0;
		
		// The same type check as in setInitialValues. Here the discount layout's visibility is set
		// on every pass of the loop, so the state after the last row decides what calculateTotal
		// sees.
		boolean showDiscount=true;
		String prevTp="";
		for(int k=0;k<productList.size();k++){
			try {
				if(productList.get(k).getDiscountedPrice().trim().length()>0){
					total=total+Float.parseFloat(productList.get(k).getDiscountedPrice());
					
					if(k ==1){
						prevTp=productList.get(k).getType();
					}
					else{
						if(k>1&&!prevTp.equalsIgnoreCase(productList.get(k).getType())){
							showDiscount=false;
						}
					}
					
					if(productList.get(k).getType()!=null&&productList.get(k).getType().equalsIgnoreCase("S")){
						subTotal=subTotal+Float.parseFloat(productList.get(k).getDiscountedPrice());
					}
				}
			} catch (Exception e) {
				Log.e("Exception", "Exc = "+e.toString());
			}
			
			if(!showDiscount){
				discountLayout.setVisibility(View.GONE);
			}
			else{
				discountLayout.setVisibility(View.VISIBLE);
			}
		}	
		calculateTotal(total, subTotal);	
	}

	//   -------------Start Show Custom Dialog ----------
		public void showDialog(final String msg, final String status) {
			// Single-button dialog with a status, which also re-enables the register button. With
			// status "success", compared case-insensitively so that the "Success" from the update
			// task matches, OK refetches the invoice list and leaves through processInvoicesFetch,
			// while the close icon simply finishes; any other status only dismisses.
			registerBtn.setEnabled(true);
			final Typeface typeFaceRobotoMedium = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Medium.ttf");
			Typeface typeFaceRobotoRegular = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Regular.ttf");
			
			final Dialog dialog = new Dialog(InvoiceEdit.this);
			dialog.setContentView(R.layout.oneactiondialog);
			dialog.setCancelable(false);
			
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			
			TextView title=(TextView)dialog.findViewById(R.id.title);
			title.setText("Eltedex");
			title.setTypeface(typeFaceRobotoMedium);
			
			TextView message=(TextView)dialog.findViewById(R.id.message);
			message.setText(msg);
			message.setTypeface(typeFaceRobotoRegular);
			TextView positive=(TextView)dialog.findViewById(R.id.positive);
			positive.setText("OK");
			positive.setTypeface(typeFaceRobotoRegular);
			
			positive.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(status.equalsIgnoreCase("success")){
						dialog.dismiss();
						new processInvoicesFetch().execute("");
						
					}else{
						dialog.dismiss();
					}
					
				}
			});
			
			ImageView closeButton = (ImageView) dialog.findViewById(R.id.closeButton);
			closeButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(status.equalsIgnoreCase("success")){
						dialog.dismiss();
						finish();
					}else{
						dialog.dismiss();
					}
				}
			});
			
			dialog.show();
		}

	
	
	//   -------------Start Show Custom Dialog ----------
	public void showConfirmDialog(final String msg,final int pos) {
		// Two-button confirmation whose OK action is chosen by the exact message text. The discard
		// text finishes the activity. The remove text deletes row pos from both productList and
		// itemListing, then re-indexes and recomputes. Back press passes -1 as pos, and that value
		// is never used as an index.
		final Typeface typeFaceRobotoMedium = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Medium.ttf");
		Typeface typeFaceRobotoRegular = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Regular.ttf");
		
		final Dialog dialog = new Dialog(InvoiceEdit.this);
		dialog.setContentView(R.layout.twoactiondialog);
		dialog.setCancelable(false);
		
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		
		TextView title=(TextView)dialog.findViewById(R.id.title);
		title.setText("Eltedex");
		title.setTypeface(typeFaceRobotoMedium);
		
		TextView message=(TextView)dialog.findViewById(R.id.message);
		message.setText(msg);
		message.setTypeface(typeFaceRobotoRegular);
		TextView positive=(TextView)dialog.findViewById(R.id.positive);
		positive.setText("Ok");
		positive.setTypeface(typeFaceRobotoRegular);
		
		positive.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
				if(msg.equalsIgnoreCase("You have unsaved invoice on this screen. Are you sure you want to discard the changes.")){
					finish();
				}
				else{
					//Remove the confirmed item from the listing
					if(msg.equalsIgnoreCase("Are you sure you want to remove this item from the list")){
						
						
						
						// The list and the view are removed at the same index, which keeps the
						// position of each remaining row in productList equal to its position in
						// itemListing until reloadView renumbers the view ids.
						productList.remove(pos);
						itemListing.removeViewAt(pos);
						float subTotal=0;
						float total=0;
						boolean showDiscount=true;
						String prevTp="";
						// Size 1 means only the caption row is left, so the stored totals and the
						// invoice discount text are cleared. calculateTotal below then recomputes
						// from zero sums.
						if(productList.size()==1){
							roundOff=null;
							subTotalStr=null;
							InvoiceEdit.this.total=null;
							discountTypeValue=0;
							netDiscount.setText("");
						}
						else{
							
							/* Recalculate the totals over the remaining items */
							for(int k=0;k<productList.size();k++){
								// Re-indexing keeps each row's stored index equal to its new
								// position after the removal. This loop also checks that the type
								// is non-null before comparing it with row 1's type.
								productList.get(k).setIndex(k);
								try {
									if(k ==1){
										prevTp=productList.get(k).getType();
									}
									else{
										if(k>1&&productList.get(k).getType()!=null&&!prevTp.equalsIgnoreCase(productList.get(k).getType())){
											showDiscount=false;
										}
									}
									
									if(productList.get(k).getDiscountedPrice().trim().length()>0){
										total=total+Float.parseFloat(productList.get(k).getDiscountedPrice());
										if(productList.get(k).getType()!=null&&productList.get(k).getType().equalsIgnoreCase("S")){
											subTotal=subTotal+Float.parseFloat(productList.get(k).getDiscountedPrice());
										}
									}
								} catch (Exception e) {
									Log.e("Exception", "Exc = "+e.toString());
								}
							}	
						}
						
						// The rows are rebuilt so that every row view id, and every id offset
						// derived from it, matches the row's new position; the click listeners
						// depend on this to find the right productList entry.
						reloadView();
						
						
						if(!showDiscount){
							discountLayout.setVisibility(View.GONE);
						}
						else{
							discountLayout.setVisibility(View.VISIBLE);
						}
						calculateTotal(total, subTotal);
					}
				}
			}
		});
		
		
		TextView negative=(TextView)dialog.findViewById(R.id.negative);
		negative.setText("Cancel");
		negative.setTypeface(typeFaceRobotoRegular);
		
		negative.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		ImageView closeButton = (ImageView) dialog.findViewById(R.id.closeButton);
		closeButton.setOnClickListener(new OnClickListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		dialog.show();
	}
	
	@SuppressLint({ "InflateParams", "InlinedApi" })
	private void reloadView() {
		// Clears and rebuilds one row per productList entry. Row view ids equal the index a, and
		// the children get 2000+a (product), 3000+a (quantity), 4000+a (discount), 5000+a (price
		// container) and 1000+a (close icon); the RIGHT_OF and LEFT_OF rules chain the children
		// through these ids.
		itemListing.removeAllViews();
		int a=0;
		for(ProductList productL:productList){
			RelativeLayout itemLayout=new RelativeLayout(this);
			LayoutParams itemLp=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			itemLayout.setLayoutParams(itemLp);
			itemLayout.setId(a);
			
			final TextView productField = new TextView(this); 
			// The product field always opens the product picker (request code 9). On the caption
			// row the field is disabled further down, so a click there does not run this listener.
			productField.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					RelativeLayout parentView=(RelativeLayout)productField.getParent();						
					id=parentView.getId();
					
					Intent colorPickerIntent = new Intent(InvoiceEdit.this,AutocompletePopup.class);
					colorPickerIntent.putExtra("type", "product");
					colorPickerIntent.putExtra("businessId", loginResponse.getBusiness_id());
					startActivityForResult(colorPickerIntent, 9);
				}
			});
			final TextView qtyField = new TextView(this); 
			final TextView discField = new TextView(this); 
			final TextView userField = new TextView(this); 
			
			// The user column is hidden in every row when the login has no users, matching the
			// hidden slide arrow.
			if(loginResponse.getUsers()==null||loginResponse.getUsers().size()==0){
				userField.setVisibility(View.GONE);
			}		
			
			
			final TextView totalField= new TextView(this); 
			RelativeLayout ultraLayout=new RelativeLayout(this);
			
			ImageView closeImage = new ImageView(this);
			closeImage.setTag(productL);
			// The close icon sits inside the price container, so its grandparent is the row, whose
			// id gives the index. A named row asks for confirmation first; a nameless row is
			// removed at once.
			closeImage.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					RelativeLayout mainLayout=(RelativeLayout)v.getParent();
					RelativeLayout parentView=(RelativeLayout)mainLayout.getParent();						
					id=parentView.getId();
					
					if(productList.get(id).getName()!=null&&productList.get(id).getName().trim().length()>0){
						showConfirmDialog("Are you sure you want to remove this item from the list",id);
					}
					else{
						productList.remove(id);
						itemListing.removeViewAt(id);
						// When only the caption row remains, the stored totals and the discount
						// text are cleared; otherwise the remaining rows get their new positions
						// as their index.
						if(productList.size()==1){
							roundOff=null;
							subTotalStr=null;
							total=null;
							discountTypeValue=0;
							netDiscount.setText("");
						}
						else{
							
							/* Re-index the remaining items */
							for(int k=0;k<productList.size();k++){
								productList.get(k).setIndex(k);
								try {
									if(productList.get(k).getDiscountedPrice().trim().length()>0){
										Float.parseFloat(productList.get(k).getDiscountedPrice());
									}
								} catch (Exception e) {
									Log.e("Exception", "Exc = "+e.toString());
								}
							}	
						}
						
						reloadView();
					}
				}
			});
			
			
			LayoutParams params;
			// Example column widths on a 1080-pixel-wide screen: product 360 px, quantity and
			// discount 154 px each, and the price container 360 px minus 5 dp, with
			// 1-pixel-equivalent right margins acting as grid lines.
			params = new RelativeLayout.LayoutParams( screenWidth/3, LayoutParams.WRAP_CONTENT );
			params.setMargins(0, 0, dpToPx(1), 0);
			productField.setLayoutParams(params);
			productField.setTypeface(robotoRegular);
			productField.setId(2000+a);
			productField.setText(productL.getName());
			productField.setSingleLine();
			productField.setEllipsize(TruncateAt.END);
			productField.setPadding(dpToPx(5), dpToPx(8), 0, dpToPx(8));
			
			itemLayout.addView(productField);
			
			//QTY
			params = new RelativeLayout.LayoutParams(screenWidth/7, LayoutParams.WRAP_CONTENT );
			// The quantity column sits RIGHT_OF the product field found through its id 2000+a; the
			// discount column and the price container chain the same way.
			params.addRule(RelativeLayout.RIGHT_OF,productField.getId());
			params.setMargins(0, 0, dpToPx(1), 0);
			qtyField.setLayoutParams(params);
			qtyField.setSingleLine();
			qtyField.setTypeface(robotoRegular);
			qtyField.setText(productL.getQuantity());
			qtyField.setId(3000+a);
			qtyField.setPadding(dpToPx(5), dpToPx(8), 0, dpToPx(8));
			
			itemLayout.addView(qtyField);
			
			//Disc
			params = new RelativeLayout.LayoutParams(screenWidth/7, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.RIGHT_OF,qtyField.getId());
			params.setMargins(0, 0, dpToPx(1), 0);
			discField.setLayoutParams(params);
			discField.setSingleLine();
			discField.setTypeface(robotoRegular);
			discField.setText(productL.getDisc());
			discField.setId(4000+a);
			discField.setPadding(dpToPx(5), dpToPx(8), 0, dpToPx(8));
			itemLayout.addView(discField);
			
			
			//CloseLayoutView
			
			params= new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// The close icon is aligned right and centered vertically inside the price container,
			// and the price text is placed LEFT_OF it.
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			closeImage.setPadding(dpToPx(5), dpToPx(5), dpToPx(5), dpToPx(5));
			closeImage.setLayoutParams(params);
			closeImage.setId(1000+a);
			closeImage.setImageResource(R.drawable.delete);
			
			params= new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.LEFT_OF,closeImage.getId());
			totalField.setPadding(dpToPx(5), dpToPx(8), 0, dpToPx(8));
			totalField.setLayoutParams(params);
			totalField.setSingleLine();
			
			
			//UltraLayout
			params = new RelativeLayout.LayoutParams( (screenWidth/3 - dpToPx(5)), LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.RIGHT_OF,discField.getId());
			params.setMargins(0, 0, dpToPx(1), 0);
			ultraLayout.setLayoutParams(params);
			totalField.setTypeface(robotoRegular);
			totalField.setText(productL.getRate());
			ultraLayout.setId(5000+a);
			ultraLayout.addView(totalField);
			ultraLayout.addView(closeImage);
			itemLayout.addView(ultraLayout);
			
			
			// The caption row shows its rate text ("Price"); each item row shows its
			// discountedPrice, the line price after the row discount.
			if(a==0){
				totalField.setText(productL.getRate());
			}
			else{
				totalField.setText(productL.getDiscountedPrice());
			}
			
			//User field
			params = new RelativeLayout.LayoutParams( screenWidth/3, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.RIGHT_OF,ultraLayout.getId());
			userField.setLayoutParams(params);
			userField.setSingleLine();
			userField.setPadding(dpToPx(5), dpToPx(8), 0, dpToPx(8));
			userField.setTypeface(robotoRegular);
			userField.setText(productL.getUser_name());
			
			itemLayout.addView(userField);
				
				
		
			
			// The first item row's close icon stays invisible but keeps its space, so that row
			// cannot be removed from the grid.
			if(a==1){
				closeImage.setVisibility(View.INVISIBLE);
			}
			// The caption row is colored like the action bar, with white text, its fields are
			// disabled and its close icon is gone; it is never edited or removed.
			if(a==0){
					productField.setBackgroundColor(getResources().getColor(R.color.actionbarbg));
					qtyField.setBackgroundColor(getResources().getColor(R.color.actionbarbg));
					discField.setBackgroundColor(getResources().getColor(R.color.actionbarbg));
					totalField.setBackgroundColor(getResources().getColor(R.color.actionbarbg));
					ultraLayout.setBackgroundColor(getResources().getColor(R.color.actionbarbg));
					userField.setBackgroundColor(getResources().getColor(R.color.actionbarbg));
					
					productField.setTextColor(getResources().getColor(R.color.purewhite));
					qtyField.setTextColor(getResources().getColor(R.color.purewhite));
					discField.setTextColor(getResources().getColor(R.color.purewhite));
					totalField.setTextColor(getResources().getColor(R.color.purewhite));
					userField.setTextColor(getResources().getColor(R.color.purewhite));
					
					productField.setEnabled(false);
					qtyField.setEnabled(false);
					discField.setEnabled(false);
					totalField.setEnabled(false);
					userField.setEnabled(false);
					closeImage.setVisibility(View.GONE);
			}
			else{
					// Only rows that already hold a product get the quantity, discount, price and
					// user pickers. A blank row gets them later, in setPosValues, once a product
					// has been picked.
					if(productL.getName()!=null&&productL.getName().trim().length()>0){
						//Setup QTY field
						qtyField.setEnabled(true);
						qtyField.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								RelativeLayout parentView=(RelativeLayout)v.getParent();						
								id=parentView.getId();
								Intent colorPickerIntent = new Intent(InvoiceEdit.this,QuantityPicker.class);
								colorPickerIntent.putExtra("type","qty");
								colorPickerIntent.putExtra("setval", (int)Float.parseFloat(qtyField.getText().toString().trim()));
								startActivityForResult(colorPickerIntent, 8);
							}
						});
						
						//setup disc field
						discField.setEnabled(true);
						discField.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
								RelativeLayout parentView=(RelativeLayout)v.getParent();						
								id=parentView.getId();
								
								RelativeLayout totalLayout=(RelativeLayout)itemListing.getChildAt(id);
								// The discount picker's "value" is the row's current displayed
								// price, read from the price container's first child.
								TextView totalValueView = (TextView)((RelativeLayout)totalLayout.getChildAt(3)).getChildAt(0);
				
								Intent colorPickerIntent = new Intent(InvoiceEdit.this,DiscountPicker.class);
								colorPickerIntent.putExtra("type","disc");
								colorPickerIntent.putExtra("value", (int)Float.parseFloat(totalValueView.getText().toString().trim()));
								colorPickerIntent.putExtra("setval", (discField.getText().toString().trim().length()==0?0:(int)Float.parseFloat(discField.getText().toString().trim())));
								startActivityForResult(colorPickerIntent, 6);
							}
						});
						
						
						//Setup price field
						totalField.setEnabled(true);
						totalField.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
								// The price text is inside the price container, so the row is the
								// parent's parent.
								RelativeLayout parentView=(RelativeLayout)v.getParent().getParent();						
								id=parentView.getId();
								
								Intent unitIntent = new Intent(InvoiceEdit.this,UnitPriceEditing.class);
								unitIntent.putExtra("value", (int)Float.parseFloat(productList.get(id).getRate()));
								startActivityForResult(unitIntent, 18);
							}
						});
						
						
						userField.setEnabled(true);
						userField.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								RelativeLayout parentView=(RelativeLayout)userField.getParent();						
								id=parentView.getId();
								
								Intent unitIntent = new Intent(InvoiceEdit.this,UserView.class);
								unitIntent.putExtra("value", 1);
								startActivityForResult(unitIntent, 19);
							}
						});
					}
						
						
					// A row with a blank quantity has all fields except the product field
					// disabled, so its pickers cannot open before a product is chosen.
					if(qtyField.getText().toString().trim().length()==0){
						qtyField.setEnabled(false);
						discField.setEnabled(false);
						totalField.setEnabled(false);
						userField.setEnabled(false);
					}
					else{
						qtyField.setEnabled(true);
						discField.setEnabled(true);
						totalField.setEnabled(true);
						userField.setEnabled(true);
					}
					
					productField.setBackgroundColor(getResources().getColor(R.color.purewhite));
					qtyField.setBackgroundColor(getResources().getColor(R.color.purewhite));
					discField.setBackgroundColor(getResources().getColor(R.color.purewhite));
					totalField.setBackgroundColor(getResources().getColor(R.color.purewhite));
					userField.setBackgroundColor(getResources().getColor(R.color.purewhite));
					ultraLayout.setBackgroundColor(getResources().getColor(R.color.purewhite));
			
					productField.setTextColor(getResources().getColor(R.color.black));
					qtyField.setTextColor(getResources().getColor(R.color.black));
					discField.setTextColor(getResources().getColor(R.color.black));
					totalField.setTextColor(getResources().getColor(R.color.black));
					userField.setTextColor(getResources().getColor(R.color.black));
			}
				
				// Rows after the first item row get a 1 dp top padding, which shows as a separator
				// line between rows.
				if(a>1){
					itemLayout.setPadding(0, dpToPx(1), 0, 0);
				}
				itemListing.addView(itemLayout);
				a++;
			}
		
	}

	/**
	 * Appends one empty row to productList and to itemListing without rebuilding the other rows.
	 * Its view ids come from the new size minus 1, matching reloadView's numbering. Only the
	 * product field is active; picking a product (request code 9) runs setPosValues, which fills
	 * the row and binds the other pickers.
	 */
	private void addBlankItem(){
		ProductList productL=new ProductList();
		productL.setCode("");
		productL.setDisc("");
		productL.setId(0);
		productL.setCodeName("");
		productL.setName("");
		productL.setRate("");
		productL.setDiscountedPrice("");
		productL.setQuantity("");
		productL.setUser_name("");
		// The new row's index is the list size before adding, which is the position it is about to
		// take.
		productL.setIndex(productList.size());
		productList.add(productL);
		
		RelativeLayout itemLayout=new RelativeLayout(this);
		
		LayoutParams itemLp=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		itemLayout.setLayoutParams(itemLp);
		// For example, with the caption row and two items already present, the new row is at index
		// 3 and gets the view ids 3, 1003, 2003, 3003, 4003 and 5003.
		itemLayout.setId(productList.size()-1);
		
		
		final TextView productField = new TextView(this); 
		productField.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				RelativeLayout parentView=(RelativeLayout)productField.getParent();						
				id=parentView.getId();
				
				Intent colorPickerIntent = new Intent(InvoiceEdit.this,AutocompletePopup.class);
				colorPickerIntent.putExtra("type", "product");
				colorPickerIntent.putExtra("businessId", loginResponse.getBusiness_id());
				startActivityForResult(colorPickerIntent, 9);
			}
		});
		final TextView qtyField = new TextView(this); 
		final TextView discField = new TextView(this); 
		final TextView userField = new TextView(this); 
		if(loginResponse.getUsers()==null||loginResponse.getUsers().size()==0){
			userField.setVisibility(View.GONE);
		}	
		
		final TextView totalField= new TextView(this); 
		RelativeLayout ultraLayout=new RelativeLayout(this);	
		
		// The quantity text is still empty at this point, so this always takes the disabled
		// branch.
		if(qtyField.getText().toString().trim().length()==0){
			qtyField.setEnabled(false);
			discField.setEnabled(false);
			totalField.setEnabled(false);
			userField.setEnabled(false);
		}
		else{
			qtyField.setEnabled(true);
			discField.setEnabled(true);
			totalField.setEnabled(true);
			userField.setEnabled(true);
		}
		
		ImageView closeImage = new ImageView(this);
		closeImage.setTag(productL);
		
		// Works like the close handler in reloadView. A blank row has no name, so this branch
		// removes it at once and then rebuilds the grid.
		closeImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RelativeLayout mainLayout=(RelativeLayout)v.getParent();
				RelativeLayout parentView=(RelativeLayout)mainLayout.getParent();						
				id=parentView.getId();
				
				if(productList.get(id).getName()!=null&&productList.get(id).getName().trim().length()>0){
					showConfirmDialog("Are you sure you want to remove this item from the list",id);
				}
				else{
					productList.remove(id);
					itemListing.removeViewAt(id);
					// When only the caption row remains, only the discount text is cleared here;
					// the stored totals keep their last values.
					if(productList.size()==1){
						netDiscount.setText("");
					}
					else{
						
						/* Re-index the remaining items */
						for(int k=0;k<productList.size();k++){
							productList.get(k).setIndex(k);
							try {
								if(productList.get(k).getDiscountedPrice().trim().length()>0){
									Float.parseFloat(productList.get(k).getDiscountedPrice());
								}
							} catch (Exception e) {
								Log.e("Exception", "Exc = "+e.toString());
							}
						}	
					}
					
					reloadView();
				}
			}
		});
		
		LayoutParams params;
		params = new RelativeLayout.LayoutParams( (screenWidth/3), LayoutParams.WRAP_CONTENT );
		params.setMargins(0, 0, dpToPx(1), 0);
		productField.setLayoutParams(params);
		productField.setTypeface(robotoRegular);
		productField.setText(productL.getName());
		productField.setSingleLine();
		productField.setEllipsize(TruncateAt.END);
		productField.setId(productList.size()-1+2000);
		productField.setPadding(dpToPx(5), dpToPx(8), 0, dpToPx(8));
		
		itemLayout.addView(productField);
		
		//QTY
		params = new RelativeLayout.LayoutParams(screenWidth/7, LayoutParams.WRAP_CONTENT );
		params.addRule(RelativeLayout.RIGHT_OF,productField.getId());
		params.setMargins(0, 0, dpToPx(1), 0);
		qtyField.setLayoutParams(params);
		qtyField.setSingleLine();
		qtyField.setTypeface(robotoRegular);
		qtyField.setText(productL.getQuantity());
		qtyField.setId(productList.size()-1+3000);
		qtyField.setPadding(dpToPx(5), dpToPx(8), 0, dpToPx(8));
		
		itemLayout.addView(qtyField);
		
		//Disc
		params = new RelativeLayout.LayoutParams(screenWidth/7, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.RIGHT_OF,qtyField.getId());
		params.setMargins(0, 0, dpToPx(1), 0);
		discField.setLayoutParams(params);
		discField.setSingleLine();
		discField.setTypeface(robotoRegular);
		discField.setText(productL.getDisc());
		discField.setId(productList.size()-1+4000);
		discField.setPadding(dpToPx(5), dpToPx(8), 0, dpToPx(8));
		itemLayout.addView(discField);
		
		
		//CloseLayoutView
		
		params= new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		closeImage.setPadding(dpToPx(5), dpToPx(5), dpToPx(5), dpToPx(5));
		closeImage.setLayoutParams(params);
		closeImage.setId(productList.size()-1+1000);
		closeImage.setImageResource(R.drawable.delete);
		
		params= new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.LEFT_OF,closeImage.getId());
		totalField.setPadding(dpToPx(5), dpToPx(8), 0, dpToPx(8));
		totalField.setLayoutParams(params);
		totalField.setSingleLine();
		
		
		//UltraLayout
		params = new RelativeLayout.LayoutParams( (screenWidth/3 - dpToPx(5)), LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.RIGHT_OF,discField.getId());
		params.setMargins(0, 0, dpToPx(1), 0);
		ultraLayout.setLayoutParams(params);
		totalField.setTypeface(robotoRegular);
		totalField.setText(productL.getRate());
		ultraLayout.setId(productList.size()-1+5000);
		ultraLayout.addView(totalField);
		ultraLayout.addView(closeImage);
		itemLayout.addView(ultraLayout);
		
		
		//User field
		params = new RelativeLayout.LayoutParams( screenWidth/3, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.RIGHT_OF,ultraLayout.getId());
		userField.setLayoutParams(params);
		userField.setSingleLine();
		userField.setPadding(dpToPx(5), dpToPx(8), 0, dpToPx(8));
		userField.setTypeface(robotoRegular);
		userField.setText(productL.getUser_name());
		
		itemLayout.addView(userField);
		

		productField.setBackgroundColor(getResources().getColor(R.color.purewhite));
		qtyField.setBackgroundColor(getResources().getColor(R.color.purewhite));
		discField.setBackgroundColor(getResources().getColor(R.color.purewhite));
		totalField.setBackgroundColor(getResources().getColor(R.color.purewhite));
		userField.setBackgroundColor(getResources().getColor(R.color.purewhite));
		ultraLayout.setBackgroundColor(getResources().getColor(R.color.purewhite));

		productField.setTextColor(getResources().getColor(R.color.black));
		qtyField.setTextColor(getResources().getColor(R.color.black));
		discField.setTextColor(getResources().getColor(R.color.black));
		totalField.setTextColor(getResources().getColor(R.color.black));
		userField.setTextColor(getResources().getColor(R.color.black));
		
		itemLayout.setPadding(0, dpToPx(1), 0, 0);
		itemListing.addView(itemLayout);
	}
	private void calculateTotal(float totalOriginal,float subTotal) {
		// Inputs are the sum of every row's discountedPrice and the sum of the type "S" rows. The
		// invoice discount applies only when netDiscount is non-empty and the discount layout is
		// visible: type 1 takes that percentage of the total, and any other type subtracts the
		// value as an amount.
		float toalVal=totalOriginal;
		float total=totalOriginal;
		if(netDiscount.getText().toString().trim().length()>0&&discountLayout.getVisibility()==View.VISIBLE){
			// Example: a total of 1000 with a 10 percent discount gives 1000 - 1000/100*10 = 900;
			// with an amount discount of 50 it gives 950.
			total=total-(discountTypeValue==1?(toalVal/100)*(Float.parseFloat(netDiscount.getText().toString().trim())):Float.parseFloat(netDiscount.getText().toString().trim()));
			
			// A fresh TotalDiscount is made on each run that applies a discount. It records the
			// amount taken off, the type as a string and the entered value, which is what the
			// update request sends.
			totalDiscount=new TotalDiscount();
			if(discountTypeValue==1){
				totalDiscount.setDiscountedAmount(Float.toString((toalVal/100)*(Float.parseFloat(netDiscount.getText().toString().trim()))));	
			}
			else{
				totalDiscount.setDiscountedAmount(netDiscount.getText().toString().trim());
			}
			totalDiscount.setDiscountType(Integer.toString(discountTypeValue));
			totalDiscount.setDiscountValue(netDiscount.getText().toString().trim());
		}
		
		// df gives whole numbers for roundOff and the payable total; df2 keeps up to two decimals.
		// Both use the default locale's grouping, which produces values such as "1,000.5" that
		// callers strip of commas.
		DecimalFormat df=new DecimalFormat(); 
		df.setMaximumFractionDigits(0); 
		
		DecimalFormat df2=new DecimalFormat(); 
		df2.setMaximumFractionDigits(2); 
		
		// finalTotal starts from the discounted total, while toalVal, which becomes the shown sub
		// total, starts from the undiscounted sum.
		float finalTotal=total;
		int a=0;
		// Taxes are matched to their rows by position a, so taxInfos and taxtLayout have to stay
		// in the same order.
		if(taxInfos!=null){
		for(TaxInfo taxInfo:taxInfos){
			DecimalFormat df3=new DecimalFormat(); 
			df3.setMaximumFractionDigits(2); 
			
			// Each tax row shows subTotal/100 × percentage whether or not the tax is removed. For
			// example, a subTotal of 800 at 5 percent shows 40.
			RelativeLayout taxLayout=(RelativeLayout)taxtLayout.getChildAt(a);
			TextView taxValueKey=(TextView)taxLayout.getChildAt(1);
			taxValueKey.setText("\u20b9 "+df3.format((subTotal/100)*taxInfo.getPercentage()));
			
			// The same amount is stored on the tax as taxDeducted without commas; taxInfos.set
			// writes back the same object at its own index.
			taxInfo.setTaxDeducted(df3.format(taxInfo.getPercentage()*(subTotal/100)).replaceAll(",", ""));			
			taxInfos.set(a, taxInfo);
				
			// Only active taxes change the totals. An inclusive tax is carved out of the sub total
			// and does not change finalTotal. If the first tax is inclusive, the sub total is
			// first reset to the discounted total: 900 with an 18 percent inclusive tax on a
			// subTotal of 800 gives 900 - 144 = 756.
			if(taxInfo.getType()!=null&&taxInfo.getType().equalsIgnoreCase("Inclusive")&&!taxInfo.isRemoved()){
				// An inclusive first tax starts the sub total from the discounted amount
				if(a==0){
					toalVal=total;
				}
				toalVal=toalVal-((subTotal/100)*taxInfo.getPercentage());
			}
			else if(taxInfo.getType()!=null&&taxInfo.getType().equalsIgnoreCase("Exclusive")&&!taxInfo.isRemoved()){
				// An exclusive tax is added on top of the payable amount. For example, a
				// discounted total of 900 plus 5 percent of a subTotal of 800 gives 940.
				finalTotal=finalTotal+((subTotal/100)*taxInfo.getPercentage());
			}
			a++;
		}
		}
		// Math.round rounds to the nearest whole number before formatting, so 940.5 becomes "941".
		// roundOff is what the register button and the discount picker parse.
		roundOff=df.format(Math.round(finalTotal));
		totalPay.setText("\u20b9 "+df.format(Math.round(finalTotal)));
		finalValueTV.setText("\u20b9 "+df2.format(finalTotal));
		
		// this.total is the unrounded final amount with up to two decimals; the local total above
		// shadows the field name.
		this.total=df2.format(finalTotal);
		// Without inclusive taxes the sub total is the undiscounted sum of the rows. For example,
		// 1000 shows as "1,000" even though 900 was payable before taxes.
		subTotalStr=df2.format(toalVal);
		subTotalValue.setText("\u20b9 "+df2.format(toalVal));
		
		// The taxable value is the type "S" sum alone, and it is the base used for every tax line
		// above.
		taxableVal=df2.format(subTotal);
		taxableValue.setText("\u20b9 "+df2.format(subTotal));
		
		
		
	}

	
		//Start OnActivity Result Method
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		/** Handles activity userview*/
		if (requestCode == 19 && data != null) {
			// User picker result. A positive id sets the row's user id and name; anything else
			// clears both. The name is shown in child 4 of the row at index id.
			RelativeLayout itemLayout=(RelativeLayout)itemListing.getChildAt(id);
			if(data.getExtras().getInt("id") > 0){
				productList.get(id).setUser_id(data.getExtras().getInt("id"));
				productList.get(id).setUser_name(data.getExtras().getString("name"));
				TextView userNameView=(TextView)itemLayout.getChildAt(4);
				userNameView.setText(data.getExtras().getString("name"));
			}else{
				productList.get(id).setUser_id(0);
				productList.get(id).setUser_name("");
				TextView userNameView=(TextView)itemLayout.getChildAt(4);
				userNameView.setText("");
			}
		}
		
		/** Handles activity UnitPriceEditing*/
		if (requestCode == 18 && data != null) {				
			
			// discType 2 means the row's discount is an amount. In that case a new rate lower than
			// the discount is refused with a message and nothing is stored, and a blank discount
			// leaves the result unused.
			if(productList.get(id).getDiscType()==2){
				
				if(productList.get(id).getDisc().trim().length()>0){
					
					if(Integer.parseInt(productList.get(id).getDisc().trim())>data.getExtras().getInt("rate")){
						showDialog("Unit price cannot be less then the discount given on the product / service","failure");
					}
					else{
						productList.get(id).setRate(Integer.toString(data.getExtras().getInt("rate")));
						RelativeLayout displayLayout=(RelativeLayout)itemListing.getChildAt(id);
						TextView totalValueView = (TextView)((RelativeLayout)displayLayout.getChildAt(3)).getChildAt(0);
						TextView discountView=(TextView)displayLayout.getChildAt(2);
						TextView qtyValueView=(TextView)displayLayout.getChildAt(1);
						
						// A blank quantity counts as 1. The line price is quantity × rate minus
						// the row discount, taken as a percentage when discType is 1 and as an
						// amount otherwise: 3 × 200 with 10 percent gives 540, and with an amount
						// of 50 gives 550.
						float qty=(qtyValueView.getText().toString().trim().length()>0?Float.parseFloat(qtyValueView.getText().toString()):1);
						float discount=0;
						
						if(discountView.getText().toString().trim().length()>0){
							discount=Float.parseFloat(discountView.getText().toString());
						}
						
						try {
							float temp= (qty*Float.parseFloat(productList.get(id).getRate()));
							if(productList.get(id).getDiscType()==1){
										temp= (temp)-((temp/100)*discount);											
							}
							else{
								temp=temp-(discount);
							}
									
							totalValueView.setText(""+temp);
							productList.get(id).setDiscountedPrice(""+temp);
						} catch (Exception e) {
							Log.e("Exception", "Exc First = "+e.toString());
						}
						
						// After the row's price changes, the totals are summed again over all rows
						// and passed to calculateTotal.
						float total=0,subTotal=0;
						for(int k=0;k<productList.size();k++){
							try {
								if(productList.get(k).getDiscountedPrice().trim().length()>0){
									total=total+Float.parseFloat(productList.get(k).getDiscountedPrice());
									if(productList.get(k).getType()!=null&&productList.get(k).getType().equalsIgnoreCase("S")){
										subTotal=subTotal+Float.parseFloat(productList.get(k).getDiscountedPrice());
									}
								}
							} catch (Exception e) {
								Log.e("Exception", "Exc Second = "+e.toString());
							}
						}	
						calculateTotal(total, subTotal);	
					}
				}
			}
			else{
				
					// Rows whose discount is not an amount accept any rate. The same line-price
					// formula and recomputation follow.
					productList.get(id).setRate(Integer.toString(data.getExtras().getInt("rate")));
					RelativeLayout displayLayout=(RelativeLayout)itemListing.getChildAt(id);
					TextView totalValueView = (TextView)((RelativeLayout)displayLayout.getChildAt(3)).getChildAt(0);
					TextView discountView=(TextView)displayLayout.getChildAt(2);
					TextView qtyValueView=(TextView)displayLayout.getChildAt(1);
					
					float qty=(qtyValueView.getText().toString().trim().length()>0?Float.parseFloat(qtyValueView.getText().toString()):1);
					float discount=0;
					
					if(discountView.getText().toString().trim().length()>0){
						discount=Float.parseFloat(discountView.getText().toString());
					}
					
					try {
						float temp= (qty*Float.parseFloat(productList.get(id).getRate()));
						if(productList.get(id).getDiscType()==1){
									temp= (temp)-((temp/100)*discount);											
						}
						else{
							temp=temp-(discount);
						}
								
						totalValueView.setText(""+temp);
						productList.get(id).setDiscountedPrice(""+temp);
					} catch (Exception e) {
						Log.e("Exception", "Exc First = "+e.toString());
					}
					
					float total=0,subTotal=0;
					for(int k=0;k<productList.size();k++){
						try {
							if(productList.get(k).getDiscountedPrice().trim().length()>0){
								total=total+Float.parseFloat(productList.get(k).getDiscountedPrice());
								if(productList.get(k).getType()!=null&&productList.get(k).getType().equalsIgnoreCase("S")){
									subTotal=subTotal+Float.parseFloat(productList.get(k).getDiscountedPrice());
								}
							}
						} catch (Exception e) {
							Log.e("Exception", "Exc Second = "+e.toString());
						}
					}	
					calculateTotal(total, subTotal);	
			}
		}
		
		
		/** Handles activity search object result */
		if (requestCode == 9 && data != null) {
			// Product picker result. The row at index id is filled; afterwards, if no row is left
			// with a blank name, a new blank row is appended, so there is always one empty row
			// ready for the next product.
			setPosValues(data.getExtras().getString("pos"));
			boolean blank=false;
			for(ProductList productLl :productList){
				if(productLl.getName().trim().length()==0){
					blank=true;
					break;
				}
			}
			if(!blank){
				addBlankItem();
			}
			// Hides the soft keyboard that the product picker may have left open.
			InvoiceEdit.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}
		
		/** Handles the quantity picker result */
		if (requestCode == 8&& data != null) {
		    // The picker returns the quantity as text.
		    String result = data.getExtras().getString("qty");	
		    // A blank quantity leaves the row untouched. Otherwise the new quantity is stored and
		    // the line price becomes rate × quantity minus the row discount: for example 2 × 150
		    // with 10 percent gives 270.
		    if(result.trim().length()>0){
		    	RelativeLayout displayLayout=(RelativeLayout)itemListing.getChildAt(id);
			    TextView qtyView = (TextView)displayLayout.getChildAt(1); 
			    qtyView.setText(result);
				
			    TextView discountView=(TextView)displayLayout.getChildAt(2);
				productList.get(id).setQuantity(result);
				
				TextView displayedPriceView = (TextView)((RelativeLayout)displayLayout.getChildAt(3)).getChildAt(0);
				try {
					// The discount text is parsed inside the try, so a discount or quantity that
					// fails to parse ends in the catch path below.
					float temp = (Float.parseFloat(productList.get(id).getRate())*Float.parseFloat(result));
					
					if(productList.get(id).getDiscType()==1){
						temp= (temp)-((temp/100)*(Float.parseFloat(discountView.getText().toString().trim())));											
					}
					else{
						temp=temp-(Float.parseFloat(discountView.getText().toString().trim()));
					}
					
					displayedPriceView.setText(""+temp);
					productList.get(id).setDiscountedPrice(""+temp);   
					
					float temp2 = (Float.parseFloat(productList.get(id).getRate())*Float.parseFloat(result));
				// A negative rate × quantity product shows the price-limit message and resets the
				// row to quantity 1, with the line price recomputed from the rate alone.
				if(temp2<0){
					showDialog("Price limit out of permitted amount. Please reduce the quantity of items","failure");
					//Reset the quantity to 1
					qtyView.setText("1");
			    	productList.get(id).setQuantity("1");
			    	float discountedPrice = Float.parseFloat(productList.get(id).getRate());
					
			    	if(productList.get(id).getDiscType()==1){
			    		discountedPrice= (discountedPrice)-((discountedPrice/100)*(Float.parseFloat(discountView.getText().toString().trim())));
					}
					else{
						discountedPrice=discountedPrice-(Float.parseFloat(discountView.getText().toString().trim()));
					}
					displayedPriceView.setText(""+discountedPrice);
					productList.get(id).setDiscountedPrice(""+discountedPrice);   
				}
				} catch (Exception e) {
					
					// Any exception in the calculation shows the same price-limit message and sets
					// the displayed quantity back to 1, recomputing the line price as the rate
					// minus the row discount.
					showDialog("Price limit out of permitted amount. Please reduce the quantity of items","failure");
					qtyView.setText("1");
					float discountedPrice = Float.parseFloat(productList.get(id).getRate());
					
			    	if(productList.get(id).getDiscType()==1){
			    		discountedPrice= (discountedPrice)-((discountedPrice/100)*(Float.parseFloat(discountView.getText().toString().trim())));
					}
					else{
						discountedPrice=discountedPrice-(Float.parseFloat(discountView.getText().toString().trim()));
					}
					displayedPriceView.setText(""+discountedPrice);
					productList.get(id).setDiscountedPrice(""+discountedPrice);   
					
				}
				
				// The totals are summed again over all rows after the quantity change.
				float total=0,subTotal=0;
				for(int k=0;k<productList.size();k++){
					try {
						if(productList.get(k).getDiscountedPrice().trim().length()>0){
							total=total+Float.parseFloat(productList.get(k).getDiscountedPrice());
							if(productList.get(k).getType()!=null&&productList.get(k).getType().equalsIgnoreCase("S")){
								subTotal=subTotal+Float.parseFloat(productList.get(k).getDiscountedPrice());
							}
						}
					} catch (Exception e) {
						Log.e("Exception", "Exc = "+e.toString());
					}
				}	
				calculateTotal(total, subTotal);	
		    }
			
			
	    }
		
		/** Handles the invoice discount picker result */
		if (requestCode == 7&& data != null) {
		    // The invoice discount picker returns its value as an int under "qty" and its kind
		    // under "type"; type 1 is a percentage.
		    String result = "" + data.getExtras().getInt("qty");	
		    netDiscount.setText(result);
		    // discountTypeValue feeds calculateTotal, so it has to be set before the recomputation
		    // below.
		    discountTypeValue=data.getExtras().getInt("type");
		    if(discountTypeValue==1){
		    	discountType.setText("%");
		    }
		    else{
		    	discountType.setText("\u20b9 ");
		    }
		    float total=0,subTotal=0;
			for(int k=0;k<productList.size();k++){
				try {
					if(productList.get(k).getDiscountedPrice().trim().length()>0){
						total=total+Float.parseFloat(productList.get(k).getDiscountedPrice());
						if(productList.get(k).getType()!=null&&productList.get(k).getType().equalsIgnoreCase("S")){
							subTotal=subTotal+Float.parseFloat(productList.get(k).getDiscountedPrice());
						}
					}
				} catch (Exception e) {
					Log.e("Exception", "Exc = "+e.toString());
				}
			}	
			calculateTotal(total, subTotal);	
			
	    }
		
		/** Handles the item discount picker result */
		if (requestCode == 6&& data != null) {
	        // Row discount result. The value and kind are stored on the row at index id, and the
	        // line price becomes rate × quantity minus either that percentage or that amount.
	        String result = "" + data.getExtras().getInt("qty");	
	        RelativeLayout displayLayout=(RelativeLayout)itemListing.getChildAt(id);
	        TextView discountView=(TextView)displayLayout.getChildAt(2);
	        TextView qtyView = (TextView)displayLayout.getChildAt(1); 
	        
	        discountView.setText(result);
	        productList.get(id).setDisc(result);
	        
	        productList.get(id).setDiscType(data.getExtras().getInt("type"));
	        TextView displayedPriceView = (TextView)((RelativeLayout)displayLayout.getChildAt(3)).getChildAt(0);
			// The quantity text is parsed as an integer here. For example, rate 150, quantity 2
			// and an amount of 30 give 300 - 30 = 270; 10 percent gives 270 as well.
			float temp = (Float.parseFloat(productList.get(id).getRate())*Integer.parseInt(qtyView.getText().toString().trim()));
			temp= temp-(data.getExtras().getInt("type")==1?(temp/100)*data.getExtras().getInt("qty"):data.getExtras().getInt("qty"));
			
			displayedPriceView.setText(""+temp);
			productList.get(id).setDiscountedPrice(""+temp);
			float total=0,subTotal=0;
			for(int k=0;k<productList.size();k++){
				try {
					if(productList.get(k).getDiscountedPrice().trim().length()>0){
						total=total+Float.parseFloat(productList.get(k).getDiscountedPrice());
						if(productList.get(k).getType()!=null&&productList.get(k).getType().equalsIgnoreCase("S")){
							subTotal=subTotal+Float.parseFloat(productList.get(k).getDiscountedPrice());
						}
					}
				} catch (Exception e) {
					Log.e("Exception", "Exc = "+e.toString());
				}
			}	
			calculateTotal(total, subTotal);	
			
	    }
		
		
	}	
	
	/**
	 * Converts density-independent pixels to pixels with the screen density, truncating toward
	 * zero: at density 2.0, dpToPx(5) is 10 and dpToPx(0) is 0.
	 */
	public int dpToPx(float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}
	
	/**
	 * Shared handler for the register, menu, notification, add-item and back views, told apart by
	 * reference comparison.
	 */
	@Override
	public void onClick(View v) {
		
		if(v==registerBtn){
			// Saving needs totals with a non-negative rounded amount. For example, "1,250" parses
			// as 1250 and starts the update task; "-50" shows the negative-amount message; a null
			// roundOff asks for an item first.
			if(roundOff!=null&&roundOff.trim().length()>0&&Integer.parseInt(roundOff.replaceAll(",", ""))>=0){
				new processInvoiceUpdate().execute("");		
			}
			else if(roundOff==null){
				showDialog("Please add an item first","other");
			}
			
			else{
				showDialog("Invoice cannot be created for negative amount","other");
			}
		}
		
		// When Click on Menu Option 
		if (v==menuOption) {
			// The menu button toggles the side menu's visibility.
			if (menuList.getVisibility()==View.VISIBLE) {
				menuList.setVisibility(View.GONE);
				
			} else {
				menuList.setVisibility(View.VISIBLE);
				
			}
		}
		// When Click on Notification 
		if (v==notification) {	
			menuList.setVisibility(View.GONE);
			// The menu is closed before the notifications are fetched, so it is not left open
			// behind the progress dialog.
			new processNotifications().execute("");			
		}
		
		if(v==addItem){
			// The add button always appends another blank row at the end of the grid, whether or
			// not a blank row already exists.
			addBlankItem();
		}
		
		if(v==back){
			onBackPressed();
		}
	}
	
	/**
	 * The back key is ignored while a task with checkThread set is running. Otherwise an open menu
	 * is closed first; with totals present the user is asked to confirm discarding, and without
	 * totals the activity finishes.
	 */
	@Override
	public void onBackPressed() {	
		if (!checkThread) {
			if (menuList.getVisibility()==View.VISIBLE) {
				menuList.setVisibility(View.GONE);
			}else{
				// -1 is a placeholder position: the discard message finishes the activity and
				// never uses it.
				if(roundOff!=null){
					showConfirmDialog("You have unsaved invoice on this screen. Are you sure you want to discard the changes.",-1);
				}
				else{
					finish();
				}
			}
		}
	}	
	

	 //  -------------Start Get notification POJO--------------------------//
	
	private class processNotifications extends AsyncTask<String, Void, Void>{
		
			/**
			 * Each task below follows the same pattern: a non-cancelable progress dialog in
			 * onPreExecute, a request object serialized by createJSONString and sent with
			 * soapConnection in doInBackground, and in onPostExecute a check against the
			 * network-failure text, then parsing and a status test.
			 */
			private ProgressDialog Dialog = new ProgressDialog(InvoiceEdit.this);
			String responselist="";
			
			@SuppressWarnings("deprecation")
			@Override
			protected void onPreExecute() {
				Dialog.setCancelable(false);
				Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				Dialog.setMessage("Please wait..");
				Dialog.show();
				// Setting checkThread here and clearing it in onPostExecute keeps back press from
				// leaving the screen while the request is running.
				checkThread = true;
			}

			@Override
			protected Void doInBackground(String... arg0) {			
				// Notifications are requested for this executive and business starting at row 0.
				FetchNotifications notification = new FetchNotifications();
				notification.setExecutiveId(loginResponse.getExecutive_id());
				notification.setBusinessId(loginResponse.getBusiness_id());
				notification.setRowNumber(0);
				responselist = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/",
						"getBusinessNotifications",
						"http://tempuri.org",
						ApplicationConstant.INSTANCE.webserviceURL,
						UtilMethods.INSTANCE.createJSONString(notification));

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				Dialog.dismiss();
				// soapConnection signals a network problem by returning this exact text instead of
				// JSON, so it is compared before any parsing is tried.
				if(responselist.equalsIgnoreCase("Please check network connection and try again.")){
					showDialog("Please check network connection and try again.","other");
				}
				else{
					// A status of "failure" shows the server's message; any other status opens the
					// notification list with the raw response and the login details.
					NotificationResponse notificatResponse = new Gson().fromJson(responselist, NotificationResponse.class);
					if(notificatResponse.getStatus().equalsIgnoreCase("failure")){
						showDialog(notificatResponse.getMessage(),"other");	
					}
					else{
						Intent intent = new Intent(InvoiceEdit.this,NotificationListScreen.class);
						intent.putExtra("loginReponse", response);
						intent.putExtra("response", responselist);
						intent.putExtra("execId", loginResponse.getExecutive_id());
						intent.putExtra("businessId", loginResponse.getBusiness_id());
						intent.putExtra("password", password);
						intent.putExtra("roleId", loginResponse.getExecutive_role());
						intent.putExtra("coming_from", "dashboard_icon");
						startActivity(intent);
					}
				}
				checkThread = false;
			}
			
		}
	
	
	// --------------start Get Membership packages----------------//
		
		private class processMembership extends AsyncTask<String, Void, Void>{
			
				/**
				 * This task does not set checkThread, so back press stays active while the
				 * membership packages are loading.
				 */
				private ProgressDialog Dialog = new ProgressDialog(InvoiceEdit.this);
				String responseMembership="";
				
				@SuppressWarnings("deprecation")
				@Override
				protected void onPreExecute() {
			                    Dialog.setCancelable(false);
			                    Dialog.getWindow().setBackgroundDrawable(
			                                    new ColorDrawable(
			                                                    android.graphics.Color.TRANSPARENT));
			                    Dialog.setMessage("Please wait..");
			                    Dialog.show();
				}
				
				@Override
				protected Void doInBackground(String... params) {
						// Membership packages are requested by business id and executive role.
						GetMembership getMembership = new GetMembership();
						getMembership.setBusinessId(loginResponse.getBusiness_id());
						getMembership.setRoleId(loginResponse.getExecutive_role());
										         
						responseMembership = UtilMethods.INSTANCE.soapConnection(
								"http://tempuri.org/",
								"getBusinessMembership",
								"http://tempuri.org",
								ApplicationConstant.INSTANCE.webserviceURL,
								UtilMethods.INSTANCE.createJSONString(getMembership));
							return null;
					}

				@Override
				protected void onPostExecute(Void result) {
						Dialog.dismiss();
						if(responseMembership.equalsIgnoreCase("Please check network connection and try again.")){
							showDialog("Please check network connection and try again.","other");
						}
						else{
							// On success the package list screen receives the raw response JSON
							// and the ids, and parses the response itself.
							MembershipResponse membershipResponse=new Gson().fromJson(responseMembership,MembershipResponse.class);
							if(membershipResponse.getStatus().equalsIgnoreCase("failure")){
								showDialog(membershipResponse.getMessage(),"other");
							}
							else{
						 		Intent membershipListIntent = new Intent(InvoiceEdit.this, PackageListScreen.class);
						 		membershipListIntent.putExtra("response", responseMembership);
						 		membershipListIntent.putExtra("execId",loginResponse.getExecutive_id());
							    membershipListIntent.putExtra("businessid", loginResponse.getBusiness_id());
							    startActivity(membershipListIntent);
							}
						}	
					}
		}
	
		
		 //  -------------Start Get Request List POJO--------------------------//
		 
		  private class processRequests extends AsyncTask<String, Void, Void>{
		
		   /**
		    * type keeps the second execute argument so that onPostExecute can pass it on as
		    * "requestFor".
		    */
		   private ProgressDialog Dialog = new ProgressDialog(InvoiceEdit.this);
		   String responseRequest="",type="";
		   
		   @SuppressWarnings("deprecation")
		   @Override
		   protected void onPreExecute() {
			                    Dialog.setCancelable(false);
			                    Dialog.getWindow().setBackgroundDrawable(
			                                    new ColorDrawable(
			                                                    android.graphics.Color.TRANSPARENT));
			                    Dialog.setMessage("Please wait..");
			                    Dialog.show();
			                    checkThread = true;
		   }
		   
		   @Override
		   protected Void doInBackground(String... params) {
		     FetchRequests fetchRequest = new FetchRequests();
		     fetchRequest.setBusinessId(loginResponse.getBusiness_id());
		     fetchRequest.setExecutiveId(loginResponse.getExecutive_id());
		     // params[0] is the today flag; the menu passes "no".
		     fetchRequest.setToday(params[0]);
		     type=params[1];
		              
		     responseRequest = UtilMethods.INSTANCE.soapConnection(
		       "http://tempuri.org/",
		       "getBusinessRequests",
		       "http://tempuri.org",
		       ApplicationConstant.INSTANCE.webserviceURL,
		       UtilMethods.INSTANCE.createJSONString(fetchRequest));
		    return null;
		   }

		   @Override
		   protected void onPostExecute(Void result) {
		    Dialog.dismiss();
		    if(responseRequest.equalsIgnoreCase("Please check network connection and try again.")){
		     showDialog("Please check network connection and try again.","other");
		    }
		    else{
		     RequestResponse requestResponse= new Gson().fromJson(responseRequest, RequestResponse.class);
		     if(requestResponse.getStatus().equalsIgnoreCase("failure")){
		      showDialog(requestResponse.getMessage(),"other");  
		     }
		     else{
		      // On success the request list screen gets the raw response, the login JSON and the
		      // ids, role and business name from the login.
		      Intent intent = new Intent(InvoiceEdit.this,RequestListScreen.class);
		      intent.putExtra("response", responseRequest);
		      intent.putExtra("loginResponse", response);
		      intent.putExtra("requestFor", type);
		      intent.putExtra("executiveId", loginResponse.getExecutive_id());
		      intent.putExtra("businessId", loginResponse.getBusiness_id());
		      intent.putExtra("roleId", loginResponse.getExecutive_role());
		      intent.putExtra("business_name", loginResponse.getBusiness_name());    
		      startActivity(intent);
		     }
		    }
		    checkThread = false;
		   }
		  }
		  
		   //  -------------Start Get Payments POJO--------------------------//
		  
		   private class processPayments extends AsyncTask<String, Void, Void>{
		
		       /**
		        * Fetches the payments for this business and executive; it is started only when the
		        * login reports at least one payment.
		        */
		       private ProgressDialog Dialog = new ProgressDialog(InvoiceEdit.this);
		           String responseRequest="";
		           
		           @SuppressWarnings("deprecation")
		           @Override
		           protected void onPreExecute() {
		                    Dialog.setCancelable(false);
		                    Dialog.getWindow().setBackgroundDrawable(
		                                    new ColorDrawable(
		                                                    android.graphics.Color.TRANSPARENT));
		                    Dialog.setMessage("Please wait..");
		                    Dialog.show();
		                    checkThread = true;
		           }
		           
		           @Override
		           protected Void doInBackground(String... params) {
		             GetPaymentsRequest getPayments = new GetPaymentsRequest();
		             getPayments.setBusinessId(loginResponse.getBusiness_id());
		             getPayments.setExecutiveId(loginResponse.getExecutive_id());
		                      
		             responseRequest = UtilMethods.INSTANCE.soapConnection(
		               "http://tempuri.org/",
		               "getPayments",
		               "http://tempuri.org",
		               ApplicationConstant.INSTANCE.webserviceURL,
		               UtilMethods.INSTANCE.createJSONString(getPayments));
		            return null;
		           }

		           @Override
		           protected void onPostExecute(Void result) {
		            Dialog.dismiss();
		            if(responseRequest.equalsIgnoreCase("Please check network connection and try again.")){
		             showDialog("Please check network connection and try again.","other");
		            }
		            else{
		             GetPaymentResponse payResponse= new Gson().fromJson(responseRequest, GetPaymentResponse.class);
		             if(payResponse.getStatus().equalsIgnoreCase("failure")){
		              showDialog(payResponse.getMessage(),"other");  
		             }
		             else{
		              // On success the payments list screen receives the raw response together
		              // with the executive and business ids.
		              Intent intent = new Intent(InvoiceEdit.this,PaymentsListScreen.class);
		              intent.putExtra("response", responseRequest);
		              intent.putExtra("executiveId", loginResponse.getExecutive_id());
		              intent.putExtra("businessId", loginResponse.getBusiness_id());
		              startActivity(intent);
		             }
		            }
		            checkThread = false;
		           }
		   }
		   
		   
		    //  -------------Start get WebPage Coupon List POJO--------------------------//    
		   
		    private class processWebPageCounpons extends AsyncTask<String, Void, Void>{
		   
		     /**
		      * Requests the coupon list for the business and, on success, opens the coupon list
		      * screen with the response and the login details.
		      */
		     private ProgressDialog Dialog = new ProgressDialog(InvoiceEdit.this);
		     String responseCoupon="";
		     
		     @SuppressWarnings("deprecation")
		     @Override
		     protected void onPreExecute() {
		                            Dialog.setCancelable(false);
		                            Dialog.getWindow().setBackgroundDrawable(
		                                            new ColorDrawable(
		                                                            android.graphics.Color.TRANSPARENT));
		                            Dialog.setMessage("Please wait..");
		                            Dialog.show();
		                            checkThread = true;
		     }

		     @Override
		     protected Void doInBackground(String... arg0) {
		      
		     RequestCouponList requestCouponList = new RequestCouponList();
		     requestCouponList.setBusinessId(loginResponse.getBusiness_id());
		   
		                              
		     responseCoupon = UtilMethods.INSTANCE.soapConnection(
		       "http://tempuri.org/",
		       "getCouponList",
		       "http://tempuri.org",
		       ApplicationConstant.INSTANCE.webserviceURL,
		       UtilMethods.INSTANCE.createJSONString(requestCouponList));

		     return null;
		     }

		     @Override
		     protected void onPostExecute(Void result) {
		     Dialog.dismiss();
		     if(responseCoupon.equalsIgnoreCase("Please check network connection and try again.")){
		      showDialog("Please check network connection and try again.","other");
		     }
		     else{
		      CouponListResponse couponListRes = new Gson().fromJson(responseCoupon, CouponListResponse.class);
		      if(couponListRes.getStatus().equalsIgnoreCase("failure")){
		       showDialog(couponListRes.getMessage(),"other");  
		      }
		      else{
		       Intent intent = new Intent(InvoiceEdit.this,WebPageCouponList.class);
		       intent.putExtra("response", responseCoupon);
		       intent.putExtra("execId",loginResponse.getExecutive_id());
		          intent.putExtra("businessid", loginResponse.getBusiness_id());
		       intent.putExtra("password", password);
		       intent.putExtra("roleId", loginResponse.getExecutive_role());
		       intent.putExtra("businessName", loginResponse.getBusiness_name());
		   
		       startActivity(intent);
		   
		      }
		     }
		     checkThread = false;
		     }
		   
		    }
	
		   //  -------------------------start processInvoicesFetch--------------------//
		   private class processInvoicesFetch extends AsyncTask<String,Void,Void>{
		 
		    /**
		     * Runs after a successful update when the user presses OK on the success dialog. It
		     * reloads the invoice list, stores it, opens the list screen and closes this one.
		     */
		    private ProgressDialog Dialog = new ProgressDialog(InvoiceEdit.this);
		    String responseInvoice="";
				
				@SuppressWarnings("deprecation")
				@Override
				protected void onPreExecute() {
		                            Dialog.setCancelable(false);
		                            Dialog.getWindow().setBackgroundDrawable(
		                                            new ColorDrawable(android.graphics.Color.TRANSPARENT));
		                            Dialog.setMessage("Please wait..");
		                            Dialog.show();
		                            checkThread = true;
				}
			  
			  @Override
			  protected Void doInBackground(String... params) {
			      // Empty from and to dates are sent for the invoice list request.
			      RequestInvoices requestInvoices = new RequestInvoices();
			      requestInvoices.setBusinessId(loginResponse.getBusiness_id());
			      requestInvoices.setExeccutiveId(loginResponse.getExecutive_id());
			      requestInvoices.setFromDate("");
			      requestInvoices.setToDate("");
			  
					responseInvoice = UtilMethods.INSTANCE.soapConnection(
							"http://tempuri.org/",
							"getInvoiceList",
							"http://tempuri.org",
							ApplicationConstant.INSTANCE.webserviceURL,
							UtilMethods.INSTANCE.createJSONString(requestInvoices));
					return null;
				}
					
					@Override
					protected void onPostExecute(Void result) {
						Dialog.dismiss();
						if(responseInvoice.equalsIgnoreCase("Please check network connection and try again.")){
						  showDialog("Please check network connection and try again.","failure");
						}
						else{
						   InvoiceResponse invoiceResponse = new Gson().fromJson(responseInvoice, InvoiceResponse.class);
						   if(invoiceResponse.getStatus().equalsIgnoreCase("failure")){
						    showDialog(invoiceResponse.getMessage(),"failure");  
						   }
						   else{
							   // The fresh list is saved through setInvoicePref before the list
							   // screen starts, and that screen receives the login JSON as well.
							   Intent invoices = new Intent(InvoiceEdit.this,InvoiceList.class);
							   UtilMethods.INSTANCE.setInvoicePref(InvoiceEdit.this, responseInvoice);
							   invoices.putExtra("response",response);
							   startActivity(invoices);
							   
							   // Result code 8 is set before finish so that the activity that
							   // started this one receives it.
							   setResult(8);
							   finish();
						  }
						}
						checkThread = false;
				}
		   }
			 
			
		   //  -------------------------start processInvoices--------------------//
		   private class processInvoices extends AsyncTask<String,Void,Void>{
		 
			   /**
			    * Same request as processInvoicesFetch, but started from the menu: it stores the
			    * list and opens the list screen while this screen stays open.
			    */
			   private ProgressDialog Dialog = new ProgressDialog(InvoiceEdit.this);
			   String responseInvoice="";
					
					@SuppressWarnings("deprecation")
					@Override
					protected void onPreExecute() {
		                            Dialog.setCancelable(false);
		                            Dialog.getWindow().setBackgroundDrawable(
		                                            new ColorDrawable(android.graphics.Color.TRANSPARENT));
		                            Dialog.setMessage("Please wait..");
		                            Dialog.show();
		                            checkThread = true;
					}
						  
						  @Override
						  protected Void doInBackground(String... params) {
						      RequestInvoices requestInvoices = new RequestInvoices();
						      requestInvoices.setBusinessId(loginResponse.getBusiness_id());
						      requestInvoices.setExeccutiveId(loginResponse.getExecutive_id());
						      requestInvoices.setFromDate("");
						      requestInvoices.setToDate("");
						  
								responseInvoice = UtilMethods.INSTANCE.soapConnection(
										"http://tempuri.org/",
										"getInvoiceList",
										"http://tempuri.org",
										ApplicationConstant.INSTANCE.webserviceURL,
										UtilMethods.INSTANCE.createJSONString(requestInvoices));
								return null;
							}
								
								@Override
								protected void onPostExecute(Void result) {
									Dialog.dismiss();
									if(responseInvoice.equalsIgnoreCase("Please check network connection and try again.")){
									  showDialog("Please check network connection and try again.","failure");
									}
									else{
									   InvoiceResponse invoiceResponse = new Gson().fromJson(responseInvoice, InvoiceResponse.class);
									   if(invoiceResponse.getStatus().equalsIgnoreCase("failure")){
									    showDialog(invoiceResponse.getMessage(),"failure");  
									   }
									   else{
										    // The list screen is started here without extras, so
										    // it depends on the list saved just before.
										    UtilMethods.INSTANCE.setInvoicePref(InvoiceEdit.this, responseInvoice);
										    Intent invoice = new Intent(InvoiceEdit.this,InvoiceList.class);
											startActivity(invoice);
										}
									}
									checkThread = false;
							}
			 }
			   
		   //--------------Update Invoices.------------------//
		   private class processInvoiceUpdate extends AsyncTask<String,Void, Void>{
		        /**
		         * Sends the edited invoice to updateInvoice. The customer and invoice ids always
		         * come from the loaded detail; products, totals, taxes and the discount are added
		         * only when roundOff is set.
		         */
		        private ProgressDialog Dialog = new ProgressDialog(InvoiceEdit.this);
		           String responseInvoice="";
		          
		      
				  @SuppressWarnings("deprecation")
				  @Override
				  protected void onPreExecute() {
		                     Dialog.setCancelable(false);
		                     Dialog.getWindow().setBackgroundDrawable(
		                                     new ColorDrawable(android.graphics.Color.TRANSPARENT));
		                     Dialog.setMessage("Please wait..");
		                     Dialog.show();
		                     checkThread = true;
				 }

		    	@Override
		        protected Void doInBackground(String... pos) {
		    		// A new detail object is filled so that only the fields set below are sent,
		    		// rather than the whole loaded response.
		    		InvocieDetailResponse invocieDetail = new InvocieDetailResponse();
		    		invocieDetail.setCustomerId(invocieDetailResponse.getCustomerId());
		    		invocieDetail.setInvoiceId(invocieDetailResponse.getInvoiceId());
		    		
		    		if(roundOff!=null){
		    			// The header row is taken out of productList while the request is built
		    			// and put back after, so a second save finds it again. Rows without a
		    			// name are left out of the request.
		    			ProductList header = productList.remove(0);
		    			
		    			ArrayList<ProductList> productLists = new ArrayList<ProductList>();
		    			for(ProductList productLL:productList){
		    				if(productLL.getName().trim().length()!=0){
		    					productLists.add(productLL);
		    				}
		    			}
		    			productList.add(0, header);
		    			
		    			// Only taxes not marked removed by the delete-tax toggle are sent.
		    			ArrayList<TaxInfo> taxInfoss = new ArrayList<TaxInfo>();
		    			if(taxInfos!=null){
		    				for(TaxInfo taxInfo:taxInfos){
				    			if(!taxInfo.isRemoved()){
				    				taxInfoss.add(taxInfo);
				    			}
		    				}	
		    			}
		    			// subTotalStr and total are set together with roundOff by calculateTotal,
		    			// so they are present whenever this branch runs. Commas are stripped so
		    			// the server receives plain numbers such as "1250".
		    			invocieDetail.setProducts(productLists);
		    			invocieDetail.setSubTotal(subTotalStr.replaceAll(",", ""));
		    			invocieDetail.setTotal(total.replaceAll(",", ""));
		    			invocieDetail.setRoundOff(roundOff.replaceAll(",", ""));
		    			invocieDetail.setTaxes(taxInfoss);
		    			invocieDetail.setTotalDiscount(totalDiscount);
		    			// The taxable amount is sent as an empty string when it was never
		    			// computed.
		    			invocieDetail.setTaxableAmount(taxableVal!=null?taxableVal.replaceAll(",", ""):"");
		    		}

		    		// The request JSON is produced by createJSONString from the detail object
		    		// built above.
		    		responseInvoice = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "updateInvoice", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(invocieDetail));
		    		return null;
				}
				
				@Override
				protected void onPostExecute(Void result) {
					Dialog.dismiss();
					if(responseInvoice.equalsIgnoreCase("Please check network connection and try again.")){
					 showDialog("Please check network connection and try again.","failure");  
					}
					else{
						// The reply is read as a RegistrationResponse only for its status and
						// message.
						RegistrationResponse mRegistrationResponse= new Gson().fromJson(responseInvoice, RegistrationResponse.class);
						if(mRegistrationResponse.getStatus().equalsIgnoreCase("failure")){
						showDialog(mRegistrationResponse.getMessage(),"failure");  
						}
						else{
							// The status "Success" matches "success" case-insensitively in
							// showDialog, so OK reloads the invoice list and close finishes the
							// screen.
							showDialog("Invoice updated successfully","Success");
						}
					}
					checkThread = false;
			  }
	       }
		   
		 //Thread for getting and validating fb link
			private class processFbdetail extends AsyncTask<String,Void,Void>{
				
				/**
				 * Fetches the page detail for the business and, on success, opens the page
				 * dashboard with the parsed detail object, the page link and the login details.
				 */
				private ProgressDialog Dialog = new ProgressDialog(InvoiceEdit.this);
				/**
				 * This field hides the activity's response (the login JSON). Inside this task,
				 * response is the fetched page detail; responseLogin takes InvoiceEdit.this.response.
				 */
				String response="";

				@SuppressWarnings("deprecation")
				@Override
				protected void onPreExecute() {
					Dialog.setCancelable(false);
					Dialog.getWindow().setBackgroundDrawable(
							new ColorDrawable(
									android.graphics.Color.TRANSPARENT));
					Dialog.setMessage("Please wait..");
					Dialog.show();
					checkThread = true;
				}

				@Override
				protected Void doInBackground(String... params) {				
					// The request reuses RequestCouponList and carries only the business id.
					RequestCouponList requestCouponList = new RequestCouponList();
					requestCouponList.setBusinessId(loginResponse.getBusiness_id());
				
					response = UtilMethods.INSTANCE.soapConnection(
							"http://tempuri.org/",
							"getFbPageDetail",
							"http://tempuri.org",
							ApplicationConstant.INSTANCE.webserviceURL,
							UtilMethods.INSTANCE.createJSONString(requestCouponList));
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					Dialog.dismiss();
					if(response.equalsIgnoreCase("Please check network connection and try again.")){
						showDialog("Please check network connection and try again.");
					}else{
						// Messages here go through the single-argument showDialog, whose buttons
						// finish the screen only for the connectivity text or "No Record Found".
						FbPageDetailResponse fbDetail = new Gson().fromJson(response, FbPageDetailResponse.class);
						if(fbDetail.getStatus().equalsIgnoreCase("failure")){
							showDialog(fbDetail.getMessage());
						}else{
							Intent fb=new Intent(InvoiceEdit.this,FbDashBoardScreen.class);
							fb.putExtra("fb_link",loginResponse.getFbLink());
							// Qualified with InvoiceEdit.this because this task's own response
							// field holds the fetched page detail.
							fb.putExtra("responseLogin",InvoiceEdit.this.response);
						    fb.putExtra("response",fbDetail);
						    fb.putExtra("execId",loginResponse.getExecutive_id());
						    fb.putExtra("businessid", loginResponse.getBusiness_id());
						    fb.putExtra("password", password);
						    fb.putExtra("roleId", loginResponse.getExecutive_role());
						    fb.putExtra("businessName", loginResponse.getBusiness_name());
						    
							startActivity(fb);
						}
					}
					checkThread = false;

				}
		     }
			
		 //Thread for getting the web page detail
			private class processnewWebPage extends AsyncTask<String,Void,Void>{
								
				/**
				 * Fetches the web page detail and, on success, opens the web page editor with the
				 * raw response and the login details.
				 */
				private ProgressDialog Dialog = new ProgressDialog(InvoiceEdit.this);
				String responseCoupon="";
						
					@SuppressWarnings("deprecation")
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
				      // The request again reuses RequestCouponList with just the business id.
				      RequestCouponList requestCouponList = new RequestCouponList();
				      requestCouponList.setBusinessId(loginResponse.getBusiness_id());
										          
					  responseCoupon = UtilMethods.INSTANCE.soapConnection(
					  "http://tempuri.org/",
					  "getWebpageDetail",
					  "http://tempuri.org",
					  ApplicationConstant.INSTANCE.webserviceURL,
					  UtilMethods.INSTANCE.createJSONString(requestCouponList));

					  return null;
				}

					@Override
					protected void onPostExecute(Void result) {
						Dialog.dismiss();
					 	if(responseCoupon.equalsIgnoreCase("Please check network connection and try again.")){
					 		showDialog("Please check network connection and try again.");
					 	}
						else{
					   		// The reply is parsed as a CouponListResponse only to read its status
					   		// and message.
					   		CouponListResponse couponListRes = new Gson().fromJson(responseCoupon, CouponListResponse.class);
					    	if(couponListRes.getStatus().equalsIgnoreCase("failure")){
					    		showDialog(couponListRes.getMessage());  
					   		}else{
					   			Intent intent = new Intent(InvoiceEdit.this,NewWebPageScreen.class);
					       		// This task has no field named response, so this is the activity's
					       		// login JSON.
					       		intent.putExtra("responseLogin", response);
					       		intent.putExtra("response", responseCoupon);
					       		intent.putExtra("execId",loginResponse.getExecutive_id());
					          	intent.putExtra("businessid", loginResponse.getBusiness_id());
					       		intent.putExtra("password", password);
					       		intent.putExtra("roleId", loginResponse.getExecutive_role());
					       		intent.putExtra("businessName", loginResponse.getBusiness_name());
					       		startActivity(intent);		       
					    	}
					 	}
						checkThread = false;
					}
		   
		     }
	
		
}

package com.eltedex.bzn.announcement.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.eltedex.bzn.R;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.customerlist.dto.Customers;
import com.eltedex.bzn.login.dto.FlexFields;
import com.eltedex.bzn.login.dto.LoginResponse;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * This screen is for creating an announcement. Every view registered with setOnClickListener(this)
 * routes its clicks to this activity's onClick.
 */
public class CreateAnnouncementScreen extends Activity implements View.OnClickListener {
	
	/*	Image Button	*/
	ImageView		menuOption,notification,prosImage,custImage,allImage,generateImage,onlyAppImage, 
							onlyWhitelistImage,onlyWhitelistCustImage,collapseExpand,repeatImage,recipientImage,
							imageOption,leadOption,textOption,back;
	
	
	/*	Text Views	*/
	TextView		 dateTime,smsBalance,finishBtn,
							samplecoupans,further,noOfVisit,totalSaleamount,typeSelect,selectProd, templateTypeSelect,repeatDate,
							prodSelected,selectCatProd,prodSelectedCat,repeatEvent,repeatDay,endDateTime,
							genderSelect,sourceSelect,sendTimeHour,sendTimeMinute,textLimit,
							flex1, flex2, flex3, flex4, flex5, flex6;
	
	
	/*	RelativeLayouts	*/
	RelativeLayout	bodyLayout,generatelayout,expandLayout,collapseLayout,containerLayout,announcementLayout, 
							announcementTextLayout, dateTimeLayout,endDateTimeLayout, genderLayout, sourceLayout, repeatDateLayout,
							flex1Layout, flex2Layout, flex3Layout, flex4Layout, flex5Layout, flex6Layout, selectLayout, repeatLayout,
							allLayout,custLayout, prosLayout, repeatSelectlayout, recipientSelectlayout, 
							repeatDayLayout, repeatOptoins, sendTime, advancelayout;
	
	/* List View */
	ListView menuList;
	
	/*	EditTexts	*/
	EditText 		edit_visit,edit_totalSale,valueSelect,announcementName,announcementText,
							announcementNameLanguage,announcementTextLanguage, maxDisount, templateId,
							billingValue, promotionSenderId;
	
	/*	Strings		*/
	String			selectedItemsArr;
	
	/*	Ints	*/
	int				yearStart, monthStart,dayStart,yearRepeat, monthRepeat,dayRepeat, yearEnd, 
							monthEnd,dayEnd, maxLength = 305,exccludeType =0;
	
	/* 	String Variables */
	String strloginResponse,smsCount;
	LoginResponse loginResponse;
	Map<String,String> userInfo;
	/**
	 * This zero date and time stays in place until another value replaces it or saved state
	 * restores one.
	 */
	String dateTimeSelectedFormat = "0000-00-00 00:00:00";
    String mCurrentPhotoPath, fileName = "";
    
    /*	System Entity Variables	*/
    int  businessId,executiveId, roleId,totalRecipients;
    String sourceVal, leadNetworkStr;
    String password;
    
    DisplayMetrics metrics = new DisplayMetrics();
    int screenWidth, screenHeight;
    
    boolean leadFlag = false;
    
    /* File */
    File storagePath;
    
    /*	Array List */
    ArrayList<Customers> selectedCustomers;

	/**
	 * This reads the caller's extras and parses the login response, then wires all views and
	 * listeners. After that it restores saved state, ensures the hidden image folder exists, and
	 * logs an analytics event.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.create_announcement);
		
		// The activity must be started with these extras. getExtras() returns null without them,
		// and a missing int extra reads as 0.
		strloginResponse = getIntent().getExtras().getString("loginResponse");
		businessId       = getIntent().getExtras().getInt("businessid");
		executiveId      = getIntent().getExtras().getInt("execId");
		password         = getIntent().getExtras().getString("password");
		roleId 			 = getIntent().getExtras().getInt("roleId");
		smsCount         = getIntent().getExtras().getString("smsBalance");
		totalRecipients  = getIntent().getExtras().getInt("totalRecipients");
		leadNetworkStr   = getIntent().getExtras().getString("leadNetwork");
		
		Gson gson = new Gson();
		// Gson returns null for a null string, and loginResponse is dereferenced unchecked below
		// for the flex fields and the analytics map.
		loginResponse = gson.fromJson(strloginResponse,LoginResponse.class);
		
		/*	Show Sample coupons(s)	*/
		samplecoupans = (TextView) findViewById(R.id.samplecoupans);
		samplecoupans.setOnClickListener(this);
		
		/* Underline the text. */
		samplecoupans.setPaintFlags(samplecoupans.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		
		/*	Announcement Name Layout	*/
		announcementLayout = (RelativeLayout)findViewById(R.id.announcementLayout);
		announcementLayout.setPadding(convertPixelsToDp(1), convertPixelsToDp(1), convertPixelsToDp(1), convertPixelsToDp(1));
		
		/*	Announcement Text Layout	*/
		announcementTextLayout = (RelativeLayout)findViewById(R.id.announcementTextLayout);
		announcementTextLayout.setPadding(convertPixelsToDp(1), convertPixelsToDp(1), convertPixelsToDp(1), convertPixelsToDp(1));
		
		/*	Date / Time Layout	*/
		dateTimeLayout = (RelativeLayout)findViewById(R.id.dateTimeLayout);
		dateTimeLayout.setPadding(convertPixelsToDp(1), convertPixelsToDp(1), convertPixelsToDp(1), convertPixelsToDp(1));
		
		/*	End Date / Time Layout	*/
		endDateTimeLayout = (RelativeLayout)findViewById(R.id.endDateTimeLayout);
		endDateTimeLayout.setPadding(convertPixelsToDp(1), convertPixelsToDp(1), convertPixelsToDp(1), convertPixelsToDp(1));
		
		/* Gender Layout */
		genderLayout = (RelativeLayout) findViewById(R.id.genderLayout);
		genderLayout.setPadding(convertPixelsToDp(1), convertPixelsToDp(1), convertPixelsToDp(1), convertPixelsToDp(1));
		
		/*	Source Layout	*/
		sourceLayout = (RelativeLayout) findViewById(R.id.sourceLayout);
		sourceLayout.setPadding(convertPixelsToDp(1), convertPixelsToDp(1), convertPixelsToDp(1), convertPixelsToDp(1));
		
		/*	Flex Fields Layout	*/
		flex1Layout = (RelativeLayout) findViewById(R.id.flex1Layout);
		flex1Layout.setPadding(convertPixelsToDp(1), convertPixelsToDp(1), convertPixelsToDp(1), convertPixelsToDp(1));
		flex2Layout = (RelativeLayout) findViewById(R.id.flex2Layout);
		flex2Layout.setPadding(convertPixelsToDp(1), convertPixelsToDp(1), convertPixelsToDp(1), convertPixelsToDp(1));
		flex3Layout = (RelativeLayout) findViewById(R.id.flex3Layout);
		flex3Layout.setPadding(convertPixelsToDp(1), convertPixelsToDp(1), convertPixelsToDp(1), convertPixelsToDp(1));
		flex4Layout = (RelativeLayout) findViewById(R.id.flex4Layout);
		flex4Layout.setPadding(convertPixelsToDp(1), convertPixelsToDp(1), convertPixelsToDp(1), convertPixelsToDp(1));
		flex5Layout = (RelativeLayout) findViewById(R.id.flex5Layout);
		flex5Layout.setPadding(convertPixelsToDp(1), convertPixelsToDp(1), convertPixelsToDp(1), convertPixelsToDp(1));
		flex6Layout = (RelativeLayout) findViewById(R.id.flex6Layout);
		flex6Layout.setPadding(convertPixelsToDp(1), convertPixelsToDp(1), convertPixelsToDp(1), convertPixelsToDp(1));
		
		/* Max Discount */
		maxDisount 		= (EditText) findViewById(R.id.maxDisount);
		
		/*	Repeat Days Layout	*/
		repeatDayLayout = (RelativeLayout) findViewById(R.id.repeatDayLayout);
		repeatDayLayout.setPadding(convertPixelsToDp(1), convertPixelsToDp(1), convertPixelsToDp(1), convertPixelsToDp(1));
		
		/*	Repeat Date Layout	*/
		repeatDateLayout = (RelativeLayout) findViewById(R.id.repeatDateLayout);
		repeatDateLayout.setPadding(convertPixelsToDp(1), convertPixelsToDp(1), convertPixelsToDp(1), convertPixelsToDp(1));
		
		/*	Container Layout	*/
		containerLayout = (RelativeLayout)findViewById(R.id.containerLayout);
		containerLayout.setOnTouchListener(new View.OnTouchListener() {
	        @Override
	        public boolean onTouch(View v, MotionEvent event) {	        
	            // This hides the open menu list on any touch. Returning false leaves the event
	            // unconsumed, so normal touch handling still runs. menuList is assigned further
	            // down, before any touch can arrive.
	            if(menuList.getVisibility() == View.VISIBLE){
	            	menuList.setVisibility(View.GONE);
	            }
	            return false;
	        }
		});
		
		/*	Body Layout	*/
		bodyLayout = (RelativeLayout)findViewById(R.id.bodyLayout);
		bodyLayout.setOnTouchListener(new View.OnTouchListener() {
	        @Override
	        public boolean onTouch(View v, MotionEvent event) {	        
	            // This does the same as the container listener, for touches that land on the body
	            // area.
	            if(menuList.getVisibility() == View.VISIBLE){
	            	menuList.setVisibility(View.GONE);
	            }
	            return false;
	        }
		});
		
		/* Advance Layout */
		advancelayout = (RelativeLayout) findViewById(R.id.advancelayout);
		
		/*	List	*/
		menuList = (ListView) findViewById(R.id.menuList);
		menuList.setDividerHeight(convertPixelsToDp(0));
		listView();
		
		/*	Select Layout	*/
		selectLayout = (RelativeLayout)findViewById(R.id.selectLayout);
		
		menuOption = (ImageView)findViewById(R.id.menuOption);
		menuOption.setOnClickListener(this);
		
		notification = (ImageView)findViewById(R.id.notification);
		notification.setOnClickListener(this);
		
		smsBalance = (TextView)findViewById(R.id.smsBalance);
		smsBalance.setText(smsCount);
		
		/*	Date/Time	*/
		dateTime = (TextView)findViewById(R.id.dateTime);
		dateTime.setOnClickListener(this);
		endDateTime = (TextView) findViewById(R.id.endDateTime);
		endDateTime.setOnClickListener(this);
		
		/*	Template Type	*/
		templateTypeSelect = (TextView)findViewById(R.id.templateTypeSelect);
		templateTypeSelect.setOnClickListener(this);
		
		finishBtn = (TextView)findViewById(R.id.finishBtn);
		finishBtn.setOnClickListener(this);
		
		imageOption = (ImageView)findViewById(R.id.imageOption);
		imageOption.setOnClickListener(this);
		
		leadOption = (ImageView)findViewById(R.id.leadOption);
		leadOption.setOnClickListener(this);
		
		textOption = (ImageView)findViewById(R.id.textOption);
		textOption.setOnClickListener(this);
		
		back = (ImageView)findViewById(R.id.back);
		back.setOnClickListener(this);
		
		/*	Text Limit	*/
		textLimit = (TextView) findViewById(R.id.textLimit);
		
		/*	Announcement Text	*/
		announcementName = (EditText)findViewById(R.id.announcementName);	
		announcementNameLanguage = (EditText)findViewById(R.id.announcementNameLanguage);
		announcementText = (EditText)findViewById(R.id.announcementText);
		announcementTextLanguage = (EditText) findViewById(R.id.announcementTextLanguage);
		
		/*	Text Change Listener	*/
		announcementText.addTextChangedListener(new TextWatcher(){

			// Only onTextChanged does work here. The other two callbacks are required by
			// TextWatcher and left empty.
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				int lengthTemp = 0;
				
				int textLength = announcementText.getText().toString().length();
				
				String inputData = (announcementText.getText().toString().toLowerCase());							
				int refercount = 0;
				int feedbackCount = 0;
				int cnameCount = 0;
				int bnameCount = 0;
				
				/*	Feedback Counting	*/
				if(inputData.contains("#feedback")) {
					
					// String.split drops trailing empty pieces, so a text ending in the tag gives
					// a count of 0 here. The clamp below makes any text that contains the tag
					// count it at least once.
					feedbackCount = inputData.split("#feedback").length-1;
					feedbackCount = feedbackCount > 0 ? feedbackCount : 1;
					feedbackCount = feedbackCount * 37;
				}
												
				/*	Refer Counting	*/
				if(inputData.contains("#refer")){
					
					refercount = inputData.split("#refer").length-1;
					refercount = refercount > 0 ? refercount : 1;
					refercount = refercount * 14;
				}
				
				/*	CName Counting	*/
				if(inputData.contains("#cname")) {
					cnameCount = inputData.split("#cname").length-1;
					cnameCount = cnameCount>0 ? cnameCount : 1;
					cnameCount = cnameCount * 4;
				}
				
				/*	bname counting	*/
				if(inputData.contains("#bname")){
					bnameCount = inputData.split("#bname").length-1;
					bnameCount = bnameCount>0 ? bnameCount : 1;
					bnameCount = bnameCount*9;
				}
				
				// Each tag occurrence reserves extra characters on top of its typed length: 37 per
				// #feedback, 14 per #refer, 4 per #cname and 9 per #bname. For example, "Hi #cname
				// #bname" has length 16 and tagCount 4 + 9 = 13, so the filter allows 305 - 13 =
				// 292 characters and the label shows 305 - (16 + 13) = 276 left.
				int tagCount = feedbackCount+refercount + cnameCount + bnameCount;
				lengthTemp = maxLength - tagCount;
				// The filter is replaced on every change so the cap follows the current tags. A
				// LengthFilter only limits new input, so text already past the cap is kept, and
				// the label below then shows 0 rather than a negative number.
				announcementText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(lengthTemp)});
				
				if(maxLength-(textLength+tagCount) <= 0)
					textLimit.setText("0 characters left.");	
				else
					textLimit.setText((maxLength-(textLength+tagCount))+" characters left.");
				
				Log.e("Count","Max = "+maxLength+" Length = "+(textLength+tagCount)+" Count = "+tagCount);
			}

			public void afterTextChanged(Editable s) { }
		
		});
		
		/*	Text Change Listener	*/
		announcementTextLanguage.addTextChangedListener(new TextWatcher(){

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
								
				int lengthTemp = 0;
				int refercount = 0;
				int bnameCount = 0;
				int cnameCount = 0;
				int feedbackCount = 0;
				
				int textLength = announcementTextLanguage.getText().toString().length();
				
				String inputData = (announcementTextLanguage.getText().toString().toLowerCase());

				/*	Feedback Counting	*/
				if(inputData.contains("#feedback")) {
					feedbackCount = inputData.split("#feedback").length-1;
					feedbackCount = feedbackCount > 0 ? feedbackCount : 1;
					feedbackCount = feedbackCount * 37;
				}

				//	Refer Counting
				if(inputData.contains("#refer")){
					refercount = inputData.split("#refer").length-1;

					refercount = refercount > 0 ? refercount : 1;
					refercount = refercount * 14;
				}

				/*	CName Counting	*/
				if(inputData.contains("#cname")) {
					cnameCount = inputData.split("#cname").length-1;
					cnameCount = cnameCount>0 ? cnameCount : 1;
					cnameCount = cnameCount * 4;
				}

				/*	bname counting	*/
				if(inputData.contains("#bname")){
					bnameCount = inputData.split("#bname").length-1;
					bnameCount = bnameCount>0 ? bnameCount : 1;
					bnameCount = bnameCount * 9;
				}

				// These weights and the tag list must match the announcementText watcher. Both
				// watchers write the same textLimit label, so it shows the count for whichever
				// field changed last.
				int countTemp = feedbackCount + refercount + bnameCount + cnameCount;
				lengthTemp = maxLength - countTemp;
				announcementTextLanguage.setFilters(new InputFilter[] {new InputFilter.LengthFilter(lengthTemp)});
				
				if(maxLength-(textLength + countTemp) <= 0)
					textLimit.setText("0 characters left.");	
				else
					textLimit.setText((maxLength-(textLength + countTemp)) + " characters left.");	
				
			}

			public void afterTextChanged(Editable s) { }
			
		
		});
		
		/*	Expand / Collapse	*/
		expandLayout = (RelativeLayout) findViewById(R.id.expandLayout);
		collapseLayout = (RelativeLayout)findViewById(R.id.collapseLayout);
		collapseLayout.setOnClickListener(this);
		
		/*	Image Button	*/
		custImage = (ImageView)findViewById(R.id.custImage);
		prosImage = (ImageView)findViewById(R.id.prosImage);
		generateImage = (ImageView) findViewById(R.id.generateImage);
		generateImage.setOnClickListener(this);
		onlyAppImage = (ImageView)findViewById(R.id.onlyAppImage);
		onlyAppImage.setOnClickListener(this);
		onlyWhitelistImage = (ImageView)findViewById(R.id.onlyWhitelistImage);
		onlyWhitelistImage.setOnClickListener(this);
		onlyWhitelistCustImage = (ImageView)findViewById(R.id.onlyWhitelistCustImage);
		onlyWhitelistCustImage.setOnClickListener(this);
		
		/*	Type Select	*/
		typeSelect = (TextView) findViewById(R.id.typeSelect);
		typeSelect.setOnClickListener(this);
		// The first discount type is shown as the default selection.
		typeSelect.setText(ApplicationConstant.INSTANCE.DISCOUNT_TYPE[0]);
		
		valueSelect = (EditText)findViewById(R.id.valueSelect);
		
		/*	Select products	*/
		selectProd  = (TextView)findViewById(R.id.selectProd);
		selectProd.setOnClickListener(this);
		prodSelected = (TextView)findViewById(R.id.prodSelected);
		prodSelected.setOnClickListener(this);
		
		/*	Select categories & products	*/
		selectCatProd = (TextView)findViewById(R.id.selectCatProd);
		selectCatProd.setOnClickListener(this);
		prodSelectedCat = (TextView)findViewById(R.id.prodSelectedCat);
		prodSelectedCat.setOnClickListener(this);
		
		/*	EditTexts	*/
		billingValue = (EditText)findViewById(R.id.billingValue);
		promotionSenderId  = (EditText)findViewById(R.id.promotionSenderId);
		templateId  = (EditText)findViewById(R.id.templateId);
		
		allImage = (ImageView)findViewById(R.id.allImage);
		
		repeatImage = (ImageView)findViewById(R.id.repeatImage);
		
		recipientImage = (ImageView)findViewById(R.id.recipientImage);
		
		generatelayout = (RelativeLayout)findViewById(R.id.generatelayout);
		repeatLayout = (RelativeLayout)findViewById(R.id.repeatLayout);
		
		/*	No of Visit	*/
		noOfVisit = (TextView) findViewById(R.id.noOfVisit);
		noOfVisit.setOnClickListener(this);
		edit_visit = (EditText)findViewById(R.id.edit_visit);
		
		totalSaleamount = (TextView)findViewById(R.id.totalSaleamount);
		totalSaleamount.setOnClickListener(this);
		edit_totalSale = (EditText)findViewById(R.id.edit_totalSale);
		
		// Both the visit and sale-amount selectors start on the first SelectVisit entry.
		noOfVisit.setText(ApplicationConstant.SelectVisit[0]);
		totalSaleamount.setText(ApplicationConstant.SelectVisit[0]);
		
		allLayout = (RelativeLayout)findViewById(R.id.allLayout);
		allLayout.setOnClickListener(this);
		
		
		custLayout = (RelativeLayout)findViewById(R.id.custLayout);
		custLayout.setOnClickListener(this);
		
		prosLayout = (RelativeLayout)findViewById(R.id.prosLayout);
		prosLayout.setOnClickListener(this);
		
		repeatSelectlayout = (RelativeLayout)findViewById(R.id.repeatSelectlayout);
		repeatSelectlayout.setOnClickListener(this);
		
		repeatOptoins = (RelativeLayout)findViewById(R.id.repeatOptoins);
		repeatOptoins.setOnClickListener(this);
		
		sendTime = (RelativeLayout)findViewById(R.id.sendTime);
		sendTime.setOnClickListener(this);
		
		recipientSelectlayout = (RelativeLayout)findViewById(R.id.recipientSelectlayout);
		recipientSelectlayout.setOnClickListener(this);
		
		collapseExpand = (ImageView)findViewById(R.id.collapseExpand);
		
		/* Gender */
		genderSelect = (TextView) findViewById(R.id.genderSelect);
		genderSelect.setOnClickListener(this);
		
		/* Contact Source	*/
		sourceSelect = (TextView) findViewById(R.id.sourceSelect);
		sourceSelect.setOnClickListener(this);
		
		/*	Flex Fields	*/
		flex1 = (TextView) findViewById(R.id.flex1);
		// The flex text views start without click listeners, and one is added only for a position
		// present in the login response.
		flex2 = (TextView) findViewById(R.id.flex2);
		flex3 = (TextView) findViewById(R.id.flex3);
		flex4 = (TextView) findViewById(R.id.flex4);
		flex5 = (TextView) findViewById(R.id.flex5);
		flex6 = (TextView) findViewById(R.id.flex6);
		
		// With no flex fields, all six flex rows keep the visibility they had before and get no
		// click listener.
		if(loginResponse.getFlex_fields()!= null && loginResponse.getFlex_fields().size()>0){
			
			int flexFieldSize = loginResponse.getFlex_fields().size();
			
			/* Flex Fields */
			for(int i=0;i<flexFieldSize;i++){
							
				// flex_pos 1 to 6 picks the matching row, and any other position is ignored. Only
				// rows named in the login response become visible and clickable. If two entries
				// share a position, the later one's name wins as the hint.
				switch (((FlexFields) loginResponse.getFlex_fields().get(i)).getFlex_pos()) {
				
				case 1:
					flex1Layout.setVisibility(View.VISIBLE);
					flex1.setOnClickListener(this);
					String value = ((FlexFields) loginResponse.getFlex_fields().get(i)).getFlex_name();
					// The blank check keeps substring(0, 1) from running on an empty name. Only
					// the first character is uppercased, and the rest is left as given.
					if(value.trim().length()>0)
						value = value.substring(0, 1).toUpperCase() + value.substring(1);
					flex1.setHint(value);
					break;
				
				case 2:
					flex2Layout.setVisibility(View.VISIBLE);
					flex2.setOnClickListener(this);
					String value2 = ((FlexFields) loginResponse.getFlex_fields().get(i)).getFlex_name();
					if(value2.trim().length()>0)
						value2 = value2.substring(0, 1).toUpperCase() + value2.substring(1);
					flex2.setHint(value2);
					break;
				
				case 3:
					flex3Layout.setVisibility(View.VISIBLE);
					flex3.setOnClickListener(this);
					String value3 = ((FlexFields) loginResponse.getFlex_fields().get(i)).getFlex_name();
					if(value3.trim().length()>0)
						value3 = value3.substring(0, 1).toUpperCase() + value3.substring(1);
					flex3.setHint(value3);
					break;
				
				case 4:
					flex4Layout.setVisibility(View.VISIBLE);
					flex4.setOnClickListener(this);
					String value4 = ((FlexFields) loginResponse.getFlex_fields().get(i)).getFlex_name();
					if(value4.trim().length()>0)
						value4 = value4.substring(0, 1).toUpperCase() + value4.substring(1);
					flex4.setHint(value4);
					break;
				
				case 5:
					flex5Layout.setVisibility(View.VISIBLE);
					flex5.setOnClickListener(this);
					String value5 = ((FlexFields) loginResponse.getFlex_fields().get(i)).getFlex_name();
					if(value5.trim().length()>0)
						value5 = value5.substring(0, 1).toUpperCase() + value5.substring(1);
					flex5.setHint(value5);
					break;
				
				case 6:
					flex6Layout.setVisibility(View.VISIBLE);
					flex6.setOnClickListener(this);
					String value6 = ((FlexFields) loginResponse.getFlex_fields().get(i)).getFlex_name();
					if(value6.trim().length()>0)
						value6 = value6.substring(0, 1).toUpperCase() + value6.substring(1);
					
					flex6.setHint(value6);
					break;

				default:
					break;
				}
			}
		}
		
		/*	Repeat Event	*/
		repeatEvent = (TextView)findViewById(R.id.repeatEvent);
		repeatEvent.setOnClickListener(this);
		
		/*	Days & Date	*/
		repeatDay = (TextView)findViewById(R.id.repeatDay);
		repeatDay.setOnClickListener(this);
		repeatDate = (TextView)findViewById(R.id.repeatDate);
		repeatDate.setOnClickListener(this);
		
		/*	Send Time Hour & Minute	*/
		sendTimeHour = (TextView)findViewById(R.id.sendTimeHour);
		sendTimeHour.setOnClickListener(this);
		sendTimeMinute = (TextView)findViewById(R.id.sendTimeMinute);
		sendTimeMinute.setOnClickListener(this);
		
		further = (TextView)findViewById(R.id.further);
		further.setOnClickListener(this);
		
		// Restoring runs after all views and listeners are set up and overwrites field defaults
		// such as maxLength = 305 and the zero date. Only fields are restored here, not the views'
		// text.
		if(savedInstanceState != null){
			
			maxLength =  savedInstanceState.getInt("maxLength");
			mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
			fileName = savedInstanceState.getString("fileName");
			selectedCustomers = (ArrayList)savedInstanceState.getSerializable("customerIds");
			dateTimeSelectedFormat =  savedInstanceState.getString("dateTimeSelectedFormat");
			yearStart = savedInstanceState.getInt("yearStart");
			monthStart = savedInstanceState.getInt("monthStart");
			dayStart = savedInstanceState.getInt("dayStart");
			yearRepeat = savedInstanceState.getInt("yearRepeat");
			monthRepeat = savedInstanceState.getInt("monthRepeat");
			dayRepeat = savedInstanceState.getInt("dayRepeat");
			yearEnd = savedInstanceState.getInt("yearEnd");
			monthEnd = savedInstanceState.getInt("monthEnd");
			dayEnd = savedInstanceState.getInt("dayEnd");
			sourceVal = savedInstanceState.getString("sourceVal");
			exccludeType = savedInstanceState.getInt("exccludeType");
			selectedItemsArr = savedInstanceState.getString("selectedItemsArr");
			leadFlag = savedInstanceState.getBoolean("leadFlag");
		}
		
		// storagePath is set here on every start, whether or not the folder already exists.
		storagePath = new File(Environment.getExternalStorageDirectory(), ".EltedexWhitelistImages");
		
		// The folder and its .nomedia marker are created only when the marker is missing. mkdirs
		// leaves an existing folder as it is. A failed createNewFile is logged and otherwise
		// ignored, so the screen still opens.
		if(!new File(Environment.getExternalStorageDirectory().toString()+"/.EltedexWhitelistImages/.nomedia").exists()) {
			storagePath = new File(Environment.getExternalStorageDirectory(), ".EltedexWhitelistImages");
			storagePath.mkdirs();
			// The .nomedia file tells the Android media scanner to skip this folder, so its images
			// stay out of the gallery.
			File noMedia = new File(storagePath, ".nomedia");
			try {
				noMedia.createNewFile();
			} catch (IOException e) {
				Log.e("File Create","Exception = "+e.toString());
			}
		}
		
		// These are physical pixel sizes of the default display, read once at creation.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		
		// The keyboard stays hidden on entry even though the screen holds several text fields.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		/* User Info */
		userInfo = new HashMap<String, String>();
		SharedPreferences pref = getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);
		// The "" + prefix turns a missing preference or business name into the text "null" instead
		// of a null map value.
		userInfo.put("Busines Name", ""+pref.getString("businessName", null));
		userInfo.put("BusinessId", ""+businessId);
		userInfo.put("Executive_Id", ""+executiveId);
		userInfo.put("Business_Name", ""+loginResponse.getBusiness_name());
		
		// This sends one analytics event each time the screen is created, with the business and
		// executive identifiers attached.
		FlurryAgent.logEvent("Announcement screen",userInfo);
	}

}

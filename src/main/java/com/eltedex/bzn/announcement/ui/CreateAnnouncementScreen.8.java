package com.eltedex.bzn.announcement.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.customerlist.dto.Customers;
import com.eltedex.bzn.login.dto.LanguagesOpted;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class CreateAnnouncementScreen extends Activity implements View.OnClickListener {

	//All UI Components
	TextView dateTime,endDateTime,repeatDate,repeatDay,repeatEvent,typeSelect,templateTypeSelect,textLimit,noOfVisit,totalSaleamount,sourceSelect,selectProd,selectCatProd,genderSelect,prodSelected,prodSelectedCat;
	RelativeLayout repeatOptoins,repeatDateLayout,repeatDayLayout;
	
	TextView flex1, flex2, flex3,flex4, flex5, flex6;
	EditText announcementName,announcementText,announcementNameLanguage,announcementTextLanguage;
	TextView sendTimeHour,sendTimeMinute;
	RelativeLayout selectLayout, sendTime;
	
	/**
	 * "0000-00-00 00:00:00" marks a date not yet chosen, and every date check compares against
	 * this exact string.
	 */
	String dateTimeSelectedFormat = "0000-00-00 00:00:00";
	String endDateTimeSelectedFormat = "0000-00-00 00:00:00";	
	String repeatDateTimeSelectedFormat = "0000-00-00 00:00:00";	
	
	int minuteStart,minuteEnd,hourStart,hourEnd,dayStart,dayEnd,monthStart,monthEnd,yearStart,yearEnd,secondStart,secondEnd,minuteRepeat,hourRepeat,dayRepeat,monthRepeat,yearRepeat,secondRepeat;
	
	//Max Length of Text to be entered
	int maxLength = 305;
	
	//String Strings
	String dateTimeSelected;
	String endDateTimeSelected;
	String repeatDateTimeSelected;
	String sourceVal;
	ArrayList<Customers> selectedCustomers;
	
	//Selected products / categories and their include/exclude type
	String selectedItemsArr;
	String selectedItemsCatArr;
	int exccludeType = 0;
	int exccludeCatType = 0;
	String includeLX = "No";
	
	//Flex Options values Array
	String flexOptions[];
	
	//Status Flags
	boolean leadNetworkFlag;
	
	//Language Options
	LanguagesOpted languagesOpted;
	
	//Id of the sample picked from the template list
	int sampleId;
	
	//Camera & Gallery value.
	String fileName = "";
	int CAMERA_PIC_REQUEST = 1245;
	String galleryPicturePath;
	File storagePath;
	int screenWidth;
	int screenHeight;
	
	//Hour & Minute Selected Position Index
	int positionHour = -1,positionMinute = -1;
	
	
	/**
	 * Some branches key on requestCode, some only on resultCode, and some on both. They are not
	 * exclusive, so one result can pass through several blocks, and a resultCode-only branch fires
	 * whichever child returned it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		//No of Visit Selector
		if(resultCode==99 && data!=null)
		{
			
			// Both pickers read from the SelectVisit list, and only the "type" extra decides which
			// field is filled.
			if(data.getExtras().getString("type").equalsIgnoreCase("noOfVisit"))
				noOfVisit.setText(ApplicationConstant.INSTANCE.SelectVisit[data.getExtras().getInt("position")]);
			else
				totalSaleamount.setText(ApplicationConstant.INSTANCE.SelectVisit[data.getExtras().getInt("position")]);
		}

		//Processing for Product Select Once
		if(requestCode == 52){
			if(resultCode==52)
			{
				if(data != null){
					
					String selectedPro="";
					selectedPro = data.getExtras().getString("selectedPro");
					// The count is the number of comma-separated ids, so "4,8,15" shows "3 items
					// selected". An empty string still splits to one element.
					String items[] = selectedPro.split(",");
					prodSelected.setText(items.length+" items selected");
					selectedItemsArr = selectedPro;
					prodSelected.setVisibility(View.VISIBLE);
				}else {
					prodSelected.setVisibility(View.GONE);
				}
			}else{
				// A cancelled or empty pick with no list stored yet resets the selector to the
				// first option and type 0. The screen then never shows include or exclude without
				// any items.
				if(selectedItemsArr == null || selectedItemsArr.trim().length() == 0){
					selectProd.setText(ApplicationConstant.INSTANCE.EXCLUDEINCLUDE_TYPE[0]);
					prodSelected.setVisibility(View.GONE);
					exccludeType = 0;
				}
			}
		}
		
		
		//Template type selection
		if(resultCode==56 && data !=null)
		{
			templateTypeSelect.setText(ApplicationConstant.INSTANCE.TEMPLATE_TYPE[data.getExtras().getInt("event")]);

		}
		
		//Include/exclude type for products
		if(requestCode == 53){
			if(resultCode==53)
			{
				if(data != null){
					selectProd.setText(ApplicationConstant.INSTANCE.EXCLUDEINCLUDE_TYPE[data.getExtras().getInt("event")]);
					if(data.getExtras().getInt("event") == 0){
						prodSelected.setVisibility(View.GONE);
					}else 
					{
						// Changing between include and exclude throws away the earlier product
						// list and reopens the picker with request 52, so its answer lands in the
						// request-52 branch above. selectedItemsArr is nulled before putExtra so
						// the picker opens with nothing preselected.
						if(exccludeType!= data.getExtras().getInt("event")){
							selectedItemsArr = null;
							Intent intent = new Intent(this, SelectProducts.class);
							intent.putExtra("selectedItems", selectedItemsArr);
							startActivityForResult(intent, 52);
						}
					}
					// This is updated after the comparison above, which must see the previous
					// type. Moving it earlier would stop the picker from reopening on a change.
					exccludeType = data.getExtras().getInt("event");
				}else {
					selectProd.setText(ApplicationConstant.INSTANCE.EXCLUDEINCLUDE_TYPE[0]);
					prodSelected.setVisibility(View.GONE);
				}
			}else{
				selectProd.setText(ApplicationConstant.INSTANCE.EXCLUDEINCLUDE_TYPE[0]);
				prodSelected.setVisibility(View.GONE);
			}
		}
		
		// The category picker reuses resultCode 52 and the same "selectedPro" key as products.
		// Only the request code (54) tells them apart.
		if(requestCode == 54){
			if(resultCode==52)
			{
				if(data != null){
					
					String selectedPro="";
					selectedPro = data.getExtras().getString("selectedPro");
					String items[] = selectedPro.split(",");
					prodSelectedCat.setText(items.length+" items selected");
					selectedItemsCatArr = selectedPro;
					prodSelectedCat.setVisibility(View.VISIBLE);
				}else {
					prodSelectedCat.setVisibility(View.GONE);
				}
			}else{
				if(selectedItemsCatArr == null || selectedItemsCatArr.trim().length() == 0){
					selectCatProd.setText(ApplicationConstant.INSTANCE.EXCLUDEINCLUDE_TYPE[0]);
					prodSelectedCat.setVisibility(View.GONE);
					exccludeCatType = 0;
				}
			}
		}
		
		//Include/exclude type for categories
		if(requestCode == 55){
			// Categories reuse resultCode 53 from the product include/exclude picker. A changed
			// type reopens the picker under request 54.
			if(resultCode==53)
			{
				if(data != null){
					selectCatProd.setText(ApplicationConstant.INSTANCE.EXCLUDEINCLUDE_TYPE[data.getExtras().getInt("event")]);
					if(data.getExtras().getInt("event") == 0){
						prodSelectedCat.setVisibility(View.GONE);
					}else 
					{
						if(exccludeCatType!= data.getExtras().getInt("event")){
							selectedItemsCatArr = null;
							Intent intent = new Intent(this, SelectProducts.class);
							intent.putExtra("selectedItems", selectedItemsCatArr);
							startActivityForResult(intent, 54);
						}
					}
					exccludeCatType = data.getExtras().getInt("event");
				}else {
					selectCatProd.setText(ApplicationConstant.INSTANCE.EXCLUDEINCLUDE_TYPE[0]);
					prodSelectedCat.setVisibility(View.GONE);
				}
			}else{
				selectCatProd.setText(ApplicationConstant.INSTANCE.EXCLUDEINCLUDE_TYPE[0]);
				prodSelectedCat.setVisibility(View.GONE);
			}
		}
		
	
		
		//Language Options value Set
		if(resultCode == 24 && data!=null)
		{
			// A language change switches which pair of text fields is visible and reloads the
			// sample list for that language.
			languagesOpted = new Gson().fromJson(data.getExtras().getString("language"), LanguagesOpted.class);
			if(languagesOpted.getLanguageName().equalsIgnoreCase("English"))
			{
				selectLayout.setVisibility(View.VISIBLE);
				announcementName.setVisibility(View.VISIBLE);
				announcementText.setVisibility(View.VISIBLE);
				announcementNameLanguage.setVisibility(View.GONE);
				announcementTextLanguage.setVisibility(View.GONE);
				textLimit.setVisibility(View.VISIBLE);
			}else
			{
				selectLayout.setVisibility(View.GONE);
				cameraOption();
				announcementName.setVisibility(View.GONE);
				announcementText.setVisibility(View.GONE);
				announcementNameLanguage.setVisibility(View.VISIBLE);
				announcementTextLanguage.setVisibility(View.VISIBLE);
				textLimit.setVisibility(View.GONE);
			}
			new processSamplecoupons().execute("");
		}
		
		//First Flex option value selection
   		if(requestCode==1 && resultCode!=0)
   		{
   			// resultCode is a one-based position into flexOptions, and 0 (cancel) is filtered out.
   			// resultCode 3 selects flexOptions[2], and a "Select" entry clears the field instead
   			// of showing it.
   			if(!flexOptions[resultCode-1].equalsIgnoreCase("Select"))
   			flex1.setText(flexOptions[resultCode-1]);
   			else
   				flex1.setText("");

   		}
   		
   		//Second Flex option value selection
   		if(requestCode==2 && resultCode!=0)
   		{
   			if(!flexOptions[resultCode-1].equalsIgnoreCase("Select"))
   			flex2.setText(flexOptions[resultCode-1]);
   			else
   				flex2.setText("");
   		}
   		
   		//Third Flex option value selection
   		if(requestCode==3 && resultCode!=0)
   		{
   			if(!flexOptions[resultCode-1].equalsIgnoreCase("Select"))
   			flex3.setText(flexOptions[resultCode-1]);
   			else
   				flex3.setText("");
   		}
   		
   		//Fourth Flex option value selection
   		if(requestCode==4 && resultCode!=0)
   		{
   			if(!flexOptions[resultCode-1].equalsIgnoreCase("Select"))
   			flex4.setText(flexOptions[resultCode-1]);
   			else
   				flex4.setText("");
   		}
   		
   		//Fifth Flex option value selection
   		if(requestCode==115 && resultCode!=0)
   		{
   			if(!flexOptions[resultCode-1].equalsIgnoreCase("Select"))
   			flex5.setText(flexOptions[resultCode-1]);
   			else
   				flex5.setText("");
   		}
   		
   		//Sixth Flex option value selection
   		if(requestCode==116 && resultCode!=0)
   		{
   			if(!flexOptions[resultCode-1].equalsIgnoreCase("Select"))
   			flex6.setText(flexOptions[resultCode-1]);
   			else
   				flex6.setText("");
   		}
   		
   		if(requestCode == 5 && resultCode != 0){
   			// resultCode is one-based into GENDER, and 1 (the first entry) clears the field.
   			// resultCode 3 shows GENDER[2].
   			if(resultCode != 1)
   				genderSelect.setText(ApplicationConstant.INSTANCE.GENDER[resultCode-1]);
   			else
   				genderSelect.setText("");
   		}
   		
   		if(resultCode==14 && data !=null)
   		{
   			positionHour = data.getExtras().getInt("hours");
   			// The hour list index is stored, and it stays -1 until an hour is picked.
   			sendTimeHour.setText(ApplicationConstant.INSTANCE.hoursStr[positionHour]);

   		}

   		if(resultCode==15 && data !=null)
   		{
   			positionMinute = data.getExtras().getInt("minutes");
   			sendTimeMinute.setText(ApplicationConstant.INSTANCE.minutesStr[positionMinute]);
   		}
   		
   		if(resultCode==16 && data !=null)
   		{
   			repeatDay.setText(ApplicationConstant.INSTANCE.WEEK[data.getExtras().getInt("week")]);

   		}
   		
   		if(resultCode==18 && data !=null)
   		{
   			sourceVal  = data.getExtras().getString("type");
   			sourceSelect.setText(data.getExtras().getString("value"));
   			// Only a source type of "LX" (any case) sets the lead network flag.
   			if(sourceVal.equalsIgnoreCase("LX"))
   			{leadNetworkFlag = true;}
   			else
   				leadNetworkFlag = false;
   		}
   		
   		// A customer list replaces the previous selection. No data resets includeLX to "No" and
   		// clears the lead network flag.
   		if(resultCode==19)
   		{
   			if(data !=null)
   				selectedCustomers = (ArrayList<Customers>) data.getSerializableExtra("customerIds");
   			else
   			{
   				includeLX="No";
   				leadNetworkFlag = false;
   			}
   		}
   		
   		
   		
   		
   		// Choosing a repeat event clears any send hour and minute picked earlier. Monthly shows
   		// the date row and hides the send time, and every other event shows the weekday row and
   		// send time and clears the weekday.
   		if(resultCode==17 && data !=null)
   		{
   			repeatEvent.setText(ApplicationConstant.INSTANCE.EVENT[data.getExtras().getInt("event")]);
   			repeatOptoins.setVisibility(View.VISIBLE);
   			sendTimeHour.setText("");
   			sendTimeMinute.setText("");
   			if(repeatEvent.getText().toString().equalsIgnoreCase("Monthly")){
   				repeatDate.setVisibility(View.VISIBLE);
   				repeatDate.setText("");
   				sendTime.setVisibility(View.GONE);
   				repeatDateLayout.setVisibility(View.VISIBLE);
   				repeatDayLayout.setVisibility(View.GONE);
   			}
   			else
   			{
   				repeatOptoins.setVisibility(View.VISIBLE);
   				repeatDate.setVisibility(View.GONE);
   				repeatDayLayout.setVisibility(View.VISIBLE);
   				repeatDateLayout.setVisibility(View.GONE);
   				sendTime.setVisibility(View.VISIBLE);
   				repeatDay.setText("");
   			}
   		
   		}
   		
   		if(resultCode==51 && data!=null)
   		{
   			typeSelect.setText(ApplicationConstant.INSTANCE.DISCOUNT_TYPE[data.getExtras().getInt("event")]);
   		}
   		
   		// A result 31 for request 31 is passed back to this screen's caller as 41, and this screen
   		// closes.
   		if(requestCode==31 && resultCode == 31){
   			setResult(41);
   			finish();
   		}

   		
   		// resultCode 4 comes from the date-time picker. Request 15 sets the start, request 20 sets
   		// the repeat date, and any other request sets the valid-till date.
   		if(resultCode == 4)
   		{
   			if(requestCode==15)
   			{
   				if(data!=null){
   					String message = data.getExtras().getString("dateTimeSelected");
   					String str = "Selected time can not be less than the current time";
   					
    				if(message.equalsIgnoreCase(str))
    					showDialog("Selected time can not be less than the current time");
    				else
    				{
    					SimpleDateFormat simpleDateFormatLocal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        				
    					long timeDifference = 0;
    					
    					// val is true while no end date has been chosen yet; the one-hour rule is
    					// then skipped, so a start date can be set freely before the end date. If
    					// either string fails to parse, timeDifference stays 0, and with an end
    					// date set the dialog is shown.
    					boolean val = endDateTimeSelectedFormat.equalsIgnoreCase("0000-00-00 00:00:00");
						try {
							Date endDateTLOC = simpleDateFormatLocal.parse(endDateTimeSelectedFormat.trim());
							Date startDateTLOC = simpleDateFormatLocal.parse(data.getExtras().getString("dateTimeSelectedFormat"));
							// toHours truncates toward zero. Start 10:00 with end 10:59 gives 0
							// and is rejected, while end 11:00 gives 1 and is accepted. An end
							// before the start gives a negative value and is rejected too.
							timeDifference = TimeUnit.MILLISECONDS.toHours(endDateTLOC.getTime() - startDateTLOC.getTime());
						} catch (ParseException e) {
							e.printStackTrace();
						}
    					
    					if(timeDifference < 1 && !val)
    						showDialog("Valid till date should be atleast one hour ahead of Start date");
    					else
    					{
	   						dateTimeSelected = data.getExtras().getString("dateTimeSelected");
	   		    			dateTimeSelectedFormat = data.getExtras().getString("dateTimeSelectedFormat");
	   		    			
	   		    			dateTime.setText(dateTimeSelected);

	   		    			// The placeholder or an empty value leaves only the raw text shown.
	   		    			// Otherwise the value is parsed as yyyy-MM-dd HH:mm:ss first and then
	   		    			// in the display form MMM dd, yyyy HH:mm:ss. The result is reformatted
	   		    			// to the display form.
	   		    			if(dateTimeSelectedFormat != null && !dateTimeSelectedFormat.equalsIgnoreCase("0000-00-00 00:00:00") && dateTimeSelectedFormat.trim().length()>0)
		    		    		{
	   		    			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		    		    		Date date = null;
		    		    		try {
		    		    			date = simpleDateFormat.parse(dateTimeSelectedFormat);
								} catch (android.net.ParseException e) {
									e.printStackTrace();
								} catch (ParseException e) {
		    		    		SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("MMM dd, yyyy HH:mm:ss");
		    		    		try{
		    		    			date = simpleDateFormat2.parse(dateTimeSelectedFormat);
		    		    		}
		    		    		catch (ParseException e1) {
		    		    			e1.printStackTrace();
		    		    			date = null;
		    		    		}
		    		    		e.printStackTrace();
								}
		    		    	
		    		    	
		    		    	SimpleDateFormat simpleDateFormatIns = new SimpleDateFormat("MMM dd, yyyy HH:mm:ss");
		    		    	String startDate = simpleDateFormatIns.format(date);
		    		    	dateTime.setText(startDate);
		    		    	
		    		    	// The start fields are cached for later use. Calendar.MONTH is
		    		    	// zero-based, so March is stored as 2.
		    		    	Calendar cal = Calendar.getInstance();
		    		    	cal.setTime(date);
		    		    	minuteStart = cal.get(Calendar.MINUTE);
		    		    	hourStart = cal.get(Calendar.HOUR_OF_DAY);
		    		    	dayStart = cal.get(Calendar.DAY_OF_MONTH);
		    		    	monthStart = cal.get(Calendar.MONTH);
		    		    	yearStart = cal.get(Calendar.YEAR);
		    		    	secondStart = cal.get(Calendar.SECOND);
		    		    	
		    		    		}
	    				}
	   					}
   					}
   			}
   			
   			else if(requestCode==20)
   			{
   				if(data!=null){

   					String message = data.getExtras().getString("dateTimeSelected");
   					String str = "Selected time can not be less than the current time";
   					
    				if(message.equalsIgnoreCase(str))
    					showDialog("Selected time can not be less than the current time");
    				else
    				{
	   					repeatDateTimeSelected = data.getExtras().getString("dateTimeSelected");
	   					repeatDateTimeSelectedFormat = data.getExtras().getString("dateTimeSelectedFormat");
	   					
	   					repeatDate.setText(repeatDateTimeSelected);
	 
	   					if(repeatDateTimeSelectedFormat != null && !repeatDateTimeSelectedFormat.equalsIgnoreCase("0000-00-00 00:00:00") && repeatDateTimeSelectedFormat.trim().length()>0)
	    		    		{
		   					SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			   		    		Date date = null;
			   		    		try {
			   		    			date = simpleDateFormat.parse(repeatDateTimeSelectedFormat);
							} catch (android.net.ParseException e) {
								e.printStackTrace();
							} catch (ParseException e) {
			   		    		SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("MMM dd, yyyy HH:mm:ss");
			   		    		try{
			   		    			date = simpleDateFormat2.parse(repeatDateTimeSelectedFormat);
			   		    		}
			   		    		catch (ParseException e1) {
			   		    			e1.printStackTrace();
			   		    			date = null;
			   		    		}
			    		    		e.printStackTrace();
							}
					    		    	
					    		    	SimpleDateFormat simpleDateFormatIns = new SimpleDateFormat("MMM dd, yyyy HH:mm:ss");
					    		    	String startDate = simpleDateFormatIns.format(date);
					    		    	repeatDate.setText(startDate);
					    		    	
					    		    	Calendar cal = Calendar.getInstance();
					    		    	cal.setTime(date);
					    		    	minuteRepeat = cal.get(Calendar.MINUTE);
					    		    	hourRepeat = cal.get(Calendar.HOUR_OF_DAY);
					    		    	dayRepeat = cal.get(Calendar.DAY_OF_MONTH);
					    		    	monthRepeat = cal.get(Calendar.MONTH);
					    		    	yearRepeat = cal.get(Calendar.YEAR);
					    		    	secondRepeat = cal.get(Calendar.SECOND);
					    		    		}
	    				}
    				}
   				}
   			
   			else
   			{ if(data!=null){
   				
   				String message = data.getExtras().getString("dateTimeSelected");
				String str = "Selected time can not be less than the current time";
				
				if(message.equalsIgnoreCase(str))
					showDialog("Selected time can not be less than the current time");
				else
				{
					
					SimpleDateFormat simpleDateFormatLocal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					
					long timeDifference = 0;
					
					// This mirrors the start-date check from the other side. The rule is skipped
					// only while the start is still the placeholder, and the new value is the end
					// and the stored start is the start.
					boolean val = dateTimeSelectedFormat.equalsIgnoreCase("0000-00-00 00:00:00");
					try {
					
						Date endDateTLOC = simpleDateFormatLocal.parse(data.getExtras().getString("dateTimeSelectedFormat").trim());
						Date startDateTLOC = simpleDateFormatLocal.parse(dateTimeSelectedFormat.trim());
						timeDifference = TimeUnit.MILLISECONDS.toHours(endDateTLOC.getTime() - startDateTLOC.getTime());
					} catch (ParseException e) {
						e.printStackTrace();
					}
					
					if(timeDifference < 1 && !val)
						showDialog("Valid till date should be atleast one hour ahead of Start date");	
					else
					{
		    							    			
					endDateTimeSelected = data.getExtras().getString("dateTimeSelected");
					endDateTimeSelectedFormat = data.getExtras().getString("dateTimeSelectedFormat");
					
					endDateTime.setText(endDateTimeSelected);
 
					if(endDateTimeSelectedFormat != null && !endDateTimeSelectedFormat.equalsIgnoreCase("0000-00-00 00:00:00") && endDateTimeSelectedFormat.trim().length()>0)
	    		    		{
		    		    		Date date = null;
		    		    		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		    		    		try {
		    		    			date = simpleDateFormat.parse(endDateTimeSelectedFormat);
							} catch (android.net.ParseException e) {
								e.printStackTrace();
							} catch (ParseException e) {
		    		    		SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("MMM dd, yyyy HH:mm:ss");
		    		    		try{
		    		    			date = simpleDateFormat2.parse(endDateTimeSelectedFormat);
		    		    		}
		    		    		catch (ParseException e1) {
		    		    			e1.printStackTrace();
		    		    			date = null;
		    		    		}
		    		    		e.printStackTrace();
							}
				    		    	
		    		    	SimpleDateFormat simpleDateFormatIns = new SimpleDateFormat("MMM dd, yyyy HH:mm:ss");
		    		    	String endDate = simpleDateFormatIns.format(date);
		    		    	endDateTime.setText(endDate);
		    		    	
		    		    	Calendar cal = Calendar.getInstance();
		    		    	cal.setTime(date);
		    		    	minuteEnd = cal.get(Calendar.MINUTE);
		    		    	hourEnd = cal.get(Calendar.HOUR_OF_DAY);
		    		    	dayEnd = cal.get(Calendar.DAY_OF_MONTH);
		    		    	monthEnd = cal.get(Calendar.MONTH);
		    		    	yearEnd = cal.get(Calendar.YEAR);
		    		    	secondEnd = cal.get(Calendar.SECOND);
		    		    		}
						}	
   					}
   		    	}}
   		}
   	
   		if(resultCode==36 && data!=null)
		{
			cameraOption();
			// A non-English language fills only the language-specific fields and blanks the
			// English ones, so only one pair carries text.
			if(languagesOpted!=null && !languagesOpted.getLanguageName().equalsIgnoreCase("English"))
			{
				announcementNameLanguage.setText(data.getExtras().getString("title"));
				announcementTextLanguage.setText(data.getExtras().getString("desc"));
				announcementName.setText("");
				announcementText.setText("");
				checkInputLanguages();
				textLimit.setVisibility(View.GONE);
			}
			else
			{
				announcementName.setText(data.getExtras().getString("title"));
				announcementText.setText(data.getExtras().getString("desc"));
				announcementNameLanguage.setText("");
				announcementTextLanguage.setText("");
				textLimit.setVisibility(View.VISIBLE);
				// The remaining count is shown only for English text. With maxLength 305 and a
				// 100-character text, it shows "205 characters left."
				textLimit.setText((maxLength - (announcementText.getText().toString().length()))+" characters left.");
			}
			// The template's date goes straight into both the display text and the format field.
			// Unlike a picked date, it gets no one-hour check and no reformatting here.
			endDateTime.setText(data.getExtras().getString("date"));
			endDateTimeSelectedFormat = data.getExtras().getString("date");
			sampleId = data.getExtras().getInt("id");
		}
   		
		if(requestCode == 19)
		{
			// resultCode 3 carries the chosen source. pickType 0 opens the gallery under request
			// 12, and any other value opens the camera. Any other result reopens the source
			// chooser.
			if(resultCode==3)
			{
				if(data!=null){
					if(data.getExtras().getInt("pickType")==0)
					{
						Intent i=new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						startActivityForResult(i, 12);   
					}
					else
					{
					if (isIntentAvailable(this, MediaStore.ACTION_IMAGE_CAPTURE))
					{
						fileName = currentDate(Calendar.getInstance(TimeZone.getDefault()))+".jpg";
						dispatchTakePictureIntent(CAMERA_PIC_REQUEST, fileName);
						// The gallery path is cleared so that only the camera file named by
						// fileName is used.
						galleryPicturePath = "";
					}}
				}
			}
			else
				cameraOption();
		}

		if(requestCode == CAMERA_PIC_REQUEST)
		{
			if (resultCode == RESULT_OK) 
			{
				handleBigCameraPhoto();
			}
			else
			{
				cameraOption();
			}
		}

		if(requestCode == 12)
		{
			if(resultCode==RESULT_OK && data!=null)
			{
				Uri selectedImage = data.getData();
				String[] filePathColumn = {MediaStore.Images.Media.DATA};
				// The MediaStore DATA column gives a file path for the picked image. The cursor is
				// read from its first row.
				Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				galleryPicturePath = cursor.getString(columnIndex);
				cursor.close();
				// The picked image is decoded scaled against the screen size rather than at full
				// resolution.
				Bitmap bitmap = decodeSampledBitmapFromFile(galleryPicturePath, screenWidth, screenHeight);
				if(galleryPicturePath!=null && galleryPicturePath.trim().length()>0)
				{
					int last = galleryPicturePath.lastIndexOf("/");
					fileName = galleryPicturePath.substring(last+1);
					// The gallery file's own name is replaced by one from currentDate. The image
					// is re-encoded as JPEG at quality 75 into storagePath, and a failed write is
					// ignored.
					fileName = currentDate(Calendar.getInstance(TimeZone.getDefault()))+".jpg";
					File imagePath = new File(storagePath,fileName);
					try {
						OutputStream fOut = new FileOutputStream(imagePath);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fOut);
						fOut.flush();
						fOut.close();
					} catch (Exception e) {
						
					}
				}
			}
			else
			{
				cameraOption();
			}
		}		
		
	}

}

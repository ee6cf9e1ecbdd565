/*
 * Shows a signed-in business its stored profile and lets it finish setup by picking a category,
 * sub-categories and a location, and by entering an address. When the stored login marks the
 * business as initial, it also collects coupon discount percentages. The saved login JSON fills
 * the form, a background task loads the category list and marks sub-categories already on file,
 * and picker screens return their choices through onActivityResult. selectedSubCar and selectedCat
 * are shared by the category task, the result handler, the grid click handler and the submit task,
 * so they must stay in step. Submitting runs validation in onClick and then a background task that
 * posts the form and either finishes or opens the next welcome screen.
 */
package com.eltedex.bzn.welcome.ui;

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
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.login.dto.LoginResponse;
import com.eltedex.bzn.login.dto.SubCategory;
import com.eltedex.bzn.welcome.dto.Categories;
import com.eltedex.bzn.welcome.dto.CategoryResponse;
import com.eltedex.bzn.welcome.dto.SubCategories;
import com.eltedex.bzn.welcome.dto.WelcomeUpdateRequest;
import com.eltedex.bzn.welcome.dto.WelcomeUpdateResponse;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * The activity listens to its own buttons and to the sub-category grid, so onClick and onItemClick
 * tell sources apart by comparing the view with these fields.
 */
public class WelcomeFirst extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	ImageView back;
	TextView registerBtn,cancel;
	TextView name,businesname,email,mobile;
	/**
	 * Sent as the business id on submit when the executive role is 501, and passed on to the next
	 * welcome screen.
	 */
	int businessId;
	EditText location;
	LoginResponse loginResponse;
	TextView category;
	/**
	 * Raw JSON of the saved login, read from preferences in onCreate.
	 */
	String response;
	/**
	 * Cached JSON of the category list. Null means it is not loaded yet or the last fetch failed,
	 * and while it is null or blank the category click handler fetches again.
	 */
	String categoryResponse;
	String locationResponse;
	/**
	 * Starts as the stored category and is replaced when a category is picked. Submit sends this
	 * id, not the label text.
	 */
	int categoryId;
	ExpandableHeightGridView subCategory;
	EditText address;
	/**
	 * Names of the selected sub-categories. They are seeded from the stored login and toggled by
	 * grid taps, and submit requires at least one.
	 */
	ArrayList<String> selectedCat = new ArrayList<String>();
	/**
	 * Sub-category objects in grid position order, so onItemClick can index them by position.
	 * Their selected flags decide which ids are submitted.
	 */
	ArrayList<SubCategories> selectedSubCar = new ArrayList<SubCategories>();
	
	LinearLayout initialView;
	/**
	 * Discount percentage inputs for an initial setup. Each one is cleared when it exceeds 100.
	 */
	EditText bblc,birthAnnEt,refferalEt,welcomeEt,annEt;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_welcomefirst);
		
		/*
		 * Get argument set by calling screen
		 * */
		Bundle extras = getIntent().getExtras();
		// This value is overwritten a few lines below by the business id from the stored login, so
		// the stored id is the one used.
		businessId = extras.getInt("businessId");
		/*
		 * Get the Saved user data
		 * */
		SharedPreferences preference = getSharedPreferences("EltedexBuzPrefs", MODE_PRIVATE);
		response = preference.getString("is_pos", null);
		Gson gson = new Gson();
		// The whole form depends on this object, which is deserialised from the JSON saved under
		// the "is_pos" key.
		loginResponse = gson.fromJson(response, LoginResponse.class);
		businessId = loginResponse.getBusiness_id();
		categoryId = loginResponse.getCategoryId();
		

		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		
		registerBtn = (TextView) findViewById(R.id.registerBtn);
		registerBtn.setOnClickListener(this);
		
		cancel = (TextView) findViewById(R.id.cancel);
		cancel.setOnClickListener(this);
		
		name = (TextView) findViewById(R.id.name);
		businesname = (TextView) findViewById(R.id.businesname);
		
		// Each label is built from the welcome_font string resource with a caption and a value,
		// then parsed as HTML.
		String printString = "";
		if(loginResponse.getContactPerson()!=null){
			printString = String.format(getResources().getString(R.string.welcome_font),"Your Name: ",loginResponse.getContactPerson());
		}
		// The cancel button appears only when the login's skip option is "Y", compared without
		// regard to case.
		if(loginResponse.getSkip_option()!=null&&loginResponse.getSkip_option().equalsIgnoreCase("Y"))
			cancel.setVisibility(View.VISIBLE);
		Spanned nameSpan = Html.fromHtml(printString);
		name.setText(nameSpan);
		
		
		if(loginResponse.getContactPerson()!=null){
			printString = String.format(getResources().getString(R.string.welcome_font),"Business Name : ",loginResponse.getBusiness_name());
		}
		Spanned nameSpan1 = Html.fromHtml(printString);
		businesname.setText(nameSpan1);
		
		email = (TextView) findViewById(R.id.email);
		if(loginResponse.getBusinessEmail()!=null){
			printString = String.format(getResources().getString(R.string.welcome_font),"Email: ",loginResponse.getBusinessEmail());
		}
		Spanned nameSpan2 = Html.fromHtml(printString);
		email.setText(nameSpan2);
		
		mobile = (TextView) findViewById(R.id.mobile);
		// The phone number comes from the "username" preference rather than from the login object.
		printString = String.format(getResources().getString(R.string.welcome_font),"Registered phone number: ",preference.getString("username", null));
		Spanned nameSpan3 = Html.fromHtml(printString);
		mobile.setText(nameSpan3);
		
		location = (EditText) findViewById(R.id.location);
		if(loginResponse.getBusinessLocation()!=null)
			location.setText(loginResponse.getBusinessLocation());
		
		category = (TextView) findViewById(R.id.category);
		category.setOnClickListener(this);
		
		
		initialView = (LinearLayout) findViewById(R.id.initialView);
		birthAnnEt = (EditText) findViewById(R.id.birthAnnEt);
		welcomeEt = (EditText) findViewById(R.id.welcomeEt);
		bblc = (EditText) findViewById(R.id.bblc);
		refferalEt = (EditText) findViewById(R.id.refferalEt);
		annEt = (EditText) findViewById(R.id.annEt);
		// Attaches the above-100 discount check to all five coupon fields.
		editWatcher();
		
		// A "Y" initial flag reveals the coupon section. The same flag later decides which fields
		// submit requires and what happens after a successful update.
		if(loginResponse.getIsInitial()!=null&&loginResponse.getIsInitial().equalsIgnoreCase("Y"))
			initialView.setVisibility(View.VISIBLE);
		
		if(loginResponse.getBusinessCategory()!=null)
			category.setText(loginResponse.getBusinessCategory());
		
		subCategory = (ExpandableHeightGridView) findViewById(R.id.subCategory);
		subCategory.setExpanded(true);
		
		// Only names are recorded here. They are matched to sub-category objects once the category
		// list arrives in processCategories.
		if(loginResponse.getBusinessSubCategories()!=null&&loginResponse.getBusinessSubCategories().size()>0){
			for(SubCategory subCat:loginResponse.getBusinessSubCategories()){
				selectedCat.add(subCat.getName());
			}
		}
		
		address = (EditText) findViewById(R.id.address);
		if(loginResponse.getBusinessAddress()!=null)
			address.setText(loginResponse.getBusinessAddress());
		
		// This is true on a fresh create because the field starts null. The empty type argument
		// makes the task mark the stored sub-categories instead of opening the picker.
		if(categoryResponse==null){
			new processCategories().execute("");
		}
	}
	/**
	 * Fetches the category list off the main thread into categoryResponse. The type argument
	 * decides what follows: "category" opens the picker, and any other value rebuilds the grid
	 * with the stored sub-categories marked.
	 */
	private class processCategories extends AsyncTask<String,Void, Void>{
		
		private ProgressDialog Dialog = new ProgressDialog(WelcomeFirst.this);
		private String type;
	    @Override       
	    protected void onPreExecute() {
	    	Dialog.setCancelable(false);            	
	    	// Colour 0 is fully transparent, so only the dialog's content is drawn.
	    	Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
	    	Dialog.setMessage("Please wait..");
	    	Dialog.show();            	
	    }
	    @Override
	    protected Void doInBackground(String... params) {
	    	type = params[0];
	    	// On failure the connection helper's reply is compared against the network-error
	    	// sentence in onPostExecute.
	    	categoryResponse = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/",
	    			"getCategories",
					"http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,"{\"get\" : \"categories\"}");
	      	return null;
	    }
	    @Override
	    protected void onPostExecute(Void result) {
	    	Dialog.dismiss();
	    	// Resetting to null on an error or an empty result lets the next tap on the category
	    	// label fetch again.
	    	if("Please check network connection and try again.".equalsIgnoreCase(categoryResponse)){
	    		showDialog("Please check network connection and try again.");
	    		categoryResponse = null;
	    	}else if(categoryResponse!=null&&categoryResponse.trim().length()>0){
	    		Gson gson = new Gson();
				CategoryResponse response = gson.fromJson(categoryResponse, CategoryResponse.class);
				if(response.getCategories()!=null&&response.getCategories().size()>0){
					// Example: tapping the category label with no cache runs the task with
					// "category", so the picker opens with request code 16 once the list arrives.
					if(type.equalsIgnoreCase("category")){
						Intent intent = new Intent(WelcomeFirst.this, SelectCategory.class);
			    		intent.putExtra("categoryResponse", categoryResponse);
			    		startActivityForResult(intent, 16);
					}else{
						// Marking runs only when the login already has a category, and that
						// category is matched by id, not by its displayed name.
						if(loginResponse.getBusinessCategory()!=null&&loginResponse.getBusinessCategory().trim().length()>0){
							for(Categories cat:response.getCategories()){
								if(cat.getId()==loginResponse.getCategoryId()){
									// Every sub-category of the matching category is added, and
									// those whose name is in selectedCat are flagged, so grid
									// positions line up with this list. Example: stored names
									// ["A"] against subs A and B give [A flagged, B].
									selectedSubCar = new ArrayList<SubCategories>();
									for(SubCategories subcat:cat.getSubCategories()){
										if(selectedCat.contains(subcat.getSub())){
											subcat.setSelected(true);
											selectedSubCar.add(subcat);
										}else{
											selectedSubCar.add(subcat);
										}
									}
																		
									subCategory.setAdapter(new ToDoAdapter(WelcomeFirst.this, selectedSubCar,selectedCat));
									subCategory.setOnItemClickListener(WelcomeFirst.this);
									break;
								}
							}
						}
					}
				}else{
					categoryResponse = null;
					showDialog("No category found");
				}
	    	}else{
	    		categoryResponse = null;
	    		showDialog("No category found");
	    	}
	
	    }
	 }
	/**
	 * Adds one watcher per coupon field, and all five apply the same rule.
	 */
	private void editWatcher(){
		
		birthAnnEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				int discount;
				try {
					// Empty or non-numeric text throws NumberFormatException, which is caught
					// below, so only whole numbers above 100 trigger the reset. Example: "150"
					// clears the field and shows a dialog, while "100" and "abc" are left as
					// typed.
					discount = Integer.parseInt(s.toString().trim());
					if(discount>100){
						// Clearing fires onTextChanged again with empty text, which fails to parse
						// and stops there.
						birthAnnEt.setText("");
						showDialog("Discount cannot be more than 100%");
					}
				} catch (Exception e) {
					// not a number, nothing to check
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		welcomeEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				int discount;
				try {
					discount = Integer.parseInt(s.toString().trim());
					if(discount>100){
						welcomeEt.setText("");
						showDialog("Discount cannot be more than 100%");
					}
				} catch (Exception e) {
					// not a number, nothing to check
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		bblc.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				int discount;
				try {
					discount = Integer.parseInt(s.toString().trim());
					if(discount>100){
						bblc.setText("");
						showDialog("Discount cannot be more than 100%");
					}
				} catch (Exception e) {
					// not a number, nothing to check
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		refferalEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				int discount;
				try {
					discount = Integer.parseInt(s.toString().trim());
					if(discount>100){
						refferalEt.setText("");
						showDialog("Discount cannot be more than 100%");
					}
				} catch (Exception e) {
					// not a number, nothing to check
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		annEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				int discount;
				try {
					discount = Integer.parseInt(s.toString().trim());
					if(discount>100){
						annEt.setText("");
						showDialog("Discount cannot be more than 100%");
					}
				} catch (Exception e) {
					// not a number, nothing to check
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	/**
	 * Each clickable view is checked with its own independent if.
	 */
	@Override
	public void onClick(View v) {
		if(v==back){
			finish();
		}
		if(v==registerBtn){
			// Required fields are category label, at least one selected sub-category, location and
			// address. The else branch reports the first one missing, in that order.
			if(category.getText().toString().trim().length()>0&&selectedCat.size()>0
					&&location.getText().toString().trim().length()>0
					&&address.getText().toString().trim().length()>0){
				
				if(loginResponse.getIsInitial()!=null&&loginResponse.getIsInitial().equalsIgnoreCase("Y")){
					// For an initial setup four coupon fields are required. The anniversary field
					// is optional and is sent as typed.
					if(bblc.getText().toString().trim().length()>0
							&&welcomeEt.getText().toString().trim().length()>0
							&&refferalEt.getText().toString().trim().length()>0
							&&birthAnnEt.getText().toString().trim().length()>0)
					new processUpdateInfo().execute("");
					else{
						// Missing coupon fields are reported one at a time in birthday, welcome,
						// BBLC, referral order, and focus moves to that field.
						if(birthAnnEt.getText().toString().trim().length()==0){
							showDialog("Please enter valid discount amount for Birthday Coupon");
							birthAnnEt.requestFocus();
							birthAnnEt.isFocusable();
							birthAnnEt.isFocusableInTouchMode();
						}else if(welcomeEt.getText().toString().trim().length()==0){
							showDialog("Please enter valid discount amount for Welcome coupon");
							welcomeEt.requestFocus();
							welcomeEt.isFocusable();
							welcomeEt.isFocusableInTouchMode();
						}else if(bblc.getText().toString().trim().length()==0){
							showDialog("Please enter valid discount amount for BBLC");
							bblc.requestFocus();
							bblc.isFocusable();
							bblc.isFocusableInTouchMode();
						}else if(refferalEt.getText().toString().trim().length()==0){
							showDialog("Please enter valid discount amount for Referral Coupon");
							refferalEt.requestFocus();
							refferalEt.isFocusable();
							refferalEt.isFocusableInTouchMode();
						}
					}
				}else
					new processUpdateInfo().execute("");
			}else{
				if(category.getText().toString().trim().length()==0){
					showDialog("Please select category first");
					category.requestFocus();
					category.isFocusable();
					category.isFocusableInTouchMode();
				}else if(selectedCat.size()==0){
					showDialog("Please select Sub-category");
					subCategory.requestFocus();
					subCategory.isFocusable();
					subCategory.isFocusableInTouchMode();
				}else if(location.getText().toString().trim().length()==0){
					showDialog("Please select location");
					location.requestFocus();
					location.isFocusable();
					location.isFocusableInTouchMode();
				}else if(address.getText().toString().trim().length()==0){
					showDialog("Please enter address");
					address.requestFocus();
					address.isFocusable();
					address.isFocusableInTouchMode();
				}
			}
		}
		if(v==cancel){
			finish();
		}
		if(v==category){
			// Uses the cached list when it is present. Otherwise it fetches the list, and the task
			// opens the picker itself.
			if(categoryResponse!=null&&categoryResponse.trim().length()>0){
				Intent intent = new Intent(WelcomeFirst.this, SelectCategory.class);
	    		intent.putExtra("categoryResponse", categoryResponse);
	    		startActivityForResult(intent, 16);
			}else{
				new processCategories().execute("category");
			}
		}
		if(v==subCategory){
			if(category.getText().toString().trim().length()>0){
				if(categoryResponse!=null&&categoryResponse.trim().length()!=0){
					Gson gson = new Gson();
					CategoryResponse response = gson.fromJson(categoryResponse, CategoryResponse.class);
					ArrayList<Categories> categories = response.getCategories();
					Categories selectedCategory = new Categories();
					// The label text is matched to a category name, trimmed and without regard to
					// case. With no match, the empty Categories created above is serialised and
					// sent.
					for(Categories cat:categories){
						if(cat.getName().trim().equalsIgnoreCase(category.getText().toString().trim())){
							selectedCategory = cat;
							break;
						}
					}
					Intent intent = new Intent(WelcomeFirst.this, SelectSubCategory.class);
			    	intent.putExtra("categoryResponse", UtilMethods.INSTANCE.createJSONString(selectedCategory));
			    	// Request code 17 has no branch of its own in onActivityResult, which switches
			    	// on result codes.
			    	startActivityForResult(intent, 17);
				}else{
					// Runs with "subcategory", which the task treats like any type other than
					// "category".
					new processCategories().execute("subcategory");
				}
			}else{
				showDialog("Select a category first");
			}
		}
	}
	
	/**
	 * Builds the update request from the form on a background thread, posts it, and picks the next
	 * screen from the reply.
	 */
	private class processUpdateInfo extends AsyncTask<String,Void, Void>{
		
		private ProgressDialog Dialog = new ProgressDialog(WelcomeFirst.this);

		String response;
	    @Override       
	    protected void onPreExecute() {
	    	Dialog.setCancelable(false);            	
	    	Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
	    	Dialog.setMessage("Please wait..");
	    	Dialog.show();            	
	    }
	    @Override
	    protected Void doInBackground(String... params) {
	    	WelcomeUpdateRequest request = new WelcomeUpdateRequest();
	    	request.setAddress(address.getText().toString().trim());
	    	// Role 501 sends businessId, and any other role sends the login's executive id.
	    	if(loginResponse.getExecutive_role()==501)
	    		request.setBusinessId(businessId);
	    	else
	    		request.setBusinessId(loginResponse.getExecutive_id());
	    	request.setCategory(categoryId);
	    	request.setLocation(location.getText().toString().trim());
	    	
	    	// Collects the ids of flagged sub-categories as a comma-separated list. Example: ids 3
	    	// and 7 build "3,7,", and the trailing comma is cut to give "3,7". With none flagged
	    	// the sub-category is left unset.
	    	String selectedSubCat = "";
	    	for(SubCategories cat:selectedSubCar){
	    		if(cat.isSelected()){
	    			selectedSubCat+=cat.getId()+",";
	    		}
	    	}
	    	int endInt = selectedSubCat.length();
	    	if(endInt>0){
	    		selectedSubCat = selectedSubCat.substring(0,endInt-1);
	    		request.setSubCategory(selectedSubCat);
	    	}
	    	
	    	
	    	// Coupon values are sent only for an initial setup, as trimmed text.
	    	if(loginResponse.getIsInitial()!=null&&loginResponse.getIsInitial().equalsIgnoreCase("Y")){
	    		request.setIsInitial("Y");
	    		request.setBblc(bblc.getText().toString().trim());
	    		request.setBirthday(birthAnnEt.getText().toString().trim());
	    		request.setAnniversary(annEt.getText().toString().trim());
	    		request.setWelcome(welcomeEt.getText().toString().trim());
	    		request.setRefferal(refferalEt.getText().toString().trim());
	    	}
	    	
			response = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/",
					"updateWelcomeInfo",  
					"http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,UtilMethods.INSTANCE.createJSONString(request));
				
			return null;
	    }
	    @Override
	    protected void onPostExecute(Void result) {
	    	Dialog.dismiss();
			if("Please check network connection and try again.".equalsIgnoreCase(response))
				showDialog("Please check network connection and try again.");
			else if(response!=null&&response.trim().length()>0){
				Gson gson = new Gson();
				WelcomeUpdateResponse response1 = gson.fromJson(response, WelcomeUpdateResponse.class);
				// On success an initial setup shows a message containing "Setup", whose dismissal
				// finishes this screen. Otherwise WelcomeSecond opens with request code 11.
				if(response1.getStatus().equalsIgnoreCase("success")){
					if(loginResponse.getIsInitial()!=null&&loginResponse.getIsInitial().equalsIgnoreCase("Y"))
						showDialog("Setup information submitted successfully");
					else{
						Intent intent = new Intent(WelcomeFirst.this, WelcomeSecond.class);
						intent.putExtra("businessId", businessId);
						startActivityForResult(intent, 11);
					}
				}else
					showDialog(response1.getMessage());
			}else{
				// A null or blank reply is also reported as a network problem.
				showDialog("Please check network connection and try again.");
			}

	    }
	 }
	
	
	
	/**
	 * Shows a one-button message dialog that back or an outside touch cannot dismiss, only OK or
	 * the close icon. Both finish the activity when the message contains "Setup", which is
	 * case-sensitive.
	 */
	public void showDialog(final String messageStr){
		  	
	  	  // Both fonts are loaded from assets on every call.
	  	  Typeface face_roboto_medium = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Medium.ttf");  
	  	  Typeface face_roboto_regular = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Regular.ttf");
	  	   
	  	final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.oneactiondialog);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		
		TextView title = (TextView) dialog.findViewById(R.id.title);
		title.setText("Rewardia");
		title.setTypeface(face_roboto_medium);
		
		TextView message = (TextView) dialog.findViewById(R.id.message);
		message.setText(messageStr);
		message.setTypeface(face_roboto_regular);
		
		
		TextView positive = (TextView) dialog.findViewById(R.id.positive);
		positive.setText("OK");
		positive.setTypeface(face_roboto_regular);
		
		/***
		  Add Close Dialog logic
		  *********/
		  positive.setOnClickListener(new View.OnClickListener() {
			        @Override
			        public void onClick(View v) {
			        	dialog.dismiss();
			        	if(messageStr.contains("Setup")){
			        		finish();
			        	}
			        }
			    });
		
		ImageView closeButton = (ImageView) dialog.findViewById(R.id.closeButton);
		closeButton.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	dialog.dismiss();
	        	if(messageStr.contains("Setup")){
	        		finish();
	        	}
	        }
	    });
		
		dialog.show();
		
	  }
	/**
	 * The branches test resultCode, not requestCode, so each picker must return its own code: 11
	 * closes this screen, 16 carries a chosen category and 18 a chosen location.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode==11){
			finish();
		}
		if(resultCode==16&&data!=null){
			category.setText(data.getExtras().getString("category"));
			// Picking a category discards earlier sub-category names, so the user must choose
			// again before submit passes validation.
			selectedCat = new ArrayList<String>();
			categoryId = data.getExtras().getInt("categoryId");
			Gson gson = new Gson();
			// Parses the cached list again. It is non-null here because the category picker is
			// launched only with it.
			CategoryResponse response = gson.fromJson(categoryResponse, CategoryResponse.class);
			for(Categories cat:response.getCategories()){
				if(cat.getId()==categoryId){
					// The category's own list becomes the grid source, so flags set by taps live
					// on these objects until the next pick.
					selectedSubCar = cat.getSubCategories();
					subCategory.setAdapter(new ToDoAdapter(WelcomeFirst.this, selectedSubCar,selectedCat));
					subCategory.setOnItemClickListener(this);
					break;
				}
			}
		}
		if(resultCode==18&&data!=null){
			location.setText(data.getExtras().getString("location"));
		}
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Relies on each grid item being a RelativeLayout whose first child is a RelativeLayout,
		// whose first child is the label TextView.
		RelativeLayout rel = (RelativeLayout) view;
		RelativeLayout rel1 = (RelativeLayout) rel.getChildAt(0);
		TextView subCatTextView = (TextView) rel1.getChildAt(0);
		// Toggles the flag, recolours the label, and adds or removes the name in selectedCat so
		// that validation and submit agree with the grid. remove drops only the first matching
		// name.
		if(selectedSubCar.get(position).isSelected()){
			selectedSubCar.get(position).setSelected(false);
			subCatTextView.setBackgroundColor(getResources().getColor(R.color.btncolor));
			selectedCat.remove(selectedSubCar.get(position).getSub());
		}else{
			selectedSubCar.get(position).setSelected(true);
			subCatTextView.setBackgroundColor(getResources().getColor(R.color.actionbarbg));
			selectedCat.add(selectedSubCar.get(position).getSub());
		}
	}
	
	/**
	 * Fetches locations and opens SelectLocation with request code 18. The chosen location comes
	 * back through onActivityResult as result code 18.
	 */
	private class processLocations extends AsyncTask<String,Void, Void>{
		
		private ProgressDialog Dialog = new ProgressDialog(WelcomeFirst.this);

	    @Override       
	    protected void onPreExecute() {
	    	Dialog.setCancelable(false);            	
	    	Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
	    	Dialog.setMessage("Please wait..");
	    	Dialog.show();            	
	    }
	    @Override
	    protected Void doInBackground(String... params) {
	    	locationResponse = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/",
					"getLocations",
					"http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,"{\"get\" : \"locations\"}");
			// fixed location list replaces the service response
			locationResponse = "{"+"\"status\" : \"success\","
					+"\"locations\" : ["
					+"{"
					+"\"location\" : \"Noida\""
				+"},"
				+"{"
					+"\"location\" : \"Ghaziabad\""
				+"},"
				+"{"
					+"\"location\" : \"Delhi\""
				+"}]}";
	      	return null;
	    }
	    @Override
	    protected void onPostExecute(Void result) {
	    	Dialog.dismiss();
	    	// Any other non-empty response opens the picker with the raw JSON.
	    	if("Please check network connection and try again.".equalsIgnoreCase(locationResponse)){
	    		showDialog("Please check network connection and try again.");
	    	}else if(locationResponse!=null&&locationResponse.trim().length()>0){
	    		Intent intent = new Intent(WelcomeFirst.this, SelectLocation.class);
	    		intent.putExtra("locationResponse", locationResponse);
				startActivityForResult(intent, 18);
	    	}else{
	    		showDialog("No location found");
	    	}
	
	    }
	 }
}

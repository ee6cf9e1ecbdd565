package com.eltedex.bzn.announcement.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.customerlist.dto.Customers;
import com.eltedex.bzn.dashboard.ui.ListValues;
import com.eltedex.bzn.dashboard.ui.OptionAdapter;
import com.eltedex.bzn.login.dto.LoginResponse;
import com.eltedex.bzn.tutorials.ui.GiflistActivity;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import java.util.ArrayList;

public class CreateAnnouncementScreen extends Activity implements
		View.OnClickListener {

	ListView menuList;
	OptionAdapter aAdpt;

	String strloginResponse;
	LoginResponse loginResponse;

	ArrayList<Customers> selectedCustomers;
	int yearStart;
	int monthStart;
	int dayStart;
	int yearRepeat;
	int monthRepeat;
	int dayRepeat;
	int yearEnd;
	int monthEnd;
	int dayEnd;
	String sourceVal;
	String selectedItemsArr;
	boolean leadFlag = false;
	int exccludeType = 0;

	public void listView() {
		final ArrayList<ListValues> listValues = new ArrayList<ListValues>();
		// The login response is loaded from the "is_pos" preference only when no earlier call has
		// already set it.
		if (loginResponse == null) {
			SharedPreferences prfs = getSharedPreferences("EltedexBuzPrefs",
					Context.MODE_PRIVATE);
			Gson gson = new Gson();
			String json = prfs.getString("is_pos", null);
			loginResponse = gson.fromJson(json, LoginResponse.class);
		}
		// A missing showPOS or check_fb_pkg counts the same as any value other than "y", and both
		// checks ignore case.
		if (loginResponse.getShowPOS() != null
				&& loginResponse.getShowPOS().equalsIgnoreCase("y")) {
			if (loginResponse.getCheck_fb_pkg() != null
					&& loginResponse.getCheck_fb_pkg().equalsIgnoreCase("Y")) {
				if (loginResponse.getExecutive_role() == 521) {
					// This writes the shared ApplicationConstant singleton, so any other screen
					// that reads MENUARRAY afterwards sees the menu chosen here.
					ApplicationConstant.INSTANCE.MENUARRAY = ApplicationConstant.INSTANCE.SALESARRAY;
				} else if (loginResponse.getExecutive_role() == 511) {
					ApplicationConstant.INSTANCE.MENUARRAY = ApplicationConstant.INSTANCE.USERSPOSARRAY;
				} else {
					ApplicationConstant.INSTANCE.MENUARRAY = ApplicationConstant.INSTANCE.fbPOSARRAY;
				}
			} else {
				if (loginResponse.getExecutive_role() == 521) {
					ApplicationConstant.INSTANCE.MENUARRAY = ApplicationConstant.INSTANCE.NOFBSALESARRAY;
				} else if (loginResponse.getExecutive_role() == 511) {
					ApplicationConstant.INSTANCE.MENUARRAY = ApplicationConstant.INSTANCE.NOFBUSERSPOSARRAY;
				} else {
					ApplicationConstant.INSTANCE.MENUARRAY = ApplicationConstant.INSTANCE.NOFBARRAY;
				}
			}
		} else {
			if (loginResponse.getCheck_fb_pkg() != null
					&& loginResponse.getCheck_fb_pkg().equalsIgnoreCase("Y")) {
				if (loginResponse.getExecutive_role() == 521) {
					ApplicationConstant.INSTANCE.MENUARRAY = ApplicationConstant.INSTANCE.SALESARRAY;
				} else if (loginResponse.getExecutive_role() == 511) {
					ApplicationConstant.INSTANCE.MENUARRAY = ApplicationConstant.INSTANCE.USERSARRAY;
				} else {
					ApplicationConstant.INSTANCE.MENUARRAY = ApplicationConstant.INSTANCE.fbARRAY;
				}
			} else {
				if (loginResponse.getExecutive_role() == 521) {
					ApplicationConstant.INSTANCE.MENUARRAY = ApplicationConstant.INSTANCE.NOFBSALESARRAY;
				} else if (loginResponse.getExecutive_role() == 511) {
					ApplicationConstant.INSTANCE.MENUARRAY = ApplicationConstant.INSTANCE.NOFBUSERSARRAY;
				} else {
					ApplicationConstant.INSTANCE.MENUARRAY = ApplicationConstant.INSTANCE.NONFBPOSARRAY;
				}
			}
		}
		// One row per MENUARRAY entry, in the same order, so a clicked position indexes both
		// listValues and the adapter's rows.
		for (int i = 0; i < ApplicationConstant.INSTANCE.MENUARRAY.length; i++) {
			final ListValues list = new ListValues();
			list.setMenuValue(ApplicationConstant.INSTANCE.MENUARRAY[i]);
			listValues.add(list);
		}

		aAdpt = new OptionAdapter(this, listValues);

		menuList.setAdapter(aAdpt);

		menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Without a network connection, no menu action runs and the menu stays visible.
				if (UtilMethods.INSTANCE
						.isNetworkAvailable(CreateAnnouncementScreen.this)) {
					// The menu is hidden before the action is chosen, so it also closes when the
					// action only shows a dialog or when no label matches.
					menuList.setVisibility(View.GONE);
					// Actions are matched by the row's label, ignoring case, so renaming an entry
					// in a menu array breaks its action here.
					if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("E-Commerce")) {
						new processMembership().execute("");
					} else if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("Payments")) {
						// The payments task starts only when at least one payment exists. Zero or
						// fewer shows a message instead.
						if (loginResponse.getTotalPayments() > 0)
							new processPayments().execute("");
						else {
							showDialog("No payment history available");
						}
					} else if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("Requests")) {
						new processRequests().execute("no", "all");
					} else if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("WebPlus")) {
						new processnewWebPage().execute("");
					} else if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("FB Page")) {
						// A link that is empty or only whitespace counts as not created.
						if (loginResponse.getFbLink() != null
								&& loginResponse.getFbLink().trim().length() > 0)
							new processFbdetail().execute();
						else {
							showDialog("FB page has not been created for your business");
						}
					} else if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("E-Page")) {
						if (loginResponse.getePageLink() != null
								&& loginResponse.getePageLink().trim().length() > 0) {
							Intent intent1 = new Intent(Intent.ACTION_VIEW);
							intent1.setData(Uri.parse(loginResponse
									.getePageLink()));
							startActivity(intent1);
						} else {
							showDialog("E page has not been created for your business");
						}
					} else if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("Tutorial")) {
						Intent thisIntent = new Intent(
								CreateAnnouncementScreen.this,
								GiflistActivity.class);
						startActivity(thisIntent);
					} else if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("My Account")) {

						Intent thisIntent = new Intent(
								CreateAnnouncementScreen.this,
								com.eltedex.bzn.myaccount.ui.MyAccount.class);

						// The raw login JSON string is passed on, not the parsed object.
						thisIntent.putExtra("response", strloginResponse);

						startActivity(thisIntent);
					} else if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("Add Product")) {

						Intent thisIntent = new Intent(
								CreateAnnouncementScreen.this,
								com.eltedex.bzn.registration.ui.AddItem_Popup.class);

						startActivity(thisIntent);
					} else if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("Invoices")) {
						new processInvoices().execute("");
					}
				} else {
					showDialog("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application");
				}
			}
		});

	}

	String mCurrentPhotoPath;
	String dateTimeSelectedFormat = "0000-00-00 00:00:00";
	int maxLength = 305;
	boolean checkThread = false;
	String fileName = "";

	@Override
	protected void onStart() {
		super.onStart();
		// This session is closed by the onEndSession call in onStop, so each start is paired with
		// an end.
		FlurryAgent.onStartSession(CreateAnnouncementScreen.this,
				"YOUR_FLURRY_API_KEY");
		FlurryAgent.onPageView();
		FlurryAgent.setCaptureUncaughtExceptions(true);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// These keys are the ones a restore must read back. Renaming one loses that value on
		// recreation.
		savedInstanceState.putInt("maxLength", maxLength);
		savedInstanceState.putString("fileName", fileName);
		// The customer list is stored as a Serializable, so each Customers element must also be
		// serializable when the bundle is saved.
		savedInstanceState.putSerializable("customerIds", selectedCustomers);
		savedInstanceState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
		savedInstanceState.putString("dateTimeSelectedFormat",
				dateTimeSelectedFormat);
		savedInstanceState.putInt("yearStart", yearStart);
		savedInstanceState.putInt("dayStart", dayStart);
		savedInstanceState.putInt("monthStart", monthStart);
		savedInstanceState.putInt("yearRepeat", yearRepeat);
		savedInstanceState.putInt("monthRepeat", monthRepeat);
		savedInstanceState.putInt("dayRepeat", dayRepeat);
		savedInstanceState.putInt("yearEnd", yearEnd);
		savedInstanceState.putInt("monthEnd", monthEnd);
		savedInstanceState.putInt("dayEnd", dayEnd);
		savedInstanceState.putString("sourceVal", sourceVal);
		savedInstanceState.putString("selectedItemsArr", selectedItemsArr);
		savedInstanceState.putInt("exccludeType", exccludeType);
		savedInstanceState.putBoolean("leadFlag", leadFlag);
		super.onSaveInstanceState(savedInstanceState);

	}

	// Ignored while a background task runs; otherwise closes the menu first
	@Override
	public void onBackPressed() {
		// checkThread must be cleared when a background task finishes, or back stays ignored.
		if (!checkThread) {
			if (menuList.getVisibility() == View.VISIBLE) {
				menuList.setVisibility(View.GONE);
			} else {
				finish();
			}
		}
	}

}

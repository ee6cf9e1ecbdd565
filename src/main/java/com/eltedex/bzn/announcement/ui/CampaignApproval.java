/*
 * Shows a list of campaigns awaiting approval, lets the user pick and edit one sample text per
 * campaign, and sends an approve or delete request for it. onCreate reads the login record from
 * shared preferences and the campaign list passed in the launching intent. It marks each
 * campaign's first text as selected and builds the rows. The campaign objects are the shared
 * state: the radio and text listeners write the selection and the edited text back into them, and
 * every rebuild of the rows reads from them. Approve and delete run a background task that calls
 * the web service and, when a non-empty list comes back, rebuilds the rows from it.
 */
package com.eltedex.bzn.announcement.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.announcement.dto.ApprovalCampaigns;
import com.eltedex.bzn.announcement.dto.ApprovalListResponse;
import com.eltedex.bzn.announcement.dto.ApproveCampaign;
import com.eltedex.bzn.announcement.dto.RequestCouponLibrary;
import com.eltedex.bzn.announcement.dto.SampleText;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.login.dto.LoginResponse;
import com.google.gson.Gson;

import java.util.ArrayList;

public class CampaignApproval extends Activity {
	/**
	 * Starting row index for createCampaignRow. It is only read in this class, so rows are
	 * numbered from 0, and each row's index is both its view id and its position in the campaign
	 * list.
	 */
	int id = 0;
	/**
	 * Parsed from the JSON stored under the "is_pos" preference; the background task reads its
	 * business and executive ids.
	 */
	LoginResponse loginResponse;
	LinearLayout mainLayout;
	ApprovalListResponse approvalListResponse;
	TextView titleText;
	ImageView back;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.campaignapproval);

		Typeface tf = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Regular.ttf");
		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setTypeface(tf);

		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// Restores the saved login record; its ids are needed later by every approve or delete
		// request.
		SharedPreferences prefs = this.getSharedPreferences(
				"EltedexBuzPrefs", Context.MODE_PRIVATE);
		String is_pos = prefs.getString(
				"is_pos", null);
		Gson gson = new Gson();
		loginResponse = gson.fromJson(is_pos, LoginResponse.class);

		mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
		// The launching intent must carry the campaign list as JSON under "response", because bun
		// is dereferenced without a check.
		Bundle bun = getIntent().getExtras();
		String responseStr = bun.getString("response");
		approvalListResponse = new Gson().fromJson(responseStr,
				ApprovalListResponse.class);
		// Preselects the first sample text of each campaign, so each campaign must have at least
		// one text. The rows then show that text enabled and count SMS from it.
		for (int count = 0; count < approvalListResponse.getCampaigns().size(); count++) {
			approvalListResponse.getCampaigns().get(count).getCamapignText()
					.get(0).setChecked(true);
		}
		createCampaignRow(approvalListResponse.getCampaigns());
	}

	/**
	 * Rebuilds all rows from scratch on each call, so the campaign objects, not the views, hold
	 * the selection and the edited text. The listeners below climb the view tree to the row and
	 * sub-row ids to find which campaign and which text they belong to. They therefore depend on
	 * the nesting in the inflated layouts.
	 */
	private void createCampaignRow(final ArrayList<ApprovalCampaigns> campaigns) {
		mainLayout.removeAllViews();
		int id = this.id;
		for (final ApprovalCampaigns ancmnt : campaigns) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.apporvallist, null);
			// The row's view id is the campaign's index in the list
			RelativeLayout mainRL = (RelativeLayout) view
					.findViewById(R.id.mainRL);
			mainRL.setId(id);
			TextView annLabel = (TextView) view.findViewById(R.id.annLabel);
			LinearLayout subtextLayout = (LinearLayout) view
					.findViewById(R.id.subtextLayout);
			TextView sentOn = (TextView) view.findViewById(R.id.sentOn);
			TextView whitelist = (TextView) view.findViewById(R.id.whitelist);
			TextView smsCount = (TextView) view.findViewById(R.id.smsCount);
			TextView approveBtn = (TextView) view
					.findViewById(R.id.approveBtn);
			TextView deleteBtn=(TextView)view.findViewById(R.id.deleteBtn);
			TextView messages = (TextView) view.findViewById(R.id.messages);
			TextView reaching = (TextView) view.findViewById(R.id.reaching);
			// The row label is 1-based: the campaign at index 0 shows as "1. " followed by its
			// title.
			annLabel.setText((id + 1) + ". " + campaigns.get(id).getCampaignTitle());
			if (campaigns.get(id).getCamapignText() != null
					&& campaigns.get(id).getCamapignText().size() > 0) {
				int subtextId = 0;
				for (SampleText text : campaigns.get(id).getCamapignText()) {
					View subtextView = LayoutInflater.from(this).inflate(
							R.layout.approvallist_subtext, null);
					final EditText announcementText = (EditText) subtextView
							.findViewById(R.id.announcementText);
					final TextView textLimit = (TextView) subtextView
							.findViewById(R.id.textLimit);
					// Sample text rows use their index offset by 1000 as view id
					RelativeLayout mainL1 = (RelativeLayout) subtextView
							.findViewById(R.id.mainL1);
					mainL1.setId(subtextId + 1000);
					final RadioButton radioBtn = (RadioButton) subtextView
							.findViewById(R.id.radiobtn);
					// Radio state and editability both mirror the model flag, so only the selected
					// text can be edited.
					if (text.isChecked()) {
						radioBtn.setChecked(true);
						announcementText.setEnabled(true);
					} else {
						radioBtn.setChecked(false);
						announcementText.setEnabled(false);
					}

					// Selecting a text clears the flag on every other text of the same campaign,
					// sets it on this one, then rebuilds all rows so radios and enabled states
					// redraw from the model. subid is the sub-row id minus 1000, and the campaign
					// index is the id of the RelativeLayout three parents above the sub-row.
					radioBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton arg0,
								boolean isChecked) {
							RelativeLayout mainRRL = (RelativeLayout) radioBtn
									.getParent();
							int subid = mainRRL.getId() - 1000;
							RelativeLayout mainView = (RelativeLayout) ((LinearLayout) ((View) mainRRL
									.getParent()).getParent()).getParent();
							for (int i = 0; i < campaigns.get(mainView.getId())
									.getCamapignText().size(); i++) {
								if (i == subid) {
									campaigns.get(mainView.getId())
											.getCamapignText().get(i)
											.setChecked(true);
									Log.e("COming", "Here = " + subid);
								} else {
									campaigns.get(mainView.getId())
											.getCamapignText().get(i)
											.setChecked(false);
								}
							}
							Log.e("checked", "status = "
									+ campaigns.get(mainView.getId())
											.getCamapignText().get(subid)
											.isChecked());
							createCampaignRow(campaigns);
						}
					});
					// The text is set before the watcher below is attached, so filling the field
					// does not run the counting code or write back to the model.
					announcementText.setText(text.getSampleTxt().trim());

					
					
					// On each edit, recomputes this row's length and SMS figures and stores the
					// new text in the model, so the edit survives the next rebuild. Widgets are
					// found by position: the counter is child 2 of the sub-row, and the messages
					// and SMS views are children 3 and 6 of the row. Reordering the layouts
					// changes which views get updated.
					announcementText.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
							RelativeLayout mainRRL1 = (RelativeLayout) announcementText
									.getParent();
							int subid = mainRRL1.getId() - 1000;
							RelativeLayout mainRL = (RelativeLayout) ((LinearLayout) ((View) mainRRL1
									.getParent()).getParent()).getParent();
							int actId = mainRL.getId();
							Log.e("Id", "ID = " + actId);
							TextView textLimit = (TextView) ((RelativeLayout) announcementText
									.getParent()).getChildAt(2);
							TextView messages = (TextView) mainRL.getChildAt(3);
							TextView smsCount = (TextView) mainRL.getChildAt(6);
							// The counted length is the raw length plus a fixed amount for each
							// keyword occurrence, matched case-insensitively: 37 for #feedback, 14
							// for #refer, 4 for #cname and 9 for #bname. The occurrence count is
							// the number of split pieces minus one, raised to 1 because contains
							// already found one. For example, "hi #cname and #cname ok" splits
							// into three pieces, giving 2 occurrences and 8 extra characters.
							int stringLength = s.length();
							 if (s.toString().toLowerCase().contains("#feedback")) {
					    		 int splitCount = s.toString().toLowerCase().split("#feedback").length-1;
					       		  if(splitCount<=0){
					       			  splitCount = 1;
					       		  }
					       		  stringLength =stringLength+ 37*splitCount;
					    	 }
							 if (s.toString().toLowerCase().contains("#refer")) {
					    		 int splitCount = s.toString().toLowerCase().split("#refer").length-1;
					       		  if(splitCount<=0){
					       			  splitCount = 1;
					       		  }
					       		  stringLength =stringLength+ 14*splitCount;
					    	 }
							 if (s.toString().toLowerCase().contains("#cname")) {
					    		 int splitCount = s.toString().toLowerCase().split("#cname").length-1;
					       		  if(splitCount<=0){
					       			  splitCount = 1;
					       		  }
					       		  stringLength =stringLength+ 4*splitCount;
					    	 }
							 if (s.toString().toLowerCase().contains("#bname")) {
					    		 int splitCount = s.toString().toLowerCase().split("#bname").length-1;
					       		  if(splitCount<=0){
					       			  splitCount = 1;
					       		  }
					       		  stringLength =stringLength+ 9*splitCount;
					    	 }
							textLimit.setText(stringLength
									+ " characters");
							// The messages shown per recipient are the total SMS divided by
							// reaching. With 200 counted characters, English and a reaching of 50,
							// getCount gives 100 and the row shows 2 Message(s).
							int number = getCount(stringLength,
									campaigns.get(actId).getLanguage(),
									campaigns.get(actId).getReaching());
							smsCount.setText("Total SMS Consumed : " + number);
							messages.setText(((number
									/ campaigns.get(actId).getReaching()) + " Message(s)"));

							// Writes the edit into the sample text at subid of this campaign. The
							// stored length is not updated here; it is refreshed only on the next
							// rebuild.
							campaigns.get(actId).getCamapignText().get(subid)
									.setSampleTxt(s.toString());
						}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {
						}
					});
					
					// Uses the same keyword-weighted length as the watcher, computed once on the
					// trimmed initial text so the counter is filled before any edit.
					int lengths = text.getSampleTxt().trim().length();
					if (text.getSampleTxt().toLowerCase().contains("#feedback")) {
			    		 int splitCount = text.getSampleTxt().toLowerCase().split("#feedback").length-1;
			       		  if(splitCount<=0){
			       			  splitCount = 1;
			       		  }
			       		lengths =lengths+ 37*splitCount;
			    	 }
					if (text.getSampleTxt().toLowerCase().contains("#refer")) {
			    		 int splitCount = text.getSampleTxt().toLowerCase().split("#refer").length-1;
			       		  if(splitCount<=0){
			       			  splitCount = 1;
			       		  }
			       		lengths =lengths+ 14*splitCount;
			    	 }
					if (text.getSampleTxt().toLowerCase().contains("#cname")) {
			    		 int splitCount = text.getSampleTxt().toLowerCase().split("#cname").length-1;
			       		  if(splitCount<=0){
			       			  splitCount = 1;
			       		  }
			       		lengths =lengths+ 4*splitCount;
			    	 }
					if (text.getSampleTxt().toLowerCase().contains("#bname")) {
			    		 int splitCount = text.getSampleTxt().toLowerCase().split("#bname").length-1;
			       		  if(splitCount<=0){
			       			  splitCount = 1;
			       		  }
			       		lengths =lengths+ 9*splitCount;
			    	 }
					textLimit.setText(lengths +" characters");
					// Set once per sample text, although the value depends only on the campaign.
					reaching.setText("Reaching : "
							+ campaigns.get(id).getReaching());

					// Records the selected text's weighted length in the model; the loop after
					// this block reads it to size the row's SMS count.
					if (radioBtn.isChecked()) {
						campaigns.get(id).getCamapignText().get(subtextId)
								.setChecked(true);
						campaigns.get(id).getCamapignText().get(subtextId)
								.setLength(lengths);
					} 
					subtextLayout.addView(subtextView);
					subtextId++;
				}
			}

			// If several texts are flagged, the last one wins. If none is flagged, the length
			// stays 0, which getCount still bills as one SMS per recipient.
			int rmainingCharacter = 0;
			for (int i = 0; i < campaigns.get(id).getCamapignText().size(); i++) {
				if (campaigns.get(id).getCamapignText().get(i).isChecked()) {
					rmainingCharacter = campaigns.get(id).getCamapignText()
							.get(i).getLength();
				}
			}

			sentOn.setText("Send On : " + campaigns.get(id).getSendOn());
			whitelist.setText("Whitelisting Renewal : "
					+ campaigns.get(id).getWhitelist());
			int number = getCount(rmainingCharacter, campaigns.get(id)
					.getLanguage(), campaigns.get(id).getReaching());
			smsCount.setText("Total SMS Consumed : " + number);
			messages.setText(((number / campaigns.get(id).getReaching()) + " Message(s)"));

			// Approve looks up the campaign by the id of the button's parent, which must be the
			// row's RelativeLayout, and takes the first checked text. Empty text, and text over
			// 305 trimmed characters, are refused with a dialog. Otherwise keyword extras are
			// summed as in the watcher, and a total past 305 is refused with the remaining
			// allowance. For example, two #refer add 28, giving a 277-character cap; a
			// 250-character text passes and is sent with getCount(287, English, 1) = 2.
			approveBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TextView messages = (TextView) v;
					int actId = ((RelativeLayout) messages.getParent()).getId();
					String campaignText = "";
					for (int i = 0; i < campaigns.get(actId)
							.getCamapignText().size(); i++) {
						if (campaigns.get(actId).getCamapignText().get(i)
								.isChecked()) {
							campaignText = campaigns.get(actId)
									.getCamapignText().get(i).getSampleTxt();
							break;
						}
					}
					if (campaignText.trim().length() > 0) {
						if (campaignText.trim().length() > 305) {
							showDialog("Your SMS text is exceeding the limit.");
						} else {
							int splitCount = 0;
							
							if(campaignText.trim().toLowerCase().contains("#feedback")){
								 splitCount = campaignText.trim().toLowerCase().split("#feedback").length-1;
					       		  if(splitCount<=0){
					       			  splitCount = 1;
					       		  }
					       		  splitCount =splitCount*37;
							}
							if(campaignText.trim().toLowerCase().contains("#refer")){
								int splitCount2 = campaignText.trim().toLowerCase().split("#refer").length-1;
					       		  if(splitCount2<=0){
					       			  splitCount2 = 1;
					       		  }
					       		splitCount =splitCount+ (splitCount2*14);
							}
							if(campaignText.trim().toLowerCase().contains("#cname")){
								int splitCount2 = campaignText.trim().toLowerCase().split("#cname").length-1;
					       		  if(splitCount2<=0){
					       			  splitCount2 = 1;
					       		  }
					       		splitCount =splitCount+ (splitCount2*4);
							}
							if(campaignText.trim().toLowerCase().contains("#bname")){
								int splitCount2 = campaignText.trim().toLowerCase().split("#bname").length-1;
					       		  if(splitCount2<=0){
					       			  splitCount2 = 1;
					       		  }
					       		splitCount =splitCount+ (splitCount2*9);
							}
							if ((splitCount + campaignText.trim().length()) > 305) {
								showDialog("Announcements with added # keywords cannot have more than "+(305-splitCount)+" characters");
							}else{
							// The part count is per recipient, because reaching is passed as 1. It
							// adds 37 to the trimmed length whichever keywords appear.
							int smsCount = getCount(campaignText.trim()
									.length() + 37, campaigns.get(actId)
									.getLanguage(), 1);
							new processCampApproval().execute(
									campaignText.trim(),
									campaigns.get(actId).getCampaignId() + "",
									smsCount + "");
							}
						}
					} else {
						showDialog("Please enter Campaign text.");
					}
				}
			});

			// Delete picks the row and the selected text the same way, but skips the length
			// checks. It passes "Y" as a fourth argument so the task flags the campaign for
			// deletion.
			deleteBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TextView messages = (TextView) v;
					int actId = ((RelativeLayout) messages.getParent()).getId();
					String campaignText = "";
					for (int i = 0; i < campaigns.get(actId)
							.getCamapignText().size(); i++) {
						if (campaigns.get(actId).getCamapignText().get(i)
								.isChecked()) {
							campaignText = campaigns.get(actId)
									.getCamapignText().get(i).getSampleTxt();
							break;
						}
					}
					int smsCount = getCount(campaignText.trim().length() + 37, campaigns.get(actId).getLanguage(), 1);
					new processCampApproval().execute(campaignText.trim(), campaigns.get(actId)
							.getCampaignId() + "", smsCount + "", "Y");
				}
			});

			mainLayout.addView(view);

			// Advances to the next campaign's index, keeping row ids equal to list positions.
			id = id + 1;
		}
	}

	/**
	 * Shows a one-button modal dialog. OK and the close icon both dismiss it, and for the
	 * connectivity, no-notification and all-updated messages they also close the activity. Those
	 * exact strings therefore decide whether the screen ends.
	 */
	public void showDialog(String msg) {
		Typeface tf = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Medium.ttf");
		Typeface tf2 = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Regular.ttf");
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.oneactiondialog);
		dialog.setCancelable(false);
		// A ColorDrawable of 0 is fully transparent, so the layout's own background shows.
		dialog.getWindow()
				.setBackgroundDrawable(new ColorDrawable(0));
		TextView tvHeader = (TextView) dialog.findViewById(R.id.title);
		tvHeader.setText("Eltedex");
		tvHeader.setTypeface(tf);
		TextView tvMsg = (TextView) dialog.findViewById(R.id.message);
		tvMsg.setText(msg);
		tvMsg.setTypeface(tf2);
		TextView okBtn = (TextView) dialog.findViewById(R.id.positive);
		okBtn.setText("OK");
		okBtn.setTypeface(tf2);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (msg.equalsIgnoreCase("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application")) {
					finish();
				}
				if(msg.equalsIgnoreCase("Sorry! No Notification Available") || msg.equalsIgnoreCase("All Campaigns have been updated.")){
					finish();
				}
			}
		});
		ImageView crossBtn = (ImageView) dialog
				.findViewById(R.id.closeButton);
		crossBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (msg.equalsIgnoreCase("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application")) {
					finish();
				}
				if(msg.equalsIgnoreCase("Sorry! No Notification Available") ||  msg.equalsIgnoreCase("All Campaigns have been updated.")){
					finish();
				}
			}
		});
		dialog.show();
	}

	/**
	 * Maps a character count to SMS parts times recipients. English, or a null language, allows
	 * 160 characters for one part, then 305, 459 and 612, and returns 0 beyond that. Any other
	 * language steps at 70, 132, 198, 264, 330, 396 and 462, capping at 8 parts. For example, 200
	 * English characters with a reaching of 50 give 2 × 50 = 100, and 140 other-language
	 * characters give 3 per recipient.
	 */
	private int getCount(int length, String language, int reaching) {
		int smsCount = 0;
		if (language == null || language.trim().equalsIgnoreCase("EN")) {
			if (length == 0 || length <= 160) {
				smsCount = 1 * reaching;
			} else if (length <= 305) {
				smsCount = 2 * reaching;
			} else if (length <= 459) {
				smsCount = 3 * reaching;
			} else if (length <= 612) {
				smsCount = 4 * reaching;
			} else {
				smsCount = 0;
			}
		} else {
			if (length == 0 || length <= 70) {
				smsCount = 1 * reaching;
			} else if (length <= 132) {
				smsCount = 2 * reaching;
			} else if (length <= 198) {
				smsCount = 3 * reaching;
			} else if (length <= 264) {
				smsCount = 4 * reaching;
			} else if (length <= 330) {
				smsCount = 5 * reaching;
			} else if (length <= 396) {
				smsCount = 6 * reaching;
			} else if (length <= 462) {
				smsCount = 7 * reaching;
			} else {
				smsCount = 8 * reaching;
			}
		}
		return smsCount;
	}

	/**
	 * Runs one approve or delete request off the UI thread. Its parameters are the text, the
	 * campaign id, the part count and an optional fourth marking deletion. resp holds the approval
	 * reply and response holds the refreshed list, which is fetched only when the approval status
	 * is Success.
	 */
	private class processCampApproval extends AsyncTask<String, Void, Void> {
		String response = "";
		String resp = "";
		String deleteStr = "";
		private ProgressDialog Dialog = new ProgressDialog(CampaignApproval.this);

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow()
					.setBackgroundDrawable(new ColorDrawable(0));
			Dialog.setMessage("Please wait..");
			Dialog.show();
		}

		@Override
		protected Void doInBackground(String... params) {

			ApproveCampaign campaign = new ApproveCampaign();
			campaign.setBusinessId(loginResponse.getBusiness_id());
			campaign.setCamapignText(params[0]);
			campaign.setCampaignId(Integer.parseInt(params[1]));

			// Zero or negative part counts, such as the 0 that getCount returns past 612 English
			// characters, are sent as 1.
			if (Integer.parseInt(params[2]) > 0) {
				campaign.setSmsPart(Integer.parseInt(params[2]));
			} else {
				campaign.setSmsPart(1);
			}
			
		 // A fourth parameter marks the campaign for deletion
		 try{
			// Approve passes only three arguments, so params[3] throws and the catch sends N;
			// delete passes Y.
			if (params[3] != null) {
				campaign.setDeleteCampaign("Y");
				deleteStr = "Delete";
			} else {
				campaign.setDeleteCampaign("N");
			}
			}catch(Exception e){
				campaign.setDeleteCampaign("N");
			}
			// The network error text is compared as a fixed string; any other reply is parsed as
			// an ApprovalListResponse.
			resp = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/", "approveCampaing", "http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(campaign));
			if (!resp.equalsIgnoreCase("Please check network connection and try again.")) {
				ApprovalListResponse res = new Gson().fromJson(resp, ApprovalListResponse.class);
				if (res.getStatus().equalsIgnoreCase("Success")) {
					RequestCouponLibrary request = new RequestCouponLibrary();
					request.setBusinessId(loginResponse.getBusiness_id());
					request.setExecutiveId(loginResponse.getExecutive_id());
					response = UtilMethods.INSTANCE.soapConnection(
							"http://tempuri.org/", "getUnApprovedCampaing", "http://tempuri.org",
							ApplicationConstant.INSTANCE.webserviceURL,
							UtilMethods.INSTANCE.createJSONString(request));
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			if (resp.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				if (response.equalsIgnoreCase("Please check network connection and try again.")) {
					showDialog("Please check network connection and try again.");
				} else {
					// Parses the refreshed list when one was fetched, otherwise the approval
					// reply. An empty response means the approval did not succeed, so that reply's
					// message is shown, and a failure status on the list shows its message too.
					ApprovalListResponse res = new Gson().fromJson(response.length() > 0 ? response : resp, ApprovalListResponse.class);
					if (response.length() == 0 || res.getStatus().equalsIgnoreCase("failure")) {
						showDialog(res.getMessage());
					} else {
						if (res.getCampaigns() != null
								&& res.getCampaigns().size() > 0) {
							// Each fresh campaign gets its first text preselected, as in onCreate,
							// before the rows are rebuilt from the new list.
							mainLayout.removeAllViews();
							for (int count = 0; count < res.getCampaigns()
									.size(); count++) {
								res.getCampaigns().get(count)
										.getCamapignText().get(0)
										.setChecked(true);
							}
							createCampaignRow(res.getCampaigns());
						} else {
							// showDialog closes the activity once this message is dismissed.
							showDialog("All Campaigns have been updated.");
						}
					}
				}
			}
		}
	}
}

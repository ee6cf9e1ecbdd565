/*
 * Shows a welcome screen that summarizes the signed-in account, read from login JSON saved in
 * shared preferences, and lets the user ask the server to create or change a Facebook page link or
 * an ePage link. onCreate parses that JSON once into loginResponse, and the two background tasks
 * read it later along with businessId. Each link request runs as an AsyncTask: a progress dialog
 * is shown, a SOAP call carrying a JSON body runs off the UI thread, then showDialog reports
 * success or the server's message. Result code 11, from the cancel button or from WelcomeThird, is
 * passed back to the caller and closes this screen.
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
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.login.dto.LoginResponse;
import com.eltedex.bzn.welcome.dto.LinkResponse;
import com.eltedex.bzn.welcome.dto.RequestEpageLink;
import com.eltedex.bzn.welcome.dto.RequestFBLink;
import com.google.gson.Gson;

/**
 * Implements OnClickListener itself, so onClick handles taps on several views by comparing view
 * references.
 */
public class WelcomeSecond extends Activity implements View.OnClickListener
{
	ImageView back;
	TextView smsCredit, registerBtn, cancel, expiry, admin, invoicename, misscallnumber, Marketing_No, Marketing_Email;
	TextView subscription, subscriptionDetail;
	/**
	 * Taken from the launching intent's "businessId" extra; Bundle.getInt gives 0 when the key is
	 * absent.
	 */
	int businessId;
	LoginResponse loginResponse;
	/**
	 * Raw login JSON from preferences; each inner task declares its own response field that
	 * shadows this one.
	 */
	String response;
	TextView fbLink, fbChange;
	TextView epageLink, epageChange;
	TextView senderid, subscriptiontype;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_welcomesecond);

		// The launching intent must carry extras, because getExtras() returns null when it has
		// none.
		businessId = getIntent().getExtras().getInt("businessId");
		SharedPreferences shPrefs = getSharedPreferences("EltedexBuzPrefs", MODE_PRIVATE);
		// A login response must already be saved under "is_pos"; every later read of loginResponse
		// depends on it.
		response = shPrefs.getString("is_pos", null);
		loginResponse = new Gson().fromJson(response, LoginResponse.class);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		registerBtn = (TextView) findViewById(R.id.registerBtn);
		registerBtn.setOnClickListener(this);
		cancel = (TextView) findViewById(R.id.cancel);
		cancel.setOnClickListener(this);
		// The cancel button is made visible only here, when the skip option equals "Y" in any
		// letter case.
		if (loginResponse.getSkip_option() != null
				&& loginResponse.getSkip_option().equalsIgnoreCase("Y"))
		{
			cancel.setVisibility(View.VISIBLE);
		}
		fbChange = (TextView) findViewById(R.id.fbChange);
		fbChange.setOnClickListener(this);
		fbLink = (TextView) findViewById(R.id.fbLink);
		fbLink.setOnClickListener(this);

		// A link that is blank after trimming counts as missing, so it shows "N/A" and the change
		// button is hidden.
		if (loginResponse.getFbLink() != null && loginResponse.getFbLink().trim().length() > 0)
		{
			fbLink.setText(loginResponse.getFbLink());
			fbChange.setText("Change");
		}
		else
		{
			fbLink.setText("N/A");
			fbChange.setVisibility(View.GONE);
			fbChange.setText("Request for FB page");
		}

		epageLink = (TextView) findViewById(R.id.epageLink);
		epageLink.setOnClickListener(this);
		epageChange = (TextView) findViewById(R.id.epageChange);
		epageChange.setOnClickListener(this);
		senderid = (TextView) findViewById(R.id.senderid);
		misscallnumber = (TextView) findViewById(R.id.misscallnumber);
		invoicename = (TextView) findViewById(R.id.invoicename);
		Marketing_No = (TextView) findViewById(R.id.Marketing_No);
		Marketing_Email = (TextView) findViewById(R.id.Marketing_Email);

		if (loginResponse.getePageLink() != null && loginResponse.getePageLink().trim().length() > 0)
		{
			epageLink.setText(loginResponse.getePageLink());
			epageChange.setText("Change");
		}
		else
		{
			epageChange.setVisibility(View.GONE);
			epageChange.setText("Request for Epage");
			epageLink.setText("N/A");
		}
		expiry = (TextView) findViewById(R.id.expiry);
		// Each summary line fills the welcome_font resource with a label and a value through
		// String.format, and Html.fromHtml applies the markup. These checks test only for null, so
		// an empty string is shown as is. A missing SMS credit shows "0" instead of "N/A".
		Spanned spanned = null;
		if (loginResponse.getSubscriptionExpiry() != null)
		{
			spanned = Html.fromHtml(String.format(getResources().getString(R.string.welcome_font),
					"Subscription expiring on : ", loginResponse.getSubscriptionExpiry()));
		}
		else
		{
			spanned = Html.fromHtml(String.format(getResources().getString(R.string.welcome_font),
					"Subscription expiring on : ", "N/A"));
		}
		expiry.setText(spanned);
		subscription = (TextView) findViewById(R.id.subscription);
		if (loginResponse.getSubscriptionType() != null)
		{
			spanned = Html.fromHtml(String.format(getResources().getString(R.string.welcome_font),
					"Subscription Detail : ", loginResponse.getSubscriptionType()));
		}
		else
		{
			spanned = Html.fromHtml(String
					.format(getResources().getString(R.string.welcome_font), "Subscription Detail : ", "N/A"));
		}
		subscription.setText(spanned);
		admin = (TextView) findViewById(R.id.admin);
		if (loginResponse.getEmail() != null)
		{
			spanned = Html.fromHtml(String.format(getResources().getString(R.string.welcome_font), "Admin : ",
					loginResponse.getEmail()));
		}
		else
		{
			spanned = Html.fromHtml(String.format(getResources().getString(R.string.welcome_font), "Admin : ", "N/A"));
		}
		admin.setText(spanned);
		smsCredit = (TextView) findViewById(R.id.smsCredit);
		if (loginResponse.getSmsCredit() != null)
		{
			spanned = Html.fromHtml(String.format(getResources().getString(R.string.welcome_font),
					"SMS credit available : ", loginResponse.getSmsCredit()));
		}
		else
		{
			spanned = Html.fromHtml(String.format(getResources().getString(R.string.welcome_font),
					"SMS credit available : ", "0"));
		}
		smsCredit.setText(spanned);

		// These plain fields test for null or empty without trimming, so a value of " " is
		// displayed rather than replaced by "N/A".
		if (loginResponse.getSenderId() != null && loginResponse.getSenderId().length() > 0)
		{
			senderid.setText("" + loginResponse.getSenderId());
		}
		else
		{
			senderid.setText("N/A");
		}

		if (loginResponse.getMissCall_number() != null && loginResponse.getMissCall_number().length() > 0)
		{
			misscallnumber.setText("" + loginResponse.getMissCall_number());
		}
		else
		{
			misscallnumber.setText("N/A");
		}

		if (loginResponse.getMarketing_email() != null && loginResponse.getMarketing_email().length() > 0)
		{
			Marketing_Email.setText("" + loginResponse.getMarketing_email());
		}
		else
		{
			Marketing_Email.setText("N/A");
		}

		if (loginResponse.getMarketing_number() != null && loginResponse.getMarketing_number().length() > 0)
		{
			Marketing_No.setText("" + loginResponse.getMarketing_number());
		}
		else
		{
			Marketing_No.setText("N/A");
		}

		if (loginResponse.getInvoice_name() != null && loginResponse.getInvoice_name().length() > 0)
		{
			invoicename.setText("" + loginResponse.getInvoice_name());
		}
		else
		{
			invoicename.setText("N/A");
		}
	}

	/**
	 * Shows a modal message with a single OK action. OK and the close icon both just dismiss it,
	 * so the caller gets no callback. The inner tasks call it from onPostExecute, on the UI
	 * thread. Both typefaces are loaded from assets on every call.
	 */
	public void showDialog(final String source)
	{
		Typeface boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
		Typeface regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

		final Dialog dialog = new Dialog(WelcomeSecond.this);
		dialog.setContentView(R.layout.oneactiondialog);
		// A non-cancelable dialog ignores the back key, so only OK or the close icon can dismiss
		// it.
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		TextView title = (TextView) dialog.findViewById(R.id.title);
		title.setText("Eltedex");
		title.setTypeface(boldTypeface);
		TextView message = (TextView) dialog.findViewById(R.id.message);
		message.setText(source);
		message.setTypeface(regularTypeface);
		TextView positive = (TextView) dialog.findViewById(R.id.positive);
		positive.setText("OK");
		positive.setTypeface(regularTypeface);
		positive.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				dialog.dismiss();
			}
		});

		ImageView close = (ImageView) dialog.findViewById(R.id.closeButton);
		close.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	@Override
	public void onClick(View arg0)
	{
		// The separate ifs compare view identity, so at most one branch runs for a tap.
		if (arg0 == registerBtn)
		{
			Intent intent = new Intent(WelcomeSecond.this, WelcomeThird.class);
			intent.putExtra("businessId", businessId);
			// onActivityResult checks only the result code, not this request code 11.
			startActivityForResult(intent, 11);
		}
		if (arg0 == cancel)
		{
			// Result 11 asks the caller to close as well, the same way onActivityResult below
			// handles it.
			setResult(11);
			finish();
		}
		if (arg0 == back)
		{
			// Finishing without setResult gives the caller RESULT_CANCELED.
			finish();
		}
		if (arg0 == fbChange)
		{
			// An AsyncTask can run only once, so each tap creates a new one; the "" argument is
			// never read.
			new processFBRequest().execute("");
		}
		if (arg0 == epageChange)
		{
			new processEpageRequest().execute("");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{

		// Any other result, such as RESULT_CANCELED when WelcomeThird is left with back, keeps
		// this screen open.
		if (resultCode == 11)
		{
			setResult(11);
			finish();
		}
	}

	/**
	 * Submits a Facebook page create or change request and reports the outcome; it reads the outer
	 * loginResponse, businessId and fbLink.
	 */
	private class processFBRequest extends AsyncTask<String, Void, Void>
	{
		String response;
		/**
		 * Built when the task is constructed, which happens inside onClick on the UI thread.
		 */
		private ProgressDialog Dialog = new ProgressDialog(WelcomeSecond.this);

		protected void onPreExecute()
		{
			// The non-cancelable progress dialog stays up until onPostExecute dismisses it.
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
		}

		@Override
		protected Void doInBackground(String... arg)
		{
			// Runs on a worker thread and sends whatever text fbLink currently shows.
			RequestFBLink fbLinkObject = new RequestFBLink();
			// Role 501 sends the selected business id, other roles send their executive id
			if (loginResponse.getExecutive_role() == 501)
			{
				fbLinkObject.setBusiness_id(businessId);
			}
			else
			{
				fbLinkObject.setBusiness_id(loginResponse.getExecutive_id());
			}
			fbLinkObject.setFb_link(fbLink.getText().toString());
			// Sends the request object as JSON to the generateFBLink operation at the configured
			// service URL. The raw reply string is kept for onPostExecute.
			response = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/",
					"generateFBLink", "http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(fbLinkObject));
			return null;
		}

		protected void onPostExecute(Void param)
		{
			Dialog.dismiss();
			// A reply equal to the network-error text, or one that is null or blank, shows the
			// network error. Any other reply is parsed as LinkResponse JSON.
			if ("Please check network connection and try again.".equalsIgnoreCase(response))
			{
				showDialog("Please check network connection and try again.");
			}
			else if (response == null || !(response.trim().length() > 0))
			{
				showDialog("Please check network connection and try again.");
			}
			else
			{
				LinkResponse fbLinkResponse = new Gson().fromJson(response, LinkResponse.class);
				// The status is compared to "success" in any letter case. For any other status the
				// server's message is shown as is.
				if (fbLinkResponse.getStatus().equalsIgnoreCase("success"))
				{
					showDialog("Request for creating / changing your FB Page has been submitted successfuly");
				}
				else
				{
					showDialog(fbLinkResponse.getMessage());
				}
			}
		}
	}

	/**
	 * Works like processFBRequest but for the ePage link, calling the generateEpageLink operation.
	 */
	private class processEpageRequest extends AsyncTask<String, Void, Void>
	{
		String response;
		private ProgressDialog Dialog = new ProgressDialog(WelcomeSecond.this);

		protected void onPreExecute()
		{
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
		}

		@Override
		protected Void doInBackground(String... arg)
		{
			RequestEpageLink epageLinkObject = new RequestEpageLink();
			// Role 501 sends the selected business id, other roles send their executive id
			if (loginResponse.getExecutive_role() == 501)
			{
				epageLinkObject.setBusiness_id(businessId);
			}
			else
			{
				epageLinkObject.setBusiness_id(loginResponse.getExecutive_id());
			}
			// Sends the text currently displayed in epageLink, which is "N/A" when no ePage link
			// was stored.
			epageLinkObject.setEpage_link(epageLink.getText().toString());

			response = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/",
					"generateEpageLink", "http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(epageLinkObject));
			return null;
		}

		protected void onPostExecute(Void param)
		{
			Dialog.dismiss();
			// Same reply handling as the Facebook task: network text or a null or blank reply
			// means a network error, anything else is parsed as LinkResponse.
			if ("Please check network connection and try again.".equalsIgnoreCase(response))
			{
				showDialog("Please check network connection and try again.");
			}
			else if (response == null || !(response.trim().length() > 0))
			{
				showDialog("Please check network connection and try again.");
			}
			else
			{
				LinkResponse epageLinkResponse = new Gson().fromJson(response, LinkResponse.class);
				// Success gives the fixed ePage confirmation; otherwise the server's message is
				// shown unchanged.
				if (epageLinkResponse.getStatus().equalsIgnoreCase("success"))
				{
					showDialog("Request for creating / changing your ePage has been submitted successfuly");
				}
				else
				{
					showDialog(epageLinkResponse.getMessage());
				}
			}
		}
	}
}

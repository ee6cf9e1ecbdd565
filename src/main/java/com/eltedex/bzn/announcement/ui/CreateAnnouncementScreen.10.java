package com.eltedex.bzn.announcement.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.View;

import com.eltedex.bzn.FbPage.ui.FbDashBoardScreen;
import com.eltedex.bzn.FbPage.ui.dto.FbPageDetailResponse;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.invoice.dto.InvoiceResponse;
import com.eltedex.bzn.invoice.dto.RequestInvoices;
import com.eltedex.bzn.invoice.ui.InvoiceList;
import com.eltedex.bzn.login.dto.LoginResponse;
import com.eltedex.bzn.membership.dto.GetMembership;
import com.eltedex.bzn.membership.dto.MembershipResponse;
import com.eltedex.bzn.membership.ui.PackageListScreen;
import com.eltedex.bzn.newwebpage.ui.NewWebPageScreen;
import com.eltedex.bzn.payments.dto.GetPaymentResponse;
import com.eltedex.bzn.payments.dto.GetPaymentsRequest;
import com.eltedex.bzn.payments.ui.PaymentsListScreen;
import com.eltedex.bzn.requests.dto.FetchRequests;
import com.eltedex.bzn.requests.dto.RequestResponse;
import com.eltedex.bzn.requests.ui.RequestListScreen;
import com.eltedex.bzn.webpagecoupon.dto.CouponListResponse;
import com.eltedex.bzn.webpagecoupon.dto.RequestCouponList;
import com.eltedex.bzn.webpagecoupon.ui.WebPageCouponList;
import com.google.gson.Gson;

/**
 * Each inner task calls one web service operation, shows a blocking progress dialog while it runs,
 * and on success opens the matching screen with the raw JSON response as an extra. Every task
 * reads loginResponse, so it must be set before any task is executed.
 */
public class CreateAnnouncementScreen extends Activity implements View.OnClickListener{

	/**
	 * Forwarded as an extra to the coupon list, Facebook dashboard and new web page screens.
	 */
	String password;
	int businessId;
	int executiveId;
	LoginResponse loginResponse;
	/**
	 * Set to true in onPreExecute and back to false at the end of onPostExecute, on every branch,
	 * by all tasks except processMembership, which never touches it.
	 */
	boolean checkThread=false;
	String strloginResponse;

	private class processMembership extends AsyncTask<String, Void, Void>
	{
		String responseMembership="";

		/**
		 * A new dialog is created with each task instance, and an AsyncTask instance can be
		 * executed only once. Each run therefore needs a new task object.
		 */
		private ProgressDialog Dialog = new ProgressDialog(CreateAnnouncementScreen.this);
		@Override
		protected void onPreExecute() {
			// Not cancelable, so the user cannot dismiss it by back press or outside tap while the
			// request is still running.
			Dialog.setCancelable(false);
			// Colour 0 is fully transparent ARGB, which removes the default dialog window
			// background.
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			Dialog.setMessage("Please wait..");
			Dialog.show();
		}
		@Override
		protected Void doInBackground(String... params) {
			GetMembership obj=new GetMembership();
			obj.setBusinessId(loginResponse.getBusiness_id());
			obj.setRoleId(loginResponse.getExecutive_role());
			responseMembership = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getBusinessMembership", "http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,  UtilMethods.INSTANCE.createJSONString(obj));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The dialog is dismissed first so it closes on the error path as well as the success
			// path.
			Dialog.dismiss();
			// A network failure is recognised only by comparing, ignoring case, against this exact
			// message text from soapConnection. If that text changes, the message is handed to
			// Gson as if it were JSON.
			if (responseMembership.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {

				Gson gson=new Gson();
				// Only a status equal to "failure", ignoring case, counts as an error. Any other
				// status value goes down the success path.
				MembershipResponse membershipres = gson.fromJson(responseMembership, MembershipResponse.class);
				if (membershipres.getStatus().equalsIgnoreCase("failure")) {
					showDialog(membershipres.getMessage());
				}
				
				else {
					Intent in=new Intent(CreateAnnouncementScreen.this,PackageListScreen.class);
					in.putExtra("response", responseMembership);
					// Extra key spellings differ between target screens ("execId" here,
					// "executiveId" elsewhere; "businessid" here, "businessId" elsewhere). Each
					// key must match what its receiving screen reads.
					in.putExtra("execId",loginResponse.getExecutive_id());
					in.putExtra("businessid",loginResponse.getBusiness_id());
					startActivity(in);
				}
			}
		}
	}


	private class processRequests extends AsyncTask<String, Void, Void>
	{	
		String responseRequest="";
		String type="";

		private ProgressDialog Dialog = new ProgressDialog(CreateAnnouncementScreen.this);
		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread=true;
		}
		@Override
		protected Void doInBackground(String... params) {
			FetchRequests obj=new FetchRequests();
			obj.setBusinessId(loginResponse.getBusiness_id());
			obj.setExecutiveId(loginResponse.getExecutive_id());
			obj.setToday(params[0]);
			// The caller must pass at least two strings. params[0] is sent as the "today" value
			// and params[1] is forwarded as "requestFor". type is kept in a field because
			// onPostExecute reads it after the background work ends.
			type=params[1];
			responseRequest = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getBusinessRequests", "http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,  UtilMethods.INSTANCE.createJSONString(obj));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			if (responseRequest.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {

				Gson gson=new Gson();
				RequestResponse requestresponse = gson.fromJson(responseRequest, RequestResponse.class);
				if (requestresponse.getStatus().equalsIgnoreCase("failure")) {
					showDialog(requestresponse.getMessage());
				}
				else {
					Intent in=new Intent(CreateAnnouncementScreen.this,RequestListScreen.class);
					in.putExtra("response", responseRequest);
					in.putExtra("loginResponse", strloginResponse);
					in.putExtra("requestFor", type);
					in.putExtra("executiveId",loginResponse.getExecutive_id());
					in.putExtra("businessId",loginResponse.getBusiness_id());
					in.putExtra("roleId",loginResponse.getExecutive_role());
					in.putExtra("business_name",loginResponse.getBusiness_name());
					startActivity(in);
				}
			}
			// Cleared whether the call failed or succeeded.
			checkThread=false;
		}
	}

	private class processPayments extends AsyncTask<String, Void, Void>
	{	
		String responseRequest="";

		private ProgressDialog Dialog = new ProgressDialog(CreateAnnouncementScreen.this);
		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread=true;
		}
		@Override
		protected Void doInBackground(String... params) {
			GetPaymentsRequest obj=new GetPaymentsRequest();
			obj.setBusinessId(loginResponse.getBusiness_id());
			obj.setExecutiveId(loginResponse.getExecutive_id());
			responseRequest = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getPayments", "http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,  UtilMethods.INSTANCE.createJSONString(obj));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			if (responseRequest.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {

				Gson gson=new Gson();
				GetPaymentResponse requestresponse = gson.fromJson(responseRequest, GetPaymentResponse.class);
				if (requestresponse.getStatus().equalsIgnoreCase("failure")) {
					showDialog(requestresponse.getMessage());
				}
				else {
					Intent in=new Intent(CreateAnnouncementScreen.this,PaymentsListScreen.class);
					in.putExtra("response", responseRequest);
					in.putExtra("executiveId",loginResponse.getExecutive_id());
					in.putExtra("businessId",loginResponse.getBusiness_id());
					startActivity(in);
				}
			}
			checkThread=false;
		}
	}

	private class processWebPageCounpons extends AsyncTask<String, Void, Void>
	{	
		String responseCoupon="";

		private ProgressDialog Dialog = new ProgressDialog(CreateAnnouncementScreen.this);
		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread=true;
		}
		@Override
		protected Void doInBackground(String... params) {
			RequestCouponList obj=new RequestCouponList();
			obj.setBusinessId(loginResponse.getBusiness_id());
			responseCoupon = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getCouponList", "http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,  UtilMethods.INSTANCE.createJSONString(obj));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			if (responseCoupon.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {

				Gson gson=new Gson();
				CouponListResponse requestresponse = gson.fromJson(responseCoupon, CouponListResponse.class);
				if (requestresponse.getStatus().equalsIgnoreCase("failure")) {
					showDialog(requestresponse.getMessage());
				}
				else {
					Intent in=new Intent(CreateAnnouncementScreen.this,WebPageCouponList.class);
					in.putExtra("response", responseCoupon);
					in.putExtra("execId",loginResponse.getExecutive_id());
					in.putExtra("businessid",loginResponse.getBusiness_id());
					in.putExtra("password",password);
					in.putExtra("roleId",loginResponse.getExecutive_role());
					in.putExtra("businessName",loginResponse.getBusiness_name());
					startActivity(in);
				}
			}
			checkThread=false;

		}
	}

	private class processInvoices extends AsyncTask<String, Void, Void>
	{	
		String responseInvoice="";

		private ProgressDialog Dialog = new ProgressDialog(CreateAnnouncementScreen.this);
		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread=true;
		}
		@Override
		protected Void doInBackground(String... params) {
			RequestInvoices requestInvoicesObj=new RequestInvoices();
			requestInvoicesObj.setBusinessId(loginResponse.getBusiness_id());
			requestInvoicesObj.setExeccutiveId(loginResponse.getExecutive_id());
			// Both dates are sent as empty strings rather than omitted.
			requestInvoicesObj.setFromDate("");
			requestInvoicesObj.setToDate("");
			responseInvoice = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getInvoiceList", "http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,  UtilMethods.INSTANCE.createJSONString(requestInvoicesObj));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			if (responseInvoice.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {

				Gson gson=new Gson();
				InvoiceResponse invoiceres = gson.fromJson(responseInvoice, InvoiceResponse.class);
				if (invoiceres.getStatus().equalsIgnoreCase("failure")) {
					showDialog(invoiceres.getMessage());
				}
				else {
					Intent in=new Intent(CreateAnnouncementScreen.this,InvoiceList.class);
						// InvoiceList gets its data through this stored preference, not an intent
						// extra, so the write has to happen before startActivity.
						UtilMethods.INSTANCE.setInvoicePref(CreateAnnouncementScreen.this,responseInvoice);
					startActivity(in);
				}
			}
			checkThread=false;

		}
	}


	private class processFbdetail extends AsyncTask<String, Void, Void>
	{
		String response="";

		private ProgressDialog Dialog = new ProgressDialog(CreateAnnouncementScreen.this);
		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread=true;
		}
		@Override
		protected Void doInBackground(String... params) {
			// The page-detail request reuses RequestCouponList as its body, so only the business
			// id is sent.
			RequestCouponList obj=new RequestCouponList();
			obj.setBusinessId(loginResponse.getBusiness_id());
			response = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getFbPageDetail", "http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,  UtilMethods.INSTANCE.createJSONString(obj));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			if (response.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {

				Gson gson=new Gson();
				FbPageDetailResponse requestresponse = gson.fromJson(response, FbPageDetailResponse.class);
				if (requestresponse.getStatus().equalsIgnoreCase("failure")) {
					showDialog(requestresponse.getMessage());
				}
				else {
					Intent in=new Intent(CreateAnnouncementScreen.this,FbDashBoardScreen.class);
					in.putExtra("fb_link",loginResponse.getFbLink());
					// Under this key the page-detail JSON is passed, not the login response.
					in.putExtra("responseLogin",response);
					// This passes the parsed object, not the JSON string. It compiles only while
					// FbPageDetailResponse is Serializable or Parcelable.
					in.putExtra("response",requestresponse);
					in.putExtra("execId",loginResponse.getExecutive_id());
					in.putExtra("businessid",loginResponse.getBusiness_id());
					in.putExtra("password",password);
					in.putExtra("roleId",loginResponse.getExecutive_role());
					in.putExtra("businessName",loginResponse.getBusiness_name());
					startActivity(in);
				}
			}
			checkThread=false;
		}
	}


	private class processnewWebPage extends AsyncTask<String, Void, Void>
	{	
		String responseCoupon="";
		private ProgressDialog Dialog = new ProgressDialog(CreateAnnouncementScreen.this);
		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread=true;
		}
		@Override
		protected Void doInBackground(String... params) {
			RequestCouponList obj=new RequestCouponList();
			// This task takes the business and executive ids from the activity fields instead of
			// loginResponse, so those fields must be set before it runs.
			obj.setBusinessId(businessId);
			responseCoupon = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getWebpageDetail", "http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,  UtilMethods.INSTANCE.createJSONString(obj));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			if (responseCoupon.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {

				Gson gson=new Gson();
				// The page-detail response is parsed as CouponListResponse only to read its status
				// and message. The raw string is what gets forwarded.
				CouponListResponse requestresponse = gson.fromJson(responseCoupon, CouponListResponse.class);
				if (requestresponse.getStatus().equalsIgnoreCase("failure")) {
					showDialog(requestresponse.getMessage());
				}
				else {
					Intent in=new Intent(CreateAnnouncementScreen.this,NewWebPageScreen.class);
					in.putExtra("responseLogin",strloginResponse);
					in.putExtra("response", responseCoupon);
					in.putExtra("execId",executiveId);
					in.putExtra("businessid",businessId);
					in.putExtra("password",password);
					in.putExtra("roleId",loginResponse.getExecutive_role());
					in.putExtra("businessName",loginResponse.getBusiness_name());
					startActivity(in);
				}
			}
			checkThread=false;

		}
	}
	
}

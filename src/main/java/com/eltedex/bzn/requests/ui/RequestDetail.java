/*
 * Loads the saved login reply and the request's extras into fields in onCreate, then turns each
 * stored id into a name by searching the matching login list, and hides rows whose list is empty.
 * These fields are the screen's only state: the picker activities and the status and close reason
 * dialogs write ids and labels into them through onActivityResult or dialog callbacks, and
 * processUpdateRequest reads them all in onPreExecute to build the update. Both background tasks
 * set checkThread while they run, which holds back the back arrow. Every message goes through
 * showDialog, whose dismissal calls closeIfUpdated to end the screen after a successful update.
 */
package com.eltedex.bzn.requests.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.announcement.ui.DepartmentView;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.login.dto.CallType;
import com.eltedex.bzn.login.dto.CalledFor;
import com.eltedex.bzn.login.dto.Department;
import com.eltedex.bzn.login.dto.LoginResponse;
import com.eltedex.bzn.login.dto.RequestCategories;
import com.eltedex.bzn.login.dto.RequestClosing;
import com.eltedex.bzn.login.dto.TicketPriority;
import com.eltedex.bzn.login.dto.TicketSource;
import com.eltedex.bzn.login.dto.TicketStatus;
import com.eltedex.bzn.login.dto.TicketType;
import com.eltedex.bzn.reports.ui.UserView;
import com.eltedex.bzn.requests.dto.FetchRequestLog;
import com.eltedex.bzn.requests.dto.UpdateRequest;
import com.eltedex.bzn.requests.dto.UpdateRequestResponse;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Shows one request, opened from RequestListScreen with the request's values as extras, and lets
 * the user change its status (Open, WIP, Close with a close reason), text, remarks, category,
 * assignment and ticket values through the same pickers as RequestCreateScreen. Update sends every
 * value with updateRequest; after "Request updated successfully" the screen closes with result 12
 * so the list fetches the requests again. Log opens RequestLogScreen with the request's change
 * log from getRequestLogs.
 */
public class RequestDetail extends Activity implements View.OnClickListener
{
	ImageView back;
	TextView titleText,number,expectedDate,closedDate,status,closeReason,category,assignedTo,department,subDepartment;
	TextView ticketPriority,ticketStatus,source,ticketType,calledFor,callType,logBtn,updateBtn;
	EditText requestText,remarks;

	String loginResponseStr;
	LoginResponse loginResponseClass;
	/**
	 * Set in each task's onPreExecute and cleared at the end of its onPostExecute; the back arrow
	 * is ignored while it is true.
	 */
	boolean checkThread=false;

	/**
	 * Ids of the current choices, first read from the extras and then overwritten by picker
	 * results; 0 stands for no department, sub-department or assignee.
	 */
	int requestId,executiveId,businessId,userId,categoryId,closeReasonId,productId,departmentId,subDepartmentId;
	int callTypeId,calledForId,priorityId,ticketStatusId,sourceId,internal,ticketTypeId;
	/**
	 * Texts from the extras; requestImage and price go back unchanged in the update, closedDateStr
	 * only when the status is Close, and the department names follow the pickers.
	 */
	String requestDate,closedDateStr,numberStr,userName,requestImage,price,departmentName,subDepartmentName;
	/**
	 * followup and talkedPerson are sent back as received; mainStatus holds one of the
	 * REQUEST_STATUS texts and drives both the close reason row and the closing date.
	 */
	String followup,talkedPerson,mainStatus;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_requestdetail);

		// The login always comes from the "is_pos" preference, the same JSON the list puts in
		// the "loginResponse" extra.
		SharedPreferences settings = getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);
		loginResponseStr = settings.getString("is_pos", null);
		loginResponseClass = new Gson().fromJson(loginResponseStr, LoginResponse.class);

		Bundle extras = getIntent().getExtras();
		// An absent int extra reads as 0 and an absent string as null, so a missing value looks
		// like no selection.
		requestId = extras.getInt("requestId");
		requestDate = extras.getString("requestDate");
		closedDateStr = extras.getString("closedDate");
		numberStr = extras.getString("number");
		executiveId = extras.getInt("executiveId");
		businessId = extras.getInt("businessId");
		userId = extras.getInt("userId");
		userName = extras.getString("userName");
		categoryId = extras.getInt("requestCategory");
		closeReasonId = extras.getInt("requestClose");
		requestImage = extras.getString("requestImage");
		price = extras.getString("price");
		productId = extras.getInt("product");
		departmentId = extras.getInt("departmentId");
		departmentName = extras.getString("departmentName");
		subDepartmentId = extras.getInt("subdepartmentId");
		subDepartmentName = extras.getString("subdepartmentName");
		callTypeId = extras.getInt("requestcallType");
		calledForId = extras.getInt("requestcallFor");
		followup = extras.getString("requestFollowup");
		talkedPerson = extras.getString("requestTalkedperson");
		priorityId = extras.getInt("requestPriority");
		ticketStatusId = extras.getInt("requestStatus");
		sourceId = extras.getInt("requestSource");
		internal = extras.getInt("requestInternal");
		ticketTypeId = extras.getInt("requestType");
		// request_status is the Open, WIP or Close text; requestStatus above is the separate
		// ticket status id.
		mainStatus = extras.getString("request_status");

		// Without a main status the request is Close when it has a real closed date, else Open,
		// the same test the list uses.
		if(mainStatus == null || mainStatus.trim().length() == 0)
		{
			if(isClosed())
				mainStatus = ApplicationConstant.INSTANCE.REQUEST_STATUS[2];
			else
				mainStatus = ApplicationConstant.INSTANCE.REQUEST_STATUS[0];
		}

		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		Typeface tfMedium = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");

		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setTypeface(tfMedium);

		number = (TextView) findViewById(R.id.number);
		number.setTypeface(tf);
		// A null or blank number shows Not Available instead of an empty field.
		number.setText(numberStr != null && numberStr.trim().length() > 0 ? numberStr : "Not Available");

		expectedDate = (TextView) findViewById(R.id.expectedDate);
		expectedDate.setTypeface(tf);
		// showDate turns an empty or placeholder date into N/A, so the label always has text after
		// the colon.
		expectedDate.setText("Expected Date : "+showDate(requestDate));

		closedDate = (TextView) findViewById(R.id.closedDate);
		closedDate.setTypeface(tf);
		// The closed date row appears only for a request with a real closed date, using the same
		// test as the status fallback above.
		if(isClosed())
		{
			closedDate.setText("Closed Date : "+showDate(closedDateStr));
			closedDate.setVisibility(View.VISIBLE);
		}
		else
			closedDate.setVisibility(View.GONE);

		requestText = (EditText) findViewById(R.id.requestText);
		requestText.setTypeface(tf);
		// The request text goes straight from the extras into the editable field; the update sends
		// whatever the field then holds, trimmed.
		requestText.setText(extras.getString("requestText"));

		remarks = (EditText) findViewById(R.id.remarks);
		// Remarks start empty on every opening, so the update carries only a remark typed during
		// this visit.
		remarks.setTypeface(tf);

		status = (TextView) findViewById(R.id.status);
		status.setTypeface(tf);
		status.setOnClickListener(this);
		status.setText(mainStatus);

		closeReason = (TextView) findViewById(R.id.closeReason);
		closeReason.setTypeface(tf);
		closeReason.setOnClickListener(this);
		// An id that matches no close reason, such as 0, shows as empty text.
		closeReason.setText(closeReasonName(closeReasonId));
		// Needs both the closeReason view and the final mainStatus, so it must follow the status
		// fallback and the lookup of this view.
		showCloseReason();

		category = (TextView) findViewById(R.id.category);
		category.setTypeface(tf);
		category.setOnClickListener(this);
		// Each lookup row shows only when the login has that list; its text becomes the name whose
		// id matches the extra, and stays as the layout sets it when none matches.
		if(loginResponseClass.getRequestCategories() != null && loginResponseClass.getRequestCategories().size() > 0)
		{
			category.setVisibility(View.VISIBLE);
			for(RequestCategories cat : loginResponseClass.getRequestCategories())
			{
				if(cat.getCategoryId() == categoryId)
				{
					category.setText(cat.getCategoryLabel());
					break;
				}
			}
		}
		else
			category.setVisibility(View.GONE);

		assignedTo = (TextView) findViewById(R.id.assignedTo);
		assignedTo.setTypeface(tf);
		assignedTo.setOnClickListener(this);
		// The assignee name comes from the extra, trimmed, without being checked against userId.
		if(userName != null)
			assignedTo.setText(userName.trim());

		department = (TextView) findViewById(R.id.department);
		department.setTypeface(tf);
		department.setOnClickListener(this);
		// The department name shows only with a positive id, while the row's visibility depends
		// only on the login having departments at all.
		if(departmentName != null && departmentId > 0)
			department.setText(departmentName);
		if(loginResponseClass.getDepartments() != null && loginResponseClass.getDepartments().size() > 0)
			department.setVisibility(View.VISIBLE);
		else
			department.setVisibility(View.GONE);

		subDepartment = (TextView) findViewById(R.id.subDepartment);
		subDepartment.setTypeface(tf);
		subDepartment.setOnClickListener(this);
		if(subDepartmentName != null && subDepartmentId > 0)
			subDepartment.setText(subDepartmentName);
		// Runs after departmentId is read, so a department without sub-departments hides this row
		// from the start.
		showSubDepartment();

		ticketPriority = (TextView) findViewById(R.id.ticketPriority);
		ticketPriority.setTypeface(tf);
		ticketPriority.setOnClickListener(this);
		if(loginResponseClass.getTicketPriority() != null && loginResponseClass.getTicketPriority().size() > 0)
		{
			ticketPriority.setVisibility(View.VISIBLE);
			for(TicketPriority priority : loginResponseClass.getTicketPriority())
			{
				if(priority.getPriorityId() == priorityId)
				{
					ticketPriority.setText(priority.getPriorityName());
					break;
				}
			}
		}
		else
			ticketPriority.setVisibility(View.GONE);

		ticketStatus = (TextView) findViewById(R.id.ticketStatus);
		ticketStatus.setTypeface(tf);
		ticketStatus.setOnClickListener(this);
		if(loginResponseClass.getTicketStatus() != null && loginResponseClass.getTicketStatus().size() > 0)
		{
			ticketStatus.setVisibility(View.VISIBLE);
			for(TicketStatus tStatus : loginResponseClass.getTicketStatus())
			{
				if(tStatus.getStatusId() == ticketStatusId)
				{
					ticketStatus.setText(tStatus.getStatusName());
					break;
				}
			}
		}
		else
			ticketStatus.setVisibility(View.GONE);

		source = (TextView) findViewById(R.id.requestSource);
		source.setTypeface(tf);
		source.setOnClickListener(this);
		if(loginResponseClass.getTicketSource() != null && loginResponseClass.getTicketSource().size() > 0)
		{
			source.setVisibility(View.VISIBLE);
			for(TicketSource tSource : loginResponseClass.getTicketSource())
			{
				if(tSource.getSourceId() == sourceId)
				{
					source.setText(tSource.getSourceName());
					break;
				}
			}
		}
		else
			source.setVisibility(View.GONE);

		ticketType = (TextView) findViewById(R.id.ticketType);
		ticketType.setTypeface(tf);
		ticketType.setOnClickListener(this);
		if(loginResponseClass.getTicketType() != null && loginResponseClass.getTicketType().size() > 0)
		{
			ticketType.setVisibility(View.VISIBLE);
			for(TicketType type : loginResponseClass.getTicketType())
			{
				if(type.getTicketTypeId() == ticketTypeId)
				{
					ticketType.setText(type.getTicketTypeName());
					break;
				}
			}
		}
		else
			ticketType.setVisibility(View.GONE);

		calledFor = (TextView) findViewById(R.id.calledFor);
		calledFor.setTypeface(tf);
		calledFor.setOnClickListener(this);
		if(loginResponseClass.getCalledFor() != null && loginResponseClass.getCalledFor().size() > 0)
		{
			calledFor.setVisibility(View.VISIBLE);
			for(CalledFor callFor : loginResponseClass.getCalledFor())
			{
				if(callFor.getCallforId() == calledForId)
				{
					calledFor.setText(callFor.getCallforName());
					break;
				}
			}
		}
		else
			calledFor.setVisibility(View.GONE);

		callType = (TextView) findViewById(R.id.callType);
		callType.setTypeface(tf);
		callType.setOnClickListener(this);
		if(loginResponseClass.getCallingType() != null && loginResponseClass.getCallingType().size() > 0)
		{
			callType.setVisibility(View.VISIBLE);
			for(CallType cType : loginResponseClass.getCallingType())
			{
				if(cType.getCalTypeId() == callTypeId)
				{
					callType.setText(cType.getCalTypeName());
					break;
				}
			}
		}
		else
			callType.setVisibility(View.GONE);

		logBtn = (TextView) findViewById(R.id.logBtn);
		logBtn.setTypeface(tf);
		logBtn.setOnClickListener(this);

		updateBtn = (TextView) findViewById(R.id.updateBtn);
		updateBtn.setTypeface(tf);
		updateBtn.setOnClickListener(this);
	}

	/**
	 * A real closed date is non-null, non-empty and not the all-zero placeholder, as in the list.
	 */
	private boolean isClosed()
	{
		// The null test comes first so the string tests never run on null.
		return closedDateStr != null && !closedDateStr.equalsIgnoreCase("0000-00-00 00:00:00") && closedDateStr.length() != 0;
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss" is shown as "MMM dd, yyyy HH:mm:ss"; no date shows N/A and any other
	 * text is shown as it came.
	 */
	private String showDate(String date)
	{
		// The trim makes a value of spaces only show N/A; without it that value would fail to
		// parse and be shown raw.
		if(date == null || date.trim().length() == 0 || date.equalsIgnoreCase("0000-00-00 00:00:00"))
			return "N/A";
		try
		{
			// Both formats use the default locale, so the month abbreviation follows the device
			// language; text that does not begin with the full date and time pattern throws and is
			// returned as given.
			Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date);
			return new SimpleDateFormat("MMM dd, yyyy HH:mm:ss").format(d);
		}
		catch(Exception ex)
		{
			return date;
		}
	}

	/**
	 * Searches the login's close reasons in order and returns the first match; a missing list or
	 * unknown id gives empty text.
	 */
	private String closeReasonName(int closeId)
	{
		if(loginResponseClass.getRequestCloseReasons() != null)
		{
			for(RequestClosing closing : loginResponseClass.getRequestCloseReasons())
			{
				if(closing.getCloseId() == closeId)
					return closing.getCloseReason();
			}
		}
		return "";
	}

	/**
	 * The close reason row shows only while the status is Close and the login has close reasons.
	 */
	private void showCloseReason()
	{
		// The status is compared ignoring case, so a Close text in any letter case still shows the
		// row.
		if(mainStatus.equalsIgnoreCase(ApplicationConstant.INSTANCE.REQUEST_STATUS[2]) && loginResponseClass.getRequestCloseReasons() != null && loginResponseClass.getRequestCloseReasons().size() > 0)
			closeReason.setVisibility(View.VISIBLE);
		else
			closeReason.setVisibility(View.GONE);
	}

	/**
	 * The sub-department row shows only when the chosen department has sub-departments.
	 */
	private void showSubDepartment()
	{
		boolean availableSubDepartments = false;
		// A department id of 0, an id not in the login list or a department with an empty
		// sub-department list all leave the row hidden.
		if(departmentId > 0 && loginResponseClass.getDepartments() != null)
		{
			for(Department dept : loginResponseClass.getDepartments())
			{
				if(dept.getDepartmentId() == departmentId)
				{
					if(dept.getSubDepartment() != null && dept.getSubDepartment().size() > 0)
						availableSubDepartments = true;
					break;
				}
			}
		}
		subDepartment.setVisibility(availableSubDepartments ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View view)
	{
		// Separate ifs test the clicked view against each field; a view matches at most one of
		// them.
		if(view == back)
		{
			if(!checkThread)
				onBackPressed();
		}
		if(view == status)
		{
			final String[] statuses = ApplicationConstant.INSTANCE.REQUEST_STATUS;
			new AlertDialog.Builder(RequestDetail.this)
				.setTitle("Status")
				.setItems(statuses, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// Choosing a status only updates the field and the close reason row;
						// leaving Close keeps closeReasonId, but the update then sends 0 for it.
						mainStatus = statuses[which];
						status.setText(mainStatus);
						showCloseReason();
					}
				})
				.show();
		}
		if(view == closeReason)
		{
			// This row is visible only when the close reason list is non-empty, so the list exists
			// when it is tapped; item which maps to the same index in that list.
			final String[] reasons = new String[loginResponseClass.getRequestCloseReasons().size()];
			for(int i = 0; i < reasons.length; i++)
				reasons[i] = loginResponseClass.getRequestCloseReasons().get(i).getCloseReason();
			new AlertDialog.Builder(RequestDetail.this)
				.setTitle("Close Reason")
				.setItems(reasons, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						closeReasonId = loginResponseClass.getRequestCloseReasons().get(which).getCloseId();
						closeReason.setText(reasons[which]);
					}
				})
				.show();
		}
		if(view == category)
		{
			Intent intent = new Intent(RequestDetail.this,RequestCategory.class);
			intent.putExtra("departmentId",departmentId);
			// Category results are recognised by result code 5.
			startActivityForResult(intent, 5);
		}
		if(view == assignedTo)
		{
			// The assignee picker gets the current category, department and sub-department, and
			// its result comes back under request code 19.
			Intent intent = new Intent(RequestDetail.this,UserView.class);
			intent.putExtra("value",1);
			intent.putExtra("categoryId",categoryId);
			intent.putExtra("department",departmentId);
			intent.putExtra("subdepartment",subDepartmentId);
			startActivityForResult(intent,19);
		}
		if(view == department)
		{
			Intent intent = new Intent(RequestDetail.this,DepartmentView.class);
			intent.putExtra("value",0);
			// Department results come back under request code 17 and also reset the
			// sub-department.
			startActivityForResult(intent,17);
		}
		if(view == subDepartment)
		{
			Intent intent = new Intent(RequestDetail.this,SubDepartmenView.class);
			// The current department id is passed as id; results return under request code 18.
			intent.putExtra("id",departmentId);
			startActivityForResult(intent,18);
		}
		if(view == calledFor)
		{
			Intent intent = new Intent(RequestDetail.this,RequestCalledFor.class);
			intent.putExtra("value",0);
			startActivityForResult(intent,20);
		}
		if(view == callType)
		{
			Intent intent = new Intent(RequestDetail.this,RequestCallType.class);
			intent.putExtra("value",0);
			startActivityForResult(intent,21);
		}
		if(view == ticketPriority)
		{
			Intent intent = new Intent(RequestDetail.this,RequestPriority.class);
			intent.putExtra("value",0);
			// Codes 22, 23, 24 and 26 pair each ticket picker with its block in onActivityResult;
			// 25 has no picker here.
			startActivityForResult(intent,22);
		}
		if(view == ticketStatus)
		{
			Intent intent = new Intent(RequestDetail.this,TicketStatusView.class);
			intent.putExtra("value",0);
			startActivityForResult(intent,23);
		}
		if(view == source)
		{
			Intent intent = new Intent(RequestDetail.this,TicketSourceView.class);
			intent.putExtra("value",0);
			startActivityForResult(intent,24);
		}
		if(view == ticketType)
		{
			Intent intent = new Intent(RequestDetail.this,TicketTypeView.class);
			intent.putExtra("value",0);
			startActivityForResult(intent,26);
		}
		if(view == logBtn)
		{
			// The log is fetched before RequestLogScreen opens, and that screen then gets the raw
			// reply.
			new processRequestLog().execute("");
		}
		if(view == updateBtn)
		{
			// Only the request text is required; text of spaces alone counts as empty.
			if(requestText.getText().toString().trim().length() == 0)
			{
				requestText.setFocusable(true);
				requestText.setFocusableInTouchMode(true);
				requestText.requestFocus();
				showDialog("Please enter request text");
			}
			else
				new processUpdateRequest().execute("");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The category is matched on result code 5, which RequestCategory sets, not on the request
		// code; data is null when a picker is left with back.
		if(resultCode == 5 && data != null)
		{
			category.setText(data.getExtras().getString("category"));
			categoryId = data.getExtras().getInt("categoryId");
		}
		// A picker left without a choice returns no intent, so the null check keeps the current
		// value.
		if(requestCode == 19 && data != null)
		{
			// An id of 0 or less is the "Select" row and leaves the request unassigned.
			if(data.getExtras().getInt("id") > 0)
			{
				userId = data.getExtras().getInt("id");
				assignedTo.setText(data.getExtras().getString("name"));
			}
			else
			{
				userId = 0;
				assignedTo.setText("");
			}
		}
		if(requestCode == 17 && data != null)
		{
			if(data.getExtras().getInt("id") > 0)
			{
				departmentId = data.getExtras().getInt("id");
				departmentName = data.getExtras().getString("name");
				department.setText(departmentName);
			}
			else
			{
				departmentId = 0;
				departmentName = "";
				department.setText("");
			}
			// A sub-department belongs to its department, so a new department clears it.
			subDepartmentId = 0;
			subDepartmentName = "";
			subDepartment.setText("");
			// Visibility is re-evaluated for the new department, hiding the row when it has no
			// sub-departments.
			showSubDepartment();
		}
		if(requestCode == 18 && data != null)
		{
			// As with the assignee and department, a subid of 0 or less clears the choice.
			if(data.getExtras().getInt("subid") > 0)
			{
				subDepartmentId = data.getExtras().getInt("subid");
				subDepartmentName = data.getExtras().getString("subname");
				subDepartment.setText(subDepartmentName);
			}
			else
			{
				subDepartmentId = 0;
				subDepartmentName = "";
				subDepartment.setText("");
			}
		}
		if(requestCode == 20 && data != null)
		{
			// The called for and call type pickers set their own request code as result code, but
			// only the request code is checked here.
			calledFor.setText(data.getExtras().getString("callfor"));
			calledForId = data.getExtras().getInt("callforId");
		}
		if(requestCode == 21 && data != null)
		{
			callType.setText(data.getExtras().getString("calltype"));
			callTypeId = data.getExtras().getInt("calltypeId");
		}
		if(requestCode == 22 && data != null)
		{
			ticketPriority.setText(data.getExtras().getString("priority"));
			// The priority id arrives under the key priorId, not priorityId.
			priorityId = data.getExtras().getInt("priorId");
		}
		if(requestCode == 23 && data != null)
		{
			// Ticket status, source and type pickers return their names and ids under the keys
			// read in these blocks, each tied to its own request code.
			ticketStatus.setText(data.getExtras().getString("ticketstatus"));
			ticketStatusId = data.getExtras().getInt("ticketstatusId");
		}
		if(requestCode == 24 && data != null)
		{
			source.setText(data.getExtras().getString("source"));
			sourceId = data.getExtras().getInt("sourceId");
		}
		if(requestCode == 26 && data != null)
		{
			ticketType.setText(data.getExtras().getString("ticketType"));
			ticketTypeId = data.getExtras().getInt("ticketTypeId");
		}
	}

	public void showDialog(final String msg)
	{
		Typeface fontBold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
		Typeface fontRegular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

		final Dialog dialog = new Dialog(RequestDetail.this);
		dialog.setContentView(R.layout.oneactiondialog);
		// The dialog cannot be cancelled with back, so the OK text and the close icon are the only
		// ways out, and both run closeIfUpdated.
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		TextView title = (TextView) dialog.findViewById(R.id.title);
		title.setText("Eltedex");
		title.setTypeface(fontBold);

		TextView message = (TextView) dialog.findViewById(R.id.message);
		message.setText(msg);
		message.setTypeface(fontRegular);

		TextView positive = (TextView) dialog.findViewById(R.id.positive);
		positive.setText("OK");
		positive.setTypeface(fontRegular);
		positive.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				closeIfUpdated(msg);
			}
		});

		ImageView cancel = (ImageView) dialog.findViewById(R.id.closeButton);
		cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				closeIfUpdated(msg);
			}
		});
		dialog.show();
	}

	/**
	 * After the update message the screen closes with result 12, on which RequestListScreen fetches
	 * the requests again.
	 */
	private void closeIfUpdated(String msg)
	{
		// Success is recognised by the message text: the update's onPostExecute shows
		// msgRequestUpdated only for a success status, and any other text keeps the screen open.
		if(msg.equalsIgnoreCase(ApplicationConstant.INSTANCE.msgRequestUpdated))
		{
			setResult(12);
			finish();
		}
	}

	private class processUpdateRequest extends AsyncTask<String, Void, Void>
	{
		/**
		 * Each task instance owns its progress dialog, created with the task, and an AsyncTask can
		 * run only once, so every tap builds a new one.
		 */
		private ProgressDialog Dialog = new ProgressDialog(RequestDetail.this);
		String responseUpdate = "";
		UpdateRequest request = new UpdateRequest();

		@Override
		protected void onPreExecute()
		{
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;

			// Every value goes back, changed or not, so the update keeps what the user left alone.
			request.setRequest_id(requestId);
			// Fields are read here on the UI thread, before doInBackground, which uses only the
			// finished request object.
			request.setRequest_text(requestText.getText().toString().trim());
			request.setRequestComment(remarks.getText().toString().trim());
			request.setRequest_status(mainStatus);
			// With status Close the closed date and close reason are sent; any other status sends
			// an empty date and reason 0.
			if(mainStatus.equalsIgnoreCase(ApplicationConstant.INSTANCE.REQUEST_STATUS[2]))
			{
				// A request already closed keeps its closed date; one closed now gets this moment.
				if(isClosed())
					request.setRequest_complete_date(closedDateStr);
				else
					request.setRequest_complete_date(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime()));
				// The close reason is whatever was last picked or received, which is 0 if none was
				// ever set.
				request.setRequestCloseReason(closeReasonId);
			}
			else
			{
				request.setRequest_complete_date("");
				request.setRequestCloseReason(0);
			}
			request.setUserId(userId);
			// The owner logs in with executive id 0; the user lists carry the business id for the
			// owner, so that id records who updated.
			request.setUpdated_by(executiveId != 0 ? executiveId : businessId);
			// Department, sub-department and their names go as the pickers left them, empty names
			// with id 0 after a clear.
			request.setDepartmentId(departmentId);
			request.setDepartmentName(departmentName);
			request.setSubdepartmentId(subDepartmentId);
			request.setSubdepartmentName(subDepartmentName);
			request.setRequestCategory(categoryId);
			request.setRequestPriority(priorityId);
			request.setRequestStatus(ticketStatusId);
			request.setRequestSource(sourceId);
			request.setRequestType(ticketTypeId);
			request.setRequestcallType(callTypeId);
			request.setRequestcallFor(calledForId);
			// internal, followup, talked person, price, product and image cannot be edited here
			// and go back as received.
			request.setRequestInternal(internal);
			request.setRequestFollowup(followup);
			request.setRequestTalkedperson(talkedPerson);
			request.setCustomerExpPrice(price);
			request.setProductInquiredFor(productId);
			request.setRequestImage(requestImage);
		}

		@Override
		protected Void doInBackground(String... params)
		{
			// A blocking SOAP call on the background thread with the request serialized as JSON;
			// the reply text is kept for onPostExecute.
			responseUpdate = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "updateRequest", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(request));
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			Dialog.dismiss();
			// The helper's network failure text is compared literally; any other reply is parsed
			// as JSON.
			if(responseUpdate.equalsIgnoreCase("Please check network connection and try again."))
			{
				showDialog("Please check network connection and try again.");
			}
			else
			{
				UpdateRequestResponse updateRequestResponse = new Gson().fromJson(responseUpdate, UpdateRequestResponse.class);
				// status is matched to success ignoring case; otherwise the server's message is
				// shown as given.
				if(updateRequestResponse.getStatus().equalsIgnoreCase("success"))
					showDialog(ApplicationConstant.INSTANCE.msgRequestUpdated);
				else
					showDialog(updateRequestResponse.getMessage());
			}
			// Cleared only after the result dialog is shown, so the back arrow stays ignored until
			// then.
			checkThread = false;
		}
	}

	private class processRequestLog extends AsyncTask<String, Void, Void>
	{
		private ProgressDialog Dialog = new ProgressDialog(RequestDetail.this);
		String responseLog = "";

		@Override
		protected void onPreExecute()
		{
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		@Override
		protected Void doInBackground(String... params)
		{
			// Unlike the update, this request is built on the background thread, reading only int
			// fields set before the task started.
			FetchRequestLog fetchRequestLog = new FetchRequestLog();
			fetchRequestLog.setBusinessId(businessId);
			fetchRequestLog.setExecutiveId(executiveId);
			fetchRequestLog.setRequest_id(requestId);
			// Same SOAP helper with the getRequestLogs method; the reply is not parsed here.
			responseLog = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getRequestLogs", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(fetchRequestLog));
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			Dialog.dismiss();
			if(responseLog.equalsIgnoreCase("Please check network connection and try again."))
			{
				showDialog("Please check network connection and try again.");
			}
			else
			{
				// RequestLogScreen reads the log itself and says so when it is empty.
				Intent intent = new Intent(RequestDetail.this, RequestLogScreen.class);
				intent.putExtra("request_id", requestId);
				intent.putExtra("response", responseLog);
				// The saved login JSON goes along with the raw log reply and the request id.
				intent.putExtra("loginResponse", loginResponseStr);
				startActivity(intent);
			}
			checkThread = false;
		}
	}
}

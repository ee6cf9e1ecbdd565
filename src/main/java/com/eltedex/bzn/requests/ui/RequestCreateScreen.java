/*
 * Collects a new customer request on one form, sends it to the web service and then opens the
 * request list. onCreate parses the login JSON stored in shared preferences. Its option lists and
 * show/hide flags decide which rows appear, and each row opens a picker whose result
 * onActivityResult copies into a label and an id field. An attached image goes through a
 * permission check, a gallery or camera pick, a downscale and an upload task that records the
 * server-side file name. Save checks the fields in a fixed order and then runs
 * processRequestCreate, which reads all of those fields. The success dialog then starts
 * processRequestsFetch, which opens the list and closes this screen.
 */
package com.eltedex.bzn.requests.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.eltedex.bzn.R;
import com.eltedex.bzn.announcement.ui.DateTimePickerDialog;
import com.eltedex.bzn.announcement.ui.DepartmentView;
import com.eltedex.bzn.announcement.ui.PhotoSelector;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.SQLQueries;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.common.dto.ProductList;
import com.eltedex.bzn.dashboard.ui.ListValues;
import com.eltedex.bzn.dashboard.ui.OptionAdapter;
import com.eltedex.bzn.invoice.dto.InvoiceResponse;
import com.eltedex.bzn.invoice.dto.RequestInvoices;
import com.eltedex.bzn.invoice.ui.InvoiceList;
import com.eltedex.bzn.login.dto.Department;
import com.eltedex.bzn.login.dto.LoginResponse;
import com.eltedex.bzn.login.dto.RequestCategories;
import com.eltedex.bzn.login.dto.ShowHideFields;
import com.eltedex.bzn.login.dto.SubDepartment;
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
import com.eltedex.bzn.registration.dto.NumberAvailabilityRequest;
import com.eltedex.bzn.registration.dto.NumberAvailabiliyResponse;
import com.eltedex.bzn.registration.dto.RegistrationRequest;
import com.eltedex.bzn.registration.ui.AddItem_Popup;
import com.eltedex.bzn.registration.ui.AutocompletePopup;
import com.eltedex.bzn.registration.ui.RegistrationPOSScreen;
import com.eltedex.bzn.registration.ui.RegistrationScreen;
import com.eltedex.bzn.reports.ui.UserView;
import com.eltedex.bzn.requests.dto.FetchRequests;
import com.eltedex.bzn.requests.dto.RequestResponse;
import com.eltedex.bzn.requests.dto.UpdateRequestResponse;
import com.eltedex.bzn.tutorials.ui.GiflistActivity;
import com.eltedex.bzn.webpagecoupon.dto.CouponListResponse;
import com.eltedex.bzn.webpagecoupon.dto.RequestCouponList;
import com.eltedex.bzn.webpagecoupon.ui.WebPageCouponList;
import com.eltedex.bzn.whitelistimage.dto.UploadResponse;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class RequestCreateScreen extends Activity implements View.OnClickListener
{
    /**
     * Row containers for the form fields. onCreate pads each one and shows or hides it from the
     * login data, and the save check reads this visibility to decide which fields are required.
     */
    RelativeLayout containerLayout,layoutDate,layoutMobile,layoutName,layoutNew,layoutCategory,layoutUser,bodyLayout,layoutDepartment,layoutFollowupDate,layoutCalledFor,layoutCallType,layoutTicketPriority,layoutTicketStatus;
    RelativeLayout layoutSource,layoutTicketType,layoutTalkedWith,layoutSubDepartment,layoutProduct,layoutExpPrice, isInternalLayout, isSeparateLayout;
    ImageView back,menuOption,notification,separateImage, internalImage;
    TextView titleText,dateComplete,dateFollowup,detail,requestScan,saveBtn,cancelBtn,department,user,subDepartment,callType,calledFor,ticketPriority;
    TextView ticketStatus,source,ticketType,productName, requestCatgeory,talkedWith;
    EditText name,mobile,newText,price;
    ListView menuList;

    /**
     * Filled from the default display in onCreate. Only its width and height are used, each
     * divided by three.
     */
    DisplayMetrics metrics=new DisplayMetrics();
    /**
     * A third of the display size in pixels. It sets the width of the save and cancel buttons and
     * is also the target size when image files are decoded; a 1080 by 1920 display gives 360 and
     * 640.
     */
    int screenWidth,screenHeight;
    /**
     * loginResponseStr is the raw login JSON, passed on unchanged to the registration, request
     * list and notification screens. password is passed only to the registration screen.
     */
    String loginResponseStr,password;
    LoginResponse loginResponseClass;


    OptionAdapter aAdpt;
    /**
     * Set to true by most background tasks while they run. The back and cancel handlers do nothing
     * while it is true, so the form cannot close under a running request.
     */
    boolean checkThread=false;
    /**
     * Id of the chosen department, 0 when none. It is passed to the category, user and
     * sub-department pickers, and it is sent only when the department label shows text.
     */
    int departmentId=0;

    /**
     * Parts of the chosen expected date, filled after a successful parse in onActivityResult and
     * handed back to the picker as its start values. The month is zero-based, as Calendar returns
     * it.
     */
    int yearEnd,monthEnd,dayEnd,hourEnd,minuteEnd,secondEnd;
    /**
     * The same parts for the follow-up date, handed to the picker that the follow-up label opens.
     */
    int yearEndFU,monthEndFU,dayEndFU,hourEndFU,minuteEndFU,secondEndFU;
    String dateTimeSelected;
    /**
     * Server-format expected date that goes out with the request. It is empty until a date is
     * picked and is kept across recreation.
     */
    String dateTimeSelectedFormat="";
    DateFormat formatDateTime=DateFormat.getDateInstance();
    Calendar dateTime=Calendar.getInstance();
    String dateTimeSelectedFU;
    /**
     * Server-format follow-up date that goes out with the request. It stays empty unless the
     * follow-up picker returns a value.
     */
    String dateTimeSelectedFormatFU="";
    DateFormat formatDateTimeFU=DateFormat.getDateInstance();
    Calendar dateTimeFU=Calendar.getInstance();


    /**
     * Folder that holds images before upload. The gallery path, createImageFile and
     * handleBigCameraPhoto resolve file names against it, and uploadImage builds the same folder
     * path again itself.
     */
    File storagePath;
    /**
     * Absolute path of the file handed to the camera. It is set only when a camera file is created
     * and is cleared when the gallery is chosen; handleBigCameraPhoto does nothing while it is
     * null.
     */
    private String mCurrentPhotoPath = null;
    String galleryPicturePath = null;
    /**
     * requestFileName is the local name of the image being attached and is what a Retry tap
     * uploads again. requestImageName is set only after the server reports success, and it is the
     * name the create request sends.
     */
    String requestfile="",requestFileName="",requestImageName;
    int CAMERA_REQUEST = 10;
    /**
     * Request code for the camera capture. imageWidth and imageheight keep the full size of the
     * last file decoded by decodeSampledBitmapFromFile.
     */
    int CAMERA_PIC_REQUEST = 1245,imageWidth,imageheight;
    ArrayList<String> arralist=new ArrayList<String>();
    /**
     * Ids of the values chosen in the pickers. 0 means nothing was chosen, and
     * processRequestCreate sends them as they are.
     */
    int i=0,productId,userId,callTypeId,calledForId,ticketPriorityId,ticketStatusId,subDepartmentId,sourceId;
    int ticketTypeId,categoryId;
    /**
     * Flipped by the two checkbox rows. internalChecked is sent as 1 or 0, and on save it also
     * lets an invalid mobile number be replaced by the logged-in user's number.
     */
    boolean internalChecked = false, separateChecked = false;



    /**
     * Parses the login data, wires every view, decides which rows show and then restores the few
     * saved values. The login JSON must already be in preferences, because the first getter call
     * on loginResponseClass needs a parsed object.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_requestcreate);

        SharedPreferences settings = getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);
        // The login response is stored as JSON under this key and parsed into LoginResponse. Its
        // flags and option lists control the rest of onCreate.
        loginResponseStr=settings.getString("is_pos", null);
        password=settings.getString("password", null);
        loginResponseClass=new Gson().fromJson(loginResponseStr,LoginResponse.class);
        // May be null. In that case every flag check below is skipped, and those rows keep the
        // visibility set in the layout.
        ShowHideFields showHideFields=loginResponseClass.getShowHideFields();

        containerLayout=(RelativeLayout)findViewById(R.id.containerLayout);
        // Tapping outside the menu closes it. Both branches return false, so the touch still
        // reaches the views underneath; a getVisibility() value of 0 means VISIBLE, since
        // View.VISIBLE is 0.
        containerLayout.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if(menuList.getVisibility()==0)
                {
                    menuList.setVisibility(View.GONE);
                    return false;
                }
                else
                {
                    return false;
                }
            }
        });


        // The storage folder is resolved once here and then used for camera files and gallery
        // copies.
        storagePath = UtilMethods.INSTANCE.storagePath();

        bodyLayout=(RelativeLayout)findViewById(R.id.bodyLayout);
        // The same menu-closing touch handling, applied to the body area.
        bodyLayout.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if(menuList.getVisibility()==0)
                {
                    menuList.setVisibility(View.GONE);
                    return false;
                }
                else
                {
                    return false;
                }
            }
        });

        requestScan=(TextView)findViewById(R.id.requestScan);
        requestScan.setOnClickListener(this);

        Typeface tf = Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Regular.ttf");

        // Every show/hide flag in onCreate follows one rule. The row is hidden when the flag is
        // null or equals Y in any case, and is left as laid out otherwise; when the flags object
        // itself is null, no flag hides anything.
        if(showHideFields != null) {
            if (showHideFields.getShowUploadFile() == null || showHideFields.getShowUploadFile().equalsIgnoreCase("Y"))
                requestScan.setVisibility(View.GONE);
        }

        titleText=(TextView)findViewById(R.id.titleText);
        titleText.setTypeface(tf);

        layoutDate=(RelativeLayout)findViewById(R.id.layoutDate);
        // Each row gets 1 dp of padding on every side, converted to pixels for the current
        // density.
        layoutDate.setPadding(dpToPx(1),dpToPx(1),dpToPx(1),dpToPx(1));

        layoutMobile=(RelativeLayout)findViewById(R.id.layoutMobile);
        layoutMobile.setPadding(dpToPx(1),dpToPx(1),dpToPx(1),dpToPx(1));

        layoutName=(RelativeLayout)findViewById(R.id.layoutName);
        layoutName.setPadding(dpToPx(1),dpToPx(1),dpToPx(1),dpToPx(1));

        if(showHideFields != null) {
            if (showHideFields.getShowName() == null || showHideFields.getShowName().equalsIgnoreCase("Y"))
                layoutName.setVisibility(View.GONE);
        }
        layoutNew=(RelativeLayout)findViewById(R.id.layoutNew);
        layoutNew.setPadding(dpToPx(1),dpToPx(1),dpToPx(1),dpToPx(1));

        layoutCategory=(RelativeLayout)findViewById(R.id.layoutCategory);
        layoutCategory.setPadding(dpToPx(1),dpToPx(1),dpToPx(1),dpToPx(1));

        // The category row is shown only when the login data has at least one category. The flag
        // check that follows can hide it again, so the flag has the final say.
        if(loginResponseClass.getRequestCategories()!=null && loginResponseClass.getRequestCategories().size()>0)
        {
            layoutCategory.setVisibility(View.VISIBLE);
        }

        if(showHideFields != null) {
            if (showHideFields.getShowRecategory() == null || showHideFields.getShowRecategory().equalsIgnoreCase("Y"))
                layoutCategory.setVisibility(View.GONE);
        }
        // The overflow menu's list. Its divider is set to 0 dp so the items sit flush against each
        // other.
        menuList=(ListView)findViewById(R.id.menuList);
        menuList.setDividerHeight(dpToPx(0));
        // Has to come after menuList is found, because listView sets the adapter and the click
        // listener on it.
        listView();

        menuOption=(ImageView)findViewById(R.id.menuOption);
        menuOption.setOnClickListener(this);

        notification=(ImageView)findViewById(R.id.notification);
        notification.setOnClickListener(this);

        back=(ImageView)findViewById(R.id.back);
        back.setOnClickListener(this);

        dateComplete=(TextView)findViewById(R.id.dateComplete);
        dateComplete.setOnClickListener(this);
        dateComplete.setTypeface(tf);

        if(showHideFields != null) {
            if (showHideFields.getShowRequestDate() == null || showHideFields.getShowRequestDate().equalsIgnoreCase("Y"))
                dateComplete.setVisibility(View.GONE);
        }

        dateFollowup=(TextView)findViewById(R.id.dateFollowup);
        dateFollowup.setOnClickListener(this);
        dateFollowup.setTypeface(tf);

        detail=(TextView)findViewById(R.id.detail);
        detail.setTypeface(tf);
        detail.setPaintFlags(detail.getPaintFlags()|Paint.UNDERLINE_TEXT_FLAG);
        detail.setOnClickListener(this);

        isInternalLayout=(RelativeLayout)findViewById(R.id.isInternalLayout);
        isInternalLayout.setOnClickListener(this);

        isSeparateLayout=(RelativeLayout)findViewById(R.id.isSeparateLayout);
        isSeparateLayout.setOnClickListener(this);

        separateImage=(ImageView)findViewById(R.id.separateImage);
        internalImage=(ImageView)findViewById(R.id.internalImage);


        layoutUser=(RelativeLayout)findViewById(R.id.layoutUser);
        layoutUser.setPadding(dpToPx(1),dpToPx(1),dpToPx(1),dpToPx(1));
        layoutUser.setOnClickListener(this);
        // The user row is shown when the login data lists users, and no flag can hide it here.
        // Later picks of a department, sub-department or category can show or hide it again.
        if(loginResponseClass.getUsers()!=null && loginResponseClass.getUsers().size()>0)
        {
            layoutUser.setVisibility(View.VISIBLE);
        }


        layoutDepartment=(RelativeLayout)findViewById(R.id.layoutDepartment);
        layoutDepartment.setPadding(dpToPx(1),dpToPx(1),dpToPx(1),dpToPx(1));
        layoutDepartment.setOnClickListener(this);
        // The department row is shown when departments exist, and its flag can then hide it. If
        // the list is empty the row keeps its layout visibility.
        if(loginResponseClass.getDepartments()!=null && loginResponseClass.getDepartments().size()>0)
        {
            layoutDepartment.setVisibility(View.VISIBLE);
            if(showHideFields != null) {
                if (showHideFields.getShowDepartment() == null || showHideFields.getShowDepartment().equalsIgnoreCase("Y"))
                    layoutDepartment.setVisibility(View.GONE);
            }
        }


        layoutFollowupDate=(RelativeLayout)findViewById(R.id.layoutFollowupDate);
        layoutFollowupDate.setPadding(dpToPx(1),dpToPx(1),dpToPx(1),dpToPx(1));
        layoutFollowupDate.setOnClickListener(this);

        // Always hidden after setup, and nothing in this class makes it visible again. The
        // follow-up picker and its date therefore go unused unless the row is shown some other
        // way.
        layoutFollowupDate.setVisibility(View.GONE);


        layoutCalledFor=(RelativeLayout)findViewById(R.id.layoutCalledFor);
        layoutCalledFor.setPadding(dpToPx(1),dpToPx(1),dpToPx(1),dpToPx(1));
        layoutCalledFor.setOnClickListener(this);

        // Unlike the other option rows, called-for and call type are hidden when their lists are
        // non-empty and left as laid out when the lists are empty.
        if(loginResponseClass.getCalledFor()!=null && loginResponseClass.getCalledFor().size()>0)
        {
            layoutCalledFor.setVisibility(View.GONE);
        }


        layoutCallType=(RelativeLayout)findViewById(R.id.layoutCallType);
        layoutCallType.setPadding(dpToPx(1),dpToPx(1),dpToPx(1),dpToPx(1));
        layoutCallType.setOnClickListener(this);

        if(loginResponseClass.getCallingType()!=null && loginResponseClass.getCallingType().size()>0)
        {
            layoutCallType.setVisibility(View.GONE);
        }


        layoutTicketPriority=(RelativeLayout)findViewById(R.id.layoutTicketPriority);
        layoutTicketPriority.setPadding(dpToPx(1),dpToPx(1),dpToPx(1),dpToPx(1));
        layoutTicketPriority.setOnClickListener(this);

        // Ticket priority, source and type each follow the same pattern: a non-empty list shows
        // the row, then the row's flag may hide it.
        if(loginResponseClass.getTicketPriority()!=null && loginResponseClass.getTicketPriority().size()>0)
        {
            layoutTicketPriority.setVisibility(View.VISIBLE);
            if(showHideFields != null) {
                if (showHideFields.getShowTicketPriority() == null || showHideFields.getShowTicketPriority().equalsIgnoreCase("Y"))
                    layoutTicketPriority.setVisibility(View.GONE);
            }
        }


        layoutTicketStatus=(RelativeLayout)findViewById(R.id.layoutTicketStatus);
        layoutTicketStatus.setPadding(dpToPx(1),dpToPx(1),dpToPx(1),dpToPx(1));
        layoutTicketStatus.setOnClickListener(this);

        // Ticket status has no show/hide flag, so only a non-empty list decides whether it is
        // shown.
        if(loginResponseClass.getTicketStatus()!=null && loginResponseClass.getTicketStatus().size()>0)
        {
            layoutTicketStatus.setVisibility(View.VISIBLE);
        }

        layoutSource=(RelativeLayout)findViewById(R.id.layoutSource);
        layoutSource.setPadding(dpToPx(1),dpToPx(1),dpToPx(1),dpToPx(1));
        layoutSource.setOnClickListener(this);

        if(loginResponseClass.getTicketSource()!=null && loginResponseClass.getTicketSource().size()>0)
        {
            layoutSource.setVisibility(View.VISIBLE);
            if(showHideFields != null) {
                if (showHideFields.getShowTicketSource() == null || showHideFields.getShowTicketSource().equalsIgnoreCase("Y"))
                    layoutSource.setVisibility(View.GONE);
            }
        }

        layoutTicketType=(RelativeLayout)findViewById(R.id.layoutTicketType);
        layoutTicketType.setPadding(dpToPx(1),dpToPx(1),dpToPx(1),dpToPx(1));
        layoutTicketType.setOnClickListener(this);
        if(loginResponseClass.getTicketType()!=null && loginResponseClass.getTicketType().size()>0)
        {
            layoutTicketType.setVisibility(View.VISIBLE);
            if(showHideFields != null) {
                if (showHideFields.getShowTicketType() == null || showHideFields.getShowTicketType().equalsIgnoreCase("Y"))
                    layoutTicketType.setVisibility(View.GONE);
            }
        }

        layoutTalkedWith=(RelativeLayout)findViewById(R.id.layoutTalkedWith);
        layoutTalkedWith.setPadding(dpToPx(1),dpToPx(1),dpToPx(1),dpToPx(1));

        layoutSubDepartment=(RelativeLayout)findViewById(R.id.layoutSubDepartment);
        layoutSubDepartment.setPadding(dpToPx(1),dpToPx(1),dpToPx(1),dpToPx(1));
        layoutSubDepartment.setOnClickListener(this);

        // Sets up the shared query helper with this context before the static product count is
        // read.
        SQLQueries.getInstance(RequestCreateScreen.this);
        layoutProduct=(RelativeLayout)findViewById(R.id.layoutProduct);
        long productCount = SQLQueries.getProductCount();
        // The product row's listener and productName are set up only when local products exist.
        // With no products, productName stays null and the save check touches it only if the row
        // is visible.
        if(productCount>0)
        {
            layoutProduct.setPadding(dpToPx(1),dpToPx(1),dpToPx(1),dpToPx(1));
            layoutProduct.setOnClickListener(this);
            layoutProduct.setVisibility(View.VISIBLE);
            productName=(TextView)findViewById(R.id.productName);

            if(showHideFields != null) {
                if (showHideFields.getShowProductName() == null || showHideFields.getShowProductName().equalsIgnoreCase("Y"))
                    layoutProduct.setVisibility(View.GONE);
            }
        }


        layoutExpPrice=(RelativeLayout)findViewById(R.id.layoutExpPrice);
        layoutExpPrice.setPadding(dpToPx(1),dpToPx(1),dpToPx(1),dpToPx(1));
        if(showHideFields != null) {
            if (showHideFields.getShowOfferPrice() == null || showHideFields.getShowOfferPrice().equalsIgnoreCase("Y"))
                layoutExpPrice.setVisibility(View.GONE);
        }

        price=(EditText)findViewById(R.id.price);

        user=(TextView)findViewById(R.id.user);
        department=(TextView)findViewById(R.id.department);
        subDepartment=(TextView)findViewById(R.id.subDepartment);
        callType=(TextView)findViewById(R.id.callType);
        calledFor=(TextView)findViewById(R.id.calledFor);
        ticketPriority=(TextView)findViewById(R.id.ticketPriority);
        ticketStatus=(TextView)findViewById(R.id.ticketStatus);
        source=(TextView)findViewById(R.id.requestSource);
        ticketType=(TextView)findViewById(R.id.ticketType);

        // Cast to EditText; its free text is sent as the person talked with.
        talkedWith=(EditText)findViewById(R.id.talkedWith);
        talkedWith.setTypeface(tf);
        newText=(EditText)findViewById(R.id.newText);
        newText.setTypeface(tf);
        mobile=(EditText)findViewById(R.id.mobile);
        mobile.setTypeface(tf);
        name=(EditText)findViewById(R.id.name);
        name.setTypeface(tf);

        // Reads the real display size. The thirds computed next are reused for button widths and
        // image decoding.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth =metrics.widthPixels/3;
        screenHeight =metrics.heightPixels/3;

        cancelBtn=(TextView)findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(this);

        saveBtn=(TextView)findViewById(R.id.saveBtn);
        saveBtn.setOnClickListener(this);

        requestCatgeory=(TextView)findViewById(R.id.requestCatgeory);
        requestCatgeory.setOnClickListener(this);
        requestCatgeory.setTypeface(tf);


        // Save and cancel each take a third of the screen width, placed below the scan row. Save
        // is aligned to the parent's right and cancel stays at the default left, so the middle
        // third is left empty.
        RelativeLayout.LayoutParams layoutParamsS = new RelativeLayout.LayoutParams(screenWidth,RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsS.addRule(RelativeLayout.BELOW, R.id.requestScan);
        layoutParamsS.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParamsS.setMargins(0,dpToPx(10),0,0);
        saveBtn.setLayoutParams(layoutParamsS);
        saveBtn.setOnClickListener(this);

        RelativeLayout.LayoutParams layoutParamsC = new RelativeLayout.LayoutParams(screenWidth,RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsC.addRule(RelativeLayout.BELOW, R.id.requestScan);
        layoutParamsC.setMargins(0,dpToPx(10),0,0);
        cancelBtn.setLayoutParams(layoutParamsC);
        cancelBtn.setOnClickListener(this);



        // Only the expected-date string, its year, month and day parts and the category id are
        // restored. The hour, minute and second parts, the labels and the other ids are not
        // restored here.
        if (savedInstanceState != null)
        {
            dateTimeSelectedFormat=savedInstanceState.getString("dateTimeSelectedFormat");
            yearEnd=savedInstanceState.getInt("yearEnd");
            monthEnd=savedInstanceState.getInt("monthEnd");
            dayEnd=savedInstanceState.getInt("dayEnd");
            categoryId=savedInstanceState.getInt("categoryId");
        }
    }

    /**
     * Builds the overflow menu from the labels that UtilMethods returns and handles taps by
     * comparing the tapped label's text.
     */
    public void listView()
    {
        final ArrayList<ListValues> listValues=new ArrayList<ListValues>();
        // Overwrites the shared global array, so anything that reads MENUARRAY afterwards sees the
        // list built here.
        ApplicationConstant.INSTANCE.MENUARRAY = UtilMethods.INSTANCE.getMenuList(RequestCreateScreen.this);

        for(int i=0;i<ApplicationConstant.INSTANCE.MENUARRAY.length;i++)
        {
            ListValues temp= new ListValues();

            temp.setMenuValue(ApplicationConstant.INSTANCE.MENUARRAY[i]);
            listValues.add(temp);
        }

        aAdpt=new OptionAdapter(RequestCreateScreen.this,listValues);
        menuList.setAdapter(aAdpt);

        // The click handler reads the label from listValues at the tapped position, so the adapter
        // and this list must stay in the same order.
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3)
            {
                // Every menu action needs the network. Without it the menu stays open and only the
                // connectivity dialog appears.
                if(UtilMethods.INSTANCE.isNetworkAvailable(RequestCreateScreen.this))
                {
                    menuList.setVisibility(View.GONE);

                    // Labels are matched case-insensitively against fixed strings. A label that
                    // matches none of them only closes the menu.
                    if(listValues.get(position).getMenuValue().equalsIgnoreCase("E-Commerce"))
                    {
                        new processMembership().execute("");
                    }
                    else if(listValues.get(position).getMenuValue().equalsIgnoreCase("Payments"))
                    {
                        // The payments task runs only when the login data reports at least one
                        // payment. Otherwise a dialog appears and no call is made.
                        if(loginResponseClass.getTotalPayments()>0)
                        {
                            new processPayments().execute("");
                        }
                        else
                        {
                            showDialog("No payment history available");
                        }
                    }
                    else if(listValues.get(position).getMenuValue().equalsIgnoreCase("Requests"))
                    {
                        // The first argument is sent as the today flag, and the second is passed
                        // to the list screen as requestFor.
                        new processRequests().execute("no","all");
                    }
                    else if(listValues.get(position).getMenuValue().equalsIgnoreCase("WebPlus"))
                    {
                        new processnewWebPage().execute("");
                    }
                    else if(listValues.get(position).getMenuValue().equalsIgnoreCase("FB Page"))
                    {
                        // Opens the stored link in any app that handles ACTION_VIEW. A null or
                        // blank link shows a dialog instead.
                        if(loginResponseClass.getFbLink()!=null && loginResponseClass.getFbLink().trim().length()>0)
                        {
                            Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse(loginResponseClass.getFbLink()) );
                            startActivity( browse );
                        }
                        else
                        {
                            showDialog("FB page has not been created for your business");
                        }
                    }
                    else if(listValues.get(position).getMenuValue().equalsIgnoreCase("E-Page"))
                    {
                        if(loginResponseClass.getePageLink()!=null && loginResponseClass.getePageLink().trim().length()>0)
                        {
                            Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse(loginResponseClass.getePageLink()) );
                            startActivity( browse );
                        }
                        else
                        {
                            showDialog("E page has not been created for your business");
                        }
                    }
                    else if(listValues.get(position).getMenuValue().equalsIgnoreCase("Tutorial"))
                    {
                        Intent department=new Intent(RequestCreateScreen.this,GiflistActivity.class);
                        startActivity(department);
                    }
                    else if(listValues.get(position).getMenuValue().equalsIgnoreCase("My Account"))
                    {
                        Intent myAccount=new Intent(RequestCreateScreen.this,MyAccount.class);
                        startActivity(myAccount);
                    }
                    else if(listValues.get(position).getMenuValue().equalsIgnoreCase("Add Product"))
                    {
                        Intent intent=new Intent(RequestCreateScreen.this,AddItem_Popup.class);
                        startActivity(intent);
                    }
                    else if(listValues.get(position).getMenuValue().equalsIgnoreCase("Invoices"))
                    {
                        new processInvoices().execute("");
                    }
                }
                else
                {
                    showDialog("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application");
                }
            }
        });
    }

    // Converts a dp value to pixels.
    public int dpToPx(float dp)
    {
        // applyDimension multiplies by the display density and the cast truncates. With a density
        // of 2.75, dpToPx(1) gives 2 and dpToPx(10) gives 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Saves the values that the end of onCreate restores. The key strings in both places must
     * match.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        savedInstanceState.putString("dateTimeSelectedFormat",dateTimeSelectedFormat);
        savedInstanceState.putInt("yearEnd",yearEnd);
        savedInstanceState.putInt("monthEnd",monthEnd);
        savedInstanceState.putInt("dayEnd",dayEnd);
        savedInstanceState.putInt("categoryId",categoryId);

        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Shows a one-button message dialog with a fixed title. The message text also acts as a
     * signal: the success text from processRequestCreate starts the request-list fetch when the
     * dialog closes.
     */
    public void showDialog(final String msg)
    {
        // Both fonts are loaded from assets on every call, so each dialog shown reads the font
        // files again.
        Typeface titleTp = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        Typeface bodyTf = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

        final Dialog dialog=new Dialog(RequestCreateScreen.this);

        dialog.setContentView(R.layout.oneactiondialog);
        // Not cancelable, so the dialog can only be closed with the OK button or the close icon,
        // and both run the same success check.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView mTitle=(TextView)dialog.findViewById(R.id.title);
        mTitle.setText("Brightdesk");
        mTitle.setTypeface(titleTp);

        TextView mMessage=(TextView)dialog.findViewById(R.id.message);
        mMessage.setText(msg);
        mMessage.setTypeface(bodyTf);

        TextView mOkButton=(TextView)dialog.findViewById(R.id.positive);
        mOkButton.setText("OK");
        mOkButton.setTypeface(bodyTf);

        mOkButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                dialog.dismiss();
                // A case-insensitive exact match on the success text. If that text is changed in
                // processRequestCreate but not here, a successful create no longer moves on to the
                // request list.
                if(msg.equalsIgnoreCase("Request created successfully"))
                    new processRequestsFetch().execute("no","all");
            }
        });

        ImageView mCancelButton=(ImageView)dialog.findViewById(R.id.closeButton);
        mCancelButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                // The close icon runs the same check as OK, so closing the success dialog either
                // way still opens the list.
                if(msg.equalsIgnoreCase("Request created successfully"))
                    new processRequestsFetch().execute("no","all");
            }
        });
        dialog.show();
    }

    /**
     * Handles the answer to the permission request made by the scan row with code 101. Only the
     * first result is checked, which is the camera permission given the order of that request;
     * when it is granted the photo chooser opens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        switch (requestCode)
        {
            case 101:
            {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    startActivityForResult(new Intent(RequestCreateScreen.this,PhotoSelector.class),199);
                }
                return;
            }
        }
    }
    /**
     * Returns false as soon as one permission is not granted. A null context, a null array or an
     * empty list returns true without checking anything.
     */
    public static boolean hasPermissions(Context context, String... permissions)
    {
        if (context != null && permissions != null)
        {
            for (String permission : permissions)
            {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * One handler for every clickable view, written as separate if blocks. Each block compares
     * against different views, so a click runs at most one of them.
     */
    @Override
    public void onClick(View view)
    {
        if(view==detail)
        {
            // Requires exactly 10 characters before isNumberValid runs. The length check uses the
            // untrimmed text, so surrounding spaces make it fail.
            if(mobile.getText().toString().length()==10 && UtilMethods.INSTANCE.isNumberValid(mobile.getText().toString().trim()))
            {
                new processCheckCustomer().execute();
            }
            else
            {
                showDialog("Please enter a valid 10 digit mobile number");
            }
        }
        if(view==layoutProduct)
        {
            Intent pos = new Intent(RequestCreateScreen.this,AutocompletePopup.class);
            pos.putExtra("type","product");
            pos.putExtra("businessId", loginResponseClass.getBusiness_id());
            // Request code 9 is read back in onActivityResult as a JSON product under the pos
            // extra.
            startActivityForResult(pos,9);
        }
        // Each tap flips the flag and swaps the checkbox image. The flags are only read when
        // saving.
        if(view==isInternalLayout)
        {
            if (internalChecked) {
                internalChecked = false;
                internalImage.setImageResource(R.drawable.rememberunchecked);
            } else {
                internalChecked = true;
                internalImage.setImageResource(R.drawable.remembercheckd);
            }
        }
        if(view==isSeparateLayout)
        {
            if (separateChecked) {
                separateChecked = false;
                separateImage.setImageResource(R.drawable.rememberunchecked);
            } else {
                separateChecked = true;
                separateImage.setImageResource(R.drawable.remembercheckd);
            }
        }
        if(view==requestScan)
        {
            // After a failed upload the label contains Retry, and a tap sends the same local file
            // name again instead of picking a new image.
            if(requestScan.getText().toString().trim().contains("Retry"))
            {
                new uploadImage().execute(requestFileName, "addrequestscan");
            }
            else
            {
                // All three permissions are needed before the chooser opens. Otherwise they are
                // requested with code 101, and onRequestPermissionsResult continues from there.
                if(hasPermissions(RequestCreateScreen.this,Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA))
                {
                    startActivityForResult(new Intent(RequestCreateScreen.this,PhotoSelector.class),199);
                }
                else
                {
                    ActivityCompat.requestPermissions(RequestCreateScreen.this,
                            new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},
                            101);
                }
            }
        }
        if((view==back) || (view==cancelBtn))
        {
            // Ignored while a background task that sets checkThread is running.
            if(!checkThread)
            {
                onBackPressed();
            }
        }
        if(view==layoutUser)
        {
            Intent user=new Intent(RequestCreateScreen.this,UserView.class);
            user.putExtra("value",1);
            // The user picker is filtered by the current category, department and sub-department,
            // each 0 when not chosen.
            user.putExtra("categoryId",categoryId);
            user.putExtra("department",departmentId);
            user.putExtra("subdepartment",subDepartmentId);
            startActivityForResult(user,19);
        }
        if(view==layoutDepartment)
        {
            Intent department=new Intent(RequestCreateScreen.this,DepartmentView.class);
            department.putExtra("value",0);
            startActivityForResult(department,17);
        }
        if(view==layoutSubDepartment)
        {
            // The sub-department picker lists entries for departmentId. Its row is made visible
            // only after a department that has sub-departments is chosen.
            Intent department=new Intent(RequestCreateScreen.this,SubDepartmenView.class);
            department.putExtra("id",departmentId);
            startActivityForResult(department,18);
        }
        // These pickers all pass value 0 and use their own request codes, 20 to 26 without 25.
        // onActivityResult matches each code to fill the right label and id.
        if(view==layoutCalledFor)
        {
            Intent category1=new Intent(RequestCreateScreen.this,RequestCalledFor.class);
            category1.putExtra("value",0);
            startActivityForResult(category1,20);
        }
        if(view==layoutCallType)
        {
            Intent category1=new Intent(RequestCreateScreen.this,RequestCallType.class);
            category1.putExtra("value",0);
            startActivityForResult(category1,21);
        }
        if(view==layoutTicketPriority)
        {
            Intent category1=new Intent(RequestCreateScreen.this,RequestPriority.class);
            category1.putExtra("value",0);
            startActivityForResult(category1,22);
        }
        if(view==layoutTicketStatus)
        {
            Intent category1=new Intent(RequestCreateScreen.this,TicketStatusView.class);
            category1.putExtra("value",0);
            startActivityForResult(category1,23);
        }
        if(view==layoutSource)
        {
            Intent category1=new Intent(RequestCreateScreen.this,TicketSourceView.class);
            category1.putExtra("value",0);
            startActivityForResult(category1,24);
        }
        if(view==layoutTicketType)
        {
            Intent category1=new Intent(RequestCreateScreen.this,TicketTypeView.class);
            category1.putExtra("value",0);
            startActivityForResult(category1,26);
        }
        // Shows or hides the overflow menu; 0 is View.VISIBLE.
        if(view==menuOption)
        {
            if(menuList.getVisibility()==0)
            {
                menuList.setVisibility(View.GONE);
            }
            else
            {
                menuList.setVisibility(View.VISIBLE);
            }
        }
        // Closes the menu before fetching notifications, so it is not left open behind the
        // progress dialog.
        if(view==notification)
        {
            menuList.setVisibility(View.GONE);
            new processNotifications().execute("");
        }
        // The picker starts from the last parsed expected date. Every part is 0 before the first
        // successful pick.
        if(view==dateComplete)
        {
            Intent page=new Intent(RequestCreateScreen.this,DateTimePickerDialog.class);
            page.putExtra("yearStart",yearEnd);
            page.putExtra("monthStart",monthEnd);
            page.putExtra("dayStart",dayEnd);
            page.putExtra("minuteStart",minuteEnd);
            page.putExtra("secondStart",secondEnd);
            page.putExtra("hourStart",hourEnd);
            startActivityForResult(page,15);
        }
        // The follow-up picker uses request code 25 and its own set of start values.
        if(view==dateFollowup)
        {
            Intent page=new Intent(RequestCreateScreen.this,DateTimePickerDialog.class);
            page.putExtra("yearStart",yearEndFU);
            page.putExtra("monthStart",monthEndFU);
            page.putExtra("dayStart",dayEndFU);
            page.putExtra("minuteStart",minuteEndFU);
            page.putExtra("secondStart",secondEndFU);
            page.putExtra("hourStart",hourEndFU);
            startActivityForResult(page,25);
        }
        // The request code here is the view's resource id, but onActivityResult recognizes the
        // category result by result code 5 alone.
        if(view==requestCatgeory)
        {
            Intent category = new Intent(RequestCreateScreen.this,RequestCategory.class);
            category.putExtra("departmentId",departmentId);
            startActivityForResult(category, view.getId());
        }
        // Checks mobile, expected date, request text, category and product in that order. The
        // first failure shows a dialog and focuses that field, and only when all pass does
        // goFurther become 1 and the create task start.
        if(view==saveBtn)
        {
            int goFurther=0;
            // For an internal request, an invalid mobile number is replaced with the logged-in
            // user's own number before the check, so internal requests need no customer number.
            if(internalChecked && !UtilMethods.INSTANCE.isNumberValid(mobile.getText().toString().trim()))
            {
                mobile.setText(loginResponseClass.getMobile_number());
            }
            if(!UtilMethods.INSTANCE.isNumberValid(mobile.getText().toString().trim()))
            {
                mobile.setFocusable(true);
                mobile.setFocusableInTouchMode(true);
                mobile.requestFocus();
                showDialog("Please enter valid 10 digit mobile number");
            }
            else if(layoutDate.getVisibility()==View.VISIBLE && dateComplete.getVisibility()==View.VISIBLE && dateComplete.getText().toString().trim().length()==0)
            {
                // The date is required only when both its row and its label are visible, so hiding
                // either one by flag skips this check.
                dateComplete.setFocusable(true);
                dateComplete.setFocusableInTouchMode(true);
                dateComplete.requestFocus();
                showDialog("Please select expected date");
            }
            else if(newText.getText().toString().trim().length()==0)
            {
                newText.setFocusable(true);
                newText.setFocusableInTouchMode(true);
                newText.requestFocus();
                showDialog("Please enter request text");
            }
            else if(layoutCategory.getVisibility()==View.VISIBLE && requestCatgeory.getText().toString().trim().length()==0)
            {
                // A category is required only while its row is visible.
                requestCatgeory.setFocusable(true);
                requestCatgeory.setFocusableInTouchMode(true);
                requestCatgeory.requestFocus();
                showDialog("Please select request category");
            }
            else if(layoutProduct.getVisibility()==View.VISIBLE && (loginResponseClass.getIsProductMandatory() != null && loginResponseClass.getIsProductMandatory().equalsIgnoreCase("Y")) && productName.getText().toString().trim().length()==0)
            {
                // A product is required only when its row is visible and the login data marks
                // products as mandatory with Y.
                productName.setFocusable(true);
                productName.setFocusableInTouchMode(true);
                productName.requestFocus();
                showDialog("Please tag a product with the request.");
            }
            else
            {
                goFurther=1;
            }
            if(goFurther==1)
            {
                new processRequestCreate().execute("");
            }
        }
    }

    /**
     * Matches each result by request code, or by result code for date and category picks, and
     * copies the returned label and id into this screen's fields. The blocks are independent, so
     * every result is tested against all of them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        ProductList productList;
        Date d;
        Calendar calendar;
        if (requestCode == 9 && data != null)
        {
            Gson gson = new Gson();
            // The picked product arrives as JSON, and only its name and id are kept.
            productList = gson.fromJson(data.getExtras().getString("pos"),ProductList.class);
            productName.setText(productList.getName());
            productId = productList.getId();
        }
        if (requestCode == 20 && data != null)
        {
            calledFor.setText(data.getExtras().getString("callfor"));
            calledForId=data.getExtras().getInt("callforId");
        }
        if (requestCode == 21 && data != null)
        {
            callType.setText(data.getExtras().getString("calltype"));
            callTypeId=data.getExtras().getInt("calltypeId");
        }
        if (requestCode == 22 && data != null)
        {
            ticketPriority.setText(data.getExtras().getString("priority"));
            ticketPriorityId=data.getExtras().getInt("priorId");
        }
        if (requestCode == 23 && data != null)
        {
            ticketStatus.setText(data.getExtras().getString("ticketstatus"));
            ticketStatusId=data.getExtras().getInt("ticketstatusId");
        }
        if (requestCode == 24 && data != null)
        {
            source.setText(data.getExtras().getString("source"));
            sourceId=data.getExtras().getInt("sourceId");
        }
        if (requestCode == 26 && data != null)
        {
            ticketType.setText(data.getExtras().getString("ticketType"));
            ticketTypeId=data.getExtras().getInt("ticketTypeId");
        }
        // The photo chooser returns result code 3, with pickType 0 for the gallery and any other
        // value for the camera.
        if(requestCode==199)
        {
            if(resultCode==3)
            {
                if(data!=null)
                {
                    if(data.getExtras().getInt("pickType")==0)
                    {
                        mCurrentPhotoPath=null;
                        // Clears the camera path so that a later camera result cannot reuse an old
                        // file. The gallery result comes back with code 12.
                        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 12);
                    }
                    else
                    {
                        galleryPicturePath=null;
                        calendar = Calendar.getInstance(TimeZone.getDefault());
                        if(isIntentAvailable(RequestCreateScreen.this, MediaStore.ACTION_IMAGE_CAPTURE))
                        {
                            // The camera file name is the business id, a fixed tag, the business
                            // id again and a 14-digit stamp from currentDate, so each capture gets
                            // a new file.
                            requestFileName = loginResponseClass.getBusiness_id()+"add_request_scan"+loginResponseClass.getBusiness_id()+ "_" + currentDate(calendar) + ".jpg";
                        }
                        if(isIntentAvailable(RequestCreateScreen.this, MediaStore.ACTION_IMAGE_CAPTURE))
                        {
                            // Launched only when a camera app exists. Without one, nothing happens
                            // and no dialog is shown.
                            dispatchTakePictureIntent(CAMERA_PIC_REQUEST, requestFileName);
                        }
                        galleryPicturePath = "";
                    }
                }
            }
        }

        // Resolves the picked image to a file path through the DATA column. A null path shows an
        // error and stops here.
        if (requestCode == 12 && resultCode == RESULT_OK && data != null)
        {
            String fileName;
            Uri selectedImage = data.getData();
            String[] filePathColumn = { MediaStore.Images.Media.DATA };
            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            galleryPicturePath = cursor.getString(columnIndex);
            cursor.close();
            if(galleryPicturePath == null)
            {
                showDialog("Error processing image, please try again");
                return;
            }
            // Decodes the image at reduced size, then writes a JPEG copy at quality 75 under
            // storagePath with a new stamped name. The upload therefore reads from the app's own
            // folder, not the gallery file.
            Bitmap bitmap = decodeSampledBitmapFromFile(galleryPicturePath,screenWidth,screenHeight);
            fileName = galleryPicturePath.substring(galleryPicturePath.lastIndexOf("/") + 1);
            calendar = Calendar.getInstance(TimeZone.getDefault());
            // Differs from the camera name: the business id appears once and is followed by the
            // tag and an underscore.
            requestFileName= loginResponseClass.getBusiness_id()+ "add_request_scan_"+ currentDate(calendar) + ".jpg";

            File f = new File(storagePath, requestFileName);

            Log.e("Coming","2 = "+f.getAbsolutePath());

            try {
                FileOutputStream out = new FileOutputStream(f);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
                out.flush();
                out.close();
            } catch (Exception e) {
                Log.e("Image Save null","Exception = "+e.toString());
            }
            // Runs even if writing the copy failed. In that case uploadImage finds no file and
            // reports an error.
            new uploadImage().execute(requestFileName, "addrequestscan");
        }

        // Matches the camera request code. Any result other than RESULT_OK, such as a cancel,
        // leaves the captured file and the label unchanged.
        if (requestCode == CAMERA_PIC_REQUEST)
        {
            Log.e("Camer Result","Result = -1 actual = "+resultCode);
            if (resultCode == RESULT_OK)
            {
                Log.e("Coming","1");
                // The camera wrote to the file named requestFileName through EXTRA_OUTPUT, so that
                // same name is passed on. The empty image type is stored by uploadImage but not
                // sent.
                handleBigCameraPhoto(requestFileName, "");
            }
        }
        // A positive id sets the user; any other id only clears the label. Because the create task
        // sends userId only when the label shows text, clearing it drops the user from the
        // request.
        if (requestCode == 19  && data != null)
        {
            if (data.getExtras().getInt("id") > 0)
            {
                userId = data.getExtras().getInt("id");
                user.setText(data.getExtras().getString("name"));
            }
            else
            {
                user.setText("");
            }
        }
        // A department change always resets the user and sub-department at the end, because both
        // depend on the department. The two scans decide whether those rows show for the new
        // department.
        if (requestCode == 17  && data != null)
        {

            if (data.getExtras().getInt("id") > 0)
            {
                boolean availableDepartmentsUsers=false;
                boolean availableSubDepartments=false;
                departmentId=data.getExtras().getInt("id");
                department.setText(data.getExtras().getString("name"));

                // Stops at the first department with a matching id. No match leaves both flags
                // false and hides both rows.
                for(Department dept:loginResponseClass.getDepartments())
                {
                    if(dept.getDepartmentId()==departmentId)
                    {
                        if(dept.getUsers()!=null && dept.getUsers().size()>0)
                            availableDepartmentsUsers = true;
                        break;
                    }
                }

                // A second pass over the same list, this time checking for sub-departments.
                for(Department dept:loginResponseClass.getDepartments())
                {
                    if(dept.getDepartmentId()==departmentId)
                    {
                        if(dept.getSubDepartment()!=null && dept.getSubDepartment().size()>0)
                            availableSubDepartments = true;
                        break;
                    }
                }
                if(availableDepartmentsUsers)
                {
                    layoutUser.setOnClickListener(this);
                    layoutUser.setVisibility(View.VISIBLE);
                }
                else
                {
                    layoutUser.setVisibility(View.GONE);
                }
                if(availableSubDepartments)
                {
                    layoutSubDepartment.setOnClickListener(this);
                    layoutSubDepartment.setVisibility(View.VISIBLE);
                }
                else
                {
                    layoutSubDepartment.setVisibility(View.GONE);
                }
            }
            else
            {
                department.setText("");
                departmentId=0;
            }
            // Runs both when a department is picked and when it is cleared.
            user.setText("");
            subDepartment.setText("");
            subDepartmentId=0;
            userId=0;
        }

        // A sub-department pick shows the user row only when that sub-department has users. It
        // always resets the chosen user.
        if (requestCode == 18   && data != null)
        {
            if (data.getExtras().getInt("subid") > 0)
            {
                boolean availableDepartmentsUsers=false;
                subDepartmentId=data.getExtras().getInt("subid");
                subDepartment.setText(data.getExtras().getString("subname"));

                int i=0;

                // Finds the list position of the current department, which the next loop uses to
                // reach its sub-departments.
                for(Department dept:loginResponseClass.getDepartments())
                {
                    if(dept.getDepartmentId()==departmentId)
                        break;
                    i++;
                }

                for(SubDepartment subDept:loginResponseClass.getDepartments().get(i).getSubDepartment())
                {
                    if(subDept.getSubDepartmentId()==subDepartmentId)
                    {
                        if(subDept.getUsers()!=null && subDept.getUsers().size()>0)
                            availableDepartmentsUsers=true;
                        break;
                    }
                }

                if(availableDepartmentsUsers)
                {
                    layoutUser.setOnClickListener(this);
                    layoutUser.setVisibility(View.VISIBLE);
                }
                else
                {
                    layoutUser.setVisibility(View.GONE);
                }
            }
            else
            {
                subDepartment.setText("");
                subDepartmentId=0;
            }
            userId=0;
            user.setText("");
        }

        // Result code 4 comes from the date picker. Request code 15 is the expected date and 25 is
        // the follow-up date.
        if (resultCode == 4)
        {
            if (requestCode == 15  && data != null)
            {

                // The picker reports a past time by returning this sentence instead of a date, so
                // the sentence is compared here and shown rather than stored.
                if(data.getExtras().getString("dateTimeSelected").equalsIgnoreCase("Selected time can not be less than the current time"))
                    showDialog("Selected time can not be less than the current time");
                else
                {
                    dateTimeSelected = data.getExtras().getString("dateTimeSelected");
                    dateTimeSelectedFormat = data.getExtras().getString("dateTimeSelectedFormat");
                    dateComplete.setText(dateTimeSelected);

                    // Skips parsing for null, blank or the zero placeholder date, leaving only the
                    // picker's display text in the label.
                    if(dateTimeSelectedFormat!=null && !dateTimeSelectedFormat.equalsIgnoreCase("0000-00-00 00:00:00") && dateTimeSelectedFormat.trim().length()>0)
                    {
                        SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                        try
                        {
                            // Tries the server pattern first and falls back to the display
                            // pattern. d is null only when both fail.
                            try {
                                d = myFormatter.parse(dateTimeSelectedFormat);
                            } catch (ParseException e) {
                                myFormatter = new SimpleDateFormat("MMM dd, yyyy HH:mm:ss");
                                try {
                                    d = myFormatter.parse(dateTimeSelectedFormat);
                                } catch (ParseException e1) {
                                    d = null;
                                    e1.printStackTrace();
                                }
                                e.printStackTrace();
                            }
                        }
                        catch (android.net.ParseException e)
                        {
                            d = null;
                            e.printStackTrace();
                        }

                        // Rewrites the label in the display pattern and splits the parsed time
                        // into parts for the next picker launch. MONTH is zero-based, so a March
                        // date stores 2.
                        myFormatter = new SimpleDateFormat("MMM dd, yyyy HH:mm:ss");
                        String formattedDate = myFormatter.format(d);
                        dateComplete.setText(formattedDate);
                        calendar = Calendar.getInstance();
                        calendar.setTime(d);
                        monthEnd=calendar.get(Calendar.MONTH);
                        yearEnd=calendar.get(Calendar.YEAR);
                        dayEnd=calendar.get(Calendar.DAY_OF_MONTH);
                        hourEnd=calendar.get(Calendar.HOUR_OF_DAY);
                        minuteEnd=calendar.get(Calendar.MINUTE);
                        secondEnd=calendar.get(Calendar.SECOND);
                    }
                }
            }

            // The same flow for the follow-up date, writing to the FU fields.
            if (requestCode == 25  && data != null)
            {
                if(data.getExtras().getString("dateTimeSelected").equalsIgnoreCase("Selected time can not be less than the current time"))
                    showDialog("Selected time can not be less than the current time");
                else
                {
                    dateTimeSelectedFU = data.getExtras().getString("dateTimeSelected");
                    dateTimeSelectedFormatFU = data.getExtras().getString("dateTimeSelectedFormat");
                    dateFollowup.setText(dateTimeSelectedFU);
                    if(dateTimeSelectedFormatFU!=null && !dateTimeSelectedFormatFU.equalsIgnoreCase("0000-00-00 00:00:00") && dateTimeSelectedFormatFU.trim().length()>0)
                    {
                        SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                        try
                        {
                            try
                            {
                                d = myFormatter.parse(dateTimeSelectedFormatFU);
                            }
                            catch (ParseException e) {
                                myFormatter = new SimpleDateFormat("MMM dd, yyyy HH:mm:ss");
                                try {
                                    d = myFormatter.parse(dateTimeSelectedFormatFU);
                                } catch (ParseException e1) {
                                    d = null;
                                    e1.printStackTrace();
                                }
                                e.printStackTrace();
                            }
                        }
                        catch (android.net.ParseException e)
                        {
                            d = null;
                            e.printStackTrace();
                        }

                        myFormatter = new SimpleDateFormat("MMM dd, yyyy HH:mm:ss");
                        String formattedDate = myFormatter.format(d);
                        dateFollowup.setText(formattedDate);
                        calendar = Calendar.getInstance();
                        calendar.setTime(d);
                        monthEndFU=calendar.get(Calendar.MONTH);
                        yearEndFU=calendar.get(Calendar.YEAR);
                        dayEndFU=calendar.get(Calendar.DAY_OF_MONTH);
                        hourEndFU=calendar.get(Calendar.HOUR_OF_DAY);
                        minuteEndFU=calendar.get(Calendar.MINUTE);
                        secondEndFU=calendar.get(Calendar.SECOND);
                    }
                }
            }
        }

        // Result code 5 is the category picker and is matched whatever the request code. The data
        // intent is read without a null check, so the picker must always return one.
        if(resultCode==5)
        {
            this.requestCatgeory.setText(data.getExtras().getString("category"));
            this.categoryId=data.getExtras().getInt("categoryId");
            // Choosing a category that has users shows the user row and clears any chosen user,
            // because the user picker is filtered by category.
            if(categoryId!=0)
            {
                for(RequestCategories category:loginResponseClass.getRequestCategories())
                {
                    if(category.getCategoryId()==categoryId)
                    {
                        if(category.getUsers()!=null && category.getUsers().size()>0) {
                            layoutUser.setVisibility(View.VISIBLE);
                            userId=0;
                            user.setText("");
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Creates the target file first and passes it as a content URI, so the camera writes the full
     * image there. The result is later read back through mCurrentPhotoPath.
     */
    private void dispatchTakePictureIntent(int actionCode, String fileName)
    {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File f = null;

        try {
            f = createImageFile(fileName);
            mCurrentPhotoPath = f.getAbsolutePath();
        } catch (Exception e1) {
            Log.e("Exception","camera = "+e1.toString());
        }

        // The authority must match the FileProvider declared for the app. f is null if
        // createImageFile threw.
        Uri uri = FileProvider.getUriForFile(RequestCreateScreen.this, "com.eltedex.bzn.provider", f);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

        startActivityForResult(takePictureIntent, actionCode);
    }

    /**
     * Returns the file under storagePath even when createNewFile fails. createNewFile returns
     * false when the file already exists, and the existing file is reused.
     */
    private File createImageFile(String fileName)
    {
        File image = null;

        try {
            image = new File(storagePath, fileName);
            image.createNewFile();
        } catch (IOException e) {
            Log.e("Storage path Exception","Path Exception = "+e.toString());
        }
        return image;
    }

    /**
     * Reads the EXIF orientation of the captured file, decodes it at reduced size, turns it
     * upright and saves it back under fileName, then starts the upload.
     */
    private void handleBigCameraPhoto(String fileName, String imageType)
    {
        Log.e("Path","Current path = "+mCurrentPhotoPath);
        if (mCurrentPhotoPath != null)
        {
            Matrix mtx = new Matrix();
            try
            {
                ExifInterface exif = new ExifInterface(mCurrentPhotoPath);
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                // EXIF value 3 means rotated 180 degrees and 6 means rotated 90 degrees clockwise.
                // Any other value, including 8, is left unrotated.
                switch (orientation)
                {
                    case 3:
                        mtx.postRotate(180);
                        break;
                    case 6:
                        mtx.postRotate(90);
                        break;
                    default:
                        mtx.postRotate(0);
                }
            } catch (IOException e) {
                Log.e("Image interface","Exception = "+e.toString());
            }

            try
            {
                // If the decode returns null, createBitmap throws and the outer catch shows the
                // error dialog instead of uploading.
                Bitmap bitmap = decodeSampledBitmapFromFile(mCurrentPhotoPath,screenWidth,screenHeight);
                Bitmap rotatedBMP = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mtx, true);

                // fileName is the name the camera wrote to, so this replaces the full-size capture
                // with the reduced, rotated version at quality 100.
                File f = new File(storagePath, fileName);

                try {

                    FileOutputStream out = new FileOutputStream(f);
                    rotatedBMP.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    out.close();
                } catch (Exception e) {
                    Log.e("Image Save","Exception = "+e.toString());
                }

                new uploadImage().execute(fileName, imageType);
            } catch (Exception e) {
                Log.e("Error"," on handleBigCameraPhoto Error"+ e);
                showDialog("Error processing image, please try again");
            }
        }
    }

    /**
     * Decodes in two passes: the first reads only the dimensions, the second decodes with the
     * computed sample size. imageWidth and imageheight keep the original size from the first pass.
     */
    public Bitmap decodeSampledBitmapFromFile(String imagePath,
                                              int reqWidth, int reqHeight) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile returns null and only fills outWidth and
        // outHeight, so the first bmp is always null.
        options.inJustDecodeBounds = true;
        Bitmap bmp = BitmapFactory.decodeFile(imagePath, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);

        imageWidth = options.outWidth;
        imageheight = options.outHeight;

        options.inJustDecodeBounds = false;

        bmp = BitmapFactory.decodeFile(imagePath, options);
        return bmp;
    }

    /**
     * Picks a downscale factor from the rounded ratios of actual to requested size and takes the
     * smaller one. Example: a 4000 by 3000 photo with a 360 by 640 target gives a width ratio of
     * 11.1, rounded to 11, and a height ratio of 4.69, rounded to 5, so the result is 5.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight)
    {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // An image no larger than the target on either side keeps the factor at 1.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = Math.round((float) height / (float) reqHeight);
            final int halfWidth = Math.round((float) width / (float) reqWidth);
            inSampleSize = halfHeight < halfWidth ? halfHeight : halfWidth;
        }
        return inSampleSize;
    }

    /**
     * True when at least one activity can handle the action as a default intent. The camera path
     * uses it to check for a camera app.
     */
    public static boolean isIntentAvailable(Context context, String action)
    {
        final PackageManager packageManager = context.getPackageManager();
        final Intent intent = new Intent(action);
        List<ResolveInfo> list =
                packageManager.queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * Reads the whole stream as text, adding a newline after every line including the last, and
     * closes the stream in every case. A read error returns whatever was read up to that point.
     */
    private String convertStreamToString(InputStream is)
    {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Builds a year, month, day, hour, minute and second stamp, padding every part after the year
     * to two digits. Month index 0 becomes 01 and hour 9 becomes 09.
     */
    private String currentDate(Calendar calendar)
    {
        String requestTime="";
        int tempMonth = calendar.get((Calendar.MONTH));
        // Calendar months run from 0 to 11, so one is added.
        tempMonth = tempMonth+1;
        requestTime = Integer.toString(calendar.get(Calendar.YEAR));
        if(tempMonth<10)
        {
            requestTime=requestTime+"0"+Integer.toString(tempMonth);
        }
        else
        {
            requestTime=requestTime+Integer.toString(tempMonth);
        }

        if(calendar.get(Calendar.DAY_OF_MONTH)<10)
        {
            requestTime=requestTime+"0"+Integer.toString(calendar.get(Calendar.DAY_OF_MONTH));
        }
        else
        {
            requestTime=requestTime+Integer.toString(calendar.get(Calendar.DAY_OF_MONTH));
        }

        if(calendar.get(Calendar.HOUR_OF_DAY)<10)
        {
            requestTime=requestTime+"0"+Integer.toString(calendar.get(Calendar.HOUR_OF_DAY));
        }
        else
        {
            requestTime=requestTime+Integer.toString(calendar.get(Calendar.HOUR_OF_DAY));
        }

        if(calendar.get(Calendar.MINUTE)<10)
        {
            requestTime=requestTime+"0"+Integer.toString(calendar.get(Calendar.MINUTE));
        }
        else
        {
            requestTime=requestTime+Integer.toString(calendar.get(Calendar.MINUTE));
        }

        if(calendar.get(Calendar.SECOND)<10)
        {
            requestTime=requestTime+"0"+Integer.toString(calendar.get(Calendar.SECOND));
        }
        else
        {
            requestTime=requestTime+Integer.toString(calendar.get(Calendar.SECOND));
        }
        return requestTime;
    }

    /**
     * Uploads one image file from the storage folder as multipart form data and reports the
     * outcome on the scan label. Its arguments are the file name and an image type.
     */
    private class uploadImage extends AsyncTask<String, Void, Void>
    {
        private ProgressDialog Dialog=new ProgressDialog(RequestCreateScreen.this);
        boolean isImageUploaded=false;
        String imageType;

        @Override
        protected void onPreExecute()
        {
            Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Dialog.setMessage("Please wait, attaching image..");
            Dialog.show();
            // Blocks back and cancel until onPostExecute clears the flag.
            checkThread=true;
        }
        protected Void doInBackground(String... data)
        {
            String path, fullPath, filename;
            // Cleared first so that a failed upload leaves no old name for the create request,
            // which reads this field.
            requestImageName = null;

            filename = data[0];
            imageType = data[1];

            if(filename != null && filename.trim().length()>0)
            {
                // Builds the path from storagePath() again instead of the cached field, so both
                // must point to the same folder for the file to be found.
                path = UtilMethods.INSTANCE.storagePath().toString() + "/";
                fullPath= path+filename;

                File f = new File(fullPath);

                Log.e("Full Path","Path = "+fullPath);
                if(f.exists())
                {

                    try {
                        Log.e("Try","Try");
                        // The file is decoded and recompressed to JPEG at quality 75 before
                        // sending, so a file the camera path saved at 100 goes out smaller.
                        Bitmap bitmap = BitmapFactory.decodeFile(fullPath);
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 75, bos);

                        byte[] data1 = bos.toByteArray();
                        ByteArrayBody bab = null;
                        if (data1 != null)
                        {
                            bab = new ByteArrayBody(data1, filename);
                        }
                        if (bab != null)
                        {
                            HttpClient client = new DefaultHttpClient();
                            HttpPost post = new HttpPost(ApplicationConstant.INSTANCE.webserviceRequestImageURL);
                            MultipartEntity reqEntity = new MultipartEntity();
                            // The server receives the bytes as remotefiles and the name as
                            // imagename.
                            reqEntity.addPart("remotefiles", bab);
                            reqEntity.addPart("imagename", new StringBody(filename, Charset.forName("UTF-8")));

                            post.setEntity(reqEntity);
                            HttpResponse response1 = null;
                            try
                            {
                                response1 = client.execute(post);
                                String result = EntityUtils.toString(response1.getEntity());
                                Log.e("Server","Response = "+result);
                                Gson gson = new Gson();
                                UploadResponse uploadResponse = gson.fromJson(result, UploadResponse.class);
                                client.getConnectionManager().shutdown();

                                // Only a success status deletes the local file and records the
                                // name. Any other status, an exception or a missing file leaves
                                // isImageUploaded false.
                                if(uploadResponse.getStatus().equalsIgnoreCase("success"))
                                {
                                    f.delete();
                                    isImageUploaded = true;
                                    requestImageName = filename;
                                }
                            }
                            catch (ClientProtocolException e)
                            {
                                Log.e("Client Protocol","Exception = "+e.toString());
                            }
                            catch (IOException e)
                            {
                                Log.e("IOException","Exception = "+e.toString());
                            }
                        }
                    } catch (Exception e1) {
                        Log.e("UnsupportedEncodingException","Exception = "+e1.toString());
                    }
                }
            }
            return null;
        }

        protected void onPostExecute(Void unused)
        {
            Dialog.dismiss();
            // Success puts a tick on the scan label. Failure shows a dialog, a cross and the Retry
            // label that onClick checks before sending again.
            if(isImageUploaded)
            {
                requestScan.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tickavilable, 0);
                requestScan.setText("Upload Image");
            }
            else
            {
                showDialog("Error attaching image, please try again");
                requestScan.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cross, 0);
                requestScan.setText("Upload Image (Retry)");
            }
            checkThread = false;
        }
    }

    /**
     * Builds the create request from the form fields and picker ids, sends it to registerCustomer
     * and reports the result. On success, the dialog from showDialog leads on to the request list.
     */
    private class processRequestCreate extends AsyncTask<String,Void,Void>
    {
        private ProgressDialog Dialog=new ProgressDialog(RequestCreateScreen.this);
        String responseCreate;

        @Override
        protected void onPreExecute()
        {
            Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread=true;
        }

        @Override
        protected Void doInBackground(String... data)
        {
            RegistrationRequest registerRequest = new RegistrationRequest();
            registerRequest.setCallType("register");

            // User and department go out only when their labels show text, so clearing a label
            // drops the id even if the field still holds a value.
            if(user.getText().toString().trim().length()>0)
            {
                registerRequest.setUserId(userId);
            }
            if(department.getText().toString().trim().length()>0)
            {
                registerRequest.setDepartmentId(departmentId);
                registerRequest.setDepartmentName(department.getText().toString().trim());
            }
            // These go out as they stand: ids are 0 when nothing was picked, and the follow-up
            // date is empty unless it was set.
            registerRequest.setProductInquiredFor(productId);
            registerRequest.setCustomerExpPrice(price.getText().toString().trim());
            registerRequest.setRequestImage(requestImageName);
            registerRequest.setSubdepartmentName(subDepartment.getText().toString());
            registerRequest.setSubdepartmentId(subDepartmentId);
            registerRequest.setRequestcallType(callTypeId);
            registerRequest.setRequestcallFor(calledForId);
            registerRequest.setRequestFollowup(dateTimeSelectedFormatFU);
            registerRequest.setRequestTalkedperson(talkedWith.getText().toString());
            registerRequest.setRequestPriority(ticketPriorityId);
            registerRequest.setRequestStatus(ticketStatusId);
            registerRequest.setRequestComment(newText.getText().toString());
            registerRequest.setRequestSource(sourceId);

            // The internal flag is sent as 1 or 0.
            if(internalChecked)
                registerRequest.setRequestInternal(1);
            else
                registerRequest.setRequestInternal(0);

            registerRequest.setRequestType(ticketTypeId);

            // The business and executive ids depend on the role. Role 511 sends the executive id
            // as the business id with executive 0; role 521 does the same when its executive id is
            // non-zero and otherwise sends both ids as stored; any other role sends both as
            // stored.
            if(loginResponseClass.getExecutive_role() == 511) {
                registerRequest.setBusiness_id(loginResponseClass.getExecutive_id());
                registerRequest.setExecutive_id(0);
            } else if(loginResponseClass.getExecutive_role() == 521) {
                if(loginResponseClass.getExecutive_id()!=0) {
                    registerRequest.setBusiness_id(loginResponseClass.getExecutive_id());
                    registerRequest.setExecutive_id(0);
                } else {
                    registerRequest.setBusiness_id(loginResponseClass.getBusiness_id());
                    registerRequest.setExecutive_id(loginResponseClass.getExecutive_id());
                }
            }else {
                registerRequest.setBusiness_id(loginResponseClass.getBusiness_id());
                registerRequest.setExecutive_id(loginResponseClass.getExecutive_id());
            }

            // The stored password goes out with the request.
            SharedPreferences sharedPreferences = getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);
            registerRequest.setExecutive_password(sharedPreferences.getString("password", null));
            registerRequest.setCustomer_mobile(mobile.getText().toString().trim());
            registerRequest.setRequestText(newText.getText().toString().trim());
            registerRequest.setCustomer_name(name.getText().toString().trim());
            registerRequest.setRequestExpectedDate(dateTimeSelectedFormat);
            registerRequest.setRequestCategory(categoryId);
            // The request is turned into JSON and sent through soapConnection, and the reply
            // string is kept for onPostExecute.
            responseCreate = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "registerCustomer", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL,UtilMethods.INSTANCE.createJSONString(registerRequest));

            return null;
        }

        @Override
        protected void onPostExecute(Void unused)
        {
            Dialog.dismiss();
            // A reply equal to this network-error sentence counts as failure. Anything else is
            // parsed as JSON with a status, and success shows the exact text that showDialog
            // watches for.
            if(!responseCreate.equalsIgnoreCase("Please check network connection and try again."))
            {
                Gson gson = new Gson();
                UpdateRequestResponse updateRequestResponse = gson.fromJson(responseCreate,UpdateRequestResponse.class);
                if(updateRequestResponse.getStatus().equalsIgnoreCase("success"))
                {
                    showDialog("Request created successfully");
                }
                else
                {
                    showDialog(updateRequestResponse.getMessage());
                }

            }
            else
            {
                showDialog("Please check network connection and try again.");
            }
            // Cleared after the dialog is queued, so back works again while the result dialog is
            // open.
            checkThread = false;
        }
    }

    /**
     * Checks the typed mobile number with the server and, unless the status is failure, opens the
     * registration screen with the login data and the server's reply.
     */
    private class processCheckCustomer extends AsyncTask<String,Void,Void>
    {
        private ProgressDialog Dialog=new ProgressDialog(RequestCreateScreen.this);
        String customerResponse="";
        String type="";


        @Override
        protected void onPreExecute()
        {
            Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Dialog.setMessage("Checking Availability..");
            Dialog.show();
            checkThread=true;
        }

        @Override
        protected Void doInBackground(String... data)
        {
            NumberAvailabilityRequest numberAvailabilityRequest = new NumberAvailabilityRequest();

            // Only role 511 swaps the ids here. Role 521 has no special case, unlike in the create
            // task.
            if(loginResponseClass.getExecutive_role()==511) {
                numberAvailabilityRequest.setBusiness_id(loginResponseClass.getExecutive_id());
                numberAvailabilityRequest.setExecutive_id(0);
            } else {
                numberAvailabilityRequest.setBusiness_id(loginResponseClass.getBusiness_id());
                numberAvailabilityRequest.setExecutive_id(loginResponseClass.getExecutive_id());
            }

            // The password is sent empty for this check.
            numberAvailabilityRequest.setExecutive_password("");
            numberAvailabilityRequest.setCustomer_number(mobile.getText().toString().trim());
            customerResponse = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "checkNumberAvailability", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(numberAvailabilityRequest));
            return null;
        }

        @Override
        protected void onPostExecute(Void unused)
        {
            Dialog.dismiss();
            if(customerResponse.equalsIgnoreCase("Please check network connection and try again."))
                showDialog("Please check network connection and try again.");
            else
            {
                Gson gson = new Gson();
                NumberAvailabiliyResponse numberAvailabiliyResponse = gson.fromJson(customerResponse,NumberAvailabiliyResponse.class);
                if(numberAvailabiliyResponse.getStatus().equalsIgnoreCase("failure"))
                {
                    showDialog(numberAvailabiliyResponse.getMessage());
                }
                else
                {
                    Intent mRegistrationScreen;
                    // type is never assigned in this class and stays empty, so the POS
                    // registration screen is the one that opens.
                    if(type.equalsIgnoreCase("non"))
                    {
                        mRegistrationScreen=new Intent(RequestCreateScreen.this,RegistrationScreen.class);
                    }
                    else
                    {
                        mRegistrationScreen=new Intent(RequestCreateScreen.this,RegistrationPOSScreen.class);
                    }
                    mRegistrationScreen.putExtra("businessId", loginResponseClass.getBusiness_id());
                    mRegistrationScreen.putExtra("execId", loginResponseClass.getExecutive_id());
                    mRegistrationScreen.putExtra("response", loginResponseStr);
                    mRegistrationScreen.putExtra("password", password);
                    mRegistrationScreen.putExtra("mobile", mobile.getText().toString().trim());
                    mRegistrationScreen.putExtra("whiteListId", "");
                    mRegistrationScreen.putExtra("customerResponse", customerResponse);
                    mRegistrationScreen.putExtra("comingFrom", "Dashboard");
                    // Launched with request code 9, the same code the product picker uses, so its
                    // result passes through the product branch of onActivityResult.
                    startActivityForResult(mRegistrationScreen,9);
                }
            }
            checkThread = false;
        }
    }

    /**
     * Fetches the business membership and opens the package list with the raw reply. It does not
     * set checkThread, so back stays active while it runs.
     */
    private class processMembership extends AsyncTask<String,Void,Void>
    {
        private ProgressDialog Dialog=new ProgressDialog(RequestCreateScreen.this);
        String responseMembership="";

        @Override
        protected void onPreExecute()
        {
            Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Dialog.setMessage("Please wait..");
            Dialog.show();
        }

        @Override
        protected Void doInBackground(String... data)
        {
            GetMembership membership = new GetMembership();
            membership.setBusinessId(loginResponseClass.getBusiness_id());
            membership.setRoleId(loginResponseClass.getExecutive_role());
            responseMembership = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getBusinessMembership", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL,UtilMethods.INSTANCE.createJSONString(membership));
            return null;
        }

        @Override
        protected void onPostExecute(Void unused)
        {
            Dialog.dismiss();
            if(responseMembership.equalsIgnoreCase("Please check network connection and try again."))
            {
                showDialog("Please check network connection and try again.");
            }
            else
            {
                Gson gson = new Gson();
                MembershipResponse membershipResponse = gson.fromJson(responseMembership,MembershipResponse.class);
                if(membershipResponse.getStatus().equalsIgnoreCase("failure"))
                {
                    showDialog(membershipResponse.getMessage());
                }
                else
                {
                    Intent mPackage=new Intent(RequestCreateScreen.this,PackageListScreen.class);
                    mPackage.putExtra("response", responseMembership);
                    mPackage.putExtra("execId", loginResponseClass.getExecutive_id());
                    mPackage.putExtra("businessid", loginResponseClass.getBusiness_id());
                    startActivity(mPackage);
                }
            }
        }
    }

    /**
     * The same fetch as processRequests, used after a successful create. After opening the list it
     * sets result 10 and finishes, so the form leaves the back stack.
     */
    private class processRequestsFetch extends AsyncTask<String,Void,Void>
    {
        private ProgressDialog Dialog=new ProgressDialog(RequestCreateScreen.this);
        String responseRequest="";
        String type="";

        @Override
        protected void onPreExecute()
        {
            Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread=true;
        }

        @Override
        protected Void doInBackground(String... data)
        {
            FetchRequests fetchRequests = new FetchRequests();
            fetchRequests.setBusinessId(loginResponseClass.getBusiness_id());
            fetchRequests.setExecutiveId(loginResponseClass.getExecutive_id());
            // data[0] is sent as the today flag and data[1] is passed to the list as requestFor.
            fetchRequests.setToday(data[0]);
            type=data[1];
            responseRequest = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getBusinessRequests", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL,UtilMethods.INSTANCE.createJSONString(fetchRequests));
            return null;
        }

        @Override
        protected void onPostExecute(Void unused)
        {
            Dialog.dismiss();
            if(responseRequest.equalsIgnoreCase("Please check network connection and try again."))
            {
                showDialog("Please check network connection and try again.");
            }
            else
            {
                Gson gson = new Gson();
                RequestResponse requestResponse = gson.fromJson(responseRequest,RequestResponse.class);
                if(requestResponse.getStatus().equalsIgnoreCase("failure"))
                {
                    showDialog(requestResponse.getMessage());
                }
                else
                {
                    Intent mRequest=new Intent(RequestCreateScreen.this,RequestListScreen.class);
                    mRequest.putExtra("response", responseRequest);
                    mRequest.putExtra("loginResponse", loginResponseStr);
                    mRequest.putExtra("requestFor", type);
                    mRequest.putExtra("executiveId", loginResponseClass.getExecutive_id());
                    mRequest.putExtra("businessId", loginResponseClass.getBusiness_id());
                    mRequest.putExtra("roleId", loginResponseClass.getExecutive_role());
                    mRequest.putExtra("business_name", loginResponseClass.getBusiness_name());
                    startActivity(mRequest);
                    // The result code 10 is set just before finish, so it is what this screen
                    // returns to its caller.
                    setResult(10);
                    finish();
                }
            }
            checkThread = false;
        }
    }

    /**
     * Fetches requests from the menu and opens the list, keeping this screen open underneath.
     */
    private class processRequests extends AsyncTask<String,Void,Void>
    {
        private ProgressDialog Dialog=new ProgressDialog(RequestCreateScreen.this);
        String responseRequest="";
        String type="";

        @Override
        protected void onPreExecute()
        {
            Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread=true;
        }

        @Override
        protected Void doInBackground(String... data)
        {
            FetchRequests fetchRequests = new FetchRequests();
            fetchRequests.setBusinessId(loginResponseClass.getBusiness_id());
            fetchRequests.setExecutiveId(loginResponseClass.getExecutive_id());
            fetchRequests.setToday(data[0]);
            type=data[1];
            responseRequest = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getBusinessRequests", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL,UtilMethods.INSTANCE.createJSONString(fetchRequests));
            return null;
        }

        @Override
        protected void onPostExecute(Void unused)
        {
            Dialog.dismiss();
            if(responseRequest.equalsIgnoreCase("Please check network connection and try again."))
            {
                showDialog("Please check network connection and try again.");
            }
            else
            {
                Gson gson = new Gson();
                RequestResponse requestResponse = gson.fromJson(responseRequest,RequestResponse.class);
                if(requestResponse.getStatus().equalsIgnoreCase("failure"))
                {
                    showDialog(requestResponse.getMessage());
                }
                else
                {
                    Intent mRequest=new Intent(RequestCreateScreen.this,RequestListScreen.class);
                    mRequest.putExtra("response", responseRequest);
                    mRequest.putExtra("loginResponse", loginResponseStr);
                    mRequest.putExtra("requestFor", type);
                    mRequest.putExtra("executiveId", loginResponseClass.getExecutive_id());
                    mRequest.putExtra("businessId", loginResponseClass.getBusiness_id());
                    mRequest.putExtra("roleId", loginResponseClass.getExecutive_role());
                    mRequest.putExtra("business_name", loginResponseClass.getBusiness_name());
                    startActivity(mRequest);
                }
            }
            checkThread = false;
        }
    }

    /**
     * Fetches payments and opens the payments list with the raw reply and the two ids.
     */
    private class processPayments extends AsyncTask<String,Void,Void>
    {
        private ProgressDialog Dialog=new ProgressDialog(RequestCreateScreen.this);
        String responseRequest="";


        @Override
        protected void onPreExecute()
        {
            Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread=true;
        }

        @Override
        protected Void doInBackground(String... data)
        {
            GetPaymentsRequest paymentsRequest = new GetPaymentsRequest();
            paymentsRequest.setBusinessId(loginResponseClass.getBusiness_id());
            paymentsRequest.setExecutiveId(loginResponseClass.getExecutive_id());
            responseRequest = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getPayments", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL,UtilMethods.INSTANCE.createJSONString(paymentsRequest));
            return null;
        }

        @Override
        protected void onPostExecute(Void unused)
        {
            Dialog.dismiss();
            if(responseRequest.equalsIgnoreCase("Please check network connection and try again."))
            {
                showDialog("Please check network connection and try again.");
            }
            else
            {
                Gson gson = new Gson();
                GetPaymentResponse paymentResponse = gson.fromJson(responseRequest,GetPaymentResponse.class);
                if(paymentResponse.getStatus().equalsIgnoreCase("failure"))
                {
                    showDialog(paymentResponse.getMessage());
                }
                else
                {
                    Intent mPayments=new Intent(RequestCreateScreen.this,PaymentsListScreen.class);
                    mPayments.putExtra("response", responseRequest);
                    mPayments.putExtra("executiveId", loginResponseClass.getExecutive_id());
                    mPayments.putExtra("businessId", loginResponseClass.getBusiness_id());
                    startActivity(mPayments);
                }
            }
            checkThread = false;
        }
    }

    /**
     * Fetches the coupon list for the business and opens the coupon screen with the reply, the
     * ids, the stored password, the role and the business name.
     */
    private class processWebPageCounpons extends AsyncTask<String,Void,Void>
    {
        private ProgressDialog Dialog=new ProgressDialog(RequestCreateScreen.this);
        String responseCoupon="";

        @Override
        protected void onPreExecute()
        {
            Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread=true;
        }

        @Override
        protected Void doInBackground(String... data)
        {
            RequestCouponList requestCouponList = new RequestCouponList();
            requestCouponList.setBusinessId(loginResponseClass.getBusiness_id());
            responseCoupon = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getCouponList", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL,UtilMethods.INSTANCE.createJSONString(requestCouponList));
            return null;
        }

        @Override
        protected void onPostExecute(Void unused)
        {
            Dialog.dismiss();
            if(responseCoupon.equalsIgnoreCase("Please check network connection and try again."))
            {
                showDialog("Please check network connection and try again.");
            }
            else
            {
                Gson gson = new Gson();
                CouponListResponse couponListResponse = gson.fromJson(responseCoupon,CouponListResponse.class);
                if(couponListResponse.getStatus().equalsIgnoreCase("failure"))
                {
                    showDialog(couponListResponse.getMessage());
                }
                else
                {
                    Intent mCoupon=new Intent(RequestCreateScreen.this,WebPageCouponList.class);
                    SharedPreferences sharedPreferences = getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);
                    mCoupon.putExtra("response", responseCoupon);
                    mCoupon.putExtra("execId", loginResponseClass.getExecutive_id());
                    mCoupon.putExtra("businessid", loginResponseClass.getBusiness_id());
                    mCoupon.putExtra("password", sharedPreferences.getString("password", null));
                    mCoupon.putExtra("roleId", loginResponseClass.getExecutive_role());
                    mCoupon.putExtra("businessName", loginResponseClass.getBusiness_name());
                    startActivity(mCoupon);
                }
            }
            checkThread = false;
        }
    }

    /**
     * Fetches webpage details using the coupon request and response types, relying only on their
     * status and message fields, and opens the web page screen with the reply.
     */
    private class processnewWebPage extends AsyncTask<String,Void,Void>
    {
        private ProgressDialog Dialog=new ProgressDialog(RequestCreateScreen.this);
        String responseCoupon="";

        @Override
        protected void onPreExecute()
        {
            Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread=true;
        }

        @Override
        protected Void doInBackground(String... data)
        {
            RequestCouponList requestCouponList = new RequestCouponList();
            requestCouponList.setBusinessId(loginResponseClass.getBusiness_id());
            responseCoupon = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getWebpageDetail", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL,UtilMethods.INSTANCE.createJSONString(requestCouponList));
            return null;
        }

        @Override
        protected void onPostExecute(Void unused)
        {
            Dialog.dismiss();
            if(responseCoupon.equalsIgnoreCase("Please check network connection and try again."))
            {
                showDialog("Please check network connection and try again.");
            }
            else
            {
                Gson gson = new Gson();
                CouponListResponse couponListResponse = gson.fromJson(responseCoupon,CouponListResponse.class);
                if(couponListResponse.getStatus().equalsIgnoreCase("failure"))
                {
                    showDialog(couponListResponse.getMessage());
                }
                else
                {
                    Intent mCoupon=new Intent(RequestCreateScreen.this,NewWebPageScreen.class);
                    // Empty strings are passed for the login response and the password here.
                    mCoupon.putExtra("responseLogin", "");
                    mCoupon.putExtra("response", responseCoupon);

                    mCoupon.putExtra("execId", loginResponseClass.getExecutive_id());
                    mCoupon.putExtra("businessid", loginResponseClass.getBusiness_id());
                    mCoupon.putExtra("password", "");
                    mCoupon.putExtra("roleId", loginResponseClass.getExecutive_role());
                    mCoupon.putExtra("businessName", loginResponseClass.getBusiness_name());

                    startActivity(mCoupon);
                }
            }
            checkThread = false;
        }
    }

    /**
     * Fetches notifications starting at row 0 and opens the notification list with the login JSON,
     * the reply and the caller tag.
     */
    private class processNotifications extends AsyncTask<String,Void,Void>
    {
        private ProgressDialog Dialog=new ProgressDialog(RequestCreateScreen.this);
        String responselist="";

        @Override
        protected void onPreExecute()
        {
            Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread=true;
        }

        @Override
        protected Void doInBackground(String... data)
        {
            FetchNotifications notifications = new FetchNotifications();
            notifications.setExecutiveId(loginResponseClass.getExecutive_id());
            notifications.setBusinessId(loginResponseClass.getBusiness_id());
            notifications.setRowNumber(0);
            responselist = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getBusinessNotifications", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL,UtilMethods.INSTANCE.createJSONString(notifications));
            return null;
        }

        @Override
        protected void onPostExecute(Void unused)
        {
            Dialog.dismiss();
            if(responselist.equalsIgnoreCase("Please check network connection and try again."))
            {
                showDialog("Please check network connection and try again.");
            }
            else
            {
                Gson gson = new Gson();
                NotificationResponse notificationResponse = gson.fromJson(responselist,NotificationResponse.class);
                if(notificationResponse.getStatus().equalsIgnoreCase("failure"))
                {
                    showDialog(notificationResponse.getMessage());
                }
                else
                {
                    SharedPreferences sharedPreferences = getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);
                    Intent mNotification=new Intent(RequestCreateScreen.this,NotificationListScreen.class);
                    mNotification.putExtra("loginReponse", loginResponseStr);
                    mNotification.putExtra("response", responselist);
                    mNotification.putExtra("execId", loginResponseClass.getExecutive_id());
                    mNotification.putExtra("businessId", loginResponseClass.getBusiness_id());
                    mNotification.putExtra("password", sharedPreferences.getString("password", null));
                    mNotification.putExtra("roleId", loginResponseClass.getExecutive_role());
                    mNotification.putExtra("coming_from", "dashboard_icon");
                    startActivity(mNotification);
                }
            }
            checkThread = false;
        }
    }

    /**
     * Fetches invoices with empty date bounds and stores the reply in preferences through
     * setInvoicePref, so the invoice screen is started with no extras.
     */
    private class processInvoices extends AsyncTask<String,Void,Void>
    {
        private ProgressDialog Dialog=new ProgressDialog(RequestCreateScreen.this);
        String responseInvoice="";

        @Override
        protected void onPreExecute()
        {
            Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread=true;
        }

        @Override
        protected Void doInBackground(String... data)
        {
            RequestInvoices requestInvoices = new RequestInvoices();
            requestInvoices.setBusinessId(loginResponseClass.getBusiness_id());
            requestInvoices.setExeccutiveId(loginResponseClass.getExecutive_id());
            requestInvoices.setFromDate("");
            requestInvoices.setToDate("");
            responseInvoice = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getInvoiceList", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL,UtilMethods.INSTANCE.createJSONString(requestInvoices));
            return null;
        }

        @Override
        protected void onPostExecute(Void unused)
        {
            Dialog.dismiss();
            if(responseInvoice.equalsIgnoreCase("Please check network connection and try again."))
            {
                showDialog("Please check network connection and try again.");
            }
            else
            {
                Gson gson = new Gson();
                InvoiceResponse invoiceResponse = gson.fromJson(responseInvoice,InvoiceResponse.class);
                if(invoiceResponse.getStatus().equalsIgnoreCase("failure"))
                {
                    showDialog(invoiceResponse.getMessage());
                }
                else
                {
                    Intent mInvoice=new Intent(RequestCreateScreen.this,InvoiceList.class);
                    UtilMethods.INSTANCE.setInvoicePref(RequestCreateScreen.this, responseInvoice);
                    startActivity(mInvoice);
                }
            }
            checkThread = false;
        }
    }
}

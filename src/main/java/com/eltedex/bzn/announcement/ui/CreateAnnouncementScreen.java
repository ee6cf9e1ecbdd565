package com.eltedex.bzn.announcement.ui;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.eltedex.bzn.announcement.dto.RequestCreateAnnouncement;
import com.eltedex.bzn.customerlist.dto.Customers;
import com.eltedex.bzn.dashboard.ui.OptionAdapter;
import com.eltedex.bzn.login.dto.LanguagesOpted;
import com.eltedex.bzn.login.dto.LoginResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * Screen for creating an announcement. Holds the screen's views, layouts,
 * date and time values, counters and flags.
 */
public class CreateAnnouncementScreen extends Activity implements View.OnClickListener {
    int businessId;
    LoginResponse loginResponse;
    LanguagesOpted languagesOpted;
    RequestCreateAnnouncement requestCreateAnnouncement;
    String strloginResponse;
    String repeatDateTimeSelected;
    String mCurrentPhotoPath;
    String galleryPicturePath;
    String selectedItemsArr, selectedItemsCatArr;
    TextView smsBalance;
    String smsCount;
    Map<String, String> userInfo;
    String password;
    OptionAdapter aAdpt;
    TextView endDateTime;

    RelativeLayout announcementLayout, containerLayout,
            bodyLayout, announcementTextLayout;
    EditText announcementName, announcementText, edit_totalSale, edit_visit, templateId,
            promotionSenderId, billingValue, maxDisount, announcementTextLanguage, announcementNameLanguage;
    ListView menuList;
    /**
     * These time parts are not initialised, so they read as 0 until set. Since 0 is a valid hour,
     * minute, second, day or year value, a 0 here does not by itself mean nothing was chosen.
     */
    int hourRepeat, minuteRepeat, secondRepeat, hourStart, minuteStart, dayStart, monthStart, yearStart, secondStart;
    /**
     * positionHour and positionMinute start at -1, which no list position can hold, so an unpicked
     * hour or minute can be told apart from position 0.
     */
    int hourEnd, minuteEnd, dayEnd, monthEnd, yearEnd, secondEnd, positionHour = -1,
            positionMinute = -1;

    int totalRecipients;
    EditText valueSelect;
    TextView totalSaleamount, sendTimeMinute, further,
            prodSelected, selectCatProd, prodSelectedCat;
    /**
     * No list is created here, so this stays null until assigned.
     */
    ArrayList<Customers> selectedCustomers;

    TextView noOfVisit, sendTimeHour;
    RelativeLayout  generatelayout, advancelayout,
            dateTimeLayout, sourceLayout, endDateTimeLayout, sendTime;
    ImageView recipientImage, imageOption, collapseExpand, menuOption, textOption, leadOption, repeatImage,
            custImage, prosImage, generateImage, allImage;

    int screenHeight, screenWidth;
    /**
     * A new DisplayMetrics holds zeros until it is filled from the display, so sizes read from it
     * before then come out as 0.
     */
    DisplayMetrics metrics = new DisplayMetrics();

    ImageView notification;
    TextView textLimit;
    /**
     * The three formatted strings start in the same year-month-day hour:minute:second layout, so
     * each holds a well-formed value before any date is picked.
     */
    String dateTimeSelected, dateTimeSelectedFormat = "0000-00-00 00:00:00", endDateTimeSelectedFormat =
            "0000-00-00 00:00:00", repeatDateTimeSelectedFormat = "0000-00-00 00:00:00";
    String endDateTimeSelected;
    TextView typeSelect, selectProd, sourceSelect;
    /**
     * This is a plain field, not a constant, so any code in the class can change the limit.
     */
    int maxLength = 305;
    TextView genderSelect, finishBtn;
    File storagePath;
    String fileName = "";
    int imageheight, imageWidth;
    boolean checkThread = false;
    ImageView back;
    int CAMERA_REQUEST = 10;
    int CAMERA_PIC_REQUEST = 1245;

    TextView dateTime, repeatEvent, samplecoupans, templateTypeSelect, repeatDay, repeatDate;

    String[] flexOptions;
    boolean repeatFlag = false;

    RelativeLayout selectLayout, genderLayout, flex1Layout, flex2Layout, flex3Layout, flex4Layout,
            flex5Layout, flex6Layout, repeatLayout, repeatSelectlayout, allLayout, custLayout,
            collapseLayout, expandLayout, recipientSelectlayout, prosLayout, repeatDayLayout,
            repeatDateLayout, repeatOptoins;
    TextView flex1, flex2, flex3, flex4, flex5, flex6;
    boolean generateFlag = false;
    boolean recipientFlag = false, onlyAppFlag = false, leadFlag = false, onlyWhitelistFlag = false,
            onlyWhitelistCustFlag = false;

    int executiveId;

    String customerFlag = "ALL";

    String customerIds = "";

    int dayRepeat, monthRepeat, yearRepeat, roleId;

    ImageView onlyAppImage, onlyWhitelistImage, onlyWhitelistCustImage;

    int exccludeType = 0;
    int exccludeCatType = 0;
    String sourceVal;
    String includeLX = "No";
    int sampleId;

    String leadNetworkStr;
    boolean leadNetworkFlag;
}

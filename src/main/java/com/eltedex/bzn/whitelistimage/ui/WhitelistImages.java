/*
 * Shows a business's whitelist images as a list or a grid, adds new images from the camera, the
 * gallery or a multi-image album picker, and opens other screens from a side menu. onCreate parses
 * the image list JSON passed in the intent, stores it through SQLQueries and displays the array
 * read back from the database. A new single image goes from onActivityResult to
 * handleBigCameraPhoto and then to processSetImageList, which downscales, rotates and saves it to
 * the cache and then registers it with the web service. When the success message's OK button is
 * pressed, the receipt is recorded, the views are refreshed and SendImageProcess is started. Every
 * AsyncTask except processMembership sets the shared checkThread flag while it runs, and
 * onBackPressed is ignored while that flag is true.
 */
package com.eltedex.bzn.whitelistimage.ui;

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
import android.graphics.Matrix;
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.eltedex.bzn.R;
import com.eltedex.bzn.announcement.ui.PhotoSelector;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.SQLQueries;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.dashboard.ui.GridAdapter;
import com.eltedex.bzn.dashboard.ui.ListValues;
import com.eltedex.bzn.dashboard.ui.OptionAdapter;
import com.eltedex.bzn.invoice.dto.InvoiceResponse;
import com.eltedex.bzn.invoice.dto.RequestInvoices;
import com.eltedex.bzn.invoice.ui.InvoiceList;
import com.eltedex.bzn.login.dto.LoginResponse;
import com.eltedex.bzn.membership.dto.GetMembership;
import com.eltedex.bzn.membership.dto.MembershipResponse;
import com.eltedex.bzn.membership.ui.PackageListScreen;
import com.eltedex.bzn.multipleSelection.ui.AlbumSelectActivity;
import com.eltedex.bzn.multipleSelection.ui.Image;
import com.eltedex.bzn.myaccount.ui.MyAccount;
import com.eltedex.bzn.newwebpage.ui.NewWebPageScreen;
import com.eltedex.bzn.notification.dto.FetchNotifications;
import com.eltedex.bzn.notification.dto.NotificationResponse;
import com.eltedex.bzn.notification.ui.NotificationListScreen;
import com.eltedex.bzn.payments.dto.GetPaymentResponse;
import com.eltedex.bzn.payments.dto.GetPaymentsRequest;
import com.eltedex.bzn.payments.ui.PaymentsListScreen;
import com.eltedex.bzn.registration.ui.AddItem_Popup;
import com.eltedex.bzn.requests.dto.FetchRequests;
import com.eltedex.bzn.requests.dto.RequestResponse;
import com.eltedex.bzn.requests.ui.RequestListScreen;
import com.eltedex.bzn.tutorials.ui.GiflistActivity;
import com.eltedex.bzn.webpagecoupon.dto.CouponListResponse;
import com.eltedex.bzn.webpagecoupon.dto.RequestCouponList;
import com.eltedex.bzn.webpagecoupon.ui.WebPageCouponList;
import com.eltedex.bzn.whitelistimage.bg.SendImageProcess;
import com.eltedex.bzn.whitelistimage.bg.SynchMultiImageProcess;
import com.eltedex.bzn.whitelistimage.dto.GetImageListResponse;
import com.eltedex.bzn.whitelistimage.dto.ImageList;
import com.eltedex.bzn.whitelistimage.dto.SetImageListRequest;
import com.eltedex.bzn.whitelistimage.dto.SetImageListResponse;
import com.eltedex.bzn.whitelistimage.dto.UploadImageFile;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * onClick tells its sources apart by comparing the clicked view with the view fields, so a view
 * only reacts here if its listener was set to this activity in onCreate.
 */
public class WhitelistImages extends Activity implements OnClickListener{

	RelativeLayout unsyncgedImage, newLayout, containerLayout, bodyLayout,
			layoutDate, layoutNew, layoutStatus, layoutOldText;
	/**
	 * response holds the image list JSON from the launching intent; fileName and imageId are
	 * always set together from one timestamp, so they name the same capture.
	 */
	String loginResponseStr, executiveId, response, imageId, galleryPicturePath;
	ListView receiptListview, menuList;
	ImageView back, notification, menuOption,toggleLayout;
	GridView myGrid;
	TextView titleText, txtAddNew, noWhitelist;
	/**
	 * businessId comes from the intent extras and is used both in generated file names and in
	 * every upload request built here.
	 */
	int businessId;
	Map<String, String> userInfo;
	/**
	 * Screen size in pixels, used as the requested bounds when downscaling captured or picked
	 * images.
	 */
	int screenWidth, screenHeight;
	DisplayMetrics metrics = new DisplayMetrics();
	LoginResponse loginResponseClass;
	/**
	 * Request codes used by onActivityResult: 1345 for the camera, 19 for PhotoSelector, 2000 for
	 * the album picker and 12 for a gallery pick.
	 */
	int CAMERA_PIC_REQUEST = 1345;
	String fileName, password;
	/**
	 * Path of the image that processSetImageList will read; it is kept in the instance state
	 * because the activity can be recreated while the camera app is in front.
	 */
	private String mCurrentPhotoPath = "";
	/**
	 * Null when SQLQueries has no stored rows, which onCreate uses to choose the empty-state text.
	 */
	ArrayList<ImageList> imageLists;
	/**
	 * True while a progress-dialog task runs; onBackPressed does nothing while it is set, so the
	 * activity is not finished under a running request.
	 */
	boolean checkThread = false;
	/**
	 * True means the list is showing and false means the grid is showing; listView(ArrayList) sets
	 * it to true and loadApps sets it to false.
	 */
	boolean toogleView  = true;
	DateFormat formatDateTime = DateFormat.getDateInstance();
	Calendar dateTime = Calendar.getInstance(TimeZone.getDefault());
	/**
	 * Filled by getTimeStamp as a zero-padded year, month, day, hour, minute and second string.
	 */
	String dateTimeStr = "";
	/**
	 * Raw pixel size of the last decoded file, recorded by decodeSampledBitmapFromFile before it
	 * downscales.
	 */
	int imageWidth, imageheight;
	/**
	 * images holds the latest album-picker batch, while completeimagelist keeps adding every batch
	 * for the life of this activity.
	 */
	ArrayList<Image> images;
	ArrayList<Image> completeimagelist = new ArrayList<Image>();
	GridAdapter gridAdapter;
	 OptionAdapter aAdpt;
	/**
	 * Builds the screen, reads the login and list data, restores saved state and then fills the
	 * list or the grid according to the restored mode.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView, which is why it runs
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_imagelist);
		containerLayout = (RelativeLayout) findViewById(R.id.containerLayout);
		// Touching either background layout closes an open side menu; returning false lets the
		// touch continue to the views that would normally get it.
		containerLayout.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (menuList.getVisibility() == View.VISIBLE) {
					menuList.setVisibility(View.GONE);
				}
				return false;
			}
		});
		bodyLayout = (RelativeLayout) findViewById(R.id.bodyLayout);
		bodyLayout.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (menuList.getVisibility() == View.VISIBLE) {
					menuList.setVisibility(View.GONE);

				}
				return false;
			}
		});
		newLayout = (RelativeLayout) findViewById(R.id.newLayout);
		newLayout.setOnClickListener(this);
		unsyncgedImage = (RelativeLayout) findViewById(R.id.unsyncgedImage);
		unsyncgedImage.setOnClickListener(this);
		noWhitelist = (TextView) findViewById(R.id.noWhitelist);
		txtAddNew = (TextView) findViewById(R.id.txtAddNew);

		receiptListview = (ListView) findViewById(R.id.receiptListview);
		receiptListview.setDivider(null);
		receiptListview.setDividerHeight(0);
		// These extras are read without a null check, so this screen has to be started with an
		// extras bundle.
		executiveId = getIntent().getExtras().getString("execId");
		password = getIntent().getExtras().getString("password");
		response = getIntent().getExtras().getString("response");
		businessId = getIntent().getExtras().getInt("businessId");
		loginResponseStr = getIntent().getExtras().getString("loginResponse");
		SharedPreferences pref = getSharedPreferences(
				"EltedexBuzPrefs", Context.MODE_PRIVATE);
		// The login JSON from the intent is replaced by the value stored under "is_pos" in the
		// shared preferences, and that stored value is what gets parsed into loginResponseClass.
		loginResponseStr = pref.getString(
				"is_pos", null);
		Gson gson = new Gson();
		loginResponseClass = gson.fromJson(loginResponseStr,
				LoginResponse.class);
		Typeface tf = Typeface.createFromAsset(this.getAssets(),
				"fonts/Roboto-Regular.ttf");

		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setTypeface(tf);
		
		toggleLayout = (ImageView) findViewById(R.id.toggleLayout);
		toggleLayout.setOnClickListener(this);

		txtAddNew.setTypeface(tf);
		menuList = (ListView) findViewById(R.id.menuList);
		// dpToPx(0) is 0 at any density, so the menu has no divider.
		menuList.setDividerHeight(dpToPx(0));
		// The side menu adapter is set up before the menu button gets its listener, so the menu
		// already has content when first opened.
		listView();
		menuOption = (ImageView) findViewById(R.id.menuOption);
		menuOption.setOnClickListener(this);
		notification = (ImageView) findViewById(R.id.notification);
		notification.setOnClickListener(this);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);

		// The saved state is restored before the list or grid is chosen below, so a rotation keeps
		// the view mode and the pending capture's names.
		if (savedInstanceState != null) {
			mCurrentPhotoPath = savedInstanceState
					.getString("mCurrentPhotoPath");
			fileName = savedInstanceState.getString("fileName");
			imageId = savedInstanceState.getString("imageId");
			toogleView =savedInstanceState.getBoolean("toogleView");
		}

		Gson responseJSon = new Gson();
		GetImageListResponse getImageListResponse = responseJSon.fromJson(
				response, GetImageListResponse.class);
		SQLQueries.getInstance(this);
		// The server list is written to the local database first, and the screen then shows what
		// the database returns, so locally added rows also appear.
		SQLQueries.insertReceiptsList(getImageListResponse.getImageList());
		imageLists = SQLQueries.getReceiptArray();
		 myGrid = (GridView) findViewById(R.id.myGrid);

		if (imageLists != null) {
			toggleLayout.setVisibility(View.VISIBLE);
			noWhitelist.setVisibility(View.GONE);
			// The visibility is set before listView or loadApps runs, and each of those methods
			// sets toogleView to match the view it fills.
			if(toogleView){
				receiptListview.setVisibility(View.VISIBLE);
				myGrid.setVisibility(View.INVISIBLE);
				listView(imageLists);
			}else{
				receiptListview.setVisibility(View.INVISIBLE);
				myGrid.setVisibility(View.VISIBLE);
				loadApps(imageLists);
			}
			
		} else {
			receiptListview.setVisibility(View.GONE);
			toggleLayout.setVisibility(View.GONE);
			noWhitelist.setVisibility(View.VISIBLE);

		}

		/** Getting the Screen Height and Width **/
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// These metrics are read after the list is built; they are only needed later when images
		// are decoded.
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		// The width is stored in the shared ApplicationConstant singleton, where other code can
		// read it.
		ApplicationConstant.INSTANCE.listWidth = screenWidth;

		/** User Info(Flurry Tracking) **/
		userInfo = new HashMap<String, String>();
		SharedPreferences preferences = getSharedPreferences(
				"EltedexBuzPrefs", Activity.MODE_PRIVATE);
		userInfo.put("Busines Name", ""
				+ preferences.getString("businessName",
						null));
		userInfo.put("BusinessId", businessId + "");
		userInfo.put("Executive_Id", executiveId + "");
		
		}

	/**
	 * Switches to grid mode, sets toogleView to false and sets a new GridImageAdapter on every
	 * call. Tapping a cell closes the side menu and opens ImageDialog with the full image URL,
	 * made from ApplicationConstant's imageUrl prefix plus the trimmed image name, so a stored
	 * name " a.jpg " becomes the prefix followed by "a.jpg".
	 */
	private void loadApps(final ArrayList<ImageList> imageLists) {

		toogleView  = false;
		toggleLayout.setImageResource(R.drawable.listtoggle);
	
		myGrid.setAdapter(new GridImageAdapter(this, imageLists));
		myGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int postion,
					long id) {
				if(menuList.getVisibility()==View.VISIBLE){
					menuList.setVisibility(View.GONE);
				}
				
				Intent in = new Intent(WhitelistImages.this, ImageDialog.class);
				in.putExtra("zoomimage",ApplicationConstant.INSTANCE.imageUrl
						+imageLists.get(postion).getImage_name().trim());
				startActivity(in);

			}
		});
	}
	
	/*** Starting the Flurry Session **/
	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.onPageView();
		FlurryAgent.setCaptureUncaughtExceptions(true);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	/** Setting The MENU LIST View Value( Side Panel) **/
	public void listView() {

		final ArrayList<ListValues> listValues = new ArrayList<ListValues>();
		// The label array is stored on the shared ApplicationConstant singleton, replacing
		// whatever another screen put there.
		ApplicationConstant.INSTANCE.MENUARRAY = UtilMethods.INSTANCE.getMenuList(this);
		for (int i = 0; i < ApplicationConstant.INSTANCE.MENUARRAY.length; i++) {
			ListValues list = new ListValues();
			list.setMenuValue(ApplicationConstant.INSTANCE.MENUARRAY[i]);
			listValues.add(list);
		}
		
		aAdpt = new OptionAdapter(this, listValues);
		menuList.setAdapter(aAdpt);
		menuList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int post,
					long id) {
				if (UtilMethods.INSTANCE.isNetworkAvailable(WhitelistImages.this)) {
					menuList.setVisibility(View.GONE);
					if (listValues.get(post).getMenuValue()
							.equalsIgnoreCase("E-Commerce")) {
						new processMembership().execute("");
					}
					/** Processing Payment History **/
					else if (listValues.get(post).getMenuValue()
							.equalsIgnoreCase("Payments")) {
						// The payments request only goes to the server when the login data reports
						// at least one payment; with zero payments a dialog is shown instead.
						if (loginResponseClass.getTotalPayments() > 0) {

							new processPayments().execute("");
						} else {
							showDialog("No payment history available");
						}
					}
					/** Processing Order Requests **/
					else if (listValues.get(post).getMenuValue()
							.equalsIgnoreCase("Requests")) {
						// The first argument becomes the request's today value and the second
						// becomes the requestFor extra of the list screen.
						new processRequests().execute("no", "all");

					}
					else if (listValues.get(post).getMenuValue()
							.equalsIgnoreCase("WebPlus")) {
						new processnewWebPage().execute("");
					}
					/** Navigating to Facebook Page **/
					else if (listValues.get(post).getMenuValue()
							.equalsIgnoreCase("FB Page")) {

						// A link that is null, or that is only whitespace after trimming, counts
						// as missing and shows a dialog instead of opening a browser.
						if (loginResponseClass.getFbLink() != null
								&& loginResponseClass.getFbLink().trim().length() > 0) {

							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(loginResponseClass
									.getFbLink()));
							startActivity(intent);

						} else
							showDialog("FB page has not been created for your business");

					}
					/** Navigating to E-Page **/
					else if (listValues.get(post).getMenuValue()
							.equalsIgnoreCase("E-Page")) {

						if (loginResponseClass.getePageLink() != null
								&& loginResponseClass.getePageLink().trim()
										.length() > 0) {

							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(loginResponseClass
									.getePageLink()));
							startActivity(intent);

						} else
							showDialog("E page has not been created for your business");

					} else if (listValues.get(post).getMenuValue()
							.equalsIgnoreCase("Tutorial")) {
						Intent in = new Intent(WhitelistImages.this,
								GiflistActivity.class);
						startActivity(in);
					} else if (listValues.get(post).getMenuValue()
							.equalsIgnoreCase("My Account")) {
						Intent in = new Intent(WhitelistImages.this,
								MyAccount.class);
						startActivity(in);
					} else if (listValues.get(post).getMenuValue()
							.equalsIgnoreCase("Add Product")) {
						Intent in = new Intent(WhitelistImages.this,
								AddItem_Popup.class);
						startActivity(in);
					}else if (listValues.get(post).getMenuValue()
							.equalsIgnoreCase("Invoices")) {
						
						new processInvoices().execute("");
					}

				} else {
					showDialog("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application");
				}
			}
		});
	}

	/**
	 * Converting a dp value to pixels
	 * 
	 * @param px
	 * @return
	 */
	public int dpToPx(float dp) {
		// This treats the argument as dp and returns pixels. With density 2.0,
		// 10 gives 20, and 0 always gives 0.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics());
	}

	/**
	 * The four keys written here are the same ones onCreate reads back, so renaming one on only
	 * one side loses that value after recreation.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {

		outState.putString("fileName", fileName);
		outState.putString("imageId", imageId);
		outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
		outState.putBoolean("toogleView", toogleView);
		super.onSaveInstanceState(outState);
	}
	/**
	 * Overload that switches to list mode: it sets toogleView to true, sets a new WhitelistAdapter
	 * on every call and opens ImageDialog with the same URL rule as the grid.
	 */
	public void listView(final ArrayList<ImageList> imageLists){
		
		toogleView  = true;
		toggleLayout.setImageResource(R.drawable.gridtoggle);
		WhitelistAdapter adapter = new WhitelistAdapter(this, imageLists);
		receiptListview.setAdapter(adapter);
		receiptListview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int postion,
					long id) {
				if(menuList.getVisibility()==View.VISIBLE){
					menuList.setVisibility(View.GONE);
				}
				
				Intent in = new Intent(WhitelistImages.this, ImageDialog.class);
				in.putExtra("zoomimage",ApplicationConstant.INSTANCE.imageUrl
						+imageLists.get(postion).getImage_name().trim());
				startActivity(in);

			}
		});
	}
	/** Camera Intent method to creating the Temp file and retriving in it's URI **/
	private void dispatchTakePictureIntent(int actionCode) {
		Intent takePictureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		File f = null;
		try {
			f = createImageFile();
			mCurrentPhotoPath = f.getAbsolutePath();
			Log.e("Dir Path", "Path = " + mCurrentPhotoPath);
		} catch (Exception e) {
			Log.e("Exception", "camera = " + e.toString());
		}
		Uri photoURI = FileProvider.getUriForFile(this,
				"com.eltedex.bzn.provider", f);
		takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
		startActivityForResult(takePictureIntent, actionCode);
	}
	
	/** Creating the image file in the external cache directory **/
	private File createImageFile() {
		File image = null;
		try {
			image = new File(this.getExternalCacheDir(), fileName);
			image.createNewFile();
		} catch (IOException e) {
			Log.e("Storage path Exception", "Path Exception = " + e.toString());
		}
		return image;
	}
	
	/**
	 * Returns true when at least one installed activity can handle an implicit intent with the
	 * given action under MATCH_DEFAULT_ONLY.
	 */
	public static boolean isIntentAvailable(Context context, String action) {
		final PackageManager packageManager = context.getPackageManager();
		final Intent intent = new Intent(action);
		List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(
				intent, PackageManager.MATCH_DEFAULT_ONLY);
		return resolveInfo.size() > 0;
	}

	@Override
	public void onClick(View view) {
		// When toogleView is true the list is showing, so the tap switches to the grid, and the
		// other way round.
		if(view==toggleLayout){
			if(toogleView){
				receiptListview.setVisibility(View.INVISIBLE);
				myGrid.setVisibility(View.VISIBLE);
				loadApps(imageLists);
			}else{
				receiptListview.setVisibility(View.VISIBLE);
				myGrid.setVisibility(View.INVISIBLE);
				listView(imageLists);
			}
		}
		if (view == newLayout) {
			Intent intent = new Intent(WhitelistImages.this,
					PhotoSelector.class);
			// PhotoSelector's reply is handled in onActivityResult only when it comes back with
			// result code 3.
			startActivityForResult(intent, 19);
		}
		if (view == unsyncgedImage) {
			// The unsynced list screen opens only when the database returns at least one unsynced
			// file; otherwise a dialog says that everything is synced.
			SQLQueries.getInstance(this);
			ArrayList<UploadImageFile> imageFiles = SQLQueries
					.getUnsyhcedImageFiles();
			if (imageFiles != null && imageFiles.size() > 0) {
				Intent in = new Intent(WhitelistImages.this,
						UnsynchedImageList.class);
				in.putExtra("businessId", businessId);
				in.putExtra("executiveId", executiveId);
				startActivity(in);
			} else {
				showDialog("All images are sync with the server");
			}

		}
		
		// This goes through onBackPressed, so the back icon is also ignored while a task runs and
		// first closes an open menu.
		if (view == back) {
			onBackPressed();
		}
		if (view == menuOption) {
			if (menuList.getVisibility() == View.VISIBLE)
				menuList.setVisibility(View.GONE);
			else
				menuList.setVisibility(View.VISIBLE);
		}
		if (view == notification) {
			menuList.setVisibility(View.GONE);
			// The menu is hidden before the progress dialog of the notifications request appears.
			new processNotifications().execute("");
		}
	}

	/**
	 * Handling the BigCamera Photo Intent
	 */
	private void handleBigCameraPhoto() {

		Log.e("Path", "mcurrent = " + mCurrentPhotoPath);
		if (mCurrentPhotoPath != null) {
			new processSetImageList().execute("");
		}

	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		if(requestCode== 2000 && resultCode==RESULT_OK && data!=null){
			images = data.getParcelableArrayListExtra("images");
			SQLQueries.getInstance(this);
			Log.e("images Size", images.size()+"loginResponseClass.getExecutive_id() "+loginResponseClass.getExecutive_id());
			// Each picked image is recorded in the database as "synched", with the executive id
			// from the login data and the image name as both name and file name.
			for(int i=0;i<images.size();i++){
				SQLQueries.insertImageWhiteFile(loginResponseClass.getExecutive_id(), businessId, images.get(i).name, 
						"synched", images.get(i).path, images.get(i).name);
				// fileName ends up holding the last image's name; for three picked images a, b and
				// c it is "c".
				fileName = images.get(i).name;
			}
			completeimagelist.addAll(images);
			// showBackDialog's buttons only dismiss it, so the receipt insert and SendImageProcess
			// that showDialog runs for this message do not happen for album batches.
			showBackDialog("The image has been sent from the device and will be synched with the server in some time");
			new SynchMultiImageProcess(this);
			
		}
		
		
		if(requestCode==19 && resultCode==3 && data!=null){
			
			
			// pickType 0 opens the multi-image album picker; any other value uses the camera, and
			// only when a camera activity exists.
			if(data.getExtras().getInt("pickType")==0){
				userInfo.put("Image_name", fileName);
				userInfo.put("Image_Id", imageId);
				FlurryAgent.logEvent("Whitelist screen (Scan_New)", userInfo);
				Intent intent = new Intent(this, AlbumSelectActivity.class);
			    
			    // limit to 10 images
			    intent.putExtra( "limit", 10);
			    startActivityForResult(intent, 2000);
			}else{
				userInfo.put("Image_name", fileName);
				userInfo.put("Image_Id", imageId);				
				FlurryAgent.logEvent("Whitelist screen (Scan_New)", userInfo);
				if (isIntentAvailable(this,
						MediaStore.ACTION_IMAGE_CAPTURE)) {
					// getTimeStamp has to run before the names are built. For businessId 42 the
					// file becomes "42_Image_" plus the 14-digit stamp plus ".jpg", and imageId
					// becomes "image_" plus the same stamp, so two captures in the same second
					// share one name.
					getTimeStamp();
					fileName = Integer.toString(businessId) + "_Image_" + dateTimeStr + ".jpg";
					imageId = "image_"+dateTimeStr;
					dispatchTakePictureIntent(CAMERA_PIC_REQUEST);
					// The gallery path is cleared so that a camera capture is not linked to an
					// earlier gallery pick.
					galleryPicturePath ="";	

				}
			}
		
		}

		/** Calling the BigIntent Intent **/

		if (requestCode == CAMERA_PIC_REQUEST) {
			Log.e("Camer Result", "Result = -1 actual = "+resultCode);
			// Any result code other than RESULT_OK, such as a cancelled capture, starts no upload.
			if (resultCode == RESULT_OK ) {
				Log.e("Coming", "1");

				handleBigCameraPhoto();
		
			}
		}
		/** Getting the Gallery PickedImage URI **/
		if (requestCode == 12) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					Uri selectedImage = data.getData();

					// The file path is read from the MediaStore DATA column of the first cursor
					// row.
					String[] filePathColumn = { MediaStore.Images.Media.DATA };

					Cursor cursor = getContentResolver().query(selectedImage,
							filePathColumn, null, null, null);
					cursor.moveToFirst();
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					galleryPicturePath = cursor.getString(columnIndex);
					cursor.close();

					// The picked file is downscaled to at most about the screen size before it is
					// written to the cache.
					Bitmap smallBitmap = decodeSampledBitmapFromFile(
							galleryPicturePath, screenWidth, screenHeight);
					if (galleryPicturePath != null
							&& galleryPicturePath.trim().length() > 0) {
						getTimeStamp();
						// A gallery pick gets the same timestamp-based naming as a camera capture.
						fileName = Integer.toString(businessId) + "_Image_" + dateTimeStr + ".jpg";
						imageId = "image_"+dateTimeStr;
						// This copy goes to the internal cache directory, the same folder and name
						// that processSetImageList and SendImageProcess use.
						File f = new File(this.getCacheDir(), fileName);
						try {

							OutputStream oS = new FileOutputStream(f);
							smallBitmap.compress(Bitmap.CompressFormat.JPEG,
									75, oS);
							oS.flush();
							oS.close();
							// The upload task reads EXIF data from the original gallery file, and
							// then overwrites the cache copy written above with a rotated version.
							mCurrentPhotoPath = galleryPicturePath;
							handleBigCameraPhoto();
						} catch (Exception e) {

						}
					}

				}
			}
		}

	}
	

	/** Showing the The Dialog Box on Business Successful Response.. **/
	public void showBackDialog(String msg) {
		Typeface typeface = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Medium.ttf");
		Typeface typeface1 = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Regular.ttf");
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.oneactiondialog);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		TextView title = (TextView) dialog.findViewById(R.id.title);
		title.setText("Eltedex");
		title.setTypeface(typeface);
		TextView message = (TextView) dialog.findViewById(R.id.message);
		message.setText(msg);
		message.setTypeface(typeface1);
		TextView positive = (TextView) dialog.findViewById(R.id.positive);
		positive.setText("OK");
		positive.setTypeface(typeface1);
		positive.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		ImageView imageView = (ImageView) dialog.findViewById(R.id.closeButton);
		imageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();

	}
	
	/** Showing the The Dialog Box on Business Successful Response.. **/
	public void showDialog(final String msg) {
		Typeface typeface = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Medium.ttf");
		Typeface typeface1 = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Regular.ttf");
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.oneactiondialog);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		TextView title = (TextView) dialog.findViewById(R.id.title);
		title.setText("Eltedex");
		title.setTypeface(typeface);
		TextView message = (TextView) dialog.findViewById(R.id.message);
		message.setText(msg);
		message.setTypeface(typeface1);
		TextView positive = (TextView) dialog.findViewById(R.id.positive);
		positive.setText("OK");
		positive.setTypeface(typeface1);
		positive.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (msg
						.equalsIgnoreCase("The image has been sent from the device and will be synched with the server in some time")) {
					SQLQueries.getInstance(WhitelistImages.this);
					// The capture is recorded with fileName, "no" and imageId, and the list is
					// then reloaded from the database so the new row appears.
					SQLQueries.insertReceipts(fileName, "no", imageId,"");
					imageLists = SQLQueries.getReceiptArray();
					
					if(toogleView){
						receiptListview.setVisibility(View.VISIBLE);
						myGrid.setVisibility(View.INVISIBLE);
					}else{
						receiptListview.setVisibility(View.INVISIBLE);
						myGrid.setVisibility(View.VISIBLE);
					}
					
					// Both adapters are rebuilt; since loadApps runs last, toogleView ends up
					// false whichever view was made visible just above.
					listView(imageLists);
					loadApps(imageLists);

					// Starts the send of the cached file written by processSetImageList, using the
					// canonical cache path and the current fileName.
					try {
						new SendImageProcess(
								WhitelistImages.this, getCacheDir()
										.getCanonicalPath(), fileName);
					} catch (IOException e) {
						Log.e("Exception", "Exception = " + e.toString());
					}

				}
			}
		});
		ImageView imageView = (ImageView) dialog.findViewById(R.id.closeButton);
		imageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (msg
						.equalsIgnoreCase("The image has been sent from the device and will be synched with the server in some time")) {
					SQLQueries.getInstance(WhitelistImages.this);
					SQLQueries.insertReceipts(fileName, "no", imageId,"");
					// This local list hides the imageLists field, so the field keeps its earlier
					// value after this handler.
					ArrayList<ImageList> imageLists = SQLQueries.getReceiptArray();
					listView(imageLists);
					receiptListview.setVisibility(View.VISIBLE);

					// The add-new layout is hidden after closing here, unlike with the OK button.
					newLayout.setVisibility(View.GONE);
					try {
						new SendImageProcess(
								WhitelistImages.this, getCacheDir()
										.getCanonicalPath(), fileName);
					} catch (IOException e) {
						Log.e("Exception", "Exception = " + e.toString());
					}
				}
			}
		});

		dialog.show();

	}

	/** Calculating the Image Size **/
	public Bitmap decodeSampledBitmapFromFile(String filename, int reqWidth,
			int reqHeight) {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filename, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);
		// outWidth and outHeight still hold the raw size from the first pass, because decodeFile
		// has not been called again yet.
		imageWidth = options.outWidth;
		imageheight = options.outHeight;

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filename, options);
	}

	/**
	 * Getting the Time Stamp for Image Name
	 */
	private void getTimeStamp() {
		dateTime = Calendar.getInstance(TimeZone.getDefault());
		int month = dateTime.get(Calendar.MONTH);
		// Calendar.MONTH counts from zero, so one is added to get the calendar month number.
		month = month + 1;
		dateTimeStr = Integer.toString(dateTime.get(Calendar.YEAR));
		if (month < 10) {
			dateTimeStr = dateTimeStr + "0" + Integer.toString(month);
		} else {
			dateTimeStr = dateTimeStr + Integer.toString(month);
		}
		if (dateTime.get(Calendar.DAY_OF_MONTH) < 10) {
			dateTimeStr = dateTimeStr + "0"
					+ Integer.toString(dateTime.get(Calendar.DAY_OF_MONTH));
		} else {
			dateTimeStr = dateTimeStr
					+ Integer.toString(dateTime.get(Calendar.DAY_OF_MONTH));
		}
		if (dateTime.get(Calendar.HOUR_OF_DAY) < 10) {
			dateTimeStr = dateTimeStr + "0"
					+ Integer.toString(dateTime.get(Calendar.HOUR_OF_DAY));
		} else {
			dateTimeStr = dateTimeStr
					+ Integer.toString(dateTime.get(Calendar.HOUR_OF_DAY));
		}
		if (dateTime.get(Calendar.MINUTE) < 10) {
			dateTimeStr = dateTimeStr + "0"
					+ Integer.toString(dateTime.get(Calendar.MINUTE));
		} else {
			dateTimeStr = dateTimeStr
					+ Integer.toString(dateTime.get(Calendar.MINUTE));
		}
		if (dateTime.get(Calendar.SECOND) < 10) {
			dateTimeStr = dateTimeStr + "0"
					+ Integer.toString(dateTime.get(Calendar.SECOND));
		} else {
			dateTimeStr = dateTimeStr
					+ Integer.toString(dateTime.get(Calendar.SECOND));
		}

	}

	/**
	 * Calculating the In Sample Size of the Image to show in the Item Screen
	 * ImageView
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			// Calculate ratios of height and width to requested height and
			// width
			final int heightRatio = Math.round((float) height
					/ (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);

			// Choose the smallest ratio as inSampleSize value
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}

		return inSampleSize;
	}

	
	@Override
	public void onBackPressed() {
		if (!checkThread) {
			
			if(menuList.getVisibility()==View.VISIBLE)
				menuList.setVisibility(View.GONE);
			else
			finish();
		}
	}

	/**
	 * Prepares and registers one captured or picked image. In the background it reads the EXIF
	 * orientation, downscales and rotates the image, writes it to the cache as JPEG and calls
	 * createWhitelistImageRecord. onPostExecute then shows a memory, network or server message, or
	 * records the file and shows the image-sent message whose OK button starts the send.
	 */
	private class processSetImageList extends AsyncTask<String, Void, Void> {

		private ProgressDialog Dialog = new ProgressDialog(WhitelistImages.this);
		/**
		 * This field hides the activity's response field inside the task.
		 */
		String response = "";
		boolean exceptionFlag = false;

		protected void onPreExecute() {
			Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            Dialog.setMessage("Please wait..");
            Dialog.show();
			checkThread = true;
		};

		@Override
		protected Void doInBackground(String... params) {
			Matrix matrix = new Matrix();
			try {
				// EXIF is read from mCurrentPhotoPath: the external cache file for a camera
				// capture, or the original file for a gallery pick.
				ExifInterface exif = new ExifInterface(mCurrentPhotoPath);
				int orientation = exif.getAttributeInt(
						ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
				// Only the 90 and 180 degree tags rotate the image; any other value, including
				// 270, falls to the default and leaves it unrotated.
				switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					matrix.postRotate(90);
					break;

				case ExifInterface.ORIENTATION_ROTATE_180:
					matrix.postRotate(180);
					break;
				default:
					matrix.postRotate(0);
				}

			} catch (IOException e1) {
				Log.e("Image interface", "Exception = " + e1.toString());
			}
			
			Bitmap smallBitmap = null;
			try {
				Log.e("Path Name", "Path = " + mCurrentPhotoPath);
				smallBitmap = decodeSampledBitmapFromFile(mCurrentPhotoPath,
						screenWidth, screenHeight);

				// A RuntimeException here, such as a null bitmap from a failed decode, is caught
				// below and sets exceptionFlag.
				Bitmap rotated = Bitmap.createBitmap(smallBitmap, 0, 0,
						smallBitmap.getWidth(), smallBitmap.getHeight(),
						matrix, true);

				// The JPEG at quality 75 replaces any cache file with the same name;
				// SendImageProcess later reads this file from the cache directory.
				File f = new File(WhitelistImages.this.getCacheDir(), fileName);
				try {

					OutputStream oS = new FileOutputStream(f);
					rotated.compress(Bitmap.CompressFormat.JPEG, 75, oS);

					oS.flush();
					oS.close();
					// Both bitmaps are released only after the stream has been closed.
					smallBitmap.recycle();
					rotated.recycle();
				} catch (Exception e) {
					Log.e("Image Save null", "Exception = " + e.toString());
				}
				SetImageListRequest setImageListRequest = new SetImageListRequest();
				setImageListRequest.setBusiness_id(businessId);
				setImageListRequest.setExecutive_id(executiveId);
				setImageListRequest.setImageId(imageId);
				setImageListRequest.setWhitelistimage_name(fileName);
				UtilMethods methods = UtilMethods.INSTANCE;
				// The request carries the business, executive, image id and file name. The reply
				// is either JSON or the network-failure text that onPostExecute checks for.
				response = methods.soapConnection("http://tempuri.org/",
						"createWhitelistImageRecord",
						"http://tempuri.org",
						ApplicationConstant.INSTANCE.webserviceURL, methods.createJSONString(setImageListRequest));
			} catch (RuntimeException e) {
				exceptionFlag = true;
			} catch (Exception e) {

			}

			return null;
		}

		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			if (exceptionFlag) {
				showDialog("Insufficent device memory to take image. Please close some of the memroy consuming apps and try again");
			} else {
				// The network-failure text is compared, ignoring case, before any JSON parsing is
				// tried.
				if (response.equalsIgnoreCase("Please check network connection and try again.")) {
					showDialog("Please check network connection and try again.");
				} else {

					Gson createImage = new Gson();
					SetImageListResponse setImageListResponse = createImage
							.fromJson(response, SetImageListResponse.class);
					if (setImageListResponse.getStatus().equalsIgnoreCase(
							"success")) {
						SQLQueries.getInstance(WhitelistImages.this);
						// The file is first stored as "synched" and then updated to "unsynched",
						// which appears to be the state the unsynced-image screen lists.
						SQLQueries.insertImageFile(businessId,fileName,"synched","Whitelist");
						try {
							SQLQueries.updateSynchImage(fileName,
									"unsynched");
						} catch (Exception e) {
							e.printStackTrace();
						}
						showDialog("The image has been sent from the device and will be synched with the server in some time");

					} else {
						showDialog(setImageListResponse.getMessage());
					}
				}
			}
			// checkThread is cleared only after every branch above has run, so back stays blocked
			// until the result dialog is up.
			checkThread = false;
		}
	}

	/**
	 * Requests the notifications starting at row 0. A "failure" status shows the server message;
	 * any other status opens NotificationListScreen with the login data and the password stored in
	 * preferences.
	 */
	private class processNotifications extends
			AsyncTask<String, Void, Void> {

		private ProgressDialog Dialog = new ProgressDialog(WhitelistImages.this);
		String responselist = "";

		protected void onPreExecute() {
			Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            Dialog.setMessage("Please wait..");
            Dialog.show();
			checkThread = true;
		};

		@Override
		protected Void doInBackground(String... params) {

			FetchNotifications requestNotificationInfo = new FetchNotifications();
			requestNotificationInfo.setExecutiveId(loginResponseClass
					.getExecutive_id());
			requestNotificationInfo.setBusinessId(loginResponseClass
					.getBusiness_id());
			requestNotificationInfo.setRowNumber(0);
			
			UtilMethods methods = UtilMethods.INSTANCE;
			responselist = methods.soapConnection("http://tempuri.org/",
					"getBusinessNotifications",
					"http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL,
					methods.createJSONString(requestNotificationInfo));

			return null;

		}

		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			// As in every task here, a status of "failure", ignoring case, is the only error
			// value; any other status is treated as success.
			if (responselist
					.equalsIgnoreCase("Please check network connection and try again."))
				showDialog("Please check network connection and try again.");
			else {
				NotificationResponse requestfetch;
				Gson fetch = new Gson();
				requestfetch = fetch.fromJson(responselist,
						NotificationResponse.class);

				if (requestfetch.getStatus().equalsIgnoreCase("failure"))
					showDialog(requestfetch.getMessage());
				else {
					// Creating Notification list Screen
					SharedPreferences pref = getSharedPreferences(
							"EltedexBuzPrefs", Context.MODE_PRIVATE);
					Intent in = new Intent(WhitelistImages.this,
							NotificationListScreen.class);
					// The extra keys are passed exactly as written, so they have to match the keys
					// the target screen reads.
					in.putExtra("loginReponse", loginResponseStr);
					in.putExtra("response", responselist);
					in.putExtra("execId", loginResponseClass.getExecutive_id());
					in.putExtra("businessId", loginResponseClass.getBusiness_id());
					in.putExtra("password",
							pref.getString("password", null));
					in.putExtra("roleId", loginResponseClass.getExecutive_role());
					in.putExtra("coming_from", "dashboard_icon");
					startActivity(in);
				}
			}
			checkThread = false;
		}
	}

	// Get Membership API Call

	/**
	 * This will get the information of the membership Activation
	 */
	private class processMembership extends AsyncTask<String, Void, Void> {

		private ProgressDialog Dialog = new ProgressDialog(WhitelistImages.this);
		String responseMembership = "";

		protected void onPreExecute() {
			Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            Dialog.setMessage("Please wait..");
            Dialog.show();
		};

		@Override
		protected Void doInBackground(String... params) {
			GetMembership getMembership = new GetMembership();
			getMembership.setBusinessId(loginResponseClass.getBusiness_id());
			getMembership.setRoleId(loginResponseClass.getExecutive_role());
			UtilMethods methods = UtilMethods.INSTANCE;
			responseMembership = methods.soapConnection("http://tempuri.org/",
					"getBusinessMembership",
					"http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL,
					methods.createJSONString(getMembership));

			return null;
		}

		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			if (responseMembership
					.equalsIgnoreCase("Please check network connection and try again."))
				showDialog("Please check network connection and try again.");
			else {
				MembershipResponse membershipResonse;
				Gson getResponse = new Gson();
				membershipResonse = getResponse.fromJson(responseMembership,
						MembershipResponse.class);
				if (membershipResonse.getStatus().equalsIgnoreCase("failure"))
					showDialog(membershipResonse.getMessage());
				else {

					Intent in = new Intent(WhitelistImages.this,
							PackageListScreen.class);

					in.putExtra("response", responseMembership);
					in.putExtra("execId", loginResponseClass.getExecutive_id());
					// This task uses the key "businessid" in lowercase, while other tasks here use
					// "businessId"; each key has to match its target screen.
					in.putExtra("businessid", loginResponseClass.getBusiness_id());
					startActivity(in);

				}

			}

		}
	}

	/** Getting the Request and Creating the Request Activity **/
	private class processRequests extends AsyncTask<String, Void, Void> {

		private ProgressDialog Dialog = new ProgressDialog(WhitelistImages.this);
		String responseRequest = "";
		String type = "";

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            Dialog.setMessage("Please wait..");
            Dialog.show();
			checkThread = true;
		}

		@Override
		protected Void doInBackground(String... params) {
			FetchRequests fetchRequests = new FetchRequests();
			fetchRequests.setBusinessId(loginResponseClass.getBusiness_id());
			fetchRequests.setExecutiveId(loginResponseClass.getExecutive_id());
			// params[0] is sent as the today value; the menu passes "no".
			fetchRequests.setToday(params[0]);
			type = params[1];
			UtilMethods methods = UtilMethods.INSTANCE;
			responseRequest = methods.soapConnection(
					"http://tempuri.org/",
					"getBusinessRequests",
					"http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,
					methods.createJSONString(fetchRequests));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			if (responseRequest
					.equalsIgnoreCase("Please check network connection and try again."))
				showDialog("Please check network connection and try again.");
			else {
				RequestResponse requestfetch;
				Gson fetch = new Gson();
				requestfetch = fetch.fromJson(responseRequest,
						RequestResponse.class);

				if (requestfetch.getStatus().equalsIgnoreCase("failure"))
					showDialog(requestfetch.getMessage());
				else {

					Intent in = new Intent(WhitelistImages.this,
							RequestListScreen.class);
					in.putExtra("response", responseRequest);
					in.putExtra("loginResponse", loginResponseStr);
					in.putExtra("requestFor", type);
					in.putExtra("executiveId",
							loginResponseClass.getExecutive_id());
					in.putExtra("businessId", loginResponseClass.getBusiness_id());
					in.putExtra("roleId", loginResponseClass.getExecutive_role());
					in.putExtra("business_name",
							loginResponseClass.getBusiness_name());

					startActivity(in);

				}
			}
			checkThread = false;
		}

	}

	/**
	 * This will creating the call to get the Payment history
	 */
	private class processPayments extends AsyncTask<String, Void, Void> {

		private ProgressDialog Dialog = new ProgressDialog(WhitelistImages.this);
		String responseRequest = "";

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            Dialog.setMessage("Please wait..");
            Dialog.show();
			checkThread = true;
		}

		@Override
		protected Void doInBackground(String... params) {
			GetPaymentsRequest getPaymentsRequest = new GetPaymentsRequest();
			getPaymentsRequest.setBusinessId(loginResponseClass
					.getBusiness_id());
			getPaymentsRequest.setExecutiveId(loginResponseClass
					.getExecutive_id());
			UtilMethods methods = UtilMethods.INSTANCE;
			responseRequest = methods.soapConnection(
					"http://tempuri.org/",
					"getPayments",
					"http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL,
					methods.createJSONString(getPaymentsRequest));
			return null;
		}

		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			if (responseRequest
					.equalsIgnoreCase("Please check network connection and try again."))
				showDialog("Please check network connection and try again.");
			else {
				GetPaymentResponse getPaymentResponse;
				Gson getResponse = new Gson();
				getPaymentResponse = getResponse.fromJson(responseRequest,
						GetPaymentResponse.class);

				if (getPaymentResponse.getStatus().equalsIgnoreCase("failure"))
					showDialog(getPaymentResponse.getMessage());
				else {

					Intent in = new Intent(WhitelistImages.this,
							PaymentsListScreen.class);
					in.putExtra("response", responseRequest);
					in.putExtra("executiveId", loginResponseClass.getExecutive_id());
					in.putExtra("businessId", loginResponseClass.getBusiness_id());
					startActivity(in);

				}
			}
			checkThread = false;

		}

	}

	/**
	 * Fetches the business's coupon list and opens WebPageCouponList, passing the password stored
	 * in preferences.
	 */
	private class processWebPageCounpons extends
			AsyncTask<String, Void, Void> {

		private ProgressDialog Dialog = new ProgressDialog(WhitelistImages.this);
		String responseCoupon = "";

		protected void onPreExecute() {
			Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            Dialog.setMessage("Please wait..");
            Dialog.show();
			checkThread = true;
		};

		@Override
		protected Void doInBackground(String... params) {
			RequestCouponList requestCouponList = new RequestCouponList();
			requestCouponList.setBusinessId(loginResponseClass.getBusiness_id());

			UtilMethods methods = UtilMethods.INSTANCE;
			responseCoupon = methods.soapConnection("http://tempuri.org/",
					"getCouponList",
					"http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL,
					methods.createJSONString(requestCouponList));

			return null;
		}

		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			if (responseCoupon
					.equalsIgnoreCase("Please check network connection and try again."))
				showDialog("Please check network connection and try again.");
			else {
				CouponListResponse couponRespnse;
				Gson getResponse = new Gson();
				couponRespnse = getResponse.fromJson(responseCoupon,
						CouponListResponse.class);
				if (couponRespnse.getStatus().equalsIgnoreCase("failure"))
					showDialog(couponRespnse.getMessage());
				else {

					Intent in = new Intent(WhitelistImages.this,
							WebPageCouponList.class);
					SharedPreferences pref = getSharedPreferences(
							"EltedexBuzPrefs", Context.MODE_PRIVATE);
					in.putExtra("response", responseCoupon);
					in.putExtra("execId", loginResponseClass.getExecutive_id());
					in.putExtra("businessid", loginResponseClass.getBusiness_id());
					in.putExtra("password",
							pref.getString("password", null));
					in.putExtra("roleId", loginResponseClass.getExecutive_role());
					in.putExtra("businessName",
							loginResponseClass.getBusiness_name());
					startActivity(in);

				}

			}
			checkThread = false;
		}
	}

	/**
	 * Invoices
	 *
	 */
	private class processInvoices extends AsyncTask<String, Void, Void> {

		private ProgressDialog Dialog = new ProgressDialog(WhitelistImages.this);
		String responseInvoice = "";

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		@Override
		protected Void doInBackground(String... params) {
			RequestInvoices requestInvoices = new RequestInvoices();
			requestInvoices.setBusinessId(loginResponseClass.getBusiness_id());
			requestInvoices
					.setExeccutiveId(loginResponseClass.getExecutive_id());
			// Empty strings are sent for both date bounds.
			requestInvoices.setFromDate("");
			requestInvoices.setToDate("");

			UtilMethods methods = UtilMethods.INSTANCE;
			responseInvoice = methods.soapConnection(
					"http://tempuri.org/",
					"getInvoiceList",
					"http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,
					methods.createJSONString(requestInvoices));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			if (responseInvoice
					.equalsIgnoreCase("Please check network connection and try again."))
				showDialog("Please check network connection and try again.");
			else {
				InvoiceResponse requestfetch;
				Gson fetch = new Gson();
				requestfetch = fetch.fromJson(responseInvoice,
						InvoiceResponse.class);

				if (requestfetch.getStatus().equalsIgnoreCase("failure"))
					showDialog(requestfetch.getMessage());
				else {

					Intent in = new Intent(WhitelistImages.this,
							InvoiceList.class);
					UtilMethods.INSTANCE.setInvoicePref(WhitelistImages.this, responseInvoice);
					startActivity(in);

				}
			}
			checkThread = false;
		}

	}
	/***
	 * New Web Page
	 **/
	private class processnewWebPage extends AsyncTask<String, Void, Void> {

		private ProgressDialog Dialog = new ProgressDialog(WhitelistImages.this);
		String responseCoupon = "";

		protected void onPreExecute() {
			Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            Dialog.setMessage("Please wait..");
            Dialog.show();
			checkThread = true;
		};

		@Override
		protected Void doInBackground(String... params) {
			RequestCouponList requestCouponList = new RequestCouponList();
			requestCouponList.setBusinessId(loginResponseClass.getBusiness_id());
			UtilMethods methods = UtilMethods.INSTANCE;
			responseCoupon = methods.soapConnection(
					"http://tempuri.org/",
					"getWebpageDetail",
					"http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL,
					methods.createJSONString(requestCouponList));
			return null;
		}

		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			if (responseCoupon
					.equalsIgnoreCase("Please check network connection and try again."))
				showDialog("Please check network connection and try again.");
			else {
				CouponListResponse couponRespnse;
				Gson getResponse = new Gson();
				couponRespnse = getResponse.fromJson(responseCoupon,
						CouponListResponse.class);
				if (couponRespnse.getStatus().equalsIgnoreCase("failure"))
					showDialog(couponRespnse.getMessage());
				else {

					Intent in = new Intent(WhitelistImages.this,
							NewWebPageScreen.class);
					in.putExtra("responseLogin", loginResponseStr);
					in.putExtra("response", responseCoupon);
					in.putExtra("execId", loginResponseClass.getExecutive_id());
					in.putExtra("businessid", loginResponseClass.getBusiness_id());
					in.putExtra("password", password);
					in.putExtra("roleId", loginResponseClass.getExecutive_role());
					in.putExtra("businessName",
							loginResponseClass.getBusiness_name());
					startActivity(in);

				}

			}
			checkThread = false;
		}
	}
}

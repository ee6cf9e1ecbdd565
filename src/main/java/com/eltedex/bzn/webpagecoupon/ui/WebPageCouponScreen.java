/*
 * Lets a user create a new coupon or edit an existing one, with a title, a description, an
 * optional valid-till date and an optional photo, and sends it to a SOAP web service. onCreate
 * fills the fields from Intent extras and puts a label in front of each value, and removeLabel
 * strips that label again when setValues builds the CreateCouponRequest. A photo arrives through a
 * chain of activity results: first PhotoSelector, then either the gallery or the camera. Either
 * path leaves a scaled JPEG in the internal cache under couponImageName. The processCoupon task
 * posts the request, and the success dialog from showDialog hands the cached image to
 * AnnouncementImageProcess and finishes with result code 3. The task and onBackPressed share
 * checkThread, which blocks leaving the screen while a request runs.
 */
package com.eltedex.bzn.webpagecoupon.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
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
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.androidquery.AQuery;
import com.eltedex.bzn.R;
import com.eltedex.bzn.announcement.bg.AnnouncementImageProcess;
import com.eltedex.bzn.announcement.ui.PhotoSelector;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.webpagecoupon.dto.CreateCouponRequest;
import com.eltedex.bzn.webpagecoupon.dto.CreateCouponResponse;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the single click listener for the image area, the default image, the approve and
 * cancel buttons and the valid-till field, telling them apart by view identity in onClick.
 */
public class WebPageCouponScreen extends Activity implements
        View.OnClickListener {

    /**
     * Background task that posts the coupon. onPreExecute and onPostExecute run on the UI thread
     * around doInBackground, so the progress dialog and checkThread cover exactly the span of the
     * network call.
     */
    private class processCoupon extends AsyncTask<String, Void, Void> {
        String response;
        private ProgressDialog Dialog = new ProgressDialog(
                WebPageCouponScreen.this);

        @Override
        protected Void doInBackground(String... params) {
            // The request is rebuilt from the current field text each time the task runs, so edits
            // made after an earlier failed attempt are sent.
            setValues();
            // couponId comes from the launching Intent and defaults to 0 when absent, so 0 selects
            // the createCoupon operation and any other value selects updateCoupon with that id.
            if (couponId == 0) {
                response = UtilMethods.INSTANCE.soapConnection(
                        "http://tempuri.org/",
                        "createCoupon",
                        "http://tempuri.org",
                        ApplicationConstant.INSTANCE.webserviceURL,
                        UtilMethods.INSTANCE.createJSONString(createCouponRequest));
            } else {
                response = UtilMethods.INSTANCE.soapConnection(
                        "http://tempuri.org/",
                        "updateCoupon",
                        "http://tempuri.org",
                        ApplicationConstant.INSTANCE.webserviceURL,
                        UtilMethods.INSTANCE.createJSONString(createCouponRequest));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The dialog is dismissed before the response is examined, so every outcome below
            // shows its own dialog on a clear screen.
            Dialog.dismiss();
            // A response equal to this exact text is treated as the network failure message rather
            // than as JSON, so it is shown as is and never handed to Gson.
            if (response
                    .equalsIgnoreCase("Please check network connection and try again.")) {
                showDialog("Please check network connection and try again.");
            } else {
                Gson gson = new Gson();
                CreateCouponResponse couponResponse = gson.fromJson(response,
                        CreateCouponResponse.class);
                // A "failure" status shows the server's message and records an analytics event.
                // The screen stays open so the user can correct and resend.
                if (couponResponse.getStatus().equalsIgnoreCase("failure")) {
                    showDialog(couponResponse.getMessage());
                    // The business name and id are read from the shared preferences file. Because
                    // of string concatenation, a missing name is logged as the text "null" and a
                    // missing id as "0".
                    userInfo = new HashMap<String, String>();
                    SharedPreferences settings = getSharedPreferences(
                            "EltedexBuzPrefs", 0);
                    userInfo.put(
                            "Busines Name",
                            ""
                                    + settings.getString(
                                    "businessName",
                                    null));
                    userInfo.put(
                            "BusinessId",
                            ""
                                    + settings
                                    .getInt("businessId",
                                            0));
                    userInfo.put("Executive_Id", "" + executiveId);
                    userInfo.put("Coupon_Id",
                            "" + createCouponRequest.getCouponId());
                    FlurryAgent.logEvent("WebPage Coupon screen(Created)",
                            userInfo);
                } else {
                    // These two exact strings are also matched in showDialog's button handlers to
                    // start the image upload and finish the screen, so any change here must be
                    // made there too.
                    if (couponId == 0) {
                        showDialog("Coupon created successfully");
                    } else {
                        showDialog("Coupon updated successfully");
                    }

                }
            }
            // Cleared only after the response is handled, which lets onBackPressed close the
            // screen again.
            checkThread = false;
        }

        @Override
        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            Dialog.setMessage("Please wait..");
            Dialog.show();
            // Set on the UI thread before the background work starts, so a back press that arrives
            // during the request is already ignored.
            checkThread = true;

        }
    }

    /**
     * True from onPreExecute until onPostExecute of processCoupon. While it is true, back presses
     * and the cancel button do nothing.
     */
    boolean checkThread = false;
    LinearLayout backLayout, textHeight;
    TextView actionTitle, addPhoto, couponValid;
    RelativeLayout addImageLayout, approveLayout, cancelLayout;
    ImageView couponImage, defaultImaage;
    ProgressBar progress;
    EditText couponTitle, couponDescription;
    /**
     * couponImageName is the file name used in both cache directories and sent in the request, and
     * an empty value means no image is attached. previousImageName keeps the old name so a
     * cancelled camera capture can put it back.
     */
    String couponImageName = "", mCurrentPhotoPath, previousImageName = "";
    String galleryPicturePath;
    /**
     * couponId 0 means the screen creates a new coupon, and any other value edits that coupon.
     */
    int businessid, executiveId, couponId;
    /**
     * CAMERA_PIC_REQUEST is the request code onActivityResult matches for the camera capture.
     */
    int CAMERA_REQUEST = 10, CAMERA_PIC_REQUEST = 1245;
    int screenWidth, screenHeight;
    DisplayMetrics metrics = new DisplayMetrics();
    DateFormat formatDateTime = DateFormat.getDateInstance();
    /**
     * Working calendar for the date picker. It starts at the moment the screen was created, and
     * because the picker only changes year, month and day, it keeps that time of day.
     */
    Calendar dateTime = Calendar.getInstance();
    /**
     * Fields of the accepted valid-till date. monthValid is zero-based as in Calendar, so 0 is
     * January.
     */
    int yearValid, monthValid, dayValid;
    CreateCouponRequest createCouponRequest;
    /**
     * Full pixel size of the last file read by decodeSampledBitmapFromFile, measured before
     * sampling.
     */
    int imageWidth, imageheight;
    Map<String, String> userInfo;
    String strCouponTitle, strCouponDesc, strValidTill, strCouponImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_createcoupon);

        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // Half the screen width, given below to both the approve and cancel buttons so that
        // together they fill one row.
        int minusable_width = screenWidth / 2;

        // Missing integer extras come back as 0, so an Intent without couponId opens the screen in
        // create mode.
        executiveId = getIntent().getIntExtra("executiveId", 0);
        businessid = getIntent().getIntExtra("businessid", 0);
        couponId = getIntent().getIntExtra("couponId", 0);
        strCouponTitle = getIntent().getStringExtra("couponTitle");
        strCouponDesc = getIntent().getStringExtra("couponDesc");
        strValidTill = getIntent().getStringExtra("validtill");
        strCouponImage = getIntent().getStringExtra("couponImage");

        actionTitle = (TextView) findViewById(R.id.titleText);
        if (couponId == 0) {
            actionTitle.setText("Create Coupon");
        } else {
            actionTitle.setText("Edit Coupon");
        }
        actionTitle.setTextColor(getResources().getColor(R.color.purewhite));
        Drawable drawable = getResources().getDrawable(R.drawable.homeicon);
        Bitmap toscale = ((BitmapDrawable) drawable).getBitmap();
        int height = toscale.getHeight();

        // Restores the camera and gallery state saved in onSaveInstanceState, so a capture result
        // that arrives after the process was recreated still finds its file and name.
        if (savedInstanceState != null) {
            mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
            couponImageName = savedInstanceState.getString("couponImageName");
            galleryPicturePath = savedInstanceState.getString("galleryPicturePath");
            previousImageName = savedInstanceState.getString("previousImageName");

        }
        couponTitle = (EditText) findViewById(R.id.couponTitle);
        // Each prefilled value is shown behind a label such as "Title : ", and removeLabel strips
        // that prefix again before the value is checked or sent.
        if (strCouponTitle != null && strCouponTitle.trim().length() > 0) {
            Spanned title = Html.fromHtml(String.format(
                    getResources().getString(R.string.coupon_msg), "Title : ",
                    "" + strCouponTitle.trim()));
            couponTitle.setText(title);
        }
        couponDescription = (EditText) findViewById(R.id.couponDescription);
        if (strCouponDesc != null && strCouponDesc.trim().length() > 0) {
            Spanned desc = Html.fromHtml(String.format(
                    getResources().getString(R.string.coupon_msg), "Description : ",
                    "" + strCouponDesc.trim()));
            couponDescription.setText(desc);
        }

        // Lets the description scroll inside a scrolling parent. The parent is told not to
        // intercept touches until the finger lifts, and returning false leaves normal text
        // handling to the EditText.
        couponDescription.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.couponDescription) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            v.getParent()
                                    .requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                return false;
            }
        });
        couponValid = (TextView) findViewById(R.id.couponValid);
        couponValid.setOnClickListener(this);
        // The text "0000-00-00 00:00:00" means no expiry date, so in that case, as with empty
        // text, the field stays blank.
        if (strValidTill != null && !strValidTill.equalsIgnoreCase("0000-00-00 00:00:00") && strValidTill.trim().length() > 0) {
            Date sourcedate = null;
            // Expects the server format, for example "yyyy-MM-dd HH:mm:ss". If parsing fails,
            // sourcedate stays null, the field stays blank and the date fields remain 0.
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            try {
                sourcedate = sdf.parse(strValidTill.trim());
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (android.net.ParseException e) {
                e.printStackTrace();
            }
            if (sourcedate != null) {
            SimpleDateFormat sdfnewformat = new SimpleDateFormat(
                    "MMM dd, yyyy");
            String strDate = sdfnewformat.format(sourcedate);
            Spanned valid = Html.fromHtml(String.format(
                    getResources().getString(R.string.coupon_msg), "Valid Till : ",
                    "" + strDate));
            couponValid.setText(valid);
            Calendar cal = Calendar.getInstance();
            cal.setTime(sourcedate);
            // Stored so that the date picker opens on this date and setValues can rebuild it when
            // the request is sent.
            monthValid = cal.get(Calendar.MONTH);
            yearValid = cal.get(Calendar.YEAR);
            dayValid = cal.get(Calendar.DAY_OF_MONTH);
            }
        }
        defaultImaage = (ImageView) findViewById(R.id.defaultImaage);
        defaultImaage.setOnClickListener(this);
        progress = (ProgressBar) findViewById(R.id.progress);
        addImageLayout = (RelativeLayout) findViewById(R.id.addImageLayout);
        addImageLayout.setOnClickListener(this);

        // The approve button gets a rule to align right, while the cancel button gets no alignment
        // rule and so sits at the left of its RelativeLayout parent.
        LayoutParams approvelayout_params = new RelativeLayout.LayoutParams(
                minusable_width, LayoutParams.WRAP_CONTENT);
        approvelayout_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        approveLayout = (RelativeLayout) findViewById(R.id.approveLayout);
        approveLayout.setOnClickListener(this);
        approveLayout.setLayoutParams(approvelayout_params);
        approveLayout.setGravity(Gravity.CENTER);

        LayoutParams cancellayout_params = new RelativeLayout.LayoutParams(
                minusable_width, LayoutParams.WRAP_CONTENT);
        cancelLayout = (RelativeLayout) findViewById(R.id.cancelLayout);
        cancelLayout.setOnClickListener(this);
        cancelLayout.setLayoutParams(cancellayout_params);
        cancelLayout.setGravity(Gravity.CENTER);

        couponImage = (ImageView) findViewById(R.id.couponImage);
        addPhoto = (TextView) findViewById(R.id.addPhoto);
        // An existing coupon image is loaded from the web image URL plus its name, with the
        // progress bar shown until AQuery finishes, cached in memory and on file, and scaled to a
        // 200 pixel target width.
        if (strCouponImage != null && strCouponImage.trim().length() > 0) {
            addPhoto.setText("Change Photo");
            defaultImaage.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);
            AQuery aq = new AQuery(this);
            aq.id(R.id.couponImage)
                    .progress(R.id.progress)
                    .image(ApplicationConstant.INSTANCE.imageWebUrl
                            + strCouponImage.trim(), true, true, 200, 0, null,
                            AQuery.FADE_IN);
        }
        // Keeps the soft keyboard closed when the screen opens, even though editable fields are
        // present.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Opens an analytics session for each visible period of the screen, which onStop closes.
        FlurryAgent.onStartSession(this,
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
        // Save UI state changes to the savedInstanceState.
        // This bundle will be passed to onCreate if the process is
        // killed and restarted.

        savedInstanceState.putString("couponImageName", couponImageName);
        // The camera app can run long enough for this process to be killed. These fields are
        // restored in onCreate so the capture result can still find its file and name.
        savedInstanceState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
        // galleryPicturePath and previousImageName are saved as well, so a camera capture
        // cancelled after a restart can still restore the earlier image name.
        savedInstanceState.putString("galleryPicturePath", galleryPicturePath);
        savedInstanceState.putString("previousImageName", previousImageName);

        super.onSaveInstanceState(savedInstanceState);

    }

    /**
     * Indicates whether the specified action can be used as an intent. This
     * method queries the package manager for installed packages that can
     * respond to an intent with the specified action. If no suitable package is
     * found, this method returns false.
     *
     * @param context The application's environment.
     * @param action  The Intent action to check for availability.
     * @return True if an Intent with the specified action can be sent and
     * responded to, false otherwise.
     */
    public static boolean isIntentAvailable(Context context, String action) {
        final PackageManager packageManager = context.getPackageManager();
        final Intent intent = new Intent(action);
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * Decodes in two passes. The first pass reads only the dimensions and allocates no pixels, and
     * the second pass decodes with the sample size worked out from those dimensions.
     */
    public Bitmap decodeSampledBitmapFromFile(String imagePath, int imageWidth,
                                              int imageHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);

        // Calculate inSampleSize

        options.inSampleSize = calculateInSampleSize(options, imageWidth,
                imageHeight);
        // The parameters shadow these fields, hence the explicit this. The values stored are the
        // original file size, not the size of the sampled bitmap.
        this.imageWidth = options.outWidth;
        this.imageheight = options.outHeight;

        // Decode bitmap with inSampleSize set

        options.inJustDecodeBounds = false;
        // Can return null if the path cannot be decoded.
        return BitmapFactory.decodeFile(imagePath, options);
    }

    /**
     * Picks a sample size from the rounded ratios of source to target and takes the smaller one.
     * For example, a 4000x3000 source with a 1080x1920 target gives round(3000/1920)=2 and
     * round(4000/1080)=4, so the result is 2. The decoder uses powers of two and treats any value
     * of 1 or less as 1, so a result of 0 (for instance 1100x500 against that target gives
     * min(round(1.02), round(0.26)) = 0) decodes at full size.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int imageWidth, int imageHeight) {
        // Raw height and width of image

        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > imageHeight || width > imageWidth) {
            final int halfHeight = Math.round((float) height
                    / (float) imageHeight);
            final int halfWidth = Math.round((float) width / (float) imageWidth);
            // Choose the smallest ratio as inSampleSize value.
            inSampleSize = halfHeight < halfWidth ? halfHeight : halfWidth;
        }
        return inSampleSize;
    }

    /**
     * Turns the photo the camera wrote to mCurrentPhotoPath into an upright JPEG sized for the
     * screen, saved in the internal cache directory under couponImageName, which is where
     * showDialog later hands it to AnnouncementImageProcess.
     */
    private void handleBigCameraPhoto() {
        if (mCurrentPhotoPath != null) {
            Matrix mat = new Matrix();
            // The EXIF orientation tag becomes a rotation matrix. If the tag cannot be read, the
            // matrix stays the identity and the image keeps its stored orientation.
            try {
                ExifInterface ei = new ExifInterface(mCurrentPhotoPath);
                int orientation = ei.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                switch (orientation) {

                    case ExifInterface.ORIENTATION_ROTATE_90:
                        mat.postRotate(90);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        mat.postRotate(180);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        mat.postRotate(270);
                        break;
                    case ExifInterface.ORIENTATION_NORMAL:
                    default:
                        mat.postRotate(0);
                }
            } catch (IOException e) {
                Log.e("Image interface",
                        "Exception = " + e.toString());
            } // Unable to Process Image

            // Sampled against the screen size, so a large camera photo is cut down before it is
            // rotated.
            Bitmap tempBitmap = decodeSampledBitmapFromFile(mCurrentPhotoPath,
                    screenWidth, screenHeight);

            // A new bitmap is created with the matrix applied, and filtering is turned on to
            // smooth the rotated pixels.
            Bitmap finalBitmap = Bitmap.createBitmap(tempBitmap, 0, 0,
                    tempBitmap.getWidth(), tempBitmap.getHeight(), mat, true);

            File file = new File(this.getCacheDir(), couponImageName);
            OutputStream os;
            // Saved at JPEG quality 75. The preview and the "Change Photo" label are updated only
            // after the file was written, so when writing fails the screen keeps showing the
            // earlier state.
            try {
                os = new FileOutputStream(file);
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, 75, os);
                os.flush();
                os.close();
                defaultImaage.setVisibility(View.GONE);
                progress.setVisibility(View.VISIBLE);
                couponImage.setImageBitmap(finalBitmap);
                addPhoto.setText("Change Photo");
            } catch (Exception e) {
            } // Unable to create or attach to file or Image
        }
    }

    /**
     * Launches the camera app with an output URI pointing at a file in the external cache. The
     * file is named from the couponImageName field, which the caller sets just before this call.
     */
    private void dispatchTakePictureIntent(int actionCode, String imageName) {

        Intent takePictureIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        File photoFile = null;
        try {
            photoFile = createImageFile();
            // Saved so that handleBigCameraPhoto can read the captured file when the result
            // arrives.
            mCurrentPhotoPath = photoFile.getAbsolutePath();
        } catch (Exception ex) {
            Log.e("Exception", "camera = " + ex.toString());
        }
        // FileProvider builds a content URI for the file. The authority string has to match a
        // provider declared for the app whose paths cover the external cache directory.
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(this, "com.eltedex.bzn.provider", photoFile));
        startActivityForResult(takePictureIntent, actionCode);

    }

    private File createImageFile() {
        // Creates an empty file named couponImageName in the external cache directory
        File storageDir = null, image = null;
        try {
            storageDir = this.getExternalCacheDir();
            image = new File(storageDir, couponImageName);
            image.createNewFile();
        } catch (IOException e) {
            Log.e("Storage path Exception",
                    "Path Exception = " + e.toString());
        }

        // The File is returned even when createNewFile failed, in which case the camera app gets a
        // path that may not exist yet.
        return image;
    }

    /**
     * Returns the text after the first ": " when the text before it is one of this screen's
     * labels, so "Title : Summer sale" becomes "Summer sale" and "Sale: 20% off" stays as typed.
     * Otherwise the input comes back unchanged. Whitespace-only input gives "". Input must be
     * non-null.
     */
    public String removeLabel(String input) {
        String output = "", splitter = ": ";
        if (input.trim().length() > 0) {
            int splitStart = input.indexOf(splitter);
            // splitStart > 0 means text that starts with ": " is kept whole. The prefix is trimmed
            // before matching, so "Title : x" has the prefix "Title " and matches.
            if (splitStart > 0 && input.substring(0, splitStart).trim().matches("Title|Description|Valid Till")) {
                output = input.substring(splitStart + 2).trim();
            } else {
                output = input;
            }
        }
        return output;
    }

    /**
     * Shows a one-button dialog that only its buttons can close. The message text also works as a
     * signal: the two success messages make both buttons upload the image and close the screen,
     * and any other message only closes the dialog.
     */
    public void showDialog(String message) {
        // The fonts are loaded from assets each time a dialog is shown.
        Typeface mediumface = Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Medium.ttf");
        Typeface regularface = Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Regular.ttf");
        final Dialog dialog = new Dialog(WebPageCouponScreen.this);
        dialog.setContentView(R.layout.oneactiondialog);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        TextView titletext = (TextView) dialog.findViewById(R.id.title);
        titletext.setText("Eltedex");
        titletext.setTypeface(mediumface);
        final TextView messagetext = (TextView) dialog
                .findViewById(R.id.message);
        messagetext.setText(message);
        messagetext.setTypeface(regularface);
        TextView ok = (TextView) dialog.findViewById(R.id.positive);
        ok.setText("OK");
        ok.setTypeface(regularface);
        ok.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
                if (message.equalsIgnoreCase("Coupon created successfully") || message.equalsIgnoreCase("Coupon updated successfully")) {
                    // The upload starts only when an image name is set. It uses the canonical
                    // internal cache path, where the camera and gallery handlers wrote the scaled
                    // JPEG under that name.
                    if (couponImageName != null && couponImageName.length() > 0) {
                        try {
                            new AnnouncementImageProcess(
                                    WebPageCouponScreen.this,
                                    getCacheDir().getCanonicalPath(), couponImageName);
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }

                    // Result code 3 tells the launching screen that the coupon was saved.
                    setResult(3);
                    finish();
                }

            }
        });
        ImageView closeButton = (ImageView) dialog
                .findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();

                // Does the same as the OK button, so closing the dialog with either control after
                // a success still uploads the image and finishes the screen.
                if (message.equalsIgnoreCase("Coupon created successfully") || message.equalsIgnoreCase("Coupon updated successfully")) {
                    if (couponImageName != null && couponImageName.length() > 0) {
                        try {
                            new AnnouncementImageProcess(
                                    WebPageCouponScreen.this,
                                    getCacheDir().getCanonicalPath(), couponImageName);
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }

                    setResult(3);
                    finish();
                }

            }
        });
        dialog.show();
    }

    /**
     * Accepts the date in dateTime only when it is later than now. The difference is counted in
     * whole hours and integer division rounds it toward zero, so a negative result needs the date
     * to be at least an hour ahead. Since dateTime keeps the time of day at which the screen was
     * created, picking today gives a result of 0 or more and is rejected, while picking tomorrow
     * gives about -23 and is accepted.
     */
    private void updateFollowupDate() {

        Calendar now_currentdate = Calendar.getInstance();
        Date currentdate = now_currentdate.getTime();
        Date followupdate = dateTime.getTime();
        long validinDays = (currentdate.getTime() - followupdate.getTime())
                / (60 * 60 * 1000);
        Float days = Float.valueOf(validinDays);
        if (days < 0) {
            // Only an accepted date updates the stored fields and the label. A rejected pick stays
            // in dateTime, though, so the next picker opened on an empty field starts from it.
            monthValid = dateTime.get(Calendar.MONTH);
            yearValid = dateTime.get(Calendar.YEAR);
            dayValid = dateTime.get(Calendar.DAY_OF_MONTH);
            Spanned valid = Html.fromHtml(String.format(
                    getResources().getString(R.string.coupon_msg), "Valid Till : ",
                    "" + formatDateTime.format(dateTime.getTime())));
            couponValid.setText(valid);
        } else {
            showDialog("Date should be greater than todays date");
        }
    }

    /**
     * Copies the screen state into a new CreateCouponRequest, with the labels stripped from the
     * title and description. The image name is sent only when one is set.
     */
    public void setValues() {
        createCouponRequest = new CreateCouponRequest();
        createCouponRequest.setBusinessId(businessid);
        createCouponRequest.setCouponDescription(removeLabel(couponDescription
                .getText().toString()));
        createCouponRequest.setCouponTitle(removeLabel(couponTitle.getText()
                .toString()));
        createCouponRequest.setExecutiveId(executiveId);
        createCouponRequest.setCouponId(couponId);
        if (couponImageName.trim().length() > 0)
            createCouponRequest.setCouponImage(couponImageName);
        // An empty date field, or one holding either of the two sentinel texts, is sent as
        // "0000-00-00 00:00:00", meaning no expiry.
        if (removeLabel(couponValid.getText().toString()).length() <= 0 || removeLabel(couponValid.getText().toString()).equalsIgnoreCase("1900-01-01 00:00:00.000") || removeLabel(couponValid.getText().toString()).equalsIgnoreCase("0000-00-00 00:00:00")) {
            createCouponRequest.setValidTill("0000-00-00 00:00:00");
        } else {
            // The date is rebuilt from the stored year, month and day, not parsed from the label.
            // Calendar.getInstance supplies the current time of day, so the text sent has the form
            // "yyyy-MM-dd HH:mm:ss" with that time.
            Calendar calendar = Calendar.getInstance();
            calendar.set(yearValid, monthValid, dayValid);
            String strDate = "";
            if (removeLabel(couponValid.getText().toString().trim()).length() != 0) {
                Date validDate = null;
                try {
                    validDate = calendar.getTime();
                } catch (android.net.ParseException e) {

                }
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                if (validDate != null) {
                    strDate = format.format(validDate);
                } else {
                    strDate = "";
                }
                createCouponRequest.setValidTill(strDate);
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Opens PhotoSelector with request code 19, and onActivityResult carries the choice on
        // from there.
        if (v == addImageLayout || v == defaultImaage) {
            Intent intent = new Intent(WebPageCouponScreen.this,
                    PhotoSelector.class);
            startActivityForResult(intent, 19);
        }
        if (v == cancelLayout) {
            onBackPressed();
        }
        if (v == approveLayout) {
            // Checks the title first, then the description. A field holding only its label counts
            // as empty: "Title : " becomes "" after removeLabel. Focus moves to the first empty
            // field before the message is shown.
            if (removeLabel(couponTitle.getText().toString()).length() > 0 && removeLabel(couponDescription.getText().toString()).length() > 0) {
                new processCoupon().execute("");
            } else if (removeLabel(couponTitle.getText().toString()).length() == 0) {
                couponTitle.setFocusableInTouchMode(true);
                couponTitle.setFocusable(true);
                couponTitle.requestFocus();
                showDialog("Please enter coupon title");
            } else if (removeLabel(couponDescription.getText().toString()).length() == 0) {
                couponDescription.setFocusableInTouchMode(true);
                couponDescription.setFocusable(true);
                couponDescription.requestFocus();
                showDialog("Please enter coupon description");
            }

        }

        if (v == backLayout) {
            onBackPressed();
        }
        // The picker opens on dateTime when no date is shown yet, and otherwise on the stored
        // valid-till date.
        if (v == couponValid) {
            if (removeLabel(couponValid.getText().toString()).length() == 0) {
                new DatePickerDialog(this, validDateListner, dateTime.get(Calendar.YEAR),
                        dateTime.get(Calendar.MONTH),
                        dateTime.get(Calendar.DAY_OF_MONTH)).show();
            } else {
                new DatePickerDialog(this, validDateListner, yearValid,
                        monthValid, dayValid).show();
            }
        }
    }

    /**
     * Writes only year, month and day into dateTime, leaving its time of day unchanged, then lets
     * updateFollowupDate accept or reject the pick.
     */
    DatePickerDialog.OnDateSetListener validDateListner = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {

            dateTime.set(Calendar.YEAR, year);
            dateTime.set(Calendar.MONTH, monthOfYear);
            dateTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateFollowupDate();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    final Intent data) {
        // The PhotoSelector result, marked by result code 3, carries pickType: 0 opens the gallery
        // with request code 12, and any other value starts the camera.
        if (requestCode == 19 && resultCode == 3) {
            if (data != null) {
                int pickType = data.getExtras().getInt("pickType");
                if (pickType == 0) {
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 12);
                } else {
                    if (isIntentAvailable(this,
                            MediaStore.ACTION_IMAGE_CAPTURE)) {
                        SimpleDateFormat sdf = new SimpleDateFormat(
                                "yyyyMMdd_HHmmss");
                        String timeStamp = sdf.format(new Date());
                        // The earlier name is kept so a cancelled capture can restore it. The new
                        // name has the form "<businessid>_yyyyMMdd_HHmmss.jpg", and it must be set
                        // before dispatchTakePictureIntent because createImageFile reads the
                        // field.
                        previousImageName = couponImageName;
                        couponImageName = businessid + "_" + timeStamp + ".jpg";
                        dispatchTakePictureIntent(CAMERA_PIC_REQUEST,
                                couponImageName);
                        // Cleared because the camera photo now replaces any earlier gallery pick.
                        galleryPicturePath = "";
                    }
                }
            }
        }
        if (requestCode == CAMERA_PIC_REQUEST) {
            if (resultCode == RESULT_OK) {
                // Any result other than RESULT_OK restores the previous name, so the request never
                // refers to an image file that was never written.
                handleBigCameraPhoto();
            } else {
                couponImageName = previousImageName;
            }
        }


        // The gallery returns a content URI, and the MediaStore DATA column maps it to a file
        // path. A null path stops here with an error message.
        if (requestCode == 12 && resultCode == RESULT_OK && data != null) {
            Uri selectedImage = data.getData();
            String filePathColumn[] = {MediaStore.Images.Media.DATA};

            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            galleryPicturePath = cursor.getString(columnIndex);
            cursor.close();
            if (galleryPicturePath == null) {
                showDialog("Error occured in processing the image, please try again");
                return;
            }
            Bitmap tempBitmap = decodeSampledBitmapFromFile(galleryPicturePath,
                    screenWidth, screenHeight);
            int orientationIndex = galleryPicturePath.lastIndexOf("/");
            // The cached copy takes the last path segment as its name. For example,
            // ".../DCIM/IMG_1.jpg" gives "IMG_1.jpg".
            couponImageName = galleryPicturePath.substring(orientationIndex + 1);

            File clippedimage = new File(this.getCacheDir(), couponImageName);
            try {
                OutputStream os = new FileOutputStream(clippedimage);
                // The sampled bitmap is written at JPEG quality 75 with no EXIF rotation. The
                // preview, however, is loaded from the original gallery file.
                tempBitmap.compress(Bitmap.CompressFormat.JPEG, 75, os);
                os.flush();
                os.close();
                defaultImaage.setVisibility(View.GONE);
                progress.setVisibility(View.VISIBLE);
                addPhoto.setText("Change Photo");

                AQuery aq = new AQuery(this);
                aq.id(R.id.couponImage)
                        .progress(R.id.progress).image(galleryPicturePath, true, true, 200, 0, null, AQuery.FADE_IN);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Both the cancel button and the back key arrive here, so both are held off while checkThread
     * is set.
     */
    @Override
    public void onBackPressed() {
        // Ignore back while a coupon request is running
        if (checkThread == true) {

        } else {
            finish();
        }

    }
}

/*
 * Shows the gallery or menu images of a business, parsed from JSON passed in the launching intent,
 * and lets the user add one more image. The add button opens PhotoSelector, and its result leads
 * either to a gallery pick or to a camera capture. The image is then downscaled to the screen size
 * and written as a JPEG into the app cache under galleryImageName. processUploadImage then
 * registers that name with the web service. On success it appends the image to the list and
 * constructs a WebSettingImageProcess with the cached file. The name and path fields carry state
 * between these callbacks and are kept across recreation, and checkThread blocks leaving while an
 * upload runs.
 */
package com.eltedex.bzn.websettings.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.eltedex.bzn.R;
import com.eltedex.bzn.announcement.ui.PhotoSelector;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.websettings.bg.WebSettingImageProcess;
import com.eltedex.bzn.websettings.dto.AddImageRequest;
import com.eltedex.bzn.websettings.dto.AddImageResponse;
import com.eltedex.bzn.websettings.dto.Images;
import com.eltedex.bzn.websettings.dto.ImagesResponse;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GalleryImagesScreen extends Activity implements OnClickListener {
    ImageView addNew;
    ImageView back;
    LinearLayout addHeight, backLayout, textHeight;
    RelativeLayout newlayout, newLayout;
    private TextView actionTitle;
    int executiveId, businessId;
    /**
     * File name used both for the cached JPEG and as the image name sent to the server; it is set
     * from a timestamp for camera shots or from the picked file's last path segment.
     */
    String galleryImageName = "";
    /**
     * mCurrentPhotoPath is the camera output file, galleryPicturePath is the picked image's file
     * path from MediaStore, and type is sent as the image type and selects the title.
     */
    String galleryPicturePath, mCurrentPhotoPath, type;
    /**
     * Filled by decodeSampledBitmapFromFile with the original dimensions read before sampling.
     */
    int imageheight, imageWidth;
    int CAMERA_REQUEST = 10;
    /**
     * Request code for the camera capture; the PhotoSelector (19) and gallery pick (12) codes are
     * written as literals in onClick and onActivityResult.
     */
    int CAMERA_PIC_REQUEST = 1245;
    DisplayMetrics metrics = new DisplayMetrics();
    /**
     * Screen size in pixels, used as the target bounds when downsampling a chosen image.
     */
    int screenWidth = 0, screenHeight = 0;
    /**
     * May stay null when the response has no images; a successful upload creates it if needed and
     * appends to it.
     */
    ArrayList<Images> imageLists;
    String responseGallery;
    ListView galleryListview;
    /**
     * True from onPreExecute until the end of onPostExecute; onBackPressed ignores back presses
     * while it is set.
     */
    boolean checkThread;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_webimageslist);
        Typeface.createFromAsset(getAssets(),
                "fonts/Arvo-Bold.ttf");
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // The launching intent must carry these extras, since they are read without checks; type
        // must be non-null because equalsIgnoreCase is called on it below.
        executiveId = this.getIntent().getExtras().getInt("executiveId");
        businessId = this.getIntent().getExtras().getInt("businessId");
        type = this.getIntent().getExtras().getString("type");
        responseGallery = this.getIntent().getExtras().getString("responseGallery");
        newlayout = (RelativeLayout) findViewById(R.id.newlayout);
        Gson gson = new Gson();
        ImagesResponse iResponse = gson.fromJson(responseGallery, ImagesResponse.class);
        actionTitle = (TextView) findViewById(R.id.titleText);
        if (type.equalsIgnoreCase("menu"))
            actionTitle.setText("Menu Images");
        else
            actionTitle.setText("Gallery Images");
        actionTitle.setTextColor(getResources().getColor(R.color.purewhite));
        addNew = (ImageView) findViewById(R.id.addNew);
        addNew.setOnClickListener(this);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        ((BitmapDrawable) getResources().getDrawable(
                R.drawable.homeicon)).getBitmap().getHeight();
        galleryListview = (ListView) findViewById(R.id.imageListview);
        imageLists = iResponse.getImages();
        // A null or empty list hides the ListView and shows the placeholder layout instead.
        if (imageLists != null && imageLists.size() > 0) {
            listView(imageLists);
            newlayout.setVisibility(View.GONE);
        } else {
            galleryListview.setVisibility(View.GONE);
            newlayout.setVisibility(View.VISIBLE);
        }
        // Restores the fields saved in onSaveInstanceState, so a capture or pick that returns
        // after recreation still finds its file path and name.
        if (savedInstanceState != null) {
            mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
            galleryImageName = savedInstanceState.getString("galleryImageName");
            galleryPicturePath = savedInstanceState.getString("galleryPicturePath");
        }
    }

    /**
     * Builds a fresh adapter from the whole list each time, which is how the upload refreshes the
     * view after appending an entry.
     */
    public void listView(ArrayList<Images> imagelist) {
        ImageListAdapter adapter = new ImageListAdapter(GalleryImagesScreen.this, imagelist, type, businessId, executiveId);
        galleryListview.setAdapter(adapter);
        galleryListview.setOnItemClickListener(new OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
            }
        });

    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        // These fields must survive recreation because onActivityResult and handleBigCameraPhoto
        // read them after an external app returns.
        state.putString("galleryImageName", galleryImageName);
        state.putString("mCurrentPhotoPath", mCurrentPhotoPath);
        state.putString("galleryPicturePath", galleryPicturePath);
        super.onSaveInstanceState(state);
    }

    @Override
    public void onClick(View v) {
        // PhotoSelector answers through onActivityResult with request code 19, result code 3 and a
        // pickType extra.
        if (v == addNew) {

            Intent intent = new Intent(GalleryImagesScreen.this, PhotoSelector.class);

            startActivityForResult(intent, 19);
        }
        // Goes through onBackPressed so the upload guard applies to the on-screen back button too.
        if (v == back) {
            onBackPressed();
        }
    }

    /**
     * Returns true when at least one activity handles the action in the default category; it is
     * used to check that a camera app exists before capturing.
     */
    public static boolean isIntentAvailable(Context context, String action) {
        final PackageManager packageManager = context.getPackageManager();
        final Intent intent = new Intent(action);
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * Decodes in two passes. The bounds-only pass returns no bitmap but fills outWidth and
     * outHeight, which choose the sample size, and the second pass decodes the reduced image. It
     * also records the original size in imageWidth and imageheight as a side effect.
     */
    public Bitmap decodeSampledBitmapFromFile(String imagePath, int reqWidth,
                                              int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);
        imageWidth = options.outWidth;
        imageheight = options.outHeight;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(imagePath, options);

    }

    /**
     * Returns 1 when the image already fits. Otherwise it uses the smaller of the rounded ratios,
     * so neither side drops far below the request. For example, a 4000x3000 image against
     * 1080x1920 gives a width ratio of 4 and a height ratio of 2, so 2 is chosen and the result is
     * about 2000x1500.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int sampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            // Calculate ratios of height and width to requested height and
            // width
            final int heightRatio = Math.round((float) height
                    / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // Choose the smallest ratio as inSampleSize value
            sampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return sampleSize;
    }

    /**
     * Rotates the captured photo by its EXIF orientation and re-encodes it into the internal cache
     * dir, where the upload step expects it. The capture itself sits in the external cache dir.
     */
    private void handleBigCameraPhoto() {

        Bitmap photo = null;
        if (mCurrentPhotoPath != null) {
            // Stays an identity matrix if EXIF reading fails, so the image is then saved without
            // rotation.
            Matrix matrix = new Matrix();
            try {
                ExifInterface exif = new ExifInterface(mCurrentPhotoPath);
                int orientation = exif.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        matrix.postRotate(90);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        matrix.postRotate(180);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        matrix.postRotate(270);
                        break;
                    default:
                        matrix.postRotate(0);
                        break;
                }

            } catch (IOException e) {
                Log.e("Image interface", "Exception = " + e.toString());
            }
            // Scaling happens before the rotation, so the bounds check uses the unrotated width
            // and height.
            photo = this.decodeSampledBitmapFromFile(mCurrentPhotoPath,
                    screenWidth, screenHeight);
            Bitmap rotatedBitmap = Bitmap.createBitmap(photo, 0, 0,
                    photo.getWidth(), photo.getHeight(), matrix, true);

            OutputStream o;
            File file = new File(GalleryImagesScreen.this.getCacheDir(), galleryImageName);
            try {
                o = new FileOutputStream(file);
                // Quality 75 JPEG. The file keeps galleryImageName, which is the name later sent
                // to the server.
                rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 75, o);
                o.flush();
                o.close();
                // The upload starts only after the stream is closed, because its success path
                // passes this cached file's path on for processing.
                new processUploadImage().execute("");
            } catch (Exception e) {
                Log.e("Image Save null", "Exception = " + e.toString());
                showDialog("Error occured in processing the image, please try again");
            }
        }
    }

    /**
     * Passes a FileProvider content URI as EXTRA_OUTPUT, so the camera writes the full-size image
     * into the file whose path is kept in mCurrentPhotoPath.
     */
    private void dispatchTakePictureIntent(int actionCode, String imagesName) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File f = null;
        try {
            f = createImageFile();
            mCurrentPhotoPath = f.getAbsolutePath();
        } catch (Exception e) {
            Log.e("Exception", "camera = " + e.toString());
        }

        // The authority string must match a FileProvider declared for the app, or getUriForFile
        // throws.
        Uri photoURI = FileProvider.getUriForFile(this,
                "com.eltedex.bzn.provider",
                f);

        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        startActivityForResult(takePictureIntent, actionCode);
    }

    /**
     * Creates an empty file named galleryImageName in the external cache dir, so that name must be
     * set before this is called; it returns null if the cache dir is unavailable.
     */
    private File createImageFile() {
        File image = null;
        try {
            image = new File(getExternalCacheDir(), galleryImageName);
            image.createNewFile();
        } catch (IOException e) {
            Log.e("Storage path Exception", "Path Exception = " + e.toString());
        }
        return image;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles three results in turn: PhotoSelector's choice (19 with result code 3), the
        // camera capture (CAMERA_PIC_REQUEST) and the gallery pick (12).
        if (requestCode == 19 && resultCode == 3 && data != null) {

            if (data.getExtras().getInt("pickType") == 0) // 0-> Browse from Gallery
            {
                Intent galleryIntent = new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(galleryIntent, 12);

            } else if (isIntentAvailable(this,
                    MediaStore.ACTION_IMAGE_CAPTURE)) {

                // With businessId 42 the name becomes 42_<yyyyMMdd_HHmmss>.jpg. It is set before
                // dispatching because createImageFile names the output file from it.
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                        .format(new Date());
                galleryImageName = businessId + "_" + timeStamp + ".jpg";
                dispatchTakePictureIntent(CAMERA_PIC_REQUEST,
                        galleryImageName);
                galleryPicturePath = "";

            }

        }
        // mCurrentPhotoPath was set by dispatchTakePictureIntent, or restored in onCreate if the
        // activity was recreated meanwhile.
        if (requestCode == CAMERA_PIC_REQUEST && resultCode == RESULT_OK) {

            handleBigCameraPhoto();

        }
        if (requestCode == 12 && resultCode == RESULT_OK && data != null) {

            // Clearing the camera path marks this image as coming from the gallery.
            mCurrentPhotoPath = "";
            //convert URI to path of image
            Uri selectedImage = data.getData();
            // Turns the returned content URI into a file path through the DATA column; a null
            // cursor, an empty result or a missing column all leave the path null and show the
            // error dialog.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            galleryPicturePath = null;
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    if (columnIndex >= 0)
                        galleryPicturePath = cursor.getString(columnIndex);
                }
                cursor.close();
            }
            if (galleryPicturePath == null) {
                showDialog("Error occured in processing the image, please try again");
                return;
            }

            //get bitmap and save it in temp file......
            Bitmap photo = this.decodeSampledBitmapFromFile(galleryPicturePath, screenWidth, screenHeight);
            // The name is the last path segment, so "/sdcard/DCIM/IMG_1.jpg" gives "IMG_1.jpg";
            // with no slash, lastIndexOf returns -1 and the whole string is kept.
            int startIndex = galleryPicturePath.lastIndexOf("/");
            galleryImageName = galleryPicturePath.substring(startIndex + 1);
            File file = new File(GalleryImagesScreen.this.getCacheDir(), galleryImageName);
            Log.e("Coming", "2 = " + file.getAbsolutePath());
            try {

                OutputStream fOut = new FileOutputStream(file);
                photo.compress(Bitmap.CompressFormat.JPEG, 75, fOut);
                fOut.flush();
                fOut.close();
                new processUploadImage().execute("");
            } catch (Exception e) {
                Log.e("Image Save null", "Exception = " + e.toString());
                showDialog("Error occured in processing the image, please try again");
            }
        }

    }

    /**
     * Registers the cached image with the web service off the UI thread and updates the list on
     * the UI thread.
     */
    private class processUploadImage extends AsyncTask<String, Void, Void> {
        private final ProgressDialog Dialog = new ProgressDialog(
                GalleryImagesScreen.this);
        String responseAddImage = "";

        protected void onPreExecute() {
            // The dialog cannot be cancelled, and together with checkThread this keeps the user on
            // this screen until onPostExecute runs.
            this.Dialog.setCancelable(false);
            this.Dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            this.Dialog.setMessage("Please wait..");
            this.Dialog.show();
            checkThread = true;
        }

        protected Void doInBackground(final String... strings) {

            AddImageRequest addRequest = new AddImageRequest();
            addRequest.setBusinessId(businessId);
            addRequest.setImageName(galleryImageName);
            addRequest.setImageType(type);

            // Sends the request as JSON through the shared SOAP helper and keeps the raw response
            // string for onPostExecute.
            responseAddImage = UtilMethods.INSTANCE
                    .soapConnection(
                            "http://tempuri.org/",
                            "addImage",
                            "http://tempuri.org",
                            ApplicationConstant.INSTANCE.webserviceURL,
                            UtilMethods.INSTANCE.createJSONString(addRequest));

            return null;
        }

        protected void onPostExecute(final Void unused) {
            this.Dialog.dismiss();

            // The helper reports connection trouble by returning this exact message instead of
            // JSON, so it is checked before parsing.
            if (responseAddImage
                    .equalsIgnoreCase("Please check network connection and try again.")) {
                showDialog("Please check network connection and try again.");
            } else {

                Gson gson = new Gson();
                AddImageResponse response = gson.fromJson(responseAddImage, AddImageResponse.class);
                if (response.getStatus().equalsIgnoreCase("success")) {

                    // The new entry uses the locally chosen name together with the id the server
                    // returned.
                    Images images = new Images();
                    images.setImageName(galleryImageName);
                    images.setImageId(response.getImageId());
                    if (imageLists == null) {
                        imageLists = new ArrayList<Images>();
                    }
                    imageLists.add(images);
                    if (imageLists != null && imageLists.size() > 0) {
                        galleryListview.setVisibility(View.VISIBLE);
                        newlayout.setVisibility(View.GONE);
                        listView(imageLists);
                        Log.e("Comign", "Comgin");
                    } else {
                        newlayout.setVisibility(View.VISIBLE);

                    }
                    // Points at the JPEG written into getCacheDir by handleBigCameraPhoto or by
                    // the gallery branch.
                    String tempImagePath = GalleryImagesScreen.this.getCacheDir() + "/" + galleryImageName;
                    new WebSettingImageProcess(GalleryImagesScreen.this, tempImagePath, galleryImageName, type,
                            businessId, executiveId);
                    showDialog("Images has been sent to the server and will be synched shortly");
                } else {
                    showDialog(response.getMessage());
                }
            }

            // Cleared last, so back presses stay blocked until the list and dialogs are updated.
            checkThread = false;
        }
    }

    /**
     * Builds a one-button dialog from the oneactiondialog layout. Because it cannot be cancelled,
     * only the OK and close buttons dismiss it.
     */
    public void showDialog(String message) {
        Typeface boldtypeFace = Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Medium.ttf");
        Typeface typeFace = Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Regular.ttf");
        final Dialog dialog = new Dialog(GalleryImagesScreen.this);
        dialog.setContentView(R.layout.oneactiondialog);
        dialog.setCancelable(false);
        dialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView titleText = (TextView) dialog.findViewById(R.id.title);
        titleText.setText("Lumora");
        titleText.setTypeface(boldtypeFace);

        TextView messageText = (TextView) dialog.findViewById(R.id.message);
        messageText.setText(message);
        messageText.setTypeface(typeFace);

        TextView okButton = (TextView) dialog.findViewById(R.id.positive);
        okButton.setText("OK");
        okButton.setTypeface(typeFace);
        okButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ImageView closeButton = (ImageView) dialog
                .findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Ignores back while an upload is running, because onPostExecute still updates this
        // activity's views and list.
        if (checkThread)
            return;
        finish();
    }
}

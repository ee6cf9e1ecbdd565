/*
 * Shows a business's banner images and adds new ones. The starting list is parsed from the JSON in
 * the "responseBanner" extra. Adding an image runs PhotoSelector, then either the gallery or the
 * camera. The chosen picture is downscaled to about screen size and written as JPEG to the
 * internal cache under bannerImageName. processUploadImage then registers that name with the web
 * service; on success it appends the image to the list and hands the cached file to
 * WebSettingImageProcess for the byte upload. bannerImageName, mCurrentPhotoPath and
 * galleryPicturePath carry state between these steps and across recreation of the activity.
 */
package com.eltedex.bzn.websettings.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.view.Window;
import android.widget.AdapterView;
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

public class BannerImagesScreen extends Activity implements View.OnClickListener {

    private TextView actionTitle;
    /**
     * Both ids come from the intent extras, and every registration and upload sends them.
     */
    int businessId, executiveId;
    LinearLayout backLayout;
    ListView imagesListview;
    String responseBanner;
    RelativeLayout newLayout;
    ImageView back, addNew;
    /**
     * bannerImageName names both the cache file and the image registered with the server. It is
     * set just before the camera launches or right after a gallery pick, and processUploadImage
     * reads it later.
     */
    String bannerImageName = "", galleryPicturePath, mCurrentPhotoPath;
    int CAMERA_REQUEST = 10, CAMERA_PIC_REQUEST = 1245, imageWidth, imageheight;
    ArrayList<Images> imageLists;
    /**
     * True from onPreExecute until the end of onPostExecute; onBackPressed ignores the back key
     * while it is set.
     */
    boolean checkThread;
    DisplayMetrics metrics = new DisplayMetrics();
    /**
     * Screen size in pixels, used as the target size when decoding picked or captured images.
     */
    int screenWidth = 0, screenHeight = 0;
    LinearLayout addHeight, textHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_webimageslist);

        Typeface font = Typeface.createFromAsset(getAssets(),
                "fonts/Arvo-Bold.ttf");

        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        // The launching intent must carry these extras; without them getExtras() returns null and
        // onCreate throws.
        executiveId = getIntent().getExtras().getInt("executiveId");
        businessId = getIntent().getExtras().getInt("businessId");
        responseBanner = getIntent().getExtras().getString("responseBanner");

        Gson gson = new Gson();
        // The image list inside this response becomes the shared imageLists that later additions
        // append to.
        ImagesResponse imagesResponse = gson.fromJson(responseBanner, ImagesResponse.class);

        actionTitle = (TextView) findViewById(R.id.titleText);
        addNew = (ImageView) findViewById(R.id.addNew);
        addNew.setOnClickListener(this);
        actionTitle.setText("Banner Images");
        actionTitle.setTextColor(getResources().getColor(R.color.purewhite));
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);

        Resources resourcesActionProfile = getResources();
        BitmapDrawable adHeading = (BitmapDrawable) resourcesActionProfile
                .getDrawable(R.drawable.homeicon);
        adHeading.getBitmap().getHeight();

        imagesListview = (ListView) findViewById(R.id.imageListview);
        imageLists = imagesResponse.getImages();
        // The list is hidden when null or empty; processUploadImage makes it visible again after
        // the first successful add.
        if(imageLists != null && imageLists.size() > 0) listView(imageLists);
        else imagesListview.setVisibility(View.GONE);

        // A camera or gallery app may cause this activity to be recreated. Without these restored
        // values, handleBigCameraPhoto would find mCurrentPhotoPath null and do nothing.
        if(savedInstanceState != null){
            mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
            bannerImageName = savedInstanceState.getString("bannerImageName");
            galleryPicturePath = savedInstanceState.getString("galleryPicturePath");

        }
    }
    public void listView(ArrayList<Images> Lists){
        // Each call builds a fresh adapter over the whole list, tagged "banner" with the current
        // ids, so a refresh simply calls this again.
        ImageListAdapter imageListAdapter = new ImageListAdapter(this, Lists, "banner", businessId, executiveId);
        imagesListview.setAdapter(imageListAdapter);
        // Item clicks are accepted but do nothing.
        imagesListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int i, long l) {
            }
        });

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // These keys must match the ones onCreate reads back.
        savedInstanceState.putString("bannerImageName", bannerImageName);
        savedInstanceState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
        savedInstanceState.putString("galleryPicturePath", galleryPicturePath);
        super.onSaveInstanceState(savedInstanceState);
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {

        // Request code 19 is the one onActivityResult expects PhotoSelector to answer.
        if(v == addNew) {
            Intent launchImage = new Intent(this, PhotoSelector.class);
            startActivityForResult(launchImage, 19);
        }

        if(v == back) {
            onBackPressed();
        }
    }


    /**
     * True when at least one activity resolves the action under MATCH_DEFAULT_ONLY;
     * onActivityResult launches the camera only in that case, and otherwise does nothing.
     */
    public static boolean isIntentAvailable(Context context, String action) {
        final PackageManager packageManager = context.getPackageManager();
        final Intent intent = new Intent(action);
        List<ResolveInfo> resolveInfo =
                packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfo.size() > 0;
    }

    public Bitmap decodeSampledBitmapFromFile(String filename,
                                              int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass decodes only the bounds: it returns no bitmap but fills outWidth and
        // outHeight.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filename, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);

        // Decode bitmap with inSampleSize set
        imageWidth = options.outWidth;
        // imageWidth and imageheight keep the file's full dimensions, not those of the sampled
        // bitmap.
        imageheight = options.outHeight;
        // The flag must be cleared, or the second decode would also return no bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filename, options);
    }

    /**
     * Example: a photo 4000 high and 3000 wide, with a requested size of 1080 wide and 1920 high,
     * gives heightRatio round(2.08)=2 and widthRatio round(2.78)=3, so the result is 2. If neither
     * side exceeds the request, the result stays 1 and no subsampling happens.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {

        int inSampleSize = 1;
        final int height = options.outHeight;
        final int width = options.outWidth;

        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and
            // width
            final int heightRatio = Math.round((float) height
                    / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // Choose the smallest ratio as inSampleSize value, this will
            // guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * EXIF orientations 3, 6 and 8 map to rotations of 180, 90 and 270 degrees. Every other value,
     * including an EXIF read failure, leaves the matrix as identity. The rotated JPEG is written
     * to the internal cache under bannerImageName, which the later upload reads.
     */
    private void handleBigCameraPhoto() {

        // With no remembered camera path, the whole method does nothing.
        if (mCurrentPhotoPath != null) {
            Matrix matrix = new Matrix();
            try {
                ExifInterface exif = new ExifInterface(mCurrentPhotoPath);
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                switch (orientation){
                    case 3:
                        matrix.postRotate(180);
                        break;
                    case 6:
                        matrix.postRotate(90);
                        break;
                    case 8:
                        matrix.postRotate(270);
                        break;
                    default:
                        matrix.postRotate(0);
                        break;
                }
            } catch(IOException e){
                Log.e("Image interface", "Exception = "+e.toString());
            }

            // The image is sampled down to screen size before rotating, so the rotation works on
            // the smaller bitmap.
            Bitmap imageBitmap = decodeSampledBitmapFromFile(
                    mCurrentPhotoPath, screenWidth, screenHeight);
            // With the filter on, the rotation is smoothed; for 90 and 270 degrees the result's
            // width and height swap.
            Bitmap rotatedBitmap = Bitmap.createBitmap(imageBitmap, 0, 0, imageBitmap.getWidth(), imageBitmap.getHeight(), matrix, true);
            // This copy goes to the internal cache, separate from the external-cache file the
            // camera filled, although both share bannerImageName.
            File filePath = new File(getCacheDir(), bannerImageName);
            FileOutputStream fos;
            try {
                fos = new FileOutputStream(filePath);
                rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 75, fos);
                fos.flush();
                fos.close();
                // The upload task starts only after the JPEG is flushed and closed, because its
                // success path hands this file to WebSettingImageProcess.
                new processUploadImage().execute("");
            } catch (Exception e) {
                Log.e("Image Save null", "Exception = " + e.toString());
                // If writing fails, the user sees an error dialog and nothing is registered or
                // uploaded.
                showDialog("Error occured in processing the image, please try again");
            }
        }

    }

    /**
     * The camera is told to write the full-size picture into the file from createImageFile through
     * a FileProvider content URI under the "com.eltedex.bzn.provider" authority. mCurrentPhotoPath
     * keeps the absolute path for handleBigCameraPhoto.
     */
    private void dispatchTakePictureIntent(int actionCode, String ImageName) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File f = null;

        try {
            f = createImageFile();
            mCurrentPhotoPath = f.getAbsolutePath();
        } catch (Exception e) {
            Log.e("Exception", "camera = " + e.toString());
        }

        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(this,
                        "com.eltedex.bzn.provider",
                        f));
        // The result comes back to onActivityResult under CAMERA_PIC_REQUEST (1245).
        startActivityForResult(takePictureIntent, actionCode);
    }

    /**
     * Creates an empty file in the external cache named bannerImageName, so that name must be set
     * first; onActivityResult sets it just before the call. On an IOException the File object is
     * still returned, because it is assigned before createNewFile runs.
     */
    private File createImageFile() {
        File image = null;

        try {
            File mediaStorageDir = getExternalCacheDir();
            File file = new File(mediaStorageDir, bannerImageName);
            image = file;
            file.createNewFile();
        } catch (IOException e) {
            Log.e("Storage path Exception", "Path Exception = " + e.toString());
        }
        return image;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Three request codes are handled: 19 from PhotoSelector, CAMERA_PIC_REQUEST from the
        // camera, and 12 from the gallery pick.
        if(requestCode == 19) {
            // PhotoSelector reports a choice with result code 3 and the extra "pickType": 0 means
            // gallery, and any other value means camera.
            if(resultCode == 3) {
                if(data != null) {
                    int getImgChoice = data.getExtras().getInt("pickType");
                    if (getImgChoice == 0) {
                        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(galleryIntent, 12);
                    } else {
                        if (isIntentAvailable(this,
                                MediaStore.ACTION_IMAGE_CAPTURE) == true) {
                            String timeStamp = new SimpleDateFormat(
                                    "yyyyMMdd_HHmmss").format(new Date());
                            // For business id 42 the name is "42_" plus the yyyyMMdd_HHmmss
                            // timestamp plus ".jpg", so two captures by one business clash only
                            // within the same second.
                            bannerImageName = businessId + "_" + timeStamp + ".jpg";
                            dispatchTakePictureIntent(CAMERA_PIC_REQUEST, bannerImageName);
                            // An empty galleryPicturePath marks the camera route.
                            galleryPicturePath = "";
                        }
                    }
                }
            }
        }

        // Any result other than RESULT_OK is ignored.
        if(requestCode == CAMERA_PIC_REQUEST) {
            if(resultCode == Activity.RESULT_OK) {
                handleBigCameraPhoto();
            }
        }

        if(requestCode == 12) {
            if(resultCode == Activity.RESULT_OK) {
                if(data != null) {
                    Uri selectedImage = data.getData();
                    // The DATA column of the first row gives the picked image's file-system path.
                    String[] filePathColumn = { MediaStore.Images.Media.DATA };
                    Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    galleryPicturePath = cursor.getString(columnIndex);
                    cursor.close();
                    // When the provider returns no path, an error dialog is shown and nothing is
                    // copied or uploaded.
                    if (galleryPicturePath == null) {
                        showDialog("Error occured in processing the image, please try again");
                        return;
                    }
                    Bitmap galleryBitmap = decodeSampledBitmapFromFile(
                            galleryPicturePath, screenWidth, screenHeight);
                    // Example: "/storage/emulated/0/DCIM/pic.png" gives "pic.png". With no "/",
                    // lastIndexOf returns -1 and the whole string is kept. The cache copy keeps
                    // this name even though its bytes are JPEG.
                    int startPath = galleryPicturePath.lastIndexOf("/");
                    bannerImageName = galleryPicturePath.substring(startPath + 1);

                    File filePath = new File(getCacheDir(), bannerImageName);
                    FileOutputStream fos;
                    try {
                        fos = new FileOutputStream(filePath);
                        galleryBitmap.compress(Bitmap.CompressFormat.JPEG, 75, fos);
                        fos.flush();
                        fos.close();
                        new processUploadImage().execute("");
                    } catch (Exception e) {
                        Log.e("Image Save null", "Exception = " + e.toString());
                        showDialog("Error occured in processing the image, please try again");
                    }
                }

            }
        }
    }

    /**
     * First step of a two-step add: this task registers the image name with the web service's
     * addImage call, and the bytes are sent only if that succeeds.
     */
    private class processUploadImage extends AsyncTask<String, Void, Void> {

        /**
         * The progress dialog cannot be cancelled, so it blocks the screen until onPostExecute
         * dismisses it.
         */
        private ProgressDialog Dialog = new ProgressDialog(
                BannerImagesScreen.this);
        String responseAddImage = "";

        @Override
        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread = true;
        }

        @Override
        protected Void doInBackground(String... arg0) {
            AddImageRequest imageRequest = new AddImageRequest();
            imageRequest.setBusinessId(businessId);
            // The same name is later used as the upload's file name, which ties the registration
            // to the uploaded bytes.
            imageRequest.setImageName(bannerImageName);
            imageRequest.setImageType("banner");
            // This runs on the background thread; the reply is stored in responseAddImage, which
            // starts empty, for onPostExecute to read.
            responseAddImage = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/",
                    "addImage", "http://tempuri.org",
                    ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(imageRequest));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Dialog.dismiss();
            // Only this exact network-failure text is treated as an error; any other reply is
            // parsed as AddImageResponse JSON.
            if (responseAddImage.equalsIgnoreCase("Please check network connection and try again.")) {
                showDialog("Please check network connection and try again.");
            } else {
                Gson gson = new Gson();
                AddImageResponse addImageResponse = gson.fromJson(responseAddImage, AddImageResponse.class);
                if(addImageResponse.getStatus().equalsIgnoreCase("success")) {
                    // Both sources upload the copy written to the cache under bannerImageName
                    // (rotated for the camera), never the picked original: WebSettingImageProcess
                    // deletes the file at sendPath once the server reports success.
                    String sendPath = getCacheDir() + "/" + bannerImageName;
                    Images bgiImage = new Images();
                    bgiImage.setImageName(bannerImageName);
                    bgiImage.setImageId(addImageResponse.getImageId());
                    // The initial response may carry no image list at all
                    if(imageLists == null) {
                        imageLists = new ArrayList<Images>();
                    }
                    imageLists.add(bgiImage);
                    if(imageLists != null && imageLists.size() > 0){
                        imagesListview.setVisibility(View.VISIBLE);
                        listView(imageLists);
                    }

                    // The constructor starts its own thread, so the byte upload continues after
                    // this dialog appears.
                    WebSettingImageProcess businessImage = new WebSettingImageProcess(BannerImagesScreen.this, sendPath,
                            bannerImageName, "banner", businessId, executiveId);
                    // The message appears once the upload has started, not once it has finished.
                    showDialog("Images has been sent to the server and will be synched shortly");
                } else {
                    // For a non-success status, the server's own message is shown.
                    showDialog(addImageResponse.getMessage());
                }
            }
            // Reset on every path, which re-enables the back key.
            checkThread = false;
        }
    }

    /**
     * Shows a one-button message dialog. Because it is not cancellable, the back key does not
     * close it; only OK or the close icon does.
     */
    public void showDialog(String msgText) {
        Typeface mediumFont = Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Medium.ttf");
        Typeface regularFont = Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Regular.ttf");
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.oneactiondialog);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText("Eltedex");
        title.setTypeface(mediumFont);
        TextView message = (TextView) dialog.findViewById(R.id.message);
        message.setText(msgText);
        message.setTypeface(regularFont);
        TextView positive = (TextView) dialog.findViewById(R.id.positive);
        positive.setText("OK");
        positive.setTypeface(regularFont);
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ImageView closeButton = (ImageView) dialog.findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    @Override
    public void onBackPressed() {
        // Back is ignored while a registration is running, so the activity is not finished
        // mid-request.
        if(!checkThread) finish();
    }
}

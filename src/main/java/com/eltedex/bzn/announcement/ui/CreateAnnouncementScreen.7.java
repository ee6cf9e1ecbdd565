package com.eltedex.bzn.announcement.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.InputFilter;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.core.content.FileProvider;
import com.eltedex.bzn.R;
import com.eltedex.bzn.login.dto.LanguagesOpted;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * Screen for composing an announcement: text or lead mode with a character limit, an optional
 * camera photo, and confirm dialogs that start the background tasks.
 */
public class CreateAnnouncementScreen extends Activity implements View.OnClickListener {

    EditText announcementName, announcementText,announcementNameLanguage,announcementTextLanguage;
    TextView textLimit;
    ImageView textOption,imageOption,leadOption;

    /**
     * Holds the current character limit, and its exact value also marks the mode: 305 for text,
     * 269 for lead, each 41 lower when onlyWhitelistFlag is set (264 and 228).
     */
    int maxLength = 305;

    File storagePath;
    String mCurrentPhotoPath;

    int imageWidth,imageheight,screenWidth,screenHeight;

    LanguagesOpted languagesOpted;
    String fileName = "";
    boolean leadFlag = false,onlyWhitelistFlag = false;

    /**
     * Kept as the strings "Yes" or "No", not a boolean. The confirm dialog sets it and the close
     * button resets it.
     */
    String includeLX ="No";
    boolean leadNetworkFlag;

    // Launches the camera to capture a photo into the image file
    private void dispatchTakePictureIntent(int actionCode,String from) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photoFile = null;
        try {
            // The file must exist before FileProvider can hand out a content URI for it.
            photoFile = createImageFile();
            // Saved so handleBigCameraPhoto can find the same file after the camera returns.
            mCurrentPhotoPath = photoFile.getAbsolutePath();
        }catch (Exception e){
            Log.e("Exception","camera = "+e.toString());
        }
        // The authority has to match the provider declared in the manifest, or getUriForFile
        // throws.
        Uri uri = FileProvider.getUriForFile(this, "com.eltedex.bzn.provider", photoFile);
        // With EXTRA_OUTPUT set, the camera writes the full image to this file instead of
        // returning a thumbnail.
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(takePictureIntent, actionCode);
    }

    private File createImageFile() {
        File image = null;
        try {
            image = new File(storagePath, fileName);
            // If the file already exists this returns false and the same file is reused and
            // overwritten.
            image.createNewFile();
        } catch (IOException e) {
            Log.e("Storage path Exception","Path Exception = "+e.toString());
        }
        return image;
    }

    public static boolean isIntentAvailable(Context context, String action) {
        final PackageManager packageManager = context.getPackageManager();
        final Intent intent = new Intent(action);
        // MATCH_DEFAULT_ONLY counts only activities that an implicit startActivity would actually
        // resolve to.
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfo.size() > 0;
    }

    // Decodes the image downsampled to roughly the requested size
    public Bitmap decodeSampledBitmapFromFile(String imagePath,int imageWidth, int imageHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // In this bounds-only pass no bitmap is returned; only outWidth and outHeight are filled
        // in.
        BitmapFactory.decodeFile(imagePath, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, imageWidth, imageHeight);

        //get the dimensions of the bitmap
        this.imageWidth = options.outWidth;
        // Read between the two passes, so these fields hold the original full size. After the
        // second decode the options report the sampled size.
        imageheight = options.outHeight;

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(imagePath, options);
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int imageWidth, int imageHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Example: a 4000x3000 image and a 1080x1920 request give heightRatio round(1.56) = 2 and
        // widthRatio round(3.70) = 4. The smaller one, 2, is used, so the image is decoded at
        // 2000x1500.
        if (height > imageHeight || width > imageWidth) {// Calculate ratios of height and width to requested height and width
            int heightRatio = Math.round((float) height / (float) imageHeight);
            int widthRatio = Math.round((float) width / (float) imageWidth);

            // Choose the smallest ratio as inSampleSize value
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    // Rotating Camera Images To Face The Right Direction

    private void handleBigCameraPhoto() {
        Bitmap bitmap = null;
        Bitmap rotatedBitmap = null;
        if (mCurrentPhotoPath != null) {

            Matrix matrix = new Matrix();

            ExifInterface exifReader = null;
            try {
                exifReader = new ExifInterface(mCurrentPhotoPath);
                // EXIF is read before the file is re-encoded. The JPEG written below replaces the
                // file and Bitmap.compress writes no EXIF, so the rotation has to go into the
                // pixels. If reading fails, the matrix stays identity and the photo is saved
                // unrotated.
                int orientation = exifReader.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        matrix.postRotate(90);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        matrix.postRotate(270);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        matrix.postRotate(180);
                        break;
                    default:
                        matrix.postRotate(0);
                        break;
                }
            } catch (IOException e) {
                Log.e("Image interface", "Exception = " + e.toString());
            }

            // Downsampled to about screen size before rotating, so the full camera resolution is
            // never held twice in memory.
            bitmap = decodeSampledBitmapFromFile(mCurrentPhotoPath, screenWidth, screenHeight);
            rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            OutputStream outStream = null;
            // Overwrites the captured photo in place, at JPEG quality 75.
            File file = new File(storagePath, fileName);

            try {
                outStream = new FileOutputStream(file);
                rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 75, outStream);
                outStream.flush();
                outStream.close();
            } catch (Exception e) {
            }
        }
    }

    public int convertPixelsToDp(float px){ // Converts a dp value to pixels
        // The result is truncated, e.g. 10 dp at density 2.625 gives 26.25, stored as 26.
        int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, px, getResources().getDisplayMetrics());
        return dp;
    }

    public void showDialog(final String msg){

        final Typeface boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        final Typeface regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

        final Dialog dialog = new Dialog(CreateAnnouncementScreen.this);
        dialog.setContentView(R.layout.oneactiondialog);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        TextView titleTextView, contentTextView,actionTextView;
        ImageView closeImageView;

        titleTextView = (TextView)dialog.findViewById(R.id.title);
        titleTextView.setText("Eltedex");
        titleTextView.setTypeface(boldTypeface);

        contentTextView = (TextView)dialog.findViewById(R.id.message);
        contentTextView.setText(msg);
        contentTextView.setTypeface(regularTypeface);

        actionTextView = (TextView)dialog.findViewById(R.id.positive);
        actionTextView.setText("OK");
        actionTextView.setTypeface(regularTypeface);

        actionTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

                // The screen closes only when the message matches this negative-balance text
                // exactly, ignoring case. Callers must pass it verbatim.
                if(msg.equalsIgnoreCase("Announcement can not be created with negative SMS balance. Please recharge your SMS balance first")){
                    finish();
                }

            }
        });

        // If close click on Image
        closeImageView = (ImageView)dialog.findViewById(R.id.closeButton);
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                if(msg.equalsIgnoreCase("Announcement can not be created with negative SMS balance. Please recharge your SMS balance first")){
                    finish();
                }
            }
        });

        dialog.show();

    }

    private void cameraOption(){ // If Select Text Then

        // Based On SMS Count Set Message Length
        if(maxLength == 278 || maxLength == 269 || maxLength <= 265){

            leadFlag = false;
            textOption.setImageResource(R.drawable.radio_check_orange);
            imageOption.setImageResource(R.drawable.radio_uncheck);
            leadOption.setImageResource(R.drawable.radio_uncheck);
            maxLength = 305;
            if(onlyWhitelistFlag)
                maxLength = maxLength - 41;

            // Switching modes clears the text, so nothing longer than the new limit stays in the
            // field.
            announcementText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
            announcementText.setText("");
            textLimit.setText(maxLength + " characters left.");
        }
    }

    private void leadOption(){

        // Accepts every value except the plain lead value 269. The whitelist lead value 228 also
        // passes.
        if(maxLength == 278 || maxLength == 305 || maxLength <= 265){

            leadFlag = true;
            textOption.setImageResource(R.drawable.radio_uncheck);
            imageOption.setImageResource(R.drawable.radio_uncheck);
            leadOption.setImageResource(R.drawable.radio_check_orange);
            maxLength = 269;
            if(onlyWhitelistFlag)
                maxLength = maxLength - 41;

            announcementText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
            announcementText.setText("");
            textLimit.setText(maxLength + " characters left.");
        }
    }

    public void showConfirmDialog(String msgStr, final String positiveStr, final String negativeStr, final String recipient){

        final Typeface boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        final Typeface regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.twoactiondialog);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        TextView titleTextView, contentTextView,actionTextView;
        ImageView closeImageView;

        titleTextView = (TextView)dialog.findViewById(R.id.title);
        titleTextView.setText("Eltedex");
        titleTextView.setTypeface(boldTypeface);

        contentTextView = (TextView)dialog.findViewById(R.id.message);
        contentTextView.setText(msgStr);
        contentTextView.setTypeface(regularTypeface);

        actionTextView = (TextView)dialog.findViewById(R.id.positive);
        actionTextView.setText(positiveStr);
        actionTextView.setTypeface(regularTypeface);

        actionTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The positive button acts according to its label. "agree" switches to the
                // language fields, and "yes" answers the LX question. Any other label, such as
                // "Setting" from checkInputLanguages, opens the input method subtype settings.
                if(positiveStr.equalsIgnoreCase("agree")) {

                    announcementName.setVisibility(View.GONE);
                    announcementText.setVisibility(View.GONE);

                    announcementNameLanguage.setVisibility(View.VISIBLE);
                    announcementTextLanguage.setVisibility(View.VISIBLE);

                    new processSamplecoupons().execute("");
                }else if(positiveStr.equalsIgnoreCase("yes")){

                    includeLX = "Yes";
                    // A null recipient means a recipient count is fetched first. Otherwise
                    // customers are processed directly, with leadNetworkFlag recording the answer.
                    if(recipient == null){
                        setValues();
                        new processRecipientCount().execute("");
                    }else{
                        leadNetworkFlag = true;

                        new processCustomer().execute("");
                    }
                    }else{
                            startActivityForResult(new Intent(Settings.ACTION_INPUT_METHOD_SUBTYPE_SETTINGS), 0);
                            }
                            dialog.dismiss();
                            }
                            });

        actionTextView = (TextView)dialog.findViewById(R.id.negative);
        actionTextView.setText(negativeStr);
        actionTextView.setTypeface(regularTypeface);

        actionTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The negative button starts a task only for the LX question. For any other
                // message it just dismisses.
                if(msgStr.equalsIgnoreCase("Please note, you can send only 1 campaign in a month on LX(Lead network leads) source. Do you want to include LX source in this campaign?")){

                includeLX = "No";
                if(recipient == null){
                    setValues();
                    new processRecipientCount().execute("");
                }else{
                    leadNetworkFlag = false;
                    new processCustomer().execute("");
                }
            }

                dialog.dismiss();
            }
        });

        // If close click on Image
        closeImageView = (ImageView)dialog.findViewById(R.id.closeButton);
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing always counts as declining LX and starts no task.
                includeLX = "No";
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    private void checkInputLanguages(){

        InputMethodManager imeManager = ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE));
        boolean matchFlag = false;
        for (InputMethodInfo input : imeManager.getEnabledInputMethodList()) {
            for (final InputMethodSubtype ims : imeManager.getEnabledInputMethodSubtypeList(input, true)) {
                // Only keyboard-mode subtypes count, so voice and handwriting subtypes never
                // satisfy the check.
                if(ims.getMode().equals("keyboard")){
                    String languageTag = ims.getLocale();

                    Log.e("Locale","Available input method locale: " + languageTag);

                    // Matching is a case-insensitive substring test, e.g. code "en" matches locale
                    // "en_US".
                    if(languageTag.toLowerCase().contains(languagesOpted.getLanguageCode().toLowerCase())){

                        matchFlag = true;
                        // This leaves only the inner loop. The outer loop keeps running, but
                        // matchFlag stays true.
                        break;
                    }
                }
            }
        }

        if(matchFlag == false){

            // A null recipient and the "Setting" label send the positive button to the input
            // method settings.
            showConfirmDialog("Your keyboard settings does not match the language you have selected for the coupon. Please click the Setting button to enable the selected language for the keyboard.","Setting","Cancel",null);
        }
    }
}

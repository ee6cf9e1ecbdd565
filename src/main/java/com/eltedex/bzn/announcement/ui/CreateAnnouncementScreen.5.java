package com.eltedex.bzn.announcement.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.core.app.ActivityCompat;
import com.eltedex.bzn.login.dto.LanguagesOpted;

/**
 * Screen for writing an announcement sent as SMS; before sending it checks that the text, with its
 * tags expanded, fits within maxLength.
 */
public class CreateAnnouncementScreen extends Activity implements View.OnClickListener {

    EditText announcementTextLanguage;
    LanguagesOpted languagesOpted;
    EditText announcementText;
    /**
     * Applies to the trimmed text plus the extra characters each template tag adds.
     */
    int maxLength = 305;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 101 is handled; a denied or empty result does nothing.
        switch (requestCode) {
            case 101:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The chosen photo comes back to onActivityResult under request code 19.
                    startActivityForResult(new Intent(CreateAnnouncementScreen.this, PhotoSelector.class), 19);
                }
                return;


        }
    }

    /**
     * Returns true when context or permissions is null or empty; otherwise false as soon as one
     * permission is not granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * A chosen language other than English validates announcementTextLanguage; English or no
     * language validates announcementText. Only text within the limit reaches setValues and the
     * recipient count task.
     */
    private void runProcess() {

        if (languagesOpted != null && !languagesOpted.getLanguageName().equalsIgnoreCase("English")) {

            int length = 0;
            int num = 0;
            // The raw length is checked first, so tag extras are added only to text that already
            // fits.
            if (announcementTextLanguage.getText().toString().trim().length() > maxLength) {
                showDialog("Your SMS text is exceeding the limit.");
            } else {
                int characters = announcementTextLanguage.getText().toString().trim().length();
                boolean valid = false;

                // Template tags are expanded on sending, so each occurrence adds extra characters.
                if (announcementTextLanguage.getText().toString().trim().toLowerCase().contains("#feedback")) {
                    // split drops trailing empty strings, so "hi #refer" gives 0 and a text that
                    // is only the tag gives -1; contains() has already matched, so at least 1 is
                    // counted.
                    num = announcementTextLanguage.getText().toString().trim().toLowerCase().split("#feedback").length - 1;
                    if (num <= 0) {
                        num = 1;
                    }
                    // Extra characters per occurrence are 37 for #feedback, 14 for #refer, 4 for
                    // #cname and 9 for #bname; lowercasing makes tags match in any case.
                    length = length + (num * 37);
                }

                if (announcementTextLanguage.getText().toString().trim().toLowerCase().contains("#refer")) {
                    num = announcementTextLanguage.getText().toString().trim().toLowerCase().split("#refer").length - 1;
                    if (num <= 0) {
                        num = 1;
                    }
                    length = length + (num * 14);
                }
                if (announcementTextLanguage.getText().toString().trim().toLowerCase().contains("#cname")) {
                    num = announcementTextLanguage.getText().toString().trim().toLowerCase().split("#cname").length - 1;
                    if (num <= 0) {
                        num = 1;
                    }
                    length = length + (num * 4);
                }
                if (announcementTextLanguage.getText().toString().trim().toLowerCase().contains("#bname")) {
                    num = announcementTextLanguage.getText().toString().trim().toLowerCase().split("#bname").length - 1;
                    if (num <= 0) {
                        num = 1;
                    }
                    length = length + (num * 9);
                }
                // Example: 280 characters with one #feedback and two #cname in mid-text give 280 +
                // 37 + 8 = 325, which is over 305.
                characters += length;
                if (characters > maxLength) {
                    valid = true;
                }


                if (valid) {

                    showDialog("Your SMS text is exceeding the limit.");
                } else {
                    setValues();
                    new processRecipientCount().execute("");

                }
            }
        } else {
            // Same rules as the other language branch, applied to announcementText.
            int length = 0;
            int num = 0;
            Log.e("Count", "Lenght = " + maxLength + " text = " + announcementText.getText().toString().trim().length());
            if (announcementText.getText().toString().trim().length() > maxLength) {
                Log.e("Coming", "SMS Text");
                showDialog("Your SMS text is exceeding the limit.");
            } else {
                int characters = announcementText.getText().toString().trim().length();
                boolean valid = false;

                // Template tags are expanded on sending, so each occurrence adds extra characters.
                if (announcementText.getText().toString().trim().toLowerCase().contains("#feedback")) {
                    num = announcementText.getText().toString().trim().toLowerCase().split("#feedback").length - 1;
                    if (num <= 0) {
                        num = 1;
                    }
                    length = length + (num * 37);
                }

                if (announcementText.getText().toString().trim().toLowerCase().contains("#refer")) {
                    num = announcementText.getText().toString().trim().toLowerCase().split("#refer").length - 1;
                    if (num <= 0) {
                        num = 1;
                    }
                    length = length + (num * 14);
                }
                if (announcementText.getText().toString().trim().toLowerCase().contains("#cname")) {
                    num = announcementText.getText().toString().trim().toLowerCase().split("#cname").length - 1;
                    if (num <= 0) {
                        num = 1;
                    }
                    length = length + (num * 4);
                }
                if (announcementText.getText().toString().trim().toLowerCase().contains("#bname")) {
                    num = announcementText.getText().toString().trim().toLowerCase().split("#bname").length - 1;
                    if (num <= 0) {
                        num = 1;
                    }
                    length = length + (num * 9);
                }
                characters += length;
                if (characters > maxLength) {
                    valid = true;
                }


                if (valid) {

                    showDialog("Your SMS text is exceeding the limit.");
                } else {
                    setValues();
                    new processRecipientCount().execute("");

                }
            }

        }
    }





}

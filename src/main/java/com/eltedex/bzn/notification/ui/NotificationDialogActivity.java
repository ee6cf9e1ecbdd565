/*
 * Shows a notification's message, taken from the notificationMessage intent extra, in a
 * dialog-style screen with an OK button that closes it and a Call button. The Call button appears
 * only when the message holds a usable phone number. Tapping it either reports that the device
 * cannot make calls or asks for confirmation and then opens the dialler with that number.
 * showConfirmDialog and showDialog build these two pop-ups from their own layouts.
 */
package com.eltedex.bzn.notification.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltedex.bzn.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NotificationDialogActivity extends Activity implements View.OnClickListener {
    TextView headingId, question, okButton, callButton;

    /**
     * Confirmation text shown by showConfirmDialog before dialling.
     */
    private final String callCustomer = "Are you sure you want to make this call?";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar must be removed before setContentView; the platform rejects this request
        // once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.notification_dialog);

        Typeface fontLight = Typeface.createFromAsset(getAssets(), "fonts/Arvo-Bold.ttf");

        headingId = (TextView) findViewById(R.id.headingId);
        headingId.setTypeface(fontLight, Typeface.BOLD);
        headingId.setText(getResources().getString(R.string.excl));

        question = (TextView) findViewById(R.id.question);
        question.setText(this.getIntent().getStringExtra("notificationMessage"));

        okButton = (TextView) findViewById(R.id.okButton);
        okButton.setOnClickListener(this);

        callButton = (TextView) findViewById(R.id.callButton);
        // The first number in the message with at least 10 digits is used, with spaces, dashes or
        // brackets between its digits allowed. Without one the button is hidden. A missing extra
        // throws here.
        if (extractPhoneNumber(this.getIntent().getStringExtra("notificationMessage")).length()>=10) {
            callButton.setOnClickListener(this);
        }
        else {
            callButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity against the stored fields; both checks run, but a click
        // can match only one.
        if (view == okButton) {
            finish();
        }

        if (view == callButton) {
            TelephonyManager telephonyManager = ((TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE));

            // The device counts as unable to call only when both the SIM state and the network
            // type are unknown; if either is known, the confirmation is shown.
            if ((telephonyManager.getSimState() == TelephonyManager.SIM_STATE_UNKNOWN) && (telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_UNKNOWN)) {
                showDialog("This device cannot make call");
            } else {
                // Extracting from the same extra as onCreate yields the same digits that made the
                // button visible.
                showConfirmDialog(callCustomer, extractPhoneNumber(this.getIntent().getStringExtra("notificationMessage")));
            }
        }
    }

    // Digits of the first number in the text that has at least 10 digits, or "" if none
    private String extractPhoneNumber(String text) {
        // A match runs from an optional plus and a digit to the last digit before any other
        // character. In "Ref 12345, call 98765 43210" the first match, 12345, has only 5 digits
        // and is skipped, and 98765 43210 gives 9876543210. Two short numbers separated only by a
        // space form one match, and a leading plus is dropped with the other non-digits.
        Matcher matcher = Pattern.compile("\\+?\\d[\\d\\s()-]*\\d").matcher(text);
        while (matcher.find()) {
            String digits = matcher.group().replaceAll("\\D+", "");
            if (digits.length() >= 10) {
                return digits;
            }
        }
        return "";
    }

    // Show confirm dialog
    public void showConfirmDialog(String message, final String phoneNumber) {
        Typeface fontMedium = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        final Dialog dialog = new Dialog(NotificationDialogActivity.this);
        dialog.setContentView(R.layout.twoactiondialog);
        // Not cancelable, so the back key and outside taps leave it open; only its buttons close
        // it.
        dialog.setCancelable(false);
        ColorDrawable back = new ColorDrawable(
                Color.TRANSPARENT);
        // A transparent window background lets only the layout's own background show.
        dialog.getWindow().setBackgroundDrawable(back);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText("Eltedex");
        title.setTypeface(fontMedium);

        TextView des = (TextView) dialog.findViewById(R.id.message);
        des.setText(message);
        des.setTypeface(font);

        TextView positive = (TextView) dialog.findViewById(R.id.positive);
        positive.setText("Yes");
        positive.setTypeface(font);
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent phoneCallIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber.trim()));
                startActivity(phoneCallIntent);
            }
        });

        TextView negative = (TextView) dialog.findViewById(R.id.negative);
        negative.setText("Cancel");
        negative.setTypeface(font);
        negative.setOnClickListener(new View.OnClickListener() {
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


    // Show dialog
    public void showDialog(String message) {
        Typeface fontMedium = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        final Dialog dialog = new Dialog(NotificationDialogActivity.this);
        dialog.setContentView(R.layout.oneactiondialog);
        dialog.setCancelable(false);
        ColorDrawable back = new ColorDrawable(
                Color.TRANSPARENT);
        dialog.getWindow().setBackgroundDrawable(back);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText("Eltedex");
        title.setTypeface(fontMedium);

        TextView des = (TextView) dialog.findViewById(R.id.message);
        des.setText(message);
        des.setTypeface(font);

        TextView positive = (TextView) dialog.findViewById(R.id.positive);
        positive.setText("OK");
        positive.setTypeface(font);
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
}

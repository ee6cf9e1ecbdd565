/*
 * Lets the user choose between a wifi and a bluetooth printer with two image-based radio buttons,
 * and saves the choice through UtilMethods' printer preference. init sets the initial selection
 * from the stored value: "wifi" in any case selects wifi, any other stored value selects
 * bluetooth, and no stored value defaults to wifi. Each click swaps the two images and updates
 * printerType. Submit writes printerType and closes the screen.
 */
package com.eltedex.bzn.registration.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.common.UtilMethods;

public class PrinterSettingPopup extends Activity implements View.OnClickListener {

    ImageView wificheck;
    ImageView blutoothcheck;

    TextView submit_btn;

    /**
     * Holds "wifi" or "blutooth", spelled exactly as it is stored in the preference. init sets it
     * before any click can happen.
     */
    String printerType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hide title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_printer_setting);


        wificheck = (ImageView) findViewById(R.id.wificheck);
        wificheck.setOnClickListener(this);
        blutoothcheck = (ImageView) findViewById(R.id.blutoothcheck);
        blutoothcheck.setOnClickListener(this);

        submit_btn = (TextView) findViewById(R.id.submit_btn);
        submit_btn.setOnClickListener(this);

        // init must run after both image views are found, because it sets their images directly.
        init();
    }

    public void init() {
        if (UtilMethods.INSTANCE.getPrinterSettingPref(PrinterSettingPopup.this) != null) {
            if (UtilMethods.INSTANCE.getPrinterSettingPref(PrinterSettingPopup.this).equalsIgnoreCase("wifi")) {
                wificheck.setImageResource(R.drawable.radio_check_orange);
                printerType = "wifi";
                blutoothcheck.setImageResource(R.drawable.radio_uncheck);
            } else {
                blutoothcheck.setImageResource(R.drawable.radio_check_orange);
                printerType = "blutooth";
                wificheck.setImageResource(R.drawable.radio_uncheck);
            }
        } else {
            wificheck.setImageResource(R.drawable.radio_check_orange);
            printerType = "wifi";
            blutoothcheck.setImageResource(R.drawable.radio_uncheck);
        }
    }


    @Override
    public void onClick(View view) {
        if (view == wificheck) {
            wificheck.setImageResource(R.drawable.radio_check_orange);
            printerType = "wifi";
            blutoothcheck.setImageResource(R.drawable.radio_uncheck);
        }

        if (view == blutoothcheck) {
            blutoothcheck.setImageResource(R.drawable.radio_check_orange);
            printerType = "blutooth";
            wificheck.setImageResource(R.drawable.radio_uncheck);
        }

        if (view == submit_btn) {
            // Submit always saves, even when nothing changed. With no stored preference this
            // writes the "wifi" default.
            UtilMethods.INSTANCE.setPrinterSettingPref(PrinterSettingPopup.this, printerType);
            finish();
        }
    }
}

/*
 * Activity that shows one image full screen. It reads a url extra from the launching Intent, loads
 * that url into an ImageView with Glide, and finishes through onBackPressed when the back view is
 * tapped.
 */
package com.eltedex.bzn.FbPage.ui.dto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.eltedex.bzn.R;

public class FullScreenView extends Activity implements View.OnClickListener {


    ImageView imgDisplay;
    String url;
    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Intent i = getIntent();

        // The launcher must put a url string extra; with no extras at all, b is null and the next
        // line throws.
        Bundle b = i.getExtras();

        url = b.getString("url");
        Log.e("url", url);

        setContentView(R.layout.activity_fullscreen);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        imgDisplay = (ImageView) findViewById(R.id.imgDisplay);
        Glide.with(this).load(url).into(imgDisplay);
    }

    @Override
    public void onClick(View v) {

        // Compares by identity with the back view, the only view given this listener here.
        if (v == back) {
            onBackPressed();

        }


    }

}

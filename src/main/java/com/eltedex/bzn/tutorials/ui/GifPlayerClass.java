/*
 * Plays one animated GIF on a screen without a title bar. The GIF's URL comes from the intent's
 * "gifurl" extra, and Glide loads it with the source data kept in its disk cache. The back image
 * closes the screen the same way the system back button does.
 */
package com.eltedex.bzn.tutorials.ui;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eltedex.bzn.R;

/**
 * Plays the gif image item and displays the same
 */

public class GifPlayerClass extends Activity implements View.OnClickListener {
    ImageView back,imageView;
    TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because the framework rejects
        // window feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.giflist_view);
        imageView=(ImageView) findViewById(R.id.imageView);
        Typeface face = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Regular.ttf");

        titleText = (TextView)findViewById(R.id.titleText);
        titleText.setTypeface(face);

        back = (ImageView)findViewById(R.id.back);
        back.setOnClickListener(this);

        // get the gif image url passed in the intent and display the same
        Glide.with(this).load(getIntent().getExtras().getString("gifurl")).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
    }

    @Override
    public void onClick(View view) {
        // The activity is set as click listener only on the back view, and the identity check
        // ignores any other view.
        if(view==back){
            onBackPressed();
        }
    }
}

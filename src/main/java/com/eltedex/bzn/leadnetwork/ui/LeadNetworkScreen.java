/*
 * Activity that shows a title-less screen from the leadnetwork layout and registers itself as
 * click listener for the back image and the proceedBtn text view. onClick compares the tapped view
 * with these stored references, and a tap on back ends the activity.
 */
package com.eltedex.bzn.leadnetwork.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltedex.bzn.R;

public class LeadNetworkScreen extends Activity implements View.OnClickListener {
    ImageView back;
    TextView proceedBtn;



    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android throws if a window feature is requested
        // after content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_leadnetwork);

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);



        proceedBtn = (TextView) findViewById(R.id.proceedBtn);
        proceedBtn.setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {
        // Reference comparison with the view found in onCreate, so only that exact back ImageView
        // finishes the activity.
        if (view == back) {

            finish();
        }

    }



}

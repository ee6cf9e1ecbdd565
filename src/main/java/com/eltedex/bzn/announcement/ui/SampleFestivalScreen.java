/*
 * Parses the JSON reply from the "response" extra with Gson, then inflates one festivalsamplerow
 * per campaign and appends it to mainLayout. All rows are built at once in onCreate rather than
 * through an adapter. Each row shows the festival name with its date, the sample's name and text,
 * and a valid-till line when one is given. The back image only closes the screen.
 */
package com.eltedex.bzn.announcement.ui;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.announcement.dto.FestivalSampleResponse;
import com.eltedex.bzn.announcement.dto.SampleCampigns;
import com.google.gson.Gson;

/**
 * ProductDashboard's startup prompt for coming festivals: shows the festival sample campaigns of
 * the getFestivalSample reply given in the "response" extra. Nothing is returned to the caller.
 */
public class SampleFestivalScreen extends Activity {
	LinearLayout mainLayout;
	TextView titleText;
	ImageView back;
	FestivalSampleResponse sampleResponse;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_samplefestival);

		// Both fonts are loaded once and shared by every row built in the loop below.
		Typeface tfMedium = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
		Typeface tfRegular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setTypeface(tfMedium);

		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
		// ProductDashboard opens this screen only for a reply with at least one campaign.
		sampleResponse = new Gson().fromJson(getIntent().getExtras().getString("response"),
				FestivalSampleResponse.class);
		// Rows follow the order of the campaigns list, and none are recycled.
		for (SampleCampigns sample : sampleResponse.getCampaigns()) {
			View row = LayoutInflater.from(this).inflate(R.layout.festivalsamplerow, null);
			TextView festName = (TextView) row.findViewById(R.id.festName);
			TextView sampleName = (TextView) row.findViewById(R.id.sampleName);
			TextView sampleText = (TextView) row.findViewById(R.id.sampleText);
			TextView validTill = (TextView) row.findViewById(R.id.validTill);
			festName.setTypeface(tfMedium);
			sampleName.setTypeface(tfMedium);
			sampleText.setTypeface(tfRegular);
			validTill.setTypeface(tfRegular);

			// A null festival name becomes an empty string so the date can still be appended: name
			// "Harvest" with date D gives "Harvest (D)", a blank date gives just "Harvest", and a
			// null name with date D gives " (D)".
			String fest = sample.getFest_name() != null ? sample.getFest_name() : "";
			if (sample.getFest_date() != null && sample.getFest_date().trim().length() > 0) {
				fest = fest + " (" + sample.getFest_date() + ")";
			}
			festName.setText(fest);
			sampleName.setText(sample.getName());
			sampleText.setText(sample.getDescription());
			// Each row is freshly inflated, so hiding the line for a blank value needs no matching
			// reset to visible.
			if (sample.getValid_till() != null && sample.getValid_till().trim().length() > 0) {
				validTill.setText("Valid till : " + sample.getValid_till());
			} else {
				validTill.setVisibility(View.GONE);
			}
			mainLayout.addView(row);
		}
	}
}

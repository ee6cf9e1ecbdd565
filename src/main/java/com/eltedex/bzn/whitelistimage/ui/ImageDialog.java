/*
 * Shows one remote image in a title-less activity with a transparent window background. The image
 * URL comes from the zoomimage extra and is loaded through AQuery with a progress view. The close
 * button acts like the back key. With no extras, nothing is loaded.
 */
package com.eltedex.bzn.whitelistimage.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;
import com.eltedex.bzn.R;

public class ImageDialog extends Activity implements OnClickListener {
	ImageView imageView_image;
	RelativeLayout closeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.imagedialog);
		// Colour value 0 is fully transparent, so only the layout's own content is drawn.
		this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		imageView_image = (ImageView) findViewById(R.id.imageView_image);
		closeButton = (RelativeLayout) findViewById(R.id.closeButton);
		closeButton.setOnClickListener(this);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			String zoomimage = extras.getString("zoomimage");
			Log.e("Image", "url = " + zoomimage);
			AQuery aq = new AQuery(ImageDialog.this);
			// Unlike the grid cells, no target width is given here.
			aq.id(imageView_image).progress(R.id.progress).image(zoomimage, true, true, 0, 0, null,
					-2, Float.MAX_VALUE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == closeButton) {
			// Going back ends this activity without setting a result.
			onBackPressed();
		}
	}
}

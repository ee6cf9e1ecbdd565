package com.eltedex.bzn.multipleSelection.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltedex.bzn.R;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Multi-image picker. It first shows the device's photo albums from MediaStore; tapping one shows
 * that album's images, of which the user can select up to the int extra "limit". Done returns
 * RESULT_OK with the selected images as the Parcelable ArrayList "images". Back from the images
 * goes back to the albums and drops the selection; back from the albums returns nothing.
 */
public class AlbumSelectActivity extends Activity implements OnClickListener {

    ImageView back;
    TextView titleText, doneBtn, noAlbums;
    GridView albumGrid, imageGrid;
    ArrayList<Album> albums;
    ArrayList<Image> images;
    CustomAlbumSelectAdapter albumAdapter;
    CustomImageSelectAdapter imageAdapter;
    String albumName;
    int limit;
    /**
     * Must always equal the number of images with isSelected set. It is reset to 0 whenever the
     * images list is replaced or dropped.
     */
    int countSelected = 0;
    int screenWidth;
    DisplayMetrics metrics = new DisplayMetrics();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_album_select);
        // WhitelistImages passes 10.
        limit = getIntent().getIntExtra("limit", 10);

        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        Typeface boldtf = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.titleText);
        titleText.setTypeface(boldtf);
        doneBtn = (TextView) findViewById(R.id.doneBtn);
        doneBtn.setTypeface(boldtf);
        doneBtn.setOnClickListener(this);
        noAlbums = (TextView) findViewById(R.id.noAlbums);
        noAlbums.setTypeface(tf);
        albumGrid = (GridView) findViewById(R.id.albumGrid);
        imageGrid = (GridView) findViewById(R.id.imageGrid);

        // The cells are square: the screen width split over the grid's columns (2 for albums,
        // 3 for images, as in the layout).
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;

        // loadAlbums must run first, because showAlbums reads albums.size() and albums is null
        // until then.
        loadAlbums();
        showAlbums();
    }

    /**
     * One album per bucket name, newest images first, so the first image met in a bucket is its
     * cover. Images without a bucket name are left out.
     */
    private void loadAlbums() {
        albums = new ArrayList<Album>();
        String[] projection = {MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // With a null cursor the album list stays empty and showAlbums shows the no-albums
        // message.
        if (cursor != null) {
            HashSet<String> names = new HashSet<String>();
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndex(projection[0]));
                // add returns false for a name already seen, so only the first row of a name
                // becomes an album. Buckets with the same display name merge into one album.
                if (name != null && names.add(name)) {
                    albums.add(new Album(name, cursor.getString(cursor.getColumnIndex(projection[1]))));
                }
            }
            cursor.close();
        }

        albumAdapter = new CustomAlbumSelectAdapter(this, albums);
        // Two columns of square cells, e.g. 1080 px wide gives 540 px cells.
        albumAdapter.setLayoutParams(screenWidth / 2);
        albumGrid.setAdapter(albumAdapter);
        albumGrid.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                loadImages(albums.get(position).name);
            }
        });
    }

    /** Shows the images of one album, newest first, none selected. */
    private void loadImages(String name) {
        albumName = name;
        images = new ArrayList<Image>();
        String[] projection = {MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?",
                new String[]{albumName}, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                images.add(new Image(cursor.getString(cursor.getColumnIndex(projection[0])),
                        cursor.getString(cursor.getColumnIndex(projection[1])), false));
            }
            cursor.close();
        }
        // The new list starts with nothing selected, so the count must match.
        countSelected = 0;

        imageAdapter = new CustomImageSelectAdapter(this, images);
        // Three columns, e.g. 1080 px wide gives 360 px cells.
        imageAdapter.setLayoutParams(screenWidth / 3);
        imageGrid.setAdapter(imageAdapter);
        imageGrid.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggleSelection(position);
            }
        });

        albumGrid.setVisibility(View.GONE);
        noAlbums.setVisibility(View.GONE);
        // onBackPressed relies on this grid's visibility to tell which view is showing.
        imageGrid.setVisibility(View.VISIBLE);
        updateTitle();
    }

    /** Back to the album grid, or to the empty message when the device has no images. */
    private void showAlbums() {
        // Dropping images drops the selection and makes Done's guard in onClick fail.
        images = null;
        imageAdapter = null;
        countSelected = 0;
        imageGrid.setAdapter(null);
        imageGrid.setVisibility(View.GONE);
        if (albums.size() > 0) {
            albumGrid.setVisibility(View.VISIBLE);
            noAlbums.setVisibility(View.GONE);
        } else {
            albumGrid.setVisibility(View.GONE);
            noAlbums.setVisibility(View.VISIBLE);
        }
        titleText.setText("Select Album");
        doneBtn.setVisibility(View.GONE);
    }

    /** Selects or unselects one image; a new selection beyond the limit is refused. */
    private void toggleSelection(int position) {
        Image image = images.get(position);
        // Unselecting is always allowed; only a new pick beyond the limit is refused. With limit
        // 10 and 10 picked, an eleventh tap shows the dialog, while tapping a picked image drops
        // the count to 9.
        if (!image.isSelected && countSelected >= limit) {
            showDialog("You can select up to " + limit + " images");
            return;
        }
        image.isSelected = !image.isSelected;
        if (image.isSelected)
            countSelected++;
        else
            countSelected--;
        // Redraws the cells so the selection mark follows isSelected.
        imageAdapter.notifyDataSetChanged();
        updateTitle();
    }

    /** The album name until something is selected, then the count; Done only with a selection. */
    private void updateTitle() {
        if (countSelected > 0) {
            titleText.setText(countSelected + " selected");
            doneBtn.setVisibility(View.VISIBLE);
        } else {
            titleText.setText(albumName);
            doneBtn.setVisibility(View.GONE);
        }
    }

    /** Returns the selected images, in grid order, as "images" with RESULT_OK. */
    private void sendSelection() {
        ArrayList<Image> selectedImages = new ArrayList<Image>();
        // Kept in grid order, newest first, not in tap order.
        for (int i = 0; i < images.size(); i++) {
            if (images.get(i).isSelected)
                selectedImages.add(images.get(i));
        }
        Intent intent = new Intent();
        // putParcelableArrayListExtra needs Image to be Parcelable.
        intent.putParcelableArrayListExtra("images", selectedImages);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view == back) {
            // The back icon goes through onBackPressed, so it acts exactly like the system back
            // key.
            onBackPressed();
        }
        // Done works only while images are shown and at least one is picked.
        if (view == doneBtn && images != null && countSelected > 0) {
            sendSelection();
        }
    }

    @Override
    public void onBackPressed() {
        if (imageGrid.getVisibility() == View.VISIBLE)
            showAlbums();
        else
            finish();
    }

    /** Message-only dialog on oneactiondialog; OK and the close button just dismiss it. */
    public void showDialog(String msg) {
        Typeface typeface = Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Medium.ttf");
        Typeface typeface1 = Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Regular.ttf");
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.oneactiondialog);
        // Not cancelable, so only OK or the close button dismisses it.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText("Eltedex");
        title.setTypeface(typeface);
        TextView message = (TextView) dialog.findViewById(R.id.message);
        message.setText(msg);
        message.setTypeface(typeface1);
        TextView positive = (TextView) dialog.findViewById(R.id.positive);
        positive.setText("OK");
        positive.setTypeface(typeface1);
        positive.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ImageView imageView = (ImageView) dialog.findViewById(R.id.closeButton);
        imageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}

/*
 * Fills list rows from a list of Tutorials. Each row shows the item's heading in Roboto Medium,
 * its description in Roboto Regular, and an image that Glide loads from the item's URL. Count and
 * item come straight from the list passed to the constructor, and the row position is returned as
 * the item id.
 */
package com.eltedex.bzn.tutorials.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eltedex.bzn.R;
import com.eltedex.bzn.tutorials.dto.Tutorials;

import java.util.ArrayList;

/**
 * Displays the list of tutorial gif items
 */
public class GifListAdapter extends BaseAdapter {
    Context listContext;
    private ArrayList<Tutorials> tutorials;

    private LayoutInflater myInflater;

    public GifListAdapter(Context c, ArrayList<Tutorials> tutorialList) {
        listContext = c;
        tutorials = tutorialList;
        myInflater = LayoutInflater.from(c);
    }

    @Override
    public int getCount() {
        return tutorials.size();
    }

    @Override
    public Object getItem(int i) {
        return tutorials.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Every call inflates a new row and loads both typefaces from assets again, so rows share
        // no views or fonts with one another.
        view = myInflater.inflate(R.layout.giflist_adapter, null);
        Typeface regularFont = Typeface.createFromAsset(listContext.getAssets(), "fonts/Roboto-Regular.ttf");
        Typeface mediumFont = Typeface.createFromAsset(listContext.getAssets(), "fonts/Roboto-Medium.ttf");

        // Display the gif description
        TextView description = (TextView) view.findViewById(R.id.description);
        description.setTypeface(regularFont);
        description.setText(tutorials.get(i).getDescription());

        // Display the title of the gif image
        TextView heading = (TextView) view.findViewById(R.id.heading);
        heading.setTypeface(mediumFont);
        heading.setText(tutorials.get(i).getHeading());

        // Display the thumbnail of the gif image
        ImageView gifImage = (ImageView) view.findViewById(R.id.gifImage);
        // asBitmap makes Glide decode a single still frame, so an animated GIF URL shows here as a
        // static thumbnail, and playback is left to the player screen.
        Glide.with(listContext).load(tutorials.get(i).getUrl()).asBitmap().into(gifImage);
        return view;
    }
}

/*
 * Binds album entries to grid cells that each show a cover image and the album name. It relies on
 * the base class for layoutInflater, the item list, the context and a cell size. A ViewHolder
 * stored in each view's tag avoids repeated view lookups when the grid recycles cells.
 */
package com.eltedex.bzn.multipleSelection.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eltedex.bzn.R;

import java.util.ArrayList;

/**
 * <p>BaseAdapter implementation which uses grid_view_item_album_select.xml as view for GridView.</p>
 */
public class CustomAlbumSelectAdapter extends CustomGenericAdapter<Album>{

    /**
     * View Holder
     */
    private static class ViewHolder {
        public TextView textView;
        public ImageView imageView;
    }

    public CustomAlbumSelectAdapter(Context context, ArrayList<Album> arrayList){
        super(context, arrayList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A fresh view is inflated and its lookups are cached in the tag. Recycled views read that
        // tag back, so every inflated view must get one here.
        if (convertView == null) {
            convertView = super.layoutInflater.inflate(R.layout.grid_view_item_album_select, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image_view_album_image);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.text_view_album_name);
            convertView.setTag(viewHolder);
        }
        else viewHolder = (ViewHolder) convertView.getTag();

        // Makes the cover a square of super.size pixels, set on every bind whether the view is new
        // or recycled.
        viewHolder.imageView.getLayoutParams().width = super.size;
        viewHolder.imageView.getLayoutParams().height = super.size;
        viewHolder.textView.setText(super.arrayList.get(position).name);

        // Glide shows the placeholder until the cover loads and crops it to fill the square.
        // Loading into a recycled ImageView replaces any earlier request for that view.
        Glide.with(super.context).load(super.arrayList.get(position).cover)
                .placeholder(R.drawable.image_placeholder)
                .centerCrop()
                .into(viewHolder.imageView);

        return convertView;
    }
}

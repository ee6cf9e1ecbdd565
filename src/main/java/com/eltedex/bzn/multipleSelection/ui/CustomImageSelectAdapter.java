/*
 * Binds image entries to grid cells and shows each item's selection state. A selected item gets a
 * half-transparent overlay view and a tick drawable as the FrameLayout foreground. An unselected
 * item has a fully transparent overlay and no foreground. As in the album adapter, a ViewHolder in
 * the view tag caches the lookups, and the base class supplies the list, the context, the inflater
 * and the cell size.
 */
package com.eltedex.bzn.multipleSelection.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.eltedex.bzn.R;

import java.util.ArrayList;

/**
 * BaseAdapter implementation which uses grid_view_item_image_select.xml as view for GridView.
 */
public class CustomImageSelectAdapter extends CustomGenericAdapter<Image>{

    /**
     * View Holder
     */
    private static class ViewHolder {
        public ImageView imageView;
        public View view;
    }

    public CustomImageSelectAdapter(Context context, ArrayList<Image> arrayList){
        super(context, arrayList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null){
            convertView = super.layoutInflater.inflate(R.layout.grid_view_item_image_select, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image_view_image_select);
            // Overlay drawn over the image, sized to the same square so the dimming covers the
            // whole cell.
            viewHolder.view = (View) convertView.findViewById(R.id.view_alpha);
            convertView.setTag(viewHolder);
        }
        else viewHolder = (ViewHolder) convertView.getTag();

        viewHolder.imageView.getLayoutParams().width = super.size;
        viewHolder.imageView.getLayoutParams().height = super.size;
        // size is the same inherited field as super.size above.
        viewHolder.view.getLayoutParams().width = size;
        viewHolder.view.getLayoutParams().height = size;

        // Both branches set the alpha and the foreground. A recycled cell would otherwise keep the
        // tick or dimming of the item it showed before.
        if (arrayList.get(position).isSelected) {
            viewHolder.view.setAlpha(0.5f);
            // Assumes the root of grid_view_item_image_select is a FrameLayout. Any other root
            // type would throw ClassCastException here.
            FrameLayout frameLayout = (FrameLayout) convertView;
            frameLayout.setForeground(context.getResources().getDrawable(R.drawable.ic_done_white));
        } else {
            viewHolder.view.setAlpha(0f);
            FrameLayout frameLayout = (FrameLayout) convertView;
            frameLayout.setForeground(null);
        }

        // Unlike the album grid, no centerCrop is applied, so Glide's default scaling for the view
        // is used.
        Glide.with(super.context).load(arrayList.get(position).path)
                .placeholder(R.drawable.image_placeholder)
                .into(viewHolder.imageView);

        return convertView;
    }
}

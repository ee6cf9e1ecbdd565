package com.eltedex.bzn.multipleSelection.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Base of the album and image grid adapters: it holds the list, the inflater and the square cell
 * size in pixels that getView gives to each image.
 */
public abstract class CustomGenericAdapter<T> extends BaseAdapter {
    /**
     * The list is held by reference, not copied, so changes made to it by the caller show up in
     * getCount and getItem after notifyDataSetChanged.
     */
    protected ArrayList<T> arrayList;
    protected Context context;
    protected LayoutInflater layoutInflater;

    /**
     * Width and height of a cell. It stays 0 until setLayoutParams is called.
     */
    protected int size;

    public CustomGenericAdapter(Context context, ArrayList<T> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public T getItem(int position) {
        // A position outside 0 to getCount() - 1 throws IndexOutOfBoundsException.
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item's id changes when items are added, removed or
        // reordered.
        return position;
    }

    /**
     * Sets the cell size used by the next getView calls.
     */
    public void setLayoutParams(int size) {
        // This does not call notifyDataSetChanged, so cells already drawn keep the old size until
        // they are redrawn.
        this.size = size;
    }
}

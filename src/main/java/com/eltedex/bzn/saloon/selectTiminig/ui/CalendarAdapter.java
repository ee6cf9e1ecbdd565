/*
 * Supplies one grid cell per int in the array, showing that number as its text. The cell whose
 * number equals day gets the datebg background, white text and horizontal padding of 10dp for
 * one-digit values or 7dp otherwise. Every other cell gets a white background and no horizontal
 * padding. Their text colour depends on swipeCount and originalPos. getView inflates a new
 * calendar_grid view on every call and does not reuse inView.
 */
package com.eltedex.bzn.saloon.selectTiminig.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltedex.bzn.R;

import java.util.Calendar;

public class CalendarAdapter extends BaseAdapter {
    Context gridContext;
    private int[] gridObject;
    private LayoutInflater myInflater;
    /**
     * Taken from the isStatus argument; the cell holding this same number is the one drawn as
     * marked.
     */
    int day;
    int swipeCount;
    /**
     * Grid index compared against pos. When swipeCount is 0, cells before it use the divider
     * colour.
     */
    int originalPos;
    public CalendarAdapter(Context ownerContext, int[] gridStrings,int isStatus,int swipeCount,int originalPos) {
        gridContext= ownerContext;
        this.gridObject= gridStrings;
        this.day=isStatus;
        this.originalPos=originalPos;
        this.swipeCount=swipeCount;
        myInflater= LayoutInflater.from(ownerContext);
    }

    public int getCount() {
        return gridObject.length;
    }

    public Object getItem(int pos) {
        return gridObject[pos];
    }

    // Converts a dp value to pixels
    public int dpToPx(float dp){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                gridContext.getResources().getDisplayMetrics());
    }

    public View getView(final int pos, View inView, ViewGroup parent) {
        View gridView= myInflater.inflate(R.layout.calendar_grid, null);
        TextView myView= (TextView) gridView.findViewById(R.id.itemName);
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        myView.setText(""+gridObject[pos]);
        for (int i=0;i<gridObject.length;i++){
            if (gridObject[i]==today){
                break;
            }
        }


        // The comparison is by value, not position, so if the array held the same number twice,
        // both cells would be marked.
        if(this.day == gridObject[pos]){
            myView.setBackgroundResource(R.drawable.datebg);
            myView.setTextColor(gridContext.getResources().getColor(R.color.white));
            // The padding is chosen from day, not from the cell, e.g. day 5 pads 10dp on each side
            // and day 15 pads 7dp.
            if(this.day < 10){
                myView.setPadding(dpToPx(10),dpToPx(5),dpToPx(10),dpToPx(5));
            }else {
                myView.setPadding(dpToPx(7),dpToPx(5),dpToPx(7),dpToPx(5));
            }

        }else {
            if(this.day < 10){
                myView.setPadding(dpToPx(0),dpToPx(5),dpToPx(0),dpToPx(5));
            }else {
                myView.setPadding(dpToPx(0),dpToPx(5),dpToPx(0),dpToPx(5));
            }

            myView.setBackgroundResource(R.color.white);
            // Only when swipeCount is 0 do positions matter: with originalPos 3, cells 0 to 2 use
            // divider and cells from 3 on use textlightblack. For any other swipeCount every
            // unmarked cell uses textlightblack.
            if(swipeCount==0){
                if (pos >=originalPos){
                    myView.setTextColor(gridContext.getResources().getColor(R.color.textlightblack));
                }else {
                    myView.setTextColor(gridContext.getResources().getColor(R.color.divider));
                }
            }else {
                myView.setTextColor(gridContext.getResources().getColor(R.color.textlightblack));
            }

        }

        return gridView;
    }

	@Override
	public long getItemId(int position) {
		return position;
	}
}

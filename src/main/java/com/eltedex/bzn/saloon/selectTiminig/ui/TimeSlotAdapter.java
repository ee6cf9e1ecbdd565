/*
 * Lists time slots, one timeslotslayout row each, showing the slot label, a booked marker and a
 * checkbox image. A slot counts as booked when getIsBooked equals "yes" ignoring case. Booked
 * slots show "Booked", hide the checkbox and use the divider text colour, and other slots show the
 * checkbox with textlightblack text. The checkbox image follows isSelected separately from the
 * booked state. Every call inflates a fresh row.
 */
package com.eltedex.bzn.saloon.selectTiminig.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.saloon.selectTiminig.dto.TimeSlots;

import java.util.ArrayList;

public class TimeSlotAdapter extends BaseAdapter {
    Context gridContext;
    private ArrayList<TimeSlots> gridObject;
    private LayoutInflater myInflater;
    public TimeSlotAdapter(Context ownerContext, ArrayList<TimeSlots> gridStrings) {
        gridContext= ownerContext;
        this.gridObject= gridStrings;
        myInflater= LayoutInflater.from(ownerContext);
    }

    public int getCount() {
        return gridObject.size();
    }

    public Object getItem(int pos) {
        return gridObject.get(pos);
    }

    public View getView(final int pos, View inView, ViewGroup parent) {
        View gridView= myInflater.inflate(R.layout.timeslotslayout, null);
        TextView myView= (TextView) gridView.findViewById(R.id.itemName);
        ImageView selectedView= (ImageView) gridView.findViewById(R.id.checkBox);
        myView.setText(""+gridObject.get(pos).getLable());

        TextView status= (TextView) gridView.findViewById(R.id.status);
        // Any value other than "yes" in any case, such as "no" or "Yes " with a trailing space, is
        // treated as free.
        if(gridObject.get(pos).getIsBooked().equalsIgnoreCase("yes")){
            status.setText("Booked");
            status.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the checkbox's space, so booked and free rows stay
            // aligned.
            selectedView.setVisibility(View.INVISIBLE);
            myView.setTextColor(gridContext.getResources().getColor(R.color.divider));
        }else {
            myView.setTextColor(gridContext.getResources().getColor(R.color.textlightblack));
            status.setVisibility(View.INVISIBLE);
            selectedView.setVisibility(View.VISIBLE);
        }


        // The image is set even for booked rows, where it stays hidden, so a selected booked slot
        // keeps the checked image behind the invisible view.
        if(gridObject.get(pos).isSelected()){
            selectedView.setImageResource(R.drawable.checkbox);
        }else {
            selectedView.setImageResource(R.drawable.uncheckbox);
        }

        return gridView;
    }

	@Override
	public long getItemId(int position) {
		return position;
	}
}

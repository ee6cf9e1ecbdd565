/*
 * Grid adapter that shows each string of the given array as white text in its own cell, one cell
 * per array element.
 */
package com.eltedex.bzn.membership.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltedex.bzn.R;

public class GridMemberAdapter extends BaseAdapter
{
	private String[] gridObject;
	Context gridContext;
	private LayoutInflater myInflater;
	 
	 public GridMemberAdapter(Context c, String[] grObject)
	 {
		 gridContext = c;
	  gridObject=grObject;
	  myInflater = LayoutInflater.from(c);
	 }

	 @Override
	 public int getCount() {return gridObject.length;}

	 /**
	  * Returns the label string itself; the item id is the position.
	  */
	 @Override
	 public Object getItem(int position) {return gridObject[position];}

	 @Override
	 public long getItemId(int arg0) {return arg0;}

	 @Override
	 public View getView(int position, View arg1, ViewGroup arg2)
	 {
		 Typeface faceArvo =Typeface.createFromAsset(gridContext.getAssets(), "fonts/Arvo-Bold.ttf");
	  
	  // Inflates a new cell on every call rather than reusing the view passed in.
	  View view = myInflater.inflate(R.layout.gridmemberlayout, null);
	  
	  TextView content=(TextView)view.findViewById(R.id.itemName);
	  content.setText(gridObject[position]);
	  content.setTextColor(gridContext.getResources().getColor(R.color.white));
	  return view;
	 }
	}

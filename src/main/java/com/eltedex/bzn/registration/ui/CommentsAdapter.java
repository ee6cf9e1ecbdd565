/*
 * Draws one row per Comments entry, showing the visit date, an amount prefixed with the rupee
 * sign, the source, the comment text, the balance and who attended. Each field falls back to a
 * default text when it is null or blank after trimming. The same list goes to the ArrayAdapter
 * base and into commentList, which getCount, getItem and getView read. getdate turns a "yyyy-MM-dd
 * HH:mm:ss" timestamp into a "d MMM yyyy HH:mm aaa" text, and getView does not call it.
 */
package com.eltedex.bzn.registration.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.registration.dto.Comments;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CommentsAdapter extends ArrayAdapter<Comments> implements Filterable{
	/**
	 * Rows shown by this adapter instance.
	 */
	private ArrayList<Comments> commentList;
	private LayoutInflater myInflater;
	Context listContext;
	/**
	 * Holds the most recently inflated row; each getView call overwrites it.
	 */
	private View view;

	/**
	 * The base adapter gets the same list; getCount and getItem read the field.
	 */
	public CommentsAdapter(Context context, ArrayList<Comments> results) {
		   // The base adapter gets the same list; getCount and getItem read the field.
		   super(context, R.layout.comments_adapter, results);
		   listContext = context;
		   commentList = results;
		   myInflater = LayoutInflater.from(context);
		}
	   
	 @Override
	 public int getCount() {
	     return commentList.size();
	 }
	 
	 public Comments getItem(int position) {
	        return commentList.get(position);
	    }

	    public long getItemId(int position) {
	        return position;
	    }
	    
	    /**
	     * Scales dp by the display density and truncates the float to int. For example, 10.5 dp at
	     * density 1.5 gives 15.75, returned as 15.
	     */
	    public int dpToPx(float dp) {
	    	DisplayMetrics metrics = listContext.getResources().getDisplayMetrics();
			int px = (int) (TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, dp, metrics));
			return px;
	    }
	    
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	 // A new row is inflated and the Roboto typeface is loaded from assets on every call;
	    	 // convertView is ignored.
	    	 view = myInflater
						.inflate(R.layout.comments_adapter, null);
	    	 Typeface mTypeFace = Typeface.createFromAsset(listContext.getAssets(),"fonts/Roboto-Regular.ttf");

	    	 TextView visitValue = (TextView) view.findViewById(R.id.visitValue);
	    	 visitValue.setTypeface(mTypeFace);
	    	 // The blank test trims the value, but the untrimmed text is what gets shown.
	    	 if (commentList.get(position).getVisitDate() != null
						&& commentList.get(position).getVisitDate().trim()
								.length() > 0) {
	    		 visitValue.setText(commentList.get(position).getVisitDate());
				} else {
					visitValue.setText("N/A");
				}
	    	
	    	 TextView amountValue = (TextView) view.findViewById(R.id.amountValue);
	    	 amountValue.setTypeface(mTypeFace);
	    	 if (commentList.get(position).getAmount() != null
						&& commentList.get(position).getAmount().trim()
								.length() > 0) {
	    		 amountValue.setText("\u20b9 "+commentList.get(position).getAmount());
				
	    		 if (commentList.get(position).getAmount() != null
							&& commentList.get(position).getAmount().trim()
									.length() > 0) {
	    			 amountValue.setTextColor(listContext.getResources().getColor(
	 		    			R.color.btncolor));
					} else {
						amountValue.setTextColor(listContext.getResources().getColor(
				    			R.color.listtextcolor));
					}
	    	 } else {
	    		 // A blank amount shows "₹ 0", and the text colour is left as the layout sets it.
	    		 amountValue.setText("\u20b9 0");
	    	 }
	    	 
	    	 TextView sourceValue = (TextView) view.findViewById(R.id.sourceValue);
	    	 sourceValue.setTypeface(mTypeFace);
	    	 if (commentList.get(position).getSource() != null
						&& commentList.get(position).getSource().trim()
								.length() > 0) {
	    		 sourceValue.setText(commentList.get(position).getSource());
					} else {
						// A missing source shows the label "Comment : N/A", not a bare "N/A".
						sourceValue.setText("Comment : N/A");
					}
	    	 
	    	 TextView comment = (TextView) view.findViewById(R.id.comment);
	    	 comment.setTypeface(mTypeFace);
	    	 if (commentList.get(position).getComment() != null
						&& commentList.get(position).getComment().trim()
								.length() > 0) {
	    		 comment.setText(commentList.get(position).getComment());
					} else {
						comment.setText("N/A");
					}
	    	 
	    	 TextView balanceValue = (TextView) view.findViewById(R.id.balanceValue);
	 		balanceValue.setTypeface(mTypeFace);
	 		
	 			if (commentList.get(position).getBalance() != null
						&& commentList.get(position).getBalance().trim()
								.length() > 0) {
	 				// Unlike the other fields, the balance is shown trimmed, and a blank one
	 				// becomes "0" with no currency sign.
	 				balanceValue.setText(commentList.get(position).getBalance().trim());
					
	 			} else {
	 				balanceValue.setText("0");
				}
	 			
	 			TextView userValue = (TextView) view.findViewById(R.id.userValue);
		 		userValue.setTypeface(mTypeFace);
		 		if (commentList.get(position).getAttendedBy() != null
							&& commentList.get(position).getAttendedBy().trim()
									.length() > 0) {
		 			userValue.setText(commentList.get(position).getAttendedBy());
				} else {
					userValue.setText("N/A");
				}
	    	 return view;
	    }
	    
	    /**
	     * On a ParseException, the stack trace is printed and "N/A" is returned in place of a
	     * date.
	     */
	    public String getdate(String dateObject)
	    {
	    	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    	Date date = null;
			try {
				date = df.parse(dateObject);
				SimpleDateFormat newFormat = new SimpleDateFormat("d MMM yyyy HH:mm aaa");
				return newFormat.format(date);
			} catch (ParseException e) {
				e.printStackTrace();
		    }
	    	return "N/A";
	    }
}

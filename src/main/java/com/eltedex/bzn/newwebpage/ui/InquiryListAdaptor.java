/*
 * Binds a list of Inquiry objects to rows showing the enquirer's name, email, date and message,
 * plus a call icon that opens the phone dialer with that inquiry's number. getView uses the
 * view-holder pattern: it inflates a row and looks up its views only when no recycled view is
 * offered, and it reuses the holder stored in the view's tag after that. Position indexes straight
 * into the caller's list.
 */
package com.eltedex.bzn.newwebpage.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.newwebpage.dto.Inquiry;

import java.util.ArrayList;

public class InquiryListAdaptor extends BaseAdapter
{
	Context context;
	ArrayList<Inquiry> list;
	private LayoutInflater myInflater;

	public InquiryListAdaptor(Context context, ArrayList<Inquiry> list) 
	{
		this.context=context;
		this.list = list;
		myInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return list.size();
	}

	public Inquiry getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) 
	{

		final ViewHolder holder;

		// Fonts are loaded from assets only for newly inflated rows; recycled rows keep the
		// typeface they already have.
		if (convertView == null) {
			convertView = myInflater.inflate(R.layout.inquirylist_adaptor, null);
			Typeface myTypeFace = Typeface.createFromAsset(context.getAssets(),
					"fonts/Roboto-Regular.ttf");
			Typeface myTypeFaceMedium = Typeface.createFromAsset(
					context.getAssets(), "fonts/Roboto-Medium.ttf");
			holder = new ViewHolder();
			holder.name = (TextView) convertView
					.findViewById(R.id.name);
			holder.name.setTypeface(myTypeFace);
			holder.personEmail=(TextView) convertView
					.findViewById(R.id.inquiryperson_email);
			holder.personEmail.setTypeface(myTypeFace);
			holder.inquiryDate=(TextView) convertView
					.findViewById(R.id.inquirydate);
			holder.inquiryDate.setTypeface(myTypeFace);
			holder.inquiryText=(TextView) convertView
					.findViewById(R.id.inquiryText);
			holder.inquiryText.setTypeface(myTypeFace);
			
			holder.call=(ImageView)convertView.findViewById(R.id.contct_number);
		
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Log.e("name", ""+list.get(position).getInquiryPerson());
		// Concatenating with "" turns a null field into the literal text "null", so a missing
		// value shows as that word.
		holder.name.setText(""+list.get(position).getInquiryPerson());
		holder.personEmail.setText(""+list.get(position).getInquiryPersonEmail());
		holder.inquiryDate.setText(""+list.get(position).getInquiryDate());
		holder.inquiryText.setText(""+list.get(position).getInquiryText());
		// A new listener replaces the old one on every bind and captures the final position, so a
		// recycled call icon dials the number of the row it currently shows. ACTION_DIAL only
		// opens the dialer with the number filled in; it places no call.
		holder.call.setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View v)
			{
			     Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+list.get(position).getInquiryPersonNumber()));
	                 context.startActivity(intent);
			}
		});
		
		return convertView;
	}

	public class ViewHolder
	{
		TextView name;
		TextView personEmail;
		TextView inquiryDate;
		TextView inquiryText;
		ImageView call;
	}

}

/*
 * Shows the inquiries passed in the "list" extra, a serializable ArrayList of Inquiry, by binding
 * them to the ListView through InquiryListAdaptor. The back image finishes the screen.
 */
package com.eltedex.bzn.newwebpage.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.newwebpage.dto.Inquiry;

import java.util.ArrayList;

public class InquiryList extends Activity implements OnClickListener
{
	ImageView back;
	ArrayList<Inquiry> list;
	ListView inquiryList;
	InquiryListAdaptor adaptor;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// requestWindowFeature must run before setContentView, or Android throws when removing the
		// title bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inquirylist);
		// The cast is unchecked. The extra must hold an ArrayList of Inquiry, because the adaptor
		// calls size() and get() on it.
		list=(ArrayList<Inquiry>) getIntent().getSerializableExtra("list");
		back=(ImageView)findViewById(R.id.back);
		back.setOnClickListener(this);
		inquiryList=(ListView)findViewById(R.id.inquiryList);
		inquiryList.setAdapter(new InquiryListAdaptor(InquiryList.this, list));
	}

	@Override
	public void onClick(View v)
	{
		if(v==back)
		{
			finish();
		}
		
	}
	
}

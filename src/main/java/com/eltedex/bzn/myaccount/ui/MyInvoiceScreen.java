/*
 * Lists the invoices from the JSON string passed in the "response" extra and labels the rows by
 * position as "Invoice 1", "Invoice 2" and so on. Tapping a row opens that invoice's link with
 * ACTION_VIEW, which lets the system pick an app such as a browser. The back image finishes the
 * screen.
 */
package com.eltedex.bzn.myaccount.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.myaccount.dto.MyInvoiceResponse;
import com.eltedex.bzn.myaccount.dto.Myinvoices;
import com.google.gson.Gson;

import java.util.ArrayList;

public class MyInvoiceScreen  extends Activity implements View.OnClickListener{

	ImageView back;
	ListView myinvoicelist;
	MyinvoicesScreenadaptor myinvoiceadaptor;


	MyInvoiceResponse myinvoiceResponse;

	int p=0;
	String response;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_myinvoice);
		Intent i=getIntent();
		response=i.getStringExtra("response");
		myinvoiceResponse=new Gson().fromJson(response, MyInvoiceResponse.class);

		myinvoicelist=(ListView)findViewById(R.id.myinvoicelist);

		back=(ImageView)findViewById(R.id.back);
		back.setOnClickListener(this);


		// The adapter is set only for a non-null, non-empty list. Otherwise the list has no rows
		// and the click listener below never fires.
		if(myinvoiceResponse.getMyInvoice()!=null&&myinvoiceResponse.getMyInvoice().size()>0){
			myinvoiceadaptor=new MyinvoicesScreenadaptor(this, myinvoiceResponse.getMyInvoice());
			myinvoicelist.setAdapter(myinvoiceadaptor);
		}
		Log.e("link",""+myinvoiceResponse);
		myinvoicelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// position indexes the same list the adapter shows, so row n opens the link of
				// getMyInvoice().get(n).
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(myinvoiceResponse.getMyInvoice().get(position).getInvoiceLink()));
				startActivity(browserIntent);
			}
		});



	}

	@Override
	public void onClick(View v) {
		if(v==back){
			finish();
		}

	}

	/**
	 * Keeps a reference to the list passed in, and count and items come straight from it.
	 */
	private class MyinvoicesScreenadaptor extends BaseAdapter{
		Context context;
		ArrayList<Myinvoices> myinvoice;
		
		LayoutInflater inflater=null;
		public MyinvoicesScreenadaptor(Context context,ArrayList<Myinvoices> myinvoice){
			this.context=context;
			this.myinvoice=myinvoice;
			inflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return myinvoice.size();
		}

		@Override
		public Myinvoices getItem(int position) {

			return myinvoice.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is just its position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
				// A new row is inflated on every call and convertView is not reused.
				convertView=inflater.inflate(R.layout.myinvoice_item, null);
				TextView invoicetextview=(TextView)convertView.findViewById(R.id.invoices);
			// Labels are 1-based: position 0 shows "Invoice 1".
			int num=position+1;
				invoicetextview.setText("Invoice "+num);

			return convertView;
		}
	}

}

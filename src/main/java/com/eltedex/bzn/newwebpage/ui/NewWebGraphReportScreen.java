/*
 * Draws a bar chart of web visit counts for a business and executive over a chosen duration.
 * onCreate reads the ids and the starting duration label from the intent, then runs processSales.
 * processSales shows a blocking progress dialog and fetches the report over a SOAP call in the
 * background into the shared salesResponse field. Back on the UI thread, it calls drawSalesGraph,
 * which parses that field with Gson and builds the chart. Tapping the duration label opens
 * DurationList; a returned choice updates the label and repeats the fetch, replacing the old
 * chart.
 */
package com.eltedex.bzn.newwebpage.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.reports.dto.RequestSalesReport;
import com.eltedex.bzn.reports.dto.SalesReport;
import com.eltedex.bzn.reports.dto.SalesReportResponse;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class NewWebGraphReportScreen extends Activity implements OnClickListener
{
	TextView selectAttView;
	TextView actionTitle;
	/**
	 * Set true while a fetch is running and set false once its result has been drawn.
	 */
	boolean checkThread;
	ImageView back;
	/**
	 * Holds the raw JSON from the last fetch. It is written on the background thread, read in
	 * drawSalesGraph, and set to null when the report cannot be shown.
	 */
	String salesResponse;
	int businessId;
	int executiveId;
	int roleId;
	String view;
	RelativeLayout salesgraphLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newwebgraphreport);
		selectAttView=(TextView)findViewById(R.id.selectAttView);
		selectAttView.setOnClickListener(this);
		businessId=this.getIntent().getExtras().getInt("businessid");
		executiveId=this.getIntent().getExtras().getInt("execId");
		roleId=this.getIntent().getExtras().getInt("roleId");
		back=(ImageView)findViewById(R.id.back);
		back.setOnClickListener(this);
		Typeface myTypeFaceBold=Typeface.createFromAsset(getAssets(),"fonts/Arvo-Bold.ttf");
		actionTitle=(TextView)findViewById(R.id.titleText);
		actionTitle.setText("Visits");
		actionTitle.setTextColor(getResources().getColor(R.color.purewhite));
		// The first load uses the duration chosen on the site manager ("view"), shown in
		// selectAttView.
		selectAttView.setText(getIntent().getExtras().getString("view"));
		new processSales().execute("");
	}

	/**
	 * The duration sent is taken from the current text of selectAttView, not from the execute
	 * argument.
	 */
	private class processSales extends AsyncTask<String, Void, Void>
	{
		private ProgressDialog Dialog = new ProgressDialog(NewWebGraphReportScreen.this);

		protected void onPreExecute()
		{
			Dialog.setCancelable(false);
			// ColorDrawable(0) is fully transparent, so only the dialog's content shows over the
			// screen.
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread=true;
		}

		@Override
		protected Void doInBackground(String... url)
		{
			RequestSalesReport req=new RequestSalesReport();
			req.setBusinessId(businessId);
			req.setExecutiveId(executiveId);
			// The label maps to a duration: "Weeks" gives week, "Months" gives month, and any
			// other text, including an empty label, gives year. Matching ignores case and
			// surrounding spaces.
			if(selectAttView.getText().toString().trim().equalsIgnoreCase("Weeks"))
			{
				req.setDuration("week");
			}
			else if(selectAttView.getText().toString().trim().equalsIgnoreCase("Months"))
			{
				req.setDuration("month");
			}
			else
			{
				req.setDuration("year");
			}
			// The request object is sent as a JSON string to the getWebVisitReport SOAP method,
			// and the reply string is kept for onPostExecute.
			salesResponse=UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getWebVisitReport", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(req));
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			Dialog.dismiss();
			// drawSalesGraph runs here on the UI thread because it adds views, and the dialog is
			// dismissed first.
			drawSalesGraph();
			checkThread = false;
		}
	}
	private void drawSalesGraph()
	{
		salesgraphLayout=(RelativeLayout) findViewById(R.id.salesgraphLayout);
		// Old charts are removed first, so each reload leaves exactly one chart in the layout.
		salesgraphLayout.removeAllViews();
		try
		{
			salesgraphLayout.setVisibility(View.VISIBLE);
			SalesReportResponse sales=new Gson().fromJson(salesResponse, SalesReportResponse.class);
			// Status must equal "success" in any letter case and the report must be non-empty.
			// Otherwise the layout is hidden and salesResponse is cleared.
			if(sales.getStatus().equalsIgnoreCase("success") && sales.getReport()!=null && sales.getReport().size()>0)
			{

				ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
				ArrayList<String> xVals = new ArrayList<String>();
				int index=0;
				for(SalesReport report:sales.getReport())
				{
					// Each value string is parsed as a float and placed at x index 0, 1, 2 and so
					// on in report order, with its label at the same index in xVals. A non-numeric
					// value throws, and the catch then hides the graph.
					entries.add(new BarEntry(Float.parseFloat(report.getValue()), index));
					xVals.add(report.getLabel());
					index++;
				}
				BarDataSet d = new BarDataSet(entries,"in Visits.");
				d.setColor(getResources().getColor(R.color.blueLink));
				// Bar spacing shrinks as bars are added: 3 entries give (8-3)*10 = 50 percent, 8
				// give 0, and more than 8 also give 0.
				d.setBarSpacePercent(Math.max(0, (8-entries.size())*10));
				d.setValueFormatter(new MyRsFormatter());

				BarChart chart=new BarChart(this);
				salesgraphLayout.addView(chart);
				Typeface boldTypeface=Typeface.defaultFromStyle(Typeface.BOLD);
				XAxis x=chart.getXAxis();
				x.setPosition(XAxisPosition.BOTTOM);
				x.setDrawGridLines(false);
				x.setTextColor(getResources().getColor(R.color.black));
				x.setTypeface(boldTypeface);
				x.setAxisLineColor(getResources().getColor(R.color.axislinecolor));
				YAxis yRight=chart.getAxisRight();
				yRight.setDrawLabels(false);
				yRight.setAxisLineColor(getResources().getColor(R.color.purewhite));
				yRight.setGridColor(getResources().getColor(R.color.axislinecolor));
				Typeface boldTypefaceLeft=Typeface.defaultFromStyle(Typeface.BOLD);
				YAxis yLeft=chart.getAxisLeft();
				yLeft.setTextColor(getResources().getColor(R.color.unselectedtext));
				yLeft.setTypeface(boldTypefaceLeft);
				yLeft.setAxisLineColor(getResources().getColor(R.color.axislinecolor));

				Typeface boldTypefaces=Typeface.defaultFromStyle(Typeface.BOLD);
				BarData data=new BarData(xVals, d);
				data.setValueTextColor(getResources().getColor(R.color.blueLink));
				data.setValueTypeface(boldTypefaces);
				chart.setData(data);
				chart.setDescription("");
				chart.animateY(1000);
				chart.setGridBackgroundColor(getResources().getColor(R.color.purewhite));
				chart.setDragEnabled(true);
				// At most four bars are visible at once. With more bars, dragging is the only way
				// to scroll, since pinch, scale and double-tap zoom are all turned off.
				chart.setVisibleXRange(4);
				chart.setPinchZoom(false);
				chart.setScaleEnabled(false);
				chart.setDoubleTapToZoomEnabled(false);
				chart.setDragDecelerationEnabled(false);
				chart.invalidate();
				chart.setHighlightEnabled(false);
			}
			else
			{
				salesResponse=null;
				salesgraphLayout.setVisibility(View.GONE);
			}
		}
		catch(Exception e)
		{
			// Any failure, such as unparseable JSON, a null status or a bad number, ends the same
			// way as an empty report.
			salesResponse=null;
			salesgraphLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Formats bar values as whole numbers with grouping separators. In an English locale, 12345.0
	 * shows as "12,345" and 7.6 rounds to "8".
	 */
	private class MyRsFormatter implements ValueFormatter
	{

		private DecimalFormat mFormat;
		public MyRsFormatter() 
		{
			mFormat = new DecimalFormat("###,###,###,##0");
		}

		@Override
		public String getFormattedValue(float value) 
		{
			return mFormat.format(value);
		}
	}

	@Override
	public void onClick(View v)
	{
		if(v==selectAttView)
		{
			Intent i=new Intent(NewWebGraphReportScreen.this,DurationList.class);
			startActivityForResult(i, 10);
		}
		if(v==back)
		{
			this.onBackPressed();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only when the picker returned result code 10 for request 10 with data. A
		// cancelled picker leaves the current chart and label as they are.
		if(requestCode==10 && resultCode==10)
		{
			if(data!=null)
			{
				selectAttView.setText(data.getExtras().getString("view"));
				new processSales().execute("");
			}
		}
	}
}

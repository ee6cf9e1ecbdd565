/*
 * Draws a line chart of monthly page likes from a list passed as the "response" extra, with the
 * total from the "total" long extra shown above it. onCreate reads both extras, binds the views
 * and calls drawSalesGraph. That method builds a new LineChart from the list and places it in the
 * graph layout. A missing or empty list, or any exception while building the chart, hides the
 * layout instead. MyRsFormatter renders each point value as a whole number with thousands
 * grouping.
 */
package com.eltedex.bzn.FbPage.ui;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.bzn.FbPage.ui.dto.Month_LikesReport;
import com.eltedex.bzn.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class FbGraphReportScreen extends Activity implements View.OnClickListener {

	RelativeLayout salesgraphLayout;
	ArrayList<Month_LikesReport> responselist;
	ImageView back;
	TextView totalfb_likes;
	/**
	 * Read with getLong, which yields 0 when the extra is missing.
	 */
	long total;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Unchecked cast of the extra. A missing extra leaves the list null, which drawSalesGraph
		// treats like an empty list.
		responselist = (ArrayList<Month_LikesReport>) getIntent()
				.getSerializableExtra("response");
		total = getIntent().getExtras().getLong("total");
		setContentView(R.layout.activity_fbgraph);
		totalfb_likes = (TextView) findViewById(R.id.totalfb_likes);
		totalfb_likes.setText("Likes : " + total);
		totalfb_likes.setOnClickListener(this);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		drawSalesGraph();
	}

	private void drawSalesGraph() {
		salesgraphLayout = (RelativeLayout) findViewById(R.id.salesgraphLayout);
		// Clearing the layout first means a repeated call replaces the chart rather than stacking
		// a second one.
		salesgraphLayout.removeAllViews();
		try {
			salesgraphLayout.setVisibility(View.VISIBLE);
			if (responselist != null && responselist.size() > 0) {
				ArrayList<String> xVals = new ArrayList<>();
				ArrayList<Entry> yVals1 = new ArrayList<>();
				int count = 0;
				for (Month_LikesReport month_LikesReport : responselist) {
					// the line starts from a zero point with an empty label
					if (count == 0) {
						yVals1.add(new Entry(Float.parseFloat("0"), count));
						xVals.add("");
					}
					count++;
					// A value that is not a float throws here; the catch below then hides the
					// whole graph.
					yVals1.add(new Entry(Float.parseFloat(month_LikesReport
							.getValue()), count));
					// count was just incremented, so count - 1 is the index of the current month,
					// keeping label i aligned with point i.
					xVals.add(responselist.get(count - 1).getLabel());
				}

				LineDataSet set1 = new LineDataSet(yVals1, "Likes.");
				set1.setColor(getResources().getColor(R.color.blueLink));

				yVals1.size();
				set1.setValueFormatter(new MyRsFormatter());

				LineChart chart = new LineChart(this);
				salesgraphLayout.addView(chart);

				Typeface tf = Typeface.defaultFromStyle(Typeface.BOLD);
				XAxis xAxis = chart.getXAxis();
				xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
				xAxis.setDrawGridLines(false);
				xAxis.setTextColor(getResources().getColor(R.color.black));
				xAxis.setTypeface(tf);
				xAxis.setAvoidFirstLastClipping(true);
				xAxis.setAxisLineColor(getResources().getColor(
						R.color.axislinecolor));

				YAxis rightaxis = chart.getAxisRight();
				rightaxis.setDrawLabels(false);
				rightaxis.setAxisLineColor(getResources().getColor(
						R.color.purewhite));
				rightaxis.setGridColor(getResources().getColor(
						R.color.axislinecolor));

				Typeface tf1 = Typeface.defaultFromStyle(Typeface.BOLD);
				YAxis yAxis = chart.getAxisLeft();
				yAxis.setTextColor(getResources().getColor(
						R.color.unselectedtext));
				yAxis.setTypeface(tf1);
				yAxis.setAxisLineColor(getResources().getColor(
						R.color.axislinecolor));

				Typeface tf2 = Typeface.defaultFromStyle(Typeface.BOLD);
				// This LineData constructor takes the x labels as a list, so xVals must have one
				// entry per x index used in yVals1.
				LineData data = new LineData(xVals, set1);
				data.setValueTextColor(getResources().getColor(
						R.color.blueLink));
				data.setValueTypeface(tf2);
				chart.setData(data);

				chart.setDescription("");
				chart.animateY(1000);

				chart.setGridBackgroundColor(getResources().getColor(
						R.color.purewhite));
				chart.setDragEnabled(true);
				// About four x steps are visible at once. With scaling, pinch and double-tap zoom
				// turned off, dragging is the only way to reach the other months.
				chart.setVisibleXRange(4);
				chart.setDragOffsetX(10);
				chart.moveViewToX(10);
				chart.getAxisLeft().setStartAtZero(true);
				chart.getAxisRight().setStartAtZero(true);
				chart.setPinchZoom(false);
				chart.setScaleEnabled(false);
				chart.setDoubleTapToZoomEnabled(false);
				chart.setDragDecelerationEnabled(false);
				chart.invalidate();
				chart.setHighlightEnabled(false);
			} else {
				salesgraphLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			salesgraphLayout.setVisibility(View.GONE);
		}
	}

	private class MyRsFormatter implements ValueFormatter {

		private DecimalFormat mFormat;

		public MyRsFormatter() {
			// Values are rounded to whole numbers with comma grouping, for example 1234.6 becomes
			// "1,235".
			mFormat = new DecimalFormat("###,###,###,##0");
		}

		@Override
		public String getFormattedValue(float value) {
			return mFormat.format(value);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back icon is handled; a click on the likes text matches no branch and does
		// nothing.
		if (v == back) {
			onBackPressed();
		}
	}
}

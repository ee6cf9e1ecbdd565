/*
 * Shows a package summary: current-month and all-time post counts from the PackageResposne extra,
 * a likes total string, and a line chart of monthly likes built with MPAndroidChart. onCreate
 * reads the intent extras and the screen size, sizes fb_layout to half the screen height, fills
 * the counters and then calls drawSalesGraph. drawSalesGraph turns the Month_LikesReport list into
 * chart entries, prefixed by a zero point, and hides the chart area when there is no data or
 * anything fails. MyRsFormatter formats the values shown on the chart points.
 */
package com.eltedex.bzn.FbPage.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.bzn.FbPage.ui.dto.Month_LikesReport;
import com.eltedex.bzn.FbPage.ui.dto.PackageResposne;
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

public class YourPackageDetail extends Activity implements View.OnClickListener {
    TextView a_post_done,a_promotional_post,a_viral_post,a_festival_post;
    TextView c_post_done,c_promotional_post,c_viral_post,c_festival_post;
    TextView pacakge_durationValue,startdate_Value,validDate_Value;

    RelativeLayout fb_layout, salesgraphLayout;

    PackageResposne packageResposne;

    int businessId,screenWidth,screenHight;
    DisplayMetrics metrics = new DisplayMetrics();
    TextView totalfb_likes,total_post,promotion_post,viral_post,festival_post;
    ImageView back;

    ArrayList<Month_LikesReport> responselist;
    String total;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yourpackage_detail);

        // Both the "response" and "responseg" extras come through getSerializableExtra. The
        // package response is dereferenced below without a check, so it must be present.
        packageResposne=(PackageResposne)getIntent().getSerializableExtra("response");
        responselist=(ArrayList<Month_LikesReport>)getIntent().getSerializableExtra("responseg");
        businessId=getIntent().getExtras().getInt("businessid");
        total=getIntent().getExtras().getString("total");

        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHight = metrics.heightPixels;

        totalfb_likes=(TextView)findViewById(R.id.totalfb_likes);
        // The height is half the screen in pixels, for example 1920 / 2 = 960. These params are
        // applied to fb_layout once it is looked up.
        RelativeLayout.LayoutParams fb_layout_params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (screenHight / 2));

        c_post_done=(TextView)findViewById(R.id.c_post_done);
        c_promotional_post=(TextView)findViewById(R.id.c_promotional_post);
        c_viral_post=(TextView)findViewById(R.id.c_viral_post);
        c_festival_post=(TextView)findViewById(R.id.c_festival_post);

        a_post_done=(TextView)findViewById(R.id.a_post_done);
        a_promotional_post=(TextView)findViewById(R.id.a_promotional_post);
        a_viral_post=(TextView)findViewById(R.id.a_viral_post);
        a_festival_post=(TextView)findViewById(R.id.a_festival_post);

        salesgraphLayout=(RelativeLayout)findViewById(R.id.salesgraphLayout);
        fb_layout=(RelativeLayout)findViewById(R.id.fb_layout);
        back=(ImageView)findViewById(R.id.back);

        back.setOnClickListener(YourPackageDetail.this);

        fb_layout.setLayoutParams(fb_layout_params);
        // The "" + form always hands setText a String, so a numeric count is never taken as a
        // resource id.
        c_post_done.setText(""+packageResposne.getCurrentMonth().getPost_done());
        c_promotional_post.setText(""+packageResposne.getCurrentMonth().getPromotionPost_count());
        c_viral_post.setText(""+packageResposne.getCurrentMonth().getViralPost_count());
        c_festival_post.setText(""+packageResposne.getCurrentMonth().getFestivalPost_count());

        a_post_done.setText(""+packageResposne.getAllTime().getPost_done());
        a_promotional_post.setText(""+packageResposne.getAllTime().getPromotionPost_count());
        a_viral_post.setText(""+packageResposne.getAllTime().getViralPost_count());
        a_festival_post.setText(""+packageResposne.getAllTime().getFestivalPost_count());


        // total is shown as received. A missing "total" extra would appear as "Likes : null".
        totalfb_likes.setText("Likes : "+total);

        drawSalesGraph();
    }


    private void drawSalesGraph() {

        // The layout is looked up again and cleared, so calling this more than once replaces the
        // chart instead of stacking a second one.
        salesgraphLayout = (RelativeLayout) findViewById(R.id.salesgraphLayout);
        salesgraphLayout.removeAllViews();
        try {
            salesgraphLayout.setVisibility(View.VISIBLE);

            // A null or empty list hides the chart area. So does any exception below, for example
            // Float.parseFloat on a non-numeric or null value.
            if (responselist != null && responselist.size() > 0) {



                ArrayList<Entry> yVals = new ArrayList<Entry>();
                ArrayList<String> xVals = new ArrayList<String>();
                int i = 0, j = 1;
                // The x index j runs one ahead of i because slot 0 holds the zero point. For
                // example, reports with values "5", "8", "2" and labels A, B, C give entries
                // (0,0), (5,1), (8,2), (2,3) and x labels "", A, B, C, so both lists keep the same
                // length.
                for (Month_LikesReport graph_datum : responselist) {
                    // chart starts from a zero point with an empty label
                    if (i == 0) {
                        Entry entry = new Entry(Float.parseFloat("0"), i);
                        yVals.add(entry);

                        xVals.add("");
                    }

                    Entry entry = new Entry(Float.parseFloat(graph_datum.getValue()), j);
                    yVals.add(entry);

                    // responselist.get(i) is the same element as graph_datum, because i counts the
                    // iterations from 0.
                    xVals.add(responselist.get(i).getLabel());

                    i++;
                    j++;
                }

                LineDataSet set1 = new LineDataSet(yVals, "Likes.");
                set1.setColor(this.getResources().getColor(R.color.blueLink));

                set1.setValueFormatter(new MyRsFormatter());


                LineChart mChart = new LineChart(this);
                salesgraphLayout.addView(mChart);

                Typeface tf = Typeface.defaultFromStyle(Typeface.BOLD);
                XAxis xAxis = mChart.getXAxis();
                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                xAxis.setDrawGridLines(false);
                xAxis.setTextColor(this.getResources().getColor(R.color.black));
                xAxis.setTypeface(tf);
                xAxis.setAvoidFirstLastClipping(true);
                xAxis.setAxisLineColor(this.getResources().getColor(
                        R.color.axislinecolor));

                // The right axis keeps its grid lines but hides its labels and whitens its axis
                // line, so only the left axis shows numbers.
                YAxis yaxis_right = mChart.getAxisRight();
                yaxis_right.setDrawLabels(false);
                yaxis_right.setAxisLineColor(this.getResources().getColor(R.color.purewhite));
                yaxis_right.setGridColor(this.getResources().getColor(
                        R.color.axislinecolor));

                Typeface tf1 = Typeface.defaultFromStyle(Typeface.BOLD);
                YAxis yaxis_left = mChart.getAxisLeft();

                yaxis_left.setTextColor(this.getResources().getColor(R.color.unselectedtext));
                yaxis_left.setTypeface(tf1);
                yaxis_left.setAxisLineColor(getResources().getColor(R.color.axislinecolor));

                Typeface tf2 = Typeface.defaultFromStyle(Typeface.BOLD);
                LineData data = new LineData(xVals, set1);
                data.setValueTextColor(this.getResources().getColor(R.color.blueLink));
                data.setValueTypeface(tf2);

                mChart.setData(data);
                mChart.setDescription("");
                mChart.animateY(1000);

                mChart.setGridBackgroundColor(getResources().getColor(R.color.purewhite));

                mChart.setDragEnabled(true);
                // Only four x-values are visible at once, and dragging is enabled to move the
                // window. With pinch, scale and double-tap zoom turned off below, dragging is the
                // only way to reach the other months.
                mChart.setVisibleXRange(4);
                mChart.setDragOffsetX(10);
                mChart.moveViewToX(10);

                // Both y axes start at zero, which keeps the leading zero point on the baseline.
                mChart.getAxisLeft().setStartAtZero(true);
                mChart.getAxisRight().setStartAtZero(true);

                mChart.setPinchZoom(false);

               mChart.setScaleEnabled(false);
                mChart.setDoubleTapToZoomEnabled(false);
                mChart.setDragDecelerationEnabled(false);
                mChart.invalidate();
                mChart.setHighlightEnabled(false);


            } else {
                salesgraphLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {

            salesgraphLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if(view==back){
            // The back icon behaves like the system back key.
            onBackPressed();
        }
    }

    /**
     * Builds the same one-action dialog as the post screen. It cannot be cancelled, and OK or the
     * close icon only dismiss it.
     */
    public void showDialog(String text) {


        Typeface face_bold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        Typeface face_light = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

        final Dialog dialog = new Dialog(YourPackageDetail.this);
        dialog.setContentView(R.layout.oneactiondialog);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));

        TextView title_text = (TextView) dialog.findViewById(R.id.title);
        title_text.setText("Eltedex");
        title_text.setTypeface(face_bold);

        TextView message_text = (TextView) dialog.findViewById(R.id.message);
        message_text.setText(text);
        message_text.setTypeface(face_light);

        TextView positive_text = (TextView) dialog.findViewById(R.id.positive);
        positive_text.setText("OK");
        positive_text.setTypeface(face_light);

        positive_text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        ImageView closeBtn = (ImageView) dialog.findViewById(R.id.closeButton);
        closeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Formats chart point values as whole numbers with grouping every three digits, using the
     * default locale's separator. For example, 1234.6f becomes "1,235" and 0 becomes "0".
     */
    private class MyRsFormatter implements ValueFormatter {

        private DecimalFormat mFormat = new DecimalFormat("###,###,###,##0");

        public MyRsFormatter() {

        }

        @Override
        public String getFormattedValue(float value) {
            return mFormat.format(value);
        }
    }
}

/*
 * Parses the fixed JSON report held in responseWeekRegistration. When its status is success, it
 * draws the report as a bar chart created in code and added to the mainView layout. Each report
 * entry becomes one bar, placed at its index in the list and labelled with its lable text.
 */
package com.eltedex.bzn.reports.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.RelativeLayout;

import com.eltedex.bzn.R;
import com.eltedex.bzn.reports.dto.RegistrationReportResponse;
import com.eltedex.bzn.reports.dto.Report;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.google.gson.Gson;

import java.util.ArrayList;

public class ReportsGraphsScreen extends Activity {

    private PieChart mChart;

    /**
     * Five weekly entries, each with a lable and a value, which Gson maps onto
     * RegistrationReportResponse and Report.
     */
    String responseWeekRegistration = "{" +
            "\"status\" : \"success\"," +
            "\"message\" : \"reason\"," +
            "\"report\" : [" +
            "{" +
            "\"lable\" : \"Week 1\"," +
            "\"value\" : \"503\"" +
            "}," +
            "{" +
            "\"lable\" : \"Week 2\"," +
            "\"value\" : \"335\"" +
            "}," +
            "{" +
            "\"lable\" : \"Week 3\"," +
            "\"value\" : \"236\"" +
            "}," +
            "{" +
            "\"lable\" : \"Week 4\"," +
            "\"value\" : \"137\"" +
            "}," +
            "{" +
            "\"lable\" : \"Week 5\"," +
            "\"value\" : \"438\"" +
            "}" +
            "]" +
            "}";

    RelativeLayout mainView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.graph_activity);

        mainView = (RelativeLayout) findViewById(R.id.mainView);


        Gson gson = new Gson();
        RegistrationReportResponse reportResponse = gson.fromJson(responseWeekRegistration, RegistrationReportResponse.class);

        // The status is compared without regard to case; any other status leaves the layout with
        // no chart.
        if (reportResponse.getStatus().equalsIgnoreCase("success")) {
            ArrayList<BarEntry> entries = new ArrayList<>();

            ArrayList<String> xValues = new ArrayList<String>();
            // i keeps entries and xValues aligned. The first report, Week 1 with 503, becomes the
            // bar at index 0 labelled Week 1; the fifth becomes index 4.
            int i = 0;
            for (Report report : reportResponse.getReport()) {
                BarEntry entry = new BarEntry(report.getValue(), i);
                xValues.add(report.getLable());
                entries.add(entry);
                i++;
            }
            BarDataSet dataSet = new BarDataSet(entries, "Weeks");
            dataSet.setColor(getResources().getColor(R.color.blueLink));

            // The chart is built in code and attached to mainView before its data is set.
            BarChart chart = new BarChart(this);

            mainView.addView(chart);

            // BarData pairs the label list with the single data set, so label i sits under bar i.
            BarData data = new BarData(xValues, dataSet);

            chart.setData(data);

            chart.setDescription("# of times Alice called Bob");
        }

    }
}

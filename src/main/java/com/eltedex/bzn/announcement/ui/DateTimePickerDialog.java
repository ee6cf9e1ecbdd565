package com.eltedex.bzn.announcement.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.eltedex.bzn.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Picks a date and time. It opens at the "yearStart", "monthStart" (0-based), "dayStart",
 * "hourStart" (0-23), "minuteStart" and "secondStart" extras, or at the current time when no year
 * is given. Ok returns result 4 with "dateTimeSelected" (shown as "MMM dd, yyyy HH:mm:ss") and
 * "dateTimeSelectedFormat" ("yyyy-MM-dd HH:mm:ss"). A time before the current minute returns
 * instead the message "Selected time can not be less than the current time" in
 * "dateTimeSelected", which the callers show. Cancel and back return nothing.
 */
public class DateTimePickerDialog extends Activity implements View.OnClickListener {
	DatePicker datePicker;
	TimePicker timePicker;
	TextView okBtn, cancelBtn;
	/**
	 * The pickers have no seconds field. This keeps secondStart so Ok returns the same second that
	 * came in, and it stays 0 when no start was given.
	 */
	int second;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.datetimepickerdialog);

		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		datePicker = (DatePicker) findViewById(R.id.datePicker);
		timePicker = (TimePicker) findViewById(R.id.timePicker);
		timePicker.setIs24HourView(true);
		okBtn = (TextView) findViewById(R.id.okBtn);
		okBtn.setTypeface(tf);
		okBtn.setOnClickListener(this);
		cancelBtn = (TextView) findViewById(R.id.cancelBtn);
		cancelBtn.setTypeface(tf);
		cancelBtn.setOnClickListener(this);

		// Callers send their last picked value, or zeros while nothing was picked yet.
		Calendar start = Calendar.getInstance();
		Bundle extras = getIntent().getExtras();
		// getInt gives 0 for a missing key, so a missing or zero year opens at the current time.
		if (extras != null && extras.getInt("yearStart") > 0) {
			start.set(extras.getInt("yearStart"), extras.getInt("monthStart"), extras.getInt("dayStart"),
					extras.getInt("hourStart"), extras.getInt("minuteStart"), extras.getInt("secondStart"));
			second = extras.getInt("secondStart");
		}
		datePicker.updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
		timePicker.setCurrentHour(start.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(start.get(Calendar.MINUTE));
	}

	@Override
	public void onClick(View v) {
		if (v == okBtn) {
			Calendar selected = Calendar.getInstance();
			selected.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
					timePicker.getCurrentHour(), timePicker.getCurrentMinute(), second);
			// getInstance leaves the current milliseconds in place. Clearing them lets a time in
			// the current minute compare equal to now, not later than it.
			selected.set(Calendar.MILLISECOND, 0);

			// The picker works in minutes, so the current minute still counts as not past.
			Calendar now = Calendar.getInstance();
			now.set(Calendar.SECOND, 0);
			now.set(Calendar.MILLISECOND, 0);

			Intent intent = new Intent();
			// before() is strict, so now itself passes. At 10:15:42, now becomes 10:15:00: picking
			// 10:15 is accepted and 10:14 is refused.
			if (selected.before(now)) {
				intent.putExtra("dateTimeSelected", "Selected time can not be less than the current time");
				// The callers' "no date" value.
				intent.putExtra("dateTimeSelectedFormat", "0000-00-00 00:00:00");
			} else {
				intent.putExtra("dateTimeSelected",
						new SimpleDateFormat("MMM dd, yyyy HH:mm:ss").format(selected.getTime()));
				intent.putExtra("dateTimeSelectedFormat",
						new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(selected.getTime()));
			}
			// Result 4 is sent in both branches. Only the extras tell a refused time from a picked
			// one.
			setResult(4, intent);
			finish();
		}
		if (v == cancelBtn) {
			finish();
		}
	}
}

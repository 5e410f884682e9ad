/*
 * Clock plugin view that fills its inflated layout from the current time, then reposts itself on
 * the view's own queue so each update lands on the next minute boundary. The schedule starts in
 * the constructor and starts again on attach. It is removed on detach, so a detached clock stops
 * updating.
 */
package com.cyravel.launcher.view;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.cyravel.launcher.R;
import com.cyravel.launcher.model.ItemInfo;

import java.util.Date;

/**
 * Clock plugin: 12-hour time, AM/PM, date and weekday, redrawn at each new minute while attached.
 */
public class TimelyClockItemView extends ItemView implements Runnable {

	private TextView[] digits;
	private TextView ampm;
	private TextView date;
	private TextView week;

	public TimelyClockItemView(Context context, ItemInfo itemInfo) {
		super(context, itemInfo);

		LayoutInflater.from(context).inflate(R.layout.timely_clock, this);
		digits = new TextView[] {
				(TextView) findViewById(R.id.timely_clock_hour0),
				(TextView) findViewById(R.id.timely_clock_hour1),
				(TextView) findViewById(R.id.timely_clock_minute0),
				(TextView) findViewById(R.id.timely_clock_minute1) };
		ampm = (TextView) findViewById(R.id.timely_clock_AMPM);
		date = (TextView) findViewById(R.id.timely_clock_date);
		week = (TextView) findViewById(R.id.timely_clock_week);
		run();
	}

	/**
	 * Shows the current time and schedules itself for the start of the next minute.
	 */
	@Override
	public void run() {
		long now = System.currentTimeMillis();
		Date d = new Date(now);
		// hh and mm are zero-padded, so this always gives four characters, one per digit view;
		// 9:05 PM gives 0905.
		CharSequence hhmm = DateFormat.format("hhmm", d);
		for (int i = 0; i < 4; i++) {
			digits[i].setText(String.valueOf(hhmm.charAt(i)));
		}
		ampm.setText(DateFormat.format("a", d));
		date.setText(DateFormat.format("yyyy-MM-dd", d));
		week.setText(DateFormat.format("EEEE", d));

		// Removing first means a repeated call, from the constructor and then from attach, leaves
		// only one pending update.
		removeCallbacks(this);
		// Delay to the next whole minute: at 12.3 s past the minute it is 60000 - 12300 = 47700
		// ms.
		postDelayed(this, 60000L - now % 60000L);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		run();
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(this);
		super.onDetachedFromWindow();
	}

}

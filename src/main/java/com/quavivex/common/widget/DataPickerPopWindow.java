/*
 * Builds one popup from a layout of five number pickers and a mode chosen by the public
 * constructor. The private constructor sets ranges and starting values, keeps the day range in
 * step with the year and month, and hides the pickers the mode doesn't use. getDataTime reads the
 * pickers in the mode's format, and Sure passes that text on. Showing the popup finds a window
 * even when the anchor view isn't attached.
 */
package com.quavivex.common.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.zaltevio.mingjiegongcheng.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Bottom popup for picking a date and time ("yyyy-MM-dd HH:mm"), a month ("yyyy-MM", from the
 * year-and-month constructor) or a time of day ("HH:mm", from the context-only constructor). The
 * month passed in is zero-based, as Calendar.MONTH gives it. Sure hands the text to the listener
 * and closes the popup.
 */
public class DataPickerPopWindow extends PopupWindow implements View.OnClickListener {

	public interface PopDataPickerWindow {
		void SaveData(String dataTime);
	}

	private static final int MODE_DATETIME = 0;
	private static final int MODE_MONTH = 1;
	private static final int MODE_TIME = 2;

	private final Context context;
	private final int mode;
	private View mMenuView;
	private NumberPicker npYear;
	private NumberPicker npMonth;
	private NumberPicker npDay;
	private NumberPicker npHour;
	private NumberPicker npMinute;
	private PopDataPickerWindow onDateTimeListener;

	public DataPickerPopWindow(Context context, int year, int month, int day, int hour, int minute) {
		this(context, MODE_DATETIME, year, month, day, hour, minute);
	}

	public DataPickerPopWindow(Context context, int year, int month) {
		// Day, hour and minute are hidden in this mode, so fixed values fill them.
		this(context, MODE_MONTH, year, month, 1, 0, 0);
	}

	public DataPickerPopWindow(Context context) {
		// Year and month come from today so the day bound has real values; only hour and minute
		// are shown.
		this(context, MODE_TIME, Calendar.getInstance().get(Calendar.YEAR),
				Calendar.getInstance().get(Calendar.MONTH), 1,
				Calendar.getInstance().get(Calendar.HOUR_OF_DAY),
				Calendar.getInstance().get(Calendar.MINUTE));
	}

	private DataPickerPopWindow(Context context, int mode, int year, int month, int day, int hour,
			int minute) {
		super(context);
		this.context = context;
		this.mode = mode;
		mMenuView = LayoutInflater.from(context).inflate(R.layout.dialog_datapicker_popwindow, null);
		npYear = (NumberPicker) mMenuView.findViewById(R.id.npYear);
		npMonth = (NumberPicker) mMenuView.findViewById(R.id.npMonth);
		npDay = (NumberPicker) mMenuView.findViewById(R.id.npDay);
		npHour = (NumberPicker) mMenuView.findViewById(R.id.npHour);
		npMinute = (NumberPicker) mMenuView.findViewById(R.id.npMinute);

		init(npYear, 1900, 2100, year);
		// Calendar months count from 0, so 0 shows as 1.
		init(npMonth, 1, 12, month + 1);
		init(npDay, 1, 31, day);
		init(npHour, 0, 23, hour);
		init(npMinute, 0, 59, minute);
		// Switching year or month resets the day's maximum, and NumberPicker lowers a day that no
		// longer fits, so a 31 becomes 30 in a 30-day month.
		NumberPicker.OnValueChangeListener dayBound = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateDayMax();
			}
		};
		npYear.setOnValueChangedListener(dayBound);
		npMonth.setOnValueChangedListener(dayBound);
		// Runs once so the starting day is bounded before any change.
		updateDayMax();

		// Hidden pickers still hold values; getDataTime reads only the mode's fields.
		if (mode == MODE_MONTH) {
			npDay.setVisibility(View.GONE);
			npHour.setVisibility(View.GONE);
			npMinute.setVisibility(View.GONE);
		} else if (mode == MODE_TIME) {
			npYear.setVisibility(View.GONE);
			npMonth.setVisibility(View.GONE);
			npDay.setVisibility(View.GONE);
		}

		Button btnCancel = (Button) mMenuView.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		Button btnSure = (Button) mMenuView.findViewById(R.id.btnSure);
		btnSure.setOnClickListener(this);

		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		this.setBackgroundDrawable(new ColorDrawable(0xB0000000));
		// A release above the picker panel counts as a tap outside.
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// The panel's top edge splits the dim area from the picker; every touch is
				// consumed.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				if (event.getAction() == MotionEvent.ACTION_UP && event.getY() < height) {
					dismiss();
				}
				return true;
			}
		});
	}

	private static void init(NumberPicker picker, int min, int max, int value) {
		picker.setMinValue(min);
		picker.setMaxValue(max);
		// Out-of-range values are clamped, so a year of 1850 starts at 1900.
		picker.setValue(Math.max(min, Math.min(max, value)));
		// Stops the picker's inner text field from taking focus, so values change by scrolling.
		picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
	}

	private void updateDayMax() {
		Calendar c = Calendar.getInstance();
		// Clearing drops the current time, and day 1 keeps set from rolling into the next month;
		// February then gives 29 in a leap year, else 28.
		c.clear();
		c.set(npYear.getValue(), npMonth.getValue() - 1, 1);
		npDay.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	/** The picked value as the listener gets it. */
	public String getDataTime() {
		switch (mode) {
		case MODE_MONTH:
			// Locale.US keeps ASCII digits; month 3 prints as "03".
			return String.format(Locale.US, "%04d-%02d", npYear.getValue(), npMonth.getValue());
		case MODE_TIME:
			return String.format(Locale.US, "%02d:%02d", npHour.getValue(), npMinute.getValue());
		default:
			return String.format(Locale.US, "%04d-%02d-%02d %02d:%02d", npYear.getValue(),
					npMonth.getValue(), npDay.getValue(), npHour.getValue(), npMinute.getValue());
		}
	}

	@Override
	public void onClick(View v) {
		if (onDateTimeListener != null) {
			onDateTimeListener.SaveData(getDataTime());
		}
		// The popup closes even when no listener is set.
		dismiss();
	}

	public void setOnDateTimeListener(PopDataPickerWindow listener) {
		this.onDateTimeListener = listener;
	}

	/**
	 * Callers often anchor the popup to an inflated copy of their layout that is not in any
	 * window; the screen's own window is used then.
	 */
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		View anchor = parent;
		// A null anchor, or one without a window token, falls back to the activity's decor view;
		// without an activity the given view is passed on.
		if (anchor == null || anchor.getWindowToken() == null) {
			Activity activity = findActivity(context);
			if (activity != null) {
				anchor = activity.getWindow().getDecorView();
			}
		}
		super.showAtLocation(anchor, gravity, x, y);
	}

	private static Activity findActivity(Context c) {
		// Unwraps ContextWrapper layers until an Activity turns up; null once a non-wrapper is
		// reached.
		while (c instanceof ContextWrapper) {
			if (c instanceof Activity) {
				return (Activity) c;
			}
			c = ((ContextWrapper) c).getBaseContext();
		}
		return null;
	}
}

/*
 * Lets the user pick a day, from today up to the same date next year, and a whole hour, then
 * passes the choice to VacationActivity. onCreate reads the dateType and start and end date texts
 * from the launching intent, bounds the DatePicker and sets up the pickers. Confirm builds a
 * Calendar with minute and second at zero and starts VacationActivity with it, along with the
 * values it received. Cancel and back start VacationActivity with dateType 4 and no date. The hour
 * comes from numberPicker, and the minute picker only ever shows "00".
 */
package com.galraro.KingiLightMobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import com.galraro.KingiLightMobile.R;
import com.galraro.KingiLightMobile.Util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatePickerActivity extends Activity
{

	private ImageButton cancelImageButton, confirmImageButton;
	private DatePicker datePicker;
	private TimePicker timePicker;
	private NumberPicker numberPicker, numberPickerMinute;
	private SimpleDateFormat simpleDateFormat;
	private int type;
	private String startDateText, endDateText;
	private boolean mIgnoreEvent = false;
	private String TAG = "DatePickerActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Util.displayStatusBar(getWindow());
		setContentView(R.layout.date_picker);
		// Defaults to 0 when the extra is absent; it is sent back unchanged on confirm.
		type = getIntent().getIntExtra("dateType", 0);
		startDateText = getIntent().getStringExtra("startDateValue");
		endDateText = getIntent().getStringExtra("endDateValue");
		findViewsById();
		setOnListener();
		simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// Today's date as a string; the maximum reuses its month and day with the year plus one,
		// and parsing to int drops leading zeros ("03" becomes 3), which the lenient parser still
		// accepts.
		String minDate = simpleDateFormat.format(new Date().getTime());
		int maxYear = Integer.parseInt(minDate.split("-")[0]) + 1;
		int maxMonth = Integer.parseInt(minDate.split("-")[1]);
		int maxDay = Integer.parseInt(minDate.split("-")[2]);
		// If parsing fails, the stack trace is printed and the picker keeps whatever bounds it
		// already had.
		try
		{
			datePicker.setMinDate(simpleDateFormat.parse(minDate).getTime());
			datePicker.setMaxDate(simpleDateFormat.parse(
					maxYear + "-" + maxMonth + "-" + maxDay).getTime());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		Calendar calendar = Calendar.getInstance();
		timePicker.setIs24HourView(true);
		// Opens on the current hour with minute 0, matching the whole-hour value sent on confirm.
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(0);
		// The 0 to 23 range must already be set, so findViewsById has to run before this line.
		numberPicker.setValue((calendar.get(Calendar.HOUR_OF_DAY)));
		timePicker
				.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
		ViewGroup child = (ViewGroup) timePicker.getChildAt(0);
		View viewMin = child.getChildAt(2);

		// Keep the minute at zero: stepping up rolls over to the next hour
		timePicker
				.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener()
				{

					@Override
					public void onTimeChanged(TimePicker view, int hour,
							int minutes)
					{
						Log.d(TAG, "getcurrent Hour:" + hour + "min:" + minutes);
						// The setters below fire this listener again, so the flag stops those
						// nested calls from being handled.
						if (!mIgnoreEvent)
						{

							// Minute 1 can only come from stepping up from 0, so the minute goes
							// back to 0 and the hour moves on by one.
							if (1 == minutes)
							{
								mIgnoreEvent = true;
								view.setCurrentMinute(0);
								hour = hour + 1;
								view.setCurrentHour(hour);
								mIgnoreEvent = false;
							}
							else if (59 == minutes)
							{
								mIgnoreEvent = true;
								view.setCurrentMinute(0);
								mIgnoreEvent = false;
							}
						}
					}
				});
	}

	private void findViewsById()
	{
		datePicker = (DatePicker) findViewById(R.id.date_picker);
		timePicker = (TimePicker) findViewById(R.id.time_picker);
		numberPicker = (NumberPicker) findViewById(R.id.number_picker);
		// Same range as Calendar.HOUR_OF_DAY, so the value is copied straight into the calendar on
		// confirm.
		numberPicker.setMaxValue(23);
		numberPicker.setMinValue(0);

		numberPickerMinute = (NumberPicker) findViewById(R.id.number1_picker);
		// A single value displayed as "00", so the minute can never be changed.
		numberPickerMinute.setMaxValue(0);
		numberPickerMinute.setDisplayedValues(new String[] { "00" });

		// Hides the picker's first and third child views, leaving only the middle one visible.
		numberPickerMinute.getChildAt(0).setVisibility(View.INVISIBLE);
		numberPickerMinute.getChildAt(2).setVisibility(View.INVISIBLE);

		cancelImageButton = (ImageButton) findViewById(R.id.cancel_image_button);
		confirmImageButton = (ImageButton) findViewById(R.id.confirm_image_button);
	}

	private void setOnListener()
	{
		cancelImageButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});

		confirmImageButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Clearing focus commits any value still being typed into a picker before its
				// getter is read.
				datePicker.clearFocus();
				timePicker.clearFocus();
				numberPicker.clearFocus();
				Calendar calendar = Calendar.getInstance();
				//default 換成整點自行更動到
				calendar.set(Calendar.YEAR, datePicker.getYear());
				// DatePicker months start at 0, the same as Calendar.MONTH, so no conversion is
				// needed.
				calendar.set(Calendar.MONTH, datePicker.getMonth());
				calendar.set(Calendar.DAY_OF_MONTH,
						datePicker.getDayOfMonth());
				calendar.set(Calendar.HOUR_OF_DAY, numberPicker.getValue());
				calendar.set(Calendar.MINUTE, 0);
				calendar.set(Calendar.SECOND, 0);
				Intent intent = new Intent(DatePickerActivity.this,
						VacationActivity.class);
				// Calendar is Serializable, so it travels as an extra.
				intent.putExtra("date", calendar);
				intent.putExtra("dateType", type);
				intent.putExtra("startDateValue", startDateText);
				intent.putExtra("endDateValue", endDateText);
				// Starts a new VacationActivity and finishes this one instead of returning a
				// result.
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	public void onBackPressed()
	{
		Intent intent = new Intent(DatePickerActivity.this,	VacationActivity.class);
		// Sends dateType 4 rather than the received type, and puts no "date" extra.
		intent.putExtra("dateType", 4);
		intent.putExtra("startDateValue", startDateText);
		intent.putExtra("endDateValue", endDateText);
		startActivity(intent);
		finish();
	}

}

/*
 * Collects a vacation start and end, each a day and a whole hour, and sends them to the light as
 * hour offsets from now over Bluetooth LE. onCreate fills the two labels from intent extras. With
 * dateType 3, the default, both labels show the current hour; with the start or end type, the
 * passed Calendar fills only that label. The date buttons hand both label texts and the type to
 * DatePickerActivity and finish this screen. Confirm parses both labels back into Dates, and only
 * when end is after start builds the command and writes it to the vacation characteristic through
 * DeviceActivity's shared service.
 */
package com.galraro.KingiLightMobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.galraro.KingiLightMobile.Constants;
import com.galraro.KingiLightMobile.R;
import com.galraro.KingiLightMobile.SampleGattAttributes;
import com.galraro.KingiLightMobile.Util;
import com.galraro.KingiLightMobile.view.CustomTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

public class VacationActivity extends Activity {

	private String TAG = VacationActivity.class.getSimpleName();
	private ImageButton cancelImageButton;
	private ImageButton confirmImageButton;
	private ImageButton startDateImageButton;
	private ImageButton endDateImageButton;
	private CustomTextView startDateTextView;
	private CustomTextView endDateTextView;
	/**
	 * Comes from the "date" extra, or is replaced by the current time when the type is 3;
	 * getStringDate() reads it.
	 */
	private Calendar calendar;
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Util.displayStatusBar(getWindow());
		setContentView(R.layout.vacation);

		findViewsById();
		setOnListener();

		type = getIntent().getIntExtra("dateType", 3);
		String startDateText = getIntent().getStringExtra("startDateValue");
		String endDateText = getIntent().getStringExtra("endDateValue");
		calendar = (Calendar) getIntent().getSerializableExtra("date");

		// The passed texts are set first, so the type branch below can overwrite just one of them.
		if (startDateText != null) {
			startDateTextView.setText(startDateText);
		}

		if (endDateText != null) {
			endDateTextView.setText(endDateText);
		}

		if (type == Constants.INTENT_DATE_TYPE_START) {
			startDateTextView.setText(getStringDate());
		} else if (type == Constants.INTENT_DATE_TYPE_END) {
			endDateTextView.setText(getStringDate());
		} else if (type == 3) {
			calendar = Calendar.getInstance();
			String date = getStringDate();
			startDateTextView.setText(date);
			endDateTextView.setText(date);
		}
	}

	private String getStringDate(Calendar calendar) {
		// Formats as day/month/year hour with the minutes fixed at :00; Calendar.MONTH is
		// zero-based, hence the +1.
		return calendar.get(Calendar.DAY_OF_MONTH) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/"
				+ calendar.get(Calendar.YEAR) + " " + calendar.get(Calendar.HOUR_OF_DAY) + ":00";
	}

	private String getStringDate() {
		return calendar.get(Calendar.DAY_OF_MONTH) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/"
				+ calendar.get(Calendar.YEAR) + " " + calendar.get(Calendar.HOUR_OF_DAY) + ":00";
	}

	private void findViewsById() {
		cancelImageButton = (ImageButton) findViewById(R.id.cancel_image_button);
		confirmImageButton = (ImageButton) findViewById(R.id.confirm_image_button);
		startDateImageButton = (ImageButton) findViewById(R.id.start_date_image_button);
		endDateImageButton = (ImageButton) findViewById(R.id.end_date_image_button);
		startDateTextView = (CustomTextView) findViewById(R.id.start_date_text_view);
		endDateTextView = (CustomTextView) findViewById(R.id.end_date_text_view);

	}

	private void setOnListener() {
		cancelImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		confirmImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Date startDate = getDate(startDateTextView.getText().toString());
				Date endDate = getDate(endDateTextView.getText().toString());

				long start = startDate.getTime();
				long end = endDate.getTime();
				if (end > start) {
					Calendar nowCalendar = Calendar.getInstance();
					// Formatting and reparsing drops minutes and seconds, so now is the start of
					// the current hour and the differences below are whole hours.
					Date nowDate = getDate(getStringDate(nowCalendar));
					long now = nowDate.getTime();
					// hours from now, as 4-digit hex; a time already past is now (0)
					String startStr = Integer.toHexString(getHour(Math.max(0, start - now)));
					// Left-pads to four hex digits, so 24 hours gives "18", which becomes "0018".
					startStr = ("0000".substring(0, 4 - startStr.length())) + startStr;

					String endStr = Integer.toHexString(getHour(Math.max(0, end - now)));
					Log.d(TAG, "endStr:" + endStr + "edhour:" + getHour(Math.max(0, end - now)) + " Math:" + Math.max(0, end-now));
					endStr = ("0000".substring(0, 4 - endStr.length())) + endStr;
					// With start 24 and end 48 hours away this gives "1800" + "3000" = "18003000".
					String cmd = getTimeCommand(startStr) + getTimeCommand(endStr);
					DeviceActivity.bluetoothLeService.write(UUID.fromString(SampleGattAttributes.SET_VACATION_W_UUID),
							Util.hexStr2ByteArrayVacation(cmd));
					onBackPressed();
				}
			}
		});

		startDateImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goDatePickerActivity(Constants.INTENT_DATE_TYPE_START);
			}
		});

		endDateImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goDatePickerActivity(Constants.INTENT_DATE_TYPE_END);
			}
		});
	}

	// swaps the two bytes of a 4-digit hex string (little-endian order)
	private String getTimeCommand(String time) {
		char[] timeCharArray = time.toCharArray();
		return String.valueOf(timeCharArray[2]) + String.valueOf(timeCharArray[3])
				+ String.valueOf(timeCharArray[0]) + String.valueOf(timeCharArray[1]);
	}

	private int getHour(long millis) {
		// Integer division truncates, so 5,400,000 ms gives 1 hour.
		return (int) (millis / 1000 / 60 / 60);
	}

	// parses "d/M/yyyy H:mm", keeping only the hour
	private Date getDate(String dateValue) {
		// The label is rebuilt as year-month-day hour:00 to fit this pattern; if parsing fails the
		// stack trace is printed and null is returned.
		SimpleDateFormat simpleDataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String[] dateValueArray = dateValue.split(" ");
		dateValue = dateValueArray[0].split("/")[2] + "-" + dateValueArray[0].split("/")[1] + "-"
				+ dateValueArray[0].split("/")[0] + " " + dateValueArray[1].split(":")[0] + ":00";
		Date date = null;
		try {
			date = simpleDataFormat.parse(dateValue);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	private void goDatePickerActivity(int type) {
		// This screen finishes right after starting the picker, so the current labels travel only
		// through these extras.
		Intent intent = new Intent(this, DatePickerActivity.class);
		intent.putExtra("dateType", type);
		intent.putExtra("startDateValue", startDateTextView.getText());
		intent.putExtra("endDateValue", endDateTextView.getText());
		startActivity(intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back, cancel and a successful confirm all just finish this activity.
		finish();
	}
}

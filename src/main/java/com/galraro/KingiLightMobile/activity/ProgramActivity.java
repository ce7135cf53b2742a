/*
 * Edits a weekly on/off schedule for a Bluetooth LE light, where each day holds 96 quarter-hour
 * slots shown around a seek arc and a colored ring. On resume the screen registers
 * mBroadcastReceiver, enables notification and asks the device for the schedule of dayOfWeek in
 * mode; a 28-character hex reply is unpacked by setTime into time and painted through initColor
 * and drawColorCircul. Holding the light or dark bulb area starts a worker that posts to
 * bulbHandler every 250 ms, and each message sets the slot under the cursor and moves the cursor
 * on. Confirm packs time into twelve bytes in parseStringTime and writes them for the current day,
 * and in copy mode again for every day held in mapPickDay. The fields time, colors, position,
 * dayOfWeek, mode, isCopy and pickedDayCount are shared by all these paths, so each step reads
 * whatever the previous tap left there.
 */
package com.galraro.KingiLightMobile.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galraro.KingiLightMobile.Constants;
import com.galraro.KingiLightMobile.R;
import com.galraro.KingiLightMobile.SampleGattAttributes;
import com.galraro.KingiLightMobile.Util;
import com.galraro.KingiLightMobile.view.ColorPickerViewArc;
import com.galraro.KingiLightMobile.view.CustomTextView;
import com.galraro.KingiLightMobile.view.SeekArc;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Every request and write goes through the static DeviceActivity.bluetoothLeService, which
 * onResume dereferences at once, so that service must be set before this screen resumes.
 */
public class ProgramActivity extends Activity {

	private final String TAG = "ProgramActivity";

	private ProgressDialog progressDialog;

	private ImageButton imageButtonBack;
	private SeekArc seekArcCursor;
	private ImageButton imageButtonConfirm;
	private ImageButton imageButtonCancel;
	private ColorPickerViewArc colorPickerViewArc;
	private int displayWidth;
	private int displayHeight;
	private LinearLayout linearLayoutBulbLight;
	private LinearLayout linearLayoutBulbDark;
	private ImageView imageViewMode1;
	private ImageView imageViewMode2;
	private ImageView imageViewCopy;
	private ImageView imageViewWeek;
	private CustomTextView customTextViewHour;
	private CustomTextView customTextViewMin;
	private CustomTextView customTextViewMon;
	private CustomTextView customTextViewTue;
	private CustomTextView customTextViewWed;
	private CustomTextView customTextViewThu;
	private CustomTextView customTextViewFri;
	private CustomTextView customTextViewSat;
	private CustomTextView customTextViewSun;
	/**
	 * One entry per quarter hour, 24 × 4 = 96; slot i starts at hour i / 4 and minute (i % 4) ×
	 * 15, so slot 37 is 09:15. A 1 means light and a 0 dark. setTime overwrites it from the
	 * device, setColor edits one slot at a time, and writeToDevice reads it back when confirming.
	 */
	private int[] time = new int[96];

	/**
	 * Two hex digits, "01" for Monday through "07" for Sunday, sent as the first byte of every
	 * request and schedule write; it is set only by a day tap outside copy mode.
	 */
	private String dayOfWeek = "01"; // mod 01 select day parameter
	/**
	 * Second byte of every request and write, "01" or "02", switched by the two mode images, each
	 * of which reloads the schedule for the current day.
	 */
	private String mode = "01"; // program mode select day parameter
	/**
	 * Slot index 0 to 95 under the cursor, written by onProgressChanged and stepped by
	 * bulbHandler; setColor and setHourMin read it.
	 */
	private int position = 0; // drag position

	private Matrix matrix;
	private Bitmap bitmap;
	/**
	 * Parallel to time: colors[i] holds the ring color for slot i, the first of the two values
	 * when the slot is dark and the second when light, rebuilt in full by setColor and initColor.
	 */
	private int[] colors = new int[96];

	/**
	 * Compared with the Constants day values in setDayBackground; each day tap outside copy mode
	 * keeps it in step with dayOfWeek.
	 */
	private int day = Constants.MONDAY; // present select day

	private ImageView test;

	/**
	 * Number of target days picked in copy mode; the confirm button hides when it falls back to
	 * zero, and setBulbBackground also branches on it.
	 */
	private int pickedDayCount = 0;

	/**
	 * Keys for mapPickDay, one per day, so a day can sit in the map at most once.
	 */
	private String mon = "mon";
	private String tue = "tue";
	private String wed = "wed";
	private String thu = "thu";
	private String fri = "fri";
	private String sat = "sat";
	private String sun = "sun";
	/**
	 * Picked target day name to its day code; being a HashMap, copy writes go out in its iteration
	 * order rather than weekday order. Cleared by cancel and by the copy write thread once it has
	 * sent every entry.
	 */
	private Map<String, String> mapPickDay = new HashMap<String, String>();
	private int count = 0;

	private boolean isClickMon;
	private boolean isClickTue;
	private boolean isClickWed;
	private boolean isClickThu;
	private boolean isClickFri;
	private boolean isClickSat;
	private boolean isClickSun;

	/**
	 * While true, day taps pick or unpick copy targets instead of loading that day's schedule.
	 */
	private boolean isCopy = false;
	private int present_day;

	/**
	 * Resource ids passed to setBackgroundResource: the deep one marks the selected or picked day,
	 * the light one the rest.
	 */
	private int deepGreen = R.color.deep_green;
	private int lightGreen = R.color.typeb_green;

	/**
	 * Written on the UI thread and read in the hold threads' loops, so volatile makes a cleared
	 * flag visible to the loop, which then exits after its current 250 ms sleep.
	 */
	volatile boolean isLightPress = true;
	volatile boolean isDarkPress = true;

	/**
	 * Latest hold threads; each ACTION_DOWN creates a new one and replaces the reference.
	 */
	Thread light, dark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settingbtype);
		// Shown before every device request or write and dismissed either by initColor when a
		// schedule reply is parsed or by the write thread when it finishes.
		progressDialog = Util.getProgressDialog(this, getString(R.string.connect), false);

		// Decoded once; onProgressChanged always rotates from this original, so rotations do not
		// pile up.
		bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wheel_thumb);
		matrix = new Matrix();

		DisplayMetrics displayMetrics = new DisplayMetrics();
		// Screen size is read before initView because initView passes it to
		// colorPickerViewArc.setAngle.
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		displayHeight = displayMetrics.heightPixels; // display height
		displayWidth = displayMetrics.widthPixels; // display width

		initView();
		// setOnListener must follow initView, since it attaches listeners to the views initView
		// looks up.
		setOnListener();
	}

	/**
	 * Program page view initial
	 */
	private void initView() {
		imageButtonBack = (ImageButton) findViewById(R.id.back_image_button);
		imageButtonConfirm = (ImageButton) findViewById(R.id.confirm_image_button);
		imageButtonCancel = (ImageButton) findViewById(R.id.cancel_image_button);

		seekArcCursor = (SeekArc) findViewById(R.id.seekArcRed);
		colorPickerViewArc = (ColorPickerViewArc) findViewById(R.id.colorArc);
		linearLayoutBulbLight = (LinearLayout) findViewById(R.id.linearlayout_bulb_light);
		linearLayoutBulbDark = (LinearLayout) findViewById(R.id.linearlayout_bulb_dark);
		imageViewMode1 = (ImageView) findViewById(R.id.imageView_mode_1);
		imageViewMode2 = (ImageView) findViewById(R.id.imageView_mode_2);
		imageViewCopy = (ImageView) findViewById(R.id.copy_image_view);
		imageViewWeek = (ImageView) findViewById(R.id.imageview_week);

		customTextViewHour = (CustomTextView) findViewById(R.id.textview_hour);
		customTextViewMin = (CustomTextView) findViewById(R.id.textview_hour_min);
		customTextViewMon = (CustomTextView) findViewById(R.id.textview_hour_mon);
		customTextViewTue = (CustomTextView) findViewById(R.id.textview_hour_tue);
		customTextViewWed = (CustomTextView) findViewById(R.id.textview_hour_wed);
		customTextViewThu = (CustomTextView) findViewById(R.id.textview_hour_thu);
		customTextViewFri = (CustomTextView) findViewById(R.id.textview_hour_fri);
		customTextViewSat = (CustomTextView) findViewById(R.id.textview_hour_sat);
		customTextViewSun = (CustomTextView) findViewById(R.id.textview_hour_sun);

		// first init color
		colorPickerViewArc.setAngle(0, displayWidth, displayHeight, 0);

	}

	/**
	 * Program page add listener
	 */
	private void setOnListener() {
		// back to homePage
		imageButtonBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		// set seekArc position change function
		seekArcCursor.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekArc seekArc) {

			}

			@Override
			public void onStartTrackingTouch(SeekArc seekArc) {
			}

			@Override
			public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {
				// set arc progress
				position = progress; // seekArc drag progress

				// setHourMin updates the clock text and bulb highlight for the new slot before the
				// thumb is redrawn.
				setHourMin(position);

				// The thumb turns 3.85 degrees per slot, truncated to whole degrees: progress 48
				// gives 184.8, so 184 degrees, and progress 95 gives 365. setRotate replaces the
				// previous rotation, with the pivot at (bitmap height, bitmap width).
				matrix.setRotate((int) (progress * 3.85), bitmap.getHeight(), bitmap.getWidth());
				// set thumb bitmap to rotate
				Bitmap bmOverlay = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				// The rotated copy is wrapped as a new drawable on every change and handed to the
				// seek arc as its thumb.
				Drawable dr = new BitmapDrawable(getResources(), bmOverlay);

				seekArcCursor.setThumbDrawable(dr);

			}

		});

		// set program mode 1
		imageViewMode1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Highlights mode 1, dims mode 2, returns the cursor to slot 0 and asks the device
				// for the current day's schedule in mode 1; the reply comes back through
				// mBroadcastReceiver, and setTime then replaces time and closes the dialog via
				// initColor.
				imageViewMode1.setAlpha(1f);
				imageViewMode2.setAlpha(0.5f);
				mode = "01";
				position = 0;
				seekArcCursor.setProgress(0);
				progressDialog.show();
				writeUUID(dayOfWeek);
			}
		});

		// set program mode 2
		imageViewMode2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Same as mode 1 but with mode "02"; the request is sent on the UI thread through
				// writeUUID.
				imageViewMode2.setAlpha(1f);
				imageViewMode1.setAlpha(0.5f); // set mode background effect
				mode = "02";
				position = 0;
				seekArcCursor.setProgress(0);

				progressDialog.show();
				writeUUID(dayOfWeek);
			}
		});

		// Mon
		customTextViewMon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Outside copy mode a tap selects Monday and requests its schedule, replacing time
				// when the reply arrives; inside copy mode it toggles Monday as a copy target.
				if (!isCopy) {
					dayOfWeek = "01";
					day = Constants.MONDAY;
					setDayBackground(day);

					progressDialog.show();
					writeUUID(dayOfWeek);
				} else {
					// Picking adds the day to mapPickDay, brightens its tile and shows confirm;
					// unpicking removes it, dims the tile and hides confirm once no day is left.
					if (!isClickMon) {
						isClickMon = true;
						mapPickDay.put(mon, "01");

						customTextViewMon.setAlpha(1f);
						customTextViewMon.setBackgroundResource(deepGreen);
						imageButtonConfirm.setVisibility(View.VISIBLE);
						// pickedDayCount counts the picked days, so confirm hides again once the last
						// one is unpicked.
						pickedDayCount++;
					} else {
						isClickMon = false;
						mapPickDay.remove(mon);
						pickedDayCount--;

						customTextViewMon.setAlpha(0.5f);
						customTextViewMon.setBackgroundResource(lightGreen);
						if (pickedDayCount == 0) {
							imageButtonConfirm.setVisibility(View.INVISIBLE);
						}
					}
				}
			}
		});

		// Tue
		customTextViewTue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Same two paths as Monday with day code "02"; the handlers for Wednesday to
				// Sunday follow the same pattern with codes "03" to "07".
				if (!isCopy) {
					dayOfWeek = "02";
					day = Constants.TUESDAY;
					setDayBackground(day);
					progressDialog.show();
					writeUUID(dayOfWeek);
				} else {
					if (!isClickTue) {
						isClickTue = true;
						mapPickDay.put(tue, "02");

						customTextViewTue.setAlpha(1f);
						customTextViewTue.setBackgroundResource(deepGreen);
						imageButtonConfirm.setVisibility(View.VISIBLE);
						pickedDayCount++;
					} else {
						isClickTue = false;
						mapPickDay.remove(tue);
						pickedDayCount--;

						customTextViewTue.setAlpha(0.5f);
						customTextViewTue.setBackgroundResource(lightGreen);
						if (pickedDayCount == 0) {
							imageButtonConfirm.setVisibility(View.INVISIBLE);
						}
					}
				}
			}
		});

		// Wed
		customTextViewWed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!isCopy) {
					dayOfWeek = "03";
					day = Constants.WEDNESDAY;
					setDayBackground(day);

					progressDialog.show();
					writeUUID(dayOfWeek);
				} else {
					if (!isClickWed) {
						isClickWed = true;
						mapPickDay.put(wed, "03");

						customTextViewWed.setAlpha(1f);
						customTextViewWed.setBackgroundResource(deepGreen);
						imageButtonConfirm.setVisibility(View.VISIBLE);
						pickedDayCount++;
					} else {
						isClickWed = false;
						mapPickDay.remove(wed);
						pickedDayCount--;

						customTextViewWed.setAlpha(0.5f);
						customTextViewWed.setBackgroundResource(lightGreen);
						if (pickedDayCount == 0) {
							imageButtonConfirm.setVisibility(View.INVISIBLE);
						}
					}
				}
			}
		});

		// Thu
		customTextViewThu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!isCopy) {
					dayOfWeek = "04";
					day = Constants.THURSDAY;
					setDayBackground(day);
					progressDialog.show();
					writeUUID(dayOfWeek);
				} else {
					if (!isClickThu) {
						isClickThu = true;
						mapPickDay.put(thu, "04");

						customTextViewThu.setAlpha(1f);
						customTextViewThu.setBackgroundResource(deepGreen);
						imageButtonConfirm.setVisibility(View.VISIBLE);
						pickedDayCount++;
					} else {
						isClickThu = false;
						mapPickDay.remove(thu);
						pickedDayCount--;

						customTextViewThu.setAlpha(0.5f);
						customTextViewThu.setBackgroundResource(lightGreen);
						if (pickedDayCount == 0) {
							imageButtonConfirm.setVisibility(View.INVISIBLE);
						}
					}
				}
			}
		});

		// Fri
		customTextViewFri.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!isCopy) {
					dayOfWeek = "05";
					day = Constants.FRIDAY;
					setDayBackground(day);
					progressDialog.show();
					writeUUID(dayOfWeek);
				} else {
					if (!isClickFri) {
						isClickFri = true;
						mapPickDay.put(fri, "05");

						customTextViewFri.setAlpha(1f);
						customTextViewFri.setBackgroundResource(deepGreen);
						imageButtonConfirm.setVisibility(View.VISIBLE);
						pickedDayCount++;
					} else {
						isClickFri = false;
						mapPickDay.remove(fri);
						pickedDayCount--;

						customTextViewFri.setAlpha(0.5f);
						customTextViewFri.setBackgroundResource(lightGreen);
						if (pickedDayCount == 0) {
							imageButtonConfirm.setVisibility(View.INVISIBLE);
						}
					}
				}
			}
		});

		// Sat
		customTextViewSat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!isCopy) {
					dayOfWeek = "06";
					day = Constants.SATURDAY;
					setDayBackground(day);
					progressDialog.show();
					writeUUID(dayOfWeek);
				} else {
					if (!isClickSat) {
						isClickSat = true;
						mapPickDay.put(sat, "06");

						customTextViewSat.setAlpha(1f);
						customTextViewSat.setBackgroundResource(deepGreen);
						imageButtonConfirm.setVisibility(View.VISIBLE);
						pickedDayCount++;
					} else {
						isClickSat = false;
						mapPickDay.remove(sat);
						pickedDayCount--;

						customTextViewSat.setAlpha(0.5f);
						customTextViewSat.setBackgroundResource(lightGreen);
						if (pickedDayCount == 0) {
							imageButtonConfirm.setVisibility(View.INVISIBLE);
						}
					}
				}
			}
		});

		// Sun
		customTextViewSun.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!isCopy) {
					dayOfWeek = "07";
					day = Constants.SUNDAY;
					setDayBackground(day);
					progressDialog.show();
					writeUUID(dayOfWeek);
				} else {
					if (!isClickSun) {
						isClickSun = true;
						mapPickDay.put(sun, "07");

						customTextViewSun.setAlpha(1f);
						customTextViewSun.setBackgroundResource(deepGreen);
						imageButtonConfirm.setVisibility(View.VISIBLE);
						pickedDayCount++;
					} else {
						isClickSun = false;
						mapPickDay.remove(sun);
						pickedDayCount--;

						customTextViewSun.setBackgroundResource(lightGreen);
						customTextViewSun.setAlpha(0.5f);

						if (pickedDayCount == 0) {
							imageButtonConfirm.setVisibility(View.INVISIBLE);
						}
					}
				}
			}
		});

		// click copy to mulit-select day
		imageViewCopy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Enters copy mode from the day now shown; setCopyEffect then dims every other day
				// and makes the current one untappable, so it cannot be picked as its own target.
				present_day = day;
				isCopy = true;
				setCopyEffect();
			}
		});

		imageButtonCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) { // cancel settingdatas
				// Clearing both press flags ends any hold thread still looping. Copy mode, picks
				// and the confirm and cancel buttons are reset, but slot edits already made in
				// time stay as they are until a new schedule is loaded.
				isDarkPress = false;
				isLightPress = false;
				isCopy = false;
				setDayClickable();
				imageButtonConfirm.setVisibility(View.INVISIBLE);
				imageButtonCancel.setVisibility(View.INVISIBLE);
				setDayBackground(day);
				mapPickDay.clear();
			}
		});

		// write program setting to device & time
		imageButtonConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// writeToDevice must run while isCopy and mapPickDay still hold the copy choice,
				// because parseStringTime picks its branch from isCopy before returning;
				// mapPickDay is not cleared here since the copy write thread iterates it later and
				// clears it itself.
				writeToDevice();
				seekArcCursor.setProgress(0);
				isCopy = false;
				setDayClickable();
				imageButtonConfirm.setVisibility(View.INVISIBLE);
				imageButtonCancel.setVisibility(View.INVISIBLE);
				// Restores the selected day's highlight after copy mode dimmed the other tiles.
				setDayBackground(day);

			}
		});

		linearLayoutBulbLight.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				switch (motionEvent.getAction()) {
				// A press starts a worker that posts what = 1 every 250 ms while isLightPress
				// stays true, so holding for one second marks about four slots light.
				case MotionEvent.ACTION_DOWN:
					isLightPress = true;
					try { // run thread where touched in the imageview

						light = new Thread(new Runnable() {
							@Override
							public void run() {
								while (isLightPress) {
									Message message = new Message();
									message.what = 1;
									// Posting to bulbHandler moves the slot edit and view changes
									// off this worker onto the thread bulbHandler was created on.
									bulbHandler.sendMessage(message);

									try {
										Thread.sleep(250);
									} catch (Exception e) {
										Log.d(TAG, "linearLight thread sleep exception = " + e.getMessage());
									}
								}
							}
						});

						light.start();

					} catch (Exception e) {
						Log.d(TAG, "linearLight exception = " + e.getMessage());
					}
					break;
				// Release clears the flag, and the loop stops after its current sleep.
				case MotionEvent.ACTION_UP:
					isLightPress = false;
					break;
				}
				// Returning true consumes ACTION_DOWN so this view also gets the matching
				// ACTION_UP that stops the loop.
				return true;
			}
		});

		linearLayoutBulbDark.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				switch (motionEvent.getAction()) {
				case MotionEvent.ACTION_DOWN:
					isDarkPress = true;
					try { // run thread where touched in the imageview
						dark = new Thread(new Runnable() {
							@Override
							public void run() {
								while (isDarkPress) {
									Message message = new Message();
									// what = 0 asks bulbHandler to mark slots dark instead of
									// light.
									message.what = 0;
									bulbHandler.sendMessage(message);
									try {
										Thread.sleep(250);
									} catch (Exception e) {
										Log.d(TAG, "linearLight thread sleep exception = " + e.getMessage());
									}
								}
							}
						});

						dark.start();
					} catch (Exception e) {
						Log.d(TAG, "linearLight exception = " + e.getMessage());
					}
					break;
				case MotionEvent.ACTION_UP:
					isDarkPress = false;
					break;
				}
				return true;
			}
		});

	}

	/**
	 * Built as a field, so it binds to the looper of the thread that constructed the activity.
	 * what 0 marks the slot at position dark and what 1 light, by way of setColor; either one also
	 * shows confirm and cancel, then moves the cursor one slot on.
	 */
	Handler bulbHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			switch (message.what) {
			case 0:
				setColor(position, 0);

				imageButtonConfirm.setVisibility(View.VISIBLE);
				imageButtonCancel.setVisibility(View.VISIBLE);

				// at the first position only move the cursor forward
				if (position == 0) {
					seekArcCursor.setProgress(position + 1);
					break;
				}
				// From slot 10 the slot is set and position becomes 11; from slot 95 it wraps to
				// 0, so holding past the end of the day carries on at midnight.
				if (position < 95) {
					position++;
					seekArcCursor.setProgress(position);
				} else {
					position = 0;
					seekArcCursor.setProgress(position);
				}
				break;
			case 1:

				imageButtonConfirm.setVisibility(View.VISIBLE);
				imageButtonCancel.setVisibility(View.VISIBLE);

				setColor(position, 1);
				if (position == 0) {
					seekArcCursor.setProgress(position + 1);
					break;
				}
				if (position < 95) {
					position++;
					seekArcCursor.setProgress(position);
				} else {
					position = 0;
					seekArcCursor.setProgress(position);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Acts only on ACTION_DATA_AVAILABLE; a reply is treated as a schedule only when it is exactly
	 * 28 characters, 2 for the day code, 2 that are skipped and 24 for twelve two-hour bytes, the
	 * layout setTime reads. Other replies are only logged.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
				String response = intent.getStringExtra("com.example.bluetooth.le.EXTRA_DATA");

				// The length is logged along with the reply because the check below selects
				// schedule replies by length alone.
				Log.d(TAG, "program response : " + response + " length:" + response.length());
				// deviation response type and set response
				if (response.length() == 28) {
					setTime(response);
				}
			}
		}
	};

	/**
	 * get parameters and operate binary and hex
	 */
	private void writeToDevice() {

		// Each slot becomes one character, so eight light slots followed by dark ones give
		// "11111111000…", and the string is always 96 characters long.
		StringBuilder sb = new StringBuilder();
		final int time_length = time.length;
		for (int i = 0; i < time_length; i++) {
			sb.append(Integer.toString(time[i])); // add 0 or 1 for each quarter hour
		}
		String set_time = sb.toString().trim(); // time parameters
		parseStringTime(set_time);
	}

	/**
	 * Convert the quarter hour slots to hex bytes and write them to the device
	 * 
	 * @param set_time
	 *            one 0/1 character per quarter hour
	 */
	private void parseStringTime(String set_time) {
		// Each of these holds the hex byte for one two-hour block, in block order from midnight.
		String zero_min;
		String two_min;
		String four_min;
		String six_min;
		String eight_min;
		String ten_min;
		String twelve_min;
		String fourteen_min;
		String sixteen_min;
		String eighteen_min;
		String twenty_min;
		String twentytwo_min;

		// Each eight-slot block is reversed so that its first quarter hour becomes the least
		// significant bit: slots 0 and 1 light give "11000000", reversed "00000011", which parses
		// in base 2 as 3. The value always lies in 0 to 255.
		String zero2two = set_time.substring(0, 8); // 00:00~01:45
		char[] zero2twochar = zero2two.toCharArray();
		zero2two = "";
		for (int j = zero2twochar.length - 1; j >= 0; j--) {
			zero2two = zero2two + zero2twochar[j];
		}
		int zero2two_int = Integer.valueOf(zero2two, 2);
		String zero2two_hex = Util.algorismToHEXString(zero2two_int);

		// A fully dark block converts to "0", which is widened to "00" so the block still fills a
		// whole byte position in the hex string.
		if ("0".equals(zero2two_hex)) {
			zero2two_hex = "00";
		}
		zero_min = zero2two_hex;

		// The remaining blocks repeat the same reverse, parse and convert steps at offsets 8, 16
		// and so on up to 88.
		String two2four = set_time.substring(8, 16); // 02:00~03:45
		char[] two2fourchar = two2four.toCharArray();
		two2four = "";
		for (int j = two2fourchar.length - 1; j >= 0; j--) {
			two2four = two2four + two2fourchar[j];
		}
		int two2four_int = Integer.valueOf(two2four, 2);
		String two2four_hex = Util.algorismToHEXString(two2four_int);

		if ("0".equals(two2four_hex)) {
			two2four_hex = "00";
		}
		two_min = two2four_hex;

		String four2six = set_time.substring(16, 24); // 04:00~05:45
		char[] four2sixchar = four2six.toCharArray();
		four2six = "";
		for (int j = four2sixchar.length - 1; j >= 0; j--) {
			four2six = four2six + four2sixchar[j];
		}
		int four2six_int = Integer.valueOf(four2six, 2);
		String four2six_hex = Util.algorismToHEXString(four2six_int);
		if ("0".equals(four2six_hex)) {
			four2six_hex = "00";
		}
		four_min = four2six_hex;

		String six2eight = set_time.substring(24, 32); // 06:00~07:45
		char[] six2eightchar = six2eight.toCharArray();
		six2eight = "";
		for (int j = six2eightchar.length - 1; j >= 0; j--) {
			six2eight = six2eight + six2eightchar[j];
		}
		int six2eight_int = Integer.valueOf(six2eight, 2);
		String six2eight_hex = Util.algorismToHEXString(six2eight_int);

		if ("0".equals(six2eight_hex)) {
			six2eight_hex = "00";
		}
		six_min = six2eight_hex;

		String eight2ten = set_time.substring(32, 40); // 08:00~09:45
		char[] eight2tenchar = eight2ten.toCharArray();
		eight2ten = "";
		for (int j = eight2tenchar.length - 1; j >= 0; j--) {
			eight2ten = eight2ten + eight2tenchar[j];
		}
		int eight2ten_int = Integer.valueOf(eight2ten, 2);
		String eight2ten_hex = Util.algorismToHEXString(eight2ten_int);

		if ("0".equals(eight2ten_hex)) {
			eight2ten_hex = "00";
		}
		eight_min = eight2ten_hex;

		String ten2twelve = set_time.substring(40, 48); // 10:00~11:45
		char[] ten2twelvechar = ten2twelve.toCharArray();
		ten2twelve = "";
		for (int j = ten2twelvechar.length - 1; j >= 0; j--) {
			ten2twelve = ten2twelve + ten2twelvechar[j];
		}
		int ten2twelve_int = Integer.valueOf(ten2twelve, 2);
		String ten2twelve_hex = Util.algorismToHEXString(ten2twelve_int);

		if ("0".equals(ten2twelve_hex)) {
			ten2twelve_hex = "00";
		}
		ten_min = ten2twelve_hex;

		String twelve2pmtwo = set_time.substring(48, 56); // 12:00~13:45
		char[] twelve2pmtwochar = twelve2pmtwo.toCharArray();
		twelve2pmtwo = "";
		for (int j = twelve2pmtwochar.length - 1; j >= 0; j--) {
			twelve2pmtwo = twelve2pmtwo + twelve2pmtwochar[j];
		}
		int twelve2pmtwo_int = Integer.valueOf(twelve2pmtwo, 2);
		String twelve2pmtwo_hex = Util.algorismToHEXString(twelve2pmtwo_int);

		if ("0".equals(twelve2pmtwo_hex)) {
			twelve2pmtwo_hex = "00";
		}
		twelve_min = twelve2pmtwo_hex;

		String fourteen2sixteen = set_time.substring(56, 64); // 14:00~15:45
		char[] fourteen2sixteenchar = fourteen2sixteen.toCharArray();
		fourteen2sixteen = "";
		for (int j = fourteen2sixteenchar.length - 1; j >= 0; j--) {
			fourteen2sixteen = fourteen2sixteen + fourteen2sixteenchar[j];
		}
		int fourteen2sixteen_int = Integer.valueOf(fourteen2sixteen, 2);
		String fourteen2sixteen_hex = Util.algorismToHEXString(fourteen2sixteen_int);

		if ("0".equals(fourteen2sixteen_hex)) {
			fourteen2sixteen_hex = "00";
		}
		fourteen_min = fourteen2sixteen_hex;

		String sixteen2eighteen = set_time.substring(64, 72); // 16:00~17:45
		char[] sixteen2eighteenchar = sixteen2eighteen.toCharArray();
		sixteen2eighteen = "";
		for (int j = sixteen2eighteenchar.length - 1; j >= 0; j--) {
			sixteen2eighteen = sixteen2eighteen + sixteen2eighteenchar[j];
		}
		int sixteen2eighteen_int = Integer.valueOf(sixteen2eighteen, 2);
		String sixteen2eighteen_hex = Util.algorismToHEXString(sixteen2eighteen_int);
		if ("0".equals(sixteen2eighteen_hex)) {
			sixteen2eighteen_hex = "00";
		}
		sixteen_min = sixteen2eighteen_hex;

		String eighteen2twenty = set_time.substring(72, 80); // 18:00~19:45
		char[] eighteen2twentychar = eighteen2twenty.toCharArray();
		eighteen2twenty = "";
		for (int j = eighteen2twentychar.length - 1; j >= 0; j--) {
			eighteen2twenty = eighteen2twenty + eighteen2twentychar[j];
		}
		int eighteen2twenty_int = Integer.valueOf(eighteen2twenty, 2);
		String eighteen2twenty_hex = Util.algorismToHEXString(eighteen2twenty_int);

		if ("0".equals(eighteen2twenty_hex)) {
			eighteen2twenty_hex = "00";
		}
		eighteen_min = eighteen2twenty_hex;

		String twenty2twentytwo = set_time.substring(80, 88); // 20:00~21:45
		char[] twenty2twentytwochar = twenty2twentytwo.toCharArray();
		twenty2twentytwo = "";
		for (int j = twenty2twentytwochar.length - 1; j >= 0; j--) {
			twenty2twentytwo = twenty2twentytwo + twenty2twentytwochar[j];
		}
		int twenty2twentytwo_int = Integer.valueOf(twenty2twentytwo, 2);
		String twenty2twentytwo_hex = Util.algorismToHEXString(twenty2twentytwo_int);

		if ("0".equals(twenty2twentytwo_hex)) {
			twenty2twentytwo_hex = "00";
		}
		twenty_min = twenty2twentytwo_hex;

		String twentytwo2twentyfour = set_time.substring(88, 96); // 22:00~23:45
		char[] twentytwo2twentyfourchar = twentytwo2twentyfour.toCharArray();
		twentytwo2twentyfour = "";
		for (int j = twentytwo2twentyfourchar.length - 1; j >= 0; j--) {
			twentytwo2twentyfour = twentytwo2twentyfour + twentytwo2twentyfourchar[j];
		}
		int twentytwo2twentyfour_int = Integer.valueOf(twentytwo2twentyfour, 2);
		String twentytwo2twentyfour_hex = Util.algorismToHEXString(twentytwo2twentyfour_int);

		if ("0".equals(twentytwo2twentyfour_hex)) {
			twentytwo2twentyfour_hex = "00";
		}
		twentytwo_min = twentytwo2twentyfour_hex;

		// day, mode and all time slots
		final String set = dayOfWeek + mode + zero_min + two_min + four_min + six_min + eight_min + ten_min
				+ twelve_min + fourteen_min + sixteen_min + eighteen_min + twenty_min + twentytwo_min;

		// time slots only, prefixed later with each copied day and mode
		final String copySet = zero_min + two_min + four_min + six_min + eight_min + ten_min + twelve_min
				+ fourteen_min + sixteen_min + eighteen_min + twenty_min + twentytwo_min;

		// Dismissed from the write thread once its writes and waits are over.
		progressDialog.show();

		Log.d(TAG, "copy : " + isCopy);
		Log.d(TAG, "day : " + dayOfWeek);

		// Writes run on a worker thread; the single-day path waits 2000 ms after its write before
		// closing the dialog.
		if (!isCopy) {
			try {
				new Thread(new Runnable() {
					@Override
					public void run() {
						DeviceActivity.bluetoothLeService.write(UUID.fromString(SampleGattAttributes.SYS_LED_PROG_W_UUID),
								Util.hexStr2ByteArray(set));
						try {
							Thread.sleep(2000);
						} catch (Exception e) {
							e.printStackTrace();
						}
						progressDialog.dismiss();
					}
				}).start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Copy path: the current day goes first, then each picked day gets its own day code
			// with the same mode and slot bytes, with 1000 ms after the first write and 500 ms
			// after each entry.
			try {
				new Thread(new Runnable() {
					@Override
					public void run() {
						DeviceActivity.bluetoothLeService.write(UUID.fromString(SampleGattAttributes.SYS_LED_PROG_W_UUID),
								Util.hexStr2ByteArray(set));
						try {
							Thread.sleep(1000);
						} catch (Exception e) {
							e.printStackTrace();
						}

						for (Map.Entry<String, String> entry : mapPickDay.entrySet()) {
							String key = entry.getKey();
							String value = entry.getValue();

							// A picked day equal to dayOfWeek is skipped, since it was already
							// written at the top of this run.
							if (!dayOfWeek.equals(value)) {
								DeviceActivity.bluetoothLeService.write(
										UUID.fromString(SampleGattAttributes.SYS_LED_PROG_W_UUID),
										Util.hexStr2ByteArray(value + mode + copySet));
							}
							try {
								Thread.sleep(500);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						progressDialog.dismiss();
						// mapPickDay is cleared only here, once every copy write has been sent.
						mapPickDay.clear();
					}
				}).start();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * First set days change to clickable
	 */
	private void setDayClickable() {
		// Undoes setCopyEffect, making every day tappable and fully opaque again, with no day picked.
		isClickMon = isClickTue = isClickWed = isClickThu = isClickFri = isClickSat = isClickSun = false;
		// With the count back at zero, setBulbBackground takes its pickedDayCount == 0 branch
		// until days are picked again.
		pickedDayCount = 0;
		customTextViewMon.setClickable(true);
		customTextViewTue.setClickable(true);
		customTextViewWed.setClickable(true);
		customTextViewThu.setClickable(true);
		customTextViewFri.setClickable(true);
		customTextViewSat.setClickable(true);
		customTextViewSun.setClickable(true);
		customTextViewMon.setAlpha(1f);
		customTextViewTue.setAlpha(1f);
		customTextViewWed.setAlpha(1f);
		customTextViewThu.setAlpha(1f);
		customTextViewFri.setAlpha(1f);
		customTextViewSat.setAlpha(1f);
		customTextViewSun.setAlpha(1f);
	}

	/**
	 * Setting day background and change present day can't clickable
	 */
	private void setCopyEffect() {
		// Cancel is shown so the user can leave copy mode. Branches on dayOfWeek, not day: the
		// current day keeps its deep background and full alpha and stops responding to taps, while
		// the other six turn light and half transparent, the unpicked look their tap handlers
		// toggle from.
		imageButtonCancel.setVisibility(View.VISIBLE);
		if ("01".equals(dayOfWeek)) { // mon
			customTextViewMon.setClickable(false);
			customTextViewTue.setBackgroundResource(lightGreen);
			customTextViewWed.setBackgroundResource(lightGreen);
			customTextViewThu.setBackgroundResource(lightGreen);
			customTextViewFri.setBackgroundResource(lightGreen);
			customTextViewSat.setBackgroundResource(lightGreen);
			customTextViewSun.setBackgroundResource(lightGreen);

			// background effect
			customTextViewTue.setAlpha(0.5f);
			customTextViewWed.setAlpha(0.5f);
			customTextViewThu.setAlpha(0.5f);
			customTextViewFri.setAlpha(0.5f);
			customTextViewSat.setAlpha(0.5f);
			customTextViewSun.setAlpha(0.5f);
		} else if ("02".equals(dayOfWeek)) { // tue
			customTextViewTue.setClickable(false);
			customTextViewMon.setBackgroundResource(lightGreen);
			customTextViewWed.setBackgroundResource(lightGreen);
			customTextViewThu.setBackgroundResource(lightGreen);
			customTextViewFri.setBackgroundResource(lightGreen);
			customTextViewSat.setBackgroundResource(lightGreen);
			customTextViewSun.setBackgroundResource(lightGreen);

			// setting background effect
			customTextViewMon.setAlpha(0.5f);
			customTextViewWed.setAlpha(0.5f);
			customTextViewThu.setAlpha(0.5f);
			customTextViewFri.setAlpha(0.5f);
			customTextViewSat.setAlpha(0.5f);
			customTextViewSun.setAlpha(0.5f);
		} else if ("03".equals(dayOfWeek)) { // wed
			customTextViewWed.setClickable(false);
			customTextViewMon.setBackgroundResource(lightGreen);
			customTextViewTue.setBackgroundResource(lightGreen);
			customTextViewThu.setBackgroundResource(lightGreen);
			customTextViewFri.setBackgroundResource(lightGreen);
			customTextViewSat.setBackgroundResource(lightGreen);
			customTextViewSun.setBackgroundResource(lightGreen);

			// setting background effect
			customTextViewMon.setAlpha(0.5f);
			customTextViewTue.setAlpha(0.5f);
			customTextViewThu.setAlpha(0.5f);
			customTextViewFri.setAlpha(0.5f);
			customTextViewSat.setAlpha(0.5f);
			customTextViewSun.setAlpha(0.5f);
		} else if ("04".equals(dayOfWeek)) { // Thu
			customTextViewThu.setClickable(false);
			customTextViewMon.setBackgroundResource(lightGreen);
			customTextViewTue.setBackgroundResource(lightGreen);
			customTextViewWed.setBackgroundResource(lightGreen);
			customTextViewFri.setBackgroundResource(lightGreen);
			customTextViewSat.setBackgroundResource(lightGreen);
			customTextViewSun.setBackgroundResource(lightGreen);

			// setting background effect
			customTextViewMon.setAlpha(0.5f);
			customTextViewWed.setAlpha(0.5f);
			customTextViewTue.setAlpha(0.5f);
			customTextViewFri.setAlpha(0.5f);
			customTextViewSat.setAlpha(0.5f);
			customTextViewSun.setAlpha(0.5f);
		} else if ("05".equals(dayOfWeek)) { // Fri
			customTextViewFri.setClickable(false);
			customTextViewMon.setBackgroundResource(lightGreen);
			customTextViewTue.setBackgroundResource(lightGreen);
			customTextViewWed.setBackgroundResource(lightGreen);
			customTextViewThu.setBackgroundResource(lightGreen);
			customTextViewSat.setBackgroundResource(lightGreen);
			customTextViewSun.setBackgroundResource(lightGreen);

			// setting background effect
			customTextViewMon.setAlpha(0.5f);
			customTextViewWed.setAlpha(0.5f);
			customTextViewThu.setAlpha(0.5f);
			customTextViewTue.setAlpha(0.5f);
			customTextViewSat.setAlpha(0.5f);
			customTextViewSun.setAlpha(0.5f);
		} else if ("06".equals(dayOfWeek)) { // Sat
			customTextViewSat.setClickable(false);
			customTextViewMon.setBackgroundResource(lightGreen);
			customTextViewTue.setBackgroundResource(lightGreen);
			customTextViewWed.setBackgroundResource(lightGreen);
			customTextViewThu.setBackgroundResource(lightGreen);
			customTextViewFri.setBackgroundResource(lightGreen);
			customTextViewSun.setBackgroundResource(lightGreen);

			// setting background effect
			customTextViewMon.setAlpha(0.5f);
			customTextViewWed.setAlpha(0.5f);
			customTextViewThu.setAlpha(0.5f);
			customTextViewFri.setAlpha(0.5f);
			customTextViewTue.setAlpha(0.5f);
			customTextViewSun.setAlpha(0.5f);

		} else if ("07".equals(dayOfWeek)) { // Sun

			customTextViewSun.setClickable(false);
			customTextViewMon.setBackgroundResource(lightGreen);
			customTextViewTue.setBackgroundResource(lightGreen);
			customTextViewWed.setBackgroundResource(lightGreen);
			customTextViewThu.setBackgroundResource(lightGreen);
			customTextViewFri.setBackgroundResource(lightGreen);
			customTextViewSat.setBackgroundResource(lightGreen);

			// setting background effect
			customTextViewMon.setAlpha(0.5f);
			customTextViewWed.setAlpha(0.5f);
			customTextViewThu.setAlpha(0.5f);
			customTextViewFri.setAlpha(0.5f);
			customTextViewSat.setAlpha(0.5f);
			customTextViewTue.setAlpha(0.5f);
		}
	}

	/**
	 * Change program day effect
	 * 
	 * @param select_day
	 *            select day effect
	 */
	private void setDayBackground(int select_day) {
		// Shows the week image for the selected day and gives only that day's tile the deep
		// background; a value matching none of the seven Constants leaves every view as it was.
		if (select_day == Constants.MONDAY) {
			imageViewWeek.setImageResource(R.drawable.mon);
			customTextViewMon.setBackgroundResource(deepGreen);
			customTextViewTue.setBackgroundResource(lightGreen);
			customTextViewWed.setBackgroundResource(lightGreen);
			customTextViewThu.setBackgroundResource(lightGreen);
			customTextViewFri.setBackgroundResource(lightGreen);
			customTextViewSat.setBackgroundResource(lightGreen);
			customTextViewSun.setBackgroundResource(lightGreen);
		} else if (select_day == Constants.TUESDAY) {
			imageViewWeek.setImageResource(R.drawable.tue);
			customTextViewMon.setBackgroundResource(lightGreen);
			customTextViewTue.setBackgroundResource(deepGreen);
			customTextViewWed.setBackgroundResource(lightGreen);
			customTextViewThu.setBackgroundResource(lightGreen);
			customTextViewFri.setBackgroundResource(lightGreen);
			customTextViewSat.setBackgroundResource(lightGreen);
			customTextViewSun.setBackgroundResource(lightGreen);
		} else if (select_day == Constants.WEDNESDAY) {
			imageViewWeek.setImageResource(R.drawable.wed);
			customTextViewMon.setBackgroundResource(lightGreen);
			customTextViewTue.setBackgroundResource(lightGreen);
			customTextViewWed.setBackgroundResource(deepGreen);
			customTextViewThu.setBackgroundResource(lightGreen);
			customTextViewFri.setBackgroundResource(lightGreen);
			customTextViewSat.setBackgroundResource(lightGreen);
			customTextViewSun.setBackgroundResource(lightGreen);
		} else if (select_day == Constants.THURSDAY) {
			imageViewWeek.setImageResource(R.drawable.thu);
			customTextViewMon.setBackgroundResource(lightGreen);
			customTextViewTue.setBackgroundResource(lightGreen);
			customTextViewWed.setBackgroundResource(lightGreen);
			customTextViewThu.setBackgroundResource(deepGreen);
			customTextViewFri.setBackgroundResource(lightGreen);
			customTextViewSat.setBackgroundResource(lightGreen);
			customTextViewSun.setBackgroundResource(lightGreen);
		} else if (select_day == Constants.FRIDAY) {
			imageViewWeek.setImageResource(R.drawable.fri);
			customTextViewMon.setBackgroundResource(lightGreen);
			customTextViewTue.setBackgroundResource(lightGreen);
			customTextViewWed.setBackgroundResource(lightGreen);
			customTextViewThu.setBackgroundResource(lightGreen);
			customTextViewFri.setBackgroundResource(deepGreen);
			customTextViewSat.setBackgroundResource(lightGreen);
			customTextViewSun.setBackgroundResource(lightGreen);
		} else if (select_day == Constants.SATURDAY) {
			imageViewWeek.setImageResource(R.drawable.sat);
			customTextViewMon.setBackgroundResource(lightGreen);
			customTextViewTue.setBackgroundResource(lightGreen);
			customTextViewWed.setBackgroundResource(lightGreen);
			customTextViewThu.setBackgroundResource(lightGreen);
			customTextViewFri.setBackgroundResource(lightGreen);
			customTextViewSat.setBackgroundResource(deepGreen);
			customTextViewSun.setBackgroundResource(lightGreen);
		} else if (select_day == Constants.SUNDAY) {
			imageViewWeek.setImageResource(R.drawable.sun);
			customTextViewMon.setBackgroundResource(lightGreen);
			customTextViewTue.setBackgroundResource(lightGreen);
			customTextViewWed.setBackgroundResource(lightGreen);
			customTextViewThu.setBackgroundResource(lightGreen);
			customTextViewFri.setBackgroundResource(lightGreen);
			customTextViewSat.setBackgroundResource(lightGreen);
			customTextViewSun.setBackgroundResource(deepGreen);
		}

	}

	private void setColor(int p, int state) {
		// Wraps p at 96 back to 0. The bulb highlight follows the slot after p, read before p is
		// written; at slot 95 it uses slot 95's own value from before this call.
		int sum = 0;
		if (p >= 96) {
			p = 0;
		}
		if (p < 95) {
			setBulbBackground(time[p + 1]); // set background
		} else {
			setBulbBackground(time[p]);
		}

		// state = 0 < dark >, state = 1 < light >
		if (state == 0) {
			time[p] = 0;
		} else if (1 == state) {
			time[p] = 1;
		}

		// Every ring color is recomputed from time on each call, not just slot p, and the ring is
		// redrawn; a state other than 0 or 1 changes no slot but still redraws.
		for (int i = 0; i < time.length; i++) {
			if (time[i] == 0) {
				colors[i] = 0XFF5D8671;
				sum = sum + 2;
			} else {
				colors[i] = 0XFF085704;
				sum = sum + 2;
			}
		}
		drawColorCircul();
	}

	/**
	 * set the time color first
	 */
	private void initColor() {
		// proression dismiss
		progressDialog.dismiss();
		// Runs after setTime has filled time from a reply, so it closes the dialog opened for that
		// request, recolors all 96 slots, highlights the bulb from slot 0 and redraws.
		int sum = 0;
		for (int i = 0; i < time.length; i++) {
			if (time[i] == 0) {
				colors[i] = 0XFF5D8671;
				sum = sum + 2;
			} else {
				colors[i] = 0XFF085704;
				sum = sum + 2;
			}
		}
		// Slot 0 is used because mode changes and confirm return the cursor to position 0.
		setBulbBackground(time[0]);
		drawColorCircul();

	}

	/**
	 * set hour & min view
	 * 
	 * @param position
	 *            of setting aatributes
	 */
	private void setHourMin(int position) {
		// Positions below 95 update the bulb highlight from that slot's value.
		if (position < 95) {
			setBulbBackground(time[position]);
		}

		// Four slots per hour: position 37 gives hour 9 and remainder 1, shown as "09" and ":15";
		// position 95 gives "23" and ":45".
		int hour = position / 4;
		int position_par = position % 4;
		String mins;

		if (position_par == 0) {
			mins = "00";
		} else {
			mins = "" + position_par * 15;
		}
		if (hour < 10) {
			// Hours below ten get a leading zero so the hour text always has two digits.
			customTextViewHour.setText("0" + hour);
		} else if (hour == 24) {
			customTextViewHour.setText("23");
			customTextViewMin.setText(":45");
		} else {
			customTextViewHour.setText("" + hour);
		}
		mins = ":" + mins;
		customTextViewMin.setText(mins);
	}

	/**
	 * Back key closes the page
	 */
	@Override
	public void onBackPressed() {
		// Closes the screen without writing; edits not confirmed are not sent.
		finish();
	}

	/**
	 * set notification about program
	 * 
	 * @param status
	 *            true to enable the notification
	 */
	private void setNotifycation(boolean status) {
		// Turns notification on or off for the same characteristic that writeUUID and onResume
		// send schedule requests to.
		DeviceActivity.bluetoothLeService.setCharacteristicNotification(
				UUID.fromString(SampleGattAttributes.REQ_LED_PROG_WN_UUID), status);
	}

	/**
	 * Lists five actions, though mBroadcastReceiver acts on ACTION_DATA_AVAILABLE alone.
	 */
	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_ERROR");
		return intentFilter;
	}

	/**
	 * app paused close receiver
	 */
	@Override
	protected void onPause() {
		// Undoes what onResume sets up, so each resume registers the receiver once and each pause
		// removes it.
		super.onPause();
		setNotifycation(false);
		unregisterReceiver(mBroadcastReceiver);
	}

	/**
	 * app resume first ,open receiver
	 */
	@Override
	protected void onResume() {
		super.onResume();
		try {
			// The receiver is registered before the request goes out so that the reply broadcast
			// is not missed. Notification is enabled on a worker thread, then after a 2000 ms wait
			// the current day and mode are requested; the dialog shown here stays up until
			// initColor closes it.
			registerReceiver(mBroadcastReceiver, makeGattUpdateIntentFilter());

			progressDialog.show();
			new Thread(new Runnable() {
				@Override
				public void run() {
					// set characteristic notification
					setNotifycation(true);
					try {
						Thread.sleep(2000); // sleep ms
					} catch (Exception e) {
						e.printStackTrace();
					}
					DeviceActivity.bluetoothLeService.write(
							UUID.fromString(SampleGattAttributes.REQ_LED_PROG_WN_UUID),
							Util.hexStr2ByteArray(dayOfWeek + mode));
				}
			}).start();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void writeUUID(String dayOfWeek) {
		// The parameter hides the field of the same name, while mode is the field; the request is
		// sent on the calling thread, which for every caller here is the UI thread.
		DeviceActivity.bluetoothLeService.write(UUID.fromString(SampleGattAttributes.REQ_LED_PROG_WN_UUID),
				Util.hexStr2ByteArray(dayOfWeek + mode));
	}

	/**
	 * Drawable colors
	 */
	private void drawColorCircul() {
		// set time parameter
		colorPickerViewArc.setTimeDeg(3.75);
		// set minutes with the space
		colorPickerViewArc.setDrawSpace(2);
		// set day background color
		colorPickerViewArc.setLightGreenPaint(0XFF5D8671);
		// The paints reuse the two slot colors from setColor and initColor; at 3.75 degrees per
		// slot the 96 slots span 96 × 3.75 = 360 degrees, a full ring.
		colorPickerViewArc.setDeepGreenPaint(0XFF085704);
		colorPickerViewArc.setColors(colors);
		// draw the bitmap
		colorPickerViewArc.invalidate();
	}

	/**
	 * Set bulb background
	 * 
	 * @param status
	 *            setting bulb
	 */
	private void setBulbBackground(int status) {
		// With no day picked the dark area is highlighted whatever status is; with days picked,
		// status 1 moves the highlight to the light area and status 0 leaves both as they are.
		if (pickedDayCount == 0) {
			linearLayoutBulbDark.setBackgroundResource(R.drawable.device_shadow);
			linearLayoutBulbLight.setBackgroundResource(0);
		} else if (1 == status) {
			linearLayoutBulbLight.setBackgroundResource(R.drawable.device_shadow);
			linearLayoutBulbDark.setBackgroundResource(0);
		}
	}

	/**
	 * program seek the time
	 * 
	 * @param response
	 *            attribute
	 */
	private void setTime(String response) {
		// The first two characters go into a local that hides the field day, and characters 2 and
		// 3 are skipped; slot bytes start at index 4. The local count, which also hides its field,
		// walks time from 0 to 95 across the twelve blocks.
		String day = response.substring(0, 2);
		int count = 0;
		// zero to two
		String zero2two = response.substring(4, 6);
		// The block's binary digits are zero padded to eight and read from the last one back, so
		// the least significant bit fills the earliest slot, the inverse of parseStringTime: byte
		// "03" becomes "00000011" and sets slots 0 and 1 light, the other six dark.
		String zero2two_binary = String.format("%08d", Util.hexString2binaryString(zero2two));

		char[] zero2two_char = zero2two_binary.toCharArray();
		for (int i = zero2two_char.length - 1; i >= 0; i--) {
			if (zero2two_char[i] == '1') {
				time[count] = 1;
				count++;
			} else {
				time[count] = 0;
				count++;
			}
		}

		// two to four
		String two2four = response.substring(6, 8);
		// Same decoding for the next block, slots 8 to 15; each later block continues eight slots
		// further until slot 95.
		String two2four_binary = String.format("%08d", Util.hexString2binaryString(two2four));
		char[] two2four_char = two2four_binary.toCharArray();
		for (int i = two2four_char.length - 1; i >= 0; i--) {
			if (two2four_char[i] == '1') {
				time[count] = 1;
				count++;
			} else {
				time[count] = 0;
				count++;
			}
		}

		// four to six
		String four2six = response.substring(8, 10);
		String four2six_binary = String.format("%08d", Util.hexString2binaryString(four2six));

		char[] four2six_char = four2six_binary.toCharArray();
		for (int i = four2six_char.length - 1; i >= 0; i--) {
			if (four2six_char[i] == '1') {
				time[count] = 1;
				count++;
			} else {
				time[count] = 0;
				count++;
			}
		}

		// six to eight
		String six2eight = response.substring(10, 12);
		String six2eight_binary = String.format("%08d", Util.hexString2binaryString(six2eight));

		char[] six2eight_char = six2eight_binary.toCharArray();
		for (int i = six2eight_char.length - 1; i >= 0; i--) {
			if (six2eight_char[i] == '1') {
				time[count] = 1;
				count++;
			} else {
				time[count] = 0;
				count++;
			}
		}

		// eight to ten
		String eight2ten = response.substring(12, 14);
		String eight2ten_binary = String.format("%08d", Util.hexString2binaryString(eight2ten));

		char[] eight2ten_char = eight2ten_binary.toCharArray();
		for (int i = eight2ten_char.length - 1; i >= 0; i--) {
			if (eight2ten_char[i] == '1') {
				time[count] = 1;
				count++;
			} else {
				time[count] = 0;
				count++;
			}
		}

		// ten to twelve
		String ten2twelve = response.substring(14, 16);
		String ten2twelve_binary = String.format("%08d", Util.hexString2binaryString(ten2twelve));

		char[] ten2twelve_char = ten2twelve_binary.toCharArray();
		for (int i = ten2twelve_char.length - 1; i >= 0; i--) {
			if (ten2twelve_char[i] == '1') {
				time[count] = 1;
				count++;
			} else {
				time[count] = 0;
				count++;
			}
		}

		// twelve to pmtwo
		String twelve2pmtwo = response.substring(16, 18);
		String twelve2pmtwo_binary = String.format("%08d", Util.hexString2binaryString(twelve2pmtwo));

		char[] twelve2pmtwo_char = twelve2pmtwo_binary.toCharArray();
		for (int i = twelve2pmtwo_char.length - 1; i >= 0; i--) {
			if (twelve2pmtwo_char[i] == '1') {
				time[count] = 1;
				count++;
			} else {
				time[count] = 0;
				count++;
			}
		}

		// pmtwo to pmfour
		String pmtwo2pmfour = response.substring(18, 20);
		String pmtwo2pmfour_binary = String.format("%08d", Util.hexString2binaryString(pmtwo2pmfour));

		char[] pmtwo2pmfour_char = pmtwo2pmfour_binary.toCharArray();
		for (int i = pmtwo2pmfour_char.length - 1; i >= 0; i--) {
			if (pmtwo2pmfour_char[i] == '1') {
				time[count] = 1;
				count++;
			} else {
				time[count] = 0;
				count++;
			}
		}

		// pmfour to pmsix
		String pmfour2pmsix = response.substring(20, 22);
		String pmfour2pmsix_binary = String.format("%08d", Util.hexString2binaryString(pmfour2pmsix));

		char[] pmfour2pmsix_char = pmfour2pmsix_binary.toCharArray();
		for (int i = pmfour2pmsix_char.length - 1; i >= 0; i--) {
			if (pmfour2pmsix_char[i] == '1') {
				time[count] = 1;
				count++;
			} else {
				time[count] = 0;
				count++;
			}
		}

		// pmsix to pmeight
		String pmsix2pmeight = response.substring(22, 24);
		String pmsix2pmeight_binary = String.format("%08d", Util.hexString2binaryString(pmsix2pmeight));

		char[] pmsix2pmeight_char = pmsix2pmeight_binary.toCharArray();
		for (int i = pmsix2pmeight_char.length - 1; i >= 0; i--) {
			if (pmsix2pmeight_char[i] == '1') {
				time[count] = 1;
				count++;
			} else {
				time[count] = 0;
				count++;
			}
		}

		// pmeight to pmten
		String pmeight2pmten = response.substring(24, 26);
		String pmeight2pmten_binary = String.format("%08d", Util.hexString2binaryString(pmeight2pmten));

		char[] pmeight2pmten_char = pmeight2pmten_binary.toCharArray();
		for (int i = pmeight2pmten_char.length - 1; i >= 0; i--) {
			if (pmeight2pmten_char[i] == '1') {
				time[count] = 1;
				count++;
			} else {
				time[count] = 0;
				count++;
			}
		}

		// pmten to pmzero
		String pmten2zero = response.substring(26, 28);
		String pmten2zero_binary = String.format("%08d", Util.hexString2binaryString(pmten2zero));

		char[] pmten2zero_char = pmten2zero_binary.toCharArray();
		for (int i = pmten2zero_char.length - 1; i >= 0; i--) {
			if (pmten2zero_char[i] == '1') {
				time[count] = 1;
				count++;
			} else {
				time[count] = 0;
				count++;
			}
		}

		// With all 96 slots replaced, initColor redraws the ring and closes the dialog opened for
		// the request.
		initColor();
	}

}

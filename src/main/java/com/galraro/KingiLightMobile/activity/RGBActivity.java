/*
 * Drives an LED device over Bluetooth LE from one screen. onCreate turns the RED, GREEN, BLUE and
 * dimming extras into the hex parts oldR/oldG/oldB and an arc position. It then wires three
 * inputs: the brightness arc, the color picker and the five-swatch arc. Each input builds the hex
 * string color from red, green and blue parts plus a three-digit brightness, and writes it to one
 * characteristic through the static DeviceActivity.bluetoothLeService. Touching a swatch starts
 * editing (isPainting), in which picker changes recolor the swatch instead of the light, until
 * confirm stores it or cancel leaves. Between onResume and onPause a receiver is registered that
 * shows a blocking dialog leading back to DeviceActivity when the GATT link drops.
 */
package com.galraro.KingiLightMobile.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galraro.KingiLightMobile.R;
import com.galraro.KingiLightMobile.SampleGattAttributes;
import com.galraro.KingiLightMobile.SharedPreferenceApplication;
import com.galraro.KingiLightMobile.Util;
import com.galraro.KingiLightMobile.view.CircleImageView;
import com.galraro.KingiLightMobile.view.ColorPicker;
import com.galraro.KingiLightMobile.view.ColorPickerArcRGB;
import com.galraro.KingiLightMobile.view.SeekArc;

import java.util.UUID;

//整體的RGB色彩Ｇｕｉ，圓盤,五種顏色以及O,X按鍵
public class RGBActivity extends Activity {
	private final String TAG = "RGBActivity";

	private SeekArc seekArc;
	private ColorPickerArcRGB colorPickerViewArc;
	private TextView textViewPercent;
	private ImageView imageViewBack, imageViewFavoriteColor;
	private CircleImageView circleImageViewMagnifier;
	private ColorPicker colorPicker;
	private ImageButton imageButtonCancel, imageButtonConfirm;

	/**
	 * Screen size in pixels, set in onCreate and passed to the swatch arc by initView.
	 */
	public static int displayWidth, displayHeight;

	/**
	 * Arc position on the 0..648 scale that seekArc and setPercent use.
	 */
	private int degree;

	/**
	 * selectedY holds the y of the last touch that selected a swatch and is compared against the
	 * next touch.
	 */
	private int selectedY, newOne;

	/**
	 * Index of the selected swatch, 0 to 4. The starting value 5 matches no slot, so picker
	 * changes store no hue and confirm stores nothing until a swatch is picked. Deselecting keeps
	 * the last index.
	 */
	private int which = 5;

	/**
	 * Last picker channels, with any value of 10 or less forced to 0.
	 */
	private int redValue;
	private int greenValue;
	private int blueValue;
	private String dim;

	// reconnect Device

	private SharedPreferences sharedPreferences;
	/**
	 * Read from the "sharedPreferences" file in onCreate; an absent key gives an empty string.
	 */
	private String mac;
	private String password;
	private Dialog connectTimeoutDialog;
	private ProgressDialog progressDialog;

	/**
	 * Color and dimming extras from the starting intent, read once in onCreate.
	 */
	private int redFromMain, blueFromMain, greenFromMain, dimFromMain;

	/**
	 * Hex parts of the color last picked or selected. The brightness arc reuses oldR/oldG/oldB, so
	 * moving it changes only brightness and keeps the current color.
	 */
	private String hexRed, hexGreen, hexBlue, oldR, oldG, oldB;

	/**
	 * Hex payload for the LED characteristic: red, green and blue parts followed by a three-digit
	 * brightness. Writer threads read this field when they run, not when they start, so they send
	 * whatever value is newest at that moment.
	 */
	private String color;

	/**
	 * The first arc progress callback only updates the label and text; from the second on, the arc
	 * also writes to the device.
	 */
	private boolean isFirst = true;
	private boolean isFirstDisConnect = true;

	/**
	 * Static mode flags. isPainting is true while a swatch is being edited, and picker changes
	 * then recolor the swatch instead of writing to the device. isDrawing is set by each picker
	 * change and cleared on selection, cancel, confirm and pause.
	 */
	public static boolean isPainting = false;
	public static boolean isDrawing = false;

	private boolean isClickColor = true;

	/**
	 * When true, the next arc touch always selects a swatch. When false, a touch near selectedY
	 * deselects.
	 */
	private boolean firstPress = true;

	String dimmingText = "";

	/**
	 * Per swatch: hue in slot 0 and saturation in slot 1. Slot 2, the value, stays 1, so every
	 * swatch is sent at full HSV value. A hue of exactly 0 counts as unset and is replaced by a
	 * preset when the swatch is selected.
	 */
	private float[] color_1_hsv = new float[] { 0, 0, 1 };
	private float[] color_2_hsv = new float[] { 0, 0, 1 };
	private float[] color_3_hsv = new float[] { 0, 0, 1 };
	private float[] color_4_hsv = new float[] { 0, 0, 1 };
	private float[] color_5_hsv = new float[] { 0, 0, 1 };
	
	/**
	 * Opaque ARGB colors of the five swatches. Picker changes update them while editing, and the
	 * confirm button stores the selected one.
	 */
	private int color1 = 0xffe2231a;
	private int color2 = 0xffff8800;
	private int color3 = 0xff00ff00;
	private int color4 = 0xff0066ff;
	private int color5 = 0xff7700bb;

	/**
	 * Needs the RED, GREEN, BLUE and dimming extras. getExtras returns null when the intent
	 * carries none, and the first getInt would then throw.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.r_g_b);

		// Get Extra From MainActivity
		Bundle extraBundle = this.getIntent().getExtras();

		redFromMain = extraBundle.getInt("RED");
		greenFromMain = extraBundle.getInt("GREEN");
		blueFromMain = extraBundle.getInt("BLUE");
		dimFromMain = extraBundle.getInt("dimming");


		// reconnect
		sharedPreferences = this.getSharedPreferences("sharedPreferences",
				Context.MODE_PRIVATE);
		mac = sharedPreferences.getString("reconnect mac", "");
		password = sharedPreferences.getString("reconnect password", "");

		progressDialog = Util.getProgressDialog(this,
				getString(R.string.connect), false);

		// ============================= 取得螢幕解析度
		// =====================================================
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		displayHeight = displayMetrics.heightPixels;
		displayWidth = displayMetrics.widthPixels;
		// ==============================================================================

		String initRedDimming = Integer.toString(redFromMain);
		// parseInt reads the padding straight back, so oldR is the hex of redFromMain itself: 7
		// becomes "007" and then 7 again. Green and blue below follow the same steps.
		initRedDimming = redFromMain < 10 ? "00" + initRedDimming
				: initRedDimming;
		initRedDimming = (redFromMain < 100) && (redFromMain >= 10) ? "0"
				+ initRedDimming : initRedDimming;

		oldR = Util.algorismToHEXString(Integer.parseInt(initRedDimming));

		String initGreenDimming = Integer.toString(greenFromMain);
		initGreenDimming = greenFromMain < 10 ? "00" + initGreenDimming
				: initGreenDimming;
		initGreenDimming = (greenFromMain < 100) && (greenFromMain >= 10) ? "0"
				+ initGreenDimming : initGreenDimming;
		oldG = Util.algorismToHEXString(Integer.parseInt(initGreenDimming));

		String initBlueDimming = Integer.toString(blueFromMain);
		initBlueDimming = blueFromMain < 10 ? "00" + initBlueDimming
				: initBlueDimming;
		initBlueDimming = (blueFromMain < 100) && (blueFromMain >= 10) ? "0"
				+ initBlueDimming : initBlueDimming;
		oldB = Util.algorismToHEXString(Integer.parseInt(initBlueDimming));

		// Scales the 0..100 dimming to 0..648. For example, 50 gives 50 * 648 / 100 = 324; integer
		// division rounds down, so 33 gives 213.
		degree = dimFromMain * 648 / 100;
		// initView must run first, because setOnClick and setProgress use the views it finds.
		initView();
		setOnClick();
		initDialog();
		// -----------------------------------------------------------------------------
		// 0~648,以前為0~100,要把數字還原為seekArc的0~648數字內
		seekArc.setProgress(degree);
		// Fills the label at once from the same position as the arc.
		setPercent(degree);
	}

	/**
	 * Shows the arc position as a 10 % step of 648, e.g. 324 / 648 = 0.50 gives "50%". Positions
	 * up to 38 (under 0.06) show "0%".
	 */
	private void setPercent(int degree) {

		// The label is the 10 % band of degree / 648, e.g. 100 / 648 = 0.154 shows 10%. The top
		// step falls between 622 (0.9599, 90%) and 623 (0.9614, 100%). No whole-number degree
		// lands exactly on a band edge such as 0.16, because 0.16 * 648 = 103.68.
		if (degree > 38) {
			if (((double) degree / 648 > 0.06)
					&& ((double) degree / 648) < 0.16) {
				textViewPercent.setText("10%");
			} else if (((double) degree / 648 > 0.16)
					&& ((double) degree / 648) < 0.26) {
				textViewPercent.setText("20%");
			} else if (((double) degree / 648 > 0.26)
					&& ((double) degree / 648) < 0.36) {
				textViewPercent.setText("30%");
			} else if (((double) degree / 648 > 0.36)
					&& ((double) degree / 648) < 0.46) {
				textViewPercent.setText("40%");
			} else if (((double) degree / 648 > 0.46)
					&& ((double) degree / 648) < 0.56) {
				textViewPercent.setText("50%");
			} else if (((double) degree / 648 > 0.56)
					&& ((double) degree / 648) < 0.66) {
				textViewPercent.setText("60%");
			} else if (((double) degree / 648 > 0.66)
					&& ((double) degree / 648) < 0.76) {
				textViewPercent.setText("70%");
			} else if (((double) degree / 648 > 0.76)
					&& ((double) degree / 648) < 0.86) {
				textViewPercent.setText("80%");
			} else if (((double) degree / 648 > 0.86)
					&& ((double) degree / 648) <= 0.96) {
				textViewPercent.setText("90%");
			} else if (((double) degree / 648 > 0.96)) {
				textViewPercent.setText("100%");
			}
		} else {
			textViewPercent.setText("0%");
		}
	}

	/**
	 * Finds the views and gives the swatch arc the screen size and fixed layout numbers, so
	 * displayWidth/displayHeight must already be set.
	 */
	private void initView() {

		seekArc = (SeekArc) findViewById(R.id.seekArc);
		colorPickerViewArc = (ColorPickerArcRGB) findViewById(R.id.color_picker_arc);
		imageViewBack = (ImageView) findViewById(R.id.imageView_back);
		colorPicker = (ColorPicker) findViewById(R.id.cpv);

		circleImageViewMagnifier = (CircleImageView) findViewById(R.id.imageView_circle_magnifier);

		textViewPercent = (TextView) findViewById(R.id.textView_percent);

		imageViewFavoriteColor = (ImageView) findViewById(R.id.imageView_favoriteColor);
		imageButtonCancel = (ImageButton) findViewById(R.id.cancel_image_button);
		imageButtonConfirm = (ImageButton) findViewById(R.id.confirm_image_button);

		colorPickerViewArc.setAngle(0, displayWidth, displayHeight, 0);
		colorPickerViewArc.setTimeDeg(18.);
		colorPickerViewArc.setDrawSpace(18);
		colorPickerViewArc.setStartangle(40);

	}

	/**
	 * Wires the picker, brightness arc, swatch arc and three buttons. All of them share which,
	 * isPainting, firstPress and the hex fields.
	 */
	private void setOnClick() {

		colorPicker
				.setColorChangedListener(new ColorPicker.onColorChangedListener() {
					@Override
					public void colorChanged(int red, int blue, int green,
							float h, float s) {

						// Keeps the hue and saturation of the selected swatch, so selecting it
						// again puts the picker back there.
						if (which == 0) {
							color_1_hsv[0] = h;
							color_1_hsv[1] = s;
						} else if (which == 1) {
							color_2_hsv[0] = h;
							color_2_hsv[1] = s;
						} else if (which == 2) {
							color_3_hsv[0] = h;
							color_3_hsv[1] = s;
						} else if (which == 3) {
							color_4_hsv[0] = h;
							color_4_hsv[1] = s;
						} else if (which == 4) {
							color_5_hsv[0] = h;
							color_5_hsv[1] = s;
						}

						isDrawing = true;

						// The listener passes blue before green; the values are taken in that
						// declared order.
						redValue = red;
						greenValue = green;
						blueValue = blue;

						// Channels of 10 or less are sent as 0, so a picked 8 becomes hex 0.
						if (red <= 10) {
							redValue = 0;
						}

						if (green <= 10) {
							greenValue = 0;
						}

						if (blue <= 10) {
							blueValue = 0;
						}

						hexRed = Util.algorismToHEXString(redValue);
						hexGreen = Util.algorismToHEXString(greenValue);
						hexBlue = Util.algorismToHEXString(blueValue);

						// 總和的16進制
						color = hexRed + hexGreen + hexBlue + "648";
						// color above always ends in 648, the top of the arc's 0..648 scale, so
						// picker changes light the device at full brightness whatever the arc
						// shows. oldR/oldG/oldB let a later arc move keep this color.
						oldR = hexRed;
						oldG = hexGreen;
						oldB = hexBlue;



						// ===============================送出色譜
						// ======================================================
						if (!isPainting) {
							// Sent from a new thread after 1.5 s. A burst of picker changes starts
							// one thread per change, and each thread reads color when it wakes, so
							// they all send the value newest at that time. Several writes can
							// overlap.
							new Thread(new Runnable() {
								@Override
								public void run() {
									try {
										Thread.sleep(1500);
									} catch (Exception exception) {

									}

									DeviceActivity.bluetoothLeService
											.write(UUID
													.fromString(SampleGattAttributes.SET_LED_RGB_DIMMING_W_UUID),
													Util.hexStr2ByteArray(color));
								}
							}).start();
						} else {

							if (which == 0) {
								// When each part has two digits, parseInt reads 0xRRGGBB, and
								// subtracting 16777216 wraps it into the opaque ARGB int
								// 0xFFRRGGBB. For example, FF8800 gives 16746496 - 16777216 =
								// -30720 = 0xFFFF8800.
								color1 = Integer.parseInt(hexRed + hexGreen
										+ hexBlue, 16) - 16777216;
								// 如果指到某顏色,一直修改顏色
								colorPickerViewArc.setAssignPaint(color1, which);
								colorPickerViewArc.invalidate();

							} else if (which == 1) {
								color2 = Integer.parseInt(hexRed + hexGreen
										+ hexBlue, 16) - 16777216;
								// 如果指到某顏色,一直修改顏色
								colorPickerViewArc.setAssignPaint(color2, which);
								colorPickerViewArc.invalidate();

							} else if (which == 2) {
								color3 = Integer.parseInt(hexRed + hexGreen
										+ hexBlue, 16) - 16777216;
								// 如果指到某顏色,一直修改顏色
								colorPickerViewArc.setAssignPaint(color3, which);
								colorPickerViewArc.invalidate();

							} else if (which == 3) {
								color4 = Integer.parseInt(hexRed + hexGreen
										+ hexBlue, 16) - 16777216;
								// 如果指到某顏色,一直修改顏色
								colorPickerViewArc.setAssignPaint(color4, which);
								colorPickerViewArc.invalidate();

							} else if (which == 4) {
								color5 = Integer.parseInt(hexRed + hexGreen
										+ hexBlue, 16) - 16777216;
								// 如果指到某顏色,一直修改顏色
								colorPickerViewArc.setAssignPaint(color5, which);
								colorPickerViewArc.invalidate();

							}

						}

					}
				});

		seekArc.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekArc seekArc) {}

			@Override
			public void onStartTrackingTouch(SeekArc seekArc) {
			}

			@Override
			public void onProgressChanged(SeekArc seekArc, int progress,
					boolean fromUser) {
				setPercent(progress);
				// Builds a three-digit brightness: under 5 gives 000, 7 gives 007 and 42 gives
				// 042. Values from 100 up, such as 648, are used as they are.
				if (progress < 5) {
					dimmingText = "000";
				} else if (progress < 10) {
					dimmingText = Integer.toString(progress);
					dimmingText = "00" + dimmingText;
				} else if ((progress < 100) && (progress >= 10)) {
					dimmingText = Integer.toString(progress);
					dimmingText = "0" + dimmingText;
				} else {
					dimmingText = Integer.toString(progress);
				}

				color = oldR + oldG + oldB + dimmingText;

				if (!isFirst) {
					// Written after 0.5 s on a new thread. Because color is read at that moment,
					// the newest arc position wins.
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(500);
							} catch (Exception exception) {

							}

							DeviceActivity.bluetoothLeService.write(UUID
									.fromString(SampleGattAttributes.SET_LED_RGB_DIMMING_W_UUID),
									Util.hexStr2ByteArray(color));
						}
					}).start();
				}

				isFirst = false;
			}
		});

		colorPickerViewArc
				.setLocationListener(new ColorPickerArcRGB.onLocationListener() {
					@Override
					public void locationChange(int x, int y, MotionEvent event,
							int judge) {

						// 取得色盤元件寬度
						int width = colorPickerViewArc.getWidth();

						// 把寬度切成五等份
						float fifth = width / 5;

						// width / 5 is integer division before it becomes a float, so a width of
						// 1003 gives a fifth of 200. Only y decides the band. A first press always
						// shows the buttons and starts editing, even below 4.4 * fifth, where no
						// band matches and which keeps its old value.
						if (firstPress == true) {

							// 第一次不可以再按一次，會被當做是按第2顆按鈕
							firstPress = false;
							selectedY = y;
							isClickColor = false;
							imageButtonCancel.setVisibility(View.VISIBLE);
							imageButtonConfirm.setVisibility(View.VISIBLE);
							isPainting = true;

							// Bands from the top: slot 0 below 100 + fifth, slots 1..3 below 2, 3
							// and 4 times fifth, slot 4 below 4.4 times fifth. Below that, a touch
							// selects nothing. With fifth 200 the limits are 300, 400, 600, 800 and
							// 880.
							if ((100 + fifth) > y) {
								selectedY = y;

								isDrawing = false;
								which = 0;

								// 如果指到某顏色,結合顏色
								colorPickerViewArc.setAssignTextPaint(which);
								colorPickerViewArc.invalidate();

								// A stored hue of 0 means the swatch has no saved hue. The picker
								// then starts at this swatch's preset hue and saturation, which
								// are also kept in color_1_hsv. The other four slots follow the
								// same steps.
								if (color_1_hsv[0] == 0) {
									colorPicker.setpXY(355.09393f, 0.8412115f);
									color_1_hsv[0] = 355.09393f;
									color_1_hsv[1] = 0.8412115f;
									colorPicker.invalidate();
								} else {
									colorPicker.setpXY(color_1_hsv[0],
											color_1_hsv[1]);
									colorPicker.invalidate();
								}
								// Sends the swatch to the device at once, at full brightness.
								setColorToDevice(color_1_hsv);
							} else if ((2 * fifth) > y) {
								selectedY = y;
								which = 1;

								// 如果指到某顏色,結合顏色
								colorPickerViewArc.setAssignTextPaint(which);
								colorPickerViewArc.invalidate();

								isDrawing = false;

								if (color_2_hsv[0] == 0) {
									colorPicker.setpXY(30.547571f, 0.7657382f);
									color_2_hsv[0] = 30.547571f;
									color_2_hsv[1] = 0.7657382f;
									colorPicker.invalidate();
								} else {
									colorPicker.setpXY(color_2_hsv[0],
											color_2_hsv[1]);
									colorPicker.invalidate();
								}
								setColorToDevice(color_2_hsv);
							} else if ((3 * fifth) > y) {
								selectedY = y;

								isDrawing = false;

								which = 2;

								// 如果指到某顏色,結合顏色
								colorPickerViewArc.setAssignTextPaint(which);
								colorPickerViewArc.invalidate();

								if (color_3_hsv[0] == 0) {
									colorPicker.setpXY(127.482414f, 0.8748701f);
									color_3_hsv[0] = 127.482414f;
									color_3_hsv[1] = 0.8748701f;
									colorPicker.invalidate();
								} else {
									colorPicker.setpXY(color_3_hsv[0],
											color_3_hsv[1]);
									colorPicker.invalidate();
								}

								setColorToDevice(color_3_hsv);
							} else if ((4 * fifth) > y) {
								selectedY = y;

								isDrawing = false;

								which = 3;

								// 如果指到某顏色,結合顏色
								colorPickerViewArc.setAssignTextPaint(which);
								colorPickerViewArc.invalidate();

								colorPicker.invalidate();

								if (color_4_hsv[0] == 0) {
									colorPicker.setpXY(233.93956f, 0.91663826f);
									color_4_hsv[0] = 233.93956f;
									color_4_hsv[1] = 0.91663826f;
									colorPicker.invalidate();
								} else {
									colorPicker.setpXY(color_4_hsv[0],
											color_4_hsv[1]);
									colorPicker.invalidate();
								}
								setColorToDevice(color_4_hsv);

							} else if ((fifth * 4.4) > y) {
								selectedY = y;
								isDrawing = false;

								which = 4;

								// 如果指到某顏色,結合顏色
								colorPickerViewArc.setAssignTextPaint(which);
								colorPickerViewArc.invalidate();

								if (color_5_hsv[0] == 0) {
									colorPicker.setpXY(274.53226f, 0.8892672f);
									color_5_hsv[0] = 274.53226f;
									color_5_hsv[1] = 0.8892672f;
									colorPicker.invalidate();
								} else {
									colorPicker.setpXY(color_5_hsv[0],
											color_5_hsv[1]);
									colorPicker.invalidate();
								}
								setColorToDevice(color_5_hsv);

							}

						}
						// 若非第一次按下
						else {

							// Later presses compare y with selectedY. A press less than 30 px from
							// the last selection, on either side, ends editing; any other press in
							// a band selects that band. With selectedY 250, any y from 221 to 279
							// deselects and y 280 selects. The buttons and isPainting are set
							// before the band test, so a press below every band keeps editing on.
							isClickColor = false;

							// 要求選色/取消鍵出現
							imageButtonCancel.setVisibility(View.VISIBLE);
							imageButtonConfirm.setVisibility(View.VISIBLE);
							isPainting = true;

							if ((100 + fifth) > y) {

								// Deselecting leaves which and the swatch color as they are. Only
								// the buttons and flags are reset, and the next press is handled
								// as a first press again.
								if ((selectedY > (y - 30)) && (selectedY < (y + 30))) {

									firstPress = true;
									imageButtonCancel
											.setVisibility(View.INVISIBLE);
									imageButtonConfirm
											.setVisibility(View.INVISIBLE);
									isPainting = false;
									isDrawing = false;
									colorPickerViewArc.invalidate();

								} else {
									selectedY = y;

									isDrawing = false;
									which = 0;

									// 如果指到某顏色,結合顏色
									colorPickerViewArc.setAssignTextPaint(which);
									colorPickerViewArc.invalidate();

									if (color_1_hsv[0] == 0) {
										colorPicker.setpXY(355.09393f,
												0.8412115f);
										color_1_hsv[0] = 355.09393f;
										color_1_hsv[1] = 0.8412115f;
										colorPicker.invalidate();
									} else {
										colorPicker.setpXY(color_1_hsv[0],
												color_1_hsv[1]);
										colorPicker.invalidate();
									}
									setColorToDevice(color_1_hsv);

								}

							} else if ((2 * fifth) > y) {
								if ((selectedY > (y - 30)) && (selectedY < (y + 30))) {

									firstPress = true;
									imageButtonCancel
											.setVisibility(View.INVISIBLE);
									imageButtonConfirm
											.setVisibility(View.INVISIBLE);
									isPainting = false;
									isDrawing = false;
									colorPickerViewArc.invalidate();

								} else {
									selectedY = y;
									which = 1;

									// 如果指到某顏色,結合顏色
									colorPickerViewArc.setAssignTextPaint(which);
									colorPickerViewArc.invalidate();

									isDrawing = false;

									if (color_2_hsv[0] == 0) {
										colorPicker.setpXY(30.547571f,
												0.7657382f);
										color_2_hsv[0] = 30.547571f;
										color_2_hsv[1] = 0.7657382f;
										colorPicker.invalidate();
									} else {
										colorPicker.setpXY(color_2_hsv[0],
												color_2_hsv[1]);
										colorPicker.invalidate();
									}
									setColorToDevice(color_2_hsv);

								}

							} else if ((3 * fifth) > y) {
								if ((selectedY > (y - 30)) && (selectedY < (y + 30))) {

									firstPress = true;
									imageButtonCancel
											.setVisibility(View.INVISIBLE);
									imageButtonConfirm
											.setVisibility(View.INVISIBLE);
									isPainting = false;
									isDrawing = false;
									colorPickerViewArc.invalidate();

								} else {
									selectedY = y;
									isDrawing = false;

									which = 2;

									// 如果指到某顏色,結合顏色
									colorPickerViewArc.setAssignTextPaint(which);
									colorPickerViewArc.invalidate();

									if (color_3_hsv[0] == 0) {
										colorPicker.setpXY(127.482414f,
												0.8748701f);
										color_3_hsv[0] = 127.482414f;
										color_3_hsv[1] = 0.8748701f;
										colorPicker.invalidate();
									} else {
										colorPicker.setpXY(color_3_hsv[0],
												color_3_hsv[1]);
										colorPicker.invalidate();
									}

									setColorToDevice(color_3_hsv);

								}
							} else if ((4 * fifth) > y) {
								if ((selectedY > (y - 30)) && (selectedY < (y + 30))) {

									firstPress = true;
									imageButtonCancel
											.setVisibility(View.INVISIBLE);
									imageButtonConfirm
											.setVisibility(View.INVISIBLE);
									isPainting = false;
									isDrawing = false;
									colorPickerViewArc.invalidate();

								} else {
									selectedY = y;
									isDrawing = false;

									which = 3;

									// 如果指到某顏色,結合顏色
									colorPickerViewArc.setAssignTextPaint(which);
									colorPickerViewArc.invalidate();

									colorPicker.invalidate();

									if (color_4_hsv[0] == 0) {
										colorPicker.setpXY(233.93956f,
												0.91663826f);
										color_4_hsv[0] = 233.93956f;
										color_4_hsv[1] = 0.91663826f;
										colorPicker.invalidate();
									} else {
										colorPicker.setpXY(color_4_hsv[0],
												color_4_hsv[1]);
										colorPicker.invalidate();
									}
									setColorToDevice(color_4_hsv);



								}
							} else if ((4.4 * fifth) > y) {

								if ((selectedY > (y - 30)) && (selectedY < (y + 30))) {

									firstPress = true;
									imageButtonCancel
											.setVisibility(View.INVISIBLE);
									imageButtonConfirm
											.setVisibility(View.INVISIBLE);
									isPainting = false;
									isDrawing = false;
									colorPickerViewArc.invalidate();

								} else {
									selectedY = y;
									isDrawing = false;

									which = 4;

									// 如果指到某顏色,結合顏色
									colorPickerViewArc.setAssignTextPaint(which);
									colorPickerViewArc.invalidate();

									if (color_5_hsv[0] == 0) {
										colorPicker.setpXY(274.53226f,
												0.8892672f);
										color_5_hsv[0] = 274.53226f;
										color_5_hsv[1] = 0.8892672f;
										colorPicker.invalidate();
									} else {
										colorPicker.setpXY(color_5_hsv[0],
												color_5_hsv[1]);
										colorPicker.invalidate();
									}
									setColorToDevice(color_5_hsv);

								}
							}

						}
					}
				});

		imageViewBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes through onBackPressed, which only finishes this screen.
				onBackPressed();
			}
		});

		// XX取消
		imageButtonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Leaves editing without undoing anything: the swatch color and its hue/saturation
				// keep any edits in memory. onResume later reloads only the stored hue and
				// saturation.
				imageButtonCancel.setVisibility(View.INVISIBLE);
				imageButtonConfirm.setVisibility(View.INVISIBLE);
				isPainting = false;
				isDrawing = false;
				firstPress = true;
				colorPickerViewArc.invalidate();

			}
		});

		// OO 存檔鍵
		imageButtonConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Stores the selected swatch's ARGB color and its hue/saturation under keys
				// numbered 1..5 for which 0..4; onResume reads the coordinate keys back. With
				// which at 5, nothing is stored but the toast still shows.
				if (which == 0) {
					SharedPreferenceApplication.editor.putInt("Color_1", color1);
					SharedPreferenceApplication.editor.putFloat("coordinate0_1",
							color_1_hsv[0]);
					SharedPreferenceApplication.editor.putFloat("coordinate1_1",
							color_1_hsv[1]);
					SharedPreferenceApplication.editor.commit();
				} else if (which == 1) {
					SharedPreferenceApplication.editor.putInt("Color_2", color2);
					SharedPreferenceApplication.editor.putFloat("coordinate0_2",
							color_2_hsv[0]);
					SharedPreferenceApplication.editor.putFloat("coordinate1_2",
							color_2_hsv[1]);
					SharedPreferenceApplication.editor.commit();
				} else if (which == 2) {
					SharedPreferenceApplication.editor.putInt("Color_3", color3);
					SharedPreferenceApplication.editor.putFloat("coordinate0_3",
							color_3_hsv[0]);
					SharedPreferenceApplication.editor.putFloat("coordinate1_3",
							color_3_hsv[1]);
					SharedPreferenceApplication.editor.commit();
				} else if (which == 3) {
					SharedPreferenceApplication.editor.putInt("Color_4", color4);
					SharedPreferenceApplication.editor.putFloat("coordinate0_4",
							color_4_hsv[0]);
					SharedPreferenceApplication.editor.putFloat("coordinate1_4",
							color_4_hsv[1]);
					SharedPreferenceApplication.editor.commit();
				} else if (which == 4) {
					SharedPreferenceApplication.editor.putInt("Color_5", color5);
					SharedPreferenceApplication.editor.putFloat("coordinate0_5",
							color_5_hsv[0]);
					SharedPreferenceApplication.editor.putFloat("coordinate1_5",
							color_5_hsv[1]);
					SharedPreferenceApplication.editor.commit();
				}

				Toast.makeText(RGBActivity.this, "save successfully",
						Toast.LENGTH_SHORT).show();

				imageButtonConfirm.setVisibility(View.INVISIBLE);
				imageButtonCancel.setVisibility(View.INVISIBLE);
				isPainting = false;
				isDrawing = false;
				firstPress = true;
				colorPickerViewArc.invalidate();

			}
		});

	}

	/**
	 * Only finishes this activity; nothing is sent or saved here.
	 */
	public void onBackPressed() {

		finish();

	}

	// ------------------------------------------------------------------
	// 藍芽廣播接收器

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();

			// Of the five actions in the filter, this receiver handles only the disconnect. It
			// disconnects and closes the shared service, then shows the blocking dialog.
			if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {

				DeviceActivity.bluetoothLeService.disconnect();
				DeviceActivity.bluetoothLeService.close();

				showDisconnectDialog();

			}
		}
	};

	/**
	 * Filter for the five GATT actions. onResume registers the receiver with it and onPause
	 * unregisters it, so those two calls must stay paired.
	 */
	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
		intentFilter
				.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_ERROR");

		return intentFilter;
	}

	/**
	 * Built once in onCreate and shown by showDisconnectDialog. OK clears the isFirstLoading flags
	 * of both main screens, opens DeviceActivity and finishes this screen.
	 */
	private void initDialog() {
		connectTimeoutDialog = new AlertDialog.Builder(RGBActivity.this)
				.setMessage(getString(R.string.dialog_time_out_message))
				.setPositiveButton(getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {

								connectTimeoutDialog.dismiss();

								Intent intent = new Intent(RGBActivity.this,
										DeviceActivity.class);
								MainActivity.isFirstLoading = false;
								MainActivityTypeB.isFirstLoading = false;
								startActivity(intent);
								RGBActivity.this.finish();

							}
						}).create();

		// Back presses and outside touches can't close the dialog, so OK is the only way out.
		connectTimeoutDialog.setCancelable(false);

	}

	private void showDisconnectDialog() {
		Log.d(TAG, "handler Time out");

		// Any exception from show is printed and dropped, so the receiver still returns normally.
		try {
			connectTimeoutDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reloads each swatch's saved hue and saturation every time the screen comes to the front. A
	 * missing key gives 0, which the selection code treats as unset and replaces with the preset.
	 */
	protected void onResume() {
		super.onResume();

		color_1_hsv[0] = SharedPreferenceApplication.sharedPreferences.getFloat("coordinate0_1", 0);
		color_1_hsv[1] = SharedPreferenceApplication.sharedPreferences.getFloat("coordinate1_1", 0);

		color_2_hsv[0] = SharedPreferenceApplication.sharedPreferences.getFloat("coordinate0_2", 0);
		color_2_hsv[1] = SharedPreferenceApplication.sharedPreferences.getFloat("coordinate1_2", 0);

		color_3_hsv[0] = SharedPreferenceApplication.sharedPreferences.getFloat("coordinate0_3", 0);
		color_3_hsv[1] = SharedPreferenceApplication.sharedPreferences.getFloat("coordinate1_3", 0);

		color_4_hsv[0] = SharedPreferenceApplication.sharedPreferences.getFloat("coordinate0_4", 0);
		color_4_hsv[1] = SharedPreferenceApplication.sharedPreferences.getFloat("coordinate1_4", 0);

		color_5_hsv[0] = SharedPreferenceApplication.sharedPreferences.getFloat("coordinate0_5", 0);
		color_5_hsv[1] = SharedPreferenceApplication.sharedPreferences.getFloat("coordinate1_5", 0);

		// Registered here and unregistered in onPause, so the disconnect dialog can only appear
		// while this screen is in front.
		registerReceiver(mBroadcastReceiver, makeGattUpdateIntentFilter());

	}

	@Override
	protected void onPause() {
		super.onPause();

		// Resets the static edit flags. Button visibility and firstPress keep their values.
		isPainting = false;
		isDrawing = false;

		unregisterReceiver(mBroadcastReceiver);

	}


	/**
	 * Converts a swatch's hue, saturation and value to RGB and sends it at brightness 648. It also
	 * makes this the base color for later arc moves. The write happens at once on the caller's
	 * thread, without the delay that the picker and arc writes use.
	 */
	private void setColorToDevice(float[] hsv){

		// For example, {120, 1, 1} gives red 0, green 255 and blue 0. Alpha is dropped, since only
		// the three channels are read.
		int colorToSetting = Color.HSVToColor(hsv);
		// These locals hide the fields of the same names, so the picker's last channel values are
		// left as they were.
		int redValue = Color.red(colorToSetting);
		int blueValue = Color.blue(colorToSetting);
		int greenValue = Color.green(colorToSetting);

		hexRed = Util.algorismToHEXString(redValue);
		hexGreen = Util.algorismToHEXString(greenValue);
		hexBlue = Util.algorismToHEXString(blueValue);

		// 總和的16進制
		oldR = hexRed;
		oldG = hexGreen;
		oldB = hexBlue;
		// Unlike the picker path, channels of 10 or less are not zeroed here.
		color = hexRed + hexGreen + hexBlue + "648";

		DeviceActivity.bluetoothLeService.write(UUID
				.fromString(SampleGattAttributes.SET_LED_RGB_DIMMING_W_UUID),
				Util.hexStr2ByteArray(color));
	}

}

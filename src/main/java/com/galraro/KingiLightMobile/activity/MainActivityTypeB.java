/*
 * Shows and controls the live state of a two-bulb BLE light through the shared service held in
 * DeviceActivity.bluetoothLeService. Taps on the screen's buttons either write short command
 * payloads to GATT characteristics or open the settings, sleep, vacation, program and RGB screens.
 * Before opening another screen, they turn off status notifications. While the activity is
 * resumed, a broadcast receiver takes hex status strings and unpacks them into one reused
 * DeviceDetail. From that it redraws the bulb icons, mode panels, sleep and vacation timers and
 * the colour swatch. The flags isLeftOn, isRightOn, isRandom and isManual are set both by taps and
 * by every decoded status packet, so the next packet overrides any local toggle.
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
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galraro.KingiLightMobile.CommandManager;
import com.galraro.KingiLightMobile.R;
import com.galraro.KingiLightMobile.SampleGattAttributes;
import com.galraro.KingiLightMobile.Util;
import com.galraro.KingiLightMobile.module.DeviceDetail;
import com.galraro.KingiLightMobile.view.CircleImageView;
import com.galraro.KingiLightMobile.view.CustomTextView;

import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

public class MainActivityTypeB extends Activity {
	private final String TAG = "MainActivityTypeB";

	private ImageView imageViewBack;
	private CircleImageView imageViewColorState;
	private ImageView imageViewPowerLeft;
	private ImageView imageViewPowerRight;
	private ImageView imageViewManualState;
	
	private ImageView imageViewRandomState;
	private ImageView imageViewSleepState;
	private ImageView imageViewVacationState;
	private ImageView imageViewRGBDimming;
	private ImageView imageViewProgram;
	private ImageView imageViewVacation;
	private ImageView imageViewSleep;
	private ImageView imageViewRandom;
	private ImageView imageViewSetting;
	private CustomTextView customTextViewRed;
	private CustomTextView customTextViewGreen;
	private CustomTextView customTextViewBlue;
	private CustomTextView customTextViewDim;
	private CustomTextView customTextViewName;		//name title text
	
	private CustomTextView customTextViewSleepMode;	//mode text
	private CustomTextView customTextViewSleepTime;	//Time text
	private CustomTextView customTextViewSleepMode2;	//mode text
	private CustomTextView customTextViewSleepTime2;	//Time text
	private CustomTextView alCustomTextView;		//al text
	private CustomTextView dalCustomTextView;		//dal text
	private LinearLayout linearLayoutManual;
	private LinearLayout linearLayoutRandom;
	private LinearLayout linearLayoutSleep;
	private RelativeLayout vacationRelativeLayout;
	private ImageButton vacationImageButton;
	private ProgressDialog progressDialog;
	/**
	 * A single instance that every valid status packet overwrites; the UI reads it back right
	 * after it is filled.
	 */
	private DeviceDetail deviceDetail = new DeviceDetail();
	private Dialog connectTimeoutDialog;
	/**
	 * Last colour and brightness decoded by setRGB. dimming holds the rounded percentage, not the
	 * raw byte, and these values are passed on as extras to RGBActivity and SleepActivity.
	 */
	private int blue;
	private int green;
	private int red;
	private int dimming;
	/**
	 * On/off state of each bulb. setBulbState sets both from every status packet, and the power
	 * buttons use both to choose which command byte to write.
	 */
	private boolean isLeftOn;
	private boolean isRightOn;
	/**
	 * Mirrors the secure bit of the last status packet, or the last tap on a random button.
	 */
	private boolean isRandom;
	private PowerManager.WakeLock m_wakeLock = null;
	private String name;
	private SharedPreferences sharedPreferenced;
	
	private RelativeLayout relativeLayoutSleep;
	private boolean isReadName = true;
	/**
	 * True while the override icon is shown. It is flipped by the manual button and reset from the
	 * program bit of each status packet.
	 */
	private boolean isManual = true;
	public boolean isSleepMode1;
	/**
	 * Stops the blinking animation from restarting on every status packet while the custom bit
	 * stays set.
	 */
	private boolean isAnimation = false;
	/**
	 * When true, onCreate shows the connect progress. The first decoded colour dismisses it, or a
	 * disconnect does, and a disconnect also clears this flag.
	 */
	public static boolean isFirstLoading = false;
	public static int whichType = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_type2);
		Util.displayStatusBar(getWindow());
		initView();
		setOnClick();
		progressDialog = Util.getProgressDialog(MainActivityTypeB.this,
				getString(R.string.connect), false);
		initDialog();
		sharedPreferenced = getSharedPreferences("sharedPreferences",
				Context.MODE_PRIVATE);
		if (isFirstLoading) {		//only first loading
			progressDialog.show();
		}
	}
	
	/**
	 * Binds every widget field used later. vacationImageButton and imageViewVacation both look up
	 * R.id.vacation_image_button, so they refer to the same view.
	 */
	private void initView() {
		imageViewPowerLeft = (ImageView) findViewById(R.id.power_image_view);
		imageViewPowerRight = (ImageView) findViewById(R.id.power_image_view_second);
		imageViewColorState = (CircleImageView) findViewById(R.id.imageView_color_state);
		imageViewManualState = (ImageView) findViewById(R.id.manual_image_view);
		
		imageViewRandomState = (ImageView) findViewById(R.id.random_state_image_button);
		imageViewSleepState = (ImageView) findViewById(R.id.sleep_state_image_button);
		imageViewVacationState = (ImageView) findViewById(R.id.vacation_state_image_button);
		imageViewRGBDimming = (ImageView) findViewById(R.id.rgb_dimming_image_button);
		imageViewProgram = (ImageView) findViewById(R.id.program_image_button);
		imageViewVacation = (ImageView) findViewById(R.id.vacation_image_button);
		imageViewSleep = (ImageView) findViewById(R.id.sleep_image_button);
		imageViewRandom = (ImageView) findViewById(R.id.random_image_button);
		imageViewSetting = (ImageView) findViewById(R.id.setting_image_button);
		imageViewBack = (ImageView) findViewById(R.id.back_image_button);
		vacationImageButton = (ImageButton) findViewById(R.id.vacation_image_button);
		vacationRelativeLayout = (RelativeLayout) findViewById(R.id.vacation_relative_layout);
		
		customTextViewRed = (CustomTextView) findViewById(R.id.textView_red);
		customTextViewGreen = (CustomTextView) findViewById(R.id.textView_green);
		customTextViewBlue = (CustomTextView) findViewById(R.id.textView_blue);
		customTextViewName = (CustomTextView) findViewById(R.id.device_name_text_view);
		customTextViewDim = (CustomTextView) findViewById(R.id.textView_dim);
		
		customTextViewSleepMode = (CustomTextView) findViewById(R.id.textView_sleep_mode);
		customTextViewSleepTime = (CustomTextView) findViewById(R.id.sleep_time_text_view);
		customTextViewSleepMode2 = (CustomTextView) findViewById(R.id.textView_sleep_mode2);
		customTextViewSleepTime2 = (CustomTextView) findViewById(R.id.sleep_time_text_view2);
		dalCustomTextView = (CustomTextView) findViewById(R.id.dal_text_view);
		alCustomTextView = (CustomTextView) findViewById(R.id.al_text_view);
		linearLayoutManual = (LinearLayout) findViewById(R.id.manual_layout);
		linearLayoutRandom = (LinearLayout) findViewById(R.id.random_layout);
		linearLayoutSleep = (LinearLayout) findViewById(R.id.sleep_layout);
		relativeLayoutSleep = (RelativeLayout) findViewById(R.id.sleep_relative_layout);
	}

	private void setOnClick() {
		imageViewManualState.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Writes 00 when leaving the override state and 01 when entering it, and switches
				// the icon to match. The program bit of the next status packet then sets isManual
				// and the icon again.
				if(isManual)
				{
					
					isManual = false;
					imageViewManualState.setImageResource(R.drawable.program_stat);
					DeviceActivity.bluetoothLeService.write(
							UUID.fromString(SampleGattAttributes.SET_LED_ONOFF_W_UUID), Util
									.hexStr2ByteArray("00"));
					
				}else
				{
					isManual = true;
					DeviceActivity.bluetoothLeService.write(
							UUID.fromString(SampleGattAttributes.SET_LED_ONOFF_W_UUID), Util
									.hexStr2ByteArray("01"));
					imageViewManualState.setImageResource(R.drawable.override_state);
				}
				
			}
		});
		
		imageViewPowerLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Picks the command byte from both flags. Left and right on writes 12, left alone
				// on writes 10, right alone on writes FF, and both off writes 11. Only isLeftOn
				// changes here; the icons are redrawn when setBulbState handles the next status
				// packet.
				if (isLeftOn) {
					if (isRightOn) {
						DeviceActivity.bluetoothLeService.write(
								UUID.fromString(SampleGattAttributes.SET_LED_ONOFF_W_UUID), Util
										.hexStr2ByteArray("12"));
						isLeftOn = false;
					} else {
						DeviceActivity.bluetoothLeService.write(
								UUID.fromString(SampleGattAttributes.SET_LED_ONOFF_W_UUID), Util
										.hexStr2ByteArray("10"));
						isLeftOn = false;
					}
				} else {
					if (isRightOn) {
						DeviceActivity.bluetoothLeService.write(
								UUID.fromString(SampleGattAttributes.SET_LED_ONOFF_W_UUID), Util
										.hexStr2ByteArray("FF"));
						isLeftOn = true;
					} else {
						DeviceActivity.bluetoothLeService.write(
								UUID.fromString(SampleGattAttributes.SET_LED_ONOFF_W_UUID), Util
										.hexStr2ByteArray("11"));
						isLeftOn = true;
					}
				}

			}
		});
		imageViewPowerRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Mirror table for the right bulb. Both on writes 11, right alone on writes 10,
				// left alone on writes FF, and both off writes 12. Only isRightOn changes here.
				if (isRightOn) {
					if (isLeftOn) {
						DeviceActivity.bluetoothLeService.write(
								UUID.fromString(SampleGattAttributes.SET_LED_ONOFF_W_UUID), Util
										.hexStr2ByteArray("11"));
						isRightOn = false;
					} else {
						DeviceActivity.bluetoothLeService.write(
								UUID.fromString(SampleGattAttributes.SET_LED_ONOFF_W_UUID), Util
										.hexStr2ByteArray("10"));
						isRightOn = false;
					}
				} else {
					if (isLeftOn) {
						DeviceActivity.bluetoothLeService.write(
								UUID.fromString(SampleGattAttributes.SET_LED_ONOFF_W_UUID), Util
										.hexStr2ByteArray("FF"));
						isRightOn = true;
					} else {
						DeviceActivity.bluetoothLeService.write(
								UUID.fromString(SampleGattAttributes.SET_LED_ONOFF_W_UUID), Util
										.hexStr2ByteArray("12"));
						isRightOn = true;
					}
				}
			}
		});
		imageViewBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		imageViewRandom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Entering random mode writes 01 to the secure characteristic and swaps the manual
				// panel for the random one. Leaving writes 00 and swaps them back.
				if (!isRandom) { // if random not on start
					linearLayoutManual.setVisibility(View.INVISIBLE);
					linearLayoutRandom.setVisibility(View.VISIBLE);
					isRandom = true;
					DeviceActivity.bluetoothLeService.write(
							UUID.fromString(SampleGattAttributes.SET_SECURE_W_UUID), Util
									.hexStr2ByteArray("01"));
				} else {
					isRandom = false;
					// A failing write is only printed and the panels are still swapped back. The
					// secure bit of the next status packet sets them again.
					try{
						DeviceActivity.bluetoothLeService.write(
								UUID.fromString(SampleGattAttributes.SET_SECURE_W_UUID), Util
										.hexStr2ByteArray("00"));
					}catch(Exception e){
						e.printStackTrace();
					}
					linearLayoutManual.setVisibility(View.VISIBLE);
					linearLayoutRandom.setVisibility(View.INVISIBLE);
				}
			}
		});
		imageViewSetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the displayed name as a CharSequence extra. It then turns off
				// notification on the device-info characteristic while SettingActivity is in
				// front; onResume turns it back on when this screen returns.
				Intent intent = new Intent(MainActivityTypeB.this,
						SettingActivity.class);
				intent.putExtra("name", customTextViewName.getText());
				startActivity(intent);
				setNotification(false);
			}
		});
		imageViewSleep.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivityTypeB.this,
						SleepActivity.class);
				// dimming is the percentage rounded by setRGB, not the device byte.
				intent.putExtra("dimming", dimming);
				startActivity(intent);
				setNotification(false);
			}
		});
		imageViewVacation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the current clock command to the device before VacationActivity opens.
				DeviceActivity.bluetoothLeService.write(
						UUID.fromString(SampleGattAttributes.SYS_CLOCK_W_UUID),
						CommandManager.getTimeNowCommand());
				setNotification(false);
				Intent intent = new Intent(MainActivityTypeB.this,
						VacationActivity.class);
				startActivity(intent);
			}
		});
		imageViewProgram.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setNotification(false);
				Intent intent = new Intent(MainActivityTypeB.this,
						ProgramActivity.class);
				startActivity(intent);
				
			}
		});
		imageViewRGBDimming.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivityTypeB.this,
						RGBActivity.class);
				// Each channel is the 0–255 value parsed from the last status packet.
				intent.putExtra("RED", red);
				intent.putExtra("GREEN", green);
				intent.putExtra("BLUE", blue);
				intent.putExtra("dimming", dimming);
				Log.d(TAG, "rgb red = "+red);
				Log.d(TAG, "rgb green = "+green);
				Log.d(TAG, "rgb blue = "+blue);
				startActivity(intent);
				setNotification(false);
			}
		});
		imageViewSleepState.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					// Writes 0100, then after a 500 ms pause on this UI thread writes 0200 to the
					// sleep characteristic. If the first write throws, the second is skipped, but
					// the sleep panel is hidden either way.
					DeviceActivity.bluetoothLeService.write(
							UUID.fromString(SampleGattAttributes.SET_SLEEP_W_UUID), Util
									.hexStr2ByteArray("0100"));	
					Thread.sleep(500);
					DeviceActivity.bluetoothLeService.write(
							UUID.fromString(SampleGattAttributes.SET_SLEEP_W_UUID), Util
									.hexStr2ByteArray("0200"));	
				}catch(Exception e){
					e.printStackTrace();
				}
				relativeLayoutSleep.setVisibility(View.INVISIBLE);
				
			}
		});
		
		imageViewVacationState.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Writes four zero bytes to the vacation characteristic and hides the panel.
				// setDetail likewise hides the panel when a status packet's vacation end bytes are
				// zero.
				DeviceActivity.bluetoothLeService.write(
						UUID.fromString(SampleGattAttributes.SET_VACATION_W_UUID), Util
								.hexStr2ByteArray("00000000"));
				vacationRelativeLayout.setVisibility(View.INVISIBLE);
			}
			
		});
		
		imageViewRandomState.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Turns random mode off whatever the current flag, the same as the second branch
				// of the random button.
				try{
					DeviceActivity.bluetoothLeService.write(
							UUID.fromString(SampleGattAttributes.SET_SECURE_W_UUID), Util
									.hexStr2ByteArray("00"));
				}catch(Exception e){
					e.printStackTrace();
				}
				isRandom = false;
				linearLayoutManual.setVisibility(View.VISIBLE);
				linearLayoutRandom.setVisibility(View.INVISIBLE);
			}
		});
		
	}

	//time out dialog
	private void initDialog(){
		// Built once and reused by showDisconnectDialog. Because it is not cancelable, the only
		// way out is OK, which returns to DeviceActivity through onBackPressed.
		connectTimeoutDialog = new AlertDialog.Builder(MainActivityTypeB.this)
				.setMessage(getString(R.string.dialog_time_out_message))
				.setPositiveButton(getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								connectTimeoutDialog.dismiss();
								onBackPressed();
							}
						}).create();
		connectTimeoutDialog.setCancelable(false);		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Registered here and unregistered in onPause, so status packets are handled only while
		// this screen is in front.
		registerReceiver(mBroadcastReceiver, makeGattUpdateIntentFilter());
		// After an edit, the new name is used unless it is empty, in which case the stored name is
		// used instead. Both lookups default to an empty string.
		if(EditNameActivity.isEdited){
			name = sharedPreferenced.getString("com.kingi.new_name", "");
			if("".equals(name)){
				name = sharedPreferenced.getString("com.kingi.name", "");
			}
		}else{
			name = sharedPreferenced.getString("com.kingi.name", "");
		}
		// The device name TH-1252 is shown as Smart SW.
		if(name.equals("TH-1252")){
			name = "Smart SW";
		}
		customTextViewName.setText(name);
		try {
			// Runs on a worker thread because of the 8-second wait. Notification is enabled on the
			// device-info characteristic, and after the pause a read of that characteristic is
			// requested. A new thread starts on every resume.
			new Thread(new Runnable() {
				@Override
				public void run() {
					setNotification(true);
					// wait for setNotification finish
					try {
						Thread.sleep(8000);
					} catch (Exception e) {
						e.printStackTrace();
					}
					DeviceActivity.bluetoothLeService.read(
							UUID.fromString(SampleGattAttributes.SYS_DEVICE_INFO_RN_UUID));
				}
			}).start();
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Must pair with registerReceiver in onResume; unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		unregisterReceiver(mBroadcastReceiver);
	}
	
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The receiver is registered without a handler, so this runs on the main thread and
			// runOnUiThread below executes its Runnable at once.
			final String action = intent.getAction();
			
			if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
				String data = intent
						.getStringExtra("com.example.bluetooth.le.EXTRA_DATA");
				// Only strings whose first 24 characters are all hex are decoded; shorter or
				// non-hex strings are ignored, and characters past 24 are never read. The layout
				// in two-character bytes is: 0 status bits, 1 type, 2–3 sleep remain, 4–7 vacation
				// start and end hours, 8–10 red, green and blue, 11 dimming.
				if(data != null && data.length()>2){
					if(data.length()>=24 && data.substring(0, 24).matches("[0-9A-Fa-f]+")){
						deviceDetail.setInfo(data.substring(0, 2));
						int decimal;
						// Example: status byte 1D gives 29, binary 11101, padded to 00011101. The
						// bulb bits are then 01, left on and right off, and characters 2 to 4 give
						// custom 0, secure 1 and program 1.
						decimal = Integer.parseInt(deviceDetail.getInfo(), 16);
						String binary = Integer.toBinaryString(decimal);
						// Integer.toBinaryString drops leading zeros, and the substrings below
						// need eight characters, so the string is left-padded with zeros.
						if (binary.length() < 8) {
							int l = 8 - binary.length();
							for (int i = 0; i < l; i++) {
								binary = "0" + binary;		//8 bit format example 0000 0001
							}
						}
						setBulbState(binary.substring(6, 8));	// bits 6~7: bulb state
						setProgramAndSecureState(binary);	// bits 2~4: custom, secure and program state
						deviceDetail.setType(data.substring(2, 4));
						deviceDetail.setSleepRemain1(data.substring(4, 6));
						deviceDetail.setSleepRemain2(data.substring(6, 8));
						deviceDetail.setVacationStartFromNowHour1(data
								.substring(8, 10));
						deviceDetail.setVacationStartFromNowHour2(data
								.substring(10, 12));
						deviceDetail.setVacationEndFromNowHour1(data.substring(
								12, 14));
						deviceDetail.setVacationEndFromNowHour2(data.substring(
								14, 16));
						deviceDetail.setRed(data.substring(16, 18));
						deviceDetail.setGreen(data.substring(18, 20));
						deviceDetail.setBlue(data.substring(20, 22));
						deviceDetail.setDimming(data.substring(22, 24));
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								setDetail(deviceDetail);
								setRGB(deviceDetail.getRed(),
										deviceDetail.getGreen(),
										deviceDetail.getBlue(),
										deviceDetail.getDimming());
								
							}
						});
					}
				}
			} else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED"
					.equals(action)) {
				// A disconnect reported by the service shows the timeout dialog.
				showDisconnectDialog();
			}
		}
	};
	
	private void showDisconnectDialog(){
		// Ends any pending connect progress, clears the first-load flag and isReadName, then shows
		// the shared timeout dialog. A failure to show it is only printed.
		if(progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		if(isFirstLoading){
			isFirstLoading = false;
		}
		isReadName = false;
		Log.d(TAG, "handler Time out");
		try {
			connectTimeoutDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void setNotification(boolean notify){
		// Errors are logged rather than thrown, including a null service reference, so navigation
		// and resume carry on.
		try {
			DeviceActivity.bluetoothLeService.setCharacteristicNotification(
					UUID.fromString(SampleGattAttributes.SYS_DEVICE_INFO_RN_UUID), notify);
		} catch (Exception e) {
			Log.d(TAG, "typeB setNotifycation exception = "+e.getMessage());
		}
	}
	private void setRGB(String red, String green, String blue,String dim) {
		// Each argument is two hex characters from the status packet, giving 0–255. The swatch is
		// a 40×40 bitmap filled with the opaque colour.
		this.red = Integer.parseInt(red, 16);
		this.green = Integer.parseInt(green, 16);
		this.blue = Integer.parseInt(blue, 16);
		dimming = Integer.parseInt(dim,16);
		Log.d(TAG, "dim = "+dim);
		Log.d(TAG, "dimming = "+dim);
		Bitmap.Config conf = Bitmap.Config.ARGB_8888;
		Bitmap bmp = Bitmap.createBitmap(40, 40, conf);
		Paint paint = new Paint();
		paint.setARGB(255, this.red, this.green, this.blue);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		Canvas canvas = new Canvas(bmp);
		canvas.drawARGB(255, this.red, this.green, this.blue);
		Drawable dra = new BitmapDrawable(bmp);
		imageViewColorState.setImageDrawable(dra);
		
		// Rounds the raw dimming byte up to the next multiple of ten, capped at 100, and leaves 0
		// as 0. Example: 2D is 45 and shows 50; FF is 255 and falls through to the last branch,
		// 100.
		if (dimming != 0) {

			if (dimming > 0 && dimming <= 10) {			
				dimming = 10;
			} else if (dimming > 10 && dimming <= 20) {
				dimming = 20;
			} else if (dimming > 20 && dimming <= 30) {
				dimming = 30;
			} else if (dimming > 30 && dimming <= 40) {
				dimming = 40;
			} else if (dimming > 40 && dimming <= 50) {
				dimming = 50;
			} else if (dimming > 50 && dimming <= 60) {
				dimming = 60;
			} else if (dimming > 60 && dimming <= 70) {
				dimming = 70;
			} else if (dimming > 70 && dimming <= 80) {
				dimming = 80;
			} else if (dimming > 80 && dimming <= 90) {
				dimming = 90;
			} else {
				dimming = 100;
			}

		}
		customTextViewRed.setText("R :" + Integer.toString(this.red));
		customTextViewGreen.setText("G :" + Integer.toString(this.green));
		customTextViewBlue.setText("B :" + Integer.toString(this.blue));
		customTextViewDim.setText("Brightness : "
				+ Integer.toString(dimming) + " %");
		// The first decoded packet ends the connect progress shown by onCreate.
		progressDialog.dismiss();
	}
	
	private void setDetail(DeviceDetail detail) {
		String sleepRemain1 = detail.getSleepRemain1();
		String sleepRemain2 = detail.getSleepRemain2();
		// Hides the sleep panel only when both timers are 00; any nonzero timer shows it.
		// Remaining minutes are the hex byte in decimal, so 1E shows 30 mins.
		if("00".equals(sleepRemain1) && "00".equals(sleepRemain2)){
			relativeLayoutSleep.setVisibility(View.INVISIBLE); 
		}
		if ("00".equals(sleepRemain1)) {
			customTextViewSleepMode.setText("");
			customTextViewSleepTime.setText("");
		} else {
			isSleepMode1 = true;
			relativeLayoutSleep.setVisibility(View.VISIBLE); 
			customTextViewSleepMode.setText("1");
			int hex = Integer.parseInt(detail.getSleepRemain1(), 16);
			customTextViewSleepTime.setText(hex + " mins");
		}
		if ("00".equals(sleepRemain2)) {
			
			customTextViewSleepMode2.setText("");
			customTextViewSleepTime2.setText("");
		} else {
			// When both timers run, isSleepMode1 ends false because timer 2 is checked last. When
			// both are 00, it keeps its previous value.
			isSleepMode1 = false;
			relativeLayoutSleep.setVisibility(View.VISIBLE); 
			customTextViewSleepMode2.setText("2");
			int hex = Integer.parseInt(detail.getSleepRemain2(), 16);
			customTextViewSleepTime2.setText(hex + " mins");
		}

		String vacations = detail.getVacationStartFromNowHour1()
				+ detail.getVacationStartFromNowHour2()
				+ detail.getVacationEndFromNowHour1()
				+ detail.getVacationEndFromNowHour2();
		
		// Any nonzero vacation byte shows the panel with FROM and TO times.
		if(!"00000000".equals(vacations)){
			vacationRelativeLayout.setVisibility(View.VISIBLE);
			Date date = new Date(System.currentTimeMillis());	
			// Each offset joins its pair with the second byte placed first, and is a number of
			// hours added to the start of the current hour.
			int from = Util.hex2decimal(detail.getVacationStartFromNowHour2()
							+ detail.getVacationStartFromNowHour1());
			int to = Util.hex2decimal(detail.getVacationEndFromNowHour2()
					+ detail.getVacationEndFromNowHour1());
			dalCustomTextView.setText(Html
					.fromHtml("<font color=\"#FF8800\">FROM</font><br>"
							+ getStringDate(getCalender(from, date))));
			alCustomTextView.setText(Html
					.fromHtml("<font color=\"#FF8800\">TO</font><br>"
							+ getStringDate(getCalender(to, date))));
		}
		
		// A zero end offset hides the panel even when a start offset is set. This also covers the
		// all-zero case, so the panel is hidden then too.
		if("0000".equals(detail.getVacationEndFromNowHour1()+detail.getVacationEndFromNowHour2())){
			vacationRelativeLayout.setVisibility(View.INVISIBLE);
		}
	}


	private void setProgramAndSecureState(String state) {

		// state is the padded eight-character binary string. Secure bit 1 shows the random panel,
		// and program bit 1 shows the override icon.
		Log.d(TAG, "setProgramAndSecureState = " + state);
		String customState = state.substring(2, 3);
		String secureState = state.substring(3, 4);
		String programState = state.substring(4, 5);
		
		if (secureState.equals("1")) {
			linearLayoutManual.setVisibility(View.INVISIBLE);
			linearLayoutRandom.setVisibility(View.VISIBLE);
			isRandom = true;
		} else {
			linearLayoutManual.setVisibility(View.VISIBLE);
			linearLayoutRandom.setVisibility(View.INVISIBLE);
			isRandom = false;
		}
		if(programState.equals("1")){
			isManual = true;
			imageViewManualState.setImageResource(R.drawable.override_state);
		}else{
			isManual = false;
			imageViewManualState.setImageResource(R.drawable.program_stat);
		}
		
		// The alpha animation starts once when the custom bit turns on and is cleared when it
		// turns off.
		if (customState.equals("1")) { // if custom mode
			if(!isAnimation){
				Animation animation = AnimationUtils.loadAnimation(this, R.anim.alpha);
				imageViewManualState.startAnimation(animation);
				isAnimation = true;
			}
		} else {
			isAnimation = false;
			imageViewManualState.clearAnimation();
		}
	}

	private void setBulbState(String state) {
		Log.d(TAG, "setBulbState = " + state);
		// Any value other than 11, 10 or 01, including 00, shows both bulbs off.
		if ("11".equals(state)) {
			imageViewPowerLeft.setImageResource(R.drawable.light_on);
			imageViewPowerRight.setImageResource(R.drawable.light_on);
			isRightOn = true;
			isLeftOn = true;
		} else if ("10".equals(state)) {
			imageViewPowerLeft.setImageResource(R.drawable.light_off);
			imageViewPowerRight.setImageResource(R.drawable.light_on);
			isLeftOn = false;
			isRightOn = true;
		} else if ("01".equals(state)) {
			imageViewPowerLeft.setImageResource(R.drawable.light_on);
			imageViewPowerRight.setImageResource(R.drawable.light_off);
			isLeftOn = true;
			isRightOn = false;
		} else {
			imageViewPowerLeft.setImageResource(R.drawable.light_off);
			imageViewPowerRight.setImageResource(R.drawable.light_off);
			isLeftOn = false;
			isRightOn = false;
		}
	}
	
	private Calendar getCalender(int plusHour, Date date1) {
		// Truncates the time to the start of its hour, then adds plusHour. Calendar.add rolls over
		// into later days, so 22:40 plus 5 gives 03:00 on the next day.
		Calendar cal = Calendar.getInstance();
		cal.setTime(date1);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.add(Calendar.HOUR_OF_DAY, plusHour);
		return cal;
	}
	
	private String getStringDate(Calendar calender){
		// Calendar.MONTH is zero-based, so 1 is added. Fields are not zero-padded and the minutes
		// are always 00, so hour 9 prints as 9:00.
		return 
				calender.get(Calendar.YEAR)+"/"
				+ (calender.get(Calendar.MONTH)+1) + "/"
				+ calender.get(Calendar.DATE) + " "
				+calender.get(Calendar.HOUR_OF_DAY)+":00";
	}
	
	private static IntentFilter makeGattUpdateIntentFilter() {
		// Five actions are registered, but onReceive acts only on data-available and disconnected;
		// the other three arrive and are ignored.
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
		intentFilter
				.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_ERROR");
		return intentFilter;
	}
	
	@Override
	public void onBackPressed() {
		// Returns to DeviceActivity, closes the shared BLE service, releases the wake lock if one
		// is held, and finishes. The timeout dialog's OK button also comes here.
		Intent intent = new Intent(MainActivityTypeB.this, DeviceActivity.class);
		startActivity(intent);
		DeviceActivity.bluetoothLeService.close();
		if (m_wakeLock != null) {
			m_wakeLock.release();
			m_wakeLock = null;
		}
		this.finish();
	}
}

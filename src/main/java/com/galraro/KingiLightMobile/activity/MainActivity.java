/*
 * Shows the live state of one Bluetooth LE device and sends control commands to it through the
 * shared DeviceActivity.bluetoothLeService. onResume registers a receiver and turns on
 * notifications for the device-info characteristic, then reads that characteristic after 8
 * seconds. Each data broadcast carries a hex string, which is cut into fixed two-character fields
 * in a reused DeviceDetail; a status byte drives the power, mode and layout state. Buttons either
 * write a command and update the view at once, or turn notifications off and open another screen.
 * A disconnect broadcast shows a dialog whose OK returns to DeviceActivity and closes the service.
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

/**
 * Keeps the last decoded device state in fields, so the buttons can toggle it and pass it to other
 * screens without reading the device again.
 */
public class MainActivity extends Activity {
    private final String TAG = "MainActivity";
    /**
     * Private preferences file holding the device-name keys that onResume reads.
     */
    private SharedPreferences sharedPreferenced;

    /**
     * One instance, reused for every response: the receiver fills it and then hands it to
     * setDetail and setRGB on the UI thread.
     */
    private DeviceDetail deviceDetail = new DeviceDetail();

    /**
     * Built once in initDialog and shown by showDisconnectDialog when the GATT connection drops.
     */
    private Dialog connectTimeoutDialog;
    private PowerManager.WakeLock m_wakeLock = null;

    private boolean isReadName = true;

    /**
     * True when the status program bit is 1, which shows the override icon. Tapping the icon flips
     * it locally without writing to the device, and the next status response sets it again.
     */
    private boolean isManual = true;
    /**
     * Stops the blink animation from being restarted on every status update while the custom bit
     * stays 1.
     */
    private boolean isAnimation = false;

    private ImageButton vacationImageButton;

    private LinearLayout linearLayoutRGB;

    /**
     * Mirrors the low bit of the status byte and decides which command the power toggle sends
     * next.
     */
    private boolean isPowerOn;

    private RelativeLayout tempRelativeLayout;
    private RelativeLayout vacationRelativeLayout;
    private CustomTextView dalCustomTextView;
    private CustomTextView alCustomTextView;
    private CircleImageView imageViewColorState;
    private CustomTextView customTextViewRed;
    private CustomTextView customTextViewGreen;
    private CustomTextView customTextViewBlue;
    private CustomTextView customTextViewName;
    private CustomTextView customTextViewDim;
    private CustomTextView customTextViewSleepMode;
    private CustomTextView customTextViewSleepTime;
    private CustomTextView customTextViewSleepMode2;
    private CustomTextView customTextViewSleepTime2;
    private LinearLayout linearLayoutManual;
    private LinearLayout linearLayoutRandom;
    private LinearLayout linearLayoutSleep;
    private LinearLayout linearLayoutPowerState;
    private RelativeLayout relativeLayoutSleep;

    private ImageView imageViewPowerLeft, imageViewPowerRight,
            imageViewManualState, imageViewRandomState, imageViewSleepState, imageViewVacationState,
            imageViewRGBDimming, imageViewProgram, imageViewVacation, imageViewSleep, imageViewRandom,
            imageViewSetting, imageViewBack;

    /**
     * Mirrors the secure bit of the status byte and selects between the manual and random layouts.
     */
    private boolean isRandom;

    public boolean isSleepMode1; // 用于区分 1号和2号SleepMode

    private String name;

    private ProgressDialog progressDialog;

    /**
     * When true at creation, the connecting progress dialog stays up until the first full status
     * reaches setRGB. It is cleared on disconnect.
     */
    public static boolean isFirstLoading = false;

    /**
     * Decimal values decoded from the last response by setRGB. dimming holds the rounded level,
     * not the raw one.
     */
    private int red;
    private int green;
    private int blue;
    private int dimming;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        sharedPreferenced = getSharedPreferences("sharedPreferences", Context.MODE_PRIVATE);

        Util.displayStatusBar(getWindow());

        initView();
        setOnClick();
        progressDialog = Util.getProgressDialog(MainActivity.this, getString(R.string.connect), false);
        initDialog();
        if (isFirstLoading) progressDialog.show();
    }

    /**
     * Caches every view the status parser and the listeners touch. imageViewVacation and
     * vacationImageButton are looked up with the same id.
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

        tempRelativeLayout = (RelativeLayout) findViewById(R.id.temp_relative_layout);
        linearLayoutPowerState = (LinearLayout) findViewById(R.id.power_status_layout);

        linearLayoutRGB = (LinearLayout) findViewById(R.id.linearLayout_rgb);


    }

    /**
     * Wires three kinds of taps: local toggles, direct characteristic writes that update the view
     * without waiting for a reply, and navigation to other screens after notifications are
     * switched off.
     */
    private void setOnClick() {
        imageViewManualState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Changes only the icon and flag on the phone. Nothing is written, so the next
                // status response overwrites this with the program bit.
                if (isManual) {
                    isManual = false;
                    imageViewManualState.setImageResource(R.drawable.program_stat);
                } else {
                    isManual = true;
                    imageViewManualState.setImageResource(R.drawable.override_state);
                }
            }
        });
        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        linearLayoutPowerState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writes to the on/off characteristic and updates the icon at once. The next
                // status response corrects the icon and flag through setBulbState if the device
                // did not follow.
                if (isPowerOn) {
                    DeviceActivity.bluetoothLeService.write(UUID.fromString(SampleGattAttributes.SET_LED_ONOFF_W_UUID), Util.hexStr2ByteArray("10"));
                    isPowerOn = false;
                    imageViewPowerRight.setImageResource(R.drawable.light_off);
                } else {
                    DeviceActivity.bluetoothLeService.write(UUID.fromString(SampleGattAttributes.SET_LED_ONOFF_W_UUID), Util.hexStr2ByteArray("FF"));
                    isPowerOn = true;
                    imageViewPowerRight.setImageResource(R.drawable.light_on);
                }
            }
        });

        imageViewRandom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Turning random on writes "01" to the secure characteristic and swaps in the
                // random layout. Turning it off writes "00" inside a try, so the layout still
                // resets if the write throws.
                if (!isRandom) {
                    linearLayoutManual.setVisibility(View.INVISIBLE);
                    linearLayoutRandom.setVisibility(View.VISIBLE);
                    isRandom = true;
                    DeviceActivity.bluetoothLeService.write(UUID.fromString(SampleGattAttributes.SET_SECURE_W_UUID), Util.hexStr2ByteArray("01"));
                } else {
                    try {
                        DeviceActivity.bluetoothLeService.write(UUID.fromString(SampleGattAttributes.SET_SECURE_W_UUID), Util.hexStr2ByteArray("00"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    isRandom = false;
                    linearLayoutManual.setVisibility(View.VISIBLE);
                    linearLayoutRandom.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Passes the name currently displayed. Notifications are switched off so status updates
        // stop while the other screen is in front; onResume switches them back on.
        imageViewSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                intent.putExtra("name", customTextViewName.getText());
                startActivity(intent);
                setNotification(false);
            }
        });
        imageViewSleep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, SleepActivity.class);
                // Passes the rounded brightness level computed in setRGB, not the raw device
                // value.
                intent.putExtra("dimming", dimming);
                startActivity(intent);
                setNotification(false);
            }
        });
        imageViewVacation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the phone's current time to the clock characteristic before opening the
                // vacation screen.
                DeviceActivity.bluetoothLeService.write(UUID.fromString(SampleGattAttributes.SYS_CLOCK_W_UUID), CommandManager.getTimeNowCommand());
                setNotification(false);
                Intent intent = new Intent(MainActivity.this, VacationActivity.class);
                startActivity(intent);
            }
        });

        imageViewProgram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setNotification(false);
                Intent intent = new Intent(MainActivity.this, ProgramActivity.class);
                startActivity(intent);
            }
        });

        imageViewRGBDimming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the last decoded colour components (0 to 255 each) and the rounded
                // dimming level.
                Intent intent = new Intent(MainActivity.this, RGBActivity.class);
                intent.putExtra("RED", red);
                intent.putExtra("GREEN", green);
                intent.putExtra("BLUE", blue);
                intent.putExtra("dimming", dimming);
                startActivity(intent);
                setNotification(false);
            }
        });

        imageViewSleepState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Makes two writes to the sleep characteristic 500 ms apart. The sleep runs on
                    // the main thread, so the screen stalls for that half second. The panel is
                    // hidden even if a write throws.
                    DeviceActivity.bluetoothLeService.write(UUID.fromString(SampleGattAttributes.SET_SLEEP_W_UUID), Util.hexStr2ByteArray("0100"));
                    Thread.sleep(500);
                    DeviceActivity.bluetoothLeService.write(UUID.fromString(SampleGattAttributes.SET_SLEEP_W_UUID), Util.hexStr2ByteArray("0200"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                relativeLayoutSleep.setVisibility(View.INVISIBLE);
            }
        });

        imageViewVacationState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writes the all-zero value that setDetail treats as no vacation, and hides the
                // panel without waiting for confirmation.
                DeviceActivity.bluetoothLeService.write(UUID.fromString(SampleGattAttributes.SET_VACATION_W_UUID), Util.hexStr2ByteArray("00000000"));
                vacationRelativeLayout.setVisibility(View.INVISIBLE);
            }
        });

        imageViewRandomState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same effect as turning random off with the random toggle: write "00", clear the
                // flag and show the manual layout again.
                try {
                    DeviceActivity.bluetoothLeService.write(UUID.fromString(SampleGattAttributes.SET_SECURE_W_UUID), Util.hexStr2ByteArray("00"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                isRandom = false;
                linearLayoutManual.setVisibility(View.VISIBLE);
                linearLayoutRandom.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void initDialog() {
        // The dialog cannot be cancelled, so only OK dismisses it. OK goes through onBackPressed,
        // which returns to DeviceActivity and closes the service.
        connectTimeoutDialog = new AlertDialog.Builder(this)
                .setMessage(getString(R.string.dialog_time_out_message))
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        connectTimeoutDialog.dismiss();
                        onBackPressed();
                    }
                })
                .create();
        connectTimeoutDialog.setCancelable(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so status broadcasts are handled only while this
        // screen is in the foreground.
        registerReceiver(mBroadcastReceiver, makeGattUpdateIntentFilter());
        // After an edit, the new name is preferred and the stored name is used when the new one is
        // empty. Otherwise the stored name is used, and "" is used if neither key exists.
        if (EditNameActivity.isEdited) {
            name = sharedPreferenced.getString("com.kingi.new_name", "");
            if ("".equals(name)) {
                name = sharedPreferenced.getString("com.kingi.name", "");
            }
        } else {
            name = sharedPreferenced.getString("com.kingi.name", "");
        }

        // This one model string is replaced by a display label before it is shown.
        if (name.equals("TH-1252")) name = "Smart SW";

        customTextViewName.setText(name);

        try {
            // Runs off the main thread because of the 8-second wait. Notifications are enabled
            // first, so a status can arrive by notification before the explicit read. The outer
            // try only covers creating and starting the thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    setNotification(true);
                    try {
                        Thread.sleep(8000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The value read comes back as an ACTION_DATA_AVAILABLE broadcast, which the
                    // receiver below parses.
                    DeviceActivity.bluetoothLeService.read(UUID.fromString(SampleGattAttributes.SYS_DEVICE_INFO_RN_UUID));                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * A "0" hides the RGB row with GONE, so it gives up its space, while the temperature area
     * keeps its space as INVISIBLE. Any other value shows both.
     */
    private void setIsSocketOrNot(String substring) {

        if ("0".equals(substring)) {
            linearLayoutRGB.setVisibility(View.GONE);
            tempRelativeLayout.setVisibility(View.INVISIBLE);
        } else {
            linearLayoutRGB.setVisibility(View.VISIBLE);
            tempRelativeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes the padded 8-digit binary status and reads digits 2, 3 and 4 from the left. For 0x1C
     * the string is "00011100", giving custom 0, secure 1 and program 1, so the random layout, the
     * override icon and no blink are shown.
     */
    private void setProgramAndSecureState(String state) {
        String custom = state.substring(2, 3);
        String secure = state.substring(3, 4);
        String programState = state.substring(4, 5);

        if (secure.equals("1")) {
            linearLayoutManual.setVisibility(View.INVISIBLE);
            linearLayoutRandom.setVisibility(View.VISIBLE);
            isRandom = true;
        } else {
            linearLayoutManual.setVisibility(View.VISIBLE);
            linearLayoutRandom.setVisibility(View.INVISIBLE);
            isRandom = false;
        }

        if (programState.equals("1")) {
            isManual = true;
            imageViewManualState.setImageResource(R.drawable.override_state);
        } else {
            isManual = false;
            imageViewManualState.setImageResource(R.drawable.program_stat);
        }

        // The blink starts only on the first update with custom at 1. A later 0 stops it and
        // clears the flag, so the next 1 can start it again.
        if (custom.equals("1")) {
            if (!isAnimation) {
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.alpha);
                imageViewManualState.startAnimation(animation);
                isAnimation = true;
            }
        } else {
            isAnimation = false;
            imageViewManualState.clearAnimation();
        }
    }

    /**
     * Dismisses any pending connect dialog and clears isFirstLoading before showing the timeout
     * dialog. An exception while showing it is only printed.
     */
    private void showDisconnectDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (isFirstLoading) {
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

    /**
     * Turns update notifications for the device-info characteristic on or off. Any exception,
     * including one from a service that is not yet set, is only logged.
     */
    private void setNotification(boolean status) {
        try {
            DeviceActivity.bluetoothLeService.setCharacteristicNotification(UUID.fromString(SampleGattAttributes.SYS_DEVICE_INFO_RN_UUID), status);
        } catch (Exception e) {
            Log.d(TAG, "setNotifycation exception = " + e.getMessage());
        }

    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        // Registered without a handler, so this runs on the main thread. Only the data and
        // disconnect actions are acted on; the other filtered actions fall through.
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            // The response is twelve two-hex-digit fields in this order: status, type, sleep 1,
            // sleep 2, two vacation-start pairs, two vacation-end pairs, red, green, blue and
            // dimming. That makes 24 characters.
            if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
                String response = intent.getStringExtra("com.example.bluetooth.le.EXTRA_DATA");
                Log.d(TAG, "response : " + response);
                // Responses of 20 characters or fewer are ignored, so short replies leave the
                // screen unchanged.
                if (response.length() > 20) {
                    if (response.length() > 2) {
                        deviceDetail.setInfo(response.substring(0, 2));

                        // The first field is hex, so "0D" becomes 13.
                        int decimal = Integer.parseInt(deviceDetail.getInfo(), 16);
                        Log.d(TAG, "decimal = " + decimal);

                        // pad the status byte to 8 binary digits
                        String binary = Integer.toBinaryString(decimal);
                        // toBinaryString drops leading zeros, so 13 gives "1101". Padding turns it
                        // into "00001101", which keeps the fixed digit positions used below valid.
                        if (binary.length() < 8) {
                            int i = 8 - (binary.length());
                            for (int j = 0; j < i; j++) {
                                binary = "0" + binary;
                            }
                        }

                        // The last two binary digits go to setBulbState. For "00001101" that is
                        // "01", which shows the light as on.
                        setBulbState(
                                binary.substring(6, 8));
                        setProgramAndSecureState(binary);

                        // Digit 5 selects whether the RGB and temperature areas are shown.
                        setIsSocketOrNot(binary.substring(5, 6));
                        // The remaining fields are stored as raw hex strings; setDetail and setRGB
                        // convert them when displaying.
                        deviceDetail.setType(response.substring(2, 4));
                        deviceDetail.setSleepRemain1(response.substring(4, 6));
                        deviceDetail.setSleepRemain2(response.substring(6, 8));
                        deviceDetail.setVacationStartFromNowHour1(response.substring(8, 10));
                        deviceDetail.setVacationStartFromNowHour2(response.substring(10, 12));
                        deviceDetail.setVacationEndFromNowHour1(response.substring(12, 14));
                        deviceDetail.setVacationEndFromNowHour2(response.substring(14, 16));
                        deviceDetail.setRed(response.substring(16, 18));
                        deviceDetail.setGreen(response.substring(18, 20));
                        deviceDetail.setBlue(response.substring(20, 22));
                        deviceDetail.setDimming(response.substring(22, 24));

                        // setDetail runs before setRGB, and setRGB also dismisses the connect
                        // progress dialog once the first full status is shown.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setDetail(deviceDetail);
                                setRGB(deviceDetail.getRed(), deviceDetail.getGreen(), deviceDetail.getBlue(), deviceDetail.getDimming());
                            }
                        });
                    }
                }
            } else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
                showDisconnectDialog();
            }
        }
    };

    /**
     * Each field is two hex digits, so every component falls in 0 to 255; "FF" gives 255. The
     * decoded values are kept for the RGB and sleep screens.
     */
    private void setRGB(String red, String green, String blue, String dimming) {
        this.red = Integer.parseInt(red, 16);
        this.green = Integer.parseInt(green, 16);
        this.blue = Integer.parseInt(blue, 16);
        this.dimming = Integer.parseInt(dimming, 16);

        // Fills a 40 by 40 bitmap with the opaque device colour and shows it as the colour swatch.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setARGB(255, this.red, this.green, this.blue);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawARGB(255, this.red, this.green, this.blue);

        Drawable drawable = new BitmapDrawable(bitmap);
        imageViewColorState.setImageDrawable(drawable);

        // Rounds the level up to the next multiple of 10. For example, 0x2D is 45 and becomes 50.
        // Anything above 90 becomes 100. The field itself is
        // overwritten, so the RGB and sleep screens receive the rounded value, not the raw one.
        if (this.dimming == 0) {
            // zero brightness is shown as is
        } else if (this.dimming > 0 && this.dimming <= 10) {
            this.dimming = 10;
        } else if (this.dimming > 10 && this.dimming <= 20) {
            this.dimming = 20;
        } else if (this.dimming > 20 && this.dimming <= 30) {
            this.dimming = 30;
        } else if (this.dimming > 30 && this.dimming <= 40) {
            this.dimming = 40;
        } else if (this.dimming > 40 && this.dimming <= 50) {
            this.dimming = 50;
        } else if (this.dimming > 50 && this.dimming <= 60) {
            this.dimming = 60;
        } else if (this.dimming > 60 && this.dimming <= 70) {
            this.dimming = 70;
        } else if (this.dimming > 70 && this.dimming <= 80) {
            this.dimming = 80;
        } else if (this.dimming > 80 && this.dimming <= 90) {
            this.dimming = 90;
        } else {
            this.dimming = 100;
        }

        // The labels show the decimal components and the rounded brightness percentage.
        customTextViewRed.setText("R :" + Integer.toString(this.red));
        customTextViewGreen.setText("G :" + Integer.toString(this.green));
        customTextViewBlue.setText("B :" + Integer.toString(this.blue));
        customTextViewDim.setText("Brightness : " + Integer.toString(this.dimming) + " %");
        // Dismissing here ends the connecting dialog from onCreate once a full status has been
        // displayed.
        progressDialog.dismiss();
    }

    /**
     * A sleep field of "00" means that slot is empty. Otherwise it holds the minutes remaining in
     * hex, so "1E" shows "30 mins". The panel is hidden only when both slots are empty and shown
     * when either is set.
     */
    private void setDetail(DeviceDetail deviceDetail) {
        String sleepMode1 = deviceDetail.getSleepRemain1();
        String sleepMode2 = deviceDetail.getSleepRemain2();

        if ("00".equals(sleepMode1) && "00".equals(sleepMode2)) {
            relativeLayoutSleep.setVisibility(View.INVISIBLE);
        }

        if ("00".equals(sleepMode1)) {
            customTextViewSleepMode.setText("");
            customTextViewSleepTime.setText("");
        } else {
            // Slot 2 is checked after slot 1, so the flag ends up false whenever slot 2 is active.
            // It is true only when just slot 1 is active, and unchanged when both are empty.
            isSleepMode1 = true;
            relativeLayoutSleep.setVisibility(View.VISIBLE);
            customTextViewSleepMode.setText("1");
            int time = Integer.parseInt(deviceDetail.getSleepRemain1(), 16);
            customTextViewSleepTime.setText(time + " mins");
        }

        if ("00".equals(sleepMode2)) {
            customTextViewSleepMode2.setText("");
            customTextViewSleepTime2.setText("");
        } else {
            isSleepMode1 = false;
            relativeLayoutSleep.setVisibility(View.VISIBLE);
            customTextViewSleepMode2.setText("2");
            int time = Integer.parseInt(deviceDetail.getSleepRemain2(), 16);
            customTextViewSleepTime2.setText(time + " mins");
        }

        // The four vacation pairs joined together equal "00000000" only when no vacation is set.
        String vacation = deviceDetail.getVacationStartFromNowHour1() + deviceDetail.getVacationStartFromNowHour2() +
                deviceDetail.getVacationEndFromNowHour1() + deviceDetail.getVacationEndFromNowHour2();

        if (!"00000000".equals(vacation)) {
            vacationRelativeLayout.setVisibility(View.VISIBLE);
            Date date = new Date(System.currentTimeMillis());
            // Each offset's two pairs are joined with the second pair first, so "30" and "00"
            // become "0030" before conversion. The results are hour counts added to the current
            // time by getCalender.
            int startFromNowHour = Util.hex2decimal((deviceDetail.getVacationStartFromNowHour2() + deviceDetail.getVacationStartFromNowHour1()));
            int endFromNowHour = Util.hex2decimal(deviceDetail.getVacationEndFromNowHour2() + deviceDetail.getVacationEndFromNowHour1());

            // The markup colours the FROM and TO labels and puts the date on a second line.
            dalCustomTextView.setText(Html.fromHtml("<font color=\"#FF8800\">FROM</font>" + "<br>" + getStringDate(getCalender(startFromNowHour, date))));
            alCustomTextView.setText(Html.fromHtml("<font color=\"#FF8800\">TO</font>" + "<br>" + getStringDate(getCalender(endFromNowHour, date))));
        }

        // An end offset of zero hides the panel even if the start offset is non-zero, overriding
        // the VISIBLE set above.
        if ("0000".equals(deviceDetail.getVacationEndFromNowHour1() + deviceDetail.getVacationEndFromNowHour2()))
            vacationRelativeLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Only the second digit decides: "00" and "10" show off, and "01" and "11" show on. These four
     * cover every two-digit binary value.
     */
    private void setBulbState(String s) {
        Log.d(TAG, "00 or 01 : " + s);
        if ("00".equals(s) || "10".equals(s)) {
            imageViewPowerRight.setImageResource(R.drawable.light_off);
            isPowerOn = false;
        } else if ("01".equals(s) || "11".equals(s)) {
            imageViewPowerRight.setImageResource(R.drawable.light_on);
            isPowerOn = true;
        }
    }

    /**
     * Clears minutes and seconds, then adds the offset, and Calendar.add rolls over days and
     * months. For example, 14:37 plus 30 hours gives 20:00 on the next day.
     */
    private Calendar getCalender(int hours, Date startDate) {

        Calendar calendar = Calendar.getInstance();

        calendar.setTime(startDate);

        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        calendar.add(Calendar.HOUR_OF_DAY, hours);

        return calendar;
    }

    /**
     * Calendar.MONTH is zero-based, hence the +1. No field is zero-padded and minutes are always
     * printed as ":00", so the ninth hour shows as "9:00".
     */
    private String getStringDate(Calendar calendar) {
        return calendar.get(Calendar.YEAR) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.DATE)
                + " " + calendar.get(Calendar.HOUR_OF_DAY) + ":00";
    }

    /**
     * Five actions are registered, but the receiver acts only on data-available and disconnected.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_ERROR");
        return intentFilter;
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(MainActivity.this, DeviceActivity.class);
        startActivity(intent);
        DeviceActivity.bluetoothLeService.close();
        if (m_wakeLock != null) {
            m_wakeLock.release();
            m_wakeLock = null;
        }
        finish();
    }
}

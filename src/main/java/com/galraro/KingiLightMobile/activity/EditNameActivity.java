/*
 * Renames the connected device. The current name comes from the intent and is shown in the field.
 * On confirm, the trimmed text is encoded as UTF-8 and written to the device-name characteristic
 * through the Bluetooth service held by DeviceActivity, saved under "com.kingi.new_name" in
 * preferences, and the screen closes. A name over 10 bytes is rejected with a toast. The static
 * deviceName and isEdited stay set after the screen finishes, so other screens can read them.
 */
package com.galraro.KingiLightMobile.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.galraro.KingiLightMobile.R;
import com.galraro.KingiLightMobile.SampleGattAttributes;
import com.galraro.KingiLightMobile.Util;
import com.galraro.KingiLightMobile.view.CustomEditText;

import java.util.UUID;

public class EditNameActivity extends Activity {

	private ImageButton cancelImageButton, confirmImageButton;
	private CustomEditText deviceNameCustomTextView;
	private SharedPreferences sharedPreferences;
	private String TAG = "EditNameActivity";
	public static String deviceName = "";
	/**
	 * Set to true only after a name of valid length has been sent; nothing here sets it back to
	 * false.
	 */
	public static boolean isEdited = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Util.displayStatusBar(getWindow());
		setContentView(R.layout.edit_name);
		deviceName = getIntent().getExtras().getString("deviceName");
		sharedPreferences = getSharedPreferences("sharedPreferences",
				MODE_PRIVATE);
		findViewsById();
		setOnListener();
		// A null or empty name leaves the field blank.
		if ((!"".equals(deviceName))&&deviceName!=null) {
			deviceName = deviceName.trim();
			deviceNameCustomTextView.setText(deviceName.trim());
		}

	}

	private void findViewsById() {
		cancelImageButton = (ImageButton) findViewById(R.id.cancel_image_button);
		confirmImageButton = (ImageButton) findViewById(R.id.confirm_image_button);
		deviceNameCustomTextView = (CustomEditText) findViewById(R.id.device_name_text_view);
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
				// 過濾文字長度 不得超過 10英文字數
				char[] arrays = deviceNameCustomTextView.getText().toString()
						.trim().toCharArray();
				deviceName = deviceNameCustomTextView.getText().toString()
						.trim();
				StringBuilder hex = new StringBuilder();
				for (int each : arrays) { // cycle through the chars
					hex.append(Integer.toHexString(each));// and add to hex
				}

				byte[] b;
				try {
					// The limit counts UTF-8 bytes, not characters: 10 ASCII letters fit, but four
					// CJK characters take 12 bytes and are rejected.
					b = deviceNameCustomTextView.getText().toString().trim()
							.getBytes("UTF-8");
					// The device name is written as a fixed 10-byte, zero-padded value
					byte[] newb = new byte[10];
					if (b.length <= 10) {
						// A shorter name is copied, and the rest of the array is filled with
						// zeros, so "Lamp" is sent as 4 bytes followed by 6 zeros.
						if (b.length < 10) {
							int i = 0;
							for (i = 0; i < b.length; i++) {
								newb[i] = b[i];
							}
							for (; i < 10; i++) {
								newb[i] = 0;
							}
							DeviceActivity.bluetoothLeService.write(UUID
									.fromString(SampleGattAttributes.SYS_DEVICE_NAME_RW_UUID),
									newb);
						} else {
							// A name of exactly 10 bytes is sent as it is.
							DeviceActivity.bluetoothLeService.write(UUID
									.fromString(SampleGattAttributes.SYS_DEVICE_NAME_RW_UUID),
									b);
						}
						// The name is saved and isEdited set whatever the write returns.
						SharedPreferences.Editor editor = sharedPreferences
								.edit();
						editor.putString("com.kingi.new_name",
								deviceNameCustomTextView.getText().toString()
										.trim());
						editor.commit();
						isEdited = true;
						
						onBackPressed();
					} else {
						
						Toast.makeText(EditNameActivity.this,
								getString(R.string.invaild_length), Toast.LENGTH_SHORT)
								.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		finish();
	}
}

/*
 * Shows the device name passed in the "name" extra and offers two buttons. One opens
 * EditNameActivity with that name in the "deviceName" extra. The other opens EditPasswordActivity
 * with no extras.
 */
package com.galraro.KingiLightMobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.galraro.KingiLightMobile.R;
import com.galraro.KingiLightMobile.Util;
import com.galraro.KingiLightMobile.view.CustomTextView;

/**
 * Shows the device's name and opens the rename and change-password screens.
 */
public class SettingActivity extends Activity {

	private ImageButton backImageButton, editNameImageButton, passwordImageButton;
	private CustomTextView deviceNameTextView;
	private String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Util.displayStatusBar(getWindow());
		setContentView(R.layout.setting);
		CharSequence extraName = getIntent().getCharSequenceExtra("name");
		// A missing extra becomes "", so neither the text view nor the extra passed to
		// EditNameActivity ever gets null.
		name = extraName == null ? "" : extraName.toString();
		// Views must be found before setOnListener runs, because it calls methods on these fields.
		findViewsById();
		setOnListener();
		deviceNameTextView.setText(name);
	}

	private void findViewsById() {
		backImageButton = (ImageButton) findViewById(R.id.back_image_button);
		editNameImageButton = (ImageButton) findViewById(R.id.edit_name_image_button);
		passwordImageButton = (ImageButton) findViewById(R.id.password_image_button);
		deviceNameTextView = (CustomTextView) findViewById(R.id.device_name_text_view);
	}

	private void setOnListener() {
		backImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		editNameImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingActivity.this, EditNameActivity.class);
				// This is the name read in onCreate, and it is not refreshed while this screen
				// stays open.
				intent.putExtra("deviceName", name);
				startActivity(intent);
			}
		});

		passwordImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SettingActivity.this, EditPasswordActivity.class));
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Both the system back key and the back image only finish this screen, returning to
		// whichever screen opened it.
		finish();
	}
}

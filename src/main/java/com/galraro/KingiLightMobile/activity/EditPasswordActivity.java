/*
 * Changes the device passkey. Both fields must match and be non-empty. The value is then
 * left-padded with zeros to four characters, written through CommandManager.getPasswordCommand to
 * the change-passkey characteristic, stored in preferences under the name read into key, and the
 * screen closes. If the fields don't match, a toast is shown and the screen stays open.
 */
package com.galraro.KingiLightMobile.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.galraro.KingiLightMobile.CommandManager;
import com.galraro.KingiLightMobile.R;
import com.galraro.KingiLightMobile.SampleGattAttributes;
import com.galraro.KingiLightMobile.Util;
import com.galraro.KingiLightMobile.view.CustomEditText;

import java.util.UUID;

public class EditPasswordActivity extends Activity
{

	private ImageButton cancelImageButton, confirmImageButton;
	private CustomEditText passwordEditText, passwordConfirmEditText;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	private String setUpValue, deviceName, calibrationState, startTemp,
			endTemp, key, NewPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Util.displayStatusBar(getWindow());
		setContentView(R.layout.edit_password);
		sharedPreferences = getSharedPreferences("sharedPreferences",
				MODE_PRIVATE);
		// One editor, made in onCreate, is reused for each save.
		editor = sharedPreferences.edit();
		// The preference name that the password is saved under; it is read once here and defaults
		// to empty when absent.
		key = sharedPreferences.getString("key", "");
		findViewsById();
		setOnListener();
	}

	private void findViewsById()
	{
		cancelImageButton = (ImageButton) findViewById(R.id.cancel_image_button);
		confirmImageButton = (ImageButton) findViewById(R.id.confirm_image_button);
		passwordEditText = (CustomEditText) findViewById(R.id.password_edit_text);
		passwordConfirmEditText = (CustomEditText) findViewById(R.id.password_confirm_edit_text);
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
				String password = passwordEditText.getText().toString().trim();
				String passwordConfirm = passwordConfirmEditText.getText()
						.toString().trim();
				// Both values are trimmed first, so surrounding spaces don't cause a mismatch.
				if (password.equals(passwordConfirm) && !"".equals(password)
						&& !"".equals(passwordConfirm))
				{
					// Left-pad the password with zeros to four digits
					if (passwordConfirm.length() < 4)
					{
						// For example, "7" gives a length of 3 and becomes "0007"; values of four
						// or more characters are left as they are.
						int length = 4 - passwordConfirm.length();
						for (int i = 0; i < length; i++)
						{
							passwordConfirm = "0" + passwordConfirm;
						}
					}
					// The write's return value is ignored; the new value is stored and the success
					// toast shown either way.
					DeviceActivity.bluetoothLeService.write(
							UUID.fromString(SampleGattAttributes.CHANGE_PASSKEY_RW_UUID),
							CommandManager.getPasswordCommand(passwordConfirm));
					NewPassword = passwordConfirm;
					editor.putString(key, NewPassword);
					editor.commit();
					Toast.makeText(EditPasswordActivity.this,
							R.string.toast_password_successful,
							Toast.LENGTH_LONG).show();
					onBackPressed();
				}
				else
				{
					Toast.makeText(EditPasswordActivity.this,
							R.string.toast_password, Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	@Override
	public void onBackPressed()
	{
		finish();
	}

}

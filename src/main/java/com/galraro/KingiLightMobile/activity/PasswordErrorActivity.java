/*
 * Asks again for the passkey after the device rejected it. Confirm shows a progress dialog and
 * starts a thread. The thread writes the passkey to the check characteristic, then reads the
 * change-passkey characteristic every 2 seconds until isReadStatus is set. The receiver, active
 * between onResume and onPause, handles the outcome. On DATA_AVAILABLE it saves the passkey under
 * the device MAC, writes it again, sets the device clock and moves on. On ACTION_ERROR it shows a
 * toast. isReadStatus is shared between the UI thread and the polling thread; onDestroy also sets
 * it.
 */
package com.galraro.KingiLightMobile.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.galraro.KingiLightMobile.CommandManager;
import com.galraro.KingiLightMobile.R;
import com.galraro.KingiLightMobile.SampleGattAttributes;
import com.galraro.KingiLightMobile.Util;
import com.galraro.KingiLightMobile.view.CustomEditText;

import java.util.UUID;

public class PasswordErrorActivity extends Activity
{
	private ImageButton cancelImageButton, confirmImageButton;
	private SharedPreferences preferences;
	private String deviceMac, text;
	private CustomEditText passwordEditText;
	/**
	 * volatile makes a value set by the receiver or onDestroy visible to the polling thread.
	 */
	private volatile boolean isReadStatus;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Util.displayStatusBar(getWindow());
		setContentView(R.layout.password_error);
		deviceMac = getIntent().getStringExtra("deviceMac");
		preferences = getSharedPreferences("sharedPreferences", MODE_PRIVATE);
		progressDialog = Util.getProgressDialog(PasswordErrorActivity.this,
				getString(R.string.connect), false);
		findViewsById();
		setOnListener();
	}

	private void findViewsById()
	{
		cancelImageButton = (ImageButton) findViewById(R.id.cancel_image_button);
		confirmImageButton = (ImageButton) findViewById(R.id.confirm_image_button);
		passwordEditText = (CustomEditText) findViewById(R.id.password_edit_text);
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
				// Reset before each attempt so the new thread keeps polling.
				isReadStatus = false;
				text = passwordEditText.getText().toString().trim();
				// Any non-empty text is accepted here; no length or padding is applied.
				if (text.length() >= 1)
				{
					progressDialog.show();
					// Send the passkey, then poll until the receiver reports a result
					new Thread(new Runnable()
					{
						@Override
						public void run()
						{
							DeviceActivity.bluetoothLeService
									.write(UUID.fromString(SampleGattAttributes.CHECK_PASSKEY_W_UUID),
											CommandManager
													.getPasswordCommand(text));
							try
							{
								// The first read happens 2 seconds after the write.
								Thread.sleep(2000);
							}
							catch (InterruptedException e1)
							{
								e1.printStackTrace();
							}
							// The loop ends only once the receiver or onDestroy sets the flag.
							while (!isReadStatus)
							{
								DeviceActivity.bluetoothLeService
										.read(UUID.fromString(SampleGattAttributes.CHANGE_PASSKEY_RW_UUID));
								try
								{
									Thread.sleep(2000);
								}
								catch (InterruptedException e)
								{
									e.printStackTrace();
								}
							}
						}
					}).start();
				}
				else
				{
					Toast.makeText(PasswordErrorActivity.this,
							R.string.toast_password, Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	private static IntentFilter makeGattUpdateIntentFilter()
	{
		final IntentFilter intentFilter = new IntentFilter();
		// These action strings must match the ones the Bluetooth service broadcasts.
		intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_ERROR");
		return intentFilter;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Results are received only while this screen is in the foreground.
		registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		unregisterReceiver(mGattUpdateReceiver);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// No result reaches this screen any more: the polling thread stops
		isReadStatus = true;
	}

	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action))
			{
				// Set first so the polling thread stops.
				isReadStatus = true;
				SharedPreferences.Editor editor = preferences.edit();
				// The passkey is stored under the device MAC from the intent, before the write
				// below succeeds or fails.
				editor.putString(deviceMac, text);
				editor.commit();		
				// The passkey is written again; the branch taken depends on whether the write was
				// started.
				boolean isSendStart = DeviceActivity.bluetoothLeService.write(
						UUID.fromString(SampleGattAttributes.CHECK_PASSKEY_W_UUID),
						CommandManager.getPasswordCommand(text));
				if (isSendStart)
				{
					try
					{
						// onReceive runs on the main thread, so this half-second pause between the
						// two writes blocks the UI.
						Thread.sleep(500);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
					
					DeviceActivity.bluetoothLeService
							.write(UUID.fromString(SampleGattAttributes.SYS_CLOCK_W_UUID),
									CommandManager.getTimeNowCommand());

					Log.d("passwordError",
							"main firstLoading = " + MainActivity.isFirstLoading
									+ "  mainB firstLoading = "
									+ MainActivityTypeB.isFirstLoading);
					progressDialog.dismiss();
					// If neither main screen is doing its first load, the connection is closed and
					// an add_device broadcast is sent; otherwise the matching main screen is
					// opened.
					if (!MainActivity.isFirstLoading
							&& !MainActivityTypeB.isFirstLoading)
					{				
						DeviceActivity.bluetoothLeService.close();
						Intent intentAdd = new Intent("com.kingi.add_device");
						sendBroadcast(intentAdd);
						finish();
					}
					else
					{
						if (DeviceActivity.isTypeB)
						{
							// Set to 1 before MainActivityTypeB starts.
							MainActivityTypeB.whichType = 1;
							Intent intentMain = new Intent(
									PasswordErrorActivity.this,
									MainActivityTypeB.class);
							startActivity(intentMain);		
							finish();
						}
						else
						{

							Intent intentMain = new Intent(
									PasswordErrorActivity.this,
									MainActivity.class);
							startActivity(intentMain);		
							finish();
						}
					}		
				}
				else
				{
					// If the write fails, the dialog is closed and the screen finishes; the
					// passkey saved above stays in preferences.
					progressDialog.dismiss();
					finish();
				}
			}
			else if ("com.example.bluetooth.le.ACTION_ERROR".equals(action))
			{
				// Stops the polling and keeps the screen open so the user can try again.
				isReadStatus = true;
				progressDialog.dismiss();
				Log.d("PasswordErrorActivity", "passwrod error Toast receiver:");
				Toast.makeText(PasswordErrorActivity.this,
						R.string.toast_password, Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
    public void onBackPressed() {
		finish();
    }
	
}

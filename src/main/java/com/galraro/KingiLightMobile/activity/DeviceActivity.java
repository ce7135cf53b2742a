/*
 * Lets the user pick a saved device and connects to it before opening its control screen. onCreate
 * binds BluetoothLeService through the application context, and the static connection fills the
 * static bluetoothLeService field. connect stores the tapped device's mac, name and password in
 * preferences, sets the type flags and asks the service to connect. The receiver then drives the
 * rest: on connect it sends the password and reads the passkey; on data it sets the clock and
 * opens the control screen; on error it opens PasswordErrorActivity; on disconnect it shows a
 * toast. The receiver is registered only between onResume and onPause, so broadcasts that arrive
 * while the screen is paused are not handled here.
 */
package com.galraro.KingiLightMobile.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.Toast;

import com.galraro.KingiLightMobile.CommandManager;
import com.galraro.KingiLightMobile.R;
import com.galraro.KingiLightMobile.SampleGattAttributes;
import com.galraro.KingiLightMobile.Util;
import com.galraro.KingiLightMobile.module.Device;
import com.galraro.KingiLightMobile.service.BluetoothLeService;
import com.galraro.KingiLightMobile.view.CustomTextView;
import com.galraro.KingiLightMobile.view.HorizontalListView;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Home screen: the saved devices, then a tile that opens the search. A tap on a device connects
 * with the password kept for its mac and opens its control screen.
 */
public class DeviceActivity extends Activity {

	/**
	 * Used for any mac that has no password saved under its own key.
	 */
	private final String DEFAULT_PASSWORD = "00000001";

	/**
	 * Set by serviceConnection once the bind completes and null until then.
	 */
	public static BluetoothLeService bluetoothLeService;
	/**
	 * Taken from the tapped device in connect; it picks which control screen openControlScreen
	 * starts.
	 */
	public static boolean isTypeB;

	private HorizontalListView deviceListView;
	private DeviceListAdapter deviceListAdapter;
	private SharedPreferences preferences;
	private ProgressDialog progressDialog;
	private String password;

	/**
	 * Bound to the application, so the link outlives each home screen; static, so it holds none.
	 */
	private static final ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			bluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Util.displayStatusBar(getWindow());
		setContentView(R.layout.device);
		preferences = getSharedPreferences("sharedPreferences", MODE_PRIVATE);
		progressDialog = Util.getProgressDialog(this, getString(R.string.connect), false);
		deviceListView = (HorizontalListView) findViewById(R.id.choose_device_list_view);
		deviceListAdapter = new DeviceListAdapter(this);
		deviceListView.setAdapter(deviceListAdapter);
		// BIND_AUTO_CREATE creates the service if it is not already running.
		getApplicationContext().bindService(new Intent(this, BluetoothLeService.class), serviceConnection,
				BIND_AUTO_CREATE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cleared here, so PasswordErrorActivity tells a search (both false) from a reconnect
		MainActivity.isFirstLoading = false;
		MainActivityTypeB.isFirstLoading = false;
		// Saves the current list each time the screen comes back, so devices added in the search
		// are kept under "preferencesListSelect"; the following notify makes HorizontalListView
		// drop its tiles and build them again.
		setList("preferencesListSelect", SearchActivity.listSelect);
		deviceListAdapter.notifyDataSetChanged();
		// Paired with the unregister in onPause; registering twice or unregistering unregistered
		// would throw, so the two must stay in these lifecycle methods.
		registerReceiver(broadcastReceiver, initFilter());
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(broadcastReceiver);
	}

	/*
	 * Writes the list serialized and Base64-encoded, as LogoActivity.getList reads it.
	 */
	public void setList(String key, List<Device> list) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			// Copied into an ArrayList so the stored object always has that type, whatever List is
			// passed in.
			oos.writeObject(new ArrayList<>(list));
			oos.close();
			// Base64 NO_PADDING drops the trailing '=' characters, so the reader must decode with
			// compatible flags; commit writes synchronously, and any failure is only printed,
			// leaving the old value in place.
			preferences.edit().putString(key, Base64.encodeToString(baos.toByteArray(), Base64.NO_PADDING)).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void connect(Device device) {
		String mac = device.getDeviceMac();
		// Each device's password is stored under its mac; a mac with no entry gets
		// DEFAULT_PASSWORD.
		password = preferences.getString(mac, DEFAULT_PASSWORD);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("com.kingi.name", device.getDeviceName());
		// The error branch of the receiver reads this "key" entry back to tell
		// PasswordErrorActivity which device failed.
		editor.putString("key", mac);
		editor.putString("reconnect mac", mac);
		editor.putString("reconnect password", password);
		editor.commit();
		// The control screen shows this device's name, not one edited for another device
		EditNameActivity.isEdited = false;
		// Only the flag of the matching control screen is raised; onResume clears both again.
		isTypeB = device.isTypeB();
		if (isTypeB) {
			MainActivityTypeB.isFirstLoading = true;
		} else {
			MainActivity.isFirstLoading = true;
		}
		// The dialog is not cancelable, so it stays up until the receiver gets data, an error or a
		// disconnect.
		progressDialog.show();
		bluetoothLeService.connect(mac);
	}

	private void openControlScreen() {
		progressDialog.dismiss();
		startActivity(new Intent(this, isTypeB ? MainActivityTypeB.class : MainActivity.class));
		// Finishing removes the home screen from the back stack, so back from the control screen
		// does not return here.
		finish();
	}

	private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
				// As the search does: send the password, then read the passkey, which the
				// device answers with an error while the password is wrong
				new Thread(new Runnable() {
					@Override
					public void run() {
						bluetoothLeService.write(UUID.fromString(SampleGattAttributes.CHECK_PASSKEY_W_UUID),
								CommandManager.getPasswordCommand(password));
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						bluetoothLeService.read(UUID.fromString(SampleGattAttributes.CHANGE_PASSKEY_RW_UUID));
					}
				}).start();
			} else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
				// Any data broadcast while this screen is registered sets the device clock to now
				// and then leaves for the control screen.
				bluetoothLeService.write(UUID.fromString(SampleGattAttributes.SYS_CLOCK_W_UUID),
						CommandManager.getTimeNowCommand());
				openControlScreen();
			} else if ("com.example.bluetooth.le.ACTION_ERROR".equals(action)) {
				progressDialog.dismiss();
				Intent intentError = new Intent(DeviceActivity.this, PasswordErrorActivity.class);
				intentError.putExtra("deviceMac", preferences.getString("key", ""));
				startActivity(intentError);
			} else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
				progressDialog.dismiss();
				Toast.makeText(DeviceActivity.this, R.string.device_disconnect, Toast.LENGTH_SHORT).show();
			}
		}
	};

	private IntentFilter initFilter() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_ERROR");
		return intentFilter;
	}

	/**
	 * The saved devices, then one more tile that opens the search.
	 */
	private class DeviceListAdapter extends BaseAdapter {

		private LayoutInflater layoutInflater;

		public DeviceListAdapter(Context context) {
			layoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// One extra slot for the search tile; with two saved devices there are three tiles,
			// and position 2 gives null from getItem.
			return SearchActivity.listSelect.size() + 1;
		}

		@Override
		public Device getItem(int position) {
			return position < SearchActivity.listSelect.size() ? SearchActivity.listSelect.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new view is inflated on every call; HorizontalListView always passes null for
			// convertView.
			View view = layoutInflater.inflate(R.layout.device_list_item, null);
			ImageButton deviceImageView = (ImageButton) view.findViewById(R.id.device_image_view);
			CustomTextView deviceNameCustomTextView = (CustomTextView) view.findViewById(R.id.device_name_text_view);

			final Device device = getItem(position);
			if (device == null) {
				deviceImageView.setBackgroundResource(R.drawable.device_plus);
				deviceNameCustomTextView.setText(R.string.search_title);
				deviceImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(DeviceActivity.this, SearchActivity.class));
						// The home screen finishes so the search screen replaces it rather than
						// stacking on top.
						finish();
					}
				});
			} else {
				deviceImageView.setBackgroundResource(R.drawable.device_home_selector);
				deviceNameCustomTextView.setText(device.getDeviceName());
				deviceImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						connect(device);
					}
				});
			}
			return view;
		}
	}
}

package com.galraro.KingiLightMobile.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.galraro.KingiLightMobile.SampleGattAttributes;
import com.galraro.KingiLightMobile.Util;

import java.util.UUID;

/**
 * Holds the one GATT link to a light switch. The screens bind it through DeviceActivity and hear
 * back through the broadcasts below; EXTRA_DATA carries a value as upper-case hex, or the GATT
 * status of a failed read.
 */
public class BluetoothLeService extends Service {
	private final static String TAG = BluetoothLeService.class.getSimpleName();

	public final static String ACTION_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
	public final static String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
	public final static String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
	public final static String ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE";
	public final static String ACTION_ERROR = "com.example.bluetooth.le.ACTION_ERROR";
	public final static String EXTRA_DATA = "com.example.bluetooth.le.EXTRA_DATA";

	/**
	 * Null while there is no link; read, write and notification calls then do nothing.
	 */
	public static BluetoothGatt mBluetoothGatt;

	private final IBinder mBinder = new LocalBinder();

	public class LocalBinder extends Binder {
		public BluetoothLeService getService() {
			return BluetoothLeService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				sendBroadcast(new Intent(ACTION_GATT_CONNECTED));
				gatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				sendBroadcast(new Intent(ACTION_GATT_DISCONNECTED));
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				sendBroadcast(new Intent(ACTION_GATT_SERVICES_DISCOVERED));
			}
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				broadcastData(characteristic);
			} else {
				Intent intent = new Intent(ACTION_ERROR);
				intent.putExtra(EXTRA_DATA, status);
				sendBroadcast(intent);
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			broadcastData(characteristic);
		}
	};

	private void broadcastData(BluetoothGattCharacteristic characteristic) {
		Intent intent = new Intent(ACTION_DATA_AVAILABLE);
		intent.putExtra(EXTRA_DATA, Util.byte2hex(characteristic.getValue()));
		sendBroadcast(intent);
	}

	/**
	 * Opens a link to the switch with this address; the result comes as a broadcast.
	 */
	public boolean connect(String address) {
		BluetoothAdapter adapter = ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE)).getAdapter();
		close();
		BluetoothDevice device = adapter.getRemoteDevice(address);
		mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
		return mBluetoothGatt != null;
	}

	public void disconnect() {
		if (mBluetoothGatt != null) {
			mBluetoothGatt.disconnect();
		}
	}

	public void close() {
		if (mBluetoothGatt != null) {
			mBluetoothGatt.close();
			mBluetoothGatt = null;
		}
	}

	public void read(UUID uuid) {
		BluetoothGatt gatt = mBluetoothGatt;
		BluetoothGattCharacteristic characteristic = getCharacteristic(gatt, uuid);
		if (characteristic != null) {
			gatt.readCharacteristic(characteristic);
		}
	}

	/**
	 * Returns whether the write was started.
	 */
	public boolean write(UUID uuid, byte[] value) {
		BluetoothGatt gatt = mBluetoothGatt;
		BluetoothGattCharacteristic characteristic = getCharacteristic(gatt, uuid);
		if (characteristic == null || value == null) {
			return false;
		}
		characteristic.setValue(value);
		return gatt.writeCharacteristic(characteristic);
	}

	/**
	 * Turns notification of the characteristic on or off, on the phone and, through its client
	 * configuration descriptor, on the device.
	 */
	public void setCharacteristicNotification(UUID uuid, boolean enabled) {
		BluetoothGatt gatt = mBluetoothGatt;
		BluetoothGattCharacteristic characteristic = getCharacteristic(gatt, uuid);
		if (characteristic == null) {
			return;
		}
		gatt.setCharacteristicNotification(characteristic, enabled);
		BluetoothGattDescriptor descriptor = characteristic.getDescriptor(
				UUID.fromString(SampleGattAttributes.CLIENT_CHARACTERISTIC_CONFIG));
		if (descriptor != null) {
			descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
					: BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
			gatt.writeDescriptor(descriptor);
		}
	}

	/**
	 * Screens call in from their own threads while another may close the link, so each call works
	 * on the link it found.
	 */
	private BluetoothGattCharacteristic getCharacteristic(BluetoothGatt gatt, UUID uuid) {
		if (gatt == null) {
			return null;
		}
		for (BluetoothGattService service : gatt.getServices()) {
			BluetoothGattCharacteristic characteristic = service.getCharacteristic(uuid);
			if (characteristic != null) {
				return characteristic;
			}
		}
		Log.d(TAG, "no characteristic " + uuid);
		return null;
	}
}

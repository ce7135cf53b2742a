/*
 * Scans repeatedly for Bluetooth LE advertisements, parses each matching advertisement into a
 * Device, and shows the results in a horizontal list with a count badge. A background thread
 * starts a scan every 10 s, and a main-thread handler stops each scan 3 s later. Scan results are
 * merged into deviceList on the UI thread. Tapping an item connects through the service held in
 * DeviceActivity.bluetoothLeService, and the broadcasts it sends then drive the password write,
 * the polling reads, the clock write and the bookkeeping in the static listSelect, before control
 * returns to DeviceActivity.
 */
package com.galraro.KingiLightMobile.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.galraro.KingiLightMobile.CommandManager;
import com.galraro.KingiLightMobile.R;
import com.galraro.KingiLightMobile.SampleGattAttributes;
import com.galraro.KingiLightMobile.Util;
import com.galraro.KingiLightMobile.ViewHolder;
import com.galraro.KingiLightMobile.module.Device;
import com.galraro.KingiLightMobile.service.BluetoothLeService;
import com.galraro.KingiLightMobile.view.CustomTextView;
import com.galraro.KingiLightMobile.view.HorizontalListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

public class SearchActivity extends Activity{

  private final String TAG = "SearchActivity";

  private static final int REQUEST_ENABLE_BT =1;
  /**
   * Each scan runs for 3 s before the delayed runnable in scanLeDevice stops it.
   */
  private static final long SCAN_PERIOD = 3000;
  /**
   * Gap between scan starts in scanThread, so the radio scans for about 3 s out of every 10 s.
   */
  private static final long SCAN_TIME = 10000;

  private HorizontalListView deviceListView;
  /**
   * Static, so it outlives this activity and is shared with other screens; a device whose MAC is
   * already here is not added to deviceList, and the broadcast handlers reorder it with
   * setFirst/setEnd and a sort.
   */
  public static List<Device> listSelect = new ArrayList<Device>();
  private ImageButton backImageButton;
  private TextView countTextView;
  private DeviceListAdapter deviceListAdapter;
  /**
   * Set on each tap but only logged in the code shown.
   */
  private int index;
  /**
   * The device last tapped; the DATA_AVAILABLE and add_device branches dereference it, so a tap
   * must come before either broadcast.
   */
  private Device transferDevice;
  /**
   * Volatile because polling threads read it while the main thread sets it; setting it true ends
   * both polling loops started on connect.
   */
  private volatile Boolean isReadStatus = false;
  private Boolean isExist = false;
  private Boolean isReceive = false;
  private ProgressDialog progressDialog;
  private SharedPreferences preferences;
  private String password;
  private boolean isSearchActivityRun = true;
  /**
   * Chooses between a single retry with the default password and opening PasswordErrorActivity
   * when ACTION_ERROR arrives.
   */
  private boolean isFirstSendPassowrd = true;
  private boolean mScanning = true;
  /**
   * Written in onDestroy on the main thread and read by the scan loop thread, hence volatile.
   */
  private volatile boolean isSearch = true;
  private BluetoothAdapter mBluetoothAdapter = null;
  /**
   * Created during field initialisation on the main thread, so runnables posted through it run on
   * the main thread.
   */
  private Handler mHandler = new Handler();
  /**
   * Backs both the adapter and the count badge; it is changed only inside runOnUiThread in the
   * scan callback.
   */
  private List<Device> deviceList = new ArrayList<Device>();
  private final String DEFAULT_PASSWORD = "00000001";
  /**
   * Recorded on tap and passed to PasswordErrorActivity as "deviceMac".
   */
  private String macForConnect = "";
  /**
   * Keeps PasswordErrorActivity from being launched more than once per instance of this activity.
   */
  private boolean isStartActivity = true;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Util.displayStatusBar(getWindow());
    setContentView(R.layout.search);
    // Views must be looked up before setOnListener attaches the back button listener and before
    // the adapter is set.
    findViewsById();
    setOnListener();
    progressDialog = Util.getProgressDialog(SearchActivity.this, getString(R.string.connect), false);
    preferences = getSharedPreferences("sharedPreferences", MODE_PRIVATE);
    deviceListAdapter = new DeviceListAdapter(SearchActivity.this);
    deviceListView.setAdapter(deviceListAdapter);
    // deviceList is empty here, so this hides the count badge until the first device is listed.
    showCount(deviceList);

    final BluetoothManager bluetoothManager = (BluetoothManager)getSystemService(BLUETOOTH_SERVICE);
    mBluetoothAdapter = bluetoothManager.getAdapter();
    // Asks the user to turn Bluetooth on, but scanning starts straight away without waiting for
    // the answer.
    if (!mBluetoothAdapter.isEnabled()) {
      Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
      startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
    }
    scanThread();

    // Unregistered in onDestroy; the actions it listens for are listed in initFilter.
    registerReceiver(broadcastReceiver, initFilter());

  }

  /**
   * The loop tests isSearch after each 10 s sleep, so after onDestroy the thread exits within one
   * sleep and starts no new scan.
   */
  private void scanThread() {

    new Thread(new Runnable() {
      @Override
      public void run() {
        while(isSearch){
          Log.v("xchyxchyxchy", "running");
          scanLeDevice(true);
          try {
            Thread.sleep(SCAN_TIME);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
        }
      }
    }).start();

  }

  /**
   * With enable true, the stop is queued on the main-thread handler before the scan starts; both
   * branches do nothing if no adapter was obtained.
   */
  private void scanLeDevice(final boolean enable) {

    if (mBluetoothAdapter != null) {
      if (enable) {
        mHandler.postDelayed(new Runnable() {
          @Override
          public void run() {
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
            // Runs 3 s after each scan start, together with the matching stopLeScan.
            invalidateOptionsMenu();
          }
        }, SCAN_PERIOD);

        mScanning = true;
        mBluetoothAdapter.startLeScan(mLeScanCallback);
      } else {
        mScanning = false;
        mBluetoothAdapter.stopLeScan(mLeScanCallback);
      }
    }
  }

  private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

    @Override
    public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {

      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // Runs on the UI thread so that deviceList and the adapter are never changed from the
          // binder thread that delivers scan results.
          if (scanRecord.length != 0) {

            String response = Util.byte2hex(scanRecord);
            String name = Util.getName(scanRecord);

            if (name.equals("TH-1252")) {
              name = "Smart SW";
            }

            // Only records that start with the hex prefix "0201051302" and are at least 46 hex
            // characters (23 bytes) long are parsed; any other record is skipped but still
            // refreshes the count.
            if (response.length() > 10) {
              Log.d("util", "response = " + response.length());
              if ("0201051302".equals(response.substring(0,10)) && response.length() >= 46) {
                Util.getDeviceName(response.substring(26, 46));
                final Device foundDevice = new Device();
                foundDevice.setDeviceName(name.trim());
                foundDevice.setDeviceMac(device.getAddress());
                // Hex offsets in chars: 12-14 type, 14-16 power state, 16-18 red, 18-20 green,
                // 20-22 blue, 22-24 battery, 24-26 dimming, 26-46 name bytes.
                foundDevice.setType(response.substring(12, 14));

                Log.d(TAG, "search type = " + foundDevice.getType());
                if ((foundDevice.getType().equals("01") == true) ||
                  (foundDevice.getType().equals("02") == true) ||
                  (foundDevice.getType().equals("03") == true)) {
                  Log.d(TAG, "type = " + foundDevice.getType());
                  // These types are ignored without refreshing the count or list
                  return;
                } else {
                  Log.d(TAG, "deviceName = " + response.substring(26, 46));
                  foundDevice.setPowerState(response.substring(14, 16));
                  foundDevice.setRed(response.substring(16, 18));
                  foundDevice.setGreen(response.substring(18, 20));
                  foundDevice.setBlue(response.substring(20, 22));
                  // Battery is parsed as one hex byte, so "64" gives 100 and "FF" gives 255.
                  int battery = Integer.parseInt(response.substring(22, 24), 16);
                  foundDevice.setBattery(battery);
                  Log.d(TAG, "battery = " + foundDevice.getBattery());
                  foundDevice.setDimming(Integer.parseInt(response.substring(24, 26), 16));

                  // For type "12" the power state is treated as two LED flags: "01" lights only
                  // the left LED, "02" only the right, "03" both, and "00" neither; any other
                  // value leaves the LEDs unset.
                  if (foundDevice.getType().equals("12")) {
                    if (foundDevice.getPowerState().equals("00")) {
                      foundDevice.setLeftLED("0");
                      foundDevice.setRightLED("0");
                    } else if (foundDevice.getPowerState().equals("01")) {
                      foundDevice.setLeftLED("1");
                      foundDevice.setRightLED("0");
                    } else if (foundDevice.getPowerState().equals("02")) {
                      foundDevice.setLeftLED("0");
                      foundDevice.setRightLED("1");
                    } else if (foundDevice.getPowerState().equals("03")) {
                      foundDevice.setLeftLED("1");
                      foundDevice.setRightLED("1");
                    }
                    foundDevice.setIsTypeB(true);
                    foundDevice.setIsTypeC(false);
                  } else {
                    foundDevice.setIsTypeB(false);
                    foundDevice.setIsTypeC(true);
                    if (foundDevice.getPowerState().equals("00")) {
                      foundDevice.setRightLED("0");
                    } else {
                      foundDevice.setRightLED("1");
                    }
                  }
                  // Local flag that hides the field of the same name; it becomes true when the MAC
                  // is already in listSelect or deviceList.
                  boolean isExist = false;

                  if (listSelect.size() != 0) {
                    for (Device savedDevice : listSelect) {
                      Log.d(TAG, "each : " + savedDevice.getDeviceMac());
                      Log.d(TAG,"device : " + foundDevice.getDeviceMac());
                      Log.d(TAG, "list : " + listSelect.size());
                      if (savedDevice.getDeviceMac() != null) {
                        if (savedDevice.getDeviceMac().equals(foundDevice.getDeviceMac())) {
                          isExist = true;
                        }
                      }
                    }
                  }
                  // Both MAC checks run only when listSelect is non-empty; when it is empty,
                  // duplicates are blocked only by deviceList.contains, which relies on
                  // Device.equals.
                  if (listSelect.size() != 0) {
                    for (Device listedDevice : deviceList) {
                      Log.d(TAG, "each : " + listedDevice.getDeviceMac());
                      Log.d(TAG,"device : " + foundDevice.getDeviceMac());
                      if (listedDevice.getDeviceMac() != null) {
                        if (listedDevice.getDeviceMac().equals(foundDevice.getDeviceMac())) {
                          isExist = true;
                        }
                      }
                    }
                  }
                  if (!isExist) {
                    if (!deviceList.contains(foundDevice)) {
                      deviceList.add(foundDevice);
                    }
                  }
                  // Replaces the first entry with the same MAC, so repeated advertisements refresh
                  // the colour, battery and LED state shown; a device that is only in listSelect
                  // is not in deviceList and so is not replaced.
                  for (int i = 0; i < deviceList.size(); i++) {
                    if (deviceList.get(i).getDeviceMac().equals(foundDevice.getDeviceMac())) {
                      deviceList.set(i, foundDevice);
                      break;
                    }
                  }
                }
              }
            }
          }
          showCount(deviceList);
          deviceListAdapter.notifyDataSetChanged();
        }
      });
    }
  };

  /**
   * Reads deviceList directly, so notifyDataSetChanged after each scan result is what redraws it;
   * item ids are simply positions.
   */
  private class DeviceListAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater = null;

    public DeviceListAdapter(Context context) {

      layoutInflater= LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
      return deviceList.size();
    }

    @Override
    public Device getItem(int position) {
      return deviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

      ViewHolder holder;
      final View view;

      // Recycled rows reuse the ViewHolder stored in the tag instead of inflating the layout and
      // looking up its views again.
      if (null == convertView) {

        holder = new ViewHolder();

        view = layoutInflater.inflate(R.layout.device_list_item, null);

        holder.deviceImageView = (ImageButton) view.findViewById(R.id.device_image_view);
        holder.deviceNameCustomTextView = (CustomTextView) view.findViewById(R.id.device_name_text_view);

        view.setTag(holder);

      } else {

        view = convertView;
        holder = (ViewHolder) view.getTag();
      }

      final Device device = getItem(position);

      Log.d(TAG, "search battery = " + device.getBattery());
      // A battery value above 100 switches the icon to a different drawable.
      if (device.getBattery()>100) {
        holder.deviceImageView.setBackgroundResource(R.drawable.main_device_temp_notify_selector);
      } else {
        holder.deviceImageView.setBackgroundResource(R.drawable.device_home_search_selector);
      }

      String name = device.getDeviceName();

      // Names longer than 9 characters are cut to 8 plus "...", so "Smart SW Pro" becomes "Smart
      // SW..."; a 9-character name is shown whole.
      if (name.length()>9) {
        name = name.substring(0, 8) + "...";
      }

      holder.deviceNameCustomTextView.setText(name);

      // The listener is set again on every bind, so a recycled row captures the position and
      // device it currently shows.
      holder.deviceImageView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          index = position;
          macForConnect = device.getDeviceMac();

          // Connection results come back as broadcasts handled in broadcastReceiver; the progress
          // dialog stays up until a disconnect, a data event or an error dismisses it.
          DeviceActivity.bluetoothLeService.connect(device.getDeviceMac());

          progressDialog.show();
          transferDevice = getItem(position);

          Log.d("searchdevice", "index = " +index);
          Log.d("searchdevice", "list size = " + listSelect.size());
          Log.d("searchdevice", "device list = " + deviceList.size());
        }
      });
      return view;
    }

  }

  private void findViewsById() {

    deviceListView = (HorizontalListView) findViewById(R.id.device_list_view);
    backImageButton = (ImageButton) findViewById(R.id.back_image_button);
    countTextView = (TextView) findViewById(R.id.count_text_view);
  }

  private void setOnListener(){

    backImageButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onBackPressed();
      }
    });
  }

  /**
   * The parameter hides the field; the badge shows the size or hides at zero.
   */
  private void showCount(List<Device> deviceList) {
    if (deviceList.size() > 0) {
      countTextView.setVisibility(View.VISIBLE);
      countTextView.setText("" + deviceList.size());
    } else if (deviceList.size() == 0) {
      countTextView.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * Also called at the end of the DATA_AVAILABLE branch; it marks every saved device connected,
   * closes the shared service connection and restarts DeviceActivity.
   */
  @Override
  public void onBackPressed() {

    progressDialog.dismiss();
    if (listSelect.size() != 0) {
      for (Device savedDevice : listSelect) {
        savedDevice.setConnect(true);
      }
    }
    DeviceActivity.bluetoothLeService.close();
    Intent intent = new Intent(SearchActivity.this, DeviceActivity.class);
    startActivity(intent);
    finish();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Ends the scan loop and both password polling loops; a stop already queued on mHandler still
    // runs.
    isSearch = false;
    isReadStatus = true;
    unregisterReceiver(broadcastReceiver);
  }

  private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {

      String action = intent.getAction();
      // Two threads each wait 5 s and write the password, then wait 5 s or 2 s and read the
      // change-passkey characteristic once a second until isReadStatus turns true; only the first
      // checks that mBluetoothGatt is non-null before reading.
      if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)){

        password = DEFAULT_PASSWORD;
        new Thread(new Runnable() {
          @Override
          public void run() {
            try {
              Thread.sleep(5000);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
            DeviceActivity.bluetoothLeService.write(UUID.fromString(SampleGattAttributes.CHECK_PASSKEY_W_UUID),
                    CommandManager.getPasswordCommand(password));

            try {
              Thread.sleep(5000);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
            while (isSearchActivityRun && !isReadStatus) {
              if (BluetoothLeService.mBluetoothGatt != null) {
                DeviceActivity.bluetoothLeService.read(UUID.fromString(SampleGattAttributes.CHANGE_PASSKEY_RW_UUID));
              }
              try {
                Thread.sleep(1000);
              } catch (InterruptedException e) {
                e.printStackTrace();
              }
            }
          }
        }).start();

        new Thread(new Runnable() {
          @Override
          public void run() {
            try {
              Thread.sleep(5000);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
            DeviceActivity.bluetoothLeService.write(UUID.fromString(SampleGattAttributes.CHECK_PASSKEY_W_UUID),
                    CommandManager.getPasswordCommand(password));

            try {
              Thread.sleep(2000);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
            while (!isReadStatus) {
              DeviceActivity.bluetoothLeService.read(UUID.fromString(SampleGattAttributes.CHANGE_PASSKEY_RW_UUID));
              try {
                Thread.sleep(1000);
              } catch (InterruptedException e) {
                e.printStackTrace();
              }
            }
          }
        }).start();

      } else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
        isReceive = false;
        Toast.makeText(SearchActivity.this, R.string.device_disconnect, Toast.LENGTH_SHORT).show();
        progressDialog.dismiss();

      } else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
        // Any data event ends the polling; the password is written again and only a true result
        // from that write moves on to the clock write and the device bookkeeping.
        isReadStatus = true;

        boolean isSendStart = DeviceActivity.bluetoothLeService.write(UUID.fromString(SampleGattAttributes.CHECK_PASSKEY_W_UUID),
                CommandManager.getPasswordCommand(password));

        if (isSendStart) {
          try {
            Thread.sleep(500);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
          DeviceActivity.bluetoothLeService.write(UUID.fromString(SampleGattAttributes.SYS_CLOCK_W_UUID),
                  CommandManager.getTimeNowCommand());

          // The tapped device is marked first and all others last; contains uses Device.equals,
          // while the inner loop matches by MAC.
          transferDevice.setConnect(true);
          if (listSelect.contains(transferDevice)) {
            for (Device device : listSelect) {
              if (device.getDeviceMac() != null && device.getDeviceMac().equals(transferDevice.getDeviceMac())) {
                device.setFirst();
              } else {
                device.setEnd();
              }
            }
          } else {
            transferDevice.setFirst();
            listSelect.add(transferDevice);
            for (Device device : listSelect) {
              if (device.getDeviceMac() != null) {
                if (!device.getDeviceMac().equals(transferDevice.getDeviceMac())) {
                  device.setEnd();
                }
              }
            }
          }

          // Compares the text of getSort(), so numbers are ordered as strings; a sort value of 10
          // would come before 9.
          Collections.sort(listSelect, new Comparator<Device>() {
            @Override
            public int compare(final Device lhs, final Device rhs) {
              return ("" + lhs.getSort()).compareTo("" + rhs.getSort());
            }
          });
          onBackPressed();

        } else {
          // A failed write leaves the user on this screen with the dialog closed.
          progressDialog.dismiss();
          Log.d(TAG, "Device ble ADA resp:" + isSendStart);
        }

      } else if ("com.example.bluetooth.le.ACTION_ERROR".equals(action)) {

        // EXTRA_DATA falls back to 99 when the intent has no such extra.
        Log.d(TAG, "isFirstSendPassword:" + isFirstSendPassowrd + " Ext.Status:" + intent.getIntExtra("com.example.bluetooth.le.EXTRA_DATA", 99));
        Log.d(TAG, "1111111");
        // The first error retries with the default password after 1.5 s; the flag is cleared only
        // inside that thread, so another error within that window retries again.
        if (isFirstSendPassowrd) {
          password = DEFAULT_PASSWORD;
          new Thread(new Runnable() {
            @Override
            public void run() {
              try {
                Thread.sleep(1500);
              } catch (InterruptedException e) {
                e.printStackTrace();
              }
              isFirstSendPassowrd = false;
              DeviceActivity.bluetoothLeService.write(UUID.fromString(SampleGattAttributes.CHECK_PASSKEY_W_UUID),
                      CommandManager.getPasswordCommand(password));
            }
          }).start();
        } else {
          // A later error stops the polling and opens PasswordErrorActivity once with the MAC
          // being connected, then closes the dialog.
          if (isStartActivity) {
            isReadStatus = true;
            Intent intentError = new Intent(SearchActivity.this, PasswordErrorActivity.class);
            intentError.putExtra("deviceMac", macForConnect);
            startActivity(intentError);
            isStartActivity = false;
          }
          try {
            progressDialog.dismiss();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      } else if (action.equals("com.kingi.add_device")) {
        transferDevice.setConnect(true);
        if (listSelect.contains(transferDevice)) {
          for (Device device : listSelect) {
            if (device.getDeviceMac() != null && device.getDeviceMac().equals(transferDevice.getDeviceMac())) {
              device.setFirst();
            } else {
              device.setEnd();
            }
          }
        } else {
          transferDevice.setFirst();
          listSelect.add(transferDevice);
          for (Device device : listSelect) {
            if (device.getDeviceMac() != null) {
              if (!device.getDeviceMac().equals(transferDevice.getDeviceMac())) {
                device.setEnd();
              }
            }
          }
        }
        Log.d(TAG, "listSelect size = " + listSelect.size());
        DeviceActivity.bluetoothLeService.close();
        Intent intentDevice = new Intent(SearchActivity.this, DeviceActivity.class);
        startActivity(intentDevice);
        finish();
      }
    }
  };

  /**
   * ACTION_GATT_SERVICES_DISCOVERED is registered but has no branch in onReceive, so it is
   * received and ignored.
   */
  private IntentFilter initFilter() {
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
    intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
    intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
    intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
    intentFilter.addAction("com.example.bluetooth.le.ACTION_ERROR");
    intentFilter.addAction("com.kingi.add_device");
    return intentFilter;
  }
}

/*
 * Splash screen. It restores SearchActivity.listSelect from a serialized preference, then, after a
 * delay, opens DeviceActivity and finishes. When launched from the launcher while not at the root
 * of its task, it finishes at once, so the existing task comes forward instead of a second splash.
 * onDestroy removes the pending message, so leaving early doesn't open the next screen.
 */
package com.galraro.KingiLightMobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.galraro.KingiLightMobile.R;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

public class LogoActivity extends Activity
{
	/**
	 * Delay in milliseconds, 3 seconds, before DeviceActivity is opened.
	 */
	private static final Integer HANDLER_DELAYED_TIME = 3000;
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			Intent intent = new Intent(LogoActivity.this,DeviceActivity.class);
			startActivity(intent);
			finish();			
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logo);
		// A launcher intent reaching a task that already has other activities at its root means
		// the app is already running.
		if (!isTaskRoot() && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
				&& getIntent().getAction() != null
				&& getIntent().getAction().equals(Intent.ACTION_MAIN))
		{
			finish();
			return;
		}else{
		// getList is called again to fill the list, so the stored value is decoded twice. clear
		// keeps the same list object, so other code holding a reference to it sees the new
		// contents.
		if (getList("preferencesListSelect") != null){
			SearchActivity.listSelect.clear();
			SearchActivity.listSelect.addAll(getList("preferencesListSelect"));
		}else
			SearchActivity.listSelect = new ArrayList<>();
		
		handler.sendEmptyMessageDelayed(0, HANDLER_DELAYED_TIME);
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Left during the splash: home is not opened after all
		handler.removeMessages(0);
	}

	/*
	 * Reads a Base64-encoded, serialized list from the shared preferences.
	 */
		@SuppressWarnings("unchecked")
		public List getList(String key) {
			SharedPreferences mPrefs = getSharedPreferences("sharedPreferences", MODE_PRIVATE);
            // The method returns null when the key is missing, empty, or cannot be deserialized.
            String json = mPrefs.getString(key, null);
            List<String> list = null;
            if (null != json && !"".equals(json)) {
            	// Decoded with the NO_PADDING flag, matching how the value is expected to have
            	// been stored.
            	byte[] mobileBytes= Base64.decode(json.getBytes(), Base64.NO_PADDING);
            	ByteArrayInputStream bais =null;
            	ObjectInputStream ois = null;
            	try {
					bais = new ByteArrayInputStream(mobileBytes);
					ois = new ObjectInputStream(bais);
					// The cast is unchecked, so the element type is not verified here.
					list = (List<String>) ois.readObject();
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
            return list;
		}
}

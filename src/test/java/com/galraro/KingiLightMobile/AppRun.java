package com.galraro.KingiLightMobile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.view.View;

import com.galraro.KingiLightMobile.activity.DeviceActivity;
import com.galraro.KingiLightMobile.activity.EditNameActivity;
import com.galraro.KingiLightMobile.activity.LogoActivity;
import com.galraro.KingiLightMobile.activity.MainActivity;
import com.galraro.KingiLightMobile.activity.MainActivityTypeB;
import com.galraro.KingiLightMobile.activity.RGBActivity;
import com.galraro.KingiLightMobile.activity.SearchActivity;
import com.galraro.KingiLightMobile.module.Device;
import com.galraro.KingiLightMobile.service.BluetoothLeService;
import com.galraro.KingiLightMobile.view.HorizontalListView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import standin.LightSwitch;
import standin.Phone;

/**
 * Runs the app as a user does: from LogoActivity, each started screen on top of the last, the
 * app's own threads running in real time, stand-in switches nearby.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRun {
	protected BluetoothAdapter adapter;
	private final Deque<ActivityController<?>> screens = new ArrayDeque<>();
	private Set<Thread> threadsBefore;
	private final ArrayList<Device> savedDevices = new ArrayList<>();

	@Before
	public void phoneOn() {
		threadsBefore = new HashSet<>(Thread.getAllStackTraces().keySet());
		SearchActivity.listSelect.clear();
		BluetoothLeService.mBluetoothGatt = null;
		MainActivity.isFirstLoading = false;
		MainActivityTypeB.isFirstLoading = false;
		EditNameActivity.isEdited = false;
		RGBActivity.isPainting = false;
		adapter = Phone.start();
	}

	/** Closes what is open; the app's threads end then, so none reaches the next test. */
	@After
	public void phoneOff() {
		if (!screens.isEmpty()) {
			screens.pop().pause().stop().destroy();
		}
		while (!screens.isEmpty()) {
			screens.pop().destroy();
		}
		assertTrue("the app's threads end", Phone.runUntil(() -> {
			for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
				if (!threadsBefore.contains(thread.getKey()) && Arrays.toString(thread.getValue()).contains("com.galraro.")) {
					return false;
				}
			}
			return true;
		}, 15000));
	}

	protected LightSwitch switchOn(String mac, int type, String name, int password) {
		LightSwitch lightSwitch = new LightSwitch(mac, type, name, password);
		lightSwitch.switchOn(adapter);
		return lightSwitch;
	}

	/** Saves the switch as an earlier search did, for the next start to restore. */
	protected void saved(LightSwitch lightSwitch) {
		Device device = new Device();
		device.setDeviceMac(lightSwitch.mac);
		device.setDeviceName(lightSwitch.name);
		device.setIsTypeB(lightSwitch.type == LightSwitch.TYPE_TWO_CHANNEL);
		savedDevices.add(device);
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			new ObjectOutputStream(bytes).writeObject(savedDevices);
			RuntimeEnvironment.getApplication().getSharedPreferences("sharedPreferences", Context.MODE_PRIVATE).edit()
					.putString("preferencesListSelect", Base64.encodeToString(bytes.toByteArray(), Base64.NO_PADDING))
					.commit();
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	/** Starts the app at its launcher and waits out the splash. */
	protected DeviceActivity home() {
		screens.push(Robolectric.buildActivity(LogoActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup());
		return await(DeviceActivity.class, 5000);
	}

	/** A device tile (or the add tile after them) of a horizontal list, as a user taps it. */
	protected void tapTile(Activity activity, int listId, int position) {
		assertTrue("tile " + position, Phone.runUntil(() -> {
			sync();
			HorizontalListView list = (HorizontalListView) activity.findViewById(listId);
			return list.getChildCount() > position;
		}, 5000));
		HorizontalListView list = (HorizontalListView) activity.findViewById(listId);
		list.getChildAt(position).findViewById(R.id.device_image_view).performClick();
	}

	/** The switch saved, the app started, and its control screen opened from home. */
	protected <T extends Activity> T connected(LightSwitch lightSwitch, Class<T> screen) {
		saved(lightSwitch);
		home();
		return connect(0, screen);
	}

	/** From home to the search, the switch found and tapped there. */
	protected void tapInSearch(LightSwitch lightSwitch) {
		tapTile(top(), R.id.choose_device_list_view, SearchActivity.listSelect.size());
		SearchActivity search = await(SearchActivity.class, 3000);
		await("scanning", this::scanning, 5000);
		lightSwitch.advertise(adapter);
		tapTile(search, R.id.device_list_view, 0);
	}

	/** Taps a saved device at home and waits for its control screen. */
	protected <T extends Activity> T connect(int position, Class<T> screen) {
		tapTile(top(), R.id.choose_device_list_view, position);
		return await(screen, 10000);
	}

	protected String text(int id) {
		return ((android.widget.TextView) top().findViewById(id)).getText().toString();
	}

	protected int visibility(int id) {
		return top().findViewById(id).getVisibility();
	}

	/** Whether the app runs an LE scan now. */
	protected boolean scanning() {
		return !shadowOf(adapter).getLeScanCallbacks().isEmpty();
	}

	protected void click(int id) {
		View view = top().findViewById(id);
		view.performClick();
		sync();
	}

	protected Activity top() {
		sync();
		return screens.peek().get();
	}

	/** Runs the phone until this screen is on top. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T await(Class<T> screen, long millis) {
		assertTrue(screen.getSimpleName() + " on top", Phone.runUntil(
				() -> screen.isInstance(top()), millis));
		return (T) top();
	}

	protected void await(String what, BooleanSupplier condition, long millis) {
		assertTrue(what, Phone.runUntil(() -> {
			sync();
			return condition.getAsBoolean();
		}, millis));
	}

	/** Does what Android does with started and finished screens. */
	private void sync() {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			ActivityController<?> below = screens.peek();
			if (below != null) {
				below.pause();
			}
			ActivityController<?> started;
			try {
				started = Robolectric.buildActivity(
						Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
			} catch (ClassNotFoundException e) {
				throw new AssertionError(e);
			}
			if (below != null) {
				below.stop();
			}
			screens.removeIf(screen -> {
				if (screen.get().isFinishing()) {
					screen.destroy();
					return true;
				}
				return false;
			});
			screens.push(started);
		}
		while (!screens.isEmpty() && screens.peek().get().isFinishing()) {
			screens.pop().pause().stop().destroy();
			if (!screens.isEmpty()) {
				screens.peek().restart().resume();
			}
		}
	}
}

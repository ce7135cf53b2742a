package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.galraro.KingiLightMobile.service.BluetoothLeService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Stand-in for the phone the app runs on, under Robolectric: it turns Bluetooth on, binds the
 * app's service as Android does, and runs the main loop with its clock in step with real time
 * while the app's own threads work.
 */
public final class Phone {
	private Phone() {
	}

	/** Bluetooth on and BluetoothLeService ready to be bound; returns the adapter. */
	public static BluetoothAdapter start() {
		Application app = RuntimeEnvironment.getApplication();
		BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		shadowOf(adapter).setEnabled(true);
		Intent intent = new Intent(app, BluetoothLeService.class);
		Service service = Robolectric.setupService(BluetoothLeService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, BluetoothLeService.class), service.onBind(intent));
		return adapter;
	}

	/** Runs the main loop until the condition holds; false if it did not within the time. */
	public static boolean runUntil(BooleanSupplier condition, long millis) {
		long end = System.nanoTime() + millis * 1_000_000L;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.nanoTime() > end) {
				return false;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	/** Runs the main loop for this long. */
	public static void run(long millis) {
		runUntil(() -> false, millis);
	}
}

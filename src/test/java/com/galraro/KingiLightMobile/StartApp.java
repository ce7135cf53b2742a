package com.galraro.KingiLightMobile;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.galraro.KingiLightMobile.activity.DeviceActivity;
import com.galraro.KingiLightMobile.activity.SearchActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import standin.LightSwitch;

/**
 * The start (README): the app on a phone with a stand-in switch nearby. It adds the switch from
 * the search, starts the app again, waits out the splash and writes the home screen it reached to
 * target/start.png. Not a test: `mvn test` leaves it out.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppRun {

	@Test
	public void start() throws Exception {
		LightSwitch lightSwitch = switchOn("00:11:22:33:44:01", LightSwitch.TYPE_ONE_CHANNEL, "Smart SW", 1);
		home();
		tapInSearch(lightSwitch);
		await(DeviceActivity.class, 20000);

		SearchActivity.listSelect.clear();
		DeviceActivity home = home();
		await("restored", () -> !SearchActivity.listSelect.isEmpty(), 1000);
		standin.Phone.run(500);
		View screen = home.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Home screen with " + SearchActivity.listSelect.size() + " saved device(s): target/start.png");
	}
}

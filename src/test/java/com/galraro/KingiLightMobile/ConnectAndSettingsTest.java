/*
 * Runs the app through AppRun to check that a saved device opens the control screen of its kind,
 * and that the settings screens rename the switch and change its password. Each change is read
 * back from the LightSwitch and from the app. Input goes straight into EditText fields, and toasts
 * are read through ShadowToast.
 */
package com.galraro.KingiLightMobile;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.EditText;

import com.galraro.KingiLightMobile.activity.DeviceActivity;
import com.galraro.KingiLightMobile.activity.EditNameActivity;
import com.galraro.KingiLightMobile.activity.EditPasswordActivity;
import com.galraro.KingiLightMobile.activity.MainActivity;
import com.galraro.KingiLightMobile.activity.MainActivityTypeB;
import com.galraro.KingiLightMobile.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.LightSwitch;

/** Connect, settings, rename, change password. */
public class ConnectAndSettingsTest extends AppRun {

	/**
	 * Sets the text directly, without key events.
	 */
	private void type(int id, String text) {
		((EditText) top().findViewById(id)).setText(text);
	}

	@Test
	public void aTapOpensTheControlScreenOfTheDevicesKind() {
		saved(switchOn("00:11:22:33:44:01", LightSwitch.TYPE_ONE_CHANNEL, "Hall", 1));
		LightSwitch kitchen = switchOn("00:11:22:33:44:02", LightSwitch.TYPE_TWO_CHANNEL, "Kitchen", 4321);
		saved(kitchen);
		// Kitchen's password 4321 is stored under its MAC before start, matching the switch's own.
		RuntimeEnvironment.getApplication().getSharedPreferences("sharedPreferences", Context.MODE_PRIVATE)
				.edit().putString(kitchen.mac, "4321").commit();
		home();
		// Position 0 is Hall, saved first and one-channel, so MainActivity opens; Kitchen, saved
		// as two-channel, opens MainActivityTypeB.
		connect(0, MainActivity.class);
		assertEquals("Hall", text(R.id.device_name_text_view));
		click(R.id.back_image_button);
		await(DeviceActivity.class, 3000);
		connect(1, MainActivityTypeB.class);
		assertEquals("Kitchen", text(R.id.device_name_text_view));
	}

	@Test
	public void settingsRenameTheSwitchAndTheTitleShowsIt() {
		LightSwitch hall = switchOn("00:11:22:33:44:01", LightSwitch.TYPE_ONE_CHANNEL, "Hall", 1);
		connected(hall, MainActivity.class);
		click(R.id.setting_image_button);
		await(SettingActivity.class, 3000);
		assertEquals("Hall", text(R.id.device_name_text_view));
		click(R.id.edit_name_image_button);
		await(EditNameActivity.class, 3000);
		assertEquals("Hall", text(R.id.device_name_text_view));

		type(R.id.device_name_text_view, "Living room");
		click(R.id.confirm_image_button);
		// "Living room", 11 characters, is refused with the length toast and the screen stays.
		assertEquals(top().getString(R.string.invaild_length), ShadowToast.getTextOfLatestToast());

		type(R.id.device_name_text_view, "Lamp");
		click(R.id.confirm_image_button);
		// The new name must reach the switch itself before the screen goes back to settings.
		await("renamed", () -> "Lamp".equals(hall.name), 3000);
		await(SettingActivity.class, 3000);
		click(R.id.back_image_button);
		await(MainActivity.class, 3000);
		assertEquals("Lamp", text(R.id.device_name_text_view));
	}

	@Test
	public void aNewPasswordReachesTheSwitchAndTheNextConnectUsesIt() {
		LightSwitch hall = switchOn("00:11:22:33:44:01", LightSwitch.TYPE_ONE_CHANNEL, "Hall", 1);
		connected(hall, MainActivity.class);
		click(R.id.setting_image_button);
		// click runs sync first, so this click finds its button on SettingActivity without an
		// await.
		click(R.id.password_image_button);
		await(EditPasswordActivity.class, 3000);

		type(R.id.password_edit_text, "12");
		type(R.id.password_confirm_edit_text, "13");
		click(R.id.confirm_image_button);
		// Entries that differ give the password toast.
		assertEquals(top().getString(R.string.toast_password), ShadowToast.getTextOfLatestToast());

		type(R.id.password_confirm_edit_text, "12");
		click(R.id.confirm_image_button);
		await("changed", () -> hall.password == 12, 3000);
		// The app stores the new password under the MAC, padded to four digits: 12 as "0012".
		assertEquals("0012", RuntimeEnvironment.getApplication()
				.getSharedPreferences("sharedPreferences", Context.MODE_PRIVATE).getString(hall.mac, null));

		await(SettingActivity.class, 3000);
		click(R.id.back_image_button);
		click(R.id.back_image_button);
		await(DeviceActivity.class, 3000);
		// Back twice to home and connecting again: the next connect goes through with the changed
		// password.
		connect(0, MainActivity.class);
	}
}

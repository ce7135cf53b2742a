/*
 * Checks the one-channel and two-channel control screens against the LightSwitch. Status set
 * through change shows up in texts, icons and layouts, and each button sends a command that
 * changes the switch's fields, which await polls for. oneChannel connects and waits until the
 * switch reports that the app listens for status, so later changes reach a listening app. The
 * first test ends by dropping the link and following the app back home.
 */
package com.galraro.KingiLightMobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import com.galraro.KingiLightMobile.activity.DeviceActivity;
import com.galraro.KingiLightMobile.activity.MainActivity;
import com.galraro.KingiLightMobile.activity.MainActivityTypeB;
import com.galraro.KingiLightMobile.activity.ProgramActivity;
import com.galraro.KingiLightMobile.activity.RGBActivity;
import com.galraro.KingiLightMobile.activity.SettingActivity;
import com.galraro.KingiLightMobile.activity.SleepActivity;
import com.galraro.KingiLightMobile.activity.VacationActivity;
import com.galraro.KingiLightMobile.service.BluetoothLeService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

import standin.LightSwitch;

/** One-channel control, two-channel control, and the status rules they rest on. */
public class ControlTest extends AppRun {

	private LightSwitch hall;

	private MainActivity oneChannel() {
		hall = switchOn("00:11:22:33:44:01", LightSwitch.TYPE_ONE_CHANNEL, "Hall", 1);
		MainActivity main = connected(hall, MainActivity.class);
		await("listening", hall::isNotifyingStatus, 3000);
		return main;
	}

	private int image(int id) {
		// The drawable resource the ImageView was set from, read through Robolectric, so icons
		// compare by resource id.
		return shadowOf(((ImageView) top().findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static String hour(int plusHours) {
		// Now plus the hours with minutes set to 0, as year/month/day hour:00 without zero
		// padding; at 9:40 with plusHours 2 the time part is 11:00, and 26 hours can roll the day
		// over.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.MINUTE, 0);
		calendar.add(Calendar.HOUR_OF_DAY, plusHours);
		return calendar.get(Calendar.YEAR) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/"
				+ calendar.get(Calendar.DATE) + " " + calendar.get(Calendar.HOUR_OF_DAY) + ":00";
	}

	@Test
	public void oneChannelScreenShowsTheStatusAndSendsEachCommand() {
		MainActivity main = oneChannel();
		assertEquals("Hall", text(R.id.device_name_text_view));
		hall.change(() -> {
			hall.left = true;
			hall.random = true;
			hall.sleep1 = 30;
			hall.vacationStart = 2;
			hall.vacationEnd = 26;
			hall.red = 255;
			hall.green = 16;
			hall.blue = 0;
		});
		// Red 255, green 16 and blue 0 show as R :255, G :16 and B :0; sleep1 30 shows as "30
		// mins" with an empty second timer.
		await("status shown", () -> "R :255".equals(text(R.id.textView_red)), 3000);
		assertEquals("G :16", text(R.id.textView_green));
		assertEquals("B :0", text(R.id.textView_blue));
		assertEquals(R.drawable.light_on, image(R.id.power_image_view_second));
		assertEquals(View.VISIBLE, visibility(R.id.random_layout));
		assertEquals(View.INVISIBLE, visibility(R.id.manual_layout));
		assertEquals(View.VISIBLE, visibility(R.id.sleep_relative_layout));
		assertEquals("30 mins", text(R.id.sleep_time_text_view));
		assertEquals("", text(R.id.sleep_time_text_view2));
		assertEquals(View.VISIBLE, visibility(R.id.vacation_relative_layout));
		// Vacation start and end are hours from now, shown as clock times to the hour.
		assertTrue(text(R.id.dal_text_view).endsWith(hour(2)));
		assertTrue(text(R.id.al_text_view).endsWith(hour(26)));

		click(R.id.power_status_layout);
		await("light off", () -> !hall.left, 3000);
		click(R.id.random_image_button);
		await("random off", () -> !hall.random, 3000);
		click(R.id.random_image_button);
		await("random on", () -> hall.random, 3000);
		click(R.id.sleep_state_image_button);
		await("sleep cleared", () -> hall.sleep1 == 0 && hall.sleep2 == 0, 3000);
		click(R.id.vacation_state_image_button);
		await("vacation cleared", () -> hall.vacationStart == 0 && hall.vacationEnd == 0, 3000);
		assertEquals(View.INVISIBLE, visibility(R.id.vacation_relative_layout));

		int[] buttons = {R.id.setting_image_button, R.id.sleep_image_button, R.id.vacation_image_button,
				R.id.program_image_button, R.id.rgb_dimming_image_button};
		Class<?>[] screens = {SettingActivity.class, SleepActivity.class, VacationActivity.class,
				ProgramActivity.class, RGBActivity.class};
		for (int i = 0; i < buttons.length; i++) {
			// Clicked on main directly, not through click, so sync does not start the screen and
			// the intent stays queued, to be read and checked here one button at a time.
			main.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(RuntimeEnvironment.getApplication())
					.getNextStartedActivity().getComponent().getClassName());
		}

		hall.dropLink();
		// After the link drops, the app's dialog's positive button goes back home and leaves
		// mBluetoothGatt null.
		await("lost link shown", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing(), 3000);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(DeviceActivity.class, 3000);
		assertNull(BluetoothLeService.mBluetoothGatt);
	}

	@Test
	public void brightnessShowsInTenPercentStepsAndASocketHidesTheColourRow() {
		oneChannel();
		// Pairs of sent dimming and shown percent: values round up to the next ten, so 45 gives
		// 50, 1 gives 10 and 81 gives 90, while 0, 80 and 100 stay.
		int[][] steps = {{45, 50}, {0, 0}, {1, 10}, {80, 80}, {81, 90}, {99, 100}, {100, 100}};
		for (int[] step : steps) {
			hall.change(() -> hall.dimming = step[0]);
			await(step[0] + " shown as " + step[1], () -> ("Brightness : " + step[1] + " %").equals(text(R.id.textView_dim)), 3000);
		}
		hall.change(() -> hall.socket = true);
		// A socket removes the colour row (GONE) and shows the temperature layout as INVISIBLE.
		await("socket", () -> visibility(R.id.linearLayout_rgb) == View.GONE, 3000);
		assertEquals(View.INVISIBLE, visibility(R.id.temp_relative_layout));
		hall.change(() -> hall.socket = false);
		await("not a socket", () -> visibility(R.id.linearLayout_rgb) == View.VISIBLE, 3000);
	}

	@Test
	public void programStateSetsTheIconAndCustomBlinks() {
		oneChannel();
		hall.change(() -> {
			hall.program = true;
			hall.custom = true;
		});
		// program with custom shows the override icon and animates it; with both cleared, the
		// program icon shows with no animation.
		await("override", () -> image(R.id.manual_image_view) == R.drawable.override_state, 3000);
		assertNotNull(top().findViewById(R.id.manual_image_view).getAnimation());
		hall.change(() -> {
			hall.program = false;
			hall.custom = false;
		});
		await("program", () -> image(R.id.manual_image_view) == R.drawable.program_stat, 3000);
		assertNull(top().findViewById(R.id.manual_image_view).getAnimation());
		// an end of zero hours hides the vacation, whatever its start
		hall.change(() -> {
			hall.vacationStart = 5;
			hall.vacationEnd = 7;
		});
		await("vacation", () -> visibility(R.id.vacation_relative_layout) == View.VISIBLE, 3000);
		hall.change(() -> hall.vacationEnd = 0);
		await("no vacation", () -> visibility(R.id.vacation_relative_layout) == View.INVISIBLE, 3000);
	}

	@Test
	public void twoChannelScreenSwitchesEachLightAndTheProgramState() {
		// Kitchen is two-channel, so the saved device opens MainActivityTypeB.
		LightSwitch kitchen = switchOn("00:11:22:33:44:02", LightSwitch.TYPE_TWO_CHANNEL, "Kitchen", 1);
		connected(kitchen, MainActivityTypeB.class);
		await("listening", kitchen::isNotifyingStatus, 3000);
		kitchen.change(() -> {
			kitchen.left = true;
			kitchen.program = true;
		});
		await("left on shown", () -> image(R.id.power_image_view) == R.drawable.light_on
				&& image(R.id.power_image_view_second) == R.drawable.light_off, 3000);

		// With only left on, tapping the left light turns all off; from all off the right tap
		// turns only right on, and the left tap then turns both on.
		click(R.id.power_image_view);
		await("all off", () -> !kitchen.left && !kitchen.right, 3000);
		click(R.id.power_image_view_second);
		await("right only", () -> !kitchen.left && kitchen.right, 3000);
		click(R.id.power_image_view);
		await("both on", () -> kitchen.left && kitchen.right, 3000);
		// The program icon toggles program off and on; random stays false throughout.
		click(R.id.manual_image_view);
		await("program off", () -> !kitchen.program, 3000);
		click(R.id.manual_image_view);
		await("program on", () -> kitchen.program, 3000);
		assertFalse(kitchen.random);
	}
}

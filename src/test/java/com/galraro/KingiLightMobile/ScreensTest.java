package com.galraro.KingiLightMobile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import com.galraro.KingiLightMobile.activity.DatePickerActivity;
import com.galraro.KingiLightMobile.activity.MainActivity;
import com.galraro.KingiLightMobile.activity.ProgramActivity;
import com.galraro.KingiLightMobile.activity.SleepActivity;
import com.galraro.KingiLightMobile.activity.VacationActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import standin.LightSwitch;
import standin.Phone;

/** Sleep timer, vacation, weekly program. */
public class ScreensTest extends AppRun {

	private LightSwitch hall;

	private void controlScreen() {
		hall = switchOn("00:11:22:33:44:01", LightSwitch.TYPE_ONE_CHANNEL, "Hall", 1);
		connected(hall, MainActivity.class);
	}

	@Test
	public void sleepSendsTheModeAndTheMinutesSteppedByPlusAndMinus() {
		controlScreen();
		click(R.id.sleep_image_button);
		await(SleepActivity.class, 3000);
		click(R.id.imageView_mode_2);
		for (int i = 0; i < 7; i++) {
			click(R.id.plus_image_button);
		}
		assertEquals("60", text(R.id.start_time_text_view));
		click(R.id.minus_image_button);
		assertEquals("30", text(R.id.start_time_text_view));
		click(R.id.confirm_image_button);
		await("slot 2 sleeps", () -> hall.sleep2 == 30 && hall.sleep1 == 0, 3000);
		await(MainActivity.class, 3000);
	}

	@Test
	public void vacationSendsHoursFromNowOnlyWhenTheEndIsAfterTheStart() {
		controlScreen();
		click(R.id.vacation_image_button);
		await(VacationActivity.class, 3000);
		assertNotNull("clock set", hall.clock);
		click(R.id.confirm_image_button);
		Phone.run(300);
		assertEquals(0, hall.vacationEnd);

		// a start an hour ago starts now
		click(R.id.start_date_image_button);
		NumberPicker hour = (NumberPicker) await(DatePickerActivity.class, 3000).findViewById(R.id.number_picker);
		hour.setValue(Math.max(0, hour.getValue() - 1));
		click(R.id.confirm_image_button);
		await(VacationActivity.class, 3000);

		click(R.id.end_date_image_button);
		DatePickerActivity picker = await(DatePickerActivity.class, 3000);
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		((DatePicker) picker.findViewById(R.id.date_picker)).updateDate(
				tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
		click(R.id.confirm_image_button);
		await(VacationActivity.class, 3000);
		click(R.id.confirm_image_button);
		await("vacation sent", () -> hall.vacationEnd == 24 && hall.vacationStart == 0, 3000);
	}

	@Test
	public void programLoadsADayPaintsItAndCopiesItToPickedDays() {
		hall = switchOn("00:11:22:33:44:01", LightSwitch.TYPE_ONE_CHANNEL, "Hall", 1);
		hall.programs[1][1][11] = (byte) 0x80;
		connected(hall, MainActivity.class);
		click(R.id.program_image_button);
		ProgramActivity program = await(ProgramActivity.class, 3000);
		await("loaded", () -> !ShadowDialog.getLatestDialog().isShowing(), 6000);

		View light = program.findViewById(R.id.linearlayout_bulb_light);
		long now = SystemClock.uptimeMillis();
		light.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		Phone.run(600);
		light.dispatchTouchEvent(MotionEvent.obtain(now, now + 600, MotionEvent.ACTION_UP, 5, 5, 0));
		click(R.id.confirm_image_button);
		await("painted from 00:00, 23:45 kept", () -> (hall.programs[1][1][0] & 1) == 1
				&& hall.programs[1][1][11] == (byte) 0x80, 4000);
		await("written", () -> !ShadowDialog.getLatestDialog().isShowing(), 3000);

		click(R.id.copy_image_view);
		click(R.id.textview_hour_wed);
		click(R.id.textview_hour_fri);
		click(R.id.confirm_image_button);
		await("copied", () -> hall.programs[5][1][11] == (byte) 0x80, 5000);
		assertArrayEquals(hall.programs[1][1], hall.programs[3][1]);
		assertArrayEquals(hall.programs[1][1], hall.programs[5][1]);
		assertEquals(0, hall.programs[2][1][11]);

		// the next copy starts with no day picked
		await("written", () -> !ShadowDialog.getLatestDialog().isShowing(), 3000);
		hall.change(() -> hall.programs[3][1][11] = 0);
		click(R.id.copy_image_view);
		click(R.id.textview_hour_wed);
		assertEquals(View.VISIBLE, visibility(R.id.confirm_image_button));
		click(R.id.confirm_image_button);
		await("copied again", () -> hall.programs[3][1][11] == (byte) 0x80, 5000);
	}
}

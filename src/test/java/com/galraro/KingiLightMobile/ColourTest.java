/*
 * Drives the RGB screen of a one-channel switch with real touches: the colour wheel and brightness
 * arc through pick and touch, and the favourite ring through slot. It checks what the switch
 * received through colour and what confirm saved through kept. Each test first runs colourScreen,
 * which sets hall, so colour only works after it.
 */
package com.galraro.KingiLightMobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.galraro.KingiLightMobile.activity.MainActivity;
import com.galraro.KingiLightMobile.activity.RGBActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import standin.LightSwitch;

/** Colour and brightness. */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ColourTest extends AppRun {

	/**
	 * Set by colourScreen; colour reads the last channels this switch received.
	 */
	private LightSwitch hall;

	/**
	 * Switches Hall on, saves it, starts the app, opens its control screen and then the RGB
	 * screen.
	 */
	private RGBActivity colourScreen() {
		hall = switchOn("00:11:22:33:44:01", LightSwitch.TYPE_ONE_CHANNEL, "Hall", 1);
		connected(hall, MainActivity.class);
		click(R.id.rgb_dimming_image_button);
		return await(RGBActivity.class, 3000);
	}

	/** A finger on the screen at this point of the view. */
	private void touch(View view, double x, double y) {
		int[] at = new int[2];
		// The view's offset in the window turns view coordinates into window ones, because the
		// events go to the decor view and reach the view through the layout as a finger's would.
		view.getLocationInWindow(at);
		View screen = top().getWindow().getDecorView();
		long now = SystemClock.uptimeMillis();
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + (float) x, at[1] + (float) y, 0));
		// Up at the same point 50 ms later makes a tap; SeekArc sets progress on down and on up
		// alike.
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + (float) x, at[1] + (float) y, 0));
	}

	/** A touch on the colour wheel at this hue, at its rim. */
	private void pick(double hue) {
		View wheel = top().findViewById(R.id.cpv);
		// Half the width less 7 dp, so the touch lies just inside the wheel's rim.
		double reach = wheel.getWidth() / 2.0 - 7 * wheel.getResources().getDisplayMetrics().density;
		// Screen y grows downward, so angles run clockwise from 3 o'clock: hue 0 is the right
		// edge, 120 lower left, 240 upper left.
		touch(wheel, wheel.getWidth() / 2.0 + reach * Math.cos(Math.toRadians(hue)),
				wheel.getHeight() / 2.0 + reach * Math.sin(Math.toRadians(hue)));
	}

	/** A touch on favourite slot 0 (A) to 4 (E) of the ring, in the slot's band from the top. */
	private void slot(int slot) {
		View ring = top().findViewById(R.id.color_picker_arc);
		double band = ring.getWidth() / 5.0;
		double[] y = {band, (100 + 3 * band) / 2, 2.5 * band, 3.5 * band, 4.2 * band};
		double centre = ring.getWidth() * 0.469;
		double radius = centre - 30;
		// x is where the row at height y crosses the right half of a circle of radius centre - 30
		// around (centre, centre), so each slot is hit on the ring's right side.
		touch(ring, centre + Math.sqrt(radius * radius - (y[slot] - centre) * (y[slot] - centre)), y[slot]);
	}

	/** The colour a slot keeps, from what confirm saved. */
	private static int kept(int slot) {
		// Saved hue and saturation at full value; an unset key reads as 0, so an unset slot gives
		// white.
		return Color.HSVToColor(new float[] {
				SharedPreferenceApplication.sharedPreferences.getFloat("coordinate0_" + slot, 0),
				SharedPreferenceApplication.sharedPreferences.getFloat("coordinate1_" + slot, 0), 1});
	}

	private boolean colour(int red, int green, int blue, int dimming) {
		return hall.red == red && hall.green == green && hall.blue == blue && hall.dimming == dimming;
	}

	@Test
	public void theWheelSendsTheColourAndTheArcTheBrightness() {
		colourScreen();
		pick(0);
		await("red", () -> colour(255, 0, 0, 100), 4000);

		View arc = top().findViewById(R.id.seekArc);
		// Straight below the centre, SeekArc's updateOnTouch gets atan2(0, dy) = 180 degrees, half
		// of max, which arrives as dimming 0x32, i.e. 50. The 102 dp must lie within 16 dp of the
		// arc's radius or SeekArc ignores the down.
		touch(arc, arc.getWidth() / 2.0, arc.getHeight() / 2.0 + 102 * arc.getResources().getDisplayMetrics().density);
		await("half", () -> colour(255, 0, 0, 0x32), 3000);
		assertEquals("50%", text(R.id.textView_percent));
	}

	@Test
	public void aFavouriteSlotSendsItsColourAndConfirmKeepsItsNewOne() {
		colourScreen();
		slot(0);
		int preset = Color.HSVToColor(new float[] {355.09393f, 0.8412115f, 1});
		await("slot A's preset", () -> colour(Color.red(preset), Color.green(preset), Color.blue(preset), 100), 3000);
		// Touching a slot sends its preset at dimming 100 and shows confirm, so the slot's colour
		// can be replaced.
		assertEquals(View.VISIBLE, visibility(R.id.confirm_image_button));

		pick(120);
		click(R.id.confirm_image_button);
		// Confirm keeps the green picked at 120 for slot A; slot B's blue is then dropped by
		// cancel.
		assertEquals(View.INVISIBLE, visibility(R.id.confirm_image_button));
		slot(1);
		pick(240);
		click(R.id.cancel_image_button);
		assertEquals(View.INVISIBLE, visibility(R.id.cancel_image_button));

		// the next visit: slot A sends the green that confirm kept, slot B still its preset
		click(R.id.imageView_back);
		await(MainActivity.class, 3000);
		click(R.id.rgb_dimming_image_button);
		await(RGBActivity.class, 3000);
		slot(0);
		// The saved keys number slots from 1, so slot A's green is under _1; a rim touch is not
		// exactly pure green, hence the loose red and blue bounds.
		int green = kept(1);
		assertTrue(Color.green(green) == 255 && Color.red(green) < 16 && Color.blue(green) < 16);
		await("kept green", () -> colour(Color.red(green), 255, Color.blue(green), 100), 3000);
		// Cancel saved nothing for slot B.
		assertNull(SharedPreferenceApplication.sharedPreferences.getAll().get("coordinate0_2"));
		slot(0);
		// A second tap on the same slot leaves confirm hidden.
		assertEquals(View.INVISIBLE, visibility(R.id.confirm_image_button));
		slot(1);
		int presetB = Color.HSVToColor(new float[] {30.547571f, 0.7657382f, 1});
		await("slot B's preset", () -> colour(Color.red(presetB), Color.green(presetB), Color.blue(presetB), 100), 3000);
	}
}

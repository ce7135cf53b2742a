package com.galraro.KingiLightMobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.galraro.KingiLightMobile.activity.DeviceActivity;
import com.galraro.KingiLightMobile.activity.PasswordErrorActivity;
import com.galraro.KingiLightMobile.activity.SearchActivity;
import com.galraro.KingiLightMobile.view.HorizontalListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import standin.LightSwitch;
import standin.Phone;

/** Start, home, search and add, password. */
public class HomeAndSearchTest extends AppRun {

	private static String name(HorizontalListView list, int position) {
		return ((TextView) list.getChildAt(position).findViewById(R.id.device_name_text_view)).getText().toString();
	}

	@Test
	public void startRestoresTheSavedDevicesAndOpensHome() {
		saved(new LightSwitch("00:11:22:33:44:01", LightSwitch.TYPE_ONE_CHANNEL, "Hall", 1));
		DeviceActivity home = home();

		assertEquals("Hall", SearchActivity.listSelect.get(0).getDeviceName());
		HorizontalListView list = (HorizontalListView) home.findViewById(R.id.choose_device_list_view);
		await("tiles", () -> list.getChildCount() == 2 && "Hall".equals(name(list, 0)), 3000);
	}

	@Test
	public void homeListsTheSavedDevicesThenTheSearchTile() {
		saved(new LightSwitch("00:11:22:33:44:01", LightSwitch.TYPE_ONE_CHANNEL, "Hall", 1));
		saved(new LightSwitch("00:11:22:33:44:02", LightSwitch.TYPE_TWO_CHANNEL, "Kitchen", 1));
		DeviceActivity home = home();

		HorizontalListView list = (HorizontalListView) home.findViewById(R.id.choose_device_list_view);
		await("tiles", () -> list.getChildCount() == 3, 3000);
		assertEquals("Hall", name(list, 0));
		assertEquals("Kitchen", name(list, 1));
		tapTile(home, R.id.choose_device_list_view, 2);
		await(SearchActivity.class, 3000);
	}

	@Test
	public void searchListsTheSwitchesAndAddsTheTappedOne() {
		LightSwitch hall = switchOn("00:11:22:33:44:01", LightSwitch.TYPE_ONE_CHANNEL, "Hall", 1);
		LightSwitch kitchen = switchOn("00:11:22:33:44:02", LightSwitch.TYPE_TWO_CHANNEL, "Kitchen", 1);
		LightSwitch other = switchOn("00:11:22:33:44:03", 0x01, "Other", 1);
		tapTile(home(), R.id.choose_device_list_view, 0);
		SearchActivity search = await(SearchActivity.class, 3000);
		await("scanning", this::scanning, 5000);
		hall.advertise(adapter);
		kitchen.advertise(adapter);
		other.advertise(adapter);
		await("two found", () -> "2".equals(((TextView) search.findViewById(R.id.count_text_view)).getText().toString()), 3000);

		tapTile(search, R.id.device_list_view, 1);
		long tapped = System.nanoTime();
		Phone.run(1000);
		assertTrue("the screen answers while it connects", System.nanoTime() - tapped < 4_000_000_000L);
		DeviceActivity home = await(DeviceActivity.class, 20000);

		assertEquals(1, SearchActivity.listSelect.size());
		assertEquals("Kitchen", SearchActivity.listSelect.get(0).getDeviceName());
		assertTrue(SearchActivity.listSelect.get(0).isTypeB());
		assertNotNull("clock set", kitchen.clock);
		HorizontalListView list = (HorizontalListView) home.findViewById(R.id.choose_device_list_view);
		await("listed", () -> list.getChildCount() == 2 && "Kitchen".equals(name(list, 0)), 3000);

		// a saved switch is not offered again
		tapTile(home, R.id.choose_device_list_view, 1);
		SearchActivity again = await(SearchActivity.class, 3000);
		await("scanning", this::scanning, 5000);
		kitchen.advertise(adapter);
		hall.advertise(adapter);
		await("one found", () -> "1".equals(((TextView) again.findViewById(R.id.count_text_view)).getText().toString()), 3000);
		click(R.id.back_image_button);

		// the next start restores it
		SearchActivity.listSelect.clear();
		home();
		assertEquals("Kitchen", SearchActivity.listSelect.get(0).getDeviceName());
	}

	@Test
	public void aRefusedPasswordIsAskedForAndTheRightOneKept() {
		LightSwitch hall = switchOn("00:11:22:33:44:01", LightSwitch.TYPE_ONE_CHANNEL, "Hall", 1234);
		home();
		tapInSearch(hall);
		PasswordErrorActivity ask = await(PasswordErrorActivity.class, 25000);

		click(R.id.confirm_image_button);
		assertEquals(ask.getString(R.string.toast_password), ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();

		((EditText) ask.findViewById(R.id.password_edit_text)).setText("4321");
		click(R.id.confirm_image_button);
		await("refused", () -> ShadowToast.getTextOfLatestToast() != null, 8000);
		assertTrue(SearchActivity.listSelect.isEmpty());

		((EditText) ask.findViewById(R.id.password_edit_text)).setText("1234");
		click(R.id.confirm_image_button);
		DeviceActivity home = await(DeviceActivity.class, 10000);
		assertEquals("Hall", SearchActivity.listSelect.get(0).getDeviceName());
		assertEquals("1234", RuntimeEnvironment.getApplication()
				.getSharedPreferences("sharedPreferences", Context.MODE_PRIVATE).getString(hall.mac, null));

		// asked again on a reconnect and left before the answer: the screen stops asking the switch
		hall.change(() -> hall.password = 99);
		tapTile(home, R.id.choose_device_list_view, 0);
		ask = await(PasswordErrorActivity.class, 10000);
		((EditText) ask.findViewById(R.id.password_edit_text)).setText("4321");
		click(R.id.confirm_image_button);
		click(R.id.cancel_image_button);
		Phone.run(5000);
		assertTrue("home stays", top() instanceof DeviceActivity);
	}
}

/*
 * Checks the byte layouts CommandManager builds for the clock, the password and the day whose
 * programs are read, against values built here from Calendar.
 */
package com.galraro.KingiLightMobile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.Calendar;

/** Device commands, as their comments give them. */
public class CommandManagerTest {

	private static byte[] clock(Calendar c) {
		return new byte[] {(byte) (c.get(Calendar.DAY_OF_WEEK) - 1), (byte) c.get(Calendar.SECOND),
				(byte) c.get(Calendar.MINUTE), (byte) c.get(Calendar.HOUR_OF_DAY)};
	}

	@Test
	public void clockIsWeekdayFromSundaySecondMinuteHour() {
		// Reading the clock before and after the call lets the test pass when a second ticks over
		// in between.
		byte[] before = clock(Calendar.getInstance());
		byte[] command = CommandManager.getTimeNowCommand();
		byte[] after = clock(Calendar.getInstance());
		assertTrue(Arrays.equals(before, command) || Arrays.equals(after, command));
	}

	@Test
	public void passwordIsFourBytesLowFirstAndNotANumberIsZero() {
		// 1234 is 0x04D2, so the bytes are D2 04 0 0; leading zeros change nothing, and text that
		// is not a number gives all zeros.
		assertArrayEquals(new byte[] {(byte) 0xD2, 0x04, 0, 0}, CommandManager.getPasswordCommand("1234"));
		assertArrayEquals(new byte[] {1, 0, 0, 0}, CommandManager.getPasswordCommand("00000001"));
		assertArrayEquals(new byte[] {0, 0, 0, 0}, CommandManager.getPasswordCommand("12a"));
	}

	@Test
	public void dayIsMondayOneToSundaySeven() {
		assertArrayEquals(new byte[] {3}, CommandManager.getWriteCmdReadProGram(3));
		int week = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		// Calendar counts Sunday as 1 and Monday as 2, so Monday maps to 1 and Sunday to 7.
		assertArrayEquals(new byte[] {(byte) (week == Calendar.SUNDAY ? 7 : week - 1)},
				CommandManager.getWriteCmdReadProGram());
	}
}

/*
 * Checks that the build counts as expired from May on, and that past that point both entry points
 * print the expired line and open no window.
 */
package fenlavo.isydevice.app;

import static org.junit.Assert.assertEquals;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Calendar;

import org.junit.Assume;
import org.junit.Test;

public class ExpiryTest {

	@Test
	public void theBuildExpiresOnMayFirstOfEachYear() {
		// Calendar months start at 0, so this is true for January to April.
		boolean beforeMay = Calendar.getInstance().get(Calendar.MONTH) < Calendar.MAY;
		assertEquals(beforeMay, MainGUI.isBeforeExpiry());
	}

	@Test
	public void pastTheExpiryBothStartsPrintTheExpiredLineAndOpenNoWindow() {
		// Skipped before May, when the build has not expired.
		Assume.assumeFalse(MainGUI.isBeforeExpiry());
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			PcStart.main(new String[0]);
			MainGUI.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String line = "BUILD expired! No longer allowed to execute." + System.lineSeparator();
		assertEquals(line + line, printed.toString());
		assertEquals(0, Window.getWindows().length);
	}
}

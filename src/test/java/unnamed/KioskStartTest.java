/*
 * Starts the kiosk variant and checks that it opens as the screen's full-screen JWindow. Run with
 * os.name set to a non-Linux value, it must print a platform message and exit without starting the
 * licence check.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;

import javax.swing.JWindow;

import org.junit.Test;

public class KioskStartTest {

	@Test
	public void onLinuxTheKioskWindowFillsTheScreen() throws Exception {
		Program.workingFolder("nk8.xml");

		Program p = Program.startApplication(false);

		p.waitForText("Terms of Use");
		assertTrue(p.screen.getWindow() instanceof JWindow);
		assertSame(p.screen.getWindow(),
				GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getFullScreenWindow());
	}

	@Test
	public void offLinuxTheKioskRefusesToRun() throws Exception {
		String printed = ProgramChild.run(Program.workingFolder("nk8.xml"), "-Dos.name=Windows 10", "kiosk");

		assertTrue(printed, printed.startsWith("exit 0\n"));
		assertTrue(printed, printed.contains("Build not intended to execute on this platform"));
		// The missing licence-check output shows the platform test comes first.
		assertFalse(printed, printed.contains("Checking License"));
	}
}

package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import javax.swing.JWindow;

import org.junit.Test;

import fenlavo.isydevice.app.MainGUI;

public class KioskStartTest {

	/** Runs MainGUI.startApplication in a JVM of its own, behind the expiry. */
	public static class BehindExpiry {
		public static void main(String[] args) {
			new MainGUI().startApplication();
			System.exit(3);
		}
	}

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
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		Process child = new ProcessBuilder(java, "-Dos.name=Windows 10", "-cp", System.getProperty("java.class.path"),
				BehindExpiry.class.getName()).redirectErrorStream(true).start();
		assertTrue(child.waitFor(30, TimeUnit.SECONDS));
		String printed = new Scanner(child.getInputStream()).useDelimiter("\\A").next();

		assertEquals(printed, 0, child.exitValue());
		assertTrue(printed, printed.contains("Build not intended to execute on this platform"));
		assertFalse(printed, printed.contains("Checking License"));
	}
}

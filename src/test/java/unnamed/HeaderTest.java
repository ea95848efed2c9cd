/*
 * Checks the header of one program shared by the class. It covers the clock shifted by the
 * configured three-hour offset, and the connection-information dialog from the top-left corner,
 * which stops refreshing once closed. It also covers the debug-mode status panel, whose clickable
 * label replaces the client. Each test that depends on the static Settings.debugMode sets it
 * itself.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import bridero.remoteclient.MyISYInsteonClient;

public class HeaderTest {

	static Program p;

	@BeforeClass
	public static void start() throws Exception {
		File dir = Program.workingFolder();
		Program.write(new File(dir, "nk8.xml"), "<nk8 timeZoneOffset='3' defaultFolderId='home'><Folder id='home' label='Home'>"
				+ "<Widget type='Relay' label='Lamp' function='device' udAddress='1A 2B 3C 1'/></Folder></nk8>");
		p = Program.start();
		p.waitForFolder("Home");
	}

	static void clickTopLeftCorner() throws Exception {
		// The corner is the first child of the window's first ImagePanel.
		Program.tap(Program.find(p.screen.getWindow(), ImagePanel.class).get(0).getComponent(0));
	}

	@Test
	public void theClockShowsTheTimeWithTheConfiguredOffsetOnTheScreensRefresh() throws Exception {
		final ClockLabel clock = Program.find(p.screen.getWindow(), ClockLabel.class).get(0);
		// The time is formatted both before and after the refresh, so the check still passes if
		// the minute changes while it runs.
		String before = new SimpleDateFormat("h:mm a").format(new Date(System.currentTimeMillis() + 3 * 3600000L));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Run on the Swing event thread and waited for, so the clock text is read only
				// after the refresh has finished.
				p.screen.refresh(false);
			}
		});
		String after = new SimpleDateFormat("h:mm a").format(new Date(System.currentTimeMillis() + 3 * 3600000L));
		assertTrue(clock.getText(), clock.getText().equals(before) || clock.getText().equals(after));
	}

	@Test
	public void theTopLeftCornerShowsTheConnectionInformationRefreshedUntilClosed() throws Exception {
		Settings.debugMode = false;
		clickTopLeftCorner();
		final MessageDialog dialog = (MessageDialog)p.screen.getCurrentFolder();
		assertTrue(dialog.textArea.getText(), dialog.textArea.getText().startsWith("Current connection information"));
		Program.waitUntil("the information refreshed", new Callable<Boolean>() {
			public Boolean call() {
				return dialog.textArea.getText().contains("last updated:");
			}
		});
		assertTrue(dialog.textArea.getText().contains("isOnline=true"));

		for (JButton b : Program.find(dialog, JButton.class)) {
			if ("close".equals(b.getText())) {
				Program.tap(b);
			}
		}
		p.waitForFolder("Home");
		String last = dialog.textArea.getText();
		// After closing, the text must stay unchanged for 1.5 s, showing that the refreshing has
		// stopped.
		Thread.sleep(1500);
		assertEquals(last, dialog.textArea.getText());
	}

	@Test
	public void inDebugModeTheCornerShowsMemoryAndBuildWhoseReconnectRecyclesTheClient() throws Exception {
		Settings.debugMode = true;
		try {
			clickTopLeftCorner();
			StatusPanel panel = (StatusPanel)p.screen.getCurrentFolder();
			String memory = Program.texts(panel).toString();
			assertTrue(memory, memory.contains("Memory free:") && memory.contains("Build: " + Settings.version));

			final MyISYInsteonClient before = p.controller.client.getISY();
			for (WrappingLabel label : Program.find(panel, WrappingLabel.class)) {
				if (label.clickable) {
					Program.tap(label);
				}
			}
			Program.waitUntil("a new client online", new Callable<Boolean>() {
				public Boolean call() {
					// Tapping every clickable label must leave a different client object from the
					// one taken before, in state 2.
					return p.controller.client.getISY() != before && p.controller.client.getState() == 2;
				}
			});

			Program.tap(Program.find(panel, WrappingLabel.class).get(0));
			p.waitForFolder("Home");
		} finally {
			// Reset in finally because Settings is static and shared by every test in the run.
			Settings.debugMode = false;
		}
	}
}

/*
 * Follows the status label through the connection's life. It reads WAITING before the task thread
 * runs and is empty once online. After three socket errors it is a clickable OFFLINE, and it is
 * empty again once tapping it has reconnected.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class StatusLabelTest {

	static String label(final Program p) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Refreshed on the event thread so the label reflects the client's current state
				// before it is read.
				p.screen.refresh(false);
			}
		});
		StatusWidget status = Program.find(p.screen.getWindow(), StatusWidget.class).get(0);
		Field lines = MultiLineLabel.class.getDeclaredField("lines");
		lines.setAccessible(true);
		return String.join("\n", (String[])lines.get(status)) + (status.clickable ? " (clickable)" : "");
	}

	@Test
	public void theStatusLabelFollowsTheConnectionAndReconnectsWhenOffline() throws Exception {
		// Uses create without run, so the task thread and configuration loading have not started
		// yet.
		final Program p = Program.create();
		p.controller.configureClient();
		assertEquals("WAITING", label(p));

		p.run();
		p.waitForFolder("Home");
		assertEquals("", label(p));

		// the controller's socket fails three times: the client goes offline
		for (int i = 0; i < 3; i++) {
			p.controller.client.errorOccured(1050, "socket open failed", null);
		}
		assertEquals("OFFLINE (clickable)", label(p));

		Program.tap(Program.find(p.screen.getWindow(), StatusWidget.class).get(0));
		Program.waitUntil("online again", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return label(p).equals("");
			}
		});
		p.waitForFolder("Home");
	}
}

package unnamed;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import fenlavo.isydevice.widgets.IFolder;

/**
 * Starts the program in the test's JVM the way MainGUI.startApplication builds it once the licence
 * and the build expiry have been checked: the test stands behind those checks.
 */
final class Program {

	MainScreen screen;

	ScreenController controller;

	static Program start() throws Exception {
		Settings.licensed = true;
		ConfigLocator.getInstance().findNk8File();
		final Program p = new Program();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				p.screen = new MainScreen();
				p.controller = new ScreenController(p.screen);
				TimerService timer = TimerService.getInstance();
				timer.listener = p.controller;
				timer.controller = p.controller;
				p.screen.getWindow().setVisible(true);
			}
		});
		p.controller.start2();
		p.controller.init();
		return p;
	}

	/** Waits until the screen shows a folder of that name. */
	IFolder waitForFolder(String name) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			IFolder f = screen.getCurrentFolder();
			if (f != null && name.equals(f.getName())) {
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
					}
				});
				return f;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("folder '" + name + "' not shown, showing " + screen.getCurrentFolder());
	}

	/** Presses and releases the mouse on the component, as a short tap. */
	static void tap(final Component c) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				long now = System.currentTimeMillis();
				c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, now, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
				c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, now + 50, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
			}
		});
	}
}

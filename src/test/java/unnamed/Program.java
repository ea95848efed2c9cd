package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import fenlavo.isydevice.app.MainGUI;
import fenlavo.isydevice.widgets.IFolder;

/**
 * Starts the program in the test's JVM behind the build expiry: either MainGUI.startApplication
 * itself, or, behind the licence check too, the way startApplication builds it after the checks.
 * The program can be started once in a JVM.
 */
final class Program {

	MainScreen screen;

	ScreenController controller;

	/** Starts as startApplication does once the licence check has passed. */
	static Program start() throws Exception {
		Program p = create();
		p.run();
		return p;
	}

	/** The window and the controller, as startApplication makes them once the licence check has passed. */
	static Program create() throws Exception {
		// Set before the window and controller are built, so both see the licence check as passed.
		Settings.licensed = true;
		ConfigLocator.getInstance().findNk8File();
		final Program p = new Program();
		// The components are built and shown on the event thread; invokeAndWait returns only after
		// that, so p.screen and p.controller are set when create returns.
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
		return p;
	}

	/** Starts the task thread and loads the configuration, as startApplication does last. */
	void run() {
		// startTasks comes before init, so init runs with the task thread already started.
		controller.startTasks();
		controller.init();
	}

	/** Runs MainGUI.startApplication, licence check included, in a PC window or as the kiosk. */
	static Program startApplication(boolean pc) {
		Settings.pcMode = pc;
		// windowMode is always the opposite of pcMode.
		Settings.windowMode = !pc;
		MainGUI gui = new MainGUI();
		gui.startApplication();
		Program p = new Program();
		// p takes whatever mainFrame and screenController hold once startApplication returns.
		p.screen = gui.mainFrame;
		p.controller = gui.screenController;
		return p;
	}

	/** A new working folder (user.dir) and home (user.dir), holding copies of the given files. */
	static File workingFolder(String... files) throws Exception {
		// Each call makes a new temporary folder, so files from an earlier test do not carry over.
		File dir = Files.createTempDirectory("nk8").toFile();
		new File(dir, "home").mkdir();
		System.setProperty("user.home", new File(dir, "home").getPath());
		System.setProperty("user.dir", dir.getPath());
		for (String name : files) {
			// Only the file name is kept: "conf/nk8.xml" is copied to dir/nk8.xml, replacing any
			// copy already there.
			Files.copy(new File(name).toPath(), new File(dir, new File(name).getName()).toPath(),
					StandardCopyOption.REPLACE_EXISTING);
		}
		return dir;
	}

	/** Writes the text to the file. */
	static File write(File file, String text) throws Exception {
		// Always UTF-8, whatever the platform default; the file is created or overwritten.
		Files.write(file.toPath(), text.getBytes("UTF-8"));
		return file;
	}

	/** Waits until the screen shows a folder of that name. */
	IFolder waitForFolder(String name) throws Exception {
		// Polls every 50 ms and gives up after 15 s.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			IFolder f = screen.getCurrentFolder();
			if (f != null && name.equals(f.getName())) {
				// The name can show before the folder is filled. settle lets the queued tasks and
				// events run, and the folder is read again afterwards.
				settle();
				return screen.getCurrentFolder();
			}
			Thread.sleep(50);
		}
		// The message names the folder shown, to tell a wrong folder from none.
		throw new AssertionError("folder '" + name + "' not shown, showing " + screen.getCurrentFolder());
	}

	/** Waits until the shown folder holds a text that contains the given one, and returns that text. */
	String waitForText(String part) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		List<String> texts = null;
		while (System.currentTimeMillis() < end) {
			// idle first, so labels changed by events already queued are read.
			idle();
			// A null folder gives an empty list, and the loop keeps polling.
			texts = texts((Container)screen.getCurrentFolder());
			for (String t : texts) {
				if (t.contains(part)) {
					return t;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("'" + part + "' not shown: " + texts);
	}

	/** The texts of the labels in the component and its children. */
	static List<String> texts(Container c) throws Exception {
		List<String> texts = new ArrayList<String>();
		if (c == null) {
			return texts;
		}
		for (Component child : c.getComponents()) {
			if (child instanceof MultiLineLabel) {
				// The text of a MultiLineLabel comes from its "lines" field, joined with newlines:
				// lines {"A", "B"} give "A\nB".
				Field lines = MultiLineLabel.class.getDeclaredField("lines");
				lines.setAccessible(true);
				texts.add(String.join("\n", (String[])lines.get(child)));
			} else if (child instanceof JLabel) {
				texts.add(((JLabel)child).getText());
			}
			// Depth first: a component's text comes before those of its children.
			if (child instanceof Container) {
				texts.addAll(texts((Container)child));
			}
		}
		return texts;
	}

	/** The components of that class in the container and its children. */
	static <T> List<T> find(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		// Depth first in component order, so callers' get(0) is the first match in that order. c
		// must not be null.
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Container) {
				found.addAll(find((Container)child, type));
			}
		}
		return found;
	}

	/** Waits until the program's task thread and then the Swing event queue have run what is in them. */
	static void settle() throws Exception {
		final java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
		TaskManager.getInstance().enqueue(new Task() {
			public void run() {
				done.countDown();
			}
		}, false);
		// await gives up after 10 s without failing, and idle runs either way.
		done.await(10, java.util.concurrent.TimeUnit.SECONDS);
		idle();
	}

	/** Waits until the Swing event queue has run what is in it. */
	static void idle() throws Exception {
		// Must not be called on the event thread, where invokeAndWait throws. The empty runnable
		// returns once every event queued before it has been handled.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	/** Waits until the condition holds. */
	static void waitUntil(String what, java.util.concurrent.Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		// The condition is checked on the calling thread every 5 ms, failing after 10 s.
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("never: " + what);
			}
			Thread.sleep(5);
		}
		idle();
	}

	/** Presses the mouse on the component, holds it down for a while and releases it. */
	static void hold(final Component c, long millis) throws Exception {
		press(c, MouseEvent.MOUSE_PRESSED);
		// The sleep is on the calling thread, so the event thread stays free during the hold.
		Thread.sleep(millis);
		press(c, MouseEvent.MOUSE_RELEASED);
		idle();
	}

	static void press(final Component c, final int id) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Button 1 at (5, 5) in the component, click count 1, no modifiers, dispatched
				// straight to it on the event thread.
				c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1));
			}
		});
	}

	/** Presses and releases the mouse on the component, as a short tap, and waits for what it queued. */
	static void tap(Component c) throws Exception {
		press(c, MouseEvent.MOUSE_PRESSED);
		press(c, MouseEvent.MOUSE_RELEASED);
		idle();
	}

}

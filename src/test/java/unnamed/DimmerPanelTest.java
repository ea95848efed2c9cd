/*
 * Drives the control panel that opens when a dimmer or relay-scene tile is held down. One program
 * is started for the whole class, and both tests end back on Home so either can run first. Panel
 * buttons are found by their numeric type. commandsDuring watches the client's last command from a
 * second thread to capture what a press or hold sends and when.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;

import bridero.remoteclient.ISYCommand;

public class DimmerPanelTest {

	static Program p;

	@BeforeClass
	public static void start() throws Exception {
		File dir = Program.workingFolder();
		Program.write(new File(dir, "nk8.xml"), "<nk8 defaultFolderId='home'><Folder id='home' label='Home'>"
				+ "<Widget type='Dimmer' label='Ceiling' function='device' udAddress='1A 2B 3C 1'/>"
				+ "<Widget type='Relay' label='Party' function='scene' udAddress='20001'/></Folder></nk8>");
		p = Program.start();
		p.waitForFolder("Home");
	}

	/**
	 * Returns the first button in the panel with the given type, or null when there is none; the
	 * relay test relies on the null to show that a button is absent.
	 */
	static ControlButton button(ControlFolder panel, int type) {
		for (ControlButton b : Program.find(panel, ControlButton.class)) {
			if (b.type == type) {
				return b;
			}
		}
		return null;
	}

	/** The commands sent while the action runs, each with the time it was seen. */
	static List<String> commandsDuring(Callable<Void> action, final List<Long> times) throws Exception {
		final List<String> sent = new ArrayList<String>();
		final java.util.concurrent.atomic.AtomicBoolean running = new java.util.concurrent.atomic.AtomicBoolean(true);
		// Busy-polls getLastCommand and records a command only when the returned object differs by
		// identity from the last one seen. It starts from whatever was last before the action, so
		// an earlier command is not counted again.
		Thread watch = new Thread() {
			public void run() {
				ISYCommand seen = p.controller.client.getLastCommand();
				while (running.get()) {
					ISYCommand last = p.controller.client.getLastCommand();
					if (last != seen && last != null) {
						seen = last;
						sent.add(last.toFormattedString());
						times.add(System.currentTimeMillis());
					}
				}
			}
		};
		watch.start();
		action.call();
		// Keeps watching 700 ms after the action returns so that commands sent after a release,
		// such as a delayed stop, are captured; the join makes the list complete before it is
		// returned.
		Thread.sleep(700);
		running.set(false);
		watch.join();
		return sent;
	}

	static Callable<Void> hold(final ControlButton b, final long millis) {
		return new Callable<Void>() {
			public Void call() throws Exception {
				Program.hold(b, millis);
				return null;
			}
		};
	}

	@Test
	public void aDimmerHeldDownOpensItsPanelWhoseButtonsSwitchDimAndFade() throws Exception {
		Program.hold(IlluminationTest.tile(p, SliderWidget.class, "Ceiling"), 900);
		final ControlFolder panel = (ControlFolder)p.waitForFolder("Ceiling");
		final DimmerWidget dimmer = (DimmerWidget)panel.controlWidget;
		IsyNode node = dimmer.getNode();

		// Type 27 sends DON at 255 with the device address written as 1A.2B.3C.1, and the slider
		// follows the node to 255.
		SwitchingTest.tapAndSee(p, button(panel, 27), "DON 255.0 1A.2B.3C.1");
		IlluminationTest.waitForValue(node, "255");
		assertEquals(255f, dimmer.slider.value, 0);
		Program.tap(button(panel, 28));
		IlluminationTest.waitForValue(node, "0");
		Program.tap(button(panel, 26));
		IlluminationTest.waitForValue(node, "8");
		assertEquals(8f, dimmer.slider.value, 0);
		Program.tap(button(panel, 25));
		IlluminationTest.waitForValue(node, "0");
		Thread.sleep(800);

		// held, bright starts a fade up: the slider moves by dimStep until the release stops the fade
		List<Long> times = new ArrayList<Long>();
		// Slider samples taken 1000 ms and 1300 ms into the press; the second must exceed the
		// first, so the fade is still running while the button is held.
		final float[] whileHeld = new float[2];
		List<String> sent = commandsDuring(new Callable<Void>() {
			public Void call() throws Exception {
				ControlButton bright = button(panel, 26);
				Program.press(bright, MouseEvent.MOUSE_PRESSED);
				Thread.sleep(1000);
				whileHeld[0] = dimmer.slider.value;
				Thread.sleep(300);
				whileHeld[1] = dimmer.slider.value;
				Program.press(bright, MouseEvent.MOUSE_RELEASED);
				return null;
			}
		}, times);
		// A held press sends one BMAN and the release one SMAN, with nothing sent for the
		// individual steps.
		assertEquals("[BMAN 1 1A.2B.3C.1, SMAN 1A.2B.3C.1]", sent.toString());
		assertTrue(whileHeld[0] > 0 && whileHeld[0] % Settings.dimStep == 0 && whileHeld[1] > whileHeld[0]);
		Program.waitUntil("the faded level", new Callable<Boolean>() {
			public Boolean call() {
				return !"0".equals(dimmer.getNode().value);
			}
		});

		// a short hold still stops the fade no sooner than minStopDelayMs after it began
		Thread.sleep(800);
		// Cleared so that indices 0 and 1 are this hold's BMAN and SMAN; the 20 ms margin allows
		// for the watcher's polling and clock reads.
		times.clear();
		sent = commandsDuring(hold(button(panel, 25), 650), times);
		assertEquals("[BMAN 0 1A.2B.3C.1, SMAN 1A.2B.3C.1]", sent.toString());
		assertTrue(times.toString(), times.get(1) - times.get(0) >= Settings.minStopDelayMs - 20);

		// held long enough, dim runs the slider down to 0, where it stops
		Thread.sleep(800);
		sent = commandsDuring(hold(button(panel, 25), 2500), times);
		assertEquals("[BMAN 0 1A.2B.3C.1, SMAN 1A.2B.3C.1]", sent.toString());
		// Held for 2500 ms, the fade reaches the bottom before the release, leaving the slider at
		// exactly 0.
		assertEquals(0f, dimmer.slider.value, 0);
		IlluminationTest.waitForValue(node, "0");

		Program.tap(NavigationTest.nav(p, "nav-back"));
		p.waitForFolder("Home");
		Program.waitUntil("the value changer stopped", new Callable<Boolean>() {
			public Boolean call() {
				return !dimmer.valueChanger.isAlive();
			}
		});
	}

	@Test
	public void aRelaySceneHeldDownOpensAnOnOffPanel() throws Exception {
		Program.hold(IlluminationTest.tile(p, IoWidget.class, "Party"), 900);
		ControlFolder panel = (ControlFolder)p.waitForFolder("Party");
		// A relay scene gets no slider and no buttons of types 25 or 26, and its DON carries the
		// scene address 20001 unchanged rather than dotted like a device address.
		assertNull(((DimmerWidget)panel.controlWidget).slider);
		assertNull(button(panel, 25));
		assertNull(button(panel, 26));
		SwitchingTest.tapAndSee(p, button(panel, 27), "DON 255.0 20001");
		Program.tap(button(panel, 28));
		Program.tap(NavigationTest.nav(p, "nav-back"));
		p.waitForFolder("Home");
		assertFalse(panel.isShowing());
	}
}

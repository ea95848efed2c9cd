/*
 * Checks that a room tile on Home shows its lit icon while a lamp inside the room is on, and its
 * plain icon again once the lamp is off. It also supplies the tile lookup and node-value wait that
 * the other test classes use.
 */
package unnamed;

import static org.junit.Assert.assertSame;

import org.junit.Test;

public class IlluminationTest {

	/**
	 * Returns the first widget of the given type whose node label matches, and fails with the
	 * label when none does.
	 */
	static <T extends BaseWidget> T tile(Program p, Class<T> type, String label) {
		for (T b : Program.find(p.screen.getWindow(), type)) {
			if (b.node.label.equals(label)) {
				return b;
			}
		}
		throw new AssertionError(label);
	}

	static void waitForValue(IsyNode node, String value) throws Exception {
		// Polls the node's value every 20 ms for up to 10 s, fails with the node and the awaited
		// value on timeout, and calls Program.idle once the value is reached.
		long end = System.currentTimeMillis() + 10000;
		while (!value.equals(node.value)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError(node + " never took " + value);
			}
			Thread.sleep(20);
		}
		Program.idle();
	}

	@Test
	public void aRoomTileLightsUpWhileATrackedSwitchInsideIsOn() throws Exception {
		Program p = Program.start();
		p.waitForFolder("Home");
		assertSame(Resources.loadIcon("/res/wicon_livingroom.png"), tile(p, RoomButton.class, "Living Room").currentIcon);

		Program.tap(tile(p, RoomButton.class, "Living Room"));
		p.waitForFolder("Living Room");
		IoWidget lamp = tile(p, IoWidget.class, "Lamp");
		Program.tap(lamp);
		waitForValue(lamp.node, "255");
		Program.tap(NavigationTest.nav(p, "nav-back"));
		p.waitForFolder("Home");
		assertSame(Resources.loadIcon("/res/wicon_livingroom_on.png"), tile(p, RoomButton.class, "Living Room").currentIcon);

		Program.tap(tile(p, RoomButton.class, "Living Room"));
		p.waitForFolder("Living Room");
		Program.tap(tile(p, IoWidget.class, "Lamp"));
		waitForValue(lamp.node, "0");
		Program.tap(NavigationTest.nav(p, "nav-back"));
		p.waitForFolder("Home");
		assertSame(Resources.loadIcon("/res/wicon_livingroom.png"), tile(p, RoomButton.class, "Living Room").currentIcon);
	}
}

/*
 * Taps on/off tiles in a room and on Home, each time waiting for the command the client records,
 * and checks that the icons follow the status reported back. A command injected as if from another
 * keypad must light the room tile, both in its icon field and on the real screen. A tap must also
 * not be held up by a delayed command on the task thread.
 */
package unnamed;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.util.concurrent.Callable;

import javax.swing.Icon;

import org.junit.Test;

import bridero.remoteclient.ISYCommand;

public class SwitchingTest {

	static void tapAndSee(final Program p, Component c, final String sent) throws Exception {
		Program.tap(c);
		Program.waitUntil(sent, new Callable<Boolean>() {
			public Boolean call() {
				ISYCommand last = p.controller.client.getLastCommand();
				return last != null && last.toFormattedString().equals(sent);
			}
		});
		// Reset so that the next call cannot be satisfied by this command; the Evening tile sends
		// the same DON twice, and only this reset tells the two apart.
		p.controller.client.setLastCommand(null);
	}

	/** Whether the screen shows, 20 px into the tile, the icon's colour there: the icon stands 2 px in from the tile's left. */
	static boolean showsIcon(Component c, Icon icon) throws Exception {
		BufferedImage image = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		// The icon is painted into an RGB image so that its pixel can be compared with the
		// screen's.
		icon.paintIcon(null, g, 0, 0);
		Point at = c.getLocationOnScreen();
		// Screen x 20 is 18 inside the icon after its 2 px inset, and y stays 20. Robot reads the
		// real screen, so the tile must be showing and unobscured.
		return new Robot().getPixelColor(at.x + 20, at.y + 20).getRGB() == image.getRGB(18, 20);
	}

	@Test
	public void tilesSendOnAndOffAndFollowTheStatusTheControllerSendsBack() throws Exception {
		final Program p = Program.start();
		p.waitForFolder("Home");
		Program.tap(IlluminationTest.tile(p, RoomButton.class, "Living Room"));
		p.waitForFolder("Living Room");

		tapAndSee(p, IlluminationTest.tile(p, IoWidget.class, "Lamp"), "DON 255.0 1A.2B.3D.1");
		IlluminationTest.waitForValue(IlluminationTest.tile(p, IoWidget.class, "Lamp").node, "255");
		assertSame(Resources.loadIcon("/res/wicon_device_on.png"), IlluminationTest.tile(p, IoWidget.class, "Lamp").currentIcon);
		tapAndSee(p, IlluminationTest.tile(p, IoWidget.class, "Lamp"), "DOF 1A.2B.3D.1");
		IlluminationTest.waitForValue(IlluminationTest.tile(p, IoWidget.class, "Lamp").node, "0");
		assertSame(Resources.loadIcon("/res/wicon_device_off.png"), IlluminationTest.tile(p, IoWidget.class, "Lamp").currentIcon);

		tapAndSee(p, IlluminationTest.tile(p, SliderWidget.class, "Evening"), "DON 255.0 10002");
		IlluminationTest.waitForValue(IlluminationTest.tile(p, SliderWidget.class, "Evening").node, "255");
		// A second tap on the scene tile sends DON again rather than turning the scene off.
		tapAndSee(p, IlluminationTest.tile(p, SliderWidget.class, "Evening"), "DON 255.0 10002");

		Program.tap(NavigationTest.nav(p, "nav-back"));
		p.waitForFolder("Home");
		tapAndSee(p, IlluminationTest.tile(p, CommandButton.class, "All Off"), "DOF 10001");

		// a keypad elsewhere turns the lamp on: its room's tile lights up
		final RoomButton room = IlluminationTest.tile(p, RoomButton.class, "Living Room");
		assertSame(Resources.loadIcon("/res/wicon_livingroom.png"), room.currentIcon);
		ISYCommand on = new ISYCommand();
		on.setCmd("DON");
		// The address is given in space form, while outgoing commands format it with dots.
		on.setAddress("1A 2B 3D 1");
		p.controller.client.processCommand(on);
		Program.waitUntil("the room lit", new Callable<Boolean>() {
			public Boolean call() {
				return room.currentIcon == Resources.loadIcon("/res/wicon_livingroom_on.png");
			}
		});
		// The icon field alone does not prove a repaint, so the pixels are checked too.
		Program.waitUntil("the room shown lit", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return showsIcon(room, Resources.loadIcon("/res/wicon_livingroom_on.png"));
			}
		});

		// while a command waits out its delay on the task thread, a tap returns at once and its command follows
		ISYCommand off = new ISYCommand();
		off.setCmd("DOF");
		off.setAddress("1A 2B 3D 1");
		CommandTask waiting = new CommandTask(p.controller.client, off);
		waiting.delayMillis = 2000;
		TaskManager.getInstance().enqueue(waiting, false);
		// Gives the task thread time to pick up the delayed command and start waiting.
		Thread.sleep(300);
		long start = System.currentTimeMillis();
		Program.tap(IlluminationTest.tile(p, CommandButton.class, "All Off"));
		long took = System.currentTimeMillis() - start;
		// The tap must return well before the 2000 ms delay ends, so it cannot be waiting on the
		// task thread.
		assertTrue(took + " ms to tap", took < 1000);
		IlluminationTest.waitForValue((IsyNode)room.node.firstChild().children.get(1), "0");
		Program.waitUntil("All Off sent after the waiting command", new Callable<Boolean>() {
			public Boolean call() {
				// All Off being the last command shows it went out after the delayed DOF.
				return "DOF 10001".equals(p.controller.client.getLastCommand().toFormattedString());
			}
		});
	}
}

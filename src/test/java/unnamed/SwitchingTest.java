package unnamed;

import static org.junit.Assert.assertSame;

import java.awt.Component;
import java.util.concurrent.Callable;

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
		p.controller.client.setLastCommand(null);
	}

	@Test
	public void tilesSendOnAndOffAndFollowTheStatusTheControllerSendsBack() throws Exception {
		Program p = Program.start();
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
		tapAndSee(p, IlluminationTest.tile(p, SliderWidget.class, "Evening"), "DON 255.0 10002");

		Program.tap(NavigationTest.nav(p, "nav-back"));
		p.waitForFolder("Home");
		tapAndSee(p, IlluminationTest.tile(p, CommandButton.class, "All Off"), "DOF 10001");

		// a keypad elsewhere turns the lamp on: its room's tile lights up
		final RoomButton room = IlluminationTest.tile(p, RoomButton.class, "Living Room");
		assertSame(Resources.loadIcon("/res/wicon_livingroom.png"), room.currentIcon);
		ISYCommand on = new ISYCommand();
		on.setCmd("DON");
		on.setAddress("1A 2B 3D 1");
		p.controller.client.processCommmand(on);
		Program.waitUntil("the room lit", new Callable<Boolean>() {
			public Boolean call() {
				return room.currentIcon == Resources.loadIcon("/res/wicon_livingroom_on.png");
			}
		});
	}
}

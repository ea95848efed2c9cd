/*
 * Starts the program from a demo-mode configuration with a single relay tile. It checks that the
 * status area reads DEMO, that tapping the tile switches its node between 255 and 0 with the
 * matching icon, and that the client never obtains one from getISY.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class DemoModeTest {

	@Test
	public void inDemoModeNoControllerStartsAndTheTilesSwitchTheModel() throws Exception {
		File dir = Program.workingFolder();
		Program.write(new File(dir, "nk8.xml"), "<nk8 mode='demo' defaultFolderId='home'><Folder id='home' label='Home'>"
				+ "<Widget type='Relay' label='Lamp' function='device' udAddress='1A 2B 3C 1'/></Folder></nk8>");

		Program p = Program.start();
		p.waitForFolder("Home");
		assertTrue(Program.texts(Program.find(p.screen.getWindow(), StatusWidget.class).get(0).getParent()).contains("DEMO"));

		IoWidget lamp = IlluminationTest.tile(p, IoWidget.class, "Lamp");
		Program.tap(lamp);
		IlluminationTest.waitForValue(lamp.node, "255");
		// assertSame compares identity, so the icon the tile holds must be the very object that
		// loadIcon returns.
		assertSame(Resources.loadIcon("/res/wicon_device_on.png"), IlluminationTest.tile(p, IoWidget.class, "Lamp").currentIcon);
		Program.tap(IlluminationTest.tile(p, IoWidget.class, "Lamp"));
		IlluminationTest.waitForValue(lamp.node, "0");
		assertSame(Resources.loadIcon("/res/wicon_device_off.png"), IlluminationTest.tile(p, IoWidget.class, "Lamp").currentIcon);
		assertNull(p.controller.client.getISY());
	}
}

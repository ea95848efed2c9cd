/*
 * Starts the whole application in PC mode from a fresh working folder. It checks that the licence
 * check fails with an error ending in this machine's activation code, and that the frame still
 * opens with its title and at the saved bounds.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

import javax.swing.JFrame;

import org.junit.Test;

public class PcStartTest {

	@Test
	public void opensAFramedWindowAtTheSavedBoundsAndShowsTheLicenceErrorWithTheActivationCode() throws Exception {
		File dir = Program.workingFolder("nk8.xml");
		// The accept file skips the terms screen, so the licence error is the first text shown.
		new File(dir, "nk8.accept").createNewFile();
		HashMap<String, Object> prefs = new HashMap<String, Object>();
		prefs.put("last.bounds", new Rectangle(120, 60, 800, 480));
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, "pref.dat")));
		out.writeObject(prefs);
		out.close();

		Program p = Program.startApplication(true);

		String error = p.waitForText("LICENSE ERROR");
		// The expected code is the first MAC address with its colons removed.
		String mac = MacAddressCollector.getInstance().getFirstMacAddress().replaceAll(":", "");
		assertTrue(error, error.endsWith("Activation Code: " + mac));
		assertEquals(false, Settings.licensed);
		JFrame frame = (JFrame)p.screen.getWindow();
		assertEquals("Brightpath NK8-PC", frame.getTitle());
		assertEquals(new Rectangle(120, 60, 800, 480), frame.getBounds());
	}
}

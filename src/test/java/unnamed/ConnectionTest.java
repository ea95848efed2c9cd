/*
 * Records each screen the program puts in the panel titled middlePanelX while starting up, and
 * when it arrived: status screens by their second text, folders by their name. It then checks the
 * sequence and the pause before Home.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import fenlavo.isydevice.widgets.IFolder;

public class ConnectionTest {

	@Test
	public void theConnectingScreensComeInTurnThenTheRootFolderOnceTheBlastIsOver() throws Exception {
		Program p = Program.create();
		final List<String> shown = new ArrayList<String>();
		final List<Long> times = new ArrayList<Long>();
		for (WidgetPanel panel : Program.find(p.screen.getWindow(), WidgetPanel.class)) {
			if (panel.title.equals("middlePanelX")) {
				// Added before run so that every screen shown once the program runs is caught; an
				// exception is stored as text so it shows up in the sequence assertion.
				panel.addContainerListener(new ContainerAdapter() {
					public void componentAdded(ContainerEvent e) {
						try {
							shown.add(e.getChild() instanceof StatusPanel
									? Program.texts((Container)e.getChild()).get(1) : ((IFolder)e.getChild()).getName());
							times.add(System.currentTimeMillis());
						} catch (Exception ex) {
							shown.add(ex.toString());
						}
					}
				});
			}
		}
		p.run();
		p.waitForFolder("Home");

		assertEquals("[Please wait, connecting..., Controller found..., Controller updating devices..., Home]", shown.toString());
		// Index 2 is the updating screen and index 3 is Home, which must follow at least two
		// seconds later.
		assertTrue(times.get(3) - times.get(2) >= 2000);
	}
}

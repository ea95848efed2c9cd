/*
 * Starts the program past the licence check and checks the labels of the root folder's tiles, page
 * by page in order, and the client's state.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import fenlavo.isydevice.widgets.IFolder;

public class ProgramStartTest {

	@Test
	public void showsTheRootFoldersTilesOnceTheControllerIsOnline() throws Exception {
		Program p = Program.start();

		IFolder home = p.waitForFolder("Home");

		List<String> labels = new ArrayList<String>();
		for (GridPanel page : home.getPages()) {
			for (int i = 0; i < page.getComponentCount(); i++) {
				// The cast requires every page component to be a BaseWidget, and empty labels keep
				// their place in the list.
				labels.add(((BaseWidget)page.getComponent(i)).node.label);
			}
		}
		assertEquals("[Living Room, Kitchen, Thermostat, Security, Electricity, Front Door, All Off, ]", labels.toString());
		assertEquals(2, p.controller.client.getState());
	}
}

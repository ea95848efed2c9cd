/*
 * Builds a three-level folder configuration. It checks how tiles are split into pages and grid
 * columns, and how the prev, next, back and home buttons are enabled and move between pages and
 * folders.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.awt.GridLayout;
import java.io.File;

import org.junit.Test;

public class NavigationTest {

	/**
	 * Makes count relay widgets labelled R1 to Rn, each with the last address part equal to its
	 * number.
	 */
	static String relays(int count) {
		StringBuilder sb = new StringBuilder();
		for (int i = 1; i <= count; i++) {
			sb.append("<Widget type='Relay' label='R" + i + "' function='device' udAddress='1A 2B 3C " + i + "'/>");
		}
		return sb.toString();
	}

	static NavButton nav(Program p, String name) {
		for (NavButton b : Program.find(p.screen.getWindow(), NavButton.class)) {
			if (b.getLabel().equals(name)) {
				return b;
			}
		}
		throw new AssertionError(name);
	}

	static String buttons(Program p) throws Exception {
		// Idles first so the enabled states are read after pending updates.
		Program.idle();
		return "prev " + nav(p, "nav-prev").isEnabled() + " next " + nav(p, "nav-next").isEnabled()
				+ " back " + nav(p, "nav-back").isEnabled() + " home " + nav(p, "nav-home").isEnabled();
	}

	static RoomButton room(CardFolder folder, String label) {
		for (RoomButton b : Program.find(folder, RoomButton.class)) {
			if (b.node.label.equals(label)) {
				return b;
			}
		}
		throw new AssertionError(label);
	}

	@Test
	public void pagesOfTilesAndTheNavigationButtons() throws Exception {
		File dir = Program.workingFolder();
		Program.write(new File(dir, "nk8.xml"), "<nk8 mode='upnp' defaultFolderId='home'>"
				+ "<Folder id='home' label='Home'><Widget type='Folder' label='Den' refId='den'/>" + relays(9) + "</Folder>"
				+ "<Folder id='den' label='Den' widgetMax='6'><Widget type='Folder' label='Nook' refId='nook'/>" + relays(6) + "</Folder>"
				+ "<Folder id='nook' label='Nook'>" + relays(1) + "</Folder></nk8>");
		Program p = Program.start();

		CardFolder home = (CardFolder)p.waitForFolder("Home");
		// Home holds the Den tile and nine relays, ten tiles in all; the first page takes 8 in
		// four columns, leaving a second page.
		assertEquals(2, home.getPages().length);
		assertEquals(8, home.getPages()[0].getComponentCount());
		assertEquals(4, ((GridLayout)home.getPages()[0].getLayout()).getColumns());
		assertEquals("prev false next true back false home false", buttons(p));

		Program.tap(nav(p, "nav-next"));
		assertEquals("prev true next false back false home false", buttons(p));
		// currentIndex counts from 1, so the second page is 2.
		assertEquals(2, home.currentIndex);
		Program.tap(nav(p, "nav-prev"));
		assertEquals(1, home.currentIndex);

		Program.tap(room(home, "Den"));
		CardFolder den = (CardFolder)p.waitForFolder("Den");
		// Den's widgetMax of 6 limits its first page to six of its seven tiles, laid out in three
		// columns.
		assertEquals(6, den.getPages()[0].getComponentCount());
		assertEquals(3, ((GridLayout)den.getPages()[0].getLayout()).getColumns());
		// Inside a subfolder back and home are enabled; on Home neither is.
		assertEquals("prev false next true back true home true", buttons(p));

		Program.tap(room(den, "Nook"));
		p.waitForFolder("Nook");
		Program.tap(nav(p, "nav-back"));
		den = (CardFolder)p.waitForFolder("Den");
		Program.tap(room(den, "Nook"));
		p.waitForFolder("Nook");
		Program.tap(nav(p, "nav-home"));
		p.waitForFolder("Home");
	}
}

/*
 * Drives the security keypad from its Home tile. Digits fill a PIN display, and the arm and disarm
 * keys send commands carrying that PIN. The test waits for the mode the controller reports before
 * checking the key visibility and the label colour. Going back to Home checks that the tile shows
 * the armed icon.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.concurrent.Callable;

import org.junit.Test;

import bridero.remoteclient.ISYCommand;

public class SecurityKeypadTest {

	static String keys(SecurityKeypadPanel keypad) throws Exception {
		// Lets queued label and visibility updates land before they are read.
		Program.idle();
		return keypad.modeLabel.getText() + " | disarm " + keypad.leftKey.isVisible() + " away " + keypad.rightKey.isVisible()
				+ " stay " + keypad.middleKey.isVisible();
	}

	/** Types the PIN, presses the key and waits for the mode the controller reports; returns what was sent. */
	static String enter(final Program p, ControlFolder control, String pin, int key, final String mode) throws Exception {
		for (char digit : pin.toCharArray()) {
			// Digit buttons are numbered 200 plus the digit, so '4' taps button 204.
			Program.tap(DimmerPanelTest.button(control, 200 + digit - '0'));
		}
		// Cleared so that a command sent earlier cannot satisfy the wait below.
		p.controller.client.setLastCommand(null);
		Program.tap(DimmerPanelTest.button(control, key));
		final SecurityKeypadPanel keypad = (SecurityKeypadPanel)control.controlWidget;
		Program.waitUntil(mode, new Callable<Boolean>() {
			public Boolean call() {
				return p.controller.client.getLastCommand() != null && keypad.modeLabel.getText().equals(mode);
			}
		});
		ISYCommand sent = p.controller.client.getLastCommand();
		return sent.toFormattedString() + " " + sent.getPassword() + " then '" + keypad.pinDisplay.getText() + "'";
	}

	@Test
	public void theKeypadTakesAPinArmsAndDisarmsAndShowsTheModeTheControllerReports() throws Exception {
		Program p = Program.start();
		p.waitForFolder("Home");
		Program.tap(IlluminationTest.tile(p, SecurityWidget.class, "Security"));
		ControlFolder control = (ControlFolder)p.waitForFolder("Security");
		SecurityKeypadPanel keypad = (SecurityKeypadPanel)control.controlWidget;
		assertEquals("unknown | disarm false away true stay true", keys(keypad));

		// Seven digits are tapped but the display keeps only six, so the 7 is dropped.
		for (int digit : new int[] { 1, 2, 3, 4, 5, 6, 7 }) {
			Program.tap(DimmerPanelTest.button(control, 200 + digit));
		}
		assertEquals("123456", keypad.pinDisplay.getText());
		// Button 220 removes the last digit, and an underscore takes its place.
		Program.tap(DimmerPanelTest.button(control, 220));
		assertEquals("12345_", keypad.pinDisplay.getText());

		// An empty PIN here reuses the 12345 already entered, and after sending, the display
		// resets to '_'.
		assertEquals("SEC-ARM-AWAY a7 ELK 12345 then '_'", enter(p, control, "", 223, "Armed Away"));
		assertEquals("Armed Away | disarm true away false stay false", keys(keypad));
		assertEquals("SEC-DISARM a0 ELK 4321 then '_'", enter(p, control, "4321", 221, "Disarmed"));
		assertEquals("Disarmed | disarm false away true stay true", keys(keypad));
		assertEquals(Palette.green, keypad.modeLabel.getForeground());
		assertEquals("SEC-ARM-STAY a8 ELK 4321 then '_'", enter(p, control, "4321", 222, "Armed Stay"));
		assertEquals(Palette.pureRed, keypad.modeLabel.getForeground());

		Program.tap(NavigationTest.nav(p, "nav-back"));
		p.waitForFolder("Home");
		// assertSame holds only if loadIcon returns the same object for the same path.
		assertSame(Resources.loadIcon("/res/wicon_security_armed.png"), IlluminationTest.tile(p, SecurityWidget.class, "Security").currentIcon);
	}
}

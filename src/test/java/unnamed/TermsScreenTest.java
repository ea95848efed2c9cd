/*
 * From a folder with no accept file, the terms show first, and tapping the first ControlButton in
 * them records the acceptance and moves on to the licence error.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TermsScreenTest {

	@Test
	public void theTermsShowFirstAndOkRecordsTheAcceptanceAndGoesOn() throws Exception {
		Program.workingFolder("nk8.xml");
		assertFalse(ConfigLocator.hasAcceptFile());

		Program p = Program.startApplication(true);
		p.waitForText("Terms of Use");
		Program.tap(Program.find((java.awt.Container)p.screen.getCurrentFolder(), ControlButton.class).get(0));

		p.waitForText("LICENSE ERROR");
		assertTrue(ConfigLocator.hasAcceptFile());
	}
}

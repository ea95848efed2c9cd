/*
 * With nk8.accept present but no nk8.xml, startup must show the configuration error naming the
 * missing file.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

public class MissingConfigTest {

	@Test
	public void withoutNk8XmlTheConfigurationErrorShows() throws Exception {
		File dir = Program.workingFolder();
		new File(dir, "nk8.accept").createNewFile();

		Program p = Program.startApplication(true);

		assertEquals("Can't find configuration file:\nnk8.xml", p.waitForText("nk8.xml"));
	}
}

/*
 * Runs the licence command-line client twice. In an empty working folder it throws
 * FileNotFoundException with its message. With a licence whose signature does not verify, it
 * prints that the licence is invalid and returns.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;

import org.junit.Test;

import com.normenix.client.LicenseClient;

public class LicenseClientTest {

	@Test
	public void printsTheLicenceStateOfTheLicenceInTheWorkingFolderAndStopsWithoutOne() throws Exception {
		File work = Program.workingFolder();
		try {
			LicenseClient.main(new String[0]);
			fail("went on without a licence");
		} catch (FileNotFoundException expected) {
			assertEquals("Can't find license.lic in any known locations.", expected.getMessage());
		}

		Program.write(new File(work, "license.lic"), "Expiratggx=vboqs\nCoiyilr_7=OA-YCOAI\nHrxluge_1=LU-NCCAH\nQrinkhicd=510o34036b3z9y4k3p3m23181638f6d2i3b4f1x51z3j1e1z63665l3s5n0o6e8j38124954y3r1n0a3a8x86p3i6y8o\n");
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Output is captured and System.out restored in finally; the comparison starts at the
		// first "License is valid", so earlier lines are ignored.
		System.setOut(new PrintStream(printed, true));
		try {
			LicenseClient.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String text = printed.toString();
		assertEquals("License is valid: false\nlicense is invalid and so the program exits....",
				text.substring(text.indexOf("License is valid")).trim());
	}
}

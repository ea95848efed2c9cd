/*
 * Runs the program through ProgramChild in a prepared working folder for each way of leaving it:
 * closing the window, the exit button and the header corner. From the printed text and the log
 * file it checks that the run prints exit 0 after shutting down the task manager and the client.
 * The window case also checks the bounds saved in pref.dat.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.Test;

public class ExitTest {

	/**
	 * Creates nk8.accept and a one-tile configuration with logSetting 3 and showExit true, and
	 * returns the folder the run uses.
	 */
	static File folder() throws Exception {
		File dir = Program.workingFolder();
		new File(dir, "nk8.accept").createNewFile();
		Program.write(new File(dir, "nk8.xml"), "<nk8 logSetting='3' showExit='true' defaultFolderId='home'><Folder id='home' label='Home'>"
				+ "<Widget type='Relay' label='Lamp' function='device' udAddress='1A 2B 3C 1'/></Folder></nk8>");
		return dir;
	}

	/** The delayed-write log is only written when the log is closed. */
	static void assertStoppedEverything(File dir, String printed) throws Exception {
		assertTrue(printed, printed.startsWith("exit 0\n"));
		String log = new String(Files.readAllBytes(new File(dir, "isy-n800.log").toPath()));
		assertTrue(log, log.contains("TaskManager shutdown"));
		assertTrue(log, log.contains("ISYClient shutdown"));
		assertTrue(log, log.contains("Everything has been shutdown! Okay to Exit."));
	}

	@Test
	public void closingThePcWindowSavesItsBoundsStopsEverythingAndExits() throws Exception {
		File dir = folder();

		String printed = ProgramChild.run(dir, "window", "130", "70");

		assertStoppedEverything(dir, printed);
		ObjectInputStream prefs = new ObjectInputStream(new FileInputStream(new File(dir, "pref.dat")));
		// The run's arguments place the window at 130, 70; the saved rectangle keeps that position
		// with an 800 by 480 size.
		assertEquals(new Rectangle(130, 70, 800, 480), ((HashMap)prefs.readObject()).get("last.bounds"));
		prefs.close();
	}

	@Test
	public void theExitButtonAndTheHeadersTopRightCornerExitToo() throws Exception {
		File dir = folder();
		assertStoppedEverything(dir, ProgramChild.run(dir, "button"));
		dir = folder();
		// folder() is called again so the corner run gets its own setup and log rather than the
		// button run's.
		assertStoppedEverything(dir, ProgramChild.run(dir, "corner"));
	}
}

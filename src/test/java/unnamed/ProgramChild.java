package unnamed;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

/**
 * The program in a JVM of its own, for the tests that watch it stop: MainGUI.startApplication,
 * behind the expiry, then the way to leave that args[0] names. It exits 3 if the kiosk was not
 * refused, 4 if it did not exit, 5 if the exit button it is to tap is not shown.
 */
public class ProgramChild {

	public static void main(final String[] args) throws Exception {
		// Any first argument but "kiosk" starts a PC window.
		final Program p = Program.startApplication(!args[0].equals("kiosk"));
		if (args[0].equals("kiosk")) {
			// Reaching here in kiosk mode means startApplication returned, so the exit is 3.
			System.exit(3);
		}
		p.waitForText("LICENSE ERROR");
		Program.settle();
		final Window window = p.screen.getWindow();
		if (args[0].equals("window")) {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					// The window is placed at args[1], args[2] at 800x480, then asked to close as
					// the window manager would.
					window.setBounds(Integer.parseInt(args[1]), Integer.parseInt(args[2]), 800, 480);
					window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
				}
			});
		} else if (args[0].equals("button")) {
			if (!p.screen.exitButton.isVisible()) {
				System.exit(5);
			}
			Program.tap(p.screen.exitButton);
		} else if (args[0].equals("corner")) {
			// The header is the first child of the first ImagePanel. x 790, y 5 is near its top
			// right corner in an 800 px wide window.
			final Container header = (Container)Program.find(window, ImagePanel.class).get(0).getComponent(0);
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					long now = System.currentTimeMillis();
					header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_PRESSED, now, 0, 790, 5, 1, false, MouseEvent.BUTTON1));
					header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_RELEASED, now, 0, 790, 5, 1, false, MouseEvent.BUTTON1));
				}
			});
		}
		// Every way of leaving should end the JVM within 10 s; otherwise the exit is 4.
		Thread.sleep(10000);
		System.exit(4);
	}

	/** Runs ProgramChild in the folder (arguments that start with -D are the JVM's); returns its exit value and what it printed. */
	static String run(File dir, String... args) throws Exception {
		List<String> command = new ArrayList<String>();
		command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
		command.add("-Duser.home=" + new File(dir, "home").getPath());
		for (String arg : args) {
			// -D arguments go before the class name, so the JVM takes them; the rest go after it,
			// to main.
			if (arg.startsWith("-D")) {
				command.add(arg);
			}
		}
		command.add("-cp");
		command.add(System.getProperty("java.class.path"));
		command.add(ProgramChild.class.getName());
		for (String arg : args) {
			if (!arg.startsWith("-D")) {
				command.add(arg);
			}
		}
		// Standard error is merged into the output read below.
		Process child = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
		Scanner printed = new Scanner(child.getInputStream()).useDelimiter("\\A");
		// The \A delimiter reads all output as one token. This blocks until the child closes its
		// output, so the 30 s wait starts only after that.
		String text = printed.hasNext() ? printed.next() : "";
		if (!child.waitFor(30, TimeUnit.SECONDS)) {
			child.destroyForcibly();
		}
		return "exit " + child.exitValue() + "\n" + text;
	}
}

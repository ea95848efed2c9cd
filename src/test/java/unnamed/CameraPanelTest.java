/*
 * Starts a local HTTP camera, writes an nk8.xml with five camera widgets pointing at it or at a
 * closed port, and starts the program once for all tests. Each test opens a camera panel by
 * tapping its tile, checks what the view shows or requests, and goes back to Home; leaving a panel
 * must stop its stream or its refetching.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import fenlavo.isydevice.widgets.swing.ext.camera.CameraMJPG;

/** A camera on 127.0.0.1 that serves generated frames: an MJPEG stream and a JPEG still. */
public class CameraPanelTest {

	static Program p;

	static HttpServer camera;

	/**
	 * Requests served on /snapshot.jpg; a count that keeps rising shows the still is fetched
	 * again.
	 */
	static final AtomicInteger stills = new AtomicInteger();

	static final AtomicInteger missing = new AtomicInteger();

	/**
	 * Counted down when writing the stream fails, that is, once the client has closed it.
	 */
	static final CountDownLatch streamLeft = new CountDownLatch(1);

	static byte[] jpeg(Color color) throws IOException {
		// A solid colour frame the size of the view's preferred size; JPEG can shift the colour
		// slightly.
		BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(color);
		g.fillRect(0, 0, 320, 240);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", out);
		return out.toByteArray();
	}

	@BeforeClass
	public static void start() throws Exception {
		final byte[] red = jpeg(Color.RED);
		final byte[] blue = jpeg(Color.BLUE);
		camera = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// With no executor every handler runs on one thread, and the endless stream would block
		// the still requests.
		camera.setExecutor(Executors.newCachedThreadPool());
		camera.createContext("/video.mjpg", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				ex.getResponseHeaders().set("Content-Type", "multipart/x-mixed-replace; boundary=frame");
				// Length 0 makes the response chunked with no end, as a live stream is.
				ex.sendResponseHeaders(200, 0);
				OutputStream out = ex.getResponseBody();
				try {
					while (true) {
						// Each part is the boundary line, headers, a blank line, the JPEG and a
						// CRLF; 50 ms apart gives about 20 frames a second.
						out.write(("--frame\r\nContent-Type: image/jpeg\r\nContent-Length: " + red.length + "\r\n\r\n").getBytes());
						out.write(red);
						out.write("\r\n".getBytes());
						out.flush();
						Thread.sleep(50);
					}
				} catch (Exception e) {
					streamLeft.countDown();
				}
			}
		});
		camera.createContext("/snapshot.jpg", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				stills.incrementAndGet();
				ex.getResponseHeaders().set("Content-Type", "image/jpeg");
				ex.sendResponseHeaders(200, blue.length);
				ex.getResponseBody().write(blue);
				ex.close();
			}
		});
		camera.createContext("/missing.jpg", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				missing.incrementAndGet();
				byte[] page = "<html>no such still</html>".getBytes();
				ex.getResponseHeaders().set("Content-Type", "text/html");
				ex.sendResponseHeaders(404, page.length);
				ex.getResponseBody().write(page);
				ex.close();
			}
		});
		camera.start();
		// Binding and closing leaves a port nothing listens on, so Dead and Gone get refused
		// connections.
		ServerSocket closed = new ServerSocket(0);
		closed.close();

		String base = "http://127.0.0.1:" + camera.getAddress().getPort();
		File dir = Program.workingFolder();
		// URLs ending in .jpg become WebImagePanel stills, the others CameraMJPG streams.
		Program.write(new File(dir, "nk8.xml"), "<nk8 defaultFolderId='home'><Folder id='home' label='Home'>"
				+ "<Widget type='Camera' label='Stream' streamURL='" + base + "/video.mjpg'/>"
				+ "<Widget type='Camera' label='Still' streamURL='" + base + "/snapshot.jpg'/>"
				+ "<Widget type='Camera' label='Dead' streamURL='http://127.0.0.1:" + closed.getLocalPort() + "/video.mjpg'/>"
				+ "<Widget type='Camera' label='Gone' streamURL='http://127.0.0.1:" + closed.getLocalPort() + "/snapshot.jpg'/>"
				+ "<Widget type='Camera' label='Missing' streamURL='" + base + "/missing.jpg'/>"
				+ "</Folder></nk8>");
		p = Program.start();
		p.waitForFolder("Home");
	}

	@AfterClass
	public static void stop() {
		camera.stop(0);
	}

	static CameraPanel open(String label) throws Exception {
		Program.tap(IlluminationTest.tile(p, CameraWidget.class, label));
		return (CameraPanel)((ControlFolder)p.waitForFolder(label)).controlWidget;
	}

	/** The sockets this JVM holds open, the camera's and the program's. */
	static int sockets() {
		int open = 0;
		// Linux lists each open descriptor here; those linking to 'socket:' are counted.
		for (File fd : new File("/proc/self/fd").listFiles()) {
			try {
				open += Files.readSymbolicLink(fd.toPath()).toString().startsWith("socket:") ? 1 : 0;
			} catch (IOException closedSince) {
			}
		}
		return open;
	}

	static void back() throws Exception {
		Program.tap(NavigationTest.nav(p, "nav-back"));
		p.waitForFolder("Home");
	}

	@Test
	public void anMjpegCameraShowsItsFramesUntilThePanelIsLeft() throws Exception {
		final CameraMJPG view = (CameraMJPG)open("Stream").view;
		Program.waitUntil("a frame", new Callable<Boolean>() {
			public Boolean call() {
				return view.image != null;
			}
		});
		assertTrue(view.isShowing());
		// The centre pixel of the 320 by 240 frame; the loose bounds allow for JPEG error.
		Color seen = new Color(((BufferedImage)view.image).getRGB(160, 120));
		assertTrue(seen.toString(), seen.getRed() > 200 && seen.getGreen() < 50 && seen.getBlue() < 50);
		back();
		// Leaving the panel must close the stream within 5 seconds, which the handler sees as a
		// failed write.
		assertTrue(streamLeft.await(5, TimeUnit.SECONDS));
	}

	@Test
	public void aJpegCameraShowsItsStillOverAndOverUntilThePanelIsLeft() throws Exception {
		final WebImagePanel view = (WebImagePanel)open("Still").view;
		Program.waitUntil("the still, fetched again", new Callable<Boolean>() {
			public Boolean call() {
				return view.image != null && stills.get() > 2;
			}
		});
		back();
		// The wait lets a request already in flight finish before the count is taken.
		Thread.sleep(300);
		int fetched = stills.get();
		Thread.sleep(500);
		assertEquals(fetched, stills.get());
	}

	@Test
	public void aCameraThatDoesNotAnswerLeavesThePanelEmptyAndTheProgramWorking() throws Exception {
		final CameraMJPG view = (CameraMJPG)open("Dead").view;
		Thread.sleep(500);
		assertNull(view.image);
		back();

		// a still that does not answer leaves the processor idle between its tries
		WebImagePanel gone = (WebImagePanel)open("Gone").view;
		Thread.sleep(200);
		long id = -1;
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// Finds the view's thread by the name CameraPanel gives it.
			id = t.getName().equals("Camera: " + gone.imageUrl) ? t.getId() : id;
		}
		long cpu = ManagementFactory.getThreadMXBean().getThreadCpuTime(id);
		Thread.sleep(1000);
		cpu = ManagementFactory.getThreadMXBean().getThreadCpuTime(id) - cpu;
		// Thread CPU time is in nanoseconds: below 300 ms of CPU in 1000 ms means the retries are
		// not a busy loop.
		assertTrue(cpu / 1000000 + " ms busy in 1000 ms", cpu < 300000000L);
		assertNull(gone.image);
		back();

		// nor does a still that is not there hold a socket open for each time it is asked for
		int before = sockets();
		WebImagePanel none = (WebImagePanel)open("Missing").view;
		Program.waitUntil("the missing still asked for again and again", new Callable<Boolean>() {
			public Boolean call() {
				return missing.get() > 50;
			}
		});
		int after = sockets();
		// Over more than 50 failed fetches, fewer than 20 new sockets means they are not each left
		// open.
		assertTrue(before + " sockets, then " + after, after < before + 20);
		assertNull(none.image);
		back();
		// The Stream panel still opens after all the failures.
		Program.tap(IlluminationTest.tile(p, CameraWidget.class, "Stream"));
		p.waitForFolder("Stream");
		back();
	}
}

/*
 * Runs on its own thread: run opens the URL, takes the boundary from the Content-Type and lets a
 * MjpegStreamReader read the frames, and each change event decodes the reader's bytes into image
 * and repaints. stop may come from another thread, so it and run's reader set-up both lock this
 * object.
 */
package fenlavo.isydevice.widgets.swing.ext.camera;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.io.ByteArrayInputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import unnamed.ExecutableTask;
import unnamed.Logger;
import unnamed.MjpegStreamReader;

/**
 * Shows an MJPEG camera stream: reads the multipart stream, whose boundary (from the Content-Type
 * header) ends each frame, and shows each frame as it arrives. stop() stops it.
 */
public final class CameraMJPG extends JComponent implements ExecutableTask {

	private static final long serialVersionUID = 1L;

	public String url;

	public Image image = null;

	private MjpegStreamReader reader = null;

	private boolean stopped = false;

	public CameraMJPG(String url) {
		this.url = url;
	}

	@Override
	public final Dimension getPreferredSize() {
		return new Dimension(320, 240);
	}

	public final void run() {
		try {
			URLConnection connection = new URL(url).openConnection();
			String type = connection.getContentType();
			// getContentType is null when the header is missing; for 'multipart/x-mixed-replace;
			// boundary=frame', at points to 'boundary=' and the boundary becomes 'frame'.
			int at = (type == null) ? -1 : type.indexOf("boundary=");
			if (at == -1) {
				Logger.log("Camera " + url + " sends no multipart stream: " + type);
				return;
			}
			String boundary = type.substring(at + "boundary=".length()).trim().replace("\"", "");
			// A stop that comes before the reader exists only sets stopped, so this check closes
			// the stream instead of reading it.
			synchronized (this) {
				if (stopped) {
					connection.getInputStream().close();
					return;
				}
				reader = new MjpegStreamReader(connection.getInputStream(), boundary);
			}
			reader.addChangeListener(new ChangeListener() {
				public final void stateChanged(ChangeEvent e) {
					try {
						// ImageIO.read returns null for bytes it cannot decode, which clears the
						// picture.
						image = ImageIO.read(new ByteArrayInputStream(reader.imageBytes));
						repaint();
					} catch (Exception ex) {
						Logger.log("Camera frame not readable " + ex.toString());
					}
				}
			});
			reader.readFrames();
		} catch (Exception e) {
			// A refused connection also ends here, and image stays null.
			Logger.log("Camera stream ended " + url + " " + e.toString());
		}
	}

	public final synchronized void stop() {
		stopped = true;
		if (reader != null) {
			reader.setStopped(true);
		}
	}

	@Override
	public final void paintComponent(Graphics g) {
		if (image != null) {
			g.drawImage(image, 0, 0, getWidth(), getHeight(), this);
		}
	}
}

/*
 * Shows an image fetched again and again from a URL while run executes: each pass loads the image,
 * repaints, counts the pass, then sleeps 10 ms. stop or an interrupt ends the loop; running is
 * volatile, so a stop from another thread is seen. paintComponent draws nothing until an image has
 * loaded, then a gray 320x240 background with the image at offsetX, offsetY.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.JComponent;

public final class WebImagePanel extends JComponent implements ExecutableTask {

	private static final long serialVersionUID = -7425674788242027813L;


	public String imageUrl = null;

	public Image image;

	public volatile boolean running;

	public long reloadDeadline = -1;

	public long refreshCount = 0;

	public int offsetX = 0;

	public int offsetY = 0;

	public WebImagePanel(String sourceUrl)
	{
		imageUrl = sourceUrl;
	}

	@Override
	public final Dimension getPreferredSize()
	{
		return new Dimension(320, 240);
	}

	@Override
	public final void paintComponent(Graphics g) {
		if (image != null)
		{
			g.setColor(Color.GRAY);
			g.fillRect(0, 0, 320, 240);

			g.drawImage(image, offsetX, offsetY, this);
		}
	}
	public final void stop() {
		this.running = false;
	}

	private void loadImage() throws IOException
	{
		URL url = new URL(this.imageUrl);
		HttpURLConnection conn = (HttpURLConnection)url.openConnection();
		try
		{
			int code = conn.getResponseCode();
			String type = conn.getContentType();
			// Only a response typed image/jpeg replaces the image; any other type keeps the
			// previous one.
			if ("image/jpeg".equalsIgnoreCase(type))
			{
				this.image = ImageIO.read(conn.getInputStream());
			}
		}
		finally
		{
			conn.disconnect();
		}
	}

	private void refresh() throws Exception
	{
		loadImage();
		this.repaint();
		this.refreshCount = this.refreshCount + 1;
		// refreshCount counts loads in roughly 10-second windows: once the deadline passes, the
		// count goes back to 0 and the deadline moves 10 s ahead.
		if (System.currentTimeMillis() >= reloadDeadline)
		{
			reloadDeadline = System.currentTimeMillis() + 10000L;
			this.refreshCount = 0;
		}
	}

	public final void run() {
		this.running = true;

		this.reloadDeadline = System.currentTimeMillis() + 10000L;
		while(this.running)
		{
			try
			{
				refresh();
			}
			catch(Exception e)
			{
				// A failed load is printed and the loop goes on after the usual pause.
				e.printStackTrace();
			}
			try
			{
				Thread.sleep(10L);
			}
			catch(InterruptedException e)
			{
				this.running = false;
			}
		}

	}

}

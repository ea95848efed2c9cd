package unnamed;

import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * Loads icons and fonts.
 */
public final class Resources {

	/**
	 * Splits on single spaces. Consecutive spaces give empty words, and String.split drops
	 * trailing empty strings.
	 */
	public static String[] splitWords(String text) {
		return text.split(" ");

	}

	/**
	 * Returns the icon with the given name. Icons are cached by name; an icon that
	 * is not in the cache yet is decoded from the cached bytes and stored.
	 */
	public static ImageIcon loadIcon(String iconName) {
		
		// Lookup the icon.
		Object icon = ResourceCache.getInstance().getObject(iconName);
		
		// On a cache miss the bytes are decoded and cached under the same name. If decoding
		// throws, the error is only logged, nothing is cached, and the final lookup returns null
		// instead of an icon.
		if (icon == null) {
			
			// Load the resource as an array of bytes.
			byte [] data = ResourceCache.getInstance().getBytes(iconName);
			
			try {

				// Decode with ImageIO or with the AWT toolkit depending on the platform.
				if (ConfigLocator.isKnownOs()) {
					BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
					
					ImageIcon _icon = new ImageIcon(image);
					
					ResourceCache.getInstance().putObject(iconName, _icon);
				}
				else {
					// Create the Image from the byte array.
					Image image = Toolkit.getDefaultToolkit().createImage(data);

					// Create the imageIcon from the Image.
					ImageIcon _icon = new ImageIcon(image);
					
					ResourceCache.getInstance().putObject(iconName, _icon);
				}
			}
			catch (Exception e) {
				Logger.log("Error load from cache " + e.toString());
			}
		}
		
		// Return the icon from the cache.
		return (ImageIcon) ResourceCache.getInstance().getObject(iconName);
	}
	
	/**
	 * Returns the font object registered under the given name, or null if
	 * the name is unknown.
	 */
	public static Font fontFor(String fontName) {
		
		// Every call creates a new Font. Names must match exactly, and an unknown name returns
		// null, which callers pass on to setFont unchecked.
		if (fontName.equals("default-label")) {
			return new Font("SansSerif", Font.BOLD, 20);
		}
		else if (fontName.equals("temperature-label-small")) {
			return new Font("SansSerif", Font.BOLD, 20);
		}
		else if (fontName.equals("font-about-label"))
		{
			return new Font("SansSerif", Font.PLAIN, 18);
		}
		else if (fontName.equals("temperature-label")) {
			return new Font("SansSerif", Font.BOLD, 48);
		}
		else if (fontName.equals("stepoint-label")) {
			return new Font("SansSerif", Font.BOLD, 20);
		}
		else if (fontName.equals("mode-label")) {
			return new Font("SansSerif", Font.BOLD, 25);
		}
		else if (fontName.equals("data-label")) {
			return new Font("SansSerif", Font.BOLD, 18);
		}
		else if (fontName.equals("dialog-label")) {
			return new Font("SansSerif", Font.PLAIN, 14);
		}
		else if (fontName.equals("ctrl-label-small"))
		{
			return new Font("SansSerif", Font.BOLD, 18);
		}
		else if (fontName.equals("date-label")) {
			return new Font("SansSerif", Font.BOLD, 26);
		}
		else if (fontName.equals("current-folder-label")) {
			return new Font("SansSerif", Font.BOLD | Font.ITALIC, 34);
		}
		else if (fontName.equals("default-widget-button")) {
			return new Font("SansSerif", Font.BOLD, 24);
		}
		else if (fontName.equals("default-nav-button")) {
			return new Font("SansSerif", Font.BOLD, 14);
		}
		else if (fontName.equals("default-control-label")) {
			return new Font("SansSerif", Font.BOLD, 34);
		}
		else if (fontName.equals("meter-text")) {
			return new Font("SansSerif", Font.BOLD, 18);
		}
		// This font is used on small meter bars.
		else if (fontName.equals("small-widget-font")) {
			return new Font("SansSerif", Font.PLAIN, 9);
		}


		return null;
	}

}

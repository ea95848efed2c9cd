/*
 * Holds shared colour constants for the interface, mixing custom RGB values with standard AWT
 * colours.
 */
package unnamed;

import java.awt.Color;

/**
 * The colours of the user interface.
 */
public final class Palette {
	/**
	 * Each channel is 0xF0, a light grey, so pureWhite is the constant for true white.
	 */
	public static final Color white = new Color(0xF0, 0xF0, 0xF0);
	public static final Color pureWhite = Color.WHITE;
	public static final Color yellow = new Color(0xFF, 0xCC, 0x00);
	public static final Color blue = new Color(0x33, 0x99, 0xFF);
	public static final Color darkRed = new Color(0xAA, 0x00, 0x00);
	public static final Color pureRed = Color.RED;
	public static final Color brightRed = new Color(0xFF, 0x44, 0x44);
	public static final Color green = new Color(0x00, 0xCC, 0x33);
	public static final Color darkGray = Color.DARK_GRAY;
}

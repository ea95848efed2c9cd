/*
 * Every field is static and mutable with no locking, and each configuration load overwrites
 * several of them, so the last file loaded wins.
 */
package unnamed;

/**
 * The application wide settings, set at start-up and from the configuration file.
 */
public final class Settings {

	public static boolean pcMode = false;
	public static boolean windowMode = true;
	public static String version = "1.0";

	// the yearly build expiry (May 1st) is checked when this is set
	public static boolean buildExpires = true;

	public static boolean licensed = false;
	public static boolean fullAccess = false;
	public static boolean licenseError = false;
	/**
	 * Set by mode='demo' in the configuration.
	 */
	public static boolean demoMode = false;
	public static boolean configFailed = false;
	public static boolean fatalError = false;
	public static boolean needsAcceptFile = false;
	/**
	 * showExit='yes' sets this.
	 */
	public static boolean showExit = false;
	public static boolean synchronizeSwitch = false;
	public static boolean debugMode = false;
	public static boolean useEventTime = false;
	public static boolean dryRun = false;
	public static boolean runAsync = false;
	/**
	 * illumination='2' sets enabled and dim but not blink; illumination='0' clears all three.
	 */
	public static boolean illuminationBlink = false;
	public static boolean illuminationDim = false;
	public static boolean logFlushOnExit = false;
	public static boolean useAppHome = false;
	public static boolean useSystemTime = false;

	public static boolean illuminationEnabled = true;
	public static boolean showOnNodeAdded = true;
	public static boolean refreshParentWidgets = true;

	// 0 = UPnP, 1 = direct IP
	public static int connectionMode = 0;
	/**
	 * Read from the repaintTime attribute: repaintTime='40' gives 40.
	 */
	public static long repaintDelay = 0;

	public static int dimStep = 8;
	public static int dimRepeatMs = 150;
	public static int minStopDelayMs = 500;
}

/*
 * Locates the nk8.xml configuration and license.lic files, then turns the parsed XML into global
 * settings and a node tree. Each file is searched for in a fixed order: the mounts /media/mmc1 and
 * /media/mmc2, then an interfaceGO folder under the user's documents directory, then the working
 * directory. The first readable hit is kept in an instance field. Finding nk8.xml on the second
 * mount sets a static flag that later steers getConfigDir, which is where the log and accept files
 * are placed. load applies root attributes to settings, builds folders and widgets recursively
 * from the default folder, and hands the result to the ControlDispatcher.
 */
package unnamed;

import bridero.remoteclient.ISYN800ClientWrapper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.Reader;

/**
 * Singleton holding the located files and the connection values read by load; obtain it through
 * getInstance, which also resolves the application home.
 */
public final class ConfigLocator {

	/**
	 * Created lazily by getInstance; the private constructor leaves no other way to build the
	 * class.
	 */
	private static ConfigLocator instance = null;
	/**
	 * Absolute path of the interfaceGO directory, set by initAppHome when the singleton is first
	 * created; while it is null, new File(appHome) throws NullPointerException, so getInstance
	 * must run before code that reads it.
	 */
	private static String appHome = null;
	/**
	 * True only when nk8.xml was taken from /media/mmc2; getConfigDir then prefers that mount over
	 * /media/mmc1.
	 */
	private static boolean useSecondDrive = false;

	/**
	 * Set by findNk8File through one of its search helpers; openXmlReader reads from it.
	 */
	private File nk8File = null;
	/**
	 * Set by findLicenseFile; it stays null when every search fails, and findLicenseFile then
	 * throws.
	 */
	public File licenseFile = null;
	/**
	 * Must be assigned before load, which throws otherwise; it is passed to every node created and
	 * receives the root folder.
	 */
	public ControlDispatcher model = null;
	// results
	public String uuid = null;
	/**
	 * Value of the isyhost attribute; in direct-IP mode a blank value is logged as an error but
	 * does not stop load.
	 */
	public String host = null;
	/**
	 * user and password are copied straight from the XML root attributes, without decoding.
	 */
	public String user = null;
	public String password = null;

	private ConfigLocator() {
	}

	/**
	 * Each memory helper returns the JVM figure in bytes, or -1 if the runtime call throws, so
	 * callers can treat a negative value as unavailable.
	 */
	public static long maxMemory() {
		try {
			return Runtime.getRuntime().maxMemory();
		} catch (Exception ignore) {
			return -1;
		}
	}

	public static long totalMemory() {
		try {
			return Runtime.getRuntime().totalMemory();
		} catch (Exception ignore) {
			return -1;
		}
	}

	public static long freeMemory() {
		try {
			return Runtime.getRuntime().freeMemory();
		} catch (Exception ignore) {
			return -1;
		}
	}

	/*
	 * function initAppHome() init the application home directory to
	 * HOME/Documents/interfaceGO if HOME/Documents exists, otherwise to
	 * HOME/My Documents/interfaceGO
	 */
	private static void initAppHome() {
		// Prefers Documents; if it is missing or not a directory, My Documents is used even when
		// that folder does not exist, in which case interfaceGO cannot be created there and the
		// search helpers skip it because their isDirectory test fails.
		File f;
		File userDir;
		String home = System.getProperty("user.home");
		File fhome = new File(home);

		if ((f = new File(fhome, "Documents")).exists() && f.isDirectory()) {
			// check if appHome is there
			if (!(userDir = new File(f, "interfaceGO")).exists()) {
				userDir.mkdir();
			}
			appHome = userDir.getAbsolutePath();
		} else {
			f = new File(fhome, "My Documents");
			if (!(userDir = new File(f, "interfaceGO")).exists()) {
				userDir.mkdir();
			}
			appHome = userDir.getAbsolutePath();
		}
	}

	/**
	 * returns false if the OS type is 3 (other/unknown), true otherwise
	 * 
	 * @return true unless the OS is other/unknown
	 */
	public static boolean isKnownOs() {
		// getOsType returns -1 when os.name is absent, which is not 3, so that case counts as a
		// known OS here and as not unknown in isUnknownOs.
		if (ConfigLocator.getOsType() == 3) {
			return false;
		}
		return true;
	}

	/**
	 * returns true if the OS type is 3 (other/unknown), false otherwise
	 * 
	 * @return true if the OS is other/unknown
	 */
	public static boolean isUnknownOs() {
		// Exact complement of isKnownOs, including the -1 case.
		if (ConfigLocator.getOsType() == 3) {
			return true;
		}
		return false;
	}

	/**
	 * identify the os from the os string returns: 1 = windows 2 = mac 3 = other/unknown, -1 if the os
	 * name is not available
	 * 
	 * @return the OS type
	 */
	public static int getOsType() {
		// Tests run in order on the trimmed, lower-cased name, so "Windows 10" gives 1 and "Mac OS
		// X" matches "mac" and gives 2; anything else, for example "Linux", falls through to 3.
		String os = System.getProperty("os.name");
		if (os != null) {
			if (os.trim().toLowerCase().indexOf("windows") > -1) {
				return 1;
			}
			if (os.trim().toLowerCase().indexOf("mac") > -1) {
				return 2;
			}
			if (os.trim().toLowerCase().indexOf("apple") > -1) {
				return 2;
			}
			if (os.trim().toLowerCase().indexOf("osx") > -1) {
				return 2;
			}
			return 3;
		}
		return -1;
	}

	/**
	 * returns TRUE if the 'nk8.accept' file is present in the config directory
	 * 
	 * @return true if the accept file exists
	 */
	public static boolean hasAcceptFile() {
		File accept;

		// Only existence is checked, so a directory named nk8.accept also counts. If getConfigDir
		// returns null, File(File, String) treats the parent as absent and the name resolves
		// against the working directory.
		if ((accept = new File(ConfigLocator.getConfigDir(), "nk8.accept")).exists()) {
			return true;
		}
		return false;
	}

	/**
	 * creates the 'nk8.accept' file in the config directory
	 */
	public static void createAcceptFile() {
		File accept;
		try {
			// Same null-parent behaviour as hasAcceptFile; createNewFile leaves an existing file
			// untouched and returns false, which is ignored, so repeated calls do no harm. An
			// IOException is only logged.
			accept = new File(ConfigLocator.getConfigDir(), "nk8.accept");
			accept.createNewFile();
			return;
		} catch (Exception e) {
			Logger.log("Error creating accept file. " + e.toString());
			return;
		}
	}

	public static ConfigLocator getInstance() {
		// The first call creates the instance and resolves appHome; later calls return the same
		// object without touching the file system.
		if (instance == null) {
			instance = new ConfigLocator();
			initAppHome();
		}
		return instance;
	}

	/**
	 * Stops at the first location that yields a readable file; each helper assigns licenseFile
	 * only on success, so the check after each step sees either the new hit or the unchanged
	 * field, and FileNotFoundException is thrown only after all three fail.
	 */
	public final void findLicenseFile() throws FileNotFoundException {
		Logger.log("-----------------------");
		Logger.log("Searching for license.lic");
		Logger.log("-----------------------");

		// removable drive
		// ----------------
		searchRemovableForLicense();
		if (isReadableFile(licenseFile)) {
			return;
		}
		// check app-home
		// ----------------
		searchAppHomeForLicense();
		if (isReadableFile(licenseFile)) {
			return;
		}
		// check current dir
		// ----------------
		searchCurrentDirForLicense();
		if (isReadableFile(licenseFile)) {
			return;
		}

		// no license found
		// ----------------
		throw new FileNotFoundException("Can't find license.lic in any known locations.");
	}

	/**
	 * Same order as findLicenseFile; a hit on a removable drive also records which mount was used,
	 * which later decides getConfigDir and so where the log file is written.
	 */
	public final void findNk8File() throws FileNotFoundException {
		Logger.log("-----------------------");
		Logger.log("Searching for nk8.xml");
		Logger.log("-----------------------");

		// check removable media
		// --------------------------
		searchRemovableForXml();
		if (isReadableFile(nk8File)) {
			return;
		}
		// check app-home
		// ----------------
		searchAppHomeForXml();
		if (isReadableFile(nk8File)) {
			return;
		}
		// check current dir
		// ----------------
		searchCurrentDirForXml();
		if (isReadableFile(nk8File)) {
			return;
		}

		// no config found
		// ----------------
		throw new FileNotFoundException("Can't find nk8.xml in any known locations.");

	}

	/**
	 * Looks for nk8.xml directly inside appHome; any exception, such as a null appHome, is logged
	 * and treated as not found.
	 */
	private void searchAppHomeForXml() {
		Logger.log("Checking AppHome directory");
		try {
			File user = new File(appHome);
			if (user.isDirectory() && user.canRead()) {
				Logger.log("Found user.dir " + user.getAbsolutePath());
				File tmp = findXmlIn(user);
				if (isReadableFile(tmp)) {
					Logger.log("Found " + tmp.getAbsolutePath());
					nk8File = tmp;
					return;
				} else {
					Logger.log("not found");
				}
			}
		} catch (Exception e) {
			Logger.log("Error " + e.toString());
		}
	}

	/**
	 * Same as searchAppHomeForXml but rooted at the JVM working directory from user.dir.
	 */
	private void searchCurrentDirForXml() {
		Logger.log("Checking current directory");
		try {
			File user = new File(System.getProperty("user.dir"));
			if (user.isDirectory() && user.canRead()) {
				Logger.log("Found user.dir " + user.getAbsolutePath());
				File tmp = findXmlIn(user);
				if (isReadableFile(tmp)) {
					Logger.log("Found " + tmp.getAbsolutePath());
					nk8File = tmp;
					return;
				} else {
					Logger.log("not found");
				}
			}
		} catch (Exception e) {
			Logger.log("Error " + e.toString());
		}
	}

	/**
	 * returns the config directory: the app home if enabled, otherwise the removable drive where the
	 * config was found, otherwise user.dir; returns null if none is readable
	 * 
	 * @return the config directory or null
	 */
	public static File getConfigDir() {
		// With useAppHome set, appHome is returned without checking that it exists or is readable.
		if (Settings.useAppHome) {
			return new File(appHome);
		}
		try {
			File volume = null;
			// useSecondDrive changes only in searchRemovableForXml, so before findNk8File runs, or
			// when nk8.xml came from elsewhere, this checks /media/mmc1. If the chosen mount is
			// unusable the other mount is not tried, and the working directory is the fallback.
			if (isUseSecondDrive()) {
				if (((volume = getMediaMount(2)) != null) && volume.isDirectory() && volume.canRead()) {
					return volume;
				}
			}
			// first
			else {
				if (((volume = getMediaMount(1)) != null) && volume.isDirectory() && volume.canRead()) {
					return volume;
				}
			}
			if ((volume = new File(System.getProperty("user.dir"))).isDirectory() && volume.canRead()) {
				return volume;
			}
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * returns the DynamicRes directory on the first available removable drive (mmc1, mmc2), otherwise
	 * the one in the user directory; returns null if none can be found
	 * 
	 * @return the DynamicRes directory or null
	 */
	public static File findRemovableDrive() {
		// Each mount is tested for a DynamicRes subfolder; a path that exists but is not a
		// directory logs "not found", and an unreadable one logs and moves on to the next mount.
		Logger.log("Checking for removable drive");
		File tmp;
		String path;
		try {
			path = "/media/mmc1";
			if ((tmp = new File(path, "DynamicRes")).exists()) {
				if (tmp.isDirectory()) {
					if (tmp.canRead()) {
						return tmp;
					} else {
						Logger.log(path + " not readable.");
					}
				} else {
					Logger.log(path + " not found.");
				}
			}
			path = "/media/mmc2";
			if ((tmp = new File(path, "DynamicRes")).exists()) {
				if (tmp.isDirectory()) {
					if (tmp.canRead()) {
						return tmp;
					} else {
						Logger.log(path + " not readable.");
					}
				} else {
					Logger.log(path + " not found.");
				}
			}
		} catch (Exception e) {
			Logger.log("Error " + e.toString());
		}
		// This fallback sits outside the try, so it is still reached when probing the mounts
		// throws.
		String user = System.getProperty("user.dir");
		tmp = new File(user, "DynamicRes");
		if (tmp.isDirectory() && tmp.canRead()) {
			return tmp;
		} else {
			return null;
		}
	}

	/**
	 * Mirror of searchAppHomeForXml for license.lic, assigning licenseFile instead of nk8File.
	 */
	private void searchAppHomeForLicense() {
		Logger.log("Checking AppHome directory");
		try {
			File user = new File(appHome);
			if (user.isDirectory() && user.canRead()) {
				Logger.log("Found user.dir " + user.getAbsolutePath());
				File tmp = findLicenseIn(user);
				if (isReadableFile(tmp)) {
					Logger.log("Found " + tmp.getAbsolutePath());
					licenseFile = tmp;
					return;
				} else {
					Logger.log("not found");
				}
			}
		} catch (Exception e) {
			Logger.log("Error " + e.toString());
		}
	}

	/**
	 * Mirror of searchCurrentDirForXml for license.lic.
	 */
	private void searchCurrentDirForLicense() {
		Logger.log("Checking current directory");
		try {
			File user = new File(System.getProperty("user.dir"));
			if (user.isDirectory() && user.canRead()) {
				Logger.log("Found user.dir " + user.getAbsolutePath());
				File tmp = findLicenseIn(user);
				if (isReadableFile(tmp)) {
					Logger.log("Found " + tmp.getAbsolutePath());
					licenseFile = tmp;
					return;
				} else {
					Logger.log("not found");
				}
			}
		} catch (Exception e) {
			Logger.log("Error " + e.toString());
		}
	}

	/**
	 * Both mounts are examined: a hit on /media/mmc1 does not return, so when /media/mmc2 also
	 * holds a readable license.lic that file replaces it in licenseFile. Unlike the XML search,
	 * the drive used is not recorded.
	 */
	private void searchRemovableForLicense() {
		Logger.log("Checking for removable drive");
		try {
			/* check all removable drives */
			// /media/mmc1
			File removable = getMediaMount(1);
			// getMediaMount has already required exists and canRead, so these nested checks
			// chiefly add the directory test.
			if (removable != null) {
				if (removable.isDirectory()) {
					if (removable.canRead()) {
						Logger.log("Found removable drive " + removable.getAbsolutePath());
						File tmp = findLicenseIn(removable);
						if (isReadableFile(tmp)) {
							Logger.log("Found " + tmp.getAbsolutePath());
							licenseFile = tmp;
						} else {
							Logger.log("not found");
						}
					} else {
						Logger.log("drive 1 note read.");
					}
				} else {
					Logger.log("drive 1 note read.");
				}
			}
			// /media/mmc2
			removable = getMediaMount(2);
			// A missing second mount ends the search quietly, keeping whatever drive 1 produced.
			if (removable == null) {
				return;
			}
			if (removable.isDirectory()) {
				if (removable.canRead()) {
					Logger.log("Found removable drive " + removable.getAbsolutePath());
					File tmp = findLicenseIn(removable);
					if (isReadableFile(tmp)) {
						Logger.log("Found " + tmp.getAbsolutePath());
						licenseFile = tmp;
						return;
					} else {
						Logger.log("not found");
					}
				} else {
					Logger.log("drive 2 note read.");
				}
			} else {
				Logger.log("drive 2 note read.");
			}
		} catch (Exception e) {
			Logger.log("Error " + e.toString());
		}
	}

	/**
	 * returns the media mount point for the given drive number (1 = /media/mmc1, 2 = /media/mmc2), or
	 * null if it does not exist, is not readable or the number is unknown
	 * 
	 * @param drive
	 * @return the mount point or null
	 */
	private static File getMediaMount(int drive) {
		// Any drive number other than 1 or 2 returns null. The mount must exist and be readable
		// but may be a plain file; callers test isDirectory themselves.
		if (drive == 1) {
			File mmc = new File("/media/mmc1");
			if (mmc.exists() && mmc.canRead()) {
				return mmc;
			}
		} else {
			if (drive == 2) {
				File mmc = new File("/media/mmc2");
				if (mmc.exists() && mmc.canRead()) {
					return mmc;
				}
			}
		}
		return null;
	}

	/**
	 * Returns on the first hit, so /media/mmc1 wins over /media/mmc2, and records the winner in
	 * useSecondDrive.
	 */
	private void searchRemovableForXml() {
		Logger.log("Checking for removable drive");
		try {
			/* check all removable drives */
			// /media/mmc1
			File removable = getMediaMount(1);
			if (removable != null) {
				if (removable.isDirectory()) {
					if (removable.canRead()) {
						Logger.log("Found removable drive " + removable.getAbsolutePath());
						File tmp = findXmlIn(removable);
						if (isReadableFile(tmp)) {
							Logger.log("Found " + tmp.getAbsolutePath());
							nk8File = tmp;
							// The flag is static and shared with getConfigDir, so a hit on drive 1
							// resets any value set by an earlier search in the same JVM.
							setUseSecondDrive(false);
							return;
						} else {
							Logger.log("not found");
						}
					} else {
						Logger.log("drive 1 note read.");
					}
				} else {
					Logger.log("drive 1 note read.");
				}
			}
			// /media/mmc2
			removable = getMediaMount(2);
			if (removable == null) {
				return;
			}
			if (removable.isDirectory()) {
				if (removable.canRead()) {
					Logger.log("Found removable drive " + removable.getAbsolutePath());
					File tmp = findXmlIn(removable);
					if (isReadableFile(tmp)) {
						Logger.log("Found " + tmp.getAbsolutePath());
						nk8File = tmp;
						setUseSecondDrive(true);
						return;
					} else {
						Logger.log("not found");
					}
				} else {
					Logger.log("drive 2 note read.");
				}
			} else {
				Logger.log("drive 2 note read.");
			}
		} catch (Exception e) {
			Logger.log("Error " + e.toString());
		}
	}

	/**
	 * Accepts null: null, a directory, a missing path or an unreadable file all give false.
	 */
	private static boolean isReadableFile(File path) {
		if (path == null || !path.isFile() || !path.canRead()) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Returns license.lic inside the given directory when it is a readable regular file, otherwise
	 * logs the full path tried and returns null; the parameter can be any directory, not only a
	 * removable one.
	 */
	private static File findLicenseIn(File removable) {
		Logger.log("Attempting to read license.lic");
		try {
			File config = new File(removable, "license.lic");
			if (config.isFile() && config.canRead()) {
				return config;
			} else {
				Logger.log("license.lic is not accessible. path=" + config.getAbsolutePath());
			}
		} catch (Exception e) {
			Logger.log("Error " + e.toString());
		}
		return null;
	}

	/**
	 * Same contract as findLicenseIn, for nk8.xml.
	 */
	private static File findXmlIn(File removable) {
		Logger.log("Attempting to read nk8.xml");
		try {
			File config = new File(removable, "nk8.xml");
			if (config.isFile() && config.canRead()) {
				return config;
			} else {
				Logger.log("nk8.xml is not accessible. path=" + config.getAbsolutePath());
			}
		} catch (Exception e) {
			Logger.log("Error " + e.toString());
		}
		return null;
	}

	/**
	 * Needs a successful findNk8File first; the caller owns the returned reader and must close it.
	 */
	public final Reader openXmlReader() throws java.io.FileNotFoundException {
		return new FileReader(nk8File);
	}

	/**
	 * Parsing finishes before any setting is touched, so a malformed document leaves settings
	 * unchanged, but a later failure, such as a bad repaintTime or a missing default folder, keeps
	 * the settings already applied.
	 */
	public final void load(Reader in) throws Exception {

		if (model == null) {
			throw new Exception("ControlDispatcher is null, it must first be set before loading");
		}
		Logger.log("Creating model, parsing XML...");
		XmlNode root = new XmlNode();
		root.parse(in);
		Logger.log("XML parsed OKAY.");
		// -----------------

		// ---------------------------------
		// illumination settings:
		// ---------------------------------
		String illum = root.getAttribute("illumination");
		// "0" turns everything off, "1" enables plain illumination, "2" adds dimming and "3" adds
		// blinking too; a missing or other value, for example "5", takes the same full setting as
		// "3".
		if (illum != null && illum.equals("0")) {
			Settings.illuminationEnabled = false;
			Settings.illuminationBlink = false;
			Settings.illuminationDim = false;
		} else if (illum != null && illum.equals("1")) {
			Settings.illuminationEnabled = true;
			Settings.illuminationBlink = false;
			Settings.illuminationDim = false;
		} else if (illum != null && illum.equals("2")) {
			Settings.illuminationEnabled = true;
			Settings.illuminationBlink = false;
			Settings.illuminationDim = true;
		} else if (illum != null && illum.equals("3")) {
			Settings.illuminationEnabled = true;
			Settings.illuminationBlink = true;
			Settings.illuminationDim = true;
		} else {
			Settings.illuminationEnabled = true;
			Settings.illuminationBlink = true;
			Settings.illuminationDim = true;
		}
		// ---------------------------------
		// LOG settings:
		// ---------------------------------
		String logSetting = root.getAttribute("logSetting");
		// Absent, empty or "0" mutes the logger; any other value unmutes it, and only "2", "3" and
		// "4" also open isy-n800.log. For example "1" logs with no file.
		if (logSetting == null || logSetting.equals("") || logSetting.equals("0")) {
			Logger.muted = true;
		} else {
			Logger.muted = false;
			// real-time-write
			if (logSetting != null && logSetting.equals("2")) {
				Logger.log("Configuring Log for Realtime-Write");
				try {
					// The directory comes from getConfigDir, so the drive flag from findNk8File
					// decides where the log lands; FileWriter truncates an existing log. When the
					// directory is null no file is opened and logging stays unmuted without one.
					File logdir = ConfigLocator.getConfigDir();
					if (logdir != null) {
						File logFile = new File(logdir, "isy-n800.log");
						Logger.logFile = new PrintWriter(new FileWriter(logFile));
					}
				} catch (Exception e) {
					Logger.log("Couldn't process log setting");
				}
			}
			// delayed-write (NOTE: both cases are allowed)
			else if (logSetting != null && (logSetting.equals("3") || logSetting.equals("4"))) {
				// delayed write
				Logger.log("Configuring Log for Delayed-Write");
				try {
					File logdir = ConfigLocator.getConfigDir();
					if (logdir != null) {
						File logFile = new File(logdir, "isy-n800.log");
						Logger.logFile = new PrintWriter(new FileWriter(logFile));
						Logger.delayedWrite = true;
					}
				} catch (Exception e) {
					Logger.log("Couldn't process log setting");
				}
				// "3" and "4" both delay writes and differ only in logFlushOnExit, false for "3"
				// and true for "4"; this is set even when opening the file failed.
				if (logSetting.equals("3")) {
					Settings.logFlushOnExit = false;
				} else {
					Settings.logFlushOnExit = true;
				}
			}
		}
		// ---------------------------------
		// time zone offset settings:
		// ---------------------------------
		String tzOffset = root.getAttribute("timeZoneOffset");
		// The offset string is stored as given, without parsing or trimming; a blank or absent
		// value clears any earlier override.
		if (tzOffset != null && tzOffset.trim().equals("") == false) {
			CommonUtils.offsetHours = tzOffset;
			Logger.log("DATE: using configuration offset " + CommonUtils.offsetHours);
		} else {
			// set default offset (disabled)
			CommonUtils.offsetHours = null;
			Logger.log("DATE: no override");
		}
		// ---------------------------------
		// show-exit settings:
		// ---------------------------------
		String showExitDef = root.getAttribute("showExit");
		if (showExitDef == null || showExitDef.trim().equals("")) {
			Settings.showExit = false;
		} else {
			// Only "true" or "yes", in any case, enable the exit option; values such as "1" or
			// "on" disable it.
			if (showExitDef.equalsIgnoreCase("true") || showExitDef.equalsIgnoreCase("yes")) {
				Settings.showExit = true;
			} else {
				Settings.showExit = false;
			}
		}
		// ---------------------------------
		// RUNNING MODE SETTINGS:
		// ---------------------------------
		String mode = root.getAttribute("mode");
		Logger.log("APP WILL RUN UNDER MODE=" + mode);
		// "demo" sets demo mode but leaves connectionMode unchanged; an unrecognized mode is only
		// logged above, so the previous connection mode stays.
		if (mode != null && mode.equals("") == false) {
			// set demo mode
			if (mode.equals("demo")) {
				Settings.demoMode = true;
			}
			// set UPNP mode
			else if (mode.equals("upnp")) {
				Settings.connectionMode = ISYN800ClientWrapper.MODE_UPnP;
			}
			// set direct-ip mode
			else if (mode.equals("ip")) {
				Settings.connectionMode = ISYN800ClientWrapper.MODE_DIRECT_IP;
			}
		}
		// ---------------------------------
		// read the installation UUID
		// ---------------------------------
		uuid = root.getAttribute("uuid");
		// set the ISY host IP
		// ---------------------------------
		host = root.getAttribute("isyhost");
		// ---------------------------------
		// repaint-refresh setting:
		// ---------------------------------
		String rt = root.getAttribute("repaintTime");
		if (rt != null && rt.trim().equals("") == false) {
			// The trim applies only to the blank test; Long.parseLong throws NumberFormatException
			// for a value like "250ms" or " 250", which aborts load. For example "250" sets
			// repaintDelay to 250.
			Settings.repaintDelay = Long.parseLong(rt);
			Logger.log("ISYConfig:: repaint-time=" + rt);
		}
		// ---------------------------------
		// repaint-forced setting (parsed, only logged):
		// ---------------------------------
		String bRepaint = root.getAttribute("repaintForced");
		if (bRepaint != null && bRepaint.trim().equals("") == false) {
			// parseBoolean never throws, so any text is accepted and logged.
			Boolean.parseBoolean(bRepaint);
			Logger.log("ISYConfig:: repaint-forced=" + bRepaint);
		}
		// ---------------------------------
		// isy-sleep-time setting (parsed, only logged):
		// ---------------------------------
		String st = root.getAttribute("isySleepTime");
		if (st != null && st.trim().equals("") == false) {
			// Although the result is discarded, a non-numeric value still throws here and aborts
			// load.
			Long.parseLong(st);
			Logger.log("ISYConfig:: isy-sleep-time=" + st);
		}
		// ---------------------------------
		// validate settings (1 = direct-ip mode)
		// ---------------------------------
		if ((host == null || host.trim().equals("")) && Settings.connectionMode == ISYN800ClientWrapper.MODE_DIRECT_IP) {
			Logger.log("Error missing host information, this is need for direct-ip connections");
		}
		// ---------------------------------
		// get authentication parameters
		// ---------------------------------
		user = root.getAttribute("user");
		password = root.getAttribute("password");
		// get the entry point for the config
		// ---------------------------------
		String defaultFolderId = root.getAttribute("defaultFolderId");
		// The attribute is URL-decoded before the search, so the Folder element's id must match
		// the decoded form.
		defaultFolderId = CommonUtils.decodeUrl(defaultFolderId);
		XmlNode defaultFolderNode = WidgetTreeSearch.findFirstChildByAttribute(root, "Folder", "id", defaultFolderId);
		if (defaultFolderNode == null) {
			throw new Exception("Can't find default folder id='" + defaultFolderId + "'");
		}
		// build from this folder
		Logger.log("BUILDING MODEL");
		// The whole reachable tree is built before selectControl, so the dispatcher receives a
		// complete model.
		IsyNode room = buildFolder(root, defaultFolderNode);
		model.selectControl(room);
		if (Settings.illuminationEnabled) {
			// refresh all child folders (type 0)
			for (int i = 0; i < room.children.size(); i++) {
				if (((IsyNode) room.children.get(i)).type == 0) {
					((IsyNode) room.children.get(i)).refresh();
				}
			}
		}
		Logger.log("MODEL COMPLETE");
	}

	/**
	 * Creates a type-0 node for one Folder element and fills it from its Widget children in
	 * document order, recursing through buildWidget for Folder widgets that point at another
	 * Folder by refId. Each reference builds its target anew with no record of folders already
	 * visited, so references must not form a cycle, and a folder referenced twice appears as two
	 * separate subtrees.
	 */
	private IsyNode buildFolder(XmlNode root, XmlNode xn) throws Exception {
		Logger.log("MODEL-CREATION creating-folder " + xn.tagName + " " + xn.getAttribute("id"));
		IsyNode room = new IsyNode(model, 0);
		// add label
		room.label = CommonUtils.decodeUrl(xn.getAttribute("label"));
		// set the room icon code
		String code = xn.getAttribute("icon");
		room.roomCode = IsyNode.roomCode(code);
		// get widget max
		String widgetMax = xn.getAttribute("widgetMax");
		if (widgetMax != null && widgetMax.trim().length() > 0) {
			// widgetMax is stored as the raw string; blank values are left out rather than stored
			// empty.
			room.properties.put("widgetMax", widgetMax);
		}
		// add devices
		XmlNode[] widgets = WidgetTreeSearch.findChildren(xn, "Widget");
		for (int k = 0; k < widgets.length; k++) {
			IsyNode child = buildWidget(root, widgets[k]);
			// Addresses are decoded here, after buildWidget copied them raw, so decoding happens
			// in one place for every widget type.
			child.address = CommonUtils.decodeUrl(child.address);
			room.addChild(child);
			// connect SECURITY (type 8)
			if (child.type == 8) {
				child.owner.securityNode = child;
			}
			// connect PROVIDERS (type 10 = meter)
			else if (child.type == 10) {
				// energy provider
				if (child.nodeType.equals("electricity")) {
					child.owner.electricityMeter = child;
				} else if (child.nodeType.equals("gas")) {
					child.owner.gasMeter = child;
				} else if (child.nodeType.equals("oil")) {
					child.owner.oilMeter = child;
				} else if (child.nodeType.equals("water")) {
					child.owner.waterMeter = child;
				} else {
					// The meter function must be electricity, gas, oil or water; any other value
					// aborts the whole load.
					throw new Exception("meter type not recognized " + child.nodeType);
				}
			}
		}
		return room;
	}

	/**
	 * Maps the type attribute to a node class and numeric type: Folder 0, Relay 1, Dimmer 2,
	 * Thermostat 3, Command 4, Blank 5, IO 6, Security 8, Camera 9, Meter 10. Matching is
	 * case-sensitive, and an unknown type throws.
	 */
	private IsyNode buildWidget(XmlNode root, XmlNode widget) throws Exception {
		Logger.log("MODEL-CREATION creating-widget " + widget.tagName + " " + CommonUtils.decodeUrl(widget.getAttribute("label")) + " type="
				+ widget.getAttribute("type"));
		// default
		String groupIcon = null;
		String groupOnIcon;
		String type = widget.getAttribute("type");
		String notClickable = widget.getAttribute("notClickable");
		// Defaults are stored as strings: notClickable "false" and trackStatus "true" when absent
		// or blank. Thermostat and Camera nodes receive only notClickable, Command and Blank nodes
		// neither.
		if (notClickable == null || notClickable.trim().length() == 0) {
			notClickable = "false";
		}
		String trackStatus = widget.getAttribute("trackStatus");
		if (trackStatus == null || trackStatus.trim().length() == 0) {
			trackStatus = "true";
		}

		// ************************
		//
		// FOLDER (refId links to a folder element)
		//
		// ************************
		if (type.equals("Folder")) {
			// A Folder widget becomes a wrapper node with its own label and icon whose single
			// child is the referenced Folder built in full.
			IsyNode f = new IsyNode(model, 0);
			f.label = CommonUtils.decodeUrl(widget.getAttribute("label"));
			f.roomCode = IsyNode.roomCode(widget.getAttribute("icon"));
			String refId = widget.getAttribute("refId");
			if (refId == null || refId.trim().equals("")) {
				throw new Exception("Widget of type: folder, must have a refId attribute");
			}
			// replace items for this folder
			XmlNode refRoom = WidgetTreeSearch.findFirstChildByAttribute(root, "Folder", "id", refId);
			if (refRoom == null) {
				throw new Exception("Can't find reference Folder with id='" + refId + "'");
			}
			// add the Folder
			f.addChild(buildFolder(root, refRoom));
			return f;
		}

		// ************************
		//
		// METER
		//
		// ************************
		else if (type.equals("Meter")) {
			IsyNode meter = new MeterData(model, 10);
			meter.label = CommonUtils.decodeUrl(widget.getAttribute("label"));
			meter.address = widget.getAttribute("udAddress");
			meter.nodeType = widget.getAttribute("function");
			meter.properties.put("notClickable", notClickable);
			meter.properties.put("trackStatus", trackStatus);
			// store onIcon
			if (hasAttribute("onIcon", widget)) {
				groupIcon = widget.getAttribute("onIcon", "default");
				meter.properties.put("onIcon", groupIcon);
			}
			return meter;
		}

		// ************************
		//
		// RELAY
		//
		// ************************
		else if (type.equals("Relay")) {
			IsyNode relay = new FolderItem(model, 1);
			relay.label = CommonUtils.decodeUrl(widget.getAttribute("label"));
			relay.address = widget.getAttribute("udAddress");
			relay.nodeType = widget.getAttribute("function");
			relay.properties.put("notClickable", notClickable);
			relay.properties.put("trackStatus", trackStatus);
			// convert to type group
			if (hasAttribute("sceneKeyAddress", widget)) {
				relay.nodeType = "group";
			}
			// set the ON icon
			if (hasAttribute("onIcon", widget)) {
				groupIcon = widget.getAttribute("onIcon", "default");
				relay.properties.put("onIcon", groupIcon);
			}
			relay.groupName = widget.getAttribute("sceneKeyAddress");
			return relay;
		}

		// ************************
		//
		// IO
		//
		// ************************
		else if (type.equals("IO")) {
			IsyNode io = new FolderItem(model, 6);
			io.label = CommonUtils.decodeUrl(widget.getAttribute("label"));
			io.address = widget.getAttribute("udAddress");
			io.nodeType = widget.getAttribute("function");
			io.properties.put("notClickable", notClickable);
			io.properties.put("trackStatus", trackStatus);
			// convert to type group
			if (hasAttribute("sceneKeyAddress", widget)) {
				io.nodeType = "group";
			}
			// set the ON icon
			if (hasAttribute("onIcon", widget)) {
				// Unlike the other types, IO always gets an onIcon property, falling back to
				// "default".
				groupOnIcon = widget.getAttribute("onIcon", "default");
				io.properties.put("onIcon", groupOnIcon);
			} else {
				io.properties.put("onIcon", "default");
			}
			io.groupName = widget.getAttribute("sceneKeyAddress");
			return io;
		}

		// ************************
		//
		// DIMMER
		//
		// ************************
		else if (type.equals("Dimmer")) {
			IsyNode dim = new IntValueNode(model, 2);
			dim.label = CommonUtils.decodeUrl(widget.getAttribute("label"));
			dim.address = widget.getAttribute("udAddress");
			dim.nodeType = widget.getAttribute("function");
			dim.properties.put("notClickable", notClickable);
			dim.properties.put("trackStatus", trackStatus);
			// convert to type group
			if (hasAttribute("sceneKeyAddress", widget)) {
				dim.nodeType = "group";
			}
			// set the ON icon
			if (hasAttribute("onIcon", widget)) {
				groupIcon = widget.getAttribute("onIcon", "default");
				dim.properties.put("onIcon", groupIcon);
			}
			dim.groupName = widget.getAttribute("sceneKeyAddress");
			return dim;
		}

		// ************************
		//
		// SECURITY
		//
		// ************************
		else if (type.equals("Security")) {
			IsyNode security = new IsySecurityNode(model, 8);
			security.label = CommonUtils.decodeUrl(widget.getAttribute("label"));
			security.address = widget.getAttribute("udAddress");
			security.properties.put("notClickable", notClickable);
			security.properties.put("trackStatus", trackStatus);
			if (hasAttribute("onIcon", widget)) {
				groupIcon = widget.getAttribute("onIcon", "default");
				security.properties.put("onIcon", groupIcon);
			}
			return security;
		}

		// ************************
		//
		// THERMOSTAT
		//
		// ************************
		else if (type.equals("Thermostat")) {
			IsyNode thermo = new ThermostatNode(model, 3);
			thermo.label = CommonUtils.decodeUrl(widget.getAttribute("label"));
			thermo.address = widget.getAttribute("udAddress");
			thermo.groupName = widget.getAttribute("sceneKeyAddress");
			thermo.properties.put("notClickable", notClickable);
			return thermo;
		}

		// ************************
		//
		// CAMERA
		//
		// ************************
		else if (type.equals("Camera")) {
			IsyNode camera = new CameraNode(model, 9);
			camera.label = CommonUtils.decodeUrl(widget.getAttribute("label"));
			camera.address = widget.getAttribute("udAddress");
			camera.groupName = widget.getAttribute("sceneKeyAddress");
			camera.properties.put("notClickable", notClickable);
			// set camera stream url
			String streamUrl = widget.getAttribute("streamURL");
			if (streamUrl != null && streamUrl.trim().length() > 0) {
				// Decoded with decodeUrlSafe and stored only when non-blank.
				camera.properties.put("streamURL", CommonUtils.decodeUrlSafe(streamUrl));
			}
			return camera;
		}

		// ************************
		//
		// PROGRAM COMMAND
		//
		// ************************
		else if (type.equals("Command")) {
			IsyNode program = new IsyNode(model, 4);
			program.label = CommonUtils.decodeUrl(widget.getAttribute("label"));
			program.address = widget.getAttribute("udAddress");
			program.nodeType = widget.getAttribute("function");
			program.groupName = widget.getAttribute("sceneKeyAddress");
			// The action attribute is kept in description; Command nodes get no notClickable or
			// trackStatus properties.
			program.description = widget.getAttribute("action");
			return program;
		}

		// ************************
		//
		// Blank
		//
		// ************************
		else if (type.equals("Blank")) {
			IsyNode blank = new IsyNode(model, 5);
			// Blank nodes ignore every attribute, label included.
			blank.label = "";
			return blank;
		} else {
			throw new Exception("widget type not recognized type='" + type + "'");
		}
	}

	/**
	 * With "" passed as the second argument, a blank or whitespace-only value counts as absent,
	 * the same as a missing attribute.
	 */
	private static boolean hasAttribute(String tag, XmlNode node) {
		String tmp;
		if ((tmp = node.getAttribute(tag, "")).trim().length() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Static, so the choice persists across calls and affects every later getConfigDir call in the
	 * JVM.
	 */
	private static void setUseSecondDrive(boolean useSecondDrive) {
		ConfigLocator.useSecondDrive = useSecondDrive;
	}

	private static boolean isUseSecondDrive() {
		return useSecondDrive;
	}

}

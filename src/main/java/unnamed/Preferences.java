/*
 * A single shared settings map, reached through the lazily created getInstance. The map is saved
 * and loaded whole as a Java-serialized object in pref.dat inside the given directory. The only
 * key here is last.bounds, which holds the last window bounds.
 */
package unnamed;

import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

public final class Preferences {
	private static Preferences instance;
	private HashMap prefsMap = new HashMap();

	private Preferences() {
	}

	/**
	 * On any failure, including a missing file, the error is logged and the current map is kept.
	 */
	public final void load(File dir) {
		try (FileInputStream fis = new FileInputStream(new File(dir, "pref.dat"))) {
			ObjectInputStream ois = new ObjectInputStream(fis);
			prefsMap = (HashMap)ois.readObject();
		} catch (Exception e) {
			Logger.log("Error loading prefs " + e.toString());
		}
	}

	public final void save(File dir) {
		try (FileOutputStream fos = new FileOutputStream(new File(dir, "pref.dat"))) {
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(prefsMap);
		} catch (Exception e) {
			Logger.log("Error saving prefs " + e.toString());
		}
	}

	public static Preferences getInstance() {
		if (instance == null) {
			instance = new Preferences();
		}
		return instance;
	}

	public final void setLastBounds(Rectangle r) {
		prefsMap.put("last.bounds", r);
	}

	/**
	 * Returns null until bounds have been set or loaded.
	 */
	public final Rectangle getLastBounds() {
		return (Rectangle)prefsMap.get("last.bounds");
	}
}

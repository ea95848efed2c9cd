package unnamed;

import java.io.InputStream;
import java.util.HashMap;

/**
 * Reads resources from the class path and keeps the objects made from them.
 */
public final class ResourceCache {

	private static ResourceCache instance = null;

	private HashMap objects = new HashMap();

	private ResourceCache() {
	}

	public static synchronized ResourceCache getInstance() {
		if (instance == null) {
			instance = new ResourceCache();
		}
		return instance;
	}

	/**
	 * Returns the bytes of the class path resource, or null if there is none of that name.
	 */
	public final byte[] getBytes(String name) {
		InputStream in = ResourceCache.class.getResourceAsStream(name);
		if (in == null) {
			Logger.log("Resource not found " + name);
			return null;
		}
		try {
			return CommonUtils.readStreamBytes(in);
		} finally {
			try {
				in.close();
			} catch (Exception ignored) {
			}
		}
	}

	public final synchronized Object getObject(String name) {
		return objects.get(name);
	}

	public final synchronized void putObject(String name, Object value) {
		objects.put(name, value);
	}
}

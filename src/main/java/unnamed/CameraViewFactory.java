package unnamed;

import fenlavo.isydevice.widgets.swing.ext.camera.CameraMJPG;

/**
 *
 * A factory class used to create widget objects for special kinds of content like web images or camera streams.
 *
 */
public final class CameraViewFactory {
	/**
	 *
	 * Instantiates a web image widget for type 2 or a camera widget for type 1; returns null otherwise.
	 *
	 */
	public static ExecutableTask create(String url, int type) {
		// Type 2 is the still fetched over and over, type 1 the MJPEG stream; CameraPanel picks
		// the type by file extension.
		if (type == 2) {
			return new WebImagePanel(url);
		}
		if (type == 1) {
			return new CameraMJPG(url);
		}
		return null;
	}
}

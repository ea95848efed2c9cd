package unnamed;

import java.awt.FlowLayout;

import javax.swing.JComponent;

/**
 * The control panel of a camera: shows the camera's streamURL, a still image refreshed over and over
 * where the URL names a JPEG file, an MJPEG stream otherwise.
 */
public final class CameraPanel extends ValueControl {

	private static final long serialVersionUID = 1L;

	public ExecutableTask view = null;

	public CameraPanel(IsyNode node, ViewContext context) {
		super(node, context);
		setSize(700, 290);
		setLayout(new FlowLayout(FlowLayout.CENTER));
	}

	public final void startStream() {
		// Without a streamURL property the panel stays empty and no thread starts.
		String url = (String)getNode().properties.get("streamURL");
		if (url == null) {
			return;
		}
		String path = url.toLowerCase().split("\\?")[0];
		int type = (path.endsWith(".jpg") || path.endsWith(".jpeg")) ? 2 : 1;
		view = CameraViewFactory.create(url, type);
		add((JComponent)view);
		revalidate();
		// The thread name "Camera: " + url is what the tests look the thread up by.
		new Thread(view, "Camera: " + url).start();
	}

	// a camera has no value changer: stopping the control stops the stream
	@Override
	public final void stopChanger() {
		// view is null until startStream ran with a streamURL.
		if (view != null) {
			view.stop();
		}
	}

	@Override
	public final void changeValue(int delta) {
	}

	@Override
	public final void onRelease() {
	}
}

package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.TimerTask;

/**
 * Scheduled when a widget is pressed: if the same press still holds the widget down when it runs,
 * the press-held gesture is sent.
 */
public final class ClickTask extends TimerTask {

	private MouseEvent event;

	private long pressTime;

	public ClickTask(MouseListener listener, MouseEvent event) {
		this.event = event;
		this.pressTime = ((BaseWidget)event.getSource()).pressTime;
	}

	@Override
	public final void run() {
		BaseWidget widget = (BaseWidget)event.getSource();
		if (widget.pressed && widget.pressTime == pressTime) {
			widget.routeMouseRelease(event, 1);
		}
	}
}

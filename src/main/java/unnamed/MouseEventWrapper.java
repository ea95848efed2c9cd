package unnamed;

import java.awt.event.MouseEvent;

/**
 * A ControlEvent made from a mouse event on a widget; the widget is its source.
 */
public final class MouseEventWrapper extends ControlEvent {

	public MouseEvent mouseEvent;

	public MouseEventWrapper(MouseEvent e, int type) {
		super(type);
		this.mouseEvent = e;
		this.setSource(e.getSource());
	}

	@Override
	public final int getButtonIndex() {
		return mouseEvent.getButton();
	}

	@Override
	public final int getButtonState() {
		return getType();
	}
}

package unnamed;

/**
 * A ControlEvent sent by a control itself, with data that describes it.
 */
public final class ClickEvent extends ControlEvent {

	public Object data;

	public ClickEvent(Control control, int type, Object data) {
		super(type);
		this.data = data;
		this.setSource(control);
	}

	@Override
	public final int getButtonIndex() {
		return -1;
	}

	@Override
	public final int getButtonState() {
		return getType();
	}
}

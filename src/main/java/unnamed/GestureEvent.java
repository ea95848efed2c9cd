package unnamed;

/**
 *
 * A synthesized gesture event that is generated as a result of processing one or more ControlEvents. ControlEvents are
 * basic input events like pressing the mouse down, moving the mouse, releasing the mouse, etc. Widgets that use
 * compound gestures gather the ControlEvents into a particular sequence to generate more meaningful events. For
 * example, if the mouse is pressed and released a short time later, a clicked GestureEvent might be formed.
 *
 */
public final class GestureEvent extends ControlEvent {
	/**
	 * Indexed by type: 0 is clicked, 1 is press-held; any other type makes toString throw.
	 */
	public static String TYPE_NAMES[] = { "clicked", "press-held" };
	private ControlEvent sourceEvent = null;

	/**
	 * sourceEvent must not be null, since its source, button index and button state are reused.
	 */
	public GestureEvent(ControlEvent sourceEvent, int type) {
		super(type);
		this.setSource(sourceEvent.getSource());
		this.sourceEvent = sourceEvent;
	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("GestureEvent[");
		sb.append(this.getButtonIndex());
		sb.append(",");
		sb.append(this.getButtonState());
		sb.append(" type=");
		sb.append(TYPE_NAMES[this.getType()]);
		sb.append(" source=");
		sb.append(this.getSource());
		return sb.toString();
	}

	/**
	 * Button index and state always come from the wrapped event, not from this event.
	 */
	@Override
	public final int getButtonIndex() {
		return sourceEvent.getButtonIndex();
	}

	@Override
	public final int getButtonState() {
		return sourceEvent.getButtonState();
	}
}

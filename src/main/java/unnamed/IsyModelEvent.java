package unnamed;

/**
 *
 * An event type used to notify listeners of changes to the model. This is used so that widgets can become aware of
 * changes that they should display.
 *
 */
public final class IsyModelEvent extends AppEvent {
	/**
	 * Indexed by type: 0 node-added, 1 model-refreshed, 2 value-changed; other types make toString
	 * throw.
	 */
	public static String[] TYPE_NAMES = { "node-added", "model-refreshed", "value-changed" };
	/**
	 * Filled in by the sender after construction, as addChild does; null until then.
	 */
	public IsyNode node = null;

	public IsyModelEvent(ControlDispatcher source, int _type) {
		super(source);
		this.setType(_type);
	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("ISYModelEvent[type=");
		sb.append(TYPE_NAMES[this.getType()]);
		sb.append(" node=");
		sb.append(node);
		sb.append("]");
		return sb.toString();
	}
}

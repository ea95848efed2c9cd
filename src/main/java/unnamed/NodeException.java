package unnamed;

/**
 * Used by the node layer to indicate an internal error state.
 */
public final class NodeException extends Exception {

	private static final long serialVersionUID = 4691551323338891227L;
	
	/**
	 * Thrown by WidgetFactory.createFolder when a node type has no control folder.
	 */
	public NodeException() {
		super();
	}

	/**
	 * @param message
	 */
	public NodeException(String message) {
		super(message);
	}

}

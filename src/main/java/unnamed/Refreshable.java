package unnamed;

/*
 * A component whose state can be updated.
 */
public interface Refreshable {
	
	/**
	 * Update the state of this component.
	 */
	void update();
}

package unnamed;

/**
 * The context a value control reports to when a control button is released.
 */
public interface ViewContext {
	/**
	 * ControlFolder answers by dispatching the control's value.
	 */
	public void onRelease();
}

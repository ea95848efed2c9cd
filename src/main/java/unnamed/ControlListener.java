/*
 * Callback contract through which a ControlEvent is delivered to a listener.
 */
package unnamed;

public interface ControlListener {   
    public void onEvent(ControlEvent e);
}

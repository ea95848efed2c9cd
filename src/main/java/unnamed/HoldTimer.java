package unnamed;

/**
 *
 * Used to assist the hold gesture processing. While running, it polls the elapsed time since the press. If the press
 * is not held and the minimum duration has passed, a press-held gesture is sent to the listener. After the timeout the
 * thread ends without sending anything.
 *
 */
public final class HoldTimer extends Thread {
	public static int INTERVAL_MS = 500;
	/**
	 * Computed once when the class loads; changing INTERVAL_MS later does not change it.
	 */
	public static int minimumDuration = INTERVAL_MS + 100;
	public static int timeoutMs = 3000;
	public ScreenController listener;
	public ControlEvent source;
	public long startTime;
	public volatile boolean running;
	public volatile boolean held;

	@Override
	public final void run() {
		this.running = true;
		for (;;) {
			if (!running) {
				break;
			}
			try {
				// Polls every 75 ms (1500 / 20).
				Thread.sleep(1500 / 20);
			} catch (InterruptedException ex) {
			}
			long now = System.currentTimeMillis();
			long elapsed = now - startTime;
			if (elapsed > timeoutMs) {
				this.running = false;
				System.out.println("thread death");
				break;
			}
			// With defaults, press-held is sent once 600 ms have passed and held is still false;
			// after 3000 ms the thread ends without sending.
			if (held || elapsed < minimumDuration) {
				continue;
			} else {
				// Cleared before dispatch so the loop ends and others can see the timer has
				// stopped.
				this.running = false;
				GestureEvent gestureEvent = new GestureEvent(source, 1);
				listener.handleWidgetAction(gestureEvent);
				break;
			}
		}
	}
}

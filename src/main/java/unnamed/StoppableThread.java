package unnamed;

/**
 * A thread that runs until it is stopped; interrupting it wakes it from a wait.
 */
public class StoppableThread extends Thread {

	public volatile boolean running = true;

	public final void stopSafely() {
		running = false;
		interrupt();
	}

	public final void interruptThread() {
		interrupt();
	}
}

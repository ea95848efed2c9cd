package unnamed;

import bridero.remoteclient.ISYCommand;
import bridero.remoteclient.ISYN800ClientWrapper;

/**
 *
 * Sends an ISYCommand through the ISYN800ClientWrapper from a worker thread, optionally after a delay.
 *
 */
public final class CommandTask implements Task {
	/**
	 * Zero or below sends at once; the constructor resets it to -1, so any delay must be set after
	 * construction.
	 */
	public long delayMillis = -1;
	private ISYCommand cmd = null;

	private ISYN800ClientWrapper client = null;

	public CommandTask(ISYN800ClientWrapper client, ISYCommand cmd) {
		this.cmd = cmd;
		this.client = client;
		this.delayMillis = -1;
	}

	@Override
	public final void run() {
		if (delayMillis > 0) {
			try {
				Thread.sleep(delayMillis);
			} catch (InterruptedException e) {
				// Restores the interrupt flag and skips the command, so an interrupted delay never
				// sends it.
				Thread.currentThread().interrupt();
				return;
			}
		}
		client.processCommand(cmd);
	}
}

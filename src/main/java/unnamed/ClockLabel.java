/*
 * A label that shows the current time on each execute call; the constructor calls execute once, so
 * the label shows a time from the start.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class ClockLabel extends SizedLabel implements Executable {
	private static final long serialVersionUID = -125448104131692826L;

	public ClockLabel(String _label, int _w, int _h) {
		super(_label, _w, _h);
		execute();
	}

	@Override
	public final void execute() {
		if (Settings.useSystemTime) {
			// The "h:mm a" pattern gives, for example, 3:05 PM.
			this.setText(new SimpleDateFormat("h:mm a").format(new Date(System.currentTimeMillis())));
		} else {
			this.setText(new SimpleDateFormat("h:mm a").format(CommonUtils.getOffsetDate()));
		}
		this.repaint();
	}
}

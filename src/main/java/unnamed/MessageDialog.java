/*
 * Debug dialog with a scrolling text area and optional close and reconnect buttons. Building the
 * layout starts a repeating TimerService task that, once per second, fills the text area with the
 * client's debug info and a last updated timestamp. deactivate cancels repeating work through
 * TimerService. Both buttons report a press to TimerService as a type-3 event.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Date;
import java.util.TimerTask;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public final class MessageDialog extends BaseControl {
	private static final long serialVersionUID = 2020897794525013404L;

	public JTextArea textArea;

	private boolean showClose;

	private boolean showReconnect;

	public MessageDialog(String name, boolean showClose, boolean showReconnect) {
		super(name);
		this.showClose = showClose;
		this.showReconnect = showReconnect;
		// The layout is built here rather than in the empty initLayout, after showClose and
		// showReconnect are assigned, because createButtonPanel reads them.
		buildLayout();
	}

	public final void setInfo(String message) {
		this.textArea.setText(message);
	}

	@Override
	public final void initLayout() {
	}

	private void buildLayout() {
		setLayout(new BorderLayout());
		setPreferredSize(new Dimension(700,325));
		add(createTextPanel(), BorderLayout.CENTER);
		add(createButtonPanel(), BorderLayout.SOUTH);

		TimerTask debugUpdateTask = new TimerTask() {

			@Override
			public final void run() {
				// Runs on the timer's thread and replaces the whole text each time, so any edit in
				// the text area is overwritten within a second.
				String message = ScreenController.instance.client.generateDebugInfo();
				String timeMessage = "last updated:"
						+ (new Date()).toString();
				message += timeMessage;
				MessageDialog.this.setInfo(message);
			}

		};
		TimerService.getInstance().scheduleRepeat(debugUpdateTask, 1000L);
	}

	private JPanel createButtonPanel() {
		JPanel buttonPanel = createPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 0));

		buttonPanel.setOpaque(true);

		JButton closeButton = new JButton("close");
		closeButton.addMouseListener(new MouseListener() {

			public final void mouseReleased(MouseEvent e) {
			}


			public final void mousePressed(MouseEvent e) {
				// Reacts on press, not release; the MouseEventWrapper carries the raw event with
				// type 3.
				TimerService.getInstance().onEvent(
						new MouseEventWrapper(e, 3));
			}


			public final void mouseExited(MouseEvent e) {
			}


			public final void mouseEntered(MouseEvent e) {
			}


			public final void mouseClicked(MouseEvent e) {
			}

		});
		JButton reconnectButton = new JButton("[Reconnect]");
		reconnectButton.addMouseListener(new MouseListener() {

			public final void mouseReleased(MouseEvent e) {
			}


			public final void mousePressed(MouseEvent e) {
				TimerService.getInstance().onEvent(
						new MouseEventWrapper(e, 3));
			}


			public final void mouseExited(MouseEvent e) {
			}


			public final void mouseEntered(MouseEvent e) {
			}


			public final void mouseClicked(MouseEvent e) {
			}

		});
		// Both buttons are always created and wired; only the flagged ones are added to the panel.
		if (this.showClose)
		{
			buttonPanel.add(closeButton);
		}
		if (this.showReconnect)
		{
			buttonPanel.add(reconnectButton);
		}

		return buttonPanel;
	}

	private JPanel createTextPanel() {
		JPanel textPanel = createPanel();
		textPanel.setLayout(new BorderLayout());
		this.textArea = new JTextArea();
		textPanel.add(new JScrollPane(this.textArea), BorderLayout.CENTER);
		return textPanel;
	}

	private static JPanel createPanel() {
		JPanel newPanel = new JPanel();
		newPanel.setOpaque(false);
		return newPanel;
	}

	@Override
	public final void updateControl() {
	}

	@Override
	public final void activate() {
	}

	public final void deactivate() {
		// No reference to the debug task is kept here; stopping it relies on
		// TimerService.cancelRepeat.
		TimerService.getInstance().cancelRepeat();
	}

}

/*
 * Builds one fixed status screen, chosen by the mode given to the constructor. The screen is a
 * logo with a wrapped message for the waiting and error states, a memory and build-information
 * screen, a license screen, or a log view. The layout is built once in the constructor, so
 * changing modes needs a new panel. Mouse presses on the clickable parts are wrapped and forwarded
 * to the TimerService singleton rather than handled here. activate, deactivate and updateControl
 * do nothing.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

/**
 *
 * Displays the 'please wait' UI while the ISY is connecting
 *
 */
public final class StatusPanel extends BaseControl {
	public static boolean enabled = false;
	private static final long serialVersionUID = 582308623104966816L;
	/**
	 * Set by buildLayout before any wait panel is built, because buildWaitPanel reads it when it
	 * creates its label.
	 */
	private String message;
	/**
	 * Selects the screen in buildLayout; a value not handled there leaves the panel with only its
	 * layout and preferred size.
	 */
	private int mode;
	/**
	 * Created only in mode 4 and null in every other mode, so code writing to it must check for
	 * null.
	 */
	public JTextArea logArea = null;

	public StatusPanel(String _groupName, int _mode) {
		super(_groupName);
		this.mode = _mode;
		// Must follow the mode assignment, because buildLayout reads mode.
		buildLayout();
	}

	@Override
	public final void deactivate() {

	}

	@Override
	public final void activate() {
	}

	public final void updateControl() {
	}

	private void buildLayout() {
		setLayout(new BorderLayout());
		setPreferredSize(new Dimension(700, 325));
		// Modes 1 and 2 show the same connecting text, while modes 21 to 23 and 5 reuse the same
		// wait screen with their own text.
		if (mode == 1) {
			message = "Please wait, connecting...";
			add(buildWaitPanel(), BorderLayout.CENTER);
		} else if (mode == 21) {
			message = "Controller found...";
			add(buildWaitPanel(), BorderLayout.CENTER);
		} else if (mode == 22) {
			message = "Authenticating...";
			add(buildWaitPanel(), BorderLayout.CENTER);
		} else if (mode == 23) {
			message = "Controller updating devices...";
			add(buildWaitPanel(), BorderLayout.CENTER);
		} else if (mode == 6) {
			// Mode 6 builds its own text and does not use the message field.
			add(buildMemoryPanel(), BorderLayout.CENTER);
		} else if (mode == 5) {
			message = "Can't find configuration file: nk8.xml";
			add(buildWaitPanel(), BorderLayout.CENTER);
		} else if (mode == 7) {
			// Modes 7 and 8 clear the message and put a one-button status bar below the license
			// content.
			message = "";
			add(buildLicenseErrorPanel(), BorderLayout.CENTER);
			add(buildStatusBarPanel(), BorderLayout.SOUTH);
		} else if (mode == 8) {
			message = "";
			add(buildLicensePanel(), BorderLayout.CENTER);
			add(buildStatusBarPanel(), BorderLayout.SOUTH);
		} else if (mode == 2) {
			message = "Please wait, connecting...";
			add(buildWaitPanel(), BorderLayout.CENTER);
		} else if (mode == 3) {
			// Modes 3 and 4 both add a raised border, a "Message" header and a button row; mode 3
			// centres the message, and mode 4 centres a log area instead.
			message = "Couldn't communicate with automation controller. Please check.";
			this.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
			add(this.buildHeaderPanel(), BorderLayout.NORTH);
			add(this.buildButtonPanel(), BorderLayout.SOUTH);
			add(buildWaitPanel(), BorderLayout.CENTER);
		} else if (mode == 4) {
			message = "";
			this.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
			add(this.buildHeaderPanel(), BorderLayout.NORTH);
			add(this.buildButtonPanel(), BorderLayout.SOUTH);
			add(this.buildLogPanel(), BorderLayout.CENTER);
		}
	}

	/**
	 * The text area scrolls in the centre of its panel and is kept in logArea so that code outside
	 * this class can write to it.
	 */
	private JPanel buildLogPanel() {
		JPanel p = createPanel();
		p.setLayout(new BorderLayout());
		logArea = new JTextArea();
		JScrollPane scroller = new JScrollPane(logArea);
		p.add(scroller, BorderLayout.CENTER);
		return p;
	}

	/**
	 * A logo sits above the message in a two-row grid, which CenteredFlowLayout centres. The label
	 * copies message at build time, so later changes to the field are not shown.
	 */
	private JPanel buildWaitPanel() {
		JPanel p = createPanel();
		p.setLayout(new CenteredFlowLayout(FlowLayout.CENTER, 0, 0));
		JPanel panel = createPanel();
		panel.setLayout(new GridLayout(2, 1));
		JLabel icon = new JLabel("");
		icon.setIcon(Resources.loadIcon("/res/logo.png"));
		WrappingLabel vl = new WrappingLabel(695);
		vl.setForeground(Palette.white);
		vl.setFont(Resources.fontFor("default-control-label"));
		vl.setMargin(0);
		vl.setAlignment(SwingConstants.CENTER);
		vl.setMessage(message);
		JPanel ip = createPanel();
		ip.setLayout(new FlowLayout(FlowLayout.CENTER));
		JPanel tp = createPanel();
		tp.setLayout(new FlowLayout(FlowLayout.CENTER));
		ip.add(icon);
		tp.add(vl);
		panel.add(ip);
		panel.add(tp);
		p.add(panel);
		return p;
	}

	/**
	 * Garbage collection is requested first, so the free-memory figure read below is taken after
	 * that request.
	 */
	private JPanel buildMemoryPanel() {
		Runtime.getRuntime().gc();
		JPanel p = createPanel();
		p.setLayout(new CenteredFlowLayout(FlowLayout.CENTER, 0, 0));
		final JPanel panel = createPanel();
		JLabel icon = new JLabel("");
		icon.setIcon(Resources.loadIcon("/res/logo.png"));
		WrappingLabel vl = new WrappingLabel(695);
		vl.setForeground(Palette.white);
		vl.setFont(Resources.fontFor("font-about-label"));
		vl.setMargin(0);
		vl.setAlignment(SwingConstants.CENTER);
		vl.clickable = false;
		// Byte counts are divided by 1000 twice and truncated by the int cast; for example,
		// 52,400,000 bytes gives 52. The used figure is total minus free.
		int free = (int) (ConfigLocator.freeMemory() / 1000 / 1000);
		int total = (int) (ConfigLocator.totalMemory() / 1000 / 1000);
		int max = (int) (ConfigLocator.maxMemory() / 1000 / 1000);

		StringBuilder sb = new StringBuilder();
		sb.append("Memory free:");
		sb.append(free);
		sb.append("MB   total:");
		sb.append(total);
		sb.append("MB   used:");
		sb.append(total - free);
		sb.append("MB   (max:");
		sb.append(max);
		sb.append("Mb)\n");
		sb.append(BuildInfo.buildInfo);
		vl.setMessage(sb.toString());

		final JPanel ip = createPanel();
		ip.setLayout(new FlowLayout(FlowLayout.CENTER));
		JPanel tp = createPanel();
		tp.setLayout(new FlowLayout(FlowLayout.CENTER));
		ip.add(icon);
		tp.add(vl);

		WrappingLabel reconnectLabel = new WrappingLabel(695);
		reconnectLabel.setForeground(Palette.blue);
		reconnectLabel.setFont(Resources.fontFor("font-about-label"));
		reconnectLabel.setMargin(0);
		reconnectLabel.setAlignment(SwingConstants.CENTER);
		reconnectLabel.clickable = true;
		reconnectLabel.setMessage("[Reconnect]");
		JPanel reconnectPanel = createPanel();
		reconnectPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		reconnectPanel.add(reconnectLabel);

		WrappingLabel macLabel = new WrappingLabel(695);
		macLabel.setForeground(Palette.pureWhite);
		macLabel.setFont(Resources.fontFor("font-about-label"));
		macLabel.setMargin(0);
		macLabel.setAlignment(SwingConstants.CENTER);
		macLabel.clickable = false;
		String macs = "";
		macLabel.setMessage(macs);
		JPanel macPanel = createPanel();
		macPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		macPanel.add(macLabel);

		// A vertical stack of the logo, the memory text, the reconnect label and then the last
		// label.
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(ip);
		panel.add(tp);
		panel.add(reconnectPanel);
		panel.add(macPanel);

		p.add(panel);

		// The same press handler is attached to the panel, the memory text and the reconnect
		// label, and each forwards the press to TimerService with the same wrapper arguments.
		this.addMouseListener(new MouseListener() {

			@Override
			public void mouseClicked(MouseEvent e) {
			}

			@Override
			public void mouseEntered(MouseEvent e) {
			}

			@Override
			public void mouseExited(MouseEvent e) {
			}

			@Override
			public void mousePressed(MouseEvent e) {
				TimerService.getInstance().onEvent(new MouseEventWrapper(e, 3));
			}

			@Override
			public void mouseReleased(MouseEvent e) {
			}

		});

		vl.addMouseListener(new MouseListener() {

			@Override
			public void mouseClicked(MouseEvent e) {
			}

			@Override
			public void mouseEntered(MouseEvent e) {
			}

			@Override
			public void mouseExited(MouseEvent e) {
			}

			@Override
			public void mousePressed(MouseEvent e) {
				TimerService.getInstance().onEvent(new MouseEventWrapper(e, 3));
			}

			@Override
			public void mouseReleased(MouseEvent e) {
			}

		});

		reconnectLabel.addMouseListener(new MouseListener() {

			@Override
			public void mouseClicked(MouseEvent e) {
			}

			@Override
			public void mouseEntered(MouseEvent e) {
			}

			@Override
			public void mouseExited(MouseEvent e) {
			}

			@Override
			public void mousePressed(MouseEvent e) {
				TimerService.getInstance().onEvent(new MouseEventWrapper(e, 3));
			}

			@Override
			public void mouseReleased(MouseEvent e) {
			}

		});

		return p;
	}

	private JPanel buildLicenseErrorPanel() {
		JPanel p = createPanel();
		p.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		p.setBorder(BorderFactory.createEmptyBorder(12, 0, 0, 0));
		JPanel panel = createPanel();
		panel.setLayout(new GridLayout(2, 1));
		JLabel icon = new JLabel("");
		icon.setIcon(Resources.loadIcon("/res/logo.png"));
		WrappingLabel vl = new WrappingLabel(-1);
		vl.setForeground(Palette.white);
		vl.setFont(Resources.fontFor("font-about-label"));
		vl.setMargin(0);
		vl.setAlignment(SwingConstants.CENTER);
		vl.clickable = false;
		// The code is shown with its colons removed; for example, 00:1A:2B becomes 001A2B.
		final String activationCode = MacAddressCollector.getInstance().getFirstMacAddress();
		final StringBuffer msgBuff = new StringBuffer();
		msgBuff.append("LICENSE ERROR \u2013 please contact support\n");
		msgBuff.append("www.support-site.example\n");
		msgBuff.append("Activation Code: " + activationCode.replaceAll(":", ""));
		vl.setMessage(msgBuff.toString());
		final JPanel ip = createPanel();
		ip.setLayout(new FlowLayout(FlowLayout.CENTER));
		JPanel tp = createPanel();
		tp.setLayout(new FlowLayout(FlowLayout.CENTER));
		ip.add(icon);
		tp.add(vl);
		panel.add(ip);
		panel.add(tp);
		p.add(panel);
		// Building this panel also sets the global license error flag, a side effect that other
		// code can read.
		Settings.licenseError = true;
		return p;
	}

	private JPanel buildLicensePanel() {
		JPanel p = createPanel();
		p.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		p.setBorder(BorderFactory.createEmptyBorder(12, 0, 0, 0));
		JPanel panel = createPanel();
		panel.setLayout(new BorderLayout());
		JLabel icon = new JLabel("");
		icon.setIcon(Resources.loadIcon("/res/logo.png"));
		WrappingLabel vl = new WrappingLabel(-1);
		vl.setForeground(Palette.white);
		vl.setFont(Resources.fontFor("font-about-label"));
		vl.setMargin(0);
		vl.setAlignment(SwingConstants.CENTER);
		vl.clickable = false;

		// The license text is decoded from the cached resource bytes with the platform default
		// charset.
		String lic = new String(ResourceCache.getInstance().getBytes("/res/nk8pc-lic.txt"));
		vl.setMessage(lic);

		final JPanel ip = createPanel();
		ip.setLayout(new FlowLayout(FlowLayout.CENTER));

		JPanel tp = createPanel();
		tp.setLayout(new FlowLayout(FlowLayout.CENTER));
		ip.add(icon);
		tp.add(vl);
		panel.add(ip, BorderLayout.NORTH);
		panel.add(tp, BorderLayout.CENTER);
		p.add(panel);

		return p;
	}

	/**
	 * A small white label; here it is used only for the header's "Message" title.
	 */
	private static JLabel createMessageLabel(String text) {
		JLabel ml = new JLabel(text);
		ml.setForeground(Palette.white);
		ml.setFont(Resources.fontFor("ctrl-label-small"));
		return ml;
	}

	/**
	 * A single button whose presses are forwarded to TimerService like the other clickable parts.
	 */
	private JPanel buildStatusBarPanel() {
		JPanel sb = createPanel();
		sb.setLayout(new FlowLayout(FlowLayout.CENTER));
		ControlButton b = new ControlButton(51, "", null);
		sb.add(b);
		b.addMouseListener(new MouseListener() {

			@Override
			public void mouseClicked(MouseEvent e) {
			}

			@Override
			public void mouseEntered(MouseEvent e) {
			}

			@Override
			public void mouseExited(MouseEvent e) {
			}

			@Override
			public void mousePressed(MouseEvent e) {
				TimerService.getInstance().onEvent(new MouseEventWrapper(e, 3));
			}

			@Override
			public void mouseReleased(MouseEvent e) {
			}

		});
		return sb;
	}

	/**
	 * Both buttons are built but only one is added: mode 4 gets the Close button with the
	 * forwarding listener, and other modes get the ControlButton, which gets no listener here.
	 */
	private JPanel buildButtonPanel() {
		JPanel p = createPanel();
		p.setLayout(new FlowLayout(FlowLayout.CENTER));
		ControlButton cb = new ControlButton(50, "", null);
		JButton b = new JButton("Close");
		b.addMouseListener(new MouseListener() {

			@Override
			public void mouseClicked(MouseEvent e) {
			}

			@Override
			public void mouseEntered(MouseEvent e) {
			}

			@Override
			public void mouseExited(MouseEvent e) {
			}

			@Override
			public void mousePressed(MouseEvent e) {
				TimerService.getInstance().onEvent(new MouseEventWrapper(e, 3));
			}

			@Override
			public void mouseReleased(MouseEvent e) {
			}

		});
		if (mode == 4) {
			p.add(b);
		} else {
			p.add(cb);
		}
		return p;
	}

	/**
	 * An opaque black strip with a raised border, unlike the transparent panels made by
	 * createPanel.
	 */
	private JPanel buildHeaderPanel() {
		JPanel p = createPanel();
		p.setBackground(Color.BLACK);
		JLabel lbl = createMessageLabel("Message");
		p.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		p.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		p.setOpaque(true);
		p.add(lbl);
		return p;
	}

	/**
	 * Panels are transparent so that whatever is painted behind this control shows through.
	 */
	private static JPanel createPanel() {
		JPanel p = new JPanel();
		p.setOpaque(false);
		return p;
	}
}

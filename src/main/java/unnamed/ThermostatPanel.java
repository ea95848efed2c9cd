/*
 * Builds a fixed-size thermostat control whose size comes from its background image, then places
 * three transparent panels at absolute offsets: a temperature and setpoint column at the right, a
 * mode label at the bottom centre, and a grid of six command buttons at the top left. The label
 * fields are created during layout and later rewritten by onRelease. onRelease casts the node to
 * ThermostatNode and copies its reading, setpoint and mode into those labels. changeValue does
 * nothing, so the display only updates through onRelease.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

public final class ThermostatPanel extends ValueControl {
	private static final long serialVersionUID = -1714913559169943044L;
	public IsyNode device = null;
	public ViewContext context;
	public ImageIcon background = null;
	public WrappingLabel setpointLabel = null;
	public WrappingLabel temperatureLabel = null;
	public BasicWidget modeLabel = null;

	public ThermostatPanel(IsyNode node, ViewContext viewContext) {
		super(node, viewContext);
		this.device = node;
		this.context = viewContext;
		// The buttons built here receive device, so the node must be assigned before layout runs.
		layoutComponents();
	}

	private void layoutComponents() {
		this.background = Resources.loadIcon("/res/ctrl-thermostat-bkg.png");

		int w = this.background.getIconWidth();
		int h = this.background.getIconHeight();
		// The whole control takes the background image's pixel size, and every offset below is
		// measured inside it.
		setSize(w, h);

		WidgetPanel temperaturePanel = createTemperaturePanel();
		int tw = 150;
		int th = h - 10;
		temperaturePanel.setSize(new Dimension(tw, th));
		// The column's right edge sits 25 pixels from the panel's right edge; with a
		// 500-pixel-wide image, tx is 500 - 150 - 25 = 325.
		int tx = (getWidth() - tw) - 25;
		int ty = 10;
		temperaturePanel.setLocation(tx, ty);

		// Mode Panel
		WidgetPanel modePanel = this.createModePanel();
		int pw = 240;
		int ph = 40;
		modePanel.setSize(new Dimension(pw, ph));
		// This centres the mode panel horizontally and keeps it 20 pixels above the bottom edge.
		int px = (getWidth() - pw) / 2;
		int py = (getHeight() - ph) - 20;
		modePanel.setLocation(px, py);

		// Button panel
		WidgetPanel buttonGrid = this.createButtonGrid();
		int bw = 270;
		int bh = 205;
		buttonGrid.setSize(new Dimension(bw, bh));
		int rx = 30;
		int ry = 35;
		buttonGrid.setLocation(rx, ry);

		this.add(temperaturePanel);
		this.add(modePanel);
		this.add(buttonGrid);
	}

	private WidgetPanel createButtonGrid() {
		WidgetPanel panel = createTransparentPanel();
		// GridLayout fills the grid row by row, so the rows hold heat and programHeat, then off
		// and programAuto, then cool and programCool.
		panel.setLayout(new GridLayout(3, 2, 0, 0));

		ControlButton heat = new ControlButton(72, "", device);
		ControlButton programHeat = new ControlButton(70, "", device);
		ControlButton off = new ControlButton(74, "", device);
		ControlButton programAuto = new ControlButton(75, "", device);
		ControlButton cool = new ControlButton(73, "", device);
		ControlButton programCool = new ControlButton(71, "", device);

		panel.add(heat);
		panel.add(programHeat);
		panel.add(off);
		panel.add(programAuto);
		panel.add(cool);
		panel.add(programCool);

		return panel;
	} // end method

	private WidgetPanel createModePanel() {
		WidgetPanel panel = createTransparentPanel();
		panel.setLayout(new FlowLayout(FlowLayout.CENTER));

		// The label is kept in a field so that updateModeLabel can recolour and retext it later.
		modeLabel = new BasicWidget("", 230, 38);
		modeLabel.setFont(Resources.fontFor("mode-label"));
		modeLabel.setHorizontalAlignment(SwingConstants.CENTER);
		modeLabel.setForeground(Palette.blue);
		modeLabel.setText("");
		panel.add(modeLabel);
		return panel;
	}

	private WidgetPanel createTemperaturePanel() {
		WidgetPanel panel = createTransparentPanel();
		panel.setLayout(new BorderLayout());

		WidgetPanel subPanel = createTransparentPanel();
		subPanel.setBorder(BorderFactory.
				createEmptyBorder(0, 0, 0, 0));
		subPanel.setFixedSize(
				new Dimension(150, background.getIconHeight()));
		// The null layout makes the temperature label and setpoint panel keep the sizes and
		// locations set below.
		subPanel.setLayout(null);

		// Buttons
		ControlButton up = new ControlButton(29, "", device);
		ControlButton down = new ControlButton(30, "", device);

		// Labels
		setpointLabel = new WrappingLabel(160);
		setpointLabel.setFont(Resources.fontFor("stepoint-label"));
		setpointLabel.setHorizontalAlignment(SwingConstants.CENTER);
		setpointLabel.setForeground(Color.WHITE);
		// Both labels show 70° until the first onRelease call reads the node.
		setpointLabel.setText("Setpoint: " + formatTemperature(70));

		// Labels
		temperatureLabel = new WrappingLabel(100);
		temperatureLabel.setFont(Resources.fontFor("temperature-label"));
		temperatureLabel.setVerticalAlignment(SwingConstants.CENTER);
		temperatureLabel.setHorizontalAlignment(SwingConstants.CENTER);
		temperatureLabel.setForeground(Color.WHITE);
		temperatureLabel.setText(formatTemperature(70));

		// Panel to hold up+setpoint+down buttons
		WidgetPanel setpointPanel = createTransparentPanel();
		setpointPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 6));
		setpointPanel.add(up, BorderLayout.NORTH);
		setpointPanel.add(setpointLabel, BorderLayout.CENTER);
		setpointPanel.add(down, BorderLayout.SOUTH);

		// Put them together using null layout.
		temperatureLabel.setLocation(36, 12);
		setpointPanel.setSize(142, 175);
		setpointPanel.setLocation(0, 80);
		subPanel.add(temperatureLabel);
		subPanel.add(setpointPanel);
		panel.add(subPanel, BorderLayout.CENTER);
		return panel;
	}

	/**
	 * This appends the degree sign to the number, so 70 becomes "70°".
	 */
	public static String formatTemperature(int degrees) {
		StringBuffer sb = new StringBuffer();
		sb.append(degrees);
		sb.append('\u00b0');
		return sb.toString();
	}

	private void updateTemperature(int degrees) {
		temperatureLabel.setText(formatTemperature(degrees));
	}

	private void updateSetpoint(int degrees) {
		setpointLabel.setText("Setpoint: " + formatTemperature(degrees));
	}

	private void updateModeLabel(int mode, String modeLabel) {
		// Modes 1 and 6 turn the label dark red and modes 2 and 7 turn it blue. Every other mode
		// value shows in white.
		switch (mode) {
		case 1:
		case 6:
			this.modeLabel.setForeground(Palette.darkRed);
			break;
		case 2:
		case 7:
			this.modeLabel.setForeground(Palette.blue);
			break;
		default:
			this.modeLabel.setForeground(Color.WHITE);
			break;
		}
		this.modeLabel.setText(modeLabel);
	}

	@Override
	public final void paintComponent(Graphics g) {
		// The icon is painted before super.paintComponent, and Swing paints child components after
		// paintComponent, so the child panels appear over the image.
		background.paintIcon(this, g, getX(), getY());
		super.paintComponent(g);
	}

	@Override
	public final void changeValue(int value) {
	}

	@Override
	public final void onRelease() {
		// The cast throws ClassCastException if the node set through the constructor or setNode is
		// not a ThermostatNode.
		ThermostatNode tn = (ThermostatNode) this.device;
		Logger.log("DEBUG: reReadPropertyValues() " + tn.toString());

		// Raw values are stored in half-degree units
		float ftemperature = tn.getIntValue() / 2;
		float fsetpoint = tn.setPoint / 2;

		// The cast to int drops any fraction, so a raw value of 141 is shown as 70°.
		int temperature = (int) ftemperature;
		int setpoint = (int) fsetpoint;

		updateTemperature(temperature);
		updateSetpoint(setpoint);
		updateModeLabel(tn.mode, tn.getModeLabel());
		// The repaint redraws the background together with the changed labels.
		repaint();
	}

	private static WidgetPanel createTransparentPanel() {
		WidgetPanel panel = new WidgetPanel();
		// A non-opaque panel lets the background image show through around its children.
		panel.setOpaque(false);
		return panel;
	}

	@Override
	public final void setNode(IsyNode thermo) {
		// This replaces only the reference. The buttons built during layout keep the node they
		// were given.
		this.device = thermo;
	}

	@Override
	public final IsyNode getNode() {
		return device;
	}

	@Override
	public final void setListener(ViewContext context) {
		this.context = context;
	}

	@Override
	public final ViewContext getListener() {
		return context;
	}

	@Override
	public final void setIcon(ImageIcon icon) {
		this.background = icon;
	}

	@Override
	public final ImageIcon getIcon() {
		return this.background;
	}
}

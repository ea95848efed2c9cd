/*
 * Shows a thermostat's tile with a fixed icon and the node's label as its text.
 */
package unnamed;

/**
 * The tile of a thermostat.
 */
public final class ThermostatWidget extends BaseWidget {

	private static final long serialVersionUID = 1L;

	public ThermostatWidget(int type, String label, IsyNode node) {
		super(type, label, node);
	}

	@Override
	public final void initWidget() {
		this.icon = Resources.loadIcon("/res/wicon_thermostat.png");
		this.setFont(Resources.fontFor("default-widget-button"));
		this.setForeground(Palette.white);
	}

	@Override
	public final void updateState() {
		String name = "";
		if (this.node != null) {
			name = this.node.label;
		}
		// The icon never changes with the node's value; only the label text follows the node.
		this.currentIcon = icon;
		this.setText(name);
		if (this.isShowing()) {
			this.repaint();
		}
	}
}

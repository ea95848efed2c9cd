/*
 * Picks the tile's icon from its node: scenes always show one icon, and other nodes show the on or
 * off icon by state.
 */
package unnamed;

/**
 * The tile of a relay or an IO link: its icon shows whether the switch is on or off.
 */
public final class IoWidget extends BaseWidget {

	private static final long serialVersionUID = 1L;

	public IoWidget(int type, String label, IsyNode node) {
		super(type, label, node);
	}

	@Override
	public final void initWidget() {
		if (this.node.nodeType != null && this.node.nodeType.equals("scene")) {
			icon = Resources.loadIcon("/res/wicon_scene.png");
			pressedIcon = Resources.loadIcon("/res/wicon_scene.png");
		} else {
			icon = Resources.loadIcon("/res/wicon_device_on.png");
			pressedIcon = Resources.loadIcon("/res/wicon_device_off.png");
		}
		this.setFont(Resources.fontFor("default-widget-button"));
		this.setForeground(Palette.white);
	}

	@Override
	public final void updateState() {
		String name = "";
		if (this.node != null) {
			name = this.node.label;
		}
		// State 2 is off, which shows pressedIcon, the off icon; the cast needs the node to be a
		// FolderItem.
		if (((FolderItem)this.node).getState() == 2) {
			this.currentIcon = pressedIcon;
		} else {
			this.currentIcon = icon;
		}
		this.setText(name);
		// A hidden tile skips the repaint and is painted when it is shown.
		if (this.isShowing()) {
			this.repaint();
		}
	}
}

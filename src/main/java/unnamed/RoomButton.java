package unnamed;

/**
 *
 * This button is used to group widgets by their room assignment. The icon depends on the room of the folder node and
 * on whether a tracked device within it is currently on.
 *
 */
public final class RoomButton extends BaseWidget {

	private static final long serialVersionUID = -1295698470013811177L;
	private boolean active = false;

	public RoomButton(int _type, String _label, IsyNode _node) {
		super(_type, _label, _node);
		this.margin = 10;

		// Type 5 nodes (blank in IsyNode.TYPE_NAMES) are not clickable.
		if (_node.type == 5) {
			this.clickable = false;
		}
	}

	@Override
	public final void initWidget() {
		this.loadIcons();
	}

	private void loadIcons() {
		// Only folders get room icons here; for other nodes icon and pressedIcon are not set by
		// this method.
		if (node.type == 0) {
			final int loc = node.roomCode;
			// icon is the lit version and pressedIcon the unlit one; the codes come from
			// IsyNode.roomCode, and unknown codes fall back to the folder icons.
			if (loc == 9) {
				icon = Resources.loadIcon("/res/wicon_room_on.png");
				pressedIcon = Resources.loadIcon("/res/wicon_room.png");
			} else if (loc == 0) {
				icon = Resources.loadIcon("/res/wicon_folder_on.png");
				pressedIcon = Resources.loadIcon("/res/wicon_folder.png");
			} else if (loc == 3) {
				icon = Resources.loadIcon("/res/wicon_bedroom_on.png");
				pressedIcon = Resources.loadIcon("/res/wicon_bedroom.png");
			} else if (loc == 1) {
				icon = Resources.loadIcon("/res/wicon_kitchen_on.png");
				pressedIcon = Resources.loadIcon("/res/wicon_kitchen.png");
			} else if (loc == 4) {
				icon = Resources.loadIcon("/res/wicon_livingroom_on.png");
				pressedIcon = Resources.loadIcon("/res/wicon_livingroom.png");
			} else if (loc == 2) {
				icon = Resources.loadIcon("/res/wicon_office_on.png");
				pressedIcon = Resources.loadIcon("/res/wicon_office.png");
			} else if (loc == 6) {
				icon = Resources.loadIcon("/res/wicon_theater_on.png");
				pressedIcon = Resources.loadIcon("/res/wicon_theater.png");
			} else if (loc == 5) {
				icon = Resources.loadIcon("/res/wicon_toyroom_on.png");
				pressedIcon = Resources.loadIcon("/res/wicon_toyroom.png");
			} else if (loc == 7) {
				icon = Resources.loadIcon("/res/wicon_bathroom_on.png");
				pressedIcon = Resources.loadIcon("/res/wicon_bathroom.png");
			} else if (loc == 8) {
				icon = Resources.loadIcon("/res/wicon_garage_on.png");
				pressedIcon = Resources.loadIcon("/res/wicon_garage.png");
			} else {
				icon = Resources.loadIcon("/res/wicon_folder_on.png");
				pressedIcon = Resources.loadIcon("/res/wicon_folder.png");
			}
		}
		this.setFont(Resources.fontFor("default-widget-button"));
		this.setForeground(Palette.white);
	}

	/**
	 * Used to sort out status for folder buttons. If within the group there is a switch that is tracked and it is
	 * currently on, show an on icon.
	 *
	 */
	private void updateActiveState() {
		IsyNode fn = node;
		// A node without a parent leaves active unchanged.
		if (fn.parent == null) {
			return;
		}
		active = false;
		if (fn.isActive()) {
			active = true;
		}
	}

	@Override
	public final void updateState() {
		String label = "";
		if (node != null) {
			label = node.label;
		}
		// With illumination off every button shows the unlit icon; when it is on, only folders
		// switch between lit and unlit, and other nodes always show icon.
		if (Settings.illuminationEnabled) {

			if (this.node.type == 0) {
				updateActiveState();
				if (active) {
					currentIcon = icon;
				} else {
					currentIcon = pressedIcon;
				}
			} else {
				currentIcon = icon;
			}

		} else {
			currentIcon = pressedIcon;
		}
		this.setText(label);
	}
}

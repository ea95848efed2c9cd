package unnamed;

import fenlavo.isydevice.widgets.IFolder;
import fenlavo.isydevice.widgets.IWidget;

/**
 * Creates the folders and widgets for nodes.
 */
public final class WidgetFactory extends AbstractWidgetFactory {
	
	public FolderBuilder owner = null;
	
	public WidgetFactory(FolderBuilder owner) {
		this.owner = owner;
	}
	
	/**
	 * Creates a card folder with the given name.
	 */
	@Override
	public final IFolder getFolderByName(String opCode) {
		// A new folder is created on every call; nothing is cached by name.
		return new CardFolder(
				opCode
		);
	}
	
	/**
	 * Returns the control folder for the type of the given node.
	 * If the node type has no control, a NodeException is thrown.
	 */
	@Override
	public final IFolder createFolder(IsyNode node) throws NodeException {
		
		// Type 1 nodes get a control only when they are scenes or groups, and both share 102.
		// Other type 1 nodes, and types without a branch, fall through to the exception.
		if (node.type == 2) {
			
			if (node.nodeType != null && node.nodeType.equals("scene")) {
				return new ControlFolder(node, 101);
			}
			else {
				return new ControlFolder(node, 100);
			}

		}
		
		else if (node.type == 1) {
			
			if (node.nodeType != null && node.nodeType.equals("scene")) {

				return new ControlFolder(node, 102);
			}
			else if (node.nodeType != null && node.nodeType.equals("group")) {

				return new ControlFolder(node, 102);
			}
		}
		
		else if (node.type == 3) {
			return new ControlFolder(node, 103);
		}
		else if (node.type == 10) {
			return new ControlFolder(node, 106);
		}
		else if (node.type == 9) {
			return new ControlFolder(node, 105);
		}
		else if (node.type == 8) {
			return new ControlFolder(node, 104);
		}
		
		throw new NodeException("This node " + node + " has not be assigned a WidgetControl");
	}
	
	/**
	 * Returns the widget for the type of the given node, or null if
	 * the type has no widget.
	 */
	@Override
	public final IWidget createWidget(IsyNode node) throws NodeException {
		
		// Unmatched types return null instead of throwing, unlike createFolder. Types 0 and 5
		// share RoomButton, and 1 and 6 share IoWidget. The first constructor argument is a
		// separate widget code, not the node type.
		if (node.type == 0 || node.type == 5) {
			return new RoomButton(
					2,
					node.uniqueId(),
					node
			);	
		}
		else if (node.type == 1) {
			return new IoWidget(
					3,
					node.uniqueId(),
					node
			);
		}
		else if (node.type == 6) {
			return new IoWidget(
					3,
					node.uniqueId(),
					node
			);
		}
		else if (node.type == 8) {
			return new SecurityWidget(
					7,
					node.uniqueId(),
					node
			);
		}
		else if (node.type == 2) {
			return new SliderWidget(
					4,
					node.uniqueId(),
					node
			);
		}
		else if (node.type == 10) {
			return new DeviceTile(
					9,
					node.uniqueId(),
					node
			);
		}
		else if (node.type == 3) {
			return new ThermostatWidget(
					5,
					node.uniqueId(),
					node
			);
		}
		else if (node.type == 9) {
			return new CameraWidget(
					8,
					node.uniqueId(),
					node
			);
		}
		else if (node.type == 4) {
			return new CommandButton(
					6,
					node.uniqueId(),
					node
			);
		}
		else {
			return null;
		}
	}
	
	@Override
	public final GridPanel createRow(int first, int second, int third) {
		return new GridPanel(first, second, third);
	}
	
	@Override
	public final FolderBuilder getFolderBuilder() {
		return owner;
	}
	
	/**
	 * Creates a status panel folder in the given mode.
	 */
	@Override
	public final IFolder getFolder(int mode) {
		// Each call returns a new StatusPanel with an empty name.
		return new StatusPanel("", mode);
	}
}

package unnamed;

import java.awt.GridLayout;

import fenlavo.isydevice.widgets.IWidget;

/**
 * A page of a CardFolder: a grid of widgets, a fixed number of rows with a fixed number of widgets each.
 */
public final class GridPanel extends WidgetPanel {

	private static final long serialVersionUID = 1L;

	private int slot;

	private int rows;

	private int columns;

	/**
	 * rows only bounds isFull. GridLayout with 0 rows adds rows as needed, 10 pixel gaps both
	 * ways.
	 */
	public GridPanel(int slot, int rows, int columns) {
		this.slot = slot;
		this.rows = rows;
		this.columns = columns;
		setLayout(new GridLayout(0, columns, 10, 10));
	}

	public final int getSlot() {
		return slot;
	}

	/**
	 * Counts every component, widget or not: 3 rows of 4 are full at 12.
	 */
	public final boolean isFull() {
		return getComponentCount() >= rows * columns;
	}

	/**
	 * Returns the first widget whose label equals label, skipping other components, or null if
	 * none matches; label must not be null.
	 */
	public final IWidget findWidget(String label) {
		for (int i = 0; i < getComponentCount(); i++) {
			if (getComponent(i) instanceof IWidget) {
				IWidget w = (IWidget)getComponent(i);
				if (label.equals(w.getLabel())) {
					return w;
				}
			}
		}
		return null;
	}

	// brings each widget up to date with its node, then lays the grid out
	public final void layoutChildren() {
		for (int i = 0; i < getComponentCount(); i++) {
			if (getComponent(i) instanceof IWidget) {
				((IWidget)getComponent(i)).updateState();
			}
		}
		revalidate();
	}
}

/*
 * Panel that takes widgets as Control objects and adds them as Swing components, optionally with a
 * layout constraint such as a card name.
 */
package unnamed;

import javax.swing.JComponent;

public class WidgetPanel extends FixedSizePanel implements EventTarget {

	private static final long serialVersionUID = 1L;

	public String title = null;

	public WidgetPanel() {
		this.title = "undefined";
	}

	public void refresh()
	{
		// Paints the whole panel synchronously rather than queueing a repaint.
		super.paintImmediately(0, 0, getWidth(), getHeight());
	}

	public final void addWidget(Control widget) {
		// Each Control passed in must also be a JComponent, or the cast throws ClassCastException.
		add((JComponent)widget);
	}

	public final void addWidget(Control widget, Object widgetSpec) {
		add((JComponent)widget, widgetSpec);
	}

	public final String getLabel() {
		return title;
	}
}

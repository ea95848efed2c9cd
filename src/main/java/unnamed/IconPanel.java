package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * A multi-line label with an icon: the icon is painted first and the text over it, and the label
 * sizes itself to hold both.
 */
public class IconPanel extends MultiLineLabel {

	private static final long serialVersionUID = 1L;

	public Icon currentIcon = null;

	public int iconGap = 0;

	public int margin = 0;

	public int pendingCount = 0;

	public IconPanel(String text) {
		super(text);
	}

	// the text is always centred over the icon
	public void setHorizontalTextPosition(int position) {
	}

	public final void setMessage(String message) {
		setText(message);
	}

	public final void setAlignment(int alignment) {
		setHorizontalAlignment(alignment);
		setTextAlignment(alignment);
	}

	public final void setMargin(int margin) {
		this.margin = margin;
	}

	@Override
	public Dimension getMinimumSize() {
		Dimension size = super.getMinimumSize();
		size.width += 2 * margin;
		if (currentIcon != null) {
			size.width = Math.max(size.width, currentIcon.getIconWidth());
			size.height = Math.max(size.height, currentIcon.getIconHeight());
		}
		return size;
	}

	@Override
	public void paintComponent(Graphics g) {
		if (currentIcon != null) {
			currentIcon.paintIcon(this, g, (getWidth() - currentIcon.getIconWidth()) / 2, 0);
		}
		super.paintComponent(g);
	}
}

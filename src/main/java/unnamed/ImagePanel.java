package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public final class ImagePanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private ImageIcon icon = null;

	@Override
	public final void paintComponent(Graphics g) {
		super.paintComponent(g);

		if (this.icon != null) {
			icon.paintIcon(this, g, 0, 0);
		}
	}

	private void updatePreferredSize() {
		if (icon != null) {
			this.setPreferredSize(new Dimension(icon.getIconWidth(), icon.getIconHeight()));
		}
	}

	public final void setIcon(ImageIcon icon) {
		this.icon = icon;
		updatePreferredSize();
	}

}

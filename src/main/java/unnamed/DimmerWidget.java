package unnamed;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;

/**
 * The control panel of a dimmer, a scene or a relay: on and off buttons and, for what can be dimmed,
 * a level bar between the dim and bright buttons.
 */
public final class DimmerWidget extends ValueControl {

	private static final long serialVersionUID = 1L;

	// the level (0..255), only for what can be dimmed
	public MeterBar slider = null;

	public DimmerWidget(IsyNode node, ViewContext context, boolean showText, boolean dimmable) {
		super(node, context);
		setSize(700, 290);
		// Two rows: the on and off buttons always, the level row only when dimmable, so otherwise
		// the second cell stays empty.
		setLayout(new GridLayout(2, 1));

		WidgetPanel switches = newPanel();
		switches.add(new ControlButton(28, "", node));
		switches.add(new ControlButton(27, "", node));
		add(switches);

		if (dimmable) {
			slider = new MeterBar(1);
			slider.setMinValue(0);
			slider.setMaxValue(255);
			slider.showLabel = showText;
			slider.setPreferredSize(new Dimension(300, 40));

			ControlButton dim = new ControlButton(25, "", node);
			// Only the dim and bright buttons are linked to this widget as value control.
			dim.valueControl = this;
			ControlButton bright = new ControlButton(26, "", node);
			bright.valueControl = this;

			WidgetPanel levels = newPanel();
			levels.add(dim);
			levels.add(slider);
			levels.add(bright);
			add(levels);
		}
	}

	private static WidgetPanel newPanel() {
		WidgetPanel panel = new WidgetPanel();
		panel.setLayout(new FlowLayout(FlowLayout.CENTER, 30, 20));
		return panel;
	}

	@Override
	public final void changeValue(int delta) {
		// A null slider means the node is not dimmable, so level changes and releases are ignored.
		if (slider != null) {
			slider.increment(delta);
			slider.repaint();
		}
	}

	@Override
	public final void onRelease() {
		if (slider != null) {
			// On release the bar is reset to the node's current level; the node must be an
			// IntValueNode or the cast throws.
			slider.setValue(((IntValueNode)getNode()).getIntValue());
			slider.repaint();
		}
	}
}

package unnamed;

import java.awt.Graphics;

public final class SliderWidget extends BaseWidget {

	private static final long serialVersionUID = 4017158605316509101L;
	// The min/max range displayed below the text.
	public MeterBar slider = new MeterBar(1);
	
	// Whether or not we should show the slider below the text. If this is a scene button
	// then this is set to false.
	public boolean showSlider = true;
	
	/**
	 * node must not be null, because nodeType is read during construction. Scene nodes hide the
	 * slider.
	 */
	public SliderWidget(int type, String label, IsyNode node) {
		super(type, label, node);
		
		// Set the size of the slider.
		slider.setSize(120, 10);
		
		// Set the range for the slider.
		slider.setMinValue(0);
		// This 0..255 range is the same one at which GuessCycleTask stops repeating.
		slider.setMaxValue(255);
		
		// Set the initial value to 0.
		slider.setValue(0);
		
		slider.labelFont = Resources.fontFor("small-widget-font");

		// Determine based on the type of node if we should display the slider.
		if (node.nodeType != null && node.nodeType.equals("scene")) {
			showSlider = false;
		}
		
	}
	
	@Override
	public final void paintComponent(Graphics g) {
		// Paint the background and other default bitmaps.
		super.paintComponent(g);
		
		// Paint the slider if set to visible.
		if (showSlider) {
			
			// The graphics origin is moved to the slider and then restored in reverse order, so
			// later painting by this widget is not offset.
			g.translate(slider.getX(), slider.getY());
			
			translateGraphics(g, 1);
			
			slider.paintComponent(g);
			
			translateGraphics(g, -1);
			
			g.translate(-slider.getX(), -slider.getY());
		}
		
	}

	@Override
	public final void initWidget() {
		
		if (this.node.nodeType != null) {
			
			if (this.node.nodeType.equals("scene")) {
				icon = Resources.loadIcon("/res/wicon_scene.png");
				pressedIcon = Resources.loadIcon("/res/wicon_scene.png");
			}
			else {
				icon = Resources.loadIcon("/res/wicon_device_on.png");
				pressedIcon = Resources.loadIcon("/res/wicon_device_off.png");
			}
		}
		
		this.setFont(Resources.fontFor("default-widget-button"));
		
		this.setForeground(Palette.white);
	}
	
	@Override
	public final void updateState() {
		
		// Get the name and state of the node.
		String name = "";
		
		if (this.node != null) {
			name = this.node.label; 
		}
		
		// updateState requires a node that is both a FolderItem and an IntValueNode; the casts
		// throw otherwise. State 2 selects pressedIcon.
		FolderItem n = (FolderItem) this.node;
		 
		if (n.getState() == 2) {
			this.currentIcon = pressedIcon;
		}
		else {
			this.currentIcon = icon;
		}
		
		// Center the slider horizontally near the bottom of the widget.
		int x = (getWidth() - slider.getWidth())/2;
		// For example, a 200 wide widget puts the 120 wide slider at x 40, 20 px above the bottom
		// edge.
		slider.setLocation(x, getHeight() - 20);
		
		int value = ((IntValueNode) this.node).getIntValue();
		
		slider.setValue(value);
		
		this.setText(name);
		
		if (this.isShowing()) {
			this.repaint();
		}
	}
}

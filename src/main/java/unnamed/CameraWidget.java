/*
 * Camera button widget: initWidget loads the camera icon, white text and the default button font,
 * and updateState shows the node's label, or empty text without a node, wrapped to that icon's
 * width.
 */
package unnamed;

public final class CameraWidget extends BaseWidget {

	private static final long serialVersionUID = -3848356999682528619L;

	public CameraWidget(int type, String label, IsyNode node)
	{
		super(type, label, node);
	}

	@Override
	public final void initWidget()
	{
		this.icon = Resources.loadIcon("/res/wicon_camera.png");
		this.setFont(Resources.fontFor("default-widget-button"));
		this.setForeground(Palette.white);
	}

	@Override
	public final void updateState()
	{
		String label = "";
		if (this.node != null)
		{
			label = this.node.label;
		}
		this.currentIcon = icon;
		setText(label);

		if (this.isShowing())
		{
			repaint();
		}
	}
}

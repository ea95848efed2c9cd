package unnamed;

import com.universaldevices.upnp.UDControlPoint;

public final class SecurityWidget extends BaseWidget {

	private static final long serialVersionUID = -3848356999682528619L;

	public SecurityWidget(int t, String label, IsyNode node) {
		super(t, label, node);
		if( UDControlPoint.SECURITY_SYSTEM_LAST_ACTION != null )
			ScreenController.instance.client.patchSecurityEventBug(UDControlPoint.SECURITY_SYSTEM_LAST_ACTION);
	}

	@Override
	public final void initWidget() {
		this.icon = Resources.loadIcon("/res/wicon_security_armed.png");
		this.pressedIcon = Resources.loadIcon("/res/wicon_security_disarmed.png");
		this.setFont(Resources.fontFor("default-widget-button"));
		this.setForeground(Palette.white);
	}

	@Override
	public final void updateState() {
		final String label = this.node != null ?
				this.node.label : "";

		final IsySecurityNode n=(IsySecurityNode) node;
			if( n.isArmed() ) this.currentIcon = this.icon;
			else this.currentIcon = this.pressedIcon;

			this.setText(label);
			if( this.isShowing() ) 
				this.repaint();
	}

}

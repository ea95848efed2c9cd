package unnamed;

public final class NavButton extends BaseWidget {

	private static final long serialVersionUID = 5969776068210010365L;

	public NavButton(int type, String label, IsyNode n) {
		super(type, label, n);
	}

	@Override
	public final void initWidget() {
		if (label.equals("nav-back")) {
			icon = Resources.loadIcon("/res/nav_back_active.png");
			pressedIcon = Resources.loadIcon("/res/nav_back_ghost.png");
		} else if (label.equals("nav-home")) {
			icon = Resources.loadIcon("/res/nav_home_active.png");
			pressedIcon = Resources.loadIcon("/res/nav_home_ghost.png");
		} else if (label.equals("nav-exit")) {
			icon = Resources.loadIcon("/res/nav_exit_active.png");
			pressedIcon = Resources.loadIcon("/res/nav_exit_ghost.png");
		} else if (label.equals("nav-prev")) {
			icon = Resources.loadIcon("/res/nav_page_lf_active.png");
			pressedIcon = Resources.loadIcon("/res/nav_page_lf_ghost.png");
		} else if (label.equals("nav-next")) {
			icon = Resources.loadIcon("/res/nav_page_rt_active.png");
			pressedIcon = Resources.loadIcon("/res/nav_page_rt_ghost.png");
		}

		this.setFont(Resources.fontFor("default-nav-button"));
		this.setForeground(Palette.white);
	}

	@Override 
	public final void updateState() {
		if( this.isEnabled() ) {
			this.currentIcon = icon;
			this.setForeground(Palette.white);
		} else {
			this.currentIcon = pressedIcon;
			this.setForeground(Palette.darkGray);
		}
	}
}

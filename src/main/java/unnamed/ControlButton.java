package unnamed;

public final class ControlButton extends BaseWidget {

	private static final long serialVersionUID = 7064282204245195133L;
	/**
	 * Valuecontrol Owner, if any
	 */
	public ValueControl valueControl;

	public ControlButton(int type, String label, IsyNode n) {
		super(type, label, n);
		super.setText("");
		super.setSize(this.getPreferredSize());
	}

	@Override
	public final void initWidget() {
		if (type == 26) {
			this.currentIcon = Resources.loadIcon("/res/ctrl-btn-bright.png");
		} else if (type == 25) {
			this.currentIcon = Resources.loadIcon("/res/ctrl-btn-dim.png");
		} else if (type == 28) {
			this.currentIcon = Resources.loadIcon("/res/ctrl-btn-off.png");
		} else if (type == 27) {
			this.currentIcon = Resources.loadIcon("/res/ctrl-btn-on.png");
		} else if (type == 29) {
			this.currentIcon = Resources.loadIcon("/res/ctrl-btn-temp-up.png");
		} else if (type == 30) {
			this.currentIcon = Resources.loadIcon("/res/ctrl-btn-temp-down.png");
		} else if (type == 73) {
			this.currentIcon = Resources.loadIcon("/res/ctrl-btn-temp-cool.png");
		} else if (type == 72) {
			this.currentIcon = Resources.loadIcon("/res/ctrl-btn-temp-heat.png");
		} else if (type == 71) {
			this.currentIcon = Resources.loadIcon("/res/ctrl-btn-temp-prgcool.png");
		} else if (type == 70) {
			this.currentIcon = Resources.loadIcon("/res/ctrl-btn-temp-prgheat.png");
		} else if (type == 75) {
			this.currentIcon = Resources.loadIcon("/res/ctrl-btn-temp-prgauto.png");
		} else if (type == 74) {
			this.currentIcon = Resources.loadIcon("/res/ctrl-btn-temp-off.png");
		} else if (type == 50) {
			this.currentIcon = Resources.loadIcon("/res/nav_retry.png");
		} else if (type == 51) {
			this.currentIcon = Resources.loadIcon("/res/nav_ok.png");
		} else if( type >= 200 && type <= 223) {
			switch(type) {
			case 200 : this.currentIcon = Resources.loadIcon("/res/ctrl-btn-security-0.png");break;
			case 201 : this.currentIcon = Resources.loadIcon("/res/ctrl-btn-security-1.png");break;
			case 202 : this.currentIcon = Resources.loadIcon("/res/ctrl-btn-security-2.png");break;
			case 203 : this.currentIcon = Resources.loadIcon("/res/ctrl-btn-security-3.png");break;
			case 204 : this.currentIcon = Resources.loadIcon("/res/ctrl-btn-security-4.png");break;
			case 205 : this.currentIcon = Resources.loadIcon("/res/ctrl-btn-security-5.png");break;
			case 206 : this.currentIcon = Resources.loadIcon("/res/ctrl-btn-security-6.png");break;
			case 207 : this.currentIcon = Resources.loadIcon("/res/ctrl-btn-security-7.png");break;
			case 208 : this.currentIcon = Resources.loadIcon("/res/ctrl-btn-security-8.png");break;
			case 209 : this.currentIcon = Resources.loadIcon("/res/ctrl-btn-security-9.png");break;
			case 220 : this.currentIcon = Resources.loadIcon("/res/ctrl-btn-security-clr.png");break;
			case 221: this.currentIcon = Resources.loadIcon("/res/ctrl-btn-security-disarm.png");break;
			case 222: this.currentIcon = Resources.loadIcon("/res/ctrl-btn-security-armstay.png");break;
			case 223: this.currentIcon = Resources.loadIcon("/res/ctrl-btn-security-armaway.png");break;
			}
		}
	}

	@Override
	public final boolean isPressable() {
		if( type == 26 || type == 25) {
			long v = System.currentTimeMillis() - pressTime;
			Logger.log("DIM DUR="+v);
			if( v > 700) return true;
			return false;
		} 
		return super.isPressable();
	}

	@Override
	public final void updateState() {
		
	}

}

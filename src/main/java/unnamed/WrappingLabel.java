package unnamed;

/**
 * A label whose text wraps to fit the given width (-1: it does not wrap)
 */
public final class WrappingLabel extends BaseWidget {

	private static final long serialVersionUID = 8681270193059659871L;

	/**
	 * Reported as the icon width; the public constructor sets it.
	 */
	public int wrapWidth = 0;

	private WrappingLabel(int t, String label, IsyNode node) {
		super(t, label, node);
		this.pendingCount = 0;
	}

	@Override
	public final void initWidget() {
		
	}

	/**
	 * Has no node and type -1, so initWidget and updateState have nothing to do.
	 */
	public WrappingLabel(int wrapWidth) {
		this(-1, "",  null);
		this.wrapWidth = wrapWidth;
		this.pendingCount = 0;
	}

	@Override
	public final int getIconWidth() {
		return wrapWidth;
	}

	@Override
	public final void updateState() {
	}
}

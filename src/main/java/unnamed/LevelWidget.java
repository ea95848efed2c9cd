package unnamed;

/**
 * A basic 'drawn' level indicator
 */
public final class LevelWidget extends BaseWidget {

	private static final long serialVersionUID = 8681270193059659871L;

	public int level = 0;

	private LevelWidget(int t, String label, IsyNode node) {
		super(t, label, node);
		this.pendingCount = 0;
	}

	@Override
	public final void initWidget() {
		
	}

	public LevelWidget(int level) {
		this(-1, "",  null);
		this.level = level;
		this.pendingCount = 0;
	}

	@Override
	public final int getIconWidth() {
		return level;
	}

	@Override
	public final void updateState() {
	}
}

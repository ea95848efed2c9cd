package unnamed;

public final class BasicWidget extends SizedLabel {
	
	private static final long serialVersionUID = 6825765481170465320L;

	public BasicWidget(String label, int w, int h ) {
		super(label, w, h);
	}
}

package unnamed;

/**
 * A switchable item of a folder: a relay, an IO link, a dimmer or a meter. Its value is its level;
 * a change of value updates the active count of the folder that holds it.
 */
public class FolderItem extends IsyNode {

	public FolderItem(ControlDispatcher owner, int type) {
		super(owner, type);
	}

	public boolean isOff() {
		return value == null || value.toString().trim().length() == 0 || value.toString().trim().equals("0");
	}

	// 1 = on, 2 = off
	public final int getState() {
		return isOff() ? 2 : 1;
	}

	public final int getInvertedState() {
		return isOff() ? 1 : 2;
	}

	@Override
	public void setValue(Object v) {
		super.setValue(v);
		notifyParent();
	}

	public void notifyParent() {
		if (parent != null) {
			parent.updateActiveCount();
		}
	}
}

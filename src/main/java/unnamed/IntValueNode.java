/*
 * A FolderItem whose value is read as a whole number, so it is off only at 0.
 */
package unnamed;

/**
 *
 * A light fixture whose value is 0 when it is off.
 *
 */
public final class IntValueNode extends FolderItem {
	public IntValueNode(ControlDispatcher _model, int _type) {
		super(_model, _type);
	}

	@Override
	public final boolean isOff() {
		int intValue = getIntValue();
		if (intValue == 0) {
			return true;
		} else {
			return false;
		}
	}

	public final int getIntValue() {
		int iv = 0;
		if (this.value != null) {
			// A value that is not a number makes parseInt throw; a null value counts as 0.
			iv = Integer.parseInt(this.value.toString());
		}
		return iv;
	}

	public final void setIntValue(int v) {
		this.setValue(String.valueOf(v));
	}
}

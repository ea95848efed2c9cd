/*
 * Security panel node whose value holds a numeric mode: getMode parses it and gives -1 when no
 * value is set, and isArmed and getModeName map it to a state.
 */
package unnamed;

public final class IsySecurityNode extends IsyNode
{


	public IsySecurityNode(ControlDispatcher manager, int type) {
		super(manager, type);
	}

	public final boolean isArmed() {
		// Modes 0 to 5 are armed, so 2 (Armed Night) is armed; -1 and 6 to 9 are not. A value that
		// is not an integer makes parseInt throw NumberFormatException.
		switch (getMode()) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			return true;
		}
		return false;
	}

	public final String getModeName() {
		int mode = getMode();
		switch (mode)
		{
		case 3 : return "Armed Stay";
		case 4 : return "Armed Stay";
		case 5 : return "Armed Vacation";
		case 2 : return "Armed Night";
		case 1 : return "Armed Night";
		case 0 : return "Armed Away";
		case 6 : return "Disarmed";
		case 7 : return "Connected";
		case 8 : return "Disconnected";
		case 9 : return "Logged-In";
		default :  return "unknown";
		}
	}

	@Override
	public final String toString()
	{
		return "ISYNode[" + TYPE_NAMES[type] + " address='" + address + "'"+" label='" + label + "'" + " uid="
			+ uniqueId() + " value=" + value + " mode="+getMode() + "']";
	}


	@Override
	public final void setValue(Object value)
	{
		super.setValue(value);
	}

	private int getMode()
	{
		if (this.value != null)
		{
			String v = this.value.toString();
			return Integer.parseInt(v);
		}
		else
		{
			return -1;
		}
	}
}

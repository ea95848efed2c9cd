package unnamed;

public final class ThermostatNode extends IsyNode {

	public static final String[] MODE_LABELS = {
		"Off", "Heat", "Cool", "Auto", "Fan", "Program Auto", "Program Heat", "Program Cool"};

	public int setPoint;
	public int mode;

	public ThermostatNode(ControlDispatcher ctx, int type) {
		super(ctx, type);
		this.setMode(7);// let's not default to off
		this.setValueFromInt(0);
		this.setSetPoint(136);
	}

	@Override
	public final String toString() {
		return new StringBuilder()
			.append("ISYNode[")
			.append(TYPE_NAMES[this.type])
			.append(" address='").append(this.address)
			.append("' label='").append(this.label)
			.append("' uid=").append(this.uniqueId())
			.append(" value=").append(this.value)
			.append(" mode=").append(this.mode)
			.append(" mode.label='").append(this.getModeLabel())
			.append("' setPoint='").append(this.setPoint)
			.append("']")
			.toString();
	}

	private final void setValueFromInt(int i) {
		this.setValue(String.valueOf(i));
	}

	public final int getIntValue() {
		String txt = (String) this.value;
		if (txt != null && ! txt.trim().equals(""))
			return Integer.parseInt(txt);
		else
			return -1;
	}

	public final String getModeLabel() {
		return MODE_LABELS[mode];
	}

	public final void setMode(final Object o) {
		this.mode = Integer.parseInt(o.toString()); 
	}
	
	@Override
	public final void setValue(final Object o) {
		super.setValue(o); 
	}
	
	public final void setSetPoint(final Object o) {
		this.setPoint = Integer.parseInt(o.toString()); 
	}
	
}

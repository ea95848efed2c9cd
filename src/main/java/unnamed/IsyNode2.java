package unnamed;

public final class IsyNode2 extends IsyNode {

	private String url;

	public IsyNode2(ControlDispatcher manager, int type) {
		super(manager, type);
	}

	@Override
	public final String toString()
	{
		return "ISYNode[" + TYPE_NAMES[type] + " address='" + address + "'"+" label='" + label + "'" + " uid="
			+ uniqueId() + " value=" + value + " url="+url;
	}

}

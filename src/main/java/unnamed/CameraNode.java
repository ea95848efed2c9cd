/*
 * Node kind that adds a url field to the standard node description printed by toString.
 */
package unnamed;

public final class CameraNode extends IsyNode {

	private String url;

	public CameraNode(ControlDispatcher manager, int type) {
		super(manager, type);
	}

	@Override
	public final String toString()
	{
		return "ISYNode[" + TYPE_NAMES[type] + " address='" + address + "'"+" label='" + label + "'" + " uid="
			+ uniqueId() + " value=" + value + " url="+url;
	}

}

/*
 * A tree of controller nodes: nodes of type 0 act as folders, and the other nodes are matched by
 * address or group name. addChild links a node and dispatches a node-added event through the
 * owning ControlDispatcher. refresh fills subNodes with the folder children and the tracked
 * counts, updateActiveCount sets a parent's count of tracked nodes that are still on, and isActive
 * reads both. refresh must therefore run before isActive.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class IsyNode {
	public static String[] TYPE_NAMES = { "folder", "relay", "dimmer", "thermostat", "command", "blank", "io", "scene",
	        "security", "camera", "meter" };

	/**
	 * Matching is exact and case-sensitive, and null or any unlisted name gives 0; for example,
	 * "Kitchen" gives 0 while "kitchen" gives 1.
	 */
	public static int roomCode(String icon) {
		if (icon == null) {
			return 0;
		}
		if (icon.equals("bedroom"))
			return 3;
		if (icon.equals("livingroom"))
			return 4;
		if (icon.equals("office"))
			return 2;
		if (icon.equals("kitchen"))
			return 1;
		if (icon.equals("theater"))
			return 6;
		if (icon.equals("toyroom"))
			return 5;
		if (icon.equals("bathroom"))
			return 7;
		if (icon.equals("garage"))
			return 8;
		if (icon.equals("house"))
			return 9;
		return 0;
	}

	public ControlDispatcher owner = null;
	public IsyNode parent;
	public ArrayList children = null;

	public int type = -1;

	public String address = null;

	public String groupName = null;

	public String label = null;

	public Object value = null;

	public int roomCode = 0;

	public String nodeType = null;

	public String description = null;

	public int activeCount = 0;

	public int trackedCount = 0;

	public ArrayList subNodes = null;

	/**
	 * Properties are keyed by string; isTracked reads "trackStatus" here as a String.
	 */
	public HashMap properties = new HashMap();

	public IsyNode(ControlDispatcher _owner, int _type) {
		owner = _owner;
		type = _type;
		children = new ArrayList();
		roomCode = 0;
	}

	public final String uniqueId() {
		StringBuilder sb = new StringBuilder();
		sb.append("node-");
		sb.append(this.hashCode());
		return sb.toString();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("ISYNode[");
		// type must index TYPE_NAMES (0 to 10), or this line throws
		// ArrayIndexOutOfBoundsException.
		sb.append(TYPE_NAMES[type]);
		sb.append(" address='");
		sb.append(address);
		sb.append("' label='");
		sb.append(label);
		sb.append("' uid=");
		sb.append(this.uniqueId());
		sb.append(" value=");
		sb.append(value);
		sb.append("]");
		return sb.toString();
	}

	/**
	 * Folders are never matched themselves and are descended into only when recurse is true;
	 * matches are appended to dst without clearing it.
	 */
	public final void collectByAddress(ArrayList dst, String addrX, boolean recurse) {
		for (IsyNode n : (ArrayList<IsyNode>)children) {
			if (n.type == 0) {
				if (recurse) {
					n.collectByAddress(dst, addrX, recurse);
				}
			} else {
				if (n.address != null && n.address.equals(addrX)) {
					dst.add(n);
				}
			}
		}
	}

	public final void collectByGroupName(ArrayList dst, String gname, boolean recurse) {
		for (IsyNode n : (ArrayList<IsyNode>)children) {
			if (n.type == 0) {
				if (recurse) {
					n.collectByGroupName(dst, gname, recurse);
				}
			} else {
				if (n.groupName != null && n.groupName.equals(gname)) {
					dst.add(n);
				}
			}
		}
	}

	/**
	 * The parent is linked before the event is dispatched; owner must be non-null. Event type 0 is
	 * "node-added" in IsyModelEvent.TYPE_NAMES.
	 */
	public final void addChild(IsyNode n) {
		n.parent = this;
		this.children.add(n);
		IsyModelEvent evt = new IsyModelEvent(owner, 0);
		evt.node = n;
		owner.dispatch(evt);
	}

	public final IsyNode firstChild() {
		if (children.size() > 0) {
			return (IsyNode)children.get(0);
		}
		return null;
	}

	public void setValue(Object v) {
		this.value = v;
	}

	/**
	 * Scene nodes are never tracked; other nodes are tracked only when trackStatus is exactly
	 * "true", and a missing property counts as untracked.
	 */
	public final boolean isTracked() {
		if (nodeType != null && nodeType.equals("scene")) {
			return false;
		}
		String tracked = (String)properties.get("trackStatus");
		if (tracked != null && tracked.equals("true")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * With trackedCount 0, activeCount is ignored and only folder descendants decide. Otherwise a
	 * positive activeCount returns true at once; for example, trackedCount 2 with activeCount 0
	 * falls through to the subNodes scan.
	 */
	public final boolean isActive() {
		if (trackedCount == 0) {
			for (int i = 0; i < subNodes.size(); i++) {
				final IsyNode node = (IsyNode)subNodes.get(i);
				if (node.isActive()) {
					return true;
				}
			}
			return false;
		}

		if (activeCount > 0) {
			return true;
		} else {
			for (int i = 0; i < subNodes.size(); i++) {
				final IsyNode node = (IsyNode)subNodes.get(i);
				if (node.isActive()) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * Sets the parent's active count to its tracked count minus the tracked switches among this node's children
	 * that are off.
	 */
	public final void updateActiveCount() {
		// A root node changes nothing. For example, parent.trackedCount 3 with two tracked
		// FolderItem children reporting isOff gives parent.activeCount 1; other children never
		// subtract.
		if (parent != null) {
			final ArrayList source = this.children;
			int active = parent.trackedCount;
			for (int i = 0; i < source.size(); i++) {
				final IsyNode fn = (IsyNode)source.get(i);
				if (fn.isTracked() && fn instanceof FolderItem && ((FolderItem)fn).isOff()) {
					active--;
				}
			}
			parent.activeCount = active;
		}
	}

	public final void refresh() {
		buildSubNodes();
	}

	public final void buildSubNodes() {
		// The tracked count is refreshed before subNodes is rebuilt, and the recursion repeats
		// both steps for every folder child.
		IsyNode.countTrackedChildren(this);
		this.subNodes = new ArrayList();
		final ArrayList source = this.children;
		for (int i = 0; i < source.size(); i++) {
			IsyNode fn = (IsyNode)source.get(i);
			if (fn.type == 0) {
				if (fn.type == 0) {
					subNodes.add(fn);
					fn.buildSubNodes();
				}
			}
		}
	}

	/**
	 * Counts the tracked nodes among the children of the folder's first child.
	 */
	public static void countTrackedChildren(IsyNode folder) {
		// Counting happens one level below the first child, not among the folder's own children;
		// with no children the count is 0.
		IsyNode report = folder.firstChild();
		int tracked = 0;
		final ArrayList children = report != null ? report.children : new ArrayList();
		for (int i = 0; i < children.size(); i++) {
			final IsyNode fn = (IsyNode)children.get(i);
			if (fn.isTracked()) {
				tracked++;
			}
		}
		folder.trackedCount = tracked;
	}
}

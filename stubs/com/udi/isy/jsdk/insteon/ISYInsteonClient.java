/*
 * STAND-IN for the ISY controller and Universal Devices' ISY SDK (stubs/, see README). It runs in
 * the same JVM and talks to no network: start() announces one ISY device and brings it online on
 * its own thread; any device (space form) or scene address asked for answers with a node; the
 * commands sent to a node set its status, which comes back through onModelChanged as the real
 * controller reports it.
 */
package com.udi.isy.jsdk.insteon;

import java.util.Hashtable;

import com.nanoxml.XMLElement;
import com.universaldevices.client.NoDeviceException;
import com.universaldevices.device.model.UDControl;
import com.universaldevices.device.model.UDGroup;
import com.universaldevices.device.model.UDNode;
import com.universaldevices.upnp.UDControlPoint;
import com.universaldevices.upnp.UDProxyDevice;

public abstract class ISYInsteonClient {

	// one BRT or DIM step, and how long a fade takes from off to full
	private static final int STEP = 8;
	private static final long FADE_MS = 4800;

	private final Hashtable nodes = new AddressTable(false);
	private final Hashtable groups = new AddressTable(true);

	// address -> level (0..255) as last set
	private final Hashtable levels = new Hashtable();

	// address -> {start time, direction} of a fade under way
	private final Hashtable fades = new Hashtable();

	private UDProxyDevice device = null;

	private volatile boolean started = false;

	public ISYInsteonClient() {
	}

	public void start() {
		start(null, null);
	}

	public void start(String uuid, String url) {
		started = true;
		new Thread("ISY stand-in") {
			public void run() {
				UDProxyDevice dev = new UDProxyDevice(ISYInsteonClient.this);
				device = dev;
				UDControlPoint.firstDevice = dev;
				onNewDeviceAnnounced(dev);
				dev.isOnline = true;
				onDeviceOnLine();
			}
		}.start();
	}

	public void stop() {
		started = false;
		if (device != null) {
			device.isOnline = false;
		}
	}

	public boolean isStarted() {
		return started;
	}

	public boolean isISYReady() {
		return device != null && device.isOnline;
	}

	public UDProxyDevice getDevice() {
		return device;
	}

	public void authenticate(String user, String password) throws NoDeviceException {
		if (device == null) {
			throw new NoDeviceException("No ISY device");
		}
		device.isAuthenticated = true;
	}

	public Hashtable getNodes() throws NoDeviceException {
		if (device == null) {
			throw new NoDeviceException("No ISY device");
		}
		return nodes;
	}

	public Hashtable getGroups() {
		return groups;
	}

	public void changeNodeState(String cmd, String value, String address) {
		change(cmd, value, (UDNode) nodes.get(address));
	}

	public void changeGroupState(String cmd, String value, String address) {
		change(cmd, value, (UDNode) groups.get(address));
	}

	private void change(String cmd, String value, UDNode node) {
		if (cmd.equals("CLIMD")) {
			onModelChanged(new UDControl("CLIMD", "Climate Mode"), value, node);
			return;
		}
		int level;
		synchronized (this) {
			Integer last = (Integer) levels.get(node.address);
			level = (last == null) ? 0 : last.intValue();
			long now = System.currentTimeMillis();
			if (cmd.equals("DON") || cmd.equals("DFON")) {
				level = (value == null) ? 255 : (int) Float.parseFloat(value);
			} else if (cmd.equals("DOF") || cmd.equals("DFOF")) {
				level = 0;
			} else if (cmd.equals("BRT")) {
				level += STEP;
			} else if (cmd.equals("DIM")) {
				level -= STEP;
			} else if (cmd.equals("BMAN")) {
				fades.put(node.address, new long[] { now, "1".equals(value) ? 1 : -1 });
				return;
			} else if (cmd.equals("SMAN")) {
				long[] fade = (long[]) fades.remove(node.address);
				if (fade == null) {
					return;
				}
				level += (int) (fade[1] * (now - fade[0]) * 255 / FADE_MS);
			} else {
				return;
			}
			level = Math.max(0, Math.min(255, level));
			levels.put(node.address, new Integer(level));
		}
		onModelChanged(new UDControl("ST", "Status"), String.valueOf(level), node);
	}

	// answers every address it is asked for with a node of that address
	private static final class AddressTable extends Hashtable {

		private final boolean scenes;

		AddressTable(boolean scenes) {
			this.scenes = scenes;
		}

		public synchronized Object get(Object address) {
			Object node = super.get(address);
			if (node == null && address != null) {
				node = scenes ? new UDGroup((String) address, "Scene " + address)
						: new UDNode((String) address, "Device " + address);
				put(address, node);
			}
			return node;
		}
	}

	public abstract void cleanUp();

	public abstract void onSystemConfigChanged(String sysConf, XMLElement e);

	public abstract void onNewDeviceAnnounced(UDProxyDevice dev);

	public abstract void onDiscoveringNodes();

	public abstract void onNodeDiscoveryStopped();

	public abstract void onDeviceOnLine();

	public abstract void onDeviceOffLine();

	public abstract void onSystemStatus(boolean busy);

	public abstract void onNetworkRenamed(String name);

	public abstract void onGroupRemoved(String address);

	public abstract void onNewGroup(UDGroup node);

	public abstract void onGroupRenamed(UDGroup node);

	public abstract void onNewNode(UDNode node);

	public abstract void onNodeRemoved(String name);

	public abstract void onTriggerStatus(String name, XMLElement e);

	public abstract void onModelChanged(UDControl control, Object value, UDNode node);

	public abstract void onDeviceSpecific(String deviceName, String attribute, XMLElement e);

	public abstract void onDeviceSpecific(String deviceName, XMLElement e);

	public abstract void onProgress(String message, XMLElement e);

	public abstract void onNodeError(UDNode node);

	public abstract void onNodeRenamed(UDNode node);

	public abstract void onNodeToGroupRoleChanged(UDNode node, UDGroup group, char newRole);

	public abstract void onNodeRemovedFromGroup(UDNode node, UDGroup group);

	public abstract void onNodeMovedAsMaster(UDNode master, UDGroup slave);

	public abstract void onNodeMovedAsSlave(UDNode slave, UDGroup master);

	public abstract void onInternetAccessDisabled();

	public abstract void onInternetAccessEnabled(String url);
}

/*
 * Adapts the ISY Insteon client callbacks into ISYEvent notifications for one static listener, and
 * sendEvent is the single path out. A device announcement stores the proxy and reports
 * DEVICE_ANNOUNCED. When the device comes online, a secured device is authenticated with the
 * static USER and PASS, an unsecured one is subscribed to events, and then DEVICE_ONLINE is
 * reported. Going offline and model changes are also forwarded, while the remaining callbacks only
 * log, print or do nothing. USER and PASS are shared by every instance and must be set before a
 * secured device comes online.
 */
package bridero.remoteclient;

import com.nanoxml.XMLElement;
import com.udi.isy.jsdk.insteon.ISYInsteonClient;
import com.universaldevices.client.NoDeviceException;
import com.universaldevices.device.model.UDControl;
import com.universaldevices.device.model.UDGroup;
import com.universaldevices.device.model.UDNode;
import com.universaldevices.upnp.UDProxyDevice;

import unnamed.CommonUtils;
import unnamed.Logger;

/**
 * This is a proxy client for the ISY device... It is basically tied to specific ISY device
 *
 */
public class MyISYInsteonClient extends ISYInsteonClient { 
	/**
	 * Shared by all instances; while it is null, sendEvent logs the problem and the event is
	 * dropped.
	 */
	public static ISYEventListener listener = null;
	public static String USER = null;
	public static String PASS = null;
	public UDProxyDevice device;

	public static void sendEvent(ISYEvent event) {
		if (listener != null) {
			listener.isyInsteonEvent(event);
		} else {
			Logger.log("CALLBACK::NO LISTENER!!!"+" MAJOR PROBLEM");
		}
	}
	@Override
	public void cleanUp() {
		Logger.log("CALLBACK::cleanUp()"+" "+CommonUtils.getOffsetDate());
	}

	@Override
	public void onSystemConfigChanged(String sysConf, XMLElement e) {
		Logger.log("CALLBACK::onSystemConfigChanged()"+" "+sysConf);
		
	}

	@Override
	public void onNewDeviceAnnounced(UDProxyDevice dev) {
		// Stored before the event is sent, so it is already set by the time the listener receives
		// DEVICE_ANNOUNCED.
		device = dev;
		Logger.log("CALLBACK::ISY DEVICE FOUND"+" @ "+CommonUtils.getOffsetDate());
		sendEvent(new ISYEvent(this, ISYEvent.DEVICE_ANNOUNCED));
	}
	
	@Override
	public void onDiscoveringNodes() {
		System.out.println("I am in Linking Mode ...");
	}
	
	@Override
	public void onNodeDiscoveryStopped() {
		System.out.println("I am no longer in Linking mode ...");
	}
	
	@Override
	public void onDeviceOnLine() {
		
		Logger.log("CALLBACK::onDeviceOnLine (ON)"+""+CommonUtils.getOffsetDate());
		
		UDProxyDevice dev = getDevice();
		// Without a device there is nothing to authenticate or subscribe to, and no DEVICE_ONLINE
		// event is sent.
		if (dev == null) {
			return;
		}
		
		// A device counts as secured when security is enabled or its level is above zero; a
		// secured device that is already authenticated and online returns early and sends no
		// second DEVICE_ONLINE.
		if (dev.isSecurityEnabled() || dev.securityLevel > 0) {
			if (dev.isAuthenticated == false || dev.isOnline == false) {
				try {
					//Authentication
					sendEvent(new ISYEvent(this, ISYEvent.AUTHENTICATING, null, null, null));
					Logger.log("CALLBACK::onDeviceOnLine (AUTHENTICATING)"+""+CommonUtils.getOffsetDate());	
					// A NoDeviceException here is only printed, and control still falls through to
					// DEVICE_ONLINE below.
					super.authenticate(USER,PASS);
					Logger.log("CALLBACK::onDeviceOnLine (AUTHENTICATION COMPLETE)"+""+CommonUtils.getOffsetDate());
				} catch (NoDeviceException e) {
					System.err.println("This should never happen!");
				}
			}
			else {
				// Already authenticated and online
				return;
			}
		} else {
			Logger.log("CALLBACK::onDeviceOnLine (SUBSCRIBING)"+""+CommonUtils.getOffsetDate());
			// Event subscription is requested only on this unsecured path.
			dev.subscribeToEvents(true);
			Logger.log("CALLBACK::onDeviceOnLine (SUBSCRIBED COMPLETE)"+""+CommonUtils.getOffsetDate());
		}
		
		// Reached after either an authentication attempt or a subscription.
		sendEvent(new ISYEvent(this, ISYEvent.DEVICE_ONLINE, null, null, null));
	}
	@Override
	public void onDeviceOffLine() {
		Logger.log("CALLBACK::onDeviceOffLine (OFF)"+" "+CommonUtils.getOffsetDate());
		sendEvent(new ISYEvent(this, ISYEvent.DEVICE_OFFLINE, null, null, null));
                Logger.log("oo; ISY is offLine. Did you unplug it?");
	}
	
	@Override
	public void onSystemStatus(boolean busy) {
	}
	@Override
	public void onNetworkRenamed(String name) {
		
	}
	@Override
	public void onGroupRemoved(String address) {
		System.out.println("Scene: "+address+" was removed by someone or something!");
	}	
	@Override
	public void onNewGroup(UDGroup node) {
	}
	@Override
	public void onGroupRenamed(UDGroup node) {
		System.out.println("Scene: "+node.address+" was renamed to "+node.name);
	}	
	
	@Override
	public void onNewNode(UDNode node) {
	}
	@Override
	public void onNodeRemoved(String name) {
		
	}
	@Override
	public void onTriggerStatus(String name, XMLElement e) {
	
	}
	@Override
	public void onModelChanged(UDControl control, Object value, UDNode node) {
		// Passes the changed control, its new value and the node on to the listener unchanged.
		sendEvent(new ISYEvent(this, ISYEvent.MODEL_CHANGED, control, value, node));
	}
	@Override
	public void onDeviceSpecific(String deviceName, String attribute, XMLElement e) {
		
	}
	@Override
	public void onDeviceSpecific(String deviceName, XMLElement e) {
		
	}
	@Override
	public void onProgress(String message, XMLElement e) {
		
	}	
	@Override
	public void onNodeError(UDNode node) {
		Logger.log("CALLBACK::onNodeError"+" "+CommonUtils.getOffsetDate()+" node="+node.name+" address="+node.address);	
	}
	@Override
	public void onNodeRenamed(UDNode node) {
		
	}
	@Override
	public void onNodeToGroupRoleChanged(UDNode node, UDGroup group, char newRole) {
		
	}
	@Override
	public void onNodeRemovedFromGroup(UDNode node, UDGroup group) {

	}
	@Override
	public void onNodeMovedAsMaster(UDNode master, UDGroup slave) {
		
	}
	@Override
	public void onNodeMovedAsSlave(UDNode slave, UDGroup master) {

	}	
	@Override
	public void onInternetAccessDisabled() {
		
	}
	@Override
	public void onInternetAccessEnabled(String url) {
		
	}
}

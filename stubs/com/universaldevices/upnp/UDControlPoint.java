/*
 * STAND-IN for the ISY SDK (stubs/, see README): the control point that knows the ISY device and
 * tells the listeners of its security system.
 */
package com.universaldevices.upnp;

import java.util.Vector;

import com.universaldevices.device.model.ISecuritySystemChangeListener;
import com.universaldevices.device.model.ISystemAlertsListener;
import com.universaldevices.device.model.elec.IAutoDRListener;

public class UDControlPoint {

	public static UDProxyDevice firstDevice = null;

	// the last action of the security system: AW armed away, AS armed stay, DA disarmed
	public static String SECURITY_SYSTEM_LAST_ACTION = null;

	private static UDControlPoint instance = new UDControlPoint();

	private Vector securityListeners = new Vector();

	private Vector autoDRListeners = new Vector();

	private Vector alertsListeners = new Vector();

	public static UDControlPoint getInstance() {
		return instance;
	}

	public void offLine(UDProxyDevice device) {
		device.isOnline = false;
		device.client.onDeviceOffLine();
	}

	void securityAction(String action) {
		String last = "a7".equals(action) ? "AW" : "a8".equals(action) ? "AS" : "a0".equals(action) ? "DA" : null;
		if (last == null) {
			return;
		}
		SECURITY_SYSTEM_LAST_ACTION = last;
		Object[] listeners = securityListeners.toArray();
		for (int i = 0; i < listeners.length; i++) {
			ISecuritySystemChangeListener listener = (ISecuritySystemChangeListener) listeners[i];
			if (last.equals("AW")) {
				listener.onSecuritySystemArmedAway(null);
			} else if (last.equals("AS")) {
				listener.onSecuritySystemArmedStay(null);
			} else {
				listener.onSecuritySystemDisarmed(null);
			}
		}
	}

	public void addSecuritySystemChangeListener(ISecuritySystemChangeListener listener) {
		securityListeners.addElement(listener);
	}

	public void removeSecuritySystemChangeListener(ISecuritySystemChangeListener listener) {
		securityListeners.removeElement(listener);
	}

	public void addAutoDRListener(IAutoDRListener listener) {
		autoDRListeners.addElement(listener);
	}

	public void removeAutoDRListener(IAutoDRListener listener) {
		autoDRListeners.removeElement(listener);
	}

	public void addSystemAlertsListener(ISystemAlertsListener listener) {
		alertsListeners.addElement(listener);
	}

	public void removeSystemAlertsListener(ISystemAlertsListener listener) {
		alertsListeners.removeElement(listener);
	}
}

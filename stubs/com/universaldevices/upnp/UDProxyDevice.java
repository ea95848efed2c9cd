/*
 * STAND-IN for the ISY SDK (stubs/, see README): the ISY controller as the client sees it. The
 * stand-in controller needs no security login and names no security system.
 */
package com.universaldevices.upnp;

import com.udi.isy.jsdk.insteon.ISYInsteonClient;

public class UDProxyDevice {

	public boolean isOnline = false;

	public boolean isAuthenticated = false;

	public int securityLevel = 0;

	ISYInsteonClient client;

	public UDProxyDevice(ISYInsteonClient client) {
		this.client = client;
	}

	public boolean isCommunicatable() {
		return isOnline;
	}

	public boolean isClientAuthenticated() {
		return isAuthenticated;
	}

	public boolean isSecurityEnabled() {
		return false;
	}

	public void subscribeToEvents(boolean subscribe) {
	}

	/**
	 * a7 arms away, a8 arms stay, a0 disarms; the security listeners hear the new state.
	 */
	public void processSecurityRequest(String action, String code) {
		UDControlPoint.getInstance().securityAction(action);
	}

	public String getSecuritySystemURLs(String type) {
		return null;
	}
}

/*
 * STAND-IN for the ISY SDK (stubs/, see README): hears the changes of the security system.
 */
package com.universaldevices.device.model;

import com.nanoxml.XMLElement;

public interface ISecuritySystemChangeListener {

	public void onSecuritySystemArmedAway(XMLElement xml);

	public void onSecuritySystemArmedNight(XMLElement xml);

	public void onSecuritySystemArmedNightInstant(XMLElement xml);

	public void onSecuritySystemArmedStay(XMLElement xml);

	public void onSecuritySystemArmedStayInstant(XMLElement xml);

	public void onSecuritySystemArmedVacation(XMLElement xml);

	public void onSecuritySystemConnected();

	public void onSecuritySystemDisarmed(XMLElement xml);

	public void onSecuritySystemDisconnected();
}

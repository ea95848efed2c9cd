/*
 * STAND-IN for the ISY SDK (stubs/, see README): a scene known to the controller.
 */
package com.universaldevices.device.model;

public class UDGroup extends UDNode {

	public UDGroup(String address, String name) {
		super(address, name);
	}
}

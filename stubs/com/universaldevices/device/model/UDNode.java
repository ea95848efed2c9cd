/*
 * STAND-IN for the ISY SDK (stubs/, see README): a device known to the controller.
 */
package com.universaldevices.device.model;

public class UDNode {

	public String name;

	public String address;

	public UDNode(String address, String name) {
		this.address = address;
		this.name = name;
	}

	public String toString() {
		return "UDNode[" + address + "]";
	}
}

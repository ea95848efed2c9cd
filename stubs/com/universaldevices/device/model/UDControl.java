/*
 * STAND-IN for the ISY SDK (stubs/, see README): a control of a node (ST status, CLIMD climate mode...).
 */
package com.universaldevices.device.model;

public class UDControl {

	public String name;

	public String label;

	public String desc;

	public UDControl(String name, String label) {
		this.name = name;
		this.label = label;
		this.desc = label;
	}
}

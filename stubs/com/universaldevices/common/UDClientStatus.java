/*
 * STAND-IN for the ISY SDK (stubs/, see README): the client's busy state. The stand-in controller
 * answers at once, so it is never busy.
 */
package com.universaldevices.common;

public class UDClientStatus {

	public static void waitBusy() {
	}

	public static boolean isBusy() {
		return false;
	}
}

/*
 * STAND-IN for the ISY SDK (stubs/, see README): thrown when no ISY device is known.
 */
package com.universaldevices.client;

public class NoDeviceException extends Exception {

	public NoDeviceException(String message) {
		super(message);
	}
}

/*
 * STAND-IN for the ISY SDK (stubs/, see README): the error listeners and messages. The stand-in
 * controller reports no errors and has no message table.
 */
package com.universaldevices.resources.errormessages;

import java.util.Vector;

public class Errors {

	private static Vector listeners = new Vector();

	public static void addErrorListener(ErrorEventListener listener) {
		listeners.addElement(listener);
	}

	public static void removeErrorListener(ErrorEventListener listener) {
		listeners.removeElement(listener);
	}

	public static String getErrorMessage(int errorCode) {
		return null;
	}
}

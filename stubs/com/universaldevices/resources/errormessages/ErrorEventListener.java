/*
 * STAND-IN for the ISY SDK (stubs/, see README): hears the errors the client reports.
 */
package com.universaldevices.resources.errormessages;

public interface ErrorEventListener {

	public boolean errorOccured(int errorCode, String message, Object payload);
}

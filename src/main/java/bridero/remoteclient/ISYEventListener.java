/*
 * Callback interface implemented by code that handles ISYEvent objects.
 */
package bridero.remoteclient;

public interface ISYEventListener {
	public void isyInsteonEvent(ISYEvent event);
}

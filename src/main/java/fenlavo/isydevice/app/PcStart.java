/*
 * Sets PC mode and clears window mode, then runs MainGUI.main.
 */
package fenlavo.isydevice.app;

import unnamed.Settings;

public class PcStart
{
	public static void main(String[] args)
	{
		Settings.pcMode = true;
		Settings.windowMode = false;
		MainGUI.main(args);
	}
}

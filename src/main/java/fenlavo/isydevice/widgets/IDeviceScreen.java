/*
 * Defines a refreshable screen with a current folder, close and refresh operations, and access to
 * its widget factory.
 */
package fenlavo.isydevice.widgets;

import unnamed.Refreshable;
import unnamed.AbstractWidgetFactory;

public interface IDeviceScreen extends Refreshable
{
	public void setFolder (IFolder folder);
	public IFolder getCurrentFolder();
	public void close();
	public void refresh(boolean immediate);
	public AbstractWidgetFactory getFactory();
}

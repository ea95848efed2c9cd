package fenlavo.isydevice.widgets;

import unnamed.Refreshable;
import unnamed.WidgetFactory3;

public interface IDeviceScreen extends Refreshable
{
	public void setFolder (IFolder folder);
	public IFolder getCurrentFolder();
	public void close();
	public void refresh(boolean visible);
	public WidgetFactory3 getFactory();
}

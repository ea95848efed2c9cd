package fenlavo.isydevice.widgets;

import unnamed.Refreshable;
import unnamed.WidgetFactory3;

public interface IDeviceScreen extends Refreshable
{
	public void setFolder (IFolder folder);
	public IFolder getFolder();
	public void show();
	public void setVisible(boolean visible);
	public WidgetFactory3 getScreen();
}

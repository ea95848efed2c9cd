package fenlavo.isydevice.widgets;

import unnamed.Control;
import unnamed.GridPanel;

public interface IFolder extends IWidget
{
	public void setName(String name);
	
	public String getName();
	
	public void addItem(GridPanel item);
	
	public void removeItem(int index);
	
	public void open();
	
	public void close();
	
	public Control findChild(String childId);
	
	public GridPanel[] getItems();
}

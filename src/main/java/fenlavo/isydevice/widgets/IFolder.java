/*
 * Defines a named widget that holds grid pages, with navigation by index, next or previous, and
 * lookup of a child control by id.
 */
package fenlavo.isydevice.widgets;

import unnamed.Control;
import unnamed.GridPanel;

public interface IFolder extends IWidget
{
	public void setName(String name);
	
	public String getName();
	
	public void addPage(GridPanel item);
	
	public void showPage(int index);
	
	public void showNext();
	
	public void showPrevious();
	
	public Control findWidget(String childId);
	
	public GridPanel[] getPages();
}

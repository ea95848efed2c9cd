/*
 * Defines a control bound to an IsyNode, with a type number and a state update call.
 */
package fenlavo.isydevice.widgets;

import unnamed.Control;
import unnamed.IsyNode;

public interface IWidget extends Control
{
	public void setNode(IsyNode parent);
	
	public IsyNode getNode();
	
	public int getWidgetType();
	
	public void updateState();
}

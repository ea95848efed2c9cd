package fenlavo.isydevice.widgets;

import unnamed.Control;
import unnamed.IsyNode;

public interface IWidget extends Control
{
	public void setParent(IsyNode parent);
	
	public IsyNode getParent();
	
	public int getIndex();
	
	public void refresh4();
}

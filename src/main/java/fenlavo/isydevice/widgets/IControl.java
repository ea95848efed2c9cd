/*
 * Extends the widget contract with activate and deactivate calls.
 */
package fenlavo.isydevice.widgets;

public interface IControl extends IWidget
{
	public void activate();
	public void deactivate();
}

package fenlavo.isydevice.widgets;

public interface IControl extends IWidget
{
	public void refresh4();
	public void stop();
}

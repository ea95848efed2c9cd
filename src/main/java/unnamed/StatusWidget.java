/*
 * Fixed-size widget that shows connection status when execute is called: DEMO in demo mode,
 * otherwise a label chosen from the client's status code, or empty text when there is no
 * controller or client. Its size comes only from the width and height given to the constructor,
 * without BaseWidget's 4-pixel margin.
 */
package unnamed;

import bridero.remoteclient.ISYN800ClientWrapper;

import java.awt.Dimension;
import java.awt.Graphics;

public final class StatusWidget extends BaseWidget implements Executable {

	private static final long serialVersionUID = 6784247412616080658L;

	public int width;
	public int height;

	public StatusWidget(int type, String label, IsyNode node, int width,
			int height) {
		super(type, label, node);

		this.width = width;
		this.height = height;

		// Replaces the 10-pixel gap set in BaseWidget's constructor.
		this.iconGap = 0;

	}

	@Override
	public final void paintComponent(Graphics g)
	{
		super.paintComponent(g);
	}

	@Override
	public final Dimension getMinimumSize() {
		super.getMinimumSize();
		// Until the constructor body assigns width and height this returns 0 by 0, which is also
		// what initWidget would see during BaseWidget's constructor.
		return new Dimension(this.width, this.height);
	}

	@Override
	public final Dimension getPreferredSize()
	{
		return getMinimumSize();
	}

	@Override
	public final int getWidth()
	{
		return getMinimumSize().width;
	}

	@Override
	public final int getHeight()
	{
		return (getMinimumSize().height);
	}

	@Override
	public final void initWidget()
	{
	}

	@Override
	public final void updateState() {
	}

	public final void execute() {
		if (Settings.demoMode)
		{
			this.setText("DEMO");
		}
		else if (ScreenController.instance != null && ScreenController.instance.client != null)
		{
			try
			{
				int statusCode = ScreenController.instance.client.getStatusCode();
				String label;
				// Online shows no text and is not clickable, offline shows OFFLINE and is
				// clickable, and any other code shows WAITING and is not clickable. If the client
				// throws, the text and clickability stay as they were.
				if (statusCode == ISYN800ClientWrapper.STATUS_ONLINE)
				{
					label = "";
					this.clickable = false;
				}
				else if (statusCode == ISYN800ClientWrapper.STATUS_OFFLINE)
				{
					label = "OFFLINE";
					this.clickable = true;
				}
				else
				{
					label = "WAITING";
					this.clickable = false;
				}
				this.setText(label);
			}
			catch(Exception ex)
			{
			}
		}
		else
		{
			this.setText("");
		}
		repaint();
	}

}

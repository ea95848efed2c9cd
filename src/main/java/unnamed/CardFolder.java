/*
 * Folder of GridPanel pages stacked in a CardLayout, each page registered under its slot number as
 * text, so showPage(n) brings up the page whose slot is n. currentIndex records the last requested
 * index, and showNext and showPrevious step it by one. Widget lookup searches the pages in order
 * and returns the first match.
 */
package unnamed;

import java.awt.CardLayout;

import fenlavo.isydevice.widgets.IFolder;
import fenlavo.isydevice.widgets.IWidget;

public class CardFolder extends WidgetPanel implements IFolder {

	private static final long serialVersionUID = -443946245909166767L;

	public CardLayout cardLayout = null;

	public IsyNode node = null;

	public int currentIndex = -1;

	public String displayName;

	public CardFolder(String title)
	{
		initLayout();
		this.displayName = title;
	}

	public final void showNext()
	{
		showPage(currentIndex+1);
	}

	public final void showPrevious()
	{
		showPage(currentIndex-1);
	}

	public final int getPreviousIndex()
	{
		if (currentIndex > 1)
		{
			return currentIndex-1;
		}
		else
		{
			return -1;
		}
	}

	public final int getNextIndex()
	{
		int cComponentCount = this.getComponentCount();

		if (currentIndex < cComponentCount)
		{
			return currentIndex+1;
		}
		else
		{
			return -1;
		}
	}

	public void initLayout() {
		this.cardLayout = new CardLayout();
		this.setLayout(cardLayout);
	}

	public final void addPage(GridPanel panel) {
		this.addWidget(panel, String.valueOf(panel.getSlot()));
	}

	/**
	 * The folder is hidden while the card switches and then shown again; currentIndex takes the
	 * requested value even if no page has that slot, in which case CardLayout keeps the current
	 * card.
	 */
	public final void showPage(int panelIndex) {
		this.setVisible(false);
		this.cardLayout.show(this, String.valueOf(panelIndex));
		currentIndex = panelIndex;
		this.setVisible(true);
	}

	public final GridPanel[] getPages() {
		// Every child must be a GridPanel, or the cast fails.
		GridPanel[] pages = new GridPanel[getComponentCount()];
		for (int i = 0; i < pages.length; i++) {
			pages[i] = (GridPanel) getComponent(i);
		}
		return pages;
	}

	public final IsyNode getNode() {
		return this.node;
	}


	public final void setNode(IsyNode node) {
		this.node = node;
	}

	public int getWidgetType() {
		return 2;
	}

	public void updateState()
	{
	}

	public Control findWidget(String label)
	{
		GridPanel page;
		int cc = this.getComponentCount();
		for (int i = 0; i < cc; i++)
		{
			if (this.getComponent(i) instanceof GridPanel)
			{
				page = (GridPanel)this.getComponent(i);
				IWidget w = page.findWidget(label);
				if (w != null)
				{
					return (Control)w;
				}
			}
		}
		return null;
	}

	/**
	 * The node's label takes precedence over the title given to the constructor; getName returns
	 * the same text.
	 */
	public final String getDisplayName() {
		if (this.node != null) {
			return this.node.label;
		}
		return this.displayName;
	}

	@Override
	public final String getName() {
		return this.getDisplayName();
	}
}

/*
 * Declares what a screen's factory must supply: folders looked up by name or id, grid rows, and
 * widgets or folders built from nodes, which may throw NodeException.
 */
package unnamed;

import fenlavo.isydevice.widgets.IFolder;
import fenlavo.isydevice.widgets.IWidget;

public abstract class AbstractWidgetFactory {
    
    public abstract FolderBuilder getFolderBuilder();

    public abstract IFolder getFolderByName(String folder);

    public abstract GridPanel createRow(int index, int offset, int width);

    public abstract IWidget createWidget(IsyNode node) throws NodeException;

    public abstract IFolder createFolder(IsyNode node) throws NodeException;

    public abstract IFolder getFolder(int id);

}

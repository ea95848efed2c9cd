package unnamed;

import fenlavo.isydevice.widgets.IDeviceScreen;
import fenlavo.isydevice.widgets.IFolder;
import fenlavo.isydevice.widgets.IWidget;

/**
 * Builds folders from IsyNode trees through the screen's factory. screen must be set before any
 * method is called.
 */
public final class FolderBuilder{

    public IDeviceScreen screen = null;

    public FolderBuilder(IDeviceScreen screen){
        
        this.screen = screen;
    }

    private GridPanel createRow(int row, int width, int maxWidgets){
        
        return screen.getFactory().createRow(row, width, maxWidgets);
        
    }

    /**
     * Any factory exception is logged and turned into null.
     */
    private IWidget createWidget(IsyNode node) {

        // build based on folder type
        try {
            
            return screen.getFactory().createWidget(node);
        
        } catch(Exception e){
        
            // exception
            Logger.log(new StringBuilder ("Error creating widget. Exception=").append(e.toString()).toString());
        
            // debugging
            e.printStackTrace();
        
        }
        
        // fail
        return null;

    }

    /**
     * name is ignored; only index selects the folder.
     */
    public final IFolder getFolderByIndex(Object name, int index){
        
        return screen.getFactory().getFolder(index);
        
    }

    public final IFolder createFolder(IsyNode node) {

        // build based on folder type
        try {
            
            return screen.getFactory().createFolder(node);
        
        } catch(Exception e){
        
            // exception
            Logger.log(new StringBuilder ("Error creating widget. Exception=").append(e.toString()).toString());
        
            // debugging
            e.printStackTrace();
        
        }
        
        // fail
        return null;
    }

    /**
     * getFolderByName must return a folder, since it is used without a null check. Rows are
     * numbered from 1 and allow 4 widgets each unless widgetMax says otherwise.
     */
    public final IFolder buildFolder(IsyNode node){

        // create folder
        IFolder folder = screen.getFactory().getFolderByName(node.label);
        
        // connect node to folder
        folder.setNode(node);
        
        // set folder name
        folder.setName(node.label);
        
        // widget width
        int width = 4, row = 1;
        
        // check for widget count override
        Object widgetMax = node.properties.get("widgetMax");
        // A missing or blank widgetMax keeps the default. Non-numeric text throws
        // NumberFormatException out of buildFolder.
        if ((widgetMax != null) && (widgetMax.toString().trim().length() > 0)){
            
            // parse out
            int customWidth = Integer.parseInt(widgetMax.toString().trim());
            // Only a value of exactly 6 changes the row size, to 3. Any other number keeps 4.
            if (customWidth == 6){
                
                // override
                width = 3;
            
            }
            
        }

        // create first row
        GridPanel panel = createRow(row, 2, width);

        // add panel to folder
        folder.addPage(panel);

        // build children
        for(int i = 0; i < node.children.size(); i++){

            // check if row is full
            if (panel.isFull()){
                
                // create another row
                row++;
                // A row is added only when the next child needs room, so there is never an empty
                // trailing row. A node with no children still gets one empty row.
                panel = createRow(row, 2, width);
                folder.addPage(panel);
            
            }

            // add children
            IsyNode child = (IsyNode) node.children.get(i);
            // A widget that failed to build arrives here as null and is passed to addWidget as it
            // is.
            IWidget widget = createWidget(child);
            
            // add to row
            panel.addWidget(widget);
        
        }
        
        // notify each row to layout children
        GridPanel [] rows = folder.getPages();
        // Runs once per page, after every widget has been added.
        for(int i = 0; i < rows.length; i++){
            
            // lay flow layout items out
            rows[i].layoutChildren();
            
        }

        // return the built folder
        return folder;
    }

}

package unnamed;

/**
 * Widget for a command node. It always shows the command icon and the node label, or an empty
 * label when node is null.
 */
public final class CommandButton extends BaseWidget {
	
    private static final long serialVersionUID = -1680806308602111476L;

	public CommandButton(int type, String label, IsyNode node){
		
		super(type, label, node);
	}

    
    /**
     * pressedIcon is null, so no separate pressed image is set here.
     */
    @Override
    public final void initWidget(){

    	// load command icon
    	icon = Resources.loadIcon("/res/wicon_command.png");

    	// no pressed icon
    	pressedIcon = null;

    	// special for button frames
    	setFont(Resources.fontFor("default-widget-button"));
        setForeground(Palette.white);
    }


    // for updating purposes
    @Override
    public final void updateState(){
 
        // set this for now.
        String nodeText = "";

        // get the node name
        if (node != null){
        	
        	// get the node 
        	nodeText = node.label;
        }
        
        // use command icon
        currentIcon = icon;

    	// set text
    	setText(nodeText);
        
    }
    
}

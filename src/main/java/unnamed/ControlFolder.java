package unnamed;

import java.awt.BorderLayout;

/**
 * A folder page holding one value control chosen by widget type. It is also the ViewContext that
 * control reports releases to. createControl runs before updateControl because updateControl
 * dereferences controlWidget.
 */
public final class ControlFolder extends BaseControl implements ViewContext {
    
    private static final long serialVersionUID = 8528529451445590119L;

    // widget that holds the actual control for this folder type
    public ValueControl controlWidget = null;
    /**
     * Fixed in the constructor. A type with no control makes createControl throw, so no folder is
     * ever built without one.
     */
    private int widgetType;
    
    
    // C'tor
    public ControlFolder(IsyNode node, int folderType){
        
        // super 
        super(node);
            
        // set type
        widgetType = folderType;

        // setup the title
        title = "ctrl-dimmer";
        
        // create control from this
        createControl();
        
        // repaint widget
        updateControl();
    }

    
    @Override
    public final void refresh(){

    	// check if visible
        if (isShowing()){
            
   	        // check for delay flag
   	        if (Settings.repaintDelay > 0){
   	            
   	            // delayed repaint
   	            repaint(Settings.repaintDelay);
   	            
   	        } else 
   	            
    	        // immediate repaint
    	        repaint();
        }
    }
    
 
    @Override
    public final int getWidgetType(){
        
        return widgetType;
    
    }


    /**
     * Called by the control when its button is released; it dispatches the value event.
     */
    public final void onRelease(){
        
        // send value
        dispatchEvent(this, 2, "property-meter-value");
    
    }

 
    /**
     * Only the camera has work to start. It starts here, not in the constructor, so building the
     * folder opens no connection.
     */
    public final void activate(){
    	
        // check for camera
        if (widgetType == 105){
        	
        	// cast it
        	CameraPanel widget = (CameraPanel)controlWidget;
        	
        	// start it
        	widget.startStream();
        }
    }

    
    /**
     * For a camera, stopChanger ends the stream, so leaving the folder closes the connection.
     */
    public final void deactivate(){
  
        // check type
        if ((controlWidget instanceof ValueControl) && (controlWidget != null)){
        
        	// stop
        	controlWidget.stopChanger();
        	
        }
    }
    
  
    /**
     * Called at the end of the constructor, after createControl has set controlWidget.
     */
    @Override
    public final void updateControl(){
        
        // value changed
        controlWidget.onRelease();
    	
    }

    
    // constructs the respective control widget and adds it to the layout
    private void createControl(){

    	// check widget
    	if (widgetType == 103){
    		
       		// create thermostat panel
       		controlWidget = new ThermostatPanel(node, this);
       		
       		// adjust layout
       		setLayout(new BorderLayout());
       		add(controlWidget, BorderLayout.CENTER);
    		
    	} else if (widgetType == 106){
        	
        	// create widget for device control
        	controlWidget = new DeviceWidget(node, this);
        	
       		// adjust layout
       		setLayout(new BorderLayout());
       		add(controlWidget, BorderLayout.CENTER);
    		
    	} else if (widgetType == 105){
        	
        	// create camera widget
        	controlWidget = new CameraPanel(node, this);
        	
       		// adjust layout
       		setLayout(new BorderLayout());
       		add(controlWidget, BorderLayout.CENTER);
    		
    	} else if (widgetType == 104){
        	
        	// create keypad widget for security control
        	controlWidget = new SecurityKeypadPanel(node, this);
        	
       		// adjust layout
       		setLayout(new BorderLayout());
       		add(controlWidget, BorderLayout.CENTER);
    		
    	} else if ((widgetType == 100) || (widgetType == 101)){
    		
    		// scenes do not show the text
    		final boolean showText = node.nodeType.equals("scene") ? false : true;
        	
    		// create dimmer widget
    		controlWidget = new DimmerWidget(node, this, showText, true);
    		
       		// adjust layout
       		setLayout(new BorderLayout());
       		add(controlWidget, BorderLayout.CENTER);
        		
    	} else if (widgetType == 102){

      		// create dimmer widget
      		controlWidget = new DimmerWidget(node, this, false, false);
      		
       		// adjust layout
       		setLayout(new BorderLayout());
       		add(controlWidget, BorderLayout.CENTER);
        		
    	} else {
    		
    		// runtime
    		throw new RuntimeException(new StringBuilder("No Control Widget Defined yet for this type ").append(widgetType).toString());
    	}
    }
}

/*
 * Base for controls that are also card folders. A control built from a node sends user actions to
 * the shared TimerService as ClickEvents. updateState runs the subclass's updateControl, then lays
 * out and repaints, but only while the control is on screen.
 */
package unnamed;

import fenlavo.isydevice.widgets.IControl;

public abstract class BaseControl extends CardFolder implements IControl {

    private static final long serialVersionUID = 7794066459534781251L;

    /**
     * Stays null for controls built from a plain title, so dispatchEvent silently drops their
     * events.
     */
    public ControlListener eventSink = null;

    public BaseControl(String t){
        
        super(t);
    }

    public BaseControl(IsyNode n){
        
        super(n.label);
        
        // hook up node
        node = n;
        
        // setup event sink
        initEventSink();
    }

    /**
     * Final so every subclass keeps this order: the subclass update runs first, then layout, then
     * a repaint that is delayed by Settings.repaintDelay milliseconds when that value is positive.
     */
    @Override
    public final void updateState(){
        
        // pass
        updateControl();
            
        // check if visible
        if (isShowing()){
                
            // relayout now
            revalidate();
                
            // check for delay flag
            if (Settings.repaintDelay > 0){
                
                // fire repaint
                repaint(Settings.repaintDelay);
                
            } else {
                
                // fire repaint
                repaint();
            }
                
        }
    }

    public abstract void updateControl();

    @Override
    public void initLayout(){
        
        // empty
    }

    /**
     * A control is a leaf, so a lookup by any name resolves to the control itself.
     */
    @Override
    public final Control findWidget(String componentName){
        
        // return component
        return this;
    }

    public final void dispatchEvent(Control widget, int eventType, Object data){
        
        if (eventSink != null){
        
            // listener
            eventSink.onEvent(new ClickEvent(widget, eventType, data));
        }
        
    }

    public final void initEventSink(){

        // use the shared service
        TimerService service = TimerService.getInstance();
        eventSink = service;
    
    }

}

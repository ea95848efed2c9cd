package unnamed;

import java.util.ArrayList;

public final class ControlDispatcher {
	public IsyNode currentControl = null;
	
	public ControlDispatcher(ScreenController app) {
		commandSink = app;
	}
	
	public final void selectControl(IsyNode n) {
		// Set the curent control we're working on
		currentControl = n;
		
		// Notify the listener that the current control has changed
		IsyModelEvent e = new IsyModelEvent(this, 1);
		e.node = currentControl;
		dispatch(e);
	}
	
   public final IsyNode[] findControlsByAddress(String address) {
	   ArrayList<IsyNode> l = new ArrayList<IsyNode>();
	   IsyNode[] ret;    	    	    
	   // Searches from currentControl, so selectControl must have run first; with no selection
	   // this throws NullPointerException.
	   currentControl.collectByAddress(l, address, true);
	   ret = new IsyNode[l.size()];
	   // An empty match list yields a zero-length array, never null.
	   ret = l.toArray(ret);
	   return ret;    
   }
   
   public final IsyNode[] findControlsByGroupName(String groupName) {
	   ArrayList<IsyNode> l = new ArrayList<IsyNode>();
	   IsyNode[] ret;    	    	    
	   currentControl.collectByGroupName(l, groupName, true);
	   ret = new IsyNode[l.size()];
	   ret = l.toArray(ret);
	   return ret;    
   }
   
   /**
    * Modifies the value of a control on the model.
    * 
    * @param target The control to modify
    * @param val The new control value
    * @param generateEvent if an event should be generated indicating a successful change to the model
    */
   public final void setControlValue(IsyNode target, Object val, boolean generateEvent) {
	   target.setValue(val);

	   if(generateEvent) {
	   		// Type 2 marks a value change; selectControl uses type 1.
	   		IsyModelEvent e = new IsyModelEvent(this, 2);	   	   
	   		e.node = target;
	   		dispatch(e);
	   }
   }   
   
   public final void configureParams(MeterData n, int basePrice, int unitCostInCents, float kWh, boolean active, boolean generateEvent) {   	   
	   n.setValue("");
	   n.basePrice = basePrice;
	   n.priceCents = unitCostInCents;
	   n.active = active;
	   n.kWh = kWh;
	   
	   if(generateEvent) {	   	   
		   // Notify the listener of the changed node
		   IsyModelEvent e = new IsyModelEvent(this, 2);	   	   
		   e.node = n;
		   dispatch(e);
	   }
   }
      
   /**
    * Unknown commands change nothing but still fire events when requested. CLIMD and CLISP need
    * every node to be a ThermostatNode; the cast sits outside the try, so a mismatch ends the
    * loop.
    */
   public final void sendToControls(String command, IsyNode[] n, Object val, boolean generateEvent) {
	   for(int i = 0; i<n.length; i++) {	   	   
		   
		   // Route this command to the associated node
		   if(command.equals("ST")) {
			   n[i].setValue(val);
		   }
		   else if(command.equals("CLIMD")) {
			   Logger.log("Setting CTRL_CLIMATE_MODE " + val.toString());
			   ThermostatNode t = (ThermostatNode) n[i];
			   try {
				t.setMode(val.toString());
			   }
			   catch(Exception ex) {
				   // A failed update is only logged; the remaining nodes are still processed.
				   Logger.log("Could set climateMode for " + t.toString());
			   }
		   }
		   else if(command.equals("CLISP")) {
			   Logger.log("Setting CTRL_CLIMATE_SETPOINT " + val.toString());
			   ThermostatNode t = (ThermostatNode) n[i];
			   try {
				   t.setSetPoint(val.toString());				   
			   }
			   catch(Exception ex) {
				   Logger.log("Could set climateMode for " + t.toString());
			   }
		   }
	   }
	    
	   if(generateEvent) {
		   // One event object is reused for every node, so a listener must not keep it. Events
		   // fire only after all nodes are updated.
		   IsyModelEvent e = new IsyModelEvent(this, 2);
		   for(int i = 0; i<n.length; i++) {
			   e.node = n[i];
			   dispatch(e);
		   }	   
	   }
   }

  public final void dispatch(IsyModelEvent evt) {
  	commandSink.handleStatusEvent(evt);
  }
  
  public IsyNode securityNode, electricityMeter, gasMeter, oilMeter, waterMeter;  
  private ScreenController commandSink = null;
}

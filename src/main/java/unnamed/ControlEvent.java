/*
 * Base for control events that report a button index and state, with a printable form naming the
 * event type.
 */
package unnamed;

public abstract class ControlEvent extends AppEvent {  
    /**
     * Indexed by getType in toString, so only types 0 to 3 print; any other type throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String[] TYPE_NAMES = {
        "pressed", "released", "value-changed", "button-clicked",
    };       
    public boolean consumed = false;
    
    
    public ControlEvent() {
        // EMPTY
    }
    
    public ControlEvent(int type) {
        super.setType(type);
    }
    
    /**
     * The source must be a Control, or this cast throws ClassCastException.
     */
    public final Control getSourceControl() {
       return (Control)this.getSource(); 
    }
    
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("UIEvent[");
        buffer.append(this.getButtonIndex());
        buffer.append(",");
        buffer.append(this.getButtonState());
        buffer.append(" type=");
        buffer.append(TYPE_NAMES[this.getType()]);
        buffer.append(" source=");
        buffer.append(this.getSource());
        return buffer.toString();
    }
    
    public abstract int getButtonIndex();
    
    public abstract int getButtonState();
}

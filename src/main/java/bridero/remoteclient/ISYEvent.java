/*
 * Carries one notification to ISYEventListener code: an int type from the constants below plus,
 * depending on the constructor, either a payload or a control, value and node. The client is
 * passed to the AppEvent constructor, and getType, inherited from AppEvent, picks the label from
 * typeLabels for getTypeLabel and toString.
 */
package bridero.remoteclient;

import com.universaldevices.device.model.UDControl;
import com.universaldevices.device.model.UDNode;

import unnamed.AppEvent;

public class ISYEvent extends AppEvent {
	public static final int DEVICE_ANNOUNCED = 0;
	public static final int MODEL_CHANGED = 1;
	public static final int DEVICE_STATUS_CHANGED = 2;
	public static final int DEVICE_ONLINE = 3;
	public static final int DEVICE_OFFLINE = 4;
	public static final int DEVICE_ERROR = 5;
	public static final int AUTHENTICATING = 6;
	public static final int SECURITY_EVENT = 7;
	public static final int METER_EVENT = 8;
	/**
	 * Indexed by type, so its order must match the constants 0 to 8; any other type makes
	 * getTypeLabel throw ArrayIndexOutOfBoundsException.
	 */
	public static String [] typeLabels = {"DEVICE_ANNOUNCED","MODEL_CHANGED","STATUS","DEVICE-ONLINE","DEVICE-OFFINE","DEVICE-ERROR","AUTHENTICATING","SECURITY-EVENT","METER-EVENT"};
	private UDControl control;
	private Object value;
	private UDNode node;
	private Object payload;
	
	/**
	 * Each constructor leaves the fields it does not set as null; this one sets none of them.
	 */
	public ISYEvent(MyISYInsteonClient client, int type) {
		super(client);
		setType(type);
	}
	
	public ISYEvent(MyISYInsteonClient client, int type, Object payload) {
		super(client);
		setType(type);
		setPayload(payload);
	}
	
	public ISYEvent(MyISYInsteonClient client, int type, UDControl control, Object value, UDNode node) {
		super(client);
		setType(type);
		setControl(control);
		setValue(value);
		setNode(node);
	}
	
	public String getTypeLabel() { return(typeLabels[getType()]); }
	public String toString() {
		String output;
		// control.name and control.label are read only in the other branch, where control is
		// non-null; here ctrl prints as null.
		if (control == null) {
			output = "ISYEvent['" + getTypeLabel()+"' ctrl="+control+" node="+node+" value="+value+" payload="+payload+"]";
		} else {
			output = "ISYEvent['"+getTypeLabel()+"' ctrl='"+control.name+" "+control.label+"' node="+node+" value="+value+" payload="+payload+"]";
		}
		return(output);
	}
	
	public void setControl(UDControl control) { this.control = control; }
	public UDControl getControl() { return control; }
	
	public void setValue(Object value) { this.value = value; }
	public Object getValue() { return value; }
	
	public void setNode(UDNode node) { this.node = node; }
	public UDNode getNode() { return node; }
	
	public void setPayload(Object payload) { this.payload = payload; }
	public Object getPayload() { return payload; }
}

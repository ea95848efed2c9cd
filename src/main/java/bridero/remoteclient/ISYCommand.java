/*
 * Holds a device command as a code, an optional action, an address and a password. parseRawCommand
 * fills only the code and action from a space-separated string, so the address has to come from
 * setAddress. toFormattedString, which toString returns, joins code, action and address, turning a
 * spaced address into dotted form.
 */
package bridero.remoteclient;

public class ISYCommand { 
	public static final String CTRL_STATUS = "ST";
	public static final String CTRL_CLIMATE_MODE = "CLIMD";
	public static final String CTRL_CLIMATE_SETPOINT = "CLISP";
	public static final String CTRL_CLIMATE_FAN_STATE = "CLIFS";
	public static final String CTRL_SECURPREFIX = "SEC";
	public static final String CTRL_SECUR_DISARM = "SEC-DISARM";
	public static final String CTRL_SECUR_ARM_STAY = "SEC-ARM-STAY";
	public static final String CTRL_SECUR_ARM_AWAY = "SEC-ARM-AWAY";
	public static final String RELAY_ON = "DON";
	public static final String RELAY_OFF = "DOF";
	public static final String DIM = "DIM";
	public static final String BRT = "BRT";
	public static final String STARTFADE = "BMAN";
	public static final String STOPFADE = "SMAN";
	public static final String RELAY_FON = "DFON";
	public static final String RELAY_FOFF = "DFOF";
	public static final String FADEUP = "1";
	public static final String FADEDOWN = "0";
	
	private String cmd;
	private String address;
	private String action;
	private String password;
	
	public void parseRawCommand(String input) {
		String [] bits;
		// split returns at least one element for non-null input, so the code is always set; "DON
		// 50" gives code "DON" and action "50", and any later tokens are ignored.
		if ((bits = input.split(" ")).length >= 1) setCmd(bits[0]);
		if (bits.length >= 2) setAction(bits[1]);
	}
	
	// Turns a space-separated address into its dotted form
	public String formatAddress(String address) {
		String formatted;
		// Only a space past the first character triggers the conversion: "1A 2B 3C" becomes
		// "1A.2B.3C", while an address starting with a space is returned unchanged.
		if (address.indexOf(" ") > 0) {
			StringBuffer bits = new StringBuffer();
			String [] addressBits = address.split(" ");
			for (int i=0; i<addressBits.length; i++) {
				if (i > 0) bits.append(".");
				bits.append(addressBits[i].trim());
			}
			formatted = bits.toString();
		} else {
			formatted = address; 
		}
		return(formatted);
	}
	public String toString() { return(toFormattedString()); }
	public String toFormattedString() { 
		String output;
		// The address must be set first, since formatAddress calls indexOf on it; code "DON",
		// action "50" and address "1A 2B 3C" give "DON 50 1A.2B.3C", and the password is never
		// included.
		if (getAction() == null) {
			output = getCmd()+" "+formatAddress(getAddress());
		} else {
			output = getCmd()+" "+getAction()+" "+formatAddress(getAddress());
		}
		return(output);
	}
	
	public void setCmd(String cmd) { this.cmd = cmd; }
	public String getCmd() { return cmd; }
	
	public void setAddress(String address) { this.address = address; }
	public String getAddress() { return address; }
	public String getFormattedAddress() { return(formatAddress(getAddress())); }
	
	public void setAction(String action) { this.action = action; }
	public String getAction() { return action; }
	
	public void setPassword(String password) { this.password = password; }
	public String getPassword() { return password; }
	
}

package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;

/**
 * Single shared instance holding this machine's MAC addresses as strings. The list stays empty
 * until refresh is called.
 */
public final class MacAddressCollector {

	/**
	 * Entries build up across refresh calls; nothing here clears the list.
	 */
	public ArrayList macAddresses = new ArrayList();

    // network command output
	private String ipconfigOutput;

	private static MacAddressCollector instance;

	private MacAddressCollector(){
		super();
	}

	// singleton
	public static MacAddressCollector getInstance(){
		
		// make sure singleton exists
		if (instance == null){
			
			// create one.
			instance = new MacAddressCollector();
		}
		
		// return the singleton instance.
		return instance;
	}

	// get first
	public final String getFirstMacAddress(){
		
		// Returns an empty string when nothing has been collected.
		if (macAddresses.size() > 0){
			
			return (String)macAddresses.get(0);
		}
		
		// not found.
		return "";
	}
	
	// check whether the address is known, dashes or colons
	public final boolean containsMacAddress(String mac){
		
		// An address given with dashes is also tried in colon form. The match is case-sensitive,
		// and a null argument throws.
		String theMac = mac.replace('-', ':');
		for(int i = 0; i < macAddresses.size(); i++){
			
			// check for match
			String macAddress = (String)macAddresses.get(i);
			if (macAddress.equals(mac) || macAddress.equals(theMac)){
				
				// return found.
				return true;
			}
		}
		
		// return false
		return false;
	}

	private void addMacAddress(String data){
		
		// add mac address to list.
		macAddresses.add(data);
	}

	// collect mac addresses depending on the os type
	private void collectMacAddresses() throws Exception {

    	// The OS type that selects "ipconfig /all" still reads interfaces. Only type 3, the
    	// ifconfig type, parses command output.
    	if (ConfigLocator.getOsType() == 1){
    		
        	collectFromNetworkInterfaces();
    		return;
    	}
    	
    	if (ConfigLocator.getOsType() == 3){

    		// parse out all mac addresses
    		parseIpconfigOutput();
    		return;
    	}
    	
    	// mac address per interface
    	collectFromNetworkInterfaces();
	}

    // get the mac addresses from the network interfaces.
    private void collectFromNetworkInterfaces(){

    	Logger.log("looking at interfaces");

    	// safe call
		try {

			// get the list
			Enumeration interfaces = NetworkInterface.getNetworkInterfaces();
			
			while(interfaces.hasMoreElements()){
				
				// get interface
				NetworkInterface netInterface = (NetworkInterface) interfaces.nextElement();
				
				// get mac
				byte[] rawData = netInterface.getHardwareAddress();
				// Only 6-byte addresses are kept; a null address or any other length is skipped.
				// The result looks like "00:1A:2B:3C:4D:5E", in uppercase.
				if ((rawData != null) && (rawData.length == 6)){
					
	    	        // format as hex pairs
					StringBuffer address = new StringBuffer();
					address.append(CommonUtils.toHex(rawData[0]));
					address.append(":");
					address.append(CommonUtils.toHex(rawData[1]));
					address.append(":");
					address.append(CommonUtils.toHex(rawData[2]));
					address.append(":");
					address.append(CommonUtils.toHex(rawData[3]));
					address.append(":");
					address.append(CommonUtils.toHex(rawData[4]));
					address.append(":");
					address.append(CommonUtils.toHex(rawData[5]));
					
					// mac address
					Logger.log(new StringBuilder("found ").append(address.toString()).toString());
					
					// add mac address
					addMacAddress(address.toString());
				}
			}

		} catch(Exception e){

			// ignore
			Logger.log(new StringBuilder("error ").append(e.toString()).toString());
		}
    }

    // parse the mac addresses out of the ifconfig output
    private void parseIpconfigOutput(){

    	// ipconfigOutput is set only by refresh, so this needs refresh to have run first. A
    	// trailing '\r' left by the split is removed later by trim.
    	String [] tokens = ipconfigOutput.split("\n");

		// loop through and get the hardware address lines
		for(int i = 0; i < tokens.length; i++){

			// check token
			if (tokens[i].trim().indexOf("HWaddr") > -1){
				
				// read mac address
				addMacAddress(extractMacAddress(tokens[i]));
			}
		}
    }

    // the address is the last word on the line
    private static String extractMacAddress(String stringData){
    
    	// split drops trailing empty strings, so trailing spaces never leave an empty last word.
    	// For example, "eth0 Link encap:Ethernet HWaddr 00:11:22:33:44:55" gives
    	// "00:11:22:33:44:55".
    	String [] tokens = stringData.split(" ");
    	if ((tokens != null) && (tokens.length > 0)){
    	
    		// return the last
    		return tokens[tokens.length - 1].trim();
    	
    	}
    	
    	// return default
    	return "unknown";
    }

	// update the address list.
	public final void refresh(){
		
		// The command output must be captured before collecting, because the ifconfig parse reads
		// it. Any exception is printed, and addresses added before it stay in the list.
		try {
			
			// get the mac address
			ipconfigOutput = runNetworkCommand();
			collectMacAddresses();
		
		} catch(Exception e){

			// print trace
			e.printStackTrace();
	    }
	}

	// get output from the network command
    private static String runNetworkCommand() throws IOException{
    	
    	String windowsCommand = "ipconfig /all";
    	String linuxCommand = "/sbin/ifconfig";
    	Process process;
    	InputStream inputStream;
    	byte[] data;
    	
    	// The output is decoded with the platform charset. If readStreamBytes returns null, new
    	// String throws, and refresh catches it. For other OS types the placeholder text is
    	// returned but never parsed.
    	if (ConfigLocator.getOsType() == 1){
    		
    		// windows command
    		process = Runtime.getRuntime().exec(windowsCommand);
    		
    		// read it together
    		inputStream = process.getInputStream();
    		data = CommonUtils.readStreamBytes(inputStream);
    		
    		// get text
    		return new String(data);
    		
    	}
    	
        if (ConfigLocator.getOsType() == 3){
        	
        	// run linux command
        	process = Runtime.getRuntime().exec(linuxCommand);
        	inputStream = process.getInputStream();
        	data = CommonUtils.readStreamBytes(inputStream);
        	
        	// text
        	return new String(data);
        	
    	}

    	// unsupported os type
    	return "could not execute command";
    }


}

/*
 * Wraps a MyISYInsteonClient so the rest of the program can start, stop and recycle it, send
 * commands to it, and receive one stream of ISYEvent callbacks. The expected call order is
 * initialize(), then startClient(), then processCommand(); stopClient() and recycle() tear the
 * connection down and rebuild it. Connection events, error callbacks from Errors, and most
 * UDControlPoint security, Auto-DR and alert callbacks become ISYEvent objects passed through
 * isyInsteonEvent(). That method updates state and statusCode, then forwards the event to the
 * registered ISYEventListener. LAST_ERROR here and the USER, PASS and listener fields on
 * MyISYInsteonClient are static, so all instances share them.
 */
package bridero.remoteclient;

import com.nanoxml.XMLElement;
import com.universaldevices.client.NoDeviceException;
import com.universaldevices.common.UDClientStatus;
import com.universaldevices.datetime.DateTime;
import com.universaldevices.device.model.ISecuritySystemChangeListener;
import com.universaldevices.device.model.ISystemAlertsListener;
import com.universaldevices.device.model.UDGroup;
import com.universaldevices.device.model.UDNode;
import com.universaldevices.device.model.elec.IAutoDRListener;
import com.universaldevices.resources.errormessages.ErrorEventListener;
import com.universaldevices.resources.errormessages.Errors;
import com.universaldevices.upnp.UDControlPoint;
import com.universaldevices.upnp.UDProxyDevice;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.util.Enumeration;

import unnamed.CommonUtils;
import unnamed.Logger;
import unnamed.Settings;

public class ISYN800ClientWrapper implements ErrorEventListener, ISYEventListener,
	ISecuritySystemChangeListener, IAutoDRListener, ISystemAlertsListener
{
	
	
	// How the client connects: UPnP discovery or a direct IP address
	public static final int MODE_UPnP			= 0;
	public static final int MODE_DIRECT_IP 		= 1;


	
	// These are the states that are based on the last observed event
	public static final int STATE_READY_TO_START	=0;
	public static final int STATE_ONLINE			=2;
	public static final int STATE_OFFLINE			=3;
	public static final int STATE_STOPPED			=5;
	
	
	// These are the current connection status
	public static final int STATUS_NO_NETWORK	=100;
	public static final int STATUS_ONLINE		=101;
	public static final int STATUS_OFFLINE		=102;
	public static final int STATUS_ERROR		=103;
	
	/**
	 * Receives every event that passes through isyInsteonEvent, including errors, security and
	 * meter events; when it is null, events only update state.
	 */
	private	 ISYEventListener isyEventListener;
	private	 String user;
	private	 String pass;
	private	 int mode;
	private	 String uuid;
	private	 String url;
	/**
	 * Replaced by a new client on each successful pass of startClient; stays null until then, so
	 * getISY() callers before start can get null.
	 */
	private	 MyISYInsteonClient myISY = null;
	private	 int state = STATE_READY_TO_START;
	/**
	 * Guards initialize() and startClient(); only resetState() clears it, so calling initialize()
	 * again has no effect until then.
	 */
	private	 boolean initialize = false;
	/**
	 * Set only after start() succeeds; stopClient() leaves it true, so startClient() does nothing
	 * after a stop unless resetState() runs first.
	 */
	private	 boolean clientStarted = false;
	/**
	 * Kept only to drop a second consecutive SMAN command; a dropped command does not replace it.
	 */
	private	 ISYCommand lastCommand;
	public long lastCommandTime = -1;
	
	/**
	 * These two timestamps bracket one isyInsteonEvent call, including the time the forwarded
	 * listener takes.
	 */
	public long eventStartTime = -1;
	public long eventEndTime = -1;

	
	/**
	 * Changed only by offline, online and announced events; it starts at 0, which is none of the
	 * STATUS constants.
	 */
	private int statusCode;
	/**
	 * Static, so the code from the most recent error of any instance wins; resetState() sets it
	 * back to 0.
	 */
	public static int LAST_ERROR = 0;
	
	public boolean errorListenerPending = true; // set to false after it is registered
	

	/**
	 * Counts socket-open errors (1050) seen by offLine; it returns to 0 once it reaches 3.
	 */
	private int socket_open_failed_count = 0;

	/**
	 * Set by loginToSecurity to the external URL when one is given, otherwise to the internal one.
	 */
	private String securitySystemAddress;


	/**
	 * Registers as error listener and enters STATE_READY_TO_START, but opens no connection;
	 * startClient() must still be called.
	 */
	public ISYN800ClientWrapper(ISYEventListener eventListener, int mode) {
		socket_open_failed_count = 0;
		this.setIsyEventListener(eventListener);
		this.setMode(mode);
		
		
		initialize();
	}


	public String generateDebugInfo() {
		
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		pw.println("Current connection information");
		
		// The password is masked; only whether it is null shows.
		pw.println("URL=" + getUrl() + " user=" + getUser() + " pass=" + (getPass() == null ? null : "****"));
		if (getMode() == ISYN800ClientWrapper.MODE_UPnP) {
			pw.println("MODE=UPnP");
		} else {
			pw.println("MODE=IP");
		}
		
		
		// getISY() is null before the first start, so these calls can throw; the catch turns that
		// into an "error" line instead of failing the report.
		try {
			boolean iac = getISY().device.isCommunicatable();
			boolean io = getISY().device.isOnline;
			boolean auth = getISY().device.isClientAuthenticated();
			boolean started = getISY().isStarted();
			boolean ready = getISY().isISYReady();
			pw.println("isCommunicatable=" + iac + "    isOnline=" + io + "    auth=" + auth + "    started=" + started + "    ready=" + ready);
		} catch (Exception e) {
			pw.println("error " + e.toString());
		}
		
		pw.println("Last Error-Code:" + LAST_ERROR);
		
		return  sw.toString();
	}
	
	
	/**
	 * Does mostly the same thing as the constructor.
	 * May be needed for various other purposes such as refresh stop/start
	 * etc...
	 * This does not start the client. For that use startClient()
	 */
	public void initialize() {
		if (!isInitialize()) {
			try {
				
				// Static assignment, so the most recently initialized wrapper replaces any
				// listener set before it.
				MyISYInsteonClient.listener = this;
			
				
				try {
					// Prevents registering twice with Errors; stopClient() sets the flag back to
					// true so the next initialize() registers again.
					if (errorListenerPending) { // still havent' registered yet
						Errors.addErrorListener(this);
						errorListenerPending = false;
					}
				} catch(Exception ee) {
					Logger.log("Error adding ErrorListener " + ee.toString());
				}
				
				
				
				this.setState(STATE_READY_TO_START);
				this.setInitialize(true);
				Logger.log("ISY-Client initialized!");
			} catch (Exception e) {
				Logger.log("Error initializing the ISYClientWrapper " + e.toString());
				
			}
		}
	}
	
	
	/**
	 * Resets the state back to what it should be in the constructor
	 */
	public final void resetState() {
		// Leaves myISY, the socket-failure counter and errorListenerPending untouched; it only
		// reopens the gates in initialize() and startClient().
		state = STATE_READY_TO_START;
		initialize = false;
		clientStarted = false;
		LAST_ERROR = 0;
		
	}
	
	
	/**
	 * Kills the existing client and restarts!
	 */
	public void recycle() {
		// The order matters: stopping removes listeners and stops the old client, and resetting
		// clears the flags that would otherwise make initialize() and startClient() return without
		// doing anything.
		stopClient();
		resetState();
		initialize();
		startClient();
	}
	
	
	
	/**
	 * Does not null myISY or clear clientStarted; each step has its own catch so a failure in one
	 * still lets the others run.
	 */
	public 	void stopClient() {
		
		try {
			Errors.removeErrorListener(this);
			errorListenerPending = true;
		} catch(Exception ee) {
			Logger.log("Error removing Error Listener " + ee.toString());
		}

		unregisterExtListeners();
		
		try {
			if (getISY() != null) {
				getISY().stop();
			}
		} catch (Exception e) {
			Logger.log("Error stopping Client " + e.toString());
		}
		
	
		Logger.log("ISY-Client TERMINATED NORMALLY @ " + CommonUtils.getOffsetDate());
		// Set even when stop() threw, since that exception is only logged.
		this.setState(STATE_STOPPED);
	}
	


	public void startClient() {
		// In dry-run mode no client is created at all, and processCommand only logs what it would
		// send.
		if (Settings.dryRun) {
			return;
		}
		
		if (isInitialize()) {
			if (!isClientStarted()) {
				try {
					// The new client is stored before the checks below, so a failed direct-IP
					// start leaves an unstarted client in myISY.
					this.setISY(new MyISYInsteonClient());
					
					Logger.log("ISY-Client created!");

					// Direct IP needs both a non-blank UUID and a non-blank URL; a missing one
					// throws, the catch logs it, and clientStarted stays false so a later call can
					// try again.
					if (this.getMode() == ISYN800ClientWrapper.MODE_DIRECT_IP) {
						if (getUuid() != null && !getUuid().trim().equals("")) {
							if (getUrl() != null && !getUrl().trim().equals("")) {
						        getISY().start(getUuid(), getUrl());
								Logger.log("ISY-Client started (IP)!");
							} else {
								throw (new Exception("Host not set for client"));
							}
						} else {
							throw (new Exception("UUID not set for client"));
						}

					} else {
						getISY().start();
						Logger.log("ISY-Client started (AUTO)!");
					}
					
					// Listeners are registered only after start() returned without an exception.
					setClientStarted(true);
					registerExtListeners();
				} catch (Exception e) {
					Logger.log("Error Starting ISY-Client " + e.toString());
				}
			}
		}
	}
	

	/**
	 * Sends a command to the ISY, on its own thread when running asynchronously
	 * @param command
	 *   the command to send
	 */
	public void processCommand(final ISYCommand command) {
		// Runs on the caller's thread before the sender thread is created.
		UDClientStatus.waitBusy();		
	    Thread outBoundLifeTime = new Thread() {
				public final void run() 
				{
					if (Settings.dryRun) {
						Logger.log("(SKIPPING) OUTBOUND-COMMAND-->" + command.toFormattedString());
						return;
					}
					
					try {
						Logger.log("");
					
						if(getISY().device != null){
							Logger.log("THE ISY is communicatable->" + getISY().device.isCommunicatable() +  " isOnline->" + getISY().device.isOnline );
						} else {
							Logger.log("THE ISY is communicatable-> is null?");
						}
					
						Logger.log("OUTBOUND-COMMAND-->" + command.toFormattedString());
						Logger.log("");
					
						// Drops an SMAN that directly follows another SMAN: SMAN, SMAN sends one,
						// while SMAN, DON, SMAN sends all three. The dropped command does not
						// update lastCommand or lastCommandTime.
						if (getLastCommand() != null &&  getLastCommand().getCmd() != null && getLastCommand().getCmd().equals("SMAN") &&  command.getCmd().equals("SMAN")) {
							Logger.log("Won't send two STOPFADE commands in a row.");
							return;
						}
					
						setLastCommand(command);
					
						// Commands whose cmd starts with "SEC" go to the security system with
						// their action and password; all others are resolved to an Insteon node or
						// scene.
						if (command.getCmd().startsWith("SEC")) {
							sendSecurityRequest(command);
						} else {
							sendNodeCommand(command);
						}
						
						// Updated even when sendNodeCommand returned early because the address was
						// unknown; only an exception skips it.
						lastCommandTime =  System.currentTimeMillis(); 
						
					} catch (Exception e) {
						Logger.log("Exception sending out to client " + e.toString());
					}
			    }
			};	
		
			// With runAsync off, run() executes the same body on the caller's thread, so the
			// command is sent before processCommand returns.
			if (Settings.runAsync) {
				outBoundLifeTime.start();
			} else {
				outBoundLifeTime.run();
			}
	}
	

	
	/**
	 * Only offline, online and announced events change state and statusCode; error, security and
	 * meter events are just timed and forwarded.
	 */
	public void isyInsteonEvent(ISYEvent isyClientEvent) {
		
		eventStartTime = System.currentTimeMillis();

		if (isyClientEvent.getType() == ISYEvent.DEVICE_OFFLINE) { // connection offline
			this.setState(STATE_OFFLINE);
			this.setStatusCode(STATUS_OFFLINE);
		} else if (isyClientEvent.getType() == ISYEvent.DEVICE_ONLINE) { // connection online
			this.setState(STATE_ONLINE);
			this.setStatusCode(STATUS_ONLINE);
		} else if (isyClientEvent.getType() == ISYEvent.DEVICE_ANNOUNCED) { // ISY ready
			this.setState(STATE_ONLINE);
			this.setStatusCode(STATUS_ONLINE);
		} 
		
		if (getIsyEventListener() != null) {
			getIsyEventListener().isyInsteonEvent(isyClientEvent);
		}
		
		eventEndTime = System.currentTimeMillis(); 
	}
	
	
	/**
	 * Callback method that is fired when an Error occurred
	 */
	public boolean errorOccured(final int errorCode, final String message, final Object payload) {
		
		try {
			Thread errorLifeTime = new Thread() {
				public final void run() {
					handleError(errorCode, message, payload);
				}
			};
			
			errorLifeTime.start();	
			
			return(true);
		} catch (Exception e) {
			e.printStackTrace();
			return(false);
		}
	}
	
	/**
	 * Records the code in LAST_ERROR, sends a DEVICE_ERROR event carrying the code as its value,
	 * then acts on the code's group. Codes in no group are only logged and forwarded. The result
	 * is always false.
	 */
	public boolean handleError(int errorCode, String message, Object payload) {
		
		LAST_ERROR = errorCode;
		
		
		Logger.log("CALLBACK::ERROR " + errorCode + " " + message);
		
		ISYEvent sentEvent = new ISYEvent(getISY(), ISYEvent.DEVICE_ERROR);
		sentEvent.setValue(errorCode);
		
		isyInsteonEvent(sentEvent);
		
		
			
		
		// Four groups: codes that may recover go offline; codes needing intervention log and go
		// offline; warnings only log; fatal codes log and print a message. Nothing else is done
		// for any group.
		switch(errorCode) {
			case 781:
			case 802:
			case 813:
			case 904:
			case 906:
			case 907:
			case 1021:
			case 1022:
			case 1023:
			case 1024:
			case 1025:
			case 1026:
			case 1050:
			case 1051:
			case 1100:
			case 1200:
			case 1301:
				// recoverable (at least we need to wait and see if we may be able to recover).
				// so for now we set to offline
				offLine(errorCode, payload);
				break;
				
			case 604:
			case 701:
			case 1000:
			case 4000:
			case 5000:
			case 5001:
			case 9000:
				humanInterventionRequired(errorCode, null);
				offLine(errorCode, payload);
				break;
				
				
		    
				// warnings
			case -1:
			case 803:
			case 902:
			    warning(errorCode, null);
			    break;
			    
			    // fatal errors	
			case 801:
			case 805:
			case 815:
			case 903:
			case 905:
			case 1020:
		        fatalError(errorCode, "Exit the applciation; might have to reboot ISY");
		        break;
			
			default:
				break;
		}
		return(false);
	}
	
	
	
	// get and set Methods
	
	
	public void setIsyEventListener(ISYEventListener isyEventListener) {
		this.isyEventListener = isyEventListener;
	}

	public ISYEventListener getIsyEventListener() {
		return isyEventListener;
	}


	/**
	 * Also copied into the static MyISYInsteonClient.USER field, which every instance shares.
	 */
	public void setUser(String user) {
		this.user = user;
		MyISYInsteonClient.USER = user;
	}


	public  String getUser() {
		return user;
	}


	/**
	 * Also copied into the static MyISYInsteonClient.PASS field, which every instance shares.
	 */
	public void setPass(String pass) {
		this.pass = pass;
		MyISYInsteonClient.PASS = pass;
	}


	public String getPass() {
		return pass;
	}


	public void setInitialize(boolean initialize) {
		this.initialize = initialize;
	}


	public boolean isInitialize() {
		return initialize;
	}


	public  void setMode(int mode) {
		this.mode = mode;
	}


	public  int getMode() {
		return mode;
	}

	

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}


	public String getUuid() {
		return uuid;
	}


	public  void setUrl(String url) {
		this.url = url;
	}


	public  String getUrl() {
		return url;
	}


	public  void setClientStarted(boolean clientStarted) {
		this.clientStarted = clientStarted;
	}


	public  boolean isClientStarted() {
		return clientStarted;
	}


	public void setLastCommand(ISYCommand lastCommand) {
		this.lastCommand = lastCommand;
	}


	public ISYCommand getLastCommand() {
		return lastCommand;
	}


	public  void setState(int state) {
		this.state = state;
	}


	public int getState() {
		return state;
	}

	
	
	// UPNP Specific
	
	public static void sendSecurityRequest(ISYCommand command) {
		// Goes through UDControlPoint.firstDevice rather than this wrapper's client, so it depends
		// on a device having been found.
		UDControlPoint.firstDevice.processSecurityRequest(command.getAction(), new String(command.getPassword()));
	}


	/**
	 * An unknown address returns without sending; getNode has already printed why. Scenes go
	 * through changeGroupState and devices through changeNodeState, both keyed by the node's
	 * address.
	 */
	public final void sendNodeCommand(ISYCommand command) {
		
		String cmd = command.getCmd();
		String value = command.getAction();
		
		UDNode node = getNode(command.getFormattedAddress());
		if (node == null) {
			return;
		}
		if (node instanceof UDGroup) {
			getISY().changeGroupState(cmd, value,node.address);
			return;
		}
		getISY().changeNodeState(cmd, value,node.address);
	}
	

	/**
	 * An address with a dot after its first character is a device: dots become spaces to form the
	 * key, so "1A.2B.3C" looks up "1A 2B 3C". Any other address, including one starting with a
	 * dot, is looked up as a scene. Every failure prints a message and returns null.
	 */
	public UDNode getNode(String formattedAddress) {
			UDNode node = null;
			if (formattedAddress == null) {
				System.err.println("Missing Device/Scene address");
				return null;
			}

			int ix = formattedAddress.indexOf(".");
			if (ix > 0)  {
				String s= formattedAddress.replace("." , " ");

				try {
					node = (UDNode) getISY().getNodes().get(s);
					if (node == null) {
						System.err.println("Address points to a non existing Insteon Device");
						return null;
					} 
				} catch(NoDeviceException ndevE) {
					System.out.println(ndevE);
					return null;
				}

			} else {
				try {
					// The cast to UDGroup can throw, and this catch takes any exception, while the
					// device branch catches only NoDeviceException.
					node = (UDGroup) getISY().getGroups().get(formattedAddress);
					if (node == null) {
						System.err.println("Address points to a non-existing scene");
						return null;
					}
				} catch (Exception nodeE) {
					System.err.println(nodeE);
					return null;
				}
			}
			
			return node;
			
	}


	public void setISY(MyISYInsteonClient myISY) {
		this.myISY = myISY;
	}


	public  MyISYInsteonClient getISY() {
		return myISY;
	}


	public  void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}


	public  int getStatusCode() {
		return statusCode;
	}
	
	
	
	
	/* error handling */
	private void offLine(int errorCode, Object payload) {
		String message = Errors.getErrorMessage(errorCode); 
		System.out.println("Warning: " + errorCode +  (message == null ? " " : message));
		
		// Errors that arrive while the client is busy are ignored and do not count toward the
		// socket-failure total.
		if (UDClientStatus.isBusy()) {
			return;
		}
				
		if (errorCode == 1050) { // socket open failed
			socket_open_failed_count++;
		}
		
		// these are lost connection related errors
		if (socket_open_failed_count < 3) {
			return;
		} 
		
		socket_open_failed_count = 0;
		UDProxyDevice device;
		
		
		// A null payload falls back to the first discovered device; a payload of any other type is
		// ignored.
		if (payload == null) {
			payload = UDControlPoint.firstDevice;
		}
		
		if (payload != null && payload instanceof UDProxyDevice) {
			device = (UDProxyDevice) payload;
			UDControlPoint c = UDControlPoint.getInstance();
			c.offLine(device);
		}
	}
	
	
	
	private void humanInterventionRequired(int errorCode, String message) {
		String etext = Errors.getErrorMessage(errorCode); 
		Logger.log("Human Intervention Required: " + errorCode +  (etext == null ? " " : etext));
		if (message != null) {
			System.out.println(message);
		}
	}
	
	private void warning(int errorCode, String message) {
		String etext = Errors.getErrorMessage(errorCode); 
		Logger.log("Warning: " + errorCode +  (etext == null ? " " : etext));
		if (message != null) {
			System.out.println(message);
		}
	}
	
	private void fatalError(int errorCode, String message) {
		String etext = Errors.getErrorMessage(errorCode); 
		Logger.log("Fatal Error: " + errorCode +  (etext == null ? " " : etext));
		if (message != null) {
			System.out.println(message);
		}
	}
	
	
	/**
	 * UNREG from UPNP Security Events
	 */
	public void unregisterSecListener() {
		try {
			UDControlPoint c = UDControlPoint.getInstance();
			c.removeSecuritySystemChangeListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	
	
	
	/**
	 * REG to UPNP Security Events
	 */
	public void registerSecListener() {
		try {
			UDControlPoint c = UDControlPoint.getInstance();
			c.addSecuritySystemChangeListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * UNREG from UPNP ADR and Sys Events
	 */
	public void unregisterExtListeners() {
		// Each removal step has its own catch, so a failure removing the security listener still
		// lets the Auto-DR and alert listeners be removed.
		unregisterSecListener();
		try {
			UDControlPoint c = UDControlPoint.getInstance();
			c.removeAutoDRListener(this);
			c.removeSystemAlertsListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * REG to UPNP ADR and Sys Events
	 */
	public void registerExtListeners() {
		// Registration mirrors unregisterExtListeners, with the security listener first and in its
		// own try block.
		registerSecListener();
		try {
			UDControlPoint c = UDControlPoint.getInstance();
			c.addAutoDRListener(this);
			c.addSystemAlertsListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Look at the security provisions, and fire an appropriate
	 * event.
	 */
	public void loginToSecurity() {
		String x;
		x = UDControlPoint.firstDevice.getSecuritySystemURLs("ELK");	
		URL internal = null;
		URL external = null;
		try {

			if (x != null) {

				XMLElement xml = new XMLElement();
				xml.parseString(x);
				Enumeration i = xml.getChildren().elements();
				while (i.hasMoreElements()) {
					XMLElement y = (XMLElement) i.nextElement();
					if (y.getTagName().equals("internal")) {
						internal = new URL(y.getContents());
					} else {
						if (y.getTagName().equals("external")) {
							x = y.getContents();
							if (x == null || x.length() <= 1) {
								continue;
							}
							external = new URL(x);
						}
					}
				}
			}
		} catch (Exception url_e) {
			url_e.printStackTrace();
		}
		if (internal != null) {
			String url = internal.toString();
			if (external != null) {
				url = external.toString();
			}
			setSecuritySystemAddress(url);
			fireSecurityEvent("9");
		}
		patchSecurityEventBug(UDControlPoint.SECURITY_SYSTEM_LAST_ACTION);
	}
	
	/**
	 * Turns a last-action code into the matching callback, so for example "AW" calls
	 * onSecuritySystemArmedAway, which fires "0". Null or unrecognized codes do nothing.
	 */
	public void patchSecurityEventBug(String sequr) {
		System.out.println("DEBUG patchSecurityEventBug=" + sequr);
		if (sequr != null) {
		        if (sequr.equals("0")) { // disconnect
		        	onSecuritySystemDisconnected();
		        } else if (sequr.equals("1")) { // connect
		        	onSecuritySystemConnected();
		        } else if (sequr.equals("DA")) { // disarmed
		        	onSecuritySystemDisarmed(null);
		        	
		        // arm states
		        } else if (sequr.equals("AW")) { // away
		        	onSecuritySystemArmedAway(null);
		        } else if (sequr.equals("AS")) { // Stay
		        	onSecuritySystemArmedStay(null);
		        } else if (sequr.equals("ASI")) { // Stay-Instant
		        	onSecuritySystemArmedStayInstant(null);
		        } else if (sequr.equals("AN")) { // night
		        	onSecuritySystemArmedNight(null);
		        } else if (sequr.equals("ANI")) { // night-instant
		        	onSecuritySystemArmedNightInstant(null);
		        } else if (sequr.equals("AV")) { // vacation
		        	onSecuritySystemArmedVacation(null);
		        }
		}
	}
	
	
	/**
	 * The code travels as the SECURITY_EVENT payload; this event does not change state or
	 * statusCode.
	 */
	public final void fireSecurityEvent(String destCode) {
    	isyInsteonEvent(new ISYEvent(getISY(), ISYEvent.SECURITY_EVENT, destCode));
	}

	
	// UDControlPoint Security Listener events
	public void onSecuritySystemArmedAway(XMLElement xml) {
    	fireSecurityEvent("0");
	}
	public void onSecuritySystemArmedNight(XMLElement xml) {
    	fireSecurityEvent("1");
	}
	public void onSecuritySystemArmedNightInstant(XMLElement xml) {
    	fireSecurityEvent("2");
	}
	public void onSecuritySystemArmedStay(XMLElement xml) {
    	fireSecurityEvent("3");
	}
	public void onSecuritySystemArmedStayInstant(XMLElement xml) {
    	fireSecurityEvent("4");
	}
	public void onSecuritySystemArmedVacation(XMLElement xml) {
    	fireSecurityEvent("5");
	}
	
	public void onSecuritySystemConnected() {
    	fireSecurityEvent("7");
	}
	public void onSecuritySystemDisarmed(XMLElement xml) {
    	fireSecurityEvent("6");
	}
	
	public void onSecuritySystemDisconnected() {
    	fireSecurityEvent("8");
	}


	public void setSecuritySystemAddress(String securitySystemAddress) {
		this.securitySystemAddress = securitySystemAddress;
	}


	public String getSecuritySystemAddress() {
		return securitySystemAddress;
	}
	
	
	// Smart Meter Events
	public void onDRPending(int event, int drLevel, DateTime timeAndDate) {
	}

	/**
	 * The second argument is stored as the current price and the first as the base price.
	 */
	public void onPriceChange(int Price, int priceAndDate) {
		MeterEvent evt = new MeterEvent(getISY(), ISYEvent.METER_EVENT, MeterEvent.PRICE_CHANGE);
		evt.setMeterFunction("electricity");
		evt.setBasePrice(Price);
		evt.setCurrentPrice(priceAndDate);
    	
		isyInsteonEvent(evt);
	}
	
	public void onElectricityPeakDemandAlert(int Price, int priceAndDate) {
		MeterEvent evt = new MeterEvent(getISY(), ISYEvent.METER_EVENT, MeterEvent.PEAK_USAGE_ALERT);
		evt.setMeterFunction("electricity");
		evt.setBasePrice(Price);
		evt.setCurrentPrice(priceAndDate);
    	
		isyInsteonEvent(evt);

	}

	/**
	 * Gas, water and electricity max-use alerts, and onError, produce no event.
	 */
	public void onGasMaxUtilizedAlert(int arg0) {
		
	}

	public void onWaterMaxUtilizedAlert(int arg0) {
	}
	
	public void onElectricityMaxUtilizedAlert(int event) {
				
	}

	/**
	 * Only the second argument is passed on, as the current utilization; the other three values
	 * are dropped.
	 */
	public void onElectricityUtilizationChange(float arg0, float KH,  float arg2, float arg3) {
		MeterEvent evt = new MeterEvent(getISY(), ISYEvent.METER_EVENT, MeterEvent.UTILIZATION_CHANGE);
		evt.setMeterFunction("electricity");
		evt.setCurrentUtilization(KH);
    	
		isyInsteonEvent(evt);
	}


	public void onError() {
		
	}
	

}

/*
 * Turns UI control events and ISY client events into ISY commands and screen changes. Gestures and
 * presses come in through onEvent and handleWidgetAction. They are routed by widget label or type
 * code to handlers that wrap ISYCommand objects in CommandTask, or build folder-display tasks, and
 * hand both to runOnUi. Client events arrive through isyInsteonEvent. It watches the initial burst
 * of updates (the "blast") with a timer before it shows screens, logs in to security and refreshes
 * widgets. The constructor, then init, must run before any event handling, because navigation and
 * client are created there. The blast flags, lastCommandTime and currentFolder are shared between
 * the timer, the client callback and the UI handlers.
 */
package unnamed;

import com.universaldevices.device.model.UDControl;
import com.universaldevices.device.model.UDNode;

import java.io.Reader;
import java.util.ArrayList;
import java.util.TimerTask;

import javax.swing.SwingUtilities;

import fenlavo.isydevice.widgets.IControl;
import fenlavo.isydevice.widgets.IDeviceScreen;
import fenlavo.isydevice.widgets.IFolder;
import fenlavo.isydevice.widgets.IWidget;

import bridero.remoteclient.ISYCommand;
import bridero.remoteclient.ISYEvent;
import bridero.remoteclient.ISYEventListener;
import bridero.remoteclient.ISYN800ClientWrapper;
import bridero.remoteclient.MeterEvent;

/**
 * Implements both listener interfaces, so a single object receives UI control events and ISY
 * client events.
 */
public final class ScreenController implements ControlListener, ISYEventListener
{
	/**
	 * The display whose folder every show and open method replaces through setFolder.
	 */
	private IDeviceScreen screen = null;

	/**
	 * Stays null until init() runs, so handlers that read currentControl or call selectControl
	 * need init to have run first.
	 */
	public ControlDispatcher navigation = null;
	/**
	 * Taken from the TaskManager singleton in the constructor; runOnUi with false queues work here
	 * instead of on the Swing thread.
	 */
	public TaskManager taskManager = null;
	/**
	 * Assigned only by configureClient; startClient, recycleClient and every CommandTask use it,
	 * so it must be configured before commands are sent.
	 */
	public ISYN800ClientWrapper client = null;
	/**
	 * Points at the most recently constructed controller.
	 */
	public static ScreenController instance = null;
	/**
	 * Null-checked before use in shutdown and in the type 50 handler, which logs a warning when it
	 * is absent.
	 */
	private StoppableThread connectionMonitor;
	
	/**
	 * Set when a BMAN fade starts; the release handler in onEvent uses it to hold back the
	 * matching SMAN stop command.
	 */
	public long lastCommandTime = -1L;
	/**
	 * Stays false until the blast-detect timer sees a quiet interval; while false, node-added
	 * events show nothing and parent widgets are not refreshed.
	 */
	public boolean blastFinished = false;
	/**
	 * -1 means no client event since the last timer check; otherwise it is the time of the latest
	 * non-security event. Access is guarded by synchronized on this controller.
	 */
	public long blastLastUpdateMs= -1;
	
	/**
	 * Registers itself as the static instance and as the TaskManager handler; navigation and
	 * client are not created here.
	 */
	public ScreenController(IDeviceScreen screen)
	{
		{
			instance = this;
		}
		
		{
		taskManager = TaskManager.getInstance();
		taskManager.handler = this;
		
		this.screen = screen;
		}
	}
	
	/**
	 * Saves the window bounds in PC mode, then stops the task manager, the connection monitor and
	 * the client in that order. An exception in any step skips the steps after it.
	 */
	public final void shutdown()
	{
		try
		{
			Logger.log("Shutting Down Threads and Clients....");
			
			{
				// Casts the screen to MainScreen; if it is another screen type, the
				// ClassCastException lands in the outer catch and the later shutdown steps are
				// skipped.
				if(Settings.pcMode)
				{
					final Preferences prefs = Preferences.getInstance();
					final MainScreen mainScreen = (MainScreen) this.screen;
					
					prefs.setLastBounds(mainScreen.getWindow().getBounds());
					prefs.save(ConfigLocator.getInstance().getConfigDir());
				}
			}
			
			if(taskManager!=null)
			{
				taskManager.shutdown();
				Logger.log("TaskManager shutdown");
			}
			
			if(connectionMonitor!=null)
			{
				connectionMonitor.stopSafely();
				Logger.log("ConnectionMontior shutdown");
			}
			
			if(client!=null)
			{
				client.stopClient();
				Logger.log("ISYClient shutdown");
			}
			
			Logger.log("Everything has been shutdown! Okay to Exit.");
		}
		catch(Exception e)
		{
			Logger.log("Error shutting down. " + e.toString());
		}
		
		// Kept as a separate try so the logger is closed even when the shutdown steps above threw.
		try
		{
			Logger.close();
		}
		catch (Exception ignored)
		{
		}
	}
	
	public final void startTasks()
	{
		taskManager.start();
	}
	
	/**
	 * Picks the first folder by index: 5 when config loading failed, 7 when unlicensed, otherwise
	 * 1 followed by starting the client. Demo mode never starts the client.
	 */
	public final void showInitialScreen()
	{
		if(!Settings.demoMode)
		{
			if(Settings.configFailed)
				showFolderType(5);
			else if(!Settings.licensed)
				showFolderType(7);
			else
			{
				showFolderType(1);
				startClient();
			}
		}
		else
		{
			screen.refresh(false);
			
			// on the Swing thread, after the folder the model-refreshed event queued
			final Task show = new Task()
			{
				public final void run()
				{
					// Shows folder 7 only when unlicensed and the status panel is disabled.
					// Otherwise it shows the current navigation node, and showFolder throws
					// AppException if that node is not a folder (type 0).
					if (!Settings.licensed  && !StatusPanel.enabled) showFolderType(7);
					
					else showFolder(navigation.currentControl);
				}
			};
			
			runOnUi(show, true);
		}
	}
	
	/**
	 * The dispatcher is created first because loadConfig hands it to ConfigLocator as the model
	 * that the config fills.
	 */
	public final void init()
	{
		this.navigation = new ControlDispatcher(this);
		final ScheduledTask initTask = new ScheduledTask()
		{
			public final void run()
			{
				loadConfig();
				configureClient();
				
				// When the accept file is needed, folder 8 is shown instead; a type 51 widget
				// later clears the flag and calls showInitialScreen.
				if (Settings.needsAcceptFile)
					showFolderType(8);
				else
					showInitialScreen();
			}
		};
		
		// Passing false queues the init work on the TaskManager, not the Swing thread.
		runOnUi(initTask, false);
	}
	
	/**
	 * showFolderType returns at once for index 3, so this only logs and leaves the displayed
	 * folder unchanged.
	 */
	private void onClientOffline()
	{
		Logger.log("ISY Client has gone offline");
		this.showFolderType(3);
	}
	
	/**
	 * Runs on a new thread, so the 500 ms pause and client.recycle do not block the caller. An
	 * interrupted sleep is ignored and the recycle still happens.
	 */
	private void recycleClient()
	{
		final Runnable recycleTask = new Runnable()
		{
			public final void run()
			{
				try
				{
					Thread.sleep(500);
				}
				catch (InterruptedException ignored)
				{
				}
				
				Logger.log("Client about to recycle");
				client.recycle();
				Logger.log("Client recycled");
			}
		};
		
		final Thread t = new Thread()
		{
			public final void run()
			{
				recycleTask.run();
			}
		};
		
		t.start();
	}
	
	/**
	 * Needs configureClient to have run; otherwise client is null.
	 */
	private void startClient()
	{
		this.client.startClient();
	}
	
	private void refreshScreen()
	{
		this.screen.update();
	}
	
	/**
	 * Labels beginning with "nav" go to the navigation handler; every other control is routed by
	 * its widget type.
	 */
	public final void dispatchWidgetEvent(final GestureEvent event)
	{
		if(event.getSourceControl().getLabel().startsWith("nav"))
			handleNavClick(event);
		else
			handleWidgetClick(event);
	}
	
	/**
	 * For types 3 and 4, a folder opens for: type 4 device or group nodes, and scene nodes of
	 * either type. A type 3 widget whose node is not a scene falls through to the click handler.
	 * Example: a type 3 device is toggled, while a type 4 node of any other kind does nothing.
	 */
	public final void handleWidgetAction(final GestureEvent event)
	{
		final Control c = event.getSourceControl();
		final IWidget w = (IWidget)c;
		
		final int type = w.getWidgetType();
		
		if(type==4 || type==3)
		{
			// A missing node or nodeType becomes "", so the equals checks below cannot throw.
			final String nodeType = (w.getNode()!=null && w.getNode().nodeType!=null) ? w.getNode().nodeType:"";
			boolean handle = false;
			
			if(nodeType.equals("device"))
			{
				if(type==4)
					handle = true;
			}
			else if(type==4)
			{
				if(nodeType.equals("group"))
					handle = true;
			}
			
			if(nodeType.equals("scene") && (type==4|| type==3))
				handle = true;
			
			if(handle)
			{
				final IsyNode node = w.getNode();
				
				final Task dispatch = new Task()
				{
					public final void run()
					{
						showFolderFor(node);
					}
				};
				
				runOnUi(dispatch, true);
			}
			else if(type==3)
			{
				dispatchWidgetEvent(event);
			}
		}
		else if(type==2)
		{
			dispatchWidgetEvent(event);
		}
		else if(type==6)
		{
			dispatchWidgetEvent(event);
		}
		else if(type==5)
		{
			dispatchWidgetEvent(event);
		}
		else if(type==26)
		{
			// Type 26 starts a manual fade with BMAN and action "1", then repeats a GuessCycleTask
			// that moves the dimmer display up by dimStep every dimRepeatMs. A failed cast is only
			// logged; the command is already queued.
			final IntValueNode node = (IntValueNode)w.getNode();
			final ISYCommand incCmd = new ISYCommand();
			incCmd.setAddress(node.address);
			incCmd.setCmd("BMAN");
			incCmd.setAction("1");
			
			final CommandTask command = new CommandTask(client, incCmd);
			runOnUi(command, false);
			// Recorded when the command is queued, not when it runs.
			this.lastCommandTime = System.currentTimeMillis();
			try
			{
				final DimmerWidget dw = (DimmerWidget)((ControlButton)w).valueControl;
				final GuessCycleTask task = new GuessCycleTask(node, dw, Settings.dimStep);
				
				TimerService.getInstance().scheduleRepeat(task, Settings.dimRepeatMs);
			}
			catch(Exception e)
			{
				Logger.log("Error setting DIM task");
			}
		}
		else if(type==25)
		{
			// Same as type 26 but with action "0" and a negative step, so the displayed level
			// moves down.
			final IntValueNode node = (IntValueNode)w.getNode();
			final ISYCommand decCmd = new ISYCommand();
			decCmd.setAddress(node.address);
			decCmd.setCmd("BMAN");
			decCmd.setAction("0");
			
			final CommandTask command = new CommandTask(client, decCmd);
			runOnUi(command, false);
			this.lastCommandTime = System.currentTimeMillis();
			try
			{
				final DimmerWidget dw = (DimmerWidget) ((ControlButton)w).valueControl;
				final GuessCycleTask task = new GuessCycleTask(node, dw, -Settings.dimStep);
				
				TimerService.getInstance().scheduleRepeat(task, Settings.dimRepeatMs);
			}
			catch(Exception e)
			{
				Logger.log("Error setting DIM task");
			}
		}
	}
	
	/**
	 * Type 2 events, and non-gesture type 0 events, are dropped. Unconsumed non-gesture type 1
	 * events on fade widgets stop the fade, and type 3 events handle the border. Gesture events of
	 * types 0 and 1 do nothing here.
	 */
	public final void onEvent(final ControlEvent event)
	{
		Logger.log("UI-Event-->" + event.toString());
		
		// nothing to do for these events
		if (event.getType() == 2 || (!(event instanceof GestureEvent) && event.getType() == 0))
		{
			return;
		}
		
		//DEPRESSED EVENT
		if(!(event instanceof GestureEvent) && (event.getType() == 1) && !event.consumed)
		{
			final Control c = event.getSourceControl();
			final int type = ((IWidget)c).getWidgetType();
			
			if(type==26)
			{
				final IntValueNode node = (IntValueNode)((IWidget)c).getNode();
				final ISYCommand stopManualCmd = new ISYCommand();
				stopManualCmd.setAddress(node.address);
				stopManualCmd.setCmd("SMAN");
				
				// SMAN is delayed so that it reaches the client at least minStopDelayMs after the
				// BMAN that started the fade.
				final CommandTask command = new CommandTask(client, stopManualCmd);
				
				{
					final long now = System.currentTimeMillis();
					final long diff = now - this.lastCommandTime;
					
					// Example: minStopDelayMs 400 and release after 150 ms gives a delay of 250
					// ms; when 400 ms or more have passed, no delay is added.
					if(diff<Settings.minStopDelayMs)
						command.delayMillis = Settings.minStopDelayMs - diff;
				}
				
				Logger.log("ABOUT TO QUEUE STOP-FADE TASK(0)");
				
				runOnUi(command, false);
				// Cancels the repeating GuessCycleTask scheduled on press, so the displayed level
				// stops changing.
				TimerService.getInstance().cancelRepeat();
				Logger.log("REPEATING TASK CANCELLED AND COMMAND SHOULD IMMEDIATELY");
			}
			else if(type==25)
			{
				final IntValueNode node = (IntValueNode)((IWidget)c).getNode();
				final ISYCommand stopManualCmd = new ISYCommand();
				stopManualCmd.setAddress(node.address);
				stopManualCmd.setCmd("SMAN");
				
				final CommandTask command = new CommandTask(client, stopManualCmd);
				
				{
					final long now = System.currentTimeMillis();
					final long diff = now - this.lastCommandTime;
					
					if(diff<Settings.minStopDelayMs)
						command.delayMillis = Settings.minStopDelayMs - diff;
				}
				
				Logger.log("ABOUT TO QUEUE STOP-FADE TASK(1)");
				
				runOnUi(command, false);
				TimerService.getInstance().cancelRepeat();
				Logger.log("REPEATING TASK CANCELLED AND COMMAND SHOULD IMMEDIATELY");
			}
		}
		
		//BORDER EVENT
		else if (event.getType() == 3)
		{
			// A clickable WrappingLabel triggers a client recycle; any other border event
			// reselects the current navigation node.
			final Object o = event.getSource();
			
			if(o instanceof WrappingLabel)
			{
				final WrappingLabel w = (WrappingLabel)o;
				
				if(w.clickable)
				{
					Logger.log("Reconnect Button Pressed");
					this.recycleClient();
					return;
				}
			}
			
			this.navigation.selectControl(this.navigation.currentControl);
		}
	}
	
	/**
	 * Routes a click by widget type. Folder-like types open a folder on the Swing thread; device,
	 * climate and security types queue commands on the TaskManager.
	 */
	private void handleWidgetClick(final ControlEvent event)
	{
		Logger.log("WIDGET-CLICK-EVENT:" + event);
		final Control c = event.getSourceControl();
		final IWidget w = (IWidget)c;
		
		final int type = w.getWidgetType();
		
		final IsyNode node;
		
		if(type==2)
		{
			node = w.getNode();
			
			// type 0 is a folder
			if(node.type == 0)
			{
				final IsyNode _node = w.getNode().firstChild();
				final Task show = new Task()
				{
					public final void run()
					{
						showFolder(_node);
					}
				};
				
				runOnUi(show, true);
			}
		}
		else if(type==5)
		{
			node = w.getNode();
			
			{
				final Task show = new Task()
				{
					public final void run()
					{
						showFolderFor(node);
					}
				};
				
				runOnUi(show, true);
			}
		}
		else if(type==7)
		{
			node = w.getNode();
			final Task show = new Task()
			{
				public final void run()
				{
					showFolderFor(node);
				}
			};
				
			runOnUi(show, true);
		}
		else if(type==8)
		{
			node = w.getNode();
			final Task show = new Task()
			{
				public final void run()
				{
					showFolderFor(node);
				}
			};
				
			runOnUi(show, true);
		}
		else if(type==9)
		{
			node = w.getNode();
			
			final Task show = new Task()
			{
				public final void run()
				{
					showFolderFor(node);
				}
			};
				
			runOnUi(show, true);
		}
		else if(type==3 || type==4)
		{
			// Scenes are always switched on. Other nodes get getInvertedState, and setWidgetOn
			// treats only 1 as on, so any other value sends off.
			final FolderItem fi = (FolderItem)w.getNode();
			boolean scene = false;
			
			if(fi.nodeType!=null && fi.nodeType.equals("scene"))
				scene = true;
			
			if(scene)
				setWidgetOn(w, 1);
			else
				setWidgetOn(w, fi.getInvertedState());
		}
		else if(type==26)
		{
			// A single click on a fade button sends one BRT or DIM step with no action value,
			// unlike the BMAN fade in handleWidgetAction.
			node = w.getNode();
			
			final ISYCommand cmd = new ISYCommand();
			
			cmd.setCmd("BRT");
			
			cmd.setAddress(node.address);
			
			final CommandTask task = new CommandTask(this.client, cmd);
			
			runOnUi(task, false);
		}
		else if(type==25)
		{
			node = w.getNode();
			
			final ISYCommand cmd = new ISYCommand();
			
			cmd.setCmd("DIM");
			
			cmd.setAddress(node.address);
			
			final CommandTask task = new CommandTask(this.client, cmd);
			
			runOnUi(task, false);
		}
		else if(type==73)
		{
			// Widget types 70 to 75 all send CLIMD; each type maps to its own fixed action string.
			node = w.getNode();
			
			final ISYCommand cmd = new ISYCommand();
			cmd.setCmd("CLIMD");
			cmd.setAddress(node.address);
			cmd.setAction("2");
			
			final CommandTask command = new CommandTask(client, cmd);
			runOnUi(command, false);
		}
		else if(type==72)
		{
			node = w.getNode();
			
			final ISYCommand cmd = new ISYCommand();
			cmd.setCmd("CLIMD");
			cmd.setAddress(node.address);
			cmd.setAction("1");
			
			final CommandTask command = new CommandTask(client, cmd);
			runOnUi(command, false);
		}
		else if(type==71)
		{
			node = w.getNode();
			
			final ISYCommand cmd = new ISYCommand();
			cmd.setCmd("CLIMD");
			cmd.setAddress(node.address);
			cmd.setAction("7");
			
			final CommandTask command = new CommandTask(client, cmd);
			runOnUi(command, false);
		}
		else if(type==74)
		{
			node = w.getNode();
			
			final ISYCommand cmd = new ISYCommand();
			cmd.setCmd("CLIMD");
			cmd.setAddress(node.address);
			cmd.setAction("0");
			
			final CommandTask command = new CommandTask(client, cmd);
			runOnUi(command, false);
		}
		else if(type==75)
		{
			node = w.getNode();
			
			final ISYCommand cmd = new ISYCommand();
			cmd.setCmd("CLIMD");
			cmd.setAddress(node.address);
			cmd.setAction("5");
			
			final CommandTask command = new CommandTask(client, cmd);
			runOnUi(command, false);
		}
		else if(type==70)
		{
			node = w.getNode();
			
			final ISYCommand cmd = new ISYCommand();
			cmd.setCmd("CLIMD");
			cmd.setAddress(node.address);
			cmd.setAction("6");
			
			final CommandTask command = new CommandTask(client, cmd);
			runOnUi(command, false);
		}
		else if(type==29)
		{
			node = w.getNode();
			
			final ISYCommand cmd = new ISYCommand();
			cmd.setCmd("BRT");
			cmd.setAddress(node.address);
			
			final CommandTask command = new CommandTask(client, cmd);
			runOnUi(command, false);
		}
		else if(type==30)
		{
			node = w.getNode();
			
			final ISYCommand cmd = new ISYCommand();
			cmd.setCmd("DIM");
			cmd.setAddress(node.address);
			
			final CommandTask command = new CommandTask(client, cmd);
			runOnUi(command, false);
		}
		else if(type==50)
		{
			// Shows folder 2 before interrupting the monitor thread.
			this.showFolderType(2);
			
			if(this.connectionMonitor!=null)
				this.connectionMonitor.interruptThread();
			else
				Logger.log("Warning. no connection-monitor is installed in this build");
		}
		else if(type==51)
		{
			// Clearing the flag lets handleStatusEvent show folders on node-added events again;
			// the file is created before showing the first screen.
			Settings.needsAcceptFile = false;
			ConfigLocator.createAcceptFile();
			this.showInitialScreen();
		}
		else if(type==27)
		{
			this.setWidgetOn(w, 1);
		}
		else if(type==28)
		{
			this.setWidgetOn(w, 2);
		}
		else if(type == 6)
		{
			this.sendWidgetCommand(w);
		}
		else if(type >= 200 && type <= 220)
		{
			// Keys 200 to 220 go to the keypad of the current folder. The casts require the
			// current folder to be a ControlFolder whose control widget is a SecurityKeypadPanel.
			final ControlFolder folder = (ControlFolder)this.screen.getCurrentFolder();
			final SecurityKeypadPanel keypad = (SecurityKeypadPanel)folder.controlWidget;
			
			keypad.handleKey((ControlButton)w);
		}
		else if(type==223)
		{
			node = w.getNode();
			final ControlFolder folder = (ControlFolder)this.screen.getCurrentFolder();
			final SecurityKeypadPanel keypad = (SecurityKeypadPanel)folder.controlWidget;
			
			// The entered digits are sent as the password, then the keypad is reset so they are
			// not reused by the next command.
			final ISYCommand cmd = new ISYCommand();
			cmd.setCmd("SEC-ARM-AWAY");
			cmd.setAddress(node.address);
			cmd.setAction("a7");
			cmd.setPassword(keypad.digits.toString());
			
			final CommandTask command = new CommandTask(this.client, cmd);
			runOnUi(command, false);
			
			keypad.reset();
		}
		else if(type==222)
		{
			node = w.getNode();
			final ControlFolder folder = (ControlFolder)this.screen.getCurrentFolder();
			final SecurityKeypadPanel keypad = (SecurityKeypadPanel)folder.controlWidget;
			
			final ISYCommand cmd = new ISYCommand();
			cmd.setCmd("SEC-ARM-STAY");
			cmd.setAddress(node.address);
			cmd.setAction("a8");
			cmd.setPassword(keypad.digits.toString());
			
			final CommandTask command = new CommandTask(this.client, cmd);
			runOnUi(command, false);
			
			keypad.reset();
		}
		else if(type==221)
		{
			node = w.getNode();
			final ControlFolder folder = (ControlFolder)this.screen.getCurrentFolder();
			final SecurityKeypadPanel keypad = (SecurityKeypadPanel)folder.controlWidget;
			
			final ISYCommand cmd = new ISYCommand();
			cmd.setCmd("SEC-DISARM");
			cmd.setAddress(node.address);
			cmd.setAction("a0");
			cmd.setPassword(keypad.digits.toString());
			
			final CommandTask command = new CommandTask(this.client, cmd);
			runOnUi(command, false);
			
			keypad.reset();
		}
	}
	
	/**
	 * Matches the control label exactly; labels that start with "nav" but match none of these do
	 * nothing.
	 */
	private void handleNavClick(final ControlEvent event)
	{
		Logger.log("NAV-CLICK-EVENT:" + event);
		
		if(event.getSourceControl().getLabel().equals("nav-exit"))
		{
			// The screen is closed and shutdown runs before exit, so the logger is closed first.
			this.screen.close();
			this.shutdown();
			
			System.exit(0);
		}
		else if(event.getSourceControl().getLabel().equals("nav-status"))
		{
			recycleClient();
		}
		else if(event.getSourceControl().getLabel().equals("nav-next"))
		{
			final Task next = new Task()
			{
				public final void run()
				{
					navigateBy(1);
				}
			};
			
			runOnUi(next, true);
		}
		else if(event.getSourceControl().getLabel().equals("nav-prev"))
		{
			final Task prev = new Task()
			{
				public final void run()
				{
					navigateBy(-1);
				}
			};
			
			runOnUi(prev, true);
		}
		else if(event.getSourceControl().getLabel().equals("nav-home"))
		{
			final Task goHome = new Task()
			{
				public final void run()
				{
					openFolder(navigation.currentControl);
				}
			};
			
			runOnUi(goHome, true);
		}
		else if(event.getSourceControl().getLabel().equals("nav-back"))
		{
			// Control folders go back to their node's parent; other folders go back two levels to
			// the grandparent. Nothing happens when that ancestor is null.
			final IFolder folder = this.screen.getCurrentFolder();
				
			if(folder instanceof IControl)
			{
				final IsyNode parent = folder.getNode().parent;

				if (parent != null)
				{
					final Task goto_ = new Task()
					{
						public final void run()
						{
							showFolder(parent);
						}
					};
					
					runOnUi(goto_, true);
				}

			}
			else
			{
				final IsyNode up = folder.getNode().parent;
				final IsyNode parent = up != null ? up.parent : null;

				if (parent != null)
				{
					final Task goto_ = new Task()
					{
						public final void run()
						{
							showFolder(parent);
						}
					};
					
					runOnUi(goto_, true);
				}
			}
		}
	}
	
	/**
	 * Type 1 (node added) may show the node's folder. Type 2 updates the matching widget in the
	 * current folder and then, optionally, an ancestor's widget.
	 */
	public final void handleStatusEvent(final IsyModelEvent event)
	{
		if(event.getType() == 1)
		{
			final Task show = new Task()
			{
				public final void run()
				{
					if(!Settings.demoMode)
					{
						// Outside demo mode, the check runs when the task executes, so the client
						// must still be online and the blast finished at that moment.
						if(!blastFinished || client==null || client.getState()!= ISYN800ClientWrapper.STATE_ONLINE)
							return;
						else
						{
							Logger.log("SHOWING SCREEN::");
							showFolder(event.node);
						}
					}
					else
						showFolder(event.node);
				}
			};
			
			// These flags are read before posting; when either blocks, no task is queued at all.
			if(Settings.needsAcceptFile || !Settings.showOnNodeAdded) return;
			else runOnUi(show, true);
		}
		else if(event.getType()==2)
		{
			final String uid = event.node.uniqueId();
			final IFolder root = screen.getCurrentFolder();
			
			{
				final Control c = root.findWidget(uid);
				
				if(c instanceof IWidget)
				{
					IWidget w = (IWidget)c;
					
					if(w!=null)
					{
						w.updateState();
						w.refresh();
					}
				}
			}
			
			if(Settings.refreshParentWidgets!=false)
			{
				//IGNORE ALL UPDATE EVENTS COMING 
				//IN DURING A 'BLAST'.
				if(!blastFinished)
					return;
				
				// Checks ancestors starting from the grandparent, and stops at the first one with
				// a widget in the current folder, whose state is updated without a refresh call.
				IsyNode walk = event.node.parent;
				
				while(walk!=null)
				{
					if((walk = walk.parent) != null)
					{
						final String _uid = walk.uniqueId();
						final Control _c = this.screen.getCurrentFolder().findWidget(_uid);
						
						if(_c!=null && _c instanceof IWidget)
						{
							IWidget _w = (IWidget)_c;
							
							_w.updateState();
							return;
						}
						else walk = walk.parent;
					}
				}
			}
		}
	}
	
	/**
	 * Posted to the Swing thread. The blast timer task is cancelled before logging in, so the
	 * detector does not run again afterwards.
	 */
	public final void loginToSecurity()
	{
		final Runnable r = new Runnable()
		{
			public final void run()
			{
				TimerService.getInstance().cancelTask();
				Logger.log("BlastTimer has been cancelled. Now logging to security system");
				
				client.loginToSecurity();
				
				Logger.log("Security login complete.");
			}
		};
		
		SwingUtilities.invokeLater(r);
	}
	
	/**
	 * Checks after 2000 ms. If an event was stamped since the last check, the marker is reset to
	 * -1 and nothing else happens. Only a check that finds -1 ends the blast, logs in to security
	 * and reselects the current node. Example: an event, then a check (reset), then a quiet check
	 * means finished.
	 */
	private void startBlastDetect()
	{
		final TimerTask task = new TimerTask()
		{
			public final void run()
			{
				Logger.log("BLAST DETECT:: blastLastUpdateMS=" + blastLastUpdateMs);
				
				// Uses the same lock as isyInsteonEvent, so stamping and resetting the marker
				// cannot interleave.
				synchronized(ScreenController.this)
				{
					if(blastLastUpdateMs>=1)
						blastLastUpdateMs = -1;
					else
					{
						blastFinished = true;
						
						loginToSecurity();
						
						Logger.log("BLAST DETECT:: blast has finished, showing screen");
						navigation.selectControl(navigation.currentControl);
					}
				}
			}
		};
		
		TimerService.getInstance().schedule(task, 2000L);
	}
	
	public final void isyInsteonEvent(final ISYEvent event)
	{
		Logger.log("INSTEON-EVENT::" + event.toString());
		
		// Every event except security events stamps the time, which keeps the blast detector from
		// finishing while updates keep arriving.
		if(event.getType()!= ISYEvent.SECURITY_EVENT)
		{
			synchronized(this)
			{
				blastLastUpdateMs = System.currentTimeMillis();
			}
		}
		
		if (event.getType() == ISYEvent.DEVICE_ANNOUNCED)
		{
			this.showFolderType(21);
		}
		else if(event.getType() == ISYEvent.AUTHENTICATING)
		{
			this.showFolderType(22);
		}
		else if(event.getType() == ISYEvent.DEVICE_ONLINE)
		{
			// Before the blast ends, the wait folder 23 and the detector start only when no timer
			// task is pending, so repeated online events do not stack timers. Afterwards, the last
			// shown folder is redisplayed, or the current node is reselected when none was shown.
			if(!blastFinished)
			{
				if(TimerService.getInstance().task == null)
				{
					this.showFolderType(23);
					startBlastDetect();
				}
			}
			else if(currentFolder!=null)
			{
				final Task task = new Task()
				{
					public final void run()
					{
						ScreenController.this.showFolder(currentFolder);	
					}
				};
				
				this.runOnUi(task, true);
			}
			else
			{
				final IsyNode node = this.navigation.currentControl;
				this.navigation.selectControl(node);
			}
			
			this.screen.refresh(false);
			Logger.log("ISY-CLIENT HAS COME ONLINE");
		}
		else if(event.getType() == ISYEvent.DEVICE_OFFLINE)
		{
			this.onClientOffline();
			this.screen.refresh(false);
			Logger.log("ISY-CLIENT HAS GONE OFFLINE");
		}
		else if(event.getType() == ISYEvent.DEVICE_ERROR)
		{
			// nothing to do for this event type
		}
		else if(event.getType() == ISYEvent.MODEL_CHANGED)
		{
			final UDControl control = event.getControl();
			
			if(control!=null)
			{
				logStatus(control, event.getNode(), event.getValue());
				
				// Only ST, CLISP and CLIMD changes reach the widgets; other controls are just
				// logged.
				if(control.name.equals("ST"))
				{
					refreshNodeWidgets(control, event.getNode(), event.getValue());
				}
				else if(control.name.equals("CLISP") || control.name.equals("CLIMD"))
				{
					refreshNodeWidgets(control, event.getNode(), event.getValue());
				}
			}
		}
		else if(event.getType() == ISYEvent.METER_EVENT)
		{
			final MeterEvent ev = (MeterEvent)event;
			final String func = ev.getMeterFunction();
			
			MeterData meter = null;
			
			// Unknown meter functions leave target null; the event is then only reported on
			// standard output.
			if(func.equals("electricity"))
				meter = (MeterData)this.navigation.electricityMeter;
			else if(func.equals("gas"))
				meter = (MeterData)this.navigation.gasMeter;
			else if(func.equals("oil"))
				meter = (MeterData)this.navigation.oilMeter;
			else if(func.equals("water"))
				meter = (MeterData)this.navigation.waterMeter;
			
			final MeterData target = meter;
			
			final Runnable r = new Runnable()
			{
				public final void run()
				{
					// A price change keeps the stored kWh. A utilization change keeps the stored
					// prices. A peak alert takes the new prices and passes true for the alert
					// argument.
					if(ev.getMeterEventType().equals(MeterEvent.PRICE_CHANGE))
					{
						ScreenController.this.navigation.configureParams(target, 
								ev.getBasePrice(), ev.getCurrentPrice(), target.kWh, 
								false, true);
					}
					else if(ev.getMeterEventType().equals(MeterEvent.UTILIZATION_CHANGE))
					{
						ScreenController.this.navigation.configureParams(target, 
								target.basePrice, target.priceCents, 
								ev.getCurrentUtilization(), false, true
								);
					}
					else if(ev.getMeterEventType().equals(MeterEvent.PEAK_USAGE_ALERT))
					{
						ScreenController.this.navigation.configureParams(target, 
								ev.getBasePrice(), ev.getCurrentPrice(), 
								target.kWh, true, true);
					}
				}
			};
			
			if(target!=null)
				SwingUtilities.invokeLater(r);
			else System.out.println("Error. Could not find a meter node attached to the model.");
		}
		else if(event.getType() == ISYEvent.SECURITY_EVENT)
		{
			// The payload must parse as an integer, or NumberFormatException propagates to the
			// caller. Codes 7, 8 and 9 are ignored.
			int code = Integer.parseInt(event.getPayload().toString());
			
			if(code!=7
					&& code!=8
					&& code!=9)
			{
				// Events are dropped when no security node is configured; otherwise the raw
				// payload string is applied to that node on the Swing thread.
				if(this.navigation.securityNode==null)
					return;
				
				final IsyNode slot = this.navigation.securityNode;
				final String payload = event.getPayload().toString();
				
				final Runnable r = new Runnable()
				{
					public final void run()
					{
						ScreenController.this.navigation.setControlValue(
								slot, payload, true);
					}
				};
				
				SwingUtilities.invokeLater(r);
			}
		}
	}
	
	/**
	 * Writes the control, node and value as a three-line block between blank marker lines in the
	 * log.
	 */
	private static void logStatus(final UDControl control, final UDNode node, final Object value)
	{
		final StringBuffer info = new StringBuffer();
		
		info.append("[Control='"+ control.label + "' desc='" + control.desc + "' name='"+ control.name + "']");
		info.append('\n');
		
		info.append("[UDNode='"+ node.name + "' address='" + node.address + "']");
		info.append('\n');
		
		info.append("[Value='"+ value + "']");
		
		Logger.log("");
		Logger.log("----STATUS----");
		Logger.log(info.toString());
		Logger.log("----END----");
		Logger.log("");
	}
	
	/**
	 * Gathers nodes whose address matches, and nodes whose group name matches the same address, on
	 * the calling thread. A node that matches both appears twice. The update itself is posted to
	 * the Swing thread.
	 */
	private void refreshNodeWidgets(final UDControl c, final UDNode node,final Object value)
	{
		ArrayList<IsyNode> matches = new ArrayList<IsyNode>();
		final IsyNode[] byAddress = navigation.findControlsByAddress(node.address);
		
		for(int i=0; i<byAddress.length; i++)
			matches.add(byAddress[i]);
		
		final IsyNode[] byGroupName = navigation.findControlsByGroupName(node.address);
		
		for(int i=0; i<byGroupName.length; i++)
			matches.add(byGroupName[i]);
		
		final IsyNode[] targets = matches.toArray(new IsyNode[0]);
		
		final Runnable r = new Runnable()
		{
			public final void run()
			{
				// The control name selects what is updated, and the value is passed as its string
				// form.
				navigation.sendToControls(c.name, targets, value.toString(), 
						true);
			}
		};
		
		SwingUtilities.invokeLater(r);
	}
	
	/**
	 * The node's description text is parsed as the raw command, while the address comes from the
	 * node.
	 */
	private void sendWidgetCommand(final IWidget w)
	{
		final IsyNode node = w.getNode();
		
		final ISYCommand cmd = new ISYCommand();
		
		cmd.setAddress(node.address);
		
		cmd.parseRawCommand(node.description);
		
		final CommandTask task = new CommandTask(this.client, cmd);
		
		runOnUi(task, false);
	}
	
	/**
	 * State 1 means on (255); any other value means off (0). Demo mode changes the item's value
	 * locally on the Swing thread, while live mode queues DON with "255.0" or DOF.
	 */
	private void setWidgetOn(final IWidget w, final int state)
	{
		final IsyNode node = w.getNode();
		final FolderItem fi = (FolderItem)node;
		final int val = state==1?255:0;
		
		if(Settings.demoMode)
		{
			final SetValueTask task = new SetValueTask(fi);
			task.value = String.valueOf(val);
			
			runOnUi(task, true);
		}
		else
		{
			final ISYCommand cmd = new ISYCommand();
			
			cmd.setAddress(node.address);
			
			if(state==1)
			{
				cmd.setCmd("DON");
				cmd.setAction(String.valueOf(255).concat(".0"));
			}
			else
				cmd.setCmd("DOF");
			
			final CommandTask task = new CommandTask(this.client, cmd);
			
			runOnUi(task, false);
		}
	}
	
	/**
	 * The model is set before loading so the config fills it. The reader is closed in finally, and
	 * failures are only logged, so init still goes on to configureClient.
	 */
	public final void loadConfig()
	{
		try
		{
			ConfigLocator.getInstance().model = this.navigation;
			
			final Reader reader = ConfigLocator.getInstance().openXmlReader();
			
			try
			{
				ConfigLocator.getInstance().load(reader);
			}
			finally
			{
				reader.close();
			}
		}
		catch(Exception e)
		{
			Logger.log("Error with Loading Config File. " + e.toString());
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds a new client wrapper on each call, using the connection values read by loadConfig.
	 */
	public final void configureClient()
	{
		this.client = new ISYN800ClientWrapper(this, Settings.connectionMode);
		
		final String uuid = ConfigLocator.getInstance().uuid;
		final String host = ConfigLocator.getInstance().host;
		final String user = ConfigLocator.getInstance().user;
		final String pass = ConfigLocator.getInstance().password;
		
		this.client.setUrl(host);
		this.client.setUuid(uuid);
		this.client.setUser(user);
		this.client.setPass(pass);
	}
	
	/**
	 * Any direction other than 1 moves backward.
	 */
	public final void navigateBy(final int direction)
	{
		if(direction==1)
		{
			this.screen.getCurrentFolder().showNext();
			refreshScreen();
		}
		else
		{
			this.screen.getCurrentFolder().showPrevious();
			refreshScreen();
		}
	}
	
	/**
	 * Updated only by showFolder; showFolderFor, openFolder and showFolderType leave it as it was.
	 * DEVICE_ONLINE uses it to redisplay the last folder.
	 */
	public IsyNode currentFolder;
	
	/**
	 * Rejects non-folder nodes, opens the folder at page 1, and records the node last, so a build
	 * that throws leaves currentFolder unchanged.
	 */
	public final void showFolder(final IsyNode node)
	{
			if(node.type != 0)
				throw new AppException("Can't show folder, Node is not of type 'FOLDER'");
			
			final FolderBuilder builder = this.screen.getFactory().getFolderBuilder();
			
			final IFolder folder = builder.buildFolder(node);
			folder.showPage(1);
			
			this.screen.setFolder(folder);
			refreshScreen();
			
			currentFolder = node;
	}
	
	/**
	 * Index 3 is ignored. Other indexes are looked up by the builder with a null node.
	 */
	public final void showFolderType(final int screen)
	{
		if(screen==3) return;
		
		final FolderBuilder builder = this.screen.getFactory().getFolderBuilder();
		
		final IFolder folder = builder.getFolderByIndex(null, screen);
		
		this.screen.setFolder(folder);
		refreshScreen();
	}
	
	/**
	 * The folder is set and redrawn before a ControlFolder is activated.
	 */
	public final void showFolderFor(final IsyNode node)
	{
		final FolderBuilder builder = this.screen.getFactory().getFolderBuilder();
		
		final IFolder folder = builder.createFolder(node);
		
		this.screen.setFolder(folder);
		refreshScreen();

		if (folder instanceof ControlFolder)
		{
			ControlFolder control = (ControlFolder) folder;
			control.activate();
		}
	}
	
	/**
	 * Works like showFolder but without the folder-type check and without updating currentFolder.
	 */
	public final void openFolder(final IsyNode node)
	{
		final FolderBuilder builder = this.screen.getFactory().getFolderBuilder();
		
		final IFolder folder = builder.buildFolder(node);
		folder.showPage(1);
		
		this.screen.setFolder(folder);
		refreshScreen();
	}
	
	/**
	 * True posts to the Swing event thread; false queues on the TaskManager, where command tasks
	 * run in its order and honour any delay they carry.
	 */
	private void runOnUi(final Task action, final boolean onSwingThread)
	{
		if(onSwingThread)
			SwingUtilities.invokeLater(action);
		else
			this.taskManager.enqueue(action, false);
	}

}

/*
 * Starts the device application. main may first gate on a date check, then startApplication logs
 * environment details, checks the platform, validates the license, loads configuration and cache,
 * builds the screen and controller, and shows the window. License and configuration outcomes are
 * written into static Settings flags rather than returned, so later code reads them from there.
 * isAuthorized combines two values read through CryptoProvider: one must satisfy a platform rule
 * and the other a MAC rule, and both must pass.
 */
package fenlavo.isydevice.app;

import java.awt.Rectangle;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.security.GeneralSecurityException;
import java.util.Calendar;
import java.util.Properties;
import java.util.TimeZone;

import unnamed.ConfigLocator;
import unnamed.CryptoProvider;
import unnamed.Logger;
import unnamed.MacAddressCollector;
import unnamed.MainScreen;
import unnamed.Preferences;
import unnamed.ResourceCache;
import unnamed.ScreenController;
import unnamed.Settings;
import unnamed.TimerService;

public class MainGUI
{
	/** The main application frame */
	public MainScreen mainFrame = null;
	
	public ScreenController screenController = null;

		
	/**
	 * Checks the MAC Address of this machine against those outlined in the
	 * license file, together with the platform check of the license.
	 * 
	 * returns true if one of the MAC addresses is listed on the file and the
	 * platform check passes.
	 */
	public static boolean isAuthorized()
						throws GeneralSecurityException
	{
		CryptoProvider cp = null;
		
		try
		{
			cp = CryptoProvider.getInstance();
		}
		catch (Throwable ex)
		{
			// Any failure to obtain the provider, errors included, counts as unauthorized instead
			// of propagating.
			return false;
		}
		
		boolean valid = cp.isSupported();
		
		if (!valid)
			return false;
		
		String macAddress = null;
		
		String privacy = null;
		
		macAddress = cp.transform("Feature_1");
		
		privacy = cp.transform("Feature_2");
		
		MacAddressCollector maCol = MacAddressCollector.getInstance();
		
		int privacyOk = 0;
		
		// Platform rule: NK8 needs isUnknownOs, NK8-PC needs isKnownOs, and NO-CHECK always
		// passes. Null, empty or any other value leaves privacyOk at 0.
		if (privacy == null || privacy.equals(""))
		{
				privacyOk = 0;
		}
		else if (privacy.equals("NK8"))
		{
			if (ConfigLocator.isUnknownOs())
			{
				privacyOk = 1;
			}
			else
			{
				privacyOk = 0;
			}
		}
		else if (privacy.equals("NK8-PC"))
		{
			if (ConfigLocator.isKnownOs())
			{
				privacyOk = 1;
			}
			else
			{
				privacyOk = 0;
			}
		}
		else if (privacy.equals("NO-CHECK"))
		{
			privacyOk = 1;
		}
		
		
		
		int macOk = 0;
		
		// MAC rule: NO-CHECK passes without consulting the collector; any other non-empty value
		// must be found by containsMacAddress. For example, NO-CHECK with NK8-PC on a known OS
		// returns true.
		if (macAddress == null || macAddress.equals(""))
		{
			macOk = 0;
		}
		else if (macAddress.equals("NO-CHECK"))
		{
			macOk = 1;
		}
		else if (maCol.containsMacAddress(macAddress))
		{
				macOk = 1;
		}
		else
		{
				macOk = 0;
		}
		
		
		if ((macOk == 1)&&(privacyOk == 1))
			return true;
		else
			return false;
		
	}
	
	
	
	public final void startApplication()
	{
		
		try
		{
			Logger.log ("Starting Application VERSION=" + 
						Settings.version);

			Logger.log ("GETTING VM PROPERTIES");
			
			Properties props = System.getProperties();
			Logger.log ("");
			Logger.log ("------------------------------------------");
			
			Logger.log ("user.home=" + props.getProperty("user.home"));
			Logger.log ("user.dir=" + props.getProperty("user.dir"));
			Logger.log ("user.name=" + props.getProperty("user.name"));
			Logger.log ("os.name=" + props.getProperty("os.name"));
			Logger.log ("os.arch=" + props.getProperty("os.arch"));
			Logger.log ("os.version=" + props.getProperty("os.version"));
			Logger.log ("MAC-ADDRESS=");
			Logger.log ("------------------------------------------");
			Logger.log ("");

			TimeZone tz = null;
			
			try
			{
				tz = TimeZone.getDefault();
				Logger.log ("Using TimeZone " + tz.getDisplayName() +
							" ID=" + tz.getID());
				Logger.log ("Using TimeZone offset=" + 
							tz.getRawOffset() + " ");
							
				Logger.log (System.getProperty("user.home"));
			}
			catch (Exception ex)
			{
				Logger.log (ex.toString());
			}
			
			// Outside PC mode, only OS type 3 may continue; any other type ends the process with
			// exit status 0.
			if (Settings.pcMode == false)
			{
				ConfigLocator.getInstance();
				
				int ostype = ConfigLocator.getOsType();
				
				if (ostype != 3)
				{
					Logger.log ("Build not intended to execute on this platform");
					System.exit(0);
				}
			}
			
			Logger.log ("Checking License...");

			// The collector is refreshed before the license check below, which reads it again
			// through getInstance.
			MacAddressCollector maCol = MacAddressCollector.getInstance();
			maCol.refresh();

				// Check License
			 try
			 {
			 	// findLicenseFile runs before isAuthorized. Any Throwable from either marks a
			 	// license error and denies full access instead of aborting startup.
			 	ConfigLocator cl = ConfigLocator.getInstance();
				cl.findLicenseFile();
				
				if (isAuthorized())
				{
					Settings.licensed = true;
					Settings.fullAccess = true;
				}
				else
				{
					Settings.licensed = false;
					Settings.licenseError = true;
					Settings.fullAccess = false;
				}
			}
			catch (Throwable ex)
			{
				Logger.log ("Error could not validate license " + ex.toString());
				Settings.licenseError = true;
				Settings.licensed = false;
				Settings.fullAccess = false;
			}
			
			Logger.log("License: " + Settings.licensed);
			
			// Demo mode sets the error flag even after a successful check, while licensed and
			// fullAccess keep their values.
			if (Settings.demoMode)
				Settings.licenseError = true;
		

			ConfigLocator config = ConfigLocator.getInstance();
			
			try
			{
				// A config failure is recorded as fatal in Settings, but startup still goes on to
				// build the screen.
				config.findNk8File();
			}
			catch (Exception ex)
			{
				Settings.configFailed = true;
				Settings.fatalError = true;
				Logger.log ("Fatal Error loading config file. " + ex.toString());
			}

			ResourceCache.getInstance();
			Logger.log ("Cache Loaded Okay");


			if (ConfigLocator.hasAcceptFile())
				Settings.needsAcceptFile = false;
			else
				Settings.needsAcceptFile = true;
			
			
			mainFrame = new MainScreen();
			screenController = new ScreenController(mainFrame);

			// Both timer fields point at the same controller, so the controller must be created
			// before this wiring.
			TimerService timer = TimerService.getInstance();
			timer.listener = screenController;
			timer.controller = screenController;

			if (!Settings.pcMode)
			{
				mainFrame.setFullScreen(true);				
			}
			else
			{
				// In PC mode, closing the window shuts the controller down, when present, and then
				// exits; all other window events are ignored.
				mainFrame.getWindow().addWindowListener(
					new WindowListener() 
					{
						public final void windowClosing(WindowEvent e) 
						{
							if (screenController != null)
								screenController.shutdown();
							System.exit(0);
						}

						public final void windowOpened(WindowEvent e) { ; }

						public final void windowIconified(WindowEvent e) { ; }

						public final void windowDeiconified(WindowEvent e) { ; }

						public final void windowDeactivated(WindowEvent e) { ; }

						public final void windowClosed(WindowEvent e) { ; }

						public final void windowActivated(WindowEvent e) { ; }
					}
				);
			}

			
			if (Settings.pcMode)
			{
				Preferences prefs = Preferences.getInstance();
				ConfigLocator.getInstance();
				prefs.load(ConfigLocator.getConfigDir());
				
				Rectangle bounds = null;
				
				// Saved bounds are applied only when getLastBounds is non-null; otherwise the
				// frame keeps its default bounds.
				if ((bounds=prefs.getLastBounds())!=null)
				{
					mainFrame.getWindow().setBounds(bounds);
				}
				
			}
			
			// The window is shown before the controller's startTasks and init run.
			mainFrame.getWindow().setVisible(true);
			
			
			screenController.startTasks();
			screenController.init();
		}
		catch (Exception ex)
		{
			// Any exception escaping startup is only printed, and the method then returns.
			ex.printStackTrace();
		}
	}		
	
		
	/**
	 * Compares the current time with May 1st of the current year at the same time of day; any
	 * exception returns false. For example, April 30 returns true and June 3 returns false.
	 */
	public static boolean isBeforeExpiry()
	{
		try
		{
			Calendar cal = Calendar.getInstance();
			
			Calendar expiry = Calendar.getInstance();
			
			// Expiry is May 1st of the current year
			expiry.set(Calendar.MONTH, 4);
			expiry.set(Calendar.DAY_OF_MONTH, 1);
			
			if (cal.getTimeInMillis() >= expiry.getTimeInMillis())
				return false;
			else
				return true;
		}
		catch (Exception ex)
		{
			return false;
		}
	}
	
	public static void main(String[] args)
	{
		// When builds expire, the application starts only while isBeforeExpiry holds; otherwise it
		// always starts.
		if (Settings.buildExpires)
		{
			if (isBeforeExpiry())
			{
				MainGUI app = new MainGUI();

				app.startApplication();
			}
			else
			{
				System.out.println ("BUILD expired! No longer allowed to execute.");
			}
		}
		else
		{
			MainGUI app = new MainGUI();

			app.startApplication();
		}
	}

}

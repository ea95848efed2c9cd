package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsDevice;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

import fenlavo.isydevice.widgets.IControl;
import fenlavo.isydevice.widgets.IDeviceScreen;
import fenlavo.isydevice.widgets.IFolder;

/*
 * The main screen of the remote: a header panel, the folder area in the middle and the navigation panel
 * at the bottom, all placed on a background image.
 */
public final class MainScreen implements IDeviceScreen {
	
	/**
	 * Only one of window and frame is ever set, chosen by Settings.windowMode in the constructor.
	 * getWindow and getContentContainer read the same setting, so it must not change after
	 * construction.
	 */
	private JWindow window = null;
	private JFrame frame = null;
	
	private ImagePanel background = null;
	private WidgetPanel middlePanel = null;
	private WidgetPanel headerPanel = null;
	private WidgetPanel navPanel = null;
	
	private WidgetFactory factory = null;
	
	// Navigation buttons.
	private BaseWidget prevButton=null, nextButton=null, homeButton=null, backButton=null;

	public BaseWidget exitButton=null;
	
	// The current folder we are on.
	private CardFolder currentFolder = null;
	
	private JLabel folderLabel = null;
	
	/**
	 * This is a raw list. refresh casts every entry to Executable, so adding anything else fails
	 * there with ClassCastException.
	 */
	public ArrayList refreshables = new ArrayList();
	
	/**
	 * Stays false until the first setFolder call. Until then update does not invalidate the middle
	 * panel or pack the window.
	 */
	private boolean folderShown;
	
	private TimerTask refreshTask;
	
	/**
	 * Constructor. Creates the layout for the remote. This defines the containers
	 * into which we add the widgets for each folder.
	 */
	public MainScreen() {
	
		// Create a window using the window factory.
		WindowFactory wFactory = new WindowFactory();

		// A JWindow is used in window mode, a JFrame otherwise.
		if (Settings.windowMode) {
			// Cast this window down to a JWindow so we can access the content area.
			JWindow window = (JWindow) wFactory.createWindow(1);
			// The remote uses a fixed 800x480 layout. buildLayout sets the same size again on
			// whichever window is in use.
			window.setSize(800, 480);
	
			// setWindow replaces the content pane with a new JPanel, which buildLayout later casts
			// to JComponent.
			setWindow(window);
		}
		else {
			// Cast this window down to a JFrame so we can access the content area.
			JFrame frame = (JFrame) wFactory.createWindow(2);
			frame.setIconImage(Resources.loadIcon("/res/icon32.png").getImage());
			frame.setSize(800, 480);
			frame.setTitle("Brightpath NK8-PC");
			frame.setAlwaysOnTop(false);
			frame.setResizable(false);
			this.frame = frame;
		}
		
		// This must run after the window exists, because buildLayout sizes the window and fills
		// its content pane.
		this.buildLayout();
		
		// The factory is created after the layout, and its FolderBuilder is given this screen.
		factory = new WidgetFactory(new FolderBuilder(this));
		
		// Setup periodic refresh for contained refreshables.  Schedule, do not execute immediately.
		refreshTask = new TimerTask() {
			// Runs on the timer's thread, not the Swing event thread. Passing false only requests
			// a repaint instead of painting synchronously.
			public final void run() {
				refresh(false);
			}
		};
		
		// Schedule a repeating timer task with fixed delay: first after 25 seconds, then every 59 seconds.
		TimerService.getInstance().timer.schedule(refreshTask, 25000, 59000);

	}
	
	/**
	 * Executes every refreshable in insertion order, then repaints. With immediate true the
	 * background is painted synchronously, which Swing expects on the event thread. Otherwise a
	 * repaint is requested within 1 ms.
	 */
	public final void refresh(boolean immediate) {
		
		for (int x=0; x < refreshables.size(); x++) {
			Executable refreshable = (Executable) refreshables.get(x);
			refreshable.execute();
		}
		
		if (immediate) {
			background.paintImmediately(0, 0, background.getWidth(), background.getHeight());
		}
		else {
			this.getWindow().repaint(1L);
		}
	}
	
	/**
	 * Update the visibility and enabled state of the navigation buttons
	 * for the current folder.
	 */
	public final void update() {

		// This method only ever shows the exit button. Hiding it happens once, in
		// createHeaderPanel, when showExit is false.
		if (Settings.showExit && exitButton != null) {
			exitButton.setVisible(true);
		}
		
		// A status panel hides the chevrons and disables back and home.
		if (currentFolder instanceof StatusPanel) {
			prevButton.setVisible(false);
			nextButton.setVisible(false);
			backButton.setEnabled(false);
			homeButton.setEnabled(false);
		}
		else if (currentFolder instanceof IControl) {
			// For a control folder, home keeps whatever enabled state it had before; only back is
			// set.
			prevButton.setVisible(false);
			nextButton.setVisible(false);

			backButton.setEnabled(true);
		}
		else {
			// This branch requires a current folder, because it calls into it unguarded. An index
			// of -1 means there is no neighbour, so the matching chevron is disabled.
			if (currentFolder.getPreviousIndex() == -1) {
				prevButton.setEnabled(false);
			}
			else {
				prevButton.setEnabled(true);
			}
			
			if (currentFolder.getNextIndex() == -1) {
				nextButton.setEnabled(false);
			}
			else {
				nextButton.setEnabled(true);
			}
			
			// Check if we are at the root level.  If so, disable back/home buttons.
			if (currentFolder.node != null && currentFolder.node.parent == null) {
				// A folder counts as root only when its node exists and has no parent. A folder
				// with a null node leaves back and home enabled.
				backButton.setEnabled(false);
				homeButton.setEnabled(false);
			}
			else {
				backButton.setEnabled(true);
				homeButton.setEnabled(true);
			}
			
		}
		
		if (folderShown) {
			// Re-measure components at runtime.
			middlePanel.invalidate();
			
			// Repack window.
			this.getWindow().pack();
		}
	}

	/**
	 * Return the current folder.
	 */
	public final IFolder getCurrentFolder() {
		return currentFolder;
	}
	
	/**
	 * Shows the supplied folder in the middle panel and updates
	 * the navigation buttons.
	 */
	public final void setFolder(IFolder f) {
		
		// Any IFolder passed in must also be a CardFolder, or the assignment below throws
		// ClassCastException.
		folderShown = true;
		
		if (currentFolder != null && currentFolder instanceof IControl) {
			// Dispose of control panels before continuing.
			IControl control = (IControl) currentFolder;
			// The outgoing control folder is deactivated and the default background restored
			// before the new folder replaces it.
			control.deactivate();
			
			// Reset background to default.
			background.setIcon(Resources.loadIcon("/res/background.png"));
		}
		
		// Update current folder as the supplied folder.
		currentFolder = (CardFolder) f;
		
		// Check if we are showing a control panel.
		if (f instanceof IControl) {
			background.setIcon(Resources.loadIcon("/res/background.png"));
			folderLabel.setVisible(true);
			folderLabel.setText(f.getName());
		}
		else {
			navPanel.setVisible(true);
			folderLabel.setVisible(true);
			folderLabel.setText(f.getName());
			
			folderLabel.getParent().invalidate();
			folderLabel.getParent().repaint();
		}
		
		// With synchronizeSwitch set, the swap holds this screen's monitor, so it cannot
		// interleave with other code synchronized on this object. In both branches the panel is
		// hidden while it is emptied and refilled.
		if (Settings.synchronizeSwitch) {
			synchronized(this) {
				middlePanel.setVisible(false);
				
				middlePanel.clearComponents();
				middlePanel.addWidget(f);
				
				middlePanel.setVisible(true);
			}
		}
		else {
			middlePanel.setVisible(false);
			
			middlePanel.clearComponents();
			middlePanel.addWidget(f);
			
			middlePanel.setVisible(true);
		}

		// Update the state of the navigation buttons.
		update();
	}
	
	@Override
	public final String toString() {
		// The description is only the window size.
		return (this.getWindow().getSize() + "");
	}
	
	/**
	 * Called once from the constructor. The background must be created first, because the header,
	 * middle and nav panels are added to it.
	 */
	private void buildLayout() {
		// Set the size of this window.
		getWindow().setSize(800, 480);
	
		Container contentPane = getContentContainer();
		contentPane.setLayout(new BorderLayout());

		// Not opaque so the background is visible.
		((JComponent) contentPane).setOpaque(false);
		
		// Create the panels for each region.  
		background = createBackground();
		
		headerPanel = createHeaderPanel();
		
		middlePanel = createMiddlePanel();
		
		navPanel = createNavPanel();
		
		// Add each container to the background panel.
		background.add(headerPanel, BorderLayout.NORTH);
		background.add(middlePanel, BorderLayout.CENTER);
		background.add(navPanel, BorderLayout.SOUTH);
		
		// Add the background in the center so it fills the entire window.
		contentPane.add(background, BorderLayout.CENTER);
	}

	/**
	 * Creates the root layout, ie background image that will act as the main
	 * container for all widgets.
	 */
	private static ImagePanel createBackground() {
		// Create a new panel that will fill the entire remote container.  This
		// will represent our background graphic.
		ImagePanel background = new ImagePanel();
	
		// Load the background graphic.
		ImageIcon backgroundIcon = Resources.loadIcon("/res/background.png");
	
		// Set this as the background graphic. 
		background.setIcon(backgroundIcon);
		
		background.setLayout(new BorderLayout());
		
		return background;
	}

	/**
	 * Create the "middle panel" section of the remote. This is
	 * the main container for widgets.
	 */
	private WidgetPanel createMiddlePanel() {
		
		// Assigns the field as well as returning the panel; buildLayout assigns the same object
		// again.
		middlePanel = new WidgetPanel();
		
		CenteredFlowLayout flowLayout = new CenteredFlowLayout(FlowLayout.CENTER,0,0);
		
		middlePanel.setLayout(flowLayout);
		
		// Make the middle panel transparent.
		middlePanel.setOpaque(false);
		// The folder area is 800x306. Together with the 80 high nav panel, that is 386 of the 480
		// window height.
		middlePanel.setFixedSize(new Dimension(800,306));
		middlePanel.title = "middlePanelX";
		
		return middlePanel;
	}

	/**
	 * Create the "nav panel" section of the remote. This is
	 * the panel that resides in the bottom of the remote.
	 */
	private WidgetPanel createNavPanel() {
		
		WidgetPanel navContainer = new WidgetPanel();
		navContainer.setBorder(BorderFactory.createEmptyBorder(6,5,10,5));
	
		// First set the height of the panel.
		navContainer.setFixedSize(new Dimension(800, 80));
		
		// Use a BorderLayout for this container which contains a side-by-side layout.
		navContainer.setLayout(new BorderLayout());
		
		// Make this container transparent so the background will show underneath.
		navContainer.setOpaque(false);
		
		// Left side, holds the previous button.
		WidgetPanel navBar_Left = new WidgetPanel();
		navBar_Left.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 2));
		navBar_Left.setOpaque(false);
		// The width is the chevron icon's width plus 20, covering the 10 px flow gap on each side
		// of the button.
		navBar_Left.setFixedSize(new Dimension(Resources.loadIcon("/res/nav_page_lf_active.png").getIconWidth() + 20, 60));
		
		// Center, holds the current folder name.
		WidgetPanel navPanel = new WidgetPanel();
		navPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		navPanel.setOpaque(true);
		navPanel.setBorder(BorderFactory.createEmptyBorder(11, 0, 0, 0));
		
		// Right side, holds the next button.
		WidgetPanel navBar_Right = new WidgetPanel();
		navBar_Right.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 2));
		navBar_Right.setOpaque(false);
		navBar_Right.setFixedSize(new Dimension(Resources.loadIcon("/res/nav_page_rt_active.png").getIconWidth() + 20, 60));
		
		// Add the nav panels to the nav container.
		navContainer.add(navBar_Left, BorderLayout.WEST);
		navContainer.add(navPanel, BorderLayout.CENTER);
		navContainer.add(navBar_Right, BorderLayout.EAST);
		
		// Now build the chevron icons, prev and next.
		NavButton prevChevron = new NavButton(1, "nav-prev", null);
		// Both chevrons start disabled. update enables them once a folder with neighbours is
		// shown.
		prevChevron.setEnabled(false);
		prevButton = prevChevron;
		
		navBar_Left.add(prevChevron);
		
		NavButton nextChevron = new NavButton(1, "nav-next", null);
		nextChevron.setEnabled(false);
		nextButton = nextChevron;
		
		navBar_Right.add(nextChevron);
		
		// The label is 550 wide. Its height is taken from the right bar's minimum size at this
		// point.
		folderLabel = new BasicWidget("", 550, navBar_Right.getMinimumSize().height);
		folderLabel.setFont(Resources.fontFor("current-folder-label"));
		folderLabel.setForeground(Color.WHITE);
		folderLabel.setVerticalAlignment(SwingConstants.TOP);
		folderLabel.setVerticalTextPosition(SwingConstants.TOP);
		
		navPanel.add(folderLabel);
				
		return navContainer;
	}
	
	/**
	 * Create the header panel with the home, back and exit buttons,
	 * the clock and the status label.
	 */
	private WidgetPanel createHeaderPanel() {
		
		// Create the header panel.
		WidgetPanel headerPanel = new WidgetPanel();
		headerPanel.setLayout(new BorderLayout());
		headerPanel.setOpaque(false);
	
		// Create the "container" widgets for the left and right nav bar.  Use flow layout
		WidgetPanel navBar_Left = new WidgetPanel();
		navBar_Left.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 2));
		navBar_Left.setOpaque(false);
		navBar_Left.setBorder(BorderFactory.createEmptyBorder(10,5,0,0));
		
		WidgetPanel navBar_Right = new WidgetPanel();
		navBar_Right.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 2));
		navBar_Right.setOpaque(false);
		navBar_Right.setFixedSize(new Dimension(Resources.loadIcon("/res/nav_page_lf_active.png").getIconWidth() + 50, 60));
		navBar_Right.setBorder(BorderFactory.createEmptyBorder(10,30,0,5));
	
		NavButton homeButton = new NavButton(1, "nav-home", null);
		
		// Add the home button to the left hand postion on the header panel.
		this.homeButton = homeButton;
		
		navBar_Left.add(homeButton);
		
		NavButton backButton = new NavButton(1,"nav-back", null);
		
		// Add the back button to the left hand postion on the header panel.
		this.backButton = backButton;
		
		navBar_Left.add(backButton);
		

		WidgetPanel centerHeaderPanel = new WidgetPanel();
		centerHeaderPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		centerHeaderPanel.setOpaque(false);
		centerHeaderPanel.setFixedSize(new Dimension(100, 60));
		centerHeaderPanel.setBorder(BorderFactory.createEmptyBorder(10,0,0,0));
		
		// Create the clock.
		ClockLabel clock = new ClockLabel("", 200, 25);
		clock.setFont(Resources.fontFor("date-label"));
		clock.setForeground(Color.WHITE);
		clock.setHorizontalAlignment(SwingConstants.RIGHT);
		clock.setHorizontalTextPosition(SwingConstants.RIGHT);

		// Create the status label.
		StatusWidget statusLabel = new StatusWidget(-1,"nav-status", null, 200, 25);
		statusLabel.setFont(Resources.fontFor("date-label"));
		statusLabel.setForeground(Palette.yellow);
		statusLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		
		// Starts as OFFLINE and is executed once right away. After that, the refresh task updates
		// both the clock and the label, first after 25 seconds and then every 59 seconds.
		statusLabel.setText("OFFLINE");
		statusLabel.execute();
		
		centerHeaderPanel.add(clock);
		centerHeaderPanel.add(statusLabel);
		
		this.refreshables.add(clock);
		this.refreshables.add(statusLabel);
		
		BaseWidget exitButton = new NavButton(1,"nav-exit", null);
		
		// Add the exit button to the right hand postion on the header panel.
		this.exitButton = exitButton;
		
		navBar_Right.add(exitButton);
		
		
		headerPanel.add(navBar_Left, BorderLayout.WEST);
		headerPanel.add(navBar_Right, BorderLayout.EAST);
		
		headerPanel.add(centerHeaderPanel, BorderLayout.CENTER);
		
		// Check if we are configured to show exit button.
		if (Settings.showExit == false) {
			// update can show the button again later but never hides it.
			exitButton.setVisible(false);
		}
		
		// Clicks in the top corners of the header act as hot spots.
		MouseListener listener = new MouseListener() {
			public final void mouseClicked(MouseEvent arg0) {}

			// Coordinates are relative to the header. On an 800 px wide header, x >= 785 with y <=
			// 15 is the top-right 15 px corner.
			public final void mousePressed(MouseEvent arg0) {
				int x = arg0.getX();
				int y = arg0.getY();

				if (x >= 785 && y <= 15) {
					// The press here and the release below are both re-sourced to the exit button,
					// so it gets a full press/release pair even though the click landed on the
					// header.
					arg0.setSource(MainScreen.this.exitButton);
					MainScreen.this.exitButton.routeMouseEvent(arg0, 0);
				}

			}
			
			public final void mouseReleased(MouseEvent arg0) {
				int x = arg0.getX();
				int y = arg0.getY();
				
				System.out.println("CLICKED " + x + "," + y);
				
				// The top-left corner acts only on release; a press there does nothing.
				if (x >= 785) {
					// Top right corner, pass the release to the exit button.
					if (y <= 15) {
						arg0.setSource(MainScreen.this.exitButton);
						MainScreen.this.exitButton.routeMouseEvent(arg0, 1);
					}
				}
				
				else if (x <= 15 && y <= 15) {
					// Show debug monitor.
					if (Settings.debugMode) {
						// In debug mode the corner opens a StatusPanel in mode 6. Otherwise it
						// opens a dialog with the client's debug info.
						StatusPanel panel = new StatusPanel("", 6);
						setFolder(panel);
					}
					else {
						// Show the debug information of the client.
						MessageDialog dialog = new MessageDialog("", true, true);
						
						// Either the controller or its client may be null, so both are checked.
						if (ScreenController.instance != null && ScreenController.instance.client != null) {
							dialog.setInfo(ScreenController.instance.client.generateDebugInfo());
						}
						else {
							dialog.setInfo("No Client created yet.");
						}
						
						setFolder(dialog);

					}
				}
				
			}

			public final void mouseEntered(MouseEvent arg0) {
			}

			public final void mouseExited(MouseEvent arg0) {
			}
		};
		
		headerPanel.addMouseListener(listener);
		
		return headerPanel;
	}

	public final void close() {
		// The refresh task is cancelled first, so no later refresh is scheduled against the
		// disposed window.
		refreshTask.cancel();
		getWindow().dispose();
	}
	
	public final void setFullScreen(boolean enableFullscreen) {
		 if (enableFullscreen) {
			  // Uses the device the window is currently on. Passing null below leaves full-screen
			  // mode on that device.
			  GraphicsDevice device = getWindow().getGraphicsConfiguration().getDevice();
			  device.setFullScreenWindow(getWindow());
		 }
		 else {
			 GraphicsDevice device = getWindow().getGraphicsConfiguration().getDevice();
			 device.setFullScreenWindow(null);
		 }
	}

	// Depending on the window mode specified in Settings, return the used content area.
	private Container getContentContainer() {
		// The cast matches the window type created in the constructor for the same setting.
		if (Settings.windowMode) {
			return ((JWindow) getWindow()).getContentPane();
		}
		else {
			return ((JFrame) getWindow()).getContentPane();
		}
	}
	
	/**
	 * Used only in window mode.
	 */
	private void setWindow(JWindow window) {
		this.window = window;
		this.window.setContentPane(new JPanel());
	}

	// Depending on the window mode specified in Settings, return the used window.
	public final Window getWindow() {
		if (Settings.windowMode) {
			return window;
		}
		else {
			return frame;
		}
	}

	// Return WidgetFactory.
	public final AbstractWidgetFactory getFactory() {
		return factory;
	}
}

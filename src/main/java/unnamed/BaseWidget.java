/*
 * Base for clickable icon-and-label widgets: it sizes itself from its minimum size plus a 4-pixel
 * margin, wraps label text to the icon width, and turns mouse presses and releases into events for
 * a shared dispatcher. The constructor runs the subclass's initWidget, then installs the
 * listeners, then reads the node's notClickable property. A press records its time, schedules a
 * ClickTask, shifts the painted content and routes a type-0 event; the matching release records
 * its time, undoes the shift and routes a type-1 event. Any bound property change calls
 * refreshState, which lets the subclass update and then repaints if the widget is showing.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.SwingConstants;

import fenlavo.isydevice.widgets.IWidget;

public abstract class BaseWidget extends IconPanel implements IWidget {

	private static final long serialVersionUID = 1L;

	public int type = -1;

	public ControlListener dispatcher = null;

	public String label = null;

	public IsyNode node = null;

	public Icon pressedIcon = null;
	public Icon icon = null;

	public boolean clickable = true;

	/**
	 * Paint shift added on top of a fixed (2,2) translation in paintComponent: (-2,-2) at rest
	 * gives a net shift of zero, and (0,0) while pressed moves the content 2 pixels right and
	 * down.
	 */
	public Point offset = new Point(-2, -2);

	/**
	 * Compared with each routed event type; the constructor sets it to 1, so routed releases (type
	 * 1) are the ones checked for a short press.
	 */
	public int lastEventType;

	/**
	 * Release and press times in milliseconds, taken from the event's own timestamp when
	 * Settings.useEventTime is set and from the system clock otherwise; routeMouseEvent subtracts
	 * them.
	 */
	public long releaseTime;
	public long pressTime;

	public boolean pressed;

	/**
	 * Set by a press on a clickable widget that is not pressable, so that the following release
	 * skips its release handling; every release clears it again.
	 */
	private boolean handling = false;

	public BaseWidget(int type, String label, IsyNode node) {
		super("");

		this.type = type;
		this.label = label;
		this.node = node;

		this.lastEventType = 1;

		this.pressed = false;

		setHorizontalAlignment(SwingConstants.CENTER);
		setVerticalAlignment(SwingConstants.CENTER);
		setHorizontalTextPosition(SwingConstants.CENTER);

		super.iconGap = 10;

		// initWidget is called from this constructor, so in a subclass it runs before that
		// subclass's field initializers and constructor body.
		initWidget();

		initListeners();

		if (this.node != null)
		{
			// Only the text true, ignoring case and surrounding spaces, turns clicking off; a
			// missing property leaves the widget clickable.
			String property = (String)this.node.properties.get("notClickable");

			if (property != null && property.trim().equalsIgnoreCase("true"))
			{
				this.clickable = false;
			}
		}
	}

	public abstract void initWidget();

	public abstract void updateState();

	/**
	 * Entry point for the property-change listener: the subclass updates first, then layout and
	 * paint are redone only while the widget is on screen.
	 */
	public final void refreshState() {
		updateState();
		if (this.isShowing()) {
			this.revalidate();
			this.repaint();
		}
	}

	public boolean isPressable() {
		return true;
	}

	public final void refresh() {
		if (isShowing())
		{
			// A positive Settings.repaintDelay asks for a repaint within that many milliseconds;
			// zero or less repaints at once.
			if (Settings.repaintDelay > 0L)
			{
				repaint(Settings.repaintDelay);
			}
			else
			{
				repaint();
			}
		}
	}

	public final void applyEnabled(boolean enabled) {
		// The nav-next and nav-prev widgets are also hidden when disabled, so a disabled arrow
		// disappears; every other widget only changes its enabled state.
		if (this.label.equals("nav-next") || this.label.equals("nav-prev"))
		{
			super.setEnabled(enabled);
			setVisible(enabled);
		}
		else
		{
			super.setEnabled(enabled);
		}
	}
	@Override
	public final void setEnabled(boolean enabled) {
		applyEnabled(enabled);
	}

	@Override
	public int getWidth() {
		// Width and height are the minimum size plus 4, leaving 2 pixels on each side for the
		// press shift; a 60x40 minimum gives 64x44.
		Dimension s = getMinimumSize();
		return s.width+4;
	}

	@Override
	public int getHeight() {
		Dimension s = getMinimumSize();
		return s.height+4;
	}

	@Override
	public final Dimension getSize() {
		return new Dimension(getWidth(), getHeight());
	}

	@Override
	public Dimension getPreferredSize()
	{
		return new Dimension(getWidth(), getHeight());
	}

	public final void translateGraphics(Graphics g, int dir)
	{
		if (dir > 0)
		{
			g.translate(this.offset.x, this.offset.y);
		}
		else
		{
			int x = -this.offset.x;
			int y = -this.offset.y;
			g.translate(x, y);
		}
	}

	@Override
	public void paintComponent(Graphics g)
	{
		// The fixed (2,2) and the offset are undone in reverse order after painting, so the
		// caller's Graphics origin is left as it was.
		g.translate(2,2);
		translateGraphics(g, 1);

		super.paintComponent(g);

		translateGraphics(g, -1);
		g.translate(-2, -2);

	}

	@Override
	public final void setBounds(int x, int y, int width, int height) {
		super.setBounds(x,y,width,height);
	}

	@Override
	public final void setLocation(int x, int y) {
		super.setLocation(x, y);
	}

	@Override
	public final void setLocation(Point p) {
		super.setLocation(p);
	}

	// wrapper to provide text-wrap functionality
	@Override
	public final void setText(String label)
	{
		// With any icon, text wraps at 10 pixels less than the icon width, so a 96-pixel icon
		// wraps at 86; with no icon (-1) the text is set unchanged.
		int width = getIconWidth();
		if (width != -1)
		{
			setWrappedLabel(width-10, label);
		}
		else
		{
			super.setText(label);
		}
	}

	// text-wrap functionality
	public final void setWrappedLabel(int width, String label)
	{
		if (label != null)
		{
			FontMetrics m = getFontMetrics(getFont());
			int labelWidth = m.stringWidth(label);
			if (labelWidth > width)
			{
				super.setText(wrapText(label, width));
			}
			else
			{
				super.setText(label);
			}
		}
		else
		{
			super.setText(null);
		}
	}

	// text-wrap functionality
	public final String wrapText(String label, int width)
	{
		// Builds lines word by word: a word joins the current line if the line plus a space and
		// the word fits in width, otherwise it starts a new line. The first word is always placed,
		// even when wider than width. With words A, B and C each 30 wide, a 5-wide space and width
		// 70, A B measures 65 and fits, A B C would measure 100, so the result is A B, a newline,
		// then C.
		String[] labelWords = Resources.splitWords(label);
		String result = label;
		FontMetrics m = getFontMetrics(getFont());
		int labelWidth = m.stringWidth(label);
		if (labelWidth > width) {
			StringBuffer currentLine = new StringBuffer();
			StringBuffer newLabel = new StringBuffer();
			for (int i = 0; i < labelWords.length; i++) {
				StringBuffer tmp = new StringBuffer(currentLine.toString());
				if (i > 0) {
					tmp.append(" ");
				}
				tmp.append(labelWords[i]);
				// Only the text after the last newline is measured; currentLine never holds a
				// newline, so this measures the whole candidate line.
				int tmpWidth = m.stringWidth(tmp.substring(tmp.lastIndexOf("\n") + 1));
				if (tmpWidth > width && i > 0) {
					currentLine = new StringBuffer();
					newLabel.append('\n');
					newLabel.append(labelWords[i]);
					currentLine.append(labelWords[i]);
				} else {
					if (i > 0) {
						newLabel.append(" ");
					}
					newLabel.append(labelWords[i]);
					currentLine = tmp;
				}
			}
			result = newLabel.toString();
		}
		return result;
	}

	public int getIconWidth()
	{
		// Prefers the icon on display, then the normal icon, then the pressed icon; -1 tells
		// setText there is no icon to wrap to.
		if (this.currentIcon != null)
		{
			return this.currentIcon.getIconWidth();
		}
		else if (this.icon != null)
		{
			return this.icon.getIconWidth();
		}
		else if (this.pressedIcon != null)
		{
			return this.pressedIcon.getIconWidth();
		}
		else
		{
			return -1;
		}
	}

	@Override
	public String toString()
	{
		String node_s = "";
		if (this.node != null)
		{
			node_s = "label=" + this.node.label + " value=" + this.node.value;
		}

		return ("Widget['" + this.label + "' " + node_s + " type=" + this.type + "]");
	}

	public final void routeMouseEvent(MouseEvent e, int eventTypeId)
	{
		Logger.log("Routing Event " + e + " type=" + eventTypeId + " WIDGET="
				+ this.toString());

		if (this.dispatcher != null)
		{
			ControlEvent event = new MouseEventWrapper(e, eventTypeId);

			// When the type matches lastEventType and the press lasted at most
			// HoldTimer.INTERVAL_MS, the event is marked consumed and a type-0 GestureEvent
			// wrapping it goes out before the raw event. A press at 1000 ms and a release at 1150
			// ms give 150, which counts as short whenever the interval is at least 150.
			if (this.lastEventType == eventTypeId)
			{
				long duration = releaseTime - pressTime;
				if (duration <= HoldTimer.INTERVAL_MS)
				{
					event.consumed = true;
					this.dispatch(event);
				}
			}

			this.dispatcher.onEvent(event);
		}
	}

	public final void dispatch(ControlEvent event)
	{
		if (this.dispatcher != null)
		{
			// Gesture kind 0 is sent for a short press; routeMouseRelease sends kind 1.
			GestureEvent gestureEvent = new GestureEvent(event, 0);
			this.dispatcher.onEvent(gestureEvent);
		}
	}

	public final void routeMouseRelease(MouseEvent e, int eventTypeId)
	{
		if (this.dispatcher != null)
		{
			MouseEventWrapper event = new MouseEventWrapper(e, eventTypeId);

			GestureEvent gestureEvent = new GestureEvent(event, 1);
			this.dispatcher.onEvent(gestureEvent);
		}
	}

	public final void pressDown()
	{
		this.pressed = true;
		this.offset.x = 0;
		this.offset.y = 0;
		repaint();
	}

	public final void releasePress()
	{
		this.pressed = false;
		this.offset.x = -2;
		this.offset.y = -2;
		repaint();
	}

	public final void initListeners()
	{
		this.addMouseListener(new MouseListener() {
			public final void mouseReleased(MouseEvent event) {
				Logger.log(">>MouseReleased-->" + event.toString()+" source="+event.getSource()+" class="+event.getSource().getClass().getName());

				// A release is routed only if the widget is enabled, clickable and not flagged by
				// a non-pressable press; the flag is cleared either way.
				if (isEnabled() && BaseWidget.this.clickable && !isHandling(BaseWidget.this))
				{
					long now = System.currentTimeMillis();
					if (Settings.useEventTime)
					{
						releaseTime = event.getWhen();
					}
					else
					{
						releaseTime = now;
					}
					BaseWidget.this.releasePress();
					BaseWidget.this.routeMouseEvent(event, 1);
				}
				setHandling(BaseWidget.this, false);
			}

			public final void mousePressed(MouseEvent event) {

				Logger.log(">>MousePressed-->" + event.toString()+" source="+event.getSource()+" class="+event.getSource().getClass().getName());
				if (!isEnabled()) return;

				if (BaseWidget.this.clickable && isPressable()) {

					long now = System.currentTimeMillis();
					if (Settings.useEventTime)
					{
						BaseWidget.this.pressTime = event.getWhen();
					}
					else
					{
						BaseWidget.this.pressTime = now;
					}

					// The ClickTask goes on the shared TimerService timer with a
					// HoldTimer.minimumDuration delay before the press itself is routed.
					ClickTask c = new ClickTask(this, event);
					TimerService.getInstance().timer.schedule(c, HoldTimer.minimumDuration);

					BaseWidget.this.pressDown();
					BaseWidget.this.routeMouseEvent(event, 0);
				}
				else if (BaseWidget.this.clickable && !isPressable())
				{
					setHandling(BaseWidget.this, true);
				}
			}

			public final void mouseExited(MouseEvent arg0) {
			}

			public final void mouseEntered(MouseEvent arg0) {
			}

			public final void mouseClicked(MouseEvent arg0) {
			}
		});

		// Every widget reports to the single TimerService instance, which also owns the timer used
		// for ClickTask.
		this.dispatcher = TimerService.getInstance();

		this.addPropertyChangeListener(new PropertyChangeListener()
		{
			public final void propertyChange(PropertyChangeEvent event)
			{
				BaseWidget.this.refreshState();
			}
		});

	}

	public final int getWidgetType()
	{
		return this.type;
	}


	public final String getLabel()
	{
		return this.label;
	}


	public final void setNode(IsyNode node)
	{
		this.node = node;
	}


	public final IsyNode getNode()
	{
		return this.node;
	}

	/**
	 * Static accessors for the per-widget handling flag used by the anonymous mouse listener.
	 */
	public static boolean isHandling(BaseWidget w)
	{
		return w.handling;
	}

	public static void setHandling(BaseWidget w, boolean handling)
	{
		w.handling = handling;
	}

}

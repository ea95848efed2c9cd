package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.SwingConstants;

public final class SecurityKeypadPanel extends ValueControl {
	private static final long serialVersionUID = 3108684463374038140L;
	public static int buttonWidth = 200;

	public SecurityKeypadPanel(IsyNode n, ViewContext env) {
		super(n, env);
		// The node must be set before buildLayout, because every key button is created with
		// getNode().
		setNode(n);
		setListener(env);
		buildLayout();
	}

	/**
	 * Clears the key buffer and the display
	 */
	public final void reset() {
		digits = new StringBuffer();
		digitCount = 0;
		refreshDisplay();
	}
	
	/**
	 * Creates and lays out components that comprise this form
	 */
	private void buildLayout() {
		setIcon(Resources.loadIcon("/res/ctrl-security-bkg.png"));
		setLayout(null);
		
		// Size comes from the background icon and must be set before getWidth and getHeight are
		// used below.
		int w = getIcon().getIconWidth();
		int h = getIcon().getIconHeight();
		setSize(w,h);
		
		int keypadWidth = SecurityKeypadPanel.buttonWidth;
		// The keypad spans from y 26 to 12 px above the bottom; a 300 px tall icon gives a 262 px
		// tall keypad.
		int keypadHeight = h-28-10;
		// Right-aligned with a 48 px margin: a 600 px wide icon gives x = 352.
		int keypadX = getWidth()-keypadWidth-48;
		WidgetPanel keypad = createKeypadPanel();
		keypad.setSize(new Dimension(keypadWidth, keypadHeight));
		keypad.setLocation(keypadX, 26);
		add(keypad);
		
		WidgetPanel functionKeys = createFunctionKeysPanel();
		functionKeys.setSize(new Dimension(135,140));
		functionKeys.setLocation(42, 42);
		add(functionKeys);
		
		WidgetPanel pin = createPinPanel();
		pin.setSize(new Dimension(135,42));
		pin.setLocation(44, 198);
		add(pin);
		
		int modeW = 200;
		int modeH = 42;
		// Centred, 20 px above the bottom edge: a 600 x 300 icon gives x = 200, y = 238.
		int modeX = (getWidth()-modeW)/2;
		int modeY = getHeight()-modeH-20;
		WidgetPanel modePanel = createModePanel();
		modePanel.setSize(new Dimension(modeW,modeH));
		modePanel.setLocation(modeX,modeY);
		add(modePanel);
				
	}
	
	/**
	 * Creates a new transparent panel
	 * 
	 * @return the panel
	 */
	private static WidgetPanel createPanel() {
		WidgetPanel p = new WidgetPanel();
		p.setOpaque(false);
		return p;
	}	
		
	/** 
	 * The mode panel is the badge panel which shows the current security mode
	 */
	public BasicWidget modeLabel;
	private WidgetPanel createModePanel() {		
		WidgetPanel p = createPanel();
		modeLabel = new BasicWidget("", 230, 38);
		modeLabel.setFont(Resources.fontFor("mode-label"));
		modeLabel.setHorizontalAlignment(SwingConstants.CENTER);
		modeLabel.setForeground(Palette.pureRed);
		modeLabel.setText("");
		p.setLayout(new FlowLayout(FlowLayout.CENTER));
		p.add(modeLabel,BorderLayout.CENTER);
		return p;
	}
		
	/** 
	 * The pin panel is the black screen panel which shows the entered password
	 */
	public BasicWidget pinDisplay;
	private WidgetPanel createPinPanel() {		
		WidgetPanel p = createPanel();
		pinDisplay = new BasicWidget("", 230, 38);
		pinDisplay.setFont(Resources.fontFor("mode-label"));
		pinDisplay.setHorizontalAlignment(SwingConstants.CENTER);
		pinDisplay.setForeground(Palette.pureWhite);
		pinDisplay.setText("");
		p.setLayout(new BorderLayout());
		p.add(pinDisplay,BorderLayout.CENTER);
		return p;
	}
	
	/**
	 * The function keys panel holding the three security mode keys
	 */
	public ControlButton leftKey, middleKey, rightKey;
	private WidgetPanel createFunctionKeysPanel() {		
		leftKey = new ControlButton(221, "", getNode());
		rightKey = new ControlButton(223, "", getNode());
		middleKey = new ControlButton(222, "", getNode());
		WidgetPanel p = createPanel();
		// Keys are added left, right, middle, so that is their on-screen order.
		p.setLayout(new FlowLayout(FlowLayout.CENTER));
		p.add(leftKey);
		p.add(rightKey);
		p.add(middleKey);
		return p;
	}
	
   /**
	* The Keypad Panel containing the numeric and control keys 
	* 
	* @return the panel
	*/
   private WidgetPanel createKeypadPanel() {
      WidgetPanel p = createPanel();

      // construct the individual key buttons; codes 200..209 are the digits 0..9
      ControlButton num0 = new ControlButton(200, "", getNode());
      ControlButton num1 = new ControlButton(201, "", getNode());
      ControlButton num2 = new ControlButton(202, "", getNode());
      ControlButton num3 = new ControlButton(203, "", getNode());
      ControlButton num4 = new ControlButton(204, "", getNode());
      ControlButton num5 = new ControlButton(205, "", getNode());
      ControlButton num6 = new ControlButton(206, "", getNode());
      ControlButton num7 = new ControlButton(207, "", getNode());
      ControlButton num8 = new ControlButton(208, "", getNode());
      ControlButton num9 = new ControlButton(209, "", getNode());
      ControlButton ent = new ControlButton(220, "", getNode());
      // Filler for the empty cell left of zero; its code is above 220, so handleKey ignores it.
      ControlButton none = new ControlButton(1209, "", getNode());
      none.clickable = false;
      none.setEnabled(false);
      
      // add the buttons to the panel in the specific order of the physical layout
 		p.setLayout(new GridLayout(4,3));
 		p.add(num1);
 		p.add(num2);
 		p.add(num3);
 		p.add(num4);
 		p.add(num5);
 		p.add(num6);
 		p.add(num7);
 		p.add(num8);
 		p.add(num9);
 		p.add(none);
 		p.add(num0);
 		p.add(ent);
      return p;
   }
	
	/**
	 * Handle a key event from the model. If it is a numeric key, we add it
	 * to the buffer and update the display. If it is delete, we remove the previous
	 * digit
	 * 
	 * @param key the invoking key button
	 */
	public final void handleKey(ControlButton key) {
		// Codes 200 to 209 map to digits, so 205 appends 5.
		if(key.type<=209) {			
			int val = key.type-200;
			// At most six digits are kept; further presses are ignored.
			if(digitCount<6) {
				digits.append(val);
				digitCount++;
				refreshDisplay();
			}
		}
		else if(key.type<=220) {
			if(digitCount>0) {
				// digits and digitCount must stay in step, because only the count is checked.
				digits.delete(digits.length()-1,digits.length());
				digitCount--;
				refreshDisplay();
			}
		}
	}
	
	private void refreshDisplay() {
		// An underscore marks the next slot until six digits are entered, so "12" shows "12_".
		if(digitCount<6) {
			pinDisplay.setText(digits.toString()+"_");
		}
		else {
			pinDisplay.setText(digits.toString());			
		}
	}
		
	@Override
	public final void changeValue(int v) {
	} 

	@Override
	public final void onRelease() {
		// Assumes the node is an IsySecurityNode; any other node type throws ClassCastException.
		IsySecurityNode n = (IsySecurityNode) getNode();	
		String mode = n.getModeName();
		modeLabel.setText(mode);	

		// Configure visibility of the keys
		leftKey.setVisible(false);
		rightKey.setVisible(false);
		middleKey.setVisible(false);
		
		// Armed shows only the left key with a red label; otherwise the right and middle keys show
		// with a green label.
		if(n.isArmed()) {
			leftKey.setVisible(true);
			rightKey.setVisible(false);
			middleKey.setVisible(false);
			modeLabel.setForeground(Palette.pureRed);
		}
		else {
			leftKey.setVisible(false);
			rightKey.setVisible(true);
			middleKey.setVisible(true);
			modeLabel.setForeground(Palette.green);
		}
	}
	
	/** The key press buffer */
	public StringBuffer digits = new StringBuffer();
	
	/** The number of keys pressed */
	public int digitCount = 0;
}

/*
 * Renders a compact tile for a meter node. initWidget chooses the icons from the node type and
 * builds a name label and a price label. updateState fills in the price from the node's hourly
 * cost and switches the icon and price colour on the active flag, and paintComponent draws both
 * labels over the base widget. initWidget must run first because the other two methods use the
 * labels it creates, and updateState expects the node to be a MeterData.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;

public final class DeviceTile extends BaseWidget {   
    private static final long serialVersionUID = -8283336870510724880L;
    
    public ValueLabel nameLabel;
    public ValueLabel priceLabel;
    
    public DeviceTile( int type, String label, IsyNode node ) {
        super(type,label,node);
    }
    
public final void paintComponent(Graphics g) {
    super.paintComponent( g );

    // Each label is painted in its own coordinate space; every translate is undone in reverse
    // order, so the next label and any later painting start from the tile origin again.
    g.translate( this.nameLabel.getX(), this.nameLabel.getY());
    translateGraphics(g,1);
    this.nameLabel.paintComponent( g );
    translateGraphics(g,-1);
    g.translate( -this.nameLabel.getX(), -this.nameLabel.getY());        
    
    g.translate( this.priceLabel.getX(), this.priceLabel.getY());
    translateGraphics(g,1);
    this.priceLabel.paintComponent( g );
    translateGraphics(g,-1);
    g.translate( -this.priceLabel.getX(), -this.priceLabel.getY());        
}

public final void initWidget() {

    String type = this.node.nodeType;
    
    // Get Icon
    if (type.equals("electricity") ) {
        this.icon = Resources.loadIcon("/res/wicon_electricity.png" );
        this.pressedIcon = Resources.loadIcon("/res/wicon_electricity_alert.png" );        
    }
    else if (type.equals("gas")) {
        this.icon = Resources.loadIcon("/res/wicon_gas.png" );
    }
    else if (type.equals("water")) {
        this.icon = Resources.loadIcon("/res/wicon_water.png" );
    }
    else if (type.equals("oil")) {
        this.icon = Resources.loadIcon("/res/wicon_oil.png" );
    }
    this.currentIcon = this.icon;
    // only electricity has an alert icon
    if (this.pressedIcon == null) {
        // Types without an alert image reuse the normal icon, so the active branch of updateState
        // still has an icon to show.
        this.pressedIcon = this.icon;
    }

    this.setFont( Resources.fontFor( "default-widget-button") );
    this.setForeground( Palette.white );
    
    // Build Labels 
    String name = "";
    if (this.node != null) {
        name = this.node.label;
    }
    this.setText( "" );    
    this.nameLabel = new ValueLabel();
    this.nameLabel.text = name;
    this.nameLabel.color = Color.WHITE;
    this.nameLabel.font = Resources.fontFor("default-label");
    
    this.priceLabel = new ValueLabel();
    this.priceLabel.color = Color.RED;
    this.priceLabel.font = Resources.fontFor("default-label");
    
    // Both labels share this x; the name sits 65 pixels down and the price 40 pixels above the
    // bottom edge, e.g. at 160 on a tile 200 pixels high.
    int x0 = (this.getWidth() - this.priceLabel.getWidth()) / 2;
    this.nameLabel.setLocation( x0, 65 );
    this.priceLabel.setLocation( x0, this.getHeight()-40 );
}

private void setPrice(float price) {
    this.setPriceText( CommonUtils.formatFloat(price, 2) );
}

private void setPriceText(String text) {
    // Wraps the formatted amount, e.g. text "1.50" becomes "$1.50 /hour".
    StringBuffer buf = new StringBuffer();
    buf.append("$");
    buf.append(text);
    buf.append(" /hour");
    
    this.priceLabel.text = buf.toString();
}

public final void updateState() {
    MeterData node = ((MeterData)this.node);
    // Hourly cost is the price per unit times usage, e.g. 12 cents and 2.5 kWh give 0.30.
    float cost = node.getHourlyCost();
    this.setPrice( cost );
    
    // Icon / Text Label
    if (node.active) {
        this.currentIcon = this.pressedIcon;
        this.priceLabel.color = Color.RED;
    }
    else {
        this.currentIcon = this.icon;
        this.priceLabel.color = Color.WHITE;
    }
    
    // Repaint is skipped for a tile that is not on screen; the updated fields are drawn whenever
    // it is next painted.
    if (this.isShowing()) {
        this.repaint();
    }
}
}

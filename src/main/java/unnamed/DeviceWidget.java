/*
 * Builds the detailed panel for one meter node and refreshes it from the node's data. The
 * constructor picks a background icon by node type, sizes the widget to it, and places two
 * transparent panels at fixed coordinates. One is a totals panel with price, utilization and
 * per-period rows, and the other is a cost panel holding a vertical gauge and a cost label.
 * onRelease later updates the label and gauge fields created during layout from the MeterData
 * node, so layout must complete before onRelease runs. changeValue has no effect.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;

public final class DeviceWidget extends ValueControl {
    private static final long         serialVersionUID      = -3445709461222812191L;
    
    public JLabel priceLabel;
    public JLabel utilLabel;
    public MeterBar gauge;
    public JLabel  costLabel;
    
    public DeviceWidget( IsyNode node, ControlFolder listener ) {   
        super(node,listener);
        // Node and listener are set before layoutWidgets because the layout reads the node type to
        // choose the background.
        setNode( node );
        setListener( listener );
        this.layoutWidgets();
    }
    
private void layoutWidgets()  {
    
    String type = getNode().nodeType;
    
    // Get Icon
    if (type.equals("electricity") ) {
        this.setIcon( Resources.loadIcon("/res/ctrl-electricity-bkg.png" ) );
    }
    else if (type.equals("gas")) {
        this.setIcon( Resources.loadIcon("/res/ctrl-gas-bkg.png" ) );
    }
    else if (type.equals("water")) {
        this.setIcon( Resources.loadIcon("/res/ctrl-water-bkg.png" ) );
    }
    else if (type.equals("oil")) {
        this.setIcon( Resources.loadIcon("/res/ctrl-oil-bkg.png" ) );
    }
    
    // Taking the size from the background icon keeps the fixed panel positions below inside it.
    this.setSize( getIcon().getIconWidth(), getIcon().getIconHeight() );
    
    //***************************************************
    // Totals Panel
    //***************************************************
    
    WidgetPanel totalsPanel = this.buildTotalsPanel();
    // The totals panel spans x 52 to 492 and the cost panel starts at 505, leaving a 13-pixel gap;
    // both share the top offset of 42.
    totalsPanel.setSize( new Dimension( 440, 200 ) );
    totalsPanel.setLocation(52, 42);
    this.add( totalsPanel );
    
    
    //***************************************************
    // Cost Panel
    //***************************************************

    WidgetPanel costPanel = this.buildCostPanel();
    costPanel.setSize( new Dimension( 145, 215 ) );
    costPanel.setLocation(505, 42);
    this.add( costPanel );
}

private WidgetPanel buildGauge() {
    WidgetPanel panel;
    
    // Gauge
    panel = this.newPanel();
    panel.setLayout( new FlowLayout( FlowLayout.CENTER ));
    
    // The gauge range is 0 to 1 and it starts empty; onRelease feeds it the cost ratio.
    this.gauge = new MeterBar(2);
    this.gauge.showLabel = false;
    this.gauge.setSize( 30, 150 );
    this.gauge.setPreferredSize( this.gauge.getSize() );
    this.gauge.setMaxValue( 1.0f );
    this.gauge.setMinValue( 0.0f );
    this.gauge.setValue( 0.0f );
    
    panel.add( this.gauge );
    return panel;
}

private WidgetPanel buildCostPanel() {
    JLabel label;
    
    WidgetPanel panel = this.newPanel();
    
    // BorderLayout: 
    panel.setLayout( new BorderLayout() );

    label = this.createLabel("Current Cost");
    panel.add( label, BorderLayout.NORTH ); 
    label.setHorizontalAlignment( JLabel.CENTER );
    
    // GRADIENT BAR
    panel.add( this.buildGauge(), BorderLayout.CENTER );

    label = this.createLabel("");
    this.costLabel = label;
    this.costLabel.setHorizontalAlignment( JLabel.CENTER );
    
    // LABELS 
    WidgetPanel buttonContainer = this.newPanel();
    // A single-cell grid stretches the cost label across the whole bottom strip.
    buttonContainer.setLayout( new GridLayout( 1, 1 ) );
    buttonContainer.add( this.costLabel );
    
    panel.add( buttonContainer, BorderLayout.SOUTH );
    return panel;
}

private WidgetPanel pairPanel(JComponent left, JComponent right) {
    WidgetPanel panel = this.newPanel();
    // Two equal columns with no gaps, so every key/value row splits the panel width in half.
    panel.setLayout( new GridLayout( 1, 2, 0, 0 ) );
    panel.add( left );
    panel.add( right );
    return panel;
}

private WidgetPanel buildTotalsPanel() {
    JLabel leftLabel;
    JLabel rightLabel;
    
    WidgetPanel panel = this.newPanel();
    // Rows stack top to bottom: price, utilization, two blank spacer rows, the TOTALS heading,
    // then the three-period block.
    panel.setLayout( new BoxLayout( panel, BoxLayout.Y_AXIS ) );

    JLabel priceKey = this.createLabel("Current Price:");
    this.priceLabel = this.createLabel("");
    
    JLabel utilKey = this.createLabel("Current Utilization:");
    this.utilLabel = this.createLabel("");

    JLabel totalsKey = this.createLabel("TOTALS:");
    JLabel totalsValue = this.createLabel("");
    JLabel spacerLeft1 = this.createLabel("");
    JLabel spacerRight1 = this.createLabel("");
    JLabel spacerLeft2 = this.createLabel("");
    JLabel spacerRight2 = this.createLabel("");
    
    WidgetPanel leftPanel = this.newPanel();
    leftPanel.setLayout( new GridLayout( 3, 1, 0, 1 ) );
    
    leftLabel = this.createLabel("       Today:");
    leftPanel.add( leftLabel ); 
    
    leftLabel = this.createLabel("       This Week:");
    leftPanel.add( leftLabel );    
    
    leftLabel = this.createLabel("       Since Last Bill:");
    leftPanel.add( leftLabel );        

    WidgetPanel rightPanel = this.newPanel();
    rightPanel.setLayout( new GridLayout( 3, 1, 0, 1 ) );
    
    // The three period values are fixed text and are not kept in fields, so onRelease leaves them
    // as they are.
    rightLabel = this.createLabel("$0.00 (0.0 kWh)");
    rightPanel.add( rightLabel );
    
    rightLabel = this.createLabel("$0.00 (0.0 kWh)");
    rightPanel.add( rightLabel );

    rightLabel = this.createLabel("$0.00 (0.0 kWh)");
    rightPanel.add( rightLabel );
        
    panel.add( pairPanel( priceKey, this.priceLabel ) );
    panel.add( pairPanel( utilKey, this.utilLabel ) );
    panel.add( pairPanel( spacerLeft1, spacerRight1 ) );    
    panel.add( pairPanel( spacerLeft2, spacerRight2 ) );        
    panel.add( pairPanel( totalsKey, totalsValue ) );     
    
    panel.add( pairPanel( leftPanel, rightPanel ) );
    
    return panel;
}

/**
 * Shared look for every label in this widget: the data-label font in white.
 */
private static JLabel createLabel(String s) {
    JLabel label = new JLabel(s);
    label.setFont( Resources.fontFor("data-label" ) );
    label.setForeground( Palette.white );
    return label;
}

private static WidgetPanel newPanel() {
    WidgetPanel panel = new WidgetPanel();
    // Non-opaque panels let the background icon show through behind the labels.
    panel.setOpaque( false );
    return panel;
}


public final void changeValue(int newValue) {
}


public final void onRelease() {
    
    // The node must be a MeterData; any other type fails this cast.
    MeterData node = ((MeterData)this.getNode());

    // Set Labels
    if (node.active) {
        // The price turns bright red while the meter is active and white otherwise.
        this.priceLabel.setForeground( Palette.brightRed );
    }
    else {
        this.priceLabel.setForeground( Color.WHITE );
    }
    int cents = node.priceCents;
    this.priceLabel.setText( "$" + CommonUtils.formatCents( cents ) + " /kWh" );
    
    this.utilLabel.setText( CommonUtils.formatFloat( node.kWh, 2 ) + " kWh" );
    
    this.costLabel.setText( "$" + CommonUtils.formatFloat( node.getHourlyCost(), 2 ) + " /hour" );
    
    // Gauge value: the hourly cost in cents against a full scale of 500 cents; infinite results show as empty.
    float ratio = (node.getHourlyCost() * 100f / 500f);
    
    if( ratio == Float.POSITIVE_INFINITY || ratio == Float.NEGATIVE_INFINITY) {
        ratio = 0;
    }
    
    // Worked example: 25 cents/kWh at 4 kWh is 1.00 per hour, giving a ratio of 0.2, a fifth of
    // the gauge. A cost above 5.00 per hour gives a ratio above the gauge maximum of 1 and is
    // passed on as is.
    this.gauge.setValue( ratio );

    this.repaint();
}

}

/*
 * Creates top-level windows: type 1 yields a bare JWindow, and any other type yields a JFrame that
 * builds itself during construction. The frame's instance initializer points its frame field at
 * itself and calls build. build installs a non-opaque glass pane that centres a gray, raised-bevel
 * 300×100 panel, and then packs the frame. The result is returned as a Component, so callers cast
 * it to the window type they asked for.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/**
 * Window Factory
 * 
 * Creates the top-level windows used by the application.
 */

public final class WindowFactory {
    /**
     * Create Window
     * Returns a JWindow for type 1, otherwise a packed JFrame with a transparent glass pane.
     * @param windowType
     * 
     */
    public final Component createWindow(int windowType) {
        Component component = null;
        
        // WINDOW TYPE (JWINDOW)
        if (windowType == 1) {
            // The override only delegates, so this behaves as a plain JWindow with no owner.
            component = new JWindow() {
                public final void paintAll(Graphics g) {
                    super.paintAll( g ); 
                }
            };
        }
        // FRAME TYPE (JFRAME)
        else {
            component = new JFrame() {
                public JFrame frame = null;
                { 
                    // Instance initializers run after the JFrame constructor, so the frame is
                    // fully set up before build uses it.
                    this.frame = this;
                    build(); 
                }
                private void build() {
                    this.frame.setAlwaysOnTop( false );
            
                    // Create a simple GLASS PANE
                    Container container = this.frame.getContentPane();
                    JPanel panel = new JPanel() {
                        public JPanel panel = null;
                        {
                            // This nested initializer runs init, so the inner panel exists before
                            // the outer code sizes the glass pane.
                            this.setVisible( true );
                            this.setOpaque( false );
                            init();
                        }
                        
                        // A zero-gap centred flow layout keeps the inner panel in the middle of
                        // the glass pane.
                        private void init() {
                            // Panel
                            this.setLayout( new CenteredFlowLayout( FlowLayout.CENTER, 0, 0 ) );
                            
                            // Build Panel as a child of the center component
                            this.panel = new JPanel();
                            
                            // Build Border
                            Border border = BorderFactory.createBevelBorder(BevelBorder.RAISED);
                            
                            this.panel.setBackground( Color.GRAY );
                            this.panel.setBorder( border );
                            // Its BorderLayout lets content be added to the inner panel by region.
                            this.panel.setPreferredSize( new Dimension(300,100) );
                            this.panel.setLayout( new BorderLayout() );
                            
                            // Add child before exit
                            this.add( this.panel );
                        }
                        
                    };
                    // Max, min and current size take the frame's preferred size as it stands
                    // before pack.
                    panel.setPreferredSize( new Dimension(50,50) );
                    panel.setMaximumSize( this.frame.getPreferredSize() );
                    panel.setMinimumSize( this.frame.getPreferredSize() );
                    panel.setSize( this.frame.getPreferredSize() );
                    
                    // Set Glass Pane
                    this.frame.setGlassPane( panel );
                    
                    // insure packing after adding components.
                    this.frame.pack();
                }
                
                public final void paint(Graphics g) {
                    super.paint( g );
                }
            };
        }
        return component;
    }
}

/*
 * Centred label whose minimum and preferred sizes come from its width and height fields rather
 * than its text, so layouts reserve the same space whatever it shows.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JLabel;

public abstract class SizedLabel extends JLabel {   
    private static final long serialVersionUID = 350156744744653505L;
    public int width;
    public int height;  
    
    
    public SizedLabel(String text, int width, int height) {
        super(text);
        this.width = width;
        this.height = height;
        this.setHorizontalTextPosition(JLabel.CENTER);
        this.setHorizontalAlignment(JLabel.CENTER);
    }
    
    public final void paintComponent(Graphics g) {
        super.paintComponent(g);
    }
    
    public final Dimension getMinimumSize() {
        // The computed size is discarded, so a change to width or height takes effect at the next
        // layout.
        super.getMinimumSize();        
        Dimension dim = new Dimension();
        dim.width = this.width;
        dim.height = this.height;
        return dim;
    }

    public final Dimension getPreferredSize() {
        return this.getMinimumSize();
    }    
}

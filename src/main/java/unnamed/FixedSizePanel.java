/*
 * Transparent JPanel whose minimum, preferred and maximum sizes all become one stored Dimension
 * once it is set, so layout managers can neither stretch nor shrink it. Setting it to null
 * restores Swing's normal sizing.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Panel with an optional fixed size.
 */
public class FixedSizePanel extends JPanel {
    
    /**
     * Null means no override; assigning this public field directly skips the copy that
     * setFixedSize makes.
     */
    public Dimension fixedSize = null;
    
    
    @Override
    public final Dimension getMaximumSize(){
        
        if (fixedSize == null){
            
            // default
            return super.getMaximumSize();
        }
        
        // return fixed size
        return fixedSize;
    }

    
    @Override
    public final Dimension getMinimumSize(){
        
        if (fixedSize == null){
            
            // default
            return super.getMinimumSize();
        }
        
        // return fixed size
        return fixedSize;
    }

    
    @Override
    public final Dimension getPreferredSize(){
        
        if (fixedSize == null){
            
            // default
            return super.getPreferredSize();
        }
        
        // return fixed size
        return fixedSize;
    }


    /**
     * Copies width and height so later changes to the caller's Dimension do not resize the panel.
     * It does not revalidate, so the new size takes effect at the next layout pass.
     */
    public final void setFixedSize(Dimension size){
        
        if (size != null){
            
            // create size
            fixedSize = new Dimension(size.width, size.height);
        } else {
            
            // non existent
            fixedSize = null;
            
        }
    }

    
    // clear sub components.
    public final void clearComponents(){
        
        removeAll();
        
    }


    /**
     * Always reports non-opaque, so Swing paints whatever lies behind the panel.
     */
    @Override
    public final boolean isOpaque() {
        
        return false;
    }

    @Override
    public final void paintComponent(Graphics g){
        
        super.paintComponent(g);
        
    }

}

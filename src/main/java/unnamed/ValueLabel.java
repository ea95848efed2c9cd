package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JComponent;

public final class ValueLabel extends JComponent {
    private boolean ready;
    private static final long serialVersionUID = -6674335907448577752L;
    
    public static final Color DEFAULT_COLOR = new Color(255, 255, 255);
    public Font font = null;
    public Color color = DEFAULT_COLOR;
    public String text;

    public ValueLabel() {
        this.ready = true;
    }
    
    public final void paintComponent( Graphics g ) {
        
        if( this.ready == true ) {
            
            // Font
            g.setFont(font);
    
            // Paint
            String paint = this.text;
            // text must be set before the first paint, because its width is measured here.
            int textWidth = g.getFontMetrics().stringWidth(paint);
        
            // Default position at the center of the component 
            // NOTE: For the text to be redered correctly the component size should be
            // the same as the size of the given text.
            int x0 = (this.getWidth() - textWidth) / 2;
            int height = (int)g.getFontMetrics().getLineMetrics( paint, g ).getHeight();
            // The baseline sits a third of a line below the middle. For a height of 30 and a line
            // height of 15, this gives 15 + 5 = 20.
            int y0 = (this.getHeight() / 2) + (height / 3);

            // Render Labels  
            g.setColor( this.color );
            g.drawString( paint, x0, y0 );
        }
    }
}

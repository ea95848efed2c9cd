package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Simple meter bar with an optional percentage label.
 */
public final class MeterBar extends JComponent {
    
    private static final long serialVersionUID = -5952279309919785739L;

    // The background color of the widget
    public static final Color trackColor = new Color(0x77,0x77,0x77);
    
    // color of the partially filled widget
    public static final Color barColor = Palette.yellow;
    
    // color of the text over the widget
    public static final Color textColor = new Color(0x00,0x00,0x00);
    
    // orientation of the widget, 1 draws a horizontal bar with label
    private int orientation = 1;
    
    private Color backgroundColor = trackColor;
    private Color fillColor = barColor;
    private Color labelColor = textColor;
    public Font labelFont = null;
    public boolean showLabel = true;
    
    // min and max values
    private float minValue = 0;
    /**
     * min and max both start at 0, so every value clamps until a range is set. Set the range
     * before calling setValue, because setValue clamps to the current bounds.
     */
    private float maxValue = 0;
    public float value = 0;

    // computed fraction to fill up the bar
    private float fraction = 0;


    /**
     * Orientation 1 draws a horizontal bar with a percent label. Any other value fills upward from
     * the bottom, with no label.
     */
    public MeterBar(int orientation){
        
        // set orientation
        this.orientation = orientation;
    
        // load font
        labelFont = Resources.fontFor("meter-text");
    }

    
    // telling the meterbar to go up by one incremental value.
    public final void increment(int incrementalValue){
        
        // Goes through setValue, so the result is clamped the same way.
        setValue(value+incrementalValue);

    }
    
    
    /**
     * Keeps fraction within 0 to 1. The division is reached only when min < value < max, so range
     * is always positive there. For example, min 0, max 200 and value 50 gives 0.25.
     */
    private void updateFraction(){

        // clamp at minimum
        if (value <= minValue){
            
            // empty
            fraction = 0;
            return;
        }

        // clamp at maximum
        if (value >= maxValue){
            
            // set maximum value
            fraction = 1;
            
            // clamped
            return;
        }

        // range of selected values
        float range = maxValue-minValue;

        // compute percent full
        fraction = (value-minValue)/range;

    }

    
    @Override
    public final void paintComponent(Graphics g){

        // Pixel lengths are truncated, so a bar 99 wide at 0.5 fills 49 pixels.
        if (orientation == 1){

            // back color first
            g.setColor(backgroundColor);

            g.fillRect(0, 0, getWidth(), getHeight());

            // set color
            g.setColor(fillColor);

            // adjust for length
            g.fillRect(0, 0
                    , (int)(fraction*getWidth())
                    , getHeight());

            if (showLabel){
                g.setFont(labelFont);

                // percentage text
                String fractionText = new StringBuilder(String.valueOf((int)(fraction*100))).append("%").toString();

                // get width
                int textWidth = g.getFontMetrics().stringWidth(fractionText);

                // center the text
                int x = (getWidth()-textWidth)/2;
                // The percentage is truncated, so 0.999 shows "99%". The baseline sits a third of
                // the line height below the middle; for example, height 30 and font height 15 give
                // y 20.
                int fontHeight = (int)g.getFontMetrics().getLineMetrics(fractionText, g).getHeight();
                int y = (getHeight()/2)+fontHeight/3;
                g.setColor(labelColor);

                // finally
                g.drawString(fractionText, x, y);
            }
        } else {

            // back color first
            g.setColor(backgroundColor);

            g.fillRect(0, 0, getWidth(), getHeight());

            // set color
            g.setColor(fillColor);

            // adjust for length
            int tempWidth = (int)(fraction*getHeight());

            // fill from the bottom
            g.fillRect(0, getHeight()-tempWidth
                    , getWidth()
                    , tempWidth);

        }
    }

    
    // set min value
    public final void setMinValue(float value){

        minValue = value;
        updateFraction();
    }

    
    // set max value
    public final void setMaxValue(float value){

        maxValue = value;
        updateFraction();
    }


    /**
     * The max check comes first, so when min exceeds max the value becomes max. Later calls to
     * setMinValue or setMaxValue do not re-clamp value; they only recompute fraction.
     */
    public final void setValue(float value){

        // check for max value
        if (value > maxValue){
            
            // max value
            this.value = maxValue;

        } else if (value < minValue){
            
            // min value
            this.value = minValue;
            
        } else {
            
            // acceptable value
            this.value = value;
        }
        
        // recompute fill
        updateFraction();
    }

    
}

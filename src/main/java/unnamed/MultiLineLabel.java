package unnamed;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Draws text split on '\n'. horizontalAlignment places the text block within the component, and
 * textAlignment places each line within that block.
 */
public class MultiLineLabel extends JComponent implements SwingConstants {
        
    private static final long serialVersionUID = -2897239353109895478L;

    /**
     * Writing these public fields directly skips the repaint that the setters issue.
     */
    public int horizontalAlignment = LEADING;
    private int textAlignment = LEADING;
    public int verticalAlignment = CENTER;
    public int padding = 1;
    public int lineCount, lineHeight, ascent;
    /**
     * A value of -1 means the metrics have not been computed yet.
     */
    public int maxWidth = -1, totalHeight = -1;
    public int[] lineWidths;
    private String[] lines = null;
    /**
     * extraHeight is added to the minimum height and to every baseline. xOffset shifts every line
     * to the right.
     */
    public int extraHeight, xOffset;



    public MultiLineLabel(String text){
        
        this(text, LEADING, LEADING, CENTER);
    }


    public MultiLineLabel(String text, int hAlign, int tAlign, int vAlign){
        
        setForeground(UIManager.getColor("Label.foreground"));
        setBackground(UIManager.getColor("Label.background"));
        // The font must be set before setText, because setText measures the lines with it.
        setFont(UIManager.getFont("Label.font"));
        setText(text);
        
        horizontalAlignment = hAlign;
        textAlignment = tAlign;
        verticalAlignment = vAlign;
        
    }


    public void setText(String text){
        
        if (text == null){
            
            // no text
            text = "";
            
        }
        
        // StringTokenizer skips empty lines, so "a\n\nb" gives 2 lines and "" gives none, with a
        // height of 0.
        StringTokenizer tok = new StringTokenizer(text, "\n");
        
        lineCount = tok.countTokens();
        lines = new String[lineCount];
        lineWidths = new int[lineCount];
        
        for (int i=0; i<lineCount; i++){
            
            // get next line
            lines[i] = tok.nextToken();
            
        }
        
        // calculate widths
        computeMetrics();
        
        // show the new text at its new size
        revalidate();
        repaint();
        
    }


    // computes line metrics from the current font
    private void computeMetrics(){
        
        FontMetrics fm = getFontMetrics(getFont());
        
        // setup the height
        lineHeight = fm.getHeight();
        ascent = fm.getAscent();
        
        // loop and set each line width
        maxWidth = 0;
        // maxWidth ends up as the longest line plus 2*padding; for example, 80 with padding 1
        // gives 82. Padding is added again to x at draw time.
        for (int i = 0; i < lineCount; i++){
            
            // measure line
            lineWidths[i] = fm.stringWidth(lines[i]);
            maxWidth = Math.max(maxWidth, lineWidths[i]);
        }

        // add padding
        maxWidth += 2*padding;
        
        // total height
        totalHeight = lineCount*lineHeight;
    }
    

    /**
     * Text block plus insets plus extraHeight. Metrics are computed here if setText has not done
     * it yet.
     */
    @Override
    public Dimension getMinimumSize(){
        
        // compute metrics if not done yet
        if ((maxWidth == -1) || (totalHeight == -1)){
            
            // compute them now
            computeMetrics();
        }
        
        // get insets
        Insets insets = getInsets();
        
        // get minimum size
        return new Dimension(maxWidth+insets.left+insets.right, totalHeight+insets.top+insets.bottom + extraHeight);
    }


    /**
     * Metrics are recomputed whenever the size differs from the text size, so they follow any font
     * change.
     */
    @Override
    public void paintComponent(Graphics g){
        
        // super
        super.paintComponent(g);

        // get dimensions
        Dimension size = getSize();

        // recompute metrics when size differs
        if ((size.width != maxWidth) 
                || 
                (size.height != totalHeight)){
            
            // compute them now
            computeMetrics();
        }
        
        // get insets
        Insets insets = getInsets();
        
        // check vertical alignment
        int y = 0;
        
        // check
        if (verticalAlignment == TOP){
            
            // top
            y = insets.top + ascent;
            
        } else if (verticalAlignment == CENTER){
            
            // For example, height 50, no insets, two 15-pixel lines and ascent 12 give a first
            // baseline of 12 + 10 = 22. Text taller than the view gives a negative offset.
            int top = insets.top;                          // top inset
            int viewSize = size.height-insets.top-insets.bottom;    // view size
            int hWidth = (viewSize-totalHeight)/2;   // half of the free space
            int baseline = top + ascent;     // the baseline
            y = baseline + hWidth;        // the y
        
        } else if (verticalAlignment == BOTTOM){
            
            // bottom
            int bottom = size.height - insets.bottom;
            // Any vertical alignment other than TOP, CENTER or BOTTOM leaves y at 0.
            int topy = bottom - totalHeight;
            y = topy + ascent;
        }
        
        // set loop
        for (int i = 0; i < lineCount; i++){
            
            // get orientation
            int orient = resolveOrientation(horizontalAlignment); 
            // LEFT puts the block at the left inset, RIGHT puts it against the right inset, and
            // CENTER centres it in the content width. Values that resolve to none of these leave x
            // at 0.
            int x = 0;
            
            // calculate x position
            if (orient == LEFT){
                
                int align = resolveOrientation(textAlignment);
                
                // check
                if (align == LEFT){
                    
                    // inset left
                    x = insets.left;
                    
                } else if (align == RIGHT){
                    
                    x = maxWidth - lineWidths[i] + insets.left;
                    
                } else if (align == CENTER){
                    
                    // x = insets left + (max width - line width) / 2
                    x = insets.left + (maxWidth - lineWidths[i]) / 2;
                
                }
            
            } else if (orient == RIGHT){
                
                // create offset
                int align = resolveOrientation(textAlignment);
                
                // check
                if (align == LEFT){
                
                    // calculate
                    x = (size.width - maxWidth) - insets.right;
                    
                } else if (align == RIGHT){
                
                    x = size.width - lineWidths[i] - insets.right;
                
                } else if (align == CENTER) {
                    
                    // x = size.width - maxwidth - insets.right + (maxwidth - linewidth) / 2
                    x = size.width - maxWidth - insets.right + (maxWidth - lineWidths[i])/2;
                }
            
            } else if (orient == CENTER){
                
                // get text alignment
                int align = resolveOrientation(textAlignment);
                
                // check
                int contWidth = size.width - insets.left - insets.right;
                if (align == LEFT){
                    
                    // get left center
                    x = insets.left + (contWidth - maxWidth)/2;
                    
                } else if (align == RIGHT){
                    
                    // get right
                    x = insets.left + (contWidth - maxWidth)/2 + (maxWidth - lineWidths[i]);
                } else if (align == CENTER){
                    
                    // A centred line is centred in the content area directly, without using the
                    // block width.
                    x = insets.left + (contWidth - lineWidths[i])/2;
                }
            }
            
            // do drawing
            g.drawString(lines[i], x + padding + xOffset, y + extraHeight);

            // bump up line
            y += lineHeight;
        }
    }


    // maps leading/trailing to left/right
    private int resolveOrientation(int desired){
        
        // LEADING and TRAILING follow the component orientation. Any other value, such as CENTER,
        // passes through unchanged.
        int orient = desired;
        
        // check for leading
        if (desired == LEADING){
            
            // check the orientation
            if (getComponentOrientation().isLeftToRight()){
                
                // set left
                orient = LEFT;
                
            } else {
                
                // set right
                orient = RIGHT;
                
            }
            
        } else if (desired == TRAILING){
            
            // check the orientation
            if (getComponentOrientation().isLeftToRight()){
                
                // set right
                orient = RIGHT;
            } else {
                
                // set left
                orient = LEFT;
            }
        }

        // resolved orientation
        return orient;
    }


    /**
     * Alignment does not change the metrics, so a repaint is enough and no revalidate is needed.
     */
    public final void setVerticalAlignment(int align){
        
        // set it
        verticalAlignment = align;
    
        // fire repaint
        repaint();
        
    }


    public final void setHorizontalAlignment(int align){
        
        // set it
        horizontalAlignment = align;
    
        // fire repaint
        repaint();
        
    }


    public final void setTextAlignment(int align){
        
        // set it
        textAlignment = align;
    
        // fire repaint
        repaint();
        
    }
    
}

/*
 * Flow layout that runs the normal pass and then moves the container's single child to the
 * vertical middle, keeping the x position the flow pass gave it.
 */
package unnamed;

import java.awt.Container;
import java.awt.FlowLayout;

public final class CenteredFlowLayout extends FlowLayout {

    private static final long serialVersionUID = -4882770844266990476L;

    public CenteredFlowLayout(int alignment, int hgap, int vgap){
        super(alignment, hgap, vgap);
    }


    // centers the single child vertically
    @Override
    public final void layoutContainer(Container container) {

        // default first
        super.layoutContainer(container);

        // nothing to do without children
        int componentCount = container.getComponentCount();
        // An empty container keeps the default layout, while more than one child throws instead of
        // being positioned.
        if (componentCount == 0){
            return;
        }
        
        // verify it
        if (componentCount > 1){
            
            // error
            throw new RuntimeException("This layout expect 1 and only 1 child ");
        
        }

        // container
        int subCompHeight = container.getComponent(0).getHeight();
        int containerHeight = container.getHeight();
        // Example: a container 100 high with a child 40 high gives a difference of 60 and a top y
        // of 30; a child taller than its container gets a negative y.
        int diffHeight = containerHeight - subCompHeight;

        // set
        int halfHeight = diffHeight / 2; 
        container.getComponent(0).setLocation(container.getComponent(0).getLocation().x, halfHeight);
        
    }

}

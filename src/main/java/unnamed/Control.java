/*
 * Contract for a labelled control that can be asked to refresh itself.
 */
package unnamed;

public interface Control {   
    public String getLabel();
    public void refresh();
}

/*
 * Holds one meter's price in cents, usage in kWh and active flag; getHourlyCost gives price times
 * usage, e.g. 12 cents × 2.5 kWh = 0.30.
 */
package unnamed;

public final class MeterData extends FolderItem { 
    public int priceCents;
    public float kWh;
    public int basePrice;
    public boolean active = false;
    
    public MeterData(ControlDispatcher owner, int type) {
        super(owner, type);
    }
    
    public final void notifyParent() {
        
    }
    
    public final float getHourlyCost() {
        float price = priceCents / 100f;
        return price * kWh;
    }
}

/*
 * Checked exception; its only constructor fixes the message.
 */
package unnamed;

public final class LicenseNotFoundException extends Exception {
    
    public LicenseNotFoundException(){
        
        // super
        super("License Not Found");
    }
    
}

/*
 * Decides whether the license settings are acceptable. They must carry a non-blank signature that
 * verifies against the embedded public key over their serialized form, and the expiry count from
 * getBlockSize must not be negative. The constructor loads the settings and decodes the key, and
 * transform reads single values from the same settings.
 */
package unnamed;

import com.normenix.util.DateParser;

import java.security.GeneralSecurityException;
import java.util.Date;

/**
 * LicenseChecker
 * Checks the validity of an application license file.
 * 
 *
 */

public final class LicenseChecker extends CryptoProvider {
    private SignedProperties settings;
    private byte[] publicKey;
    
    public LicenseChecker() {
        // Signed Properties
        try {
            this.settings = SignedProperties.load();
        } 
        catch (LicenseNotFoundException exception) {
            // A missing license becomes an unchecked exception carrying only the original message,
            // so construction fails.
            throw new RuntimeException(exception.getMessage());
        }
        // Signature Verifier
        try {
            // Convert public key to binary data
            String vero = "308201B83082012C06072A8648CE3804013082011F02818100FD7F53811D75122952DF4A9C2EECE4E7F611B7523CEF4400C31E3F80B6512669455D402251FB593D8D58FABFC5F5BA30F6CB9B556CD7813B801D346FF26660B76B9950A5A49F9FE8047B1022C24FBBA9D7FEB7C61BF83B57E7C6A8A6150F04FB83F6D3C51EC3023554135A169132F675F3AE2B61D72AEFF22203199DD14801C70215009760508F15230BCCB292B982A2EB840BF0581CF502818100F7E1A085D69B3DDECBBCAB5C36B857B97994AFBBFA3AEA82F9574C0B3D0782675159578EBAD4594FE67107108180B449167123E84C281613B7CF09328CC8A6E13C167A8B547C8D28E0A3AE1E2BB3A675916EA37F0BFA213562F1FB627A01243BCCA4F1BEA8519089A883DFE15AE59F06928B665E807B552564014C3BFECF492A0381850002818100C092A0C934B9EB4ABA133308A9E3ED53896CCA8F7DA592441DA64ED7418B53BCDC28C1477EFD61BDDD81A6D4D5C5A878D41FB2CE668ABC87B3664185CB3BE5D265D2853F1F31FD8DA67FED854688362C35F07399B710CA411E0F7CB51D62B203E9B8B2A0AF49FD8E1506B5F24780B0707FEFEB3B1A11077F2AFB91C7FE6610AE";
            this.publicKey = HexCodec.decodeHex(vero);
        } 
        catch (Exception exception) {
            // A decode failure is only printed, which leaves publicKey null for later
            // verification.
            exception.printStackTrace();
        }
    }
    
    public final boolean isSupported() throws GeneralSecurityException {
        String signature = this.settings.getSignature();
        if (signature == null || signature.trim().length() == 0) {
            return false;
        }
        
        // The signature covers the serialized settings text, converted to bytes with the platform
        // default charset.
        byte[] content = this.settings.serialize().getBytes();
        byte[] decSig = HexCodec.decodeHex(signature);

        // Compare signatures to determine validity
        boolean safe = SignatureVerifier.verify(content, decSig, this.publicKey);
        if(!safe) {
            return false;
        }
        
        // Only a negative count is rejected; 0 (no expiry) and positive day counts pass.
        if (this.getBlockSize() < 0) {
            {
                return false;
            }
        }
        
        return true;
    }
    
    public final int getBlockSize() {
        String expires = this.settings.getExpiration();
        // Returns -1 when no expiration is set, which isSupported treats as unsupported.
        if (expires == null) {
            return -1;
        }
        
        // A blank value, or one containing "never", means no expiry and yields 0.
        if (expires.trim().length() == 0 || expires.indexOf("never") != -1) {
            return 0;
        }
        
        // The original value is in (ms) convert to (days)
        java.util.Date date;
        date = DateParser.a(expires);
        long delta = date.getTime() - System.currentTimeMillis();
        // Milliseconds are turned into whole days, truncated, plus one; e.g. an expiry 36 hours
        // ahead gives 129,600,000 / 86,400,000 = 1, returned as 2.
        return (((int)(delta / 86400000)) + 1);
    }
    
    public final String transform(String arg) {
        return this.settings.getValue(arg);
    }
}

package unnamed;

import java.security.GeneralSecurityException;

/**
 * Provides access to the encryption implementation.
 */
public abstract class CryptoProvider {
	
	/**
	 * Singleton access to this provider.
	 */
	private static CryptoProvider instance = new LicenseChecker();
	
	/**
	 * Always returns the single LicenseChecker created when this class is initialized. There is no
	 * setter, so callers cannot swap the provider at runtime.
	 */
	public static final CryptoProvider getInstance() {
		return instance;
	}
	
	/**
	 * Query the system to determine if encryption is implemented.
	 */
	public abstract boolean isSupported() throws GeneralSecurityException;
	
	/**
	 * If encryption is implemented, this would be the cipher block size.
	 */
	public abstract int getBlockSize();
	
	/**
	 * Transform a single string.
	 */
	public abstract String transform(String data);
	

}

/*
 * Holds a DSA key factory, created once when the class loads, and turns X.509-encoded public key
 * bytes into a PublicKey. A DSA key pair generator is also set up at 1024 bits with a randomly
 * seeded SecureRandom. If the platform has no DSA, loading the class fails with a
 * RuntimeException.
 */
package unnamed;

import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public final class DsaKeys {

	private static KeyPairGenerator keyPairGenerator = null;

	private static KeyFactory keyFactory;
	static {
		try {
			keyPairGenerator = KeyPairGenerator.getInstance("DSA");

			SecureRandom random = new SecureRandom();
	        keyPairGenerator.initialize(1024, new SecureRandom(random.generateSeed(8)));
			keyFactory = KeyFactory.getInstance("DSA");
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	public static PublicKey parsePublicKey(byte[] publicKeyBytes)
    throws InvalidKeySpecException
    {
		return keyFactory.generatePublic(new X509EncodedKeySpec(publicKeyBytes));
    }
}

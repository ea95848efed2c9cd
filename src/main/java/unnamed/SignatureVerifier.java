package unnamed;

import java.security.GeneralSecurityException;
import java.security.Signature;

/**
 * Verifies a DSA signature (SHA1withDSA) of some content with a public key.
 */
public final class SignatureVerifier {

	public static boolean verify(byte[] content, byte[] signature, byte[] publicKey) throws GeneralSecurityException {
		Signature verifier = Signature.getInstance("SHA1withDSA");
		verifier.initVerify(DsaKeys.parsePublicKey(publicKey));
		verifier.update(content);
		return verifier.verify(signature);
	}
}

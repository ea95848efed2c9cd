/*
 * Exercises licence handling against files written into a working folder shared by the class. It
 * covers where the licence file is searched for, the refusal of unsigned or badly signed licences,
 * and how days left come from Expiration. It also checks that a DSA signature over the serialized
 * properties stops verifying once a value changes. Each test sets or clears the ConfigLocator
 * singleton's licenseFile itself rather than relying on a value left behind.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileNotFoundException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

import fenlavo.isydevice.app.MainGUI;

public class LicenceCheckTest {

	static File work;

	static File appHome;

	@BeforeClass
	public static void folders() throws Exception {
		work = Program.workingFolder();
		new File(work, "home/Documents").mkdirs();
		appHome = new File(work, "home/Documents/interfaceGO");
	}

	static File licence(File dir, String text) throws Exception {
		return Program.write(new File(dir, "license.lic"), text);
	}

	/**
	 * Points the shared ConfigLocator at a licence with the given text in the working folder
	 * before the checker is built.
	 */
	static LicenseChecker checker(String text) throws Exception {
		ConfigLocator.getInstance().licenseFile = licence(work, text);
		return new LicenseChecker();
	}

	@Test
	public void theLicenceFileIsLookedForInTheAppHomeBeforeTheWorkingFolder() throws Exception {
		ConfigLocator cl = ConfigLocator.getInstance();
		new File(work, "license.lic").delete();
		// Cleared before each search so that each asserted file comes from findLicenseFile rather
		// than from an earlier assignment.
		cl.licenseFile = null;
		try {
			cl.findLicenseFile();
			fail("found a licence where there is none");
		} catch (FileNotFoundException expected) {
		}
		File inWork = licence(work, "Feature_1=NO-CHECK\n");
		cl.licenseFile = null;
		cl.findLicenseFile();
		assertEquals(inWork, cl.licenseFile);

		File inHome = licence(appHome, "Feature_1=NO-CHECK\n");
		cl.licenseFile = null;
		cl.findLicenseFile();
		assertEquals(inHome, cl.licenseFile);
		// Deleted so that later tests see only the working-folder licence.
		inHome.delete();
	}

	@Test
	public void inDemoModeWithoutALicenceTheLicenceErrorStaysOnScreen() throws Exception {
		new File(work, "license.lic").delete();
		new File(work, "nk8.accept").createNewFile();
		Program.write(new File(work, "nk8.xml"), "<nk8 mode='demo' defaultFolderId='home'><Folder id='home' label='Home'>"
				+ "<Widget type='Relay' label='Lamp' function='device' udAddress='1A 2B 3C 1'/></Folder></nk8>");

		Program p = Program.startApplication(true);
		Program.settle();

		assertTrue(Program.texts((java.awt.Container)p.screen.getCurrentFolder()).toString().contains("LICENSE ERROR"));
		assertTrue(Program.find(p.screen.getWindow(), IoWidget.class).isEmpty());
	}

	@Test
	public void aLicenceWithoutAValidSignatureIsRefused() throws Exception {
		String body = "Expiration=never\nFeature_1=NO-CHECK\nFeature_2=NO-CHECK\n";
		assertFalse(checker(body).isSupported());
		LicenseChecker signed = checker(body + "Signakzib=733w11188c1e8a1v9y4o17151849n9n8y2i1s3n14r0t5f1s78178e8x7o7k1s7y16723027t2b5r5t7p5a05v7d0m1u\n");
		assertFalse(signed.isSupported());
		// Even though the signature fails, transform still returns a feature's value.
		assertEquals("NO-CHECK", signed.transform("Feature_2"));

		ConfigLocator.getInstance().licenseFile = new File(work, "license.lic");
		assertFalse(MainGUI.isAuthorized());
	}

	@Test
	public void theDaysLeftComeFromTheExpiration() throws Exception {
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		// getBlockSize gives 0 for never or an empty Expiration, -1 when there is no Expiration
		// line, and the whole days left otherwise: a date ten days ahead gives 10.
		assertEquals(0, checker("Expiration=never\n").getBlockSize());
		assertEquals(0, checker("Expiration=\n").getBlockSize());
		assertEquals(-1, checker("Feature_1=NO-CHECK\n").getBlockSize());
		assertEquals(10, checker("Expiration=" + day.format(new Date(System.currentTimeMillis() + 10L * 86400000)) + "\n").getBlockSize());
	}

	@Test
	public void aSignatureOverTheLicencePropertiesFailsOnceAValueIsChanged() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("DSA");
		generator.initialize(1024);
		KeyPair keys = generator.generateKeyPair();

		ConfigLocator.getInstance().licenseFile = licence(work, "Expiration=never\nFeature_1=00:1D:6E:9B:F0:4B\nFeature_2=NK8-PC\n");
		// The signature covers the serialized form of the loaded properties, so the changed file
		// is serialized the same way before it is verified.
		byte[] content = SignedProperties.load().serialize().getBytes();
		Signature signer = Signature.getInstance("SHA1withDSA");
		signer.initSign(keys.getPrivate());
		signer.update(content);
		byte[] signature = signer.sign();
		assertTrue(SignatureVerifier.verify(content, signature, keys.getPublic().getEncoded()));

		// Only one character of Feature_1 differs, and the same signature must now fail.
		licence(work, "Expiration=never\nFeature_1=00:1D:6E:9B:F0:4C\nFeature_2=NK8-PC\n");
		byte[] tampered = SignedProperties.load().serialize().getBytes();
		assertFalse(SignatureVerifier.verify(tampered, signature, keys.getPublic().getEncoded()));
	}
}

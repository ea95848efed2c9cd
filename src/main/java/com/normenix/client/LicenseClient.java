/*
 * Builds and prints a license status report. main looks up the license file through ConfigLocator
 * before describeLicense queries CryptoProvider, so the lookup happens first.
 */
package com.normenix.client;

import java.io.PrintStream;

import unnamed.ConfigLocator;
import unnamed.CryptoProvider;

public class LicenseClient {

	public static String describeLicense() throws Exception {
		CryptoProvider c = CryptoProvider.getInstance();
		boolean licensed = c.isSupported();
		c.transform("feature_x");
		
		StringBuffer sb = new StringBuffer();
		
		// When isSupported returns true, the report also includes the value from getBlockSize
		// under the days-left label; otherwise it shows only the invalid-license message.
		if (licensed) {
			sb.append("License is valid: " + licensed);
			sb.append('\n');
			sb.append("Days left: " + c.getBlockSize());
			sb.append('\n');
			sb.append("license is valid and so the program continues....");
		}
		else {
			sb.append("License is valid: " + licensed);
			sb.append('\n');
			sb.append("license is invalid and so the program exits....");
		}

		return sb.toString();

	}

	public static void main(String[] args) throws Exception {
		PrintStream out = System.out;
		new LicenseClient();
		ConfigLocator.getInstance().findLicenseFile();
		out.println(describeLicense());
	}

}

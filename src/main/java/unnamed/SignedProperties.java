/*
 * Loads the license file named by ConfigLocator into an ordered key list and a Properties table,
 * reporting any read failure as LicenseNotFoundException. serialize rebuilds the text of every
 * property except Signature in file order, one escaped key=value per line, and keeps it in text;
 * the getters return single values.
 */
package unnamed;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public final class SignedProperties
{

	private List keys;

	private Properties properties;

	private String text = null;

	private SignedProperties()
	{
		this.keys = new ArrayList();
		this.properties = new Properties();
	}

	public static SignedProperties load() throws LicenseNotFoundException
	{
		SignedProperties instance = new SignedProperties();
		instance.readFile();
		return instance;
	}

	public final String serialize()
	{
        StringBuffer buffer = new StringBuffer();
        for (String property : (List<String>) this.keys) {
            // Empty keys and the Signature entry are left out, so keys A, Signature and B give
            // just an A line and a B line.
            if (property.length() == 0 || property.equals("Signature")) continue;
            String value = properties.getProperty(property);
            value = UnicodeEscaper.escape(value);
            buffer.append(property).append('=').append(value).append('\n');
        }
        this.text = buffer.toString();
        String string = this.text;
        return string;
    }

	public final String getValue(String key)
	{
		return properties.getProperty(key);
	}

	public final String getExpiration()
	{
		return this.properties.getProperty("Expiration");
	}

	public final String getSignature()
	{
		return this.properties.getProperty("Signature");
	}

	private void readFile() throws LicenseNotFoundException
	{
		try {
            PropertyReader r = new PropertyReader(new FileInputStream(ConfigLocator.getInstance().licenseFile));
            r.load(this.keys, this.properties);
            return;
        }
        catch (Exception e) {
            // Every failure, whether a missing file or a read error, becomes the same exception.
            throw new LicenseNotFoundException();
        }
	}

}

package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Properties;

/**
 * Reads property name and value pairs from a stream.
 */
public final class PropertyReader {

	private InputStream input = null;
	
	/**
	 * A null stream is accepted here; load then throws IOException.
	 */
	public PropertyReader(InputStream input) {
		this.input = input;
	}
	
	/**
	 * Load the keys and values. Every line that does not start with # or ! is
	 * a property name and value pair separated by an equals sign. Names are added
	 * to the list in the order read, values are unescaped.
	 * @throws IOException
	 */
	public final void load(List propertyNames, Properties properties) throws IOException {
		
		// Prepare a buffered reader from the assigned stream.
		if (input == null) {
			throw new IOException("There is nothing to read from ...");
		}
		
		// Lines are decoded with the platform default charset. The stream is not closed by this
		// method.
		BufferedReader reader = new BufferedReader(new InputStreamReader(input));
		String line = null;
		
		while ((line=reader.readLine()) != null) {
		
			// Ignore comments (starting with # or !).
			if (line.trim().indexOf('#') != 0 && line.trim().indexOf('!') != 0) {

		    	// Blank lines are kept as an empty name with an empty value. Only the first '='
		    	// after position 0 splits the line. For example, " a = b=c " gives name "a" and
		    	// value "b=c". A leading '=' keeps the whole line as the name. Duplicate names are
		    	// listed twice, and the last value wins. Names are never unescaped.
		    	String str = "";
		    	str = line;
		    	
		    	int propertySeperator = -1;
		    	String label = "";
		    	String value = "";
		    	
		    	// if "=" is not found after the start, the whole line is the label.
		    	if ((propertySeperator = str.indexOf('=')) > 0) {
		    		
		    		// extract the label
		    		label = str.substring(0,propertySeperator).trim();
		    		
		    		// extract the property
		    		value = str.substring(propertySeperator+1).trim();
		    	}
		    	else {
		    		// extract the label
		    		label = str.trim();
		    		
		    		// extract the property
		    		value = "";
		    	}
		    	
		    	// Update the list with the current property name.
		    	propertyNames.add(label);
		    	
		    	// Store the unescaped value.
		    	properties.setProperty(label, unescape(value));
			}
		}
	}

	/**
	 * Converts encoded &#92;uxxxx to unicode chars and changes special saved
	 * chars to their original forms
	 */
		private static String unescape(String theString) {
		    int len = theString.length();
		    StringBuffer outBuffer = new StringBuffer(len);
		    
		    for(int x=0; x<len; ) {
			char aChar = theString.charAt(x++);
			if (aChar == '\\') {
			    aChar = theString.charAt(x++);
			    if(aChar == 'u') {
				// Read the xxxx
				int value=0;
				for (int i=0; i < 4; i++) {
				    aChar = theString.charAt(x++);
				    switch (aChar) {
					case '0': case '1': case '2': case '3': case '4':
					case '5': case '6': case '7': case '8': case '9':
					   value = (value << 4) + aChar - '0';
					   break;
					case 'a': case 'b': case 'c':
					case 'd': case 'e': case 'f':
					   value = (value << 4) + 10 + aChar - 'a';
					   break;
					case 'A': case 'B': case 'C':
					case 'D': case 'E': case 'F':
					   value = (value << 4) + 10 + aChar - 'A';
					   break;
					default:
					    throw new IllegalArgumentException(
						"Malformed \\uxxxx encoding.");
				    }
				}
				outBuffer.append((char)value);
			    } else {
				// Any other escaped character is kept with its backslash dropped, so "\=" gives
				// "=".
				if (aChar == 't') aChar = '\t';
				else if (aChar == 'r') aChar = '\r';
				else if (aChar == 'n') aChar = '\n';
				else if (aChar == 'f') aChar = '\f';
				outBuffer.append(aChar);
			    }
			} else
			    outBuffer.append(aChar);
		    }
		    return outBuffer.toString();
		}
}

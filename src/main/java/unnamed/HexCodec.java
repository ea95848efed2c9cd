package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * Decodes encoded hex strings into an array of bytes.
 */
public final class HexCodec {

	static {
		// Hex digit table, not used.
		char[] hexChars = {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
	}
	
	/**
	 * Decodes an encoded hex string into an array of bytes.
	 */
	public static byte[] decodeHex(String res) {      
         // out will receive our resulting byte array.
         ByteArrayOutputStream out = new ByteArrayOutputStream();
         
         // Each pair of characters becomes one byte, high digit first. Upper and lower case are
         // both accepted. For example, "1aFF" gives bytes 0x1A and 0xFF, and the second reads back
         // as -1 in a signed byte. An empty string gives an empty array.
         for (int x=0; x < res.length(); x+=2) {
        	 // Get the two characters; they are Hex symbols...YYXX
        	 char digit1 = res.charAt(x);
        	 
        	// An odd-length string throws here on its last character instead of dropping it.
        	if (x+1 >= res.length()) {
                throw new IllegalArgumentException();
        	}
        	
        	char digit2 = res.charAt(x+1);
        	
        	// The result stays within 0..255. The byte cast keeps the low eight bits, which is
        	// what write stores.
        	int val = 0;
       	 
	       	//valid chars for hex values
	       	 if ((digit1 >= '0') && (digit1 <= '9')) val += (digit1 - '0') * 16;
	         else if ((digit1 >= 'a') && (digit1 <= 'f')) val += (digit1 - 'a' + 10) * 16;
	         else if ((digit1 >= 'A') && (digit1 <= 'F')) val += (digit1 - 'A' + 10) * 16;
	         else throw new IllegalArgumentException();
	       	  
	         //valid chars for hex values
			 if ((digit2 >= '0') && (digit2 <= '9')) val += (digit2 - '0');
	         else if ((digit2 >= 'a') && (digit2 <= 'f')) val += (digit2 - 'a' + 10);
	         else if ((digit2 >= 'A') && (digit2 <= 'F')) val += (digit2 - 'A' + 10);
	         else throw new IllegalArgumentException();
			 
			 // Write our result to the output stream.
			 out.write((byte)val);
         }
         // Return the byte array which represents the hex blob.
         return out.toByteArray();
	 }
}

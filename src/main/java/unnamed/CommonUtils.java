package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class CommonUtils{

    public static String offsetHours = null;
    
    public static String decodeUrl(String value){
        
        return decodeUrlSafe(value);
    }

    /**
     * Null in gives null out. The single-argument URLDecoder.decode uses the platform default
     * charset, turns '+' into a space and throws IllegalArgumentException on a malformed % escape.
     */
    public static String decodeUrlSafe(String value){
        
        // only decode when there is a value
        if (value != null){
            // do it
            return URLDecoder.decode(value);
        }
        
        // null stays null
        return value;
    }

    /**
     * Reads to the end of the stream without closing it. Any exception is printed and null is
     * returned, so callers must handle null.
     */
    public static byte[] readStreamBytes(InputStream stream){
        
        try {
        
            // create out buffer
            ByteArrayOutputStream out = new ByteArrayOutputStream();
        
            // create 512 byte buffer
            byte[] buffer = new byte[512];
            // read returns -1 only at end of stream. A zero-length read writes nothing and the
            // loop goes on.
            int len;
        
            // read into buffer
            while ((len = stream.read(buffer)) >=0){
                
                // write to array
                out.write(buffer, 0, len);
                        
            }
        
            // return buffer
            return out.toByteArray();
        
        } catch(Exception e){
            
            // debugging
            e.printStackTrace();
        
        }

        // failed
        return null;

    }

    /**
     * Truncates without rounding, working on the String.valueOf text. For example, 3.14159f with 2
     * gives "3.14". When there are fewer digits than desired, substring throws and the plain text
     * is returned, so 1.5f with 2 gives "1.5".
     */
    public static String formatFloat(float f, int desired){
        
        // safely
        try {
            
            String whole = String.valueOf(f);
            String[] comps = whole.split("\\.");
        
            // crop it
            return new StringBuilder(comps[0]).append(".").append(comps[1].substring(0, desired)).toString();
            
        } catch(Exception impossible){
            
            // use default
            return String.valueOf(f);
            
        }

    }

    /**
     * Examples: 1234 gives "12.34", 5 gives "00.05" and 100000 gives "1000.00". The whole part is
     * padded to at least two digits.
     */
    public static String formatCents(int cents){
        
        // left hand value
        int left = cents / 100;
        int right = cents % 100;
        
        // create buffer
        StringBuffer buffer = new StringBuffer();
        
        // append left value first, then period, then right value
        if (left < 10){
            
            // front zero padding
            buffer.append("0");
            
        }
        
        // left value
        buffer.append(left);
        buffer.append(".");
        
        // right value
        if (right < 10){
            
            // front zero padding
            buffer.append("0");
            
        }
        buffer.append(right);
        
        // string version
        return buffer.toString();
        
    }

    /**
     * Null offsetHours means the current time. Otherwise the text must parse as an int, which may
     * be negative; a NumberFormatException propagates. The shift is applied in hours to the
     * default-zone Calendar.
     */
    public static Date getOffsetDate(){
        
        // check for offset hours
        if (offsetHours == null){
            
            // standard date
            return new Date(System.currentTimeMillis());
        }
        
        // get default timezone
        TimeZone.getDefault();
        
        // create instance
        Calendar cal = Calendar.getInstance();
        
        // add hours
        cal.add(Calendar.HOUR_OF_DAY, Integer.parseInt(offsetHours));
        
        // get shifted date
        return cal.getTime();
    }

    /**
     * Always two uppercase digits, for example (byte)0xAB gives "AB" and -1 gives "FF".
     */
    public static String toHex(byte b){
        return bytesToHex(new byte[]{b});
    }

    /**
     * A null or empty array returns null.
     */
    private static String bytesToHex(byte[] bytes){
        if((bytes!=null)&&(bytes.length>0)){
            String[] hexChars={"0","1","2","3","4","5","6","7","8","9","A","B","C","D","E","F"};
            StringBuffer sb=new StringBuffer(bytes.length*2);
            byte high,low;
            for(int j=0;j<bytes.length;j++){
                // The byte shift sign-extends, so (byte)0xAB becomes -6 after >>>4. The final
                // &0x0f brings it back to 10, keeping the array index within 0 to 15.
                high=(byte)((bytes[j]&0xf0));high=(byte)(high>>>4);high=(byte)(high&0x0f);
                low=(byte)(bytes[j]&0x0f);
                sb.append(hexChars[high]);
                sb.append(hexChars[low]);
            }
            return new String(sb);
        }else{ return null; }
    }

}

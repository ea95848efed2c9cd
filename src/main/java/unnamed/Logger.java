package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Logger for Unnamed applications
 * A class that prints to the console and the global out StringWriter. This will then allow for 
 * logic that can show this output in some sort of LOG window.
 */

public final class Logger {
    /**
     * Compared against a character count, not an encoded byte count.
     */
    public static long maxBytes = 50000;
    public static long bytesWritten = 0;
    private static StringWriter buffer = null;
    private static PrintWriter writer = null;
    
    // NOTE: muted has precedence
    public static boolean muted = false;
    public static boolean delayedWrite = false;
    public static PrintWriter logFile;
    
    static {
        reset();
    }
    
    private static synchronized void reset() {
        buffer = new StringWriter();
        writer = new PrintWriter( buffer );
    }
    
    private static synchronized String contents() {
        return buffer.toString();
    }
    
    /**
     * In delayed mode the buffered lines are written before the file is closed; otherwise they
     * were already written line by line.
     */
    public static void close() {
        if (logFile != null) {
            if (delayedWrite) {
                flushToFile();
            }
            logFile.close();
        }
    }
    
    // LOG
    
    /**
     * Print a line to the console and the in-memory buffer. If a log file is set and delayedWrite is false, the line is
     * also written to the file right away; otherwise the buffer is written to the file when it is rotated or closed.
     * 
     * @param text The string to log.
     */
    public static synchronized void log(String text) {
        
        // Muter has a higher precedence over everything
        if (muted) {
            // Muted lines are not counted, printed, buffered or written.
            return;
        }
        
        // count out characters
        bytesWritten += text.length();
        
        // Output
        System.out.println(text);
        writer.println(text);
        
        if (logFile != null && delayedWrite == false) {
            logFile.println(text);
            logFile.flush();
        }

        // Runs after every line, so the buffer never holds much more than maxBytes characters.
        rotate();
    }
    
    private static synchronized void flushToFile() {
        logFile.println(contents());
        logFile.flush();
    }
    
    private static synchronized void rotate() {
        // rotate out the tail end of the buffer
        if (bytesWritten > maxBytes) {
            
            // Flush Contents
            if (logFile != null && delayedWrite == true) {
                // Needed only in delayed mode; without it, buffered lines would be lost when the
                // buffer is replaced.
                flushToFile();
            }
            
            // Reset Buffer
            StringWriter buffer = new StringWriter();
            PrintWriter writer = new PrintWriter(buffer);
            Logger.writer = writer;
            Logger.buffer = buffer;
            
            // set counter to zero
            Logger.bytesWritten = 0;
        }
    }
}

/*
 * Unchecked exception for application errors, created with or without a message.
 */
package unnamed;

public final class AppException extends RuntimeException {   
    private static final long serialVersionUID = -3085843908356807001L;
    
    public AppException() {
        super();
    }
    
    public AppException(String message) {
        super(message);
    }
}

// Stand-in for the CameraX plugin's Pigeon error: an error code, message and details.
package unnamed;

public class CameraException extends RuntimeException {
    public final String code;
    public final String message;
    public final Object details;

    public CameraException(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.message = message;
        this.details = details;
    }
}

// Stand-in for CameraX's DoNotDisturbException (androidx.camera.camera2.pipe).
package unnamed;

public final class DoNotDisturbException extends RuntimeException {
}

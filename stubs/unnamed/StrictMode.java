// Stand-in for CameraX's StrictMode (androidx.camera.camera2.pipe), only passed on here.
package unnamed;

public final class StrictMode {
}

// Stand-in for CameraX's ZoomCompat (androidx.camera.camera2.compat), only passed on here.
package unnamed;

public final class ZoomCompat {
}

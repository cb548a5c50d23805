// Stand-in for CameraX's CameraContext (androidx.camera.camera2.pipe), only passed on here.
package unnamed;

public final class CameraContext {
}

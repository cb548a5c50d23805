// Stand-in for CameraX's CameraSurfaceManager (androidx.camera.camera2.pipe), only passed on here.
package unnamed;

public final class CameraSurfaceManager {
}

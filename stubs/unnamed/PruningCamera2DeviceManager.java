// Stand-in for CameraX's PruningCamera2DeviceManager (androidx.camera.camera2.pipe.compat), only
// passed on here.
package unnamed;

public final class PruningCamera2DeviceManager {
}

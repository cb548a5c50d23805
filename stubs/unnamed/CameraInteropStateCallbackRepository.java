// Stand-in for CameraX's CameraInteropStateCallbackRepository (androidx.camera.camera2.impl), only
// passed on here.
package unnamed;

public final class CameraInteropStateCallbackRepository {
}

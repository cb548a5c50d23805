// Stand-in for CameraX's ZslControl (androidx.camera.camera2.adapter), only passed on here.
package unnamed;

public final class ZslControl {
}

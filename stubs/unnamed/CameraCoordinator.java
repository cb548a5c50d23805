// Stand-in for CameraX's CameraCoordinator (androidx.camera.core.concurrent), only passed on here.
package unnamed;

public final class CameraCoordinator {
}

// Stand-in for CameraX's CameraXConfig (androidx.camera.core), only passed on here.
package unnamed;

public final class CameraXConfig {
}

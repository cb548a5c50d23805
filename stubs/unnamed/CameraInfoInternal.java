// Stand-in for CameraX's CameraInfoInternal (androidx.camera.core.impl), only passed on here;
// CameraControlAdapter implements it.
package unnamed;

public interface CameraInfoInternal {
}

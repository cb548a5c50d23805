// Stand-in for CameraX's CameraControlInternal (androidx.camera.core.impl), only passed on here;
// CameraControlAdapter implements it.
package unnamed;

public interface CameraControlInternal {
}

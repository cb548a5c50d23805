// Stand-in for CameraX's CameraControlInternal (androidx.camera.core.impl), only passed on here;
// CameraInfoAdapter implements it.
package unnamed;

public interface CameraControlInternal {
}

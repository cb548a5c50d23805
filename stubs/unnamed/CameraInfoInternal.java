// Stand-in for CameraX's CameraInfoInternal (androidx.camera.core.impl), only passed on here;
// CameraInfoAdapter implements it.
package unnamed;

public interface CameraInfoInternal {
}

// Stand-in for CameraX's ZslControl (androidx.camera.camera2.adapter), only passed on here;
// ZslControlImpl implements it.
package unnamed;

public interface ZslControl {
}

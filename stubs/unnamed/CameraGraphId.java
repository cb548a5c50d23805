// Stand-in for CameraX's CameraGraphId (androidx.camera.camera2.pipe), only passed on here.
package unnamed;

public final class CameraGraphId {
}

// Stand-in for CameraX's SystemTimeSource (androidx.camera.camera2.pipe.core), only passed on here.
package unnamed;

public final class SystemTimeSource {
}

// Stand-in for CameraX's AudioRestrictionControllerImpl (androidx.camera.camera2.pipe.compat), only
// passed on here.
package unnamed;

public final class AudioRestrictionControllerImpl {
}

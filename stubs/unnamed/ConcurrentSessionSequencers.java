// Stand-in for CameraX's ConcurrentSessionSequencers (androidx.camera.camera2.pipe.compat), only
// passed on here.
package unnamed;

public final class ConcurrentSessionSequencers {
}

// Stand-in for CameraX's SystemClockOffsets (androidx.camera.camera2.pipe.core), only passed on
// here.
package unnamed;

public final class SystemClockOffsets {
}

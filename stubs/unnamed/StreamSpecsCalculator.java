// Stand-in for CameraX's StreamSpecsCalculator (androidx.camera.core.internal), only passed on
// here.
package unnamed;

public final class StreamSpecsCalculator {
}

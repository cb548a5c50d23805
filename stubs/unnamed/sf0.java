// Stand-in for CameraX's DoNotDisturbException.
package unnamed;

public final class sf0 extends RuntimeException {
}

// Stand-in for CameraX's session tracker, only passed on here.
package unnamed;

public final class kp {
}

// Stand-in for CameraX's camera backend, only passed on here.
package unnamed;

public final class lp {
}

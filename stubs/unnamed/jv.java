// Stand-in for CameraX's surface tracker, only passed on here.
package unnamed;

public final class jv {
}

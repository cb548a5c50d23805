// Stand-in for CameraX's lifecycle, only passed on here.
package unnamed;

public final class q40 {
}

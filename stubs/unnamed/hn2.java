// Stand-in for CameraX's time source, only passed on here.
package unnamed;

public final class hn2 {
}

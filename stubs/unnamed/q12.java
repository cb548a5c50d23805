// Stand-in for CameraX's camera registry, only passed on here.
package unnamed;

public final class q12 {
}

// Stand-in for CameraX's session config, only passed on here.
package unnamed;

public final class q23 {
}

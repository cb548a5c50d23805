// Stand-in for CameraX's graph state of a use-case camera, only passed on here.
package unnamed;

public final class go2 {
}

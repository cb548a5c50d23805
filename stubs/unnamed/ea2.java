// Stand-in for CameraX's capture session, only passed on here.
package unnamed;

public final class ea2 {
}

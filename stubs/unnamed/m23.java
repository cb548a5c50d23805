// Stand-in for CameraX's control state, only passed on here.
package unnamed;

public final class m23 {
}

// Stand-in for CameraX's camera callbacks, only passed on here.
package unnamed;

public final class ir {
}

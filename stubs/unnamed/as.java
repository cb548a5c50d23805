// Stand-in for CameraX's camera graph handle, only passed on here.
package unnamed;

public final class as {
}

// Stand-in for CameraX's buffer pool, only passed on here.
package unnamed;

public final class ed {
}

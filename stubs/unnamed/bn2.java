// Stand-in for CameraX's frame info, only passed on here.
package unnamed;

public final class bn2 {
}

// Stand-in for CameraX's CameraControlInternal, only passed on here.
package unnamed;

public final class ks {
}

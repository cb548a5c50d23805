// Stand-in for CameraX's CameraInfoInternal, only passed on here.
package unnamed;

public final class xq {
}

// Stand-in for CameraX's CameraInfoInternal, only passed on here; js implements it.
package unnamed;

public interface xq {
}

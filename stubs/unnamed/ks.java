// Stand-in for CameraX's CameraControlInternal, only passed on here; uq implements it.
package unnamed;

public interface ks {
}

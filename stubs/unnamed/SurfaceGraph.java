// Stand-in for CameraX's SurfaceGraph (androidx.camera.camera2.pipe.graph): holds what it is built
// with.
package unnamed;

public final class SurfaceGraph {
    public final Object[] a;

    public SurfaceGraph(Object... a) {
        this.a = a;
    }
}

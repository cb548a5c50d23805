// Stand-in for CameraX's GraphProcessorImpl (androidx.camera.camera2.pipe.graph): holds what it is
// built with.
package unnamed;

public final class GraphProcessorImpl {
    public final Object[] a;

    public GraphProcessorImpl(Object... a) {
        this.a = a;
    }
}

// Stand-in for CameraX's GraphState3A (androidx.camera.camera2.pipe.graph): holds what it is built
// with.
package unnamed;

public final class GraphState3A {
    public final Object[] a;

    public GraphState3A(Object... a) {
        this.a = a;
    }
}

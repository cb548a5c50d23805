// Stand-in for CameraX's Controller3A (androidx.camera.camera2.pipe.graph): holds what it is built
// with.
package unnamed;

public final class Controller3A {
    public final Object[] a;

    public Controller3A(Object... a) {
        this.a = a;
    }
}

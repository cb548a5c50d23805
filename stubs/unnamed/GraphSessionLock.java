// Stand-in for CameraX's GraphSessionLock (androidx.camera.camera2.pipe.internal): holds what it is
// built with.
package unnamed;

public final class GraphSessionLock {
    public final Object[] a;

    public GraphSessionLock(Object... a) {
        this.a = a;
    }
}

// Stand-in for CameraX's CameraGraphImpl (androidx.camera.camera2.pipe.graph): holds what it is
// built with.
package unnamed;

public final class CameraGraphImpl {
    public final Object[] a;

    public CameraGraphImpl(Object... a) {
        this.a = a;
    }
}

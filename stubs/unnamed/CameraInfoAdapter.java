// Stand-in for CameraX's CameraInfoAdapter (androidx.camera.camera2.adapter): holds what it is
// built with.
package unnamed;

public final class CameraInfoAdapter implements CameraInfoInternal {
    public final Object[] a;

    public CameraInfoAdapter(Object... a) {
        this.a = a;
    }
}

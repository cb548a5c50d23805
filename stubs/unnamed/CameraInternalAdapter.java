// Stand-in for CameraX's CameraInternalAdapter (androidx.camera.camera2.adapter): holds what it is
// built with.
package unnamed;

public final class CameraInternalAdapter {
    public final Object[] a;

    public CameraInternalAdapter(Object... a) {
        this.a = a;
    }
}

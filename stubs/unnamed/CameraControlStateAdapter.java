// Stand-in for CameraX's CameraControlStateAdapter (androidx.camera.camera2.adapter): holds what it
// is built with.
package unnamed;

public final class CameraControlStateAdapter {
    public final Object[] a;

    public CameraControlStateAdapter(Object... a) {
        this.a = a;
    }
}

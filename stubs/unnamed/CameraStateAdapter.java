// Stand-in for CameraX's CameraStateAdapter (androidx.camera.camera2.adapter): holds what it is
// built with.
package unnamed;

public final class CameraStateAdapter {
    public final Object[] a;

    public CameraStateAdapter(Object... a) {
        this.a = a;
    }
}

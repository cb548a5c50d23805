// Stand-in for CameraX's CameraControlAdapter (androidx.camera.camera2.adapter): holds what it is
// built with.
package unnamed;

public final class CameraControlAdapter implements CameraControlInternal {
    public final Object[] a;

    public CameraControlAdapter(Object... a) {
        this.a = a;
    }
}

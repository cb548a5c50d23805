// Stand-in for CameraX's ZslControlImpl (androidx.camera.camera2.adapter): holds what it is built
// with.
package unnamed;

public final class ZslControlImpl implements ZslControl {
    public final Object[] a;

    public ZslControlImpl(Object... a) {
        this.a = a;
    }
}

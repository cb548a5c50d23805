// Stand-in for CameraX's CameraGraphRequestListenersImpl (androidx.camera.camera2.pipe.internal):
// holds what it is built with.
package unnamed;

public final class CameraGraphRequestListenersImpl {
    public final Object[] a;

    public CameraGraphRequestListenersImpl(Object... a) {
        this.a = a;
    }
}

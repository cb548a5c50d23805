// Stand-in for CameraX's CameraCallbackMap (androidx.camera.camera2.impl): holds what it is built
// with.
package unnamed;

public final class CameraCallbackMap {
    public final Object[] a;

    public CameraCallbackMap(Object... a) {
        this.a = a;
    }
}

// Stand-in for CameraX's ZoomControl (androidx.camera.camera2.impl): holds what it is built with.
package unnamed;

public final class ZoomControl {
    public final Object[] a;

    public ZoomControl(Object... a) {
        this.a = a;
    }
}

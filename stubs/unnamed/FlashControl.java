// Stand-in for CameraX's FlashControl (androidx.camera.camera2.impl): holds what it is built with.
package unnamed;

public final class FlashControl {
    public final Object[] a;

    public FlashControl(Object... a) {
        this.a = a;
    }
}
